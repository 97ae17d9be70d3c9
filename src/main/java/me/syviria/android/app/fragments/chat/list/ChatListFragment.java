/*
 * Shows the signed-in user's conversations in a RecyclerView. They are fetched from ChatController
 * twenty at a time into one static list, which every callback edits and then hands back to the
 * adapter. onCreateView binds the views and calls setLayout, which wires the adapter, the tap and
 * long-press actions, a push-message listener, endless scrolling and pull-to-refresh, then clears
 * the list and requests page one. A push message refetches one conversation; if that conversation
 * is not yet listed, pages one through the current page are rebuilt. The static instance and the
 * listener id are set while the view exists and cleared on teardown.
 */
package me.syviria.android.app.fragments.chat.list;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.CloudMessagingService;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.ChatController;
import me.syviria.android.app.server.model.chat.BlockConversationResponse;
import me.syviria.android.app.server.model.chat.Conversation;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;

public class ChatListFragment extends Fragment {

    public static final String TAG = ChatListFragment.class.getSimpleName();
    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and stay null until then,
     * so setLayout must run after binding.
     */
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.chatList)
    RecyclerView chatList;
    private LayoutInflater layoutInflater;
    private ProgressBarManager progressBarManager;
    private ChatListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Set in onCreateView and onResume and cleared in onDestroyView and onDestroy, so getInstance
     * returns null between teardown and the next create or resume.
     */
    private static ChatListFragment instance;
    /**
     * Conversation id taken from the arguments; a value above zero makes setLayout open that chat
     * once it has been fetched.
     */
    private int conversation;
    /**
     * Highest page requested so far: onLoadMore raises it, pull-to-refresh resets it to 1, and the
     * push listener reloads pages 1 through this value.
     */
    private int page = 1;
    /**
     * Static, so it outlives any one fragment and is shared by every instance; the adapter is
     * always given this same list object.
     */
    private static List<Conversation> conversations = new ArrayList<>();
    /**
     * Handle from CloudMessagingService.addMessageListener, kept so the listener can be removed
     * exactly once; null means none is registered.
     */
    private Integer listenerId = null;

    public static ChatListFragment getInstance() {
        return instance;
    }

    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }

    /**
     * Stores the id under "conversation", the key onCreateView reads back.
     */
    public static ChatListFragment newInstance(int conversation) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("conversation", conversation);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void loadPage(int page) {
        loadPage(page, null);
    }

    /**
     * Requests 20 conversations of the given page for the stored user id and token. With onLoaded,
     * the batch goes only to that callback and the shared list is untouched; without it, the batch
     * is appended and the adapter refreshed. Both success and error stop the refresh spinner.
     */
    public void loadPage(int page, RunnableConversations onLoaded) {
        ChatController.getConversations(
                StorageManager.getInstance().getUserData().getId(),
                StorageManager.getInstance().getToken(),
                20,
                page,
                new CallbackInterfaceResponse<List<Conversation>>() {
                    @Override
                    public void getResponseObject(List<Conversation> object) {
                        swipeContainer.setRefreshing(false);
                        if (onLoaded != null) {
                            onLoaded.run(object);
                        } else {
                            conversations.addAll(object);
                            adapter.setItems(conversations);
                        }
                    }

                    @Override
                    public void onError() {
                        swipeContainer.setRefreshing(false);
                        System.out.println("Conversation List loadPage Error");
                    }
                });
    }

    /**
     * Chains requests one after another, each started from the previous page's callback, with
     * toPage excluded. For example loadPages(1, 4, list, cb) loads pages 1, 2 and 3 in order, then
     * calls cb with up to 60 items. If a page fails, loadPage's onError never calls the callback,
     * so onLoaded never runs.
     */
    public void loadPages(int fromPage, int toPage, List<Conversation> result, RunnableConversations onLoaded) {
        if (fromPage == toPage) {
            onLoaded.run(result);
            return;
        }
        loadPage(fromPage, (loadedConversations) -> {
            result.addAll(loadedConversations);
            loadPages(fromPage + 1, toPage, result, onLoaded);
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressBarManager = new ProgressBarManager(getActivity());
        instance = this;
        try {
            ButterKnife.bind(this, view);

            if (getArguments() != null) {
                conversation = getArguments().getInt("conversation");
            }
            setLayout();
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both teardown callbacks run this; nulling listenerId makes the second one skip the
        // removal.
        if (listenerId != null) {
            CloudMessagingService.removeMessageListener(listenerId);
            listenerId = null;
        }
        instance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listenerId != null) {
            CloudMessagingService.removeMessageListener(listenerId);
            listenerId = null;
        }
        instance = null;
    }

    @Override
    public void onResume() {
        // Restores the instance reference after a teardown has cleared it.
        super.onResume();
        instance = this;
    }

    /**
     * Replaces only the first entry with the same id; if none matches, nothing changes. The
     * adapter refresh is posted with runOnUiThread, so a caller off the main thread does not touch
     * the view directly.
     */
    public void setConversation(Conversation _conversation) {
        for (int i = 0; i < conversations.size(); i++) {
            if (Objects.equals(conversations.get(i).getId(), _conversation.getId())) {
                conversations.set(i, _conversation);
                getActivity().runOnUiThread(() -> adapter.setItems(conversations));
                break;
            }
        }
    }

    public void setLayout() {
        back.setOnClickListener(view -> {
            getActivity().onBackPressed();
        });

        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatListAdapter(conversations, getActivity(), new ChatListAdapter.Listener() {
            @Override
            public void onClick(Conversation conversation, int position) {
                // A tap refetches the conversation, replaces every entry with a matching id,
                // refreshes the list and opens the chat with the fetched copy rather than the
                // tapped one.
                ChatController.getConversation(conversation.getId(), (_conversation) -> {
                    for (int i = 0; i < conversations.size(); i++) {
                        if (Objects.equals(conversations.get(i).getId(), conversation.getId())) {
                            conversations.set(i, _conversation);
                        }
                    }
                    adapter.setItems(conversations);
                    FragmentSetter.getInstance(getActivity()).addChatFragment(ChatListFragment.this, _conversation);
                });
            }

            @Override
            public void onLongClick(View v, Conversation conversation, int position) {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.inflate(R.menu.chat_menu);
                // The current user is matched against user1 when blocked is 1 and against user2
                // when it is 2; a match retitles menu item 1. Any other nonzero value retitles and
                // disables it, and 0 leaves the inflated menu as is. Example: blocked 2 viewed by
                // user1 gives a disabled item.
                int i = conversation.getBlocked();
                int user = StorageManager.getInstance().getUserData().getId();
                if ((i == 1 && conversation.getUser1() == user) || (i == 2 && conversation.getUser2() == user)) {
                    popup.getMenu().getItem(1).setTitle("Odblokiraj");
                } else if (i != 0) {
                    popup.getMenu().getItem(1).setTitle("Blokiran");
                    popup.getMenu().getItem(1).setEnabled(false);
                }
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.block_user_item:
                            // On success the blocked value the server returned is copied onto the
                            // local entry, and the toast text depends on it: 0 chooses the
                            // unblocked wording. An unsuccessful reply keeps the failure text set
                            // first.
                            ChatController.blockConversation(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), conversation.getId(),
                                    new CallbackInterfaceResponse<BlockConversationResponse>() {
                                        @Override
                                        public void getResponseObject(BlockConversationResponse object) {
                                            String message = "Nije mogu\u00c4\u2021e blokirati konverzaciju.";
                                            if (object.isSuccessful()) {
                                                for (int i1 = 0; i1 < conversations.size(); i1++) {
                                                    if (Objects.equals(conversations.get(i1).getId(), conversation.getId())) {
                                                        conversations.get(i1).setBlocked(object.getConversation().getBlocked());
                                                        break;
                                                    }
                                                }
                                                adapter.setItems(conversations);
                                                message = "Konverzacija je " + (object.getConversation().getBlocked() == 0 ? "odblokirana." : "blokirana.");
                                            }
                                            ToastManager.showToast(message);
                                        }

                                        @Override
                                        public void onError() {
                                            ToastManager.showToast("Nije mogu\u00c4\u2021e blokirati konverzaciju.");
                                        }
                                    });
                            return true;

                        case R.id.delete_conversation_item:
                            ChatController.deleteConversation(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), conversation.getId(),
                                    new CallbackInterfaceResponse<Boolean>() {
                                        @Override
                                        public void getResponseObject(Boolean object) {
                                            // Removes only the first entry with the matching id;
                                            // when no entry matches, the list is unchanged but the
                                            // adapter is still refreshed.
                                            if (object) {
                                                int remove = -1;
                                                for (int i = 0; i < conversations.size(); i++) {
                                                    if (Objects.equals(conversations.get(i).getId(), conversation.getId())) {
                                                        remove = i;
                                                        break;
                                                    }
                                                }
                                                if (remove >= 0) {
                                                    conversations.remove(remove);
                                                }
                                                adapter.setItems(conversations);
                                            } else {
                                                ToastManager.showToast("Nije mogu\u00c4\u2021e izbrisati konverzaciju.");
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            ToastManager.showToast("Nije mogu\u00c4\u2021e izbrisati konverzaciju.");
                                        }
                                    });
                            return true;

                        default:
                            return false;
                    }
                });
                popup.show();
            }
        });
        chatList.setAdapter(adapter);

        // Removing any earlier listener first keeps a repeated setLayout call from leaving two
        // listeners registered.
        if (listenerId != null)
            CloudMessagingService.removeMessageListener(listenerId);

        listenerId = CloudMessagingService.addMessageListener((data) -> {
            boolean render = false;
            // Mark-read and mark-received set render and fall through to the shared break;
            // received and block continue with render false. Any other action makes the listener
            // return false, and handled actions return true.
            switch ((String) data.get("action")) {
                case "me.syviria.actions.chat.mark.read":
                case "me.syviria.actions.chat.mark.received":
                    render = true;
                case "me.syviria.actions.chat.received":
                case "me.syviria.actions.chat.block":
                    break;
                default:
                    return false;
            }

            String cId = (String) data.get("conversationId");
            // A message without conversationId counts as handled but fetches nothing; a
            // non-numeric id throws in parseInt and ends in the catch, and true is still returned.
            if (cId == null) return true;
            try {
                int conversationId = Integer.parseInt(cId);

                Integer finalConversationId = conversationId;
                boolean finalRender = render;
                ChatController.getConversation(finalConversationId, (newConversation) -> {
                    // If the conversation is already listed it is replaced in place and the
                    // callback ends here, so the unread count and the reload below are skipped.
                    for (int i = 0; i < conversations.size(); i++) {
                        if (Objects.equals(conversations.get(i).getId(), finalConversationId)) {
                            conversations.set(i, newConversation);
                            adapter.setItems(conversations);
                            return;
                        }
                    }

                    // Reached only for a conversation not in the list; the unread count is
                    // requested only while MainActivity has an instance.
                    if (MainActivity.getInstance() != null) {
                        SplashActivity.getUnreadMessagesCount();
                    }
                    // For mark-read and mark-received the unlisted conversation is not added; the
                    // list is reloaded only for received and block.
                    if (finalRender) return;

                    // Rebuilds pages 1 through page into a fresh list and swaps it in. With page
                    // at 3 this loads pages 1, 2 and 3; the first visible position is read before
                    // setItems and scrolled back to afterwards.
                    loadPages(1, page + 1, new ArrayList<>(), (_conversations) -> {
                        conversations = _conversations;
                        // The row at the top stays in view; in touch mode no row has focus.
                        int pos = linearLayoutManager.findFirstVisibleItemPosition();
                        adapter.setItems(conversations);
                        linearLayoutManager.scrollToPosition(pos);
                    });
                });
            } catch (Exception x) {
            }

            return true;
        });

        // This is the manager the push listener reads positions from and the one the scroll
        // listener watches.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        chatList.setLayoutManager(linearLayoutManager);
        scrollListener =
                new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // Whatever page number the listener passes, the next page is both stored
                        // and requested, so a later push reload reaches it too.
                        ChatListFragment.this.page = page + 1;
                        loadPage(page + 1);
                    }

                    @Override
                    public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) {

                    }
                };
        chatList.addOnScrollListener(scrollListener);
        swipeContainer.setOnRefreshListener(() -> {
            // Refresh starts over at page 1 and empties the shared list, so the response from
            // loadPage becomes its only content.
            page = 1;
            conversations.clear();
            loadPage(page);
        });

        // The static list may still hold rows from an earlier instance, so it is emptied before
        // the first request.
        conversations.clear();
        loadPage(1);
        // Opens the requested chat straight away, independent of the page-one load, using the
        // fetched conversation.
        if (conversation > 0) {
            ChatController.getConversation(conversation, (_conversation) -> {
                FragmentSetter.getInstance(getActivity()).addChatFragment(ChatListFragment.this, _conversation);
            });
        }

    }

    /**
     * Callback loadPage uses to hand one page to a caller instead of appending it, and that
     * loadPages uses for the combined result.
     */
    interface RunnableConversations {
        void run(List<Conversation> conversations);
    }
}
