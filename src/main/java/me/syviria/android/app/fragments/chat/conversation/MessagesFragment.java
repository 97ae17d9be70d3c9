/*
 * Shows one chat conversation between the current user and another user, and handles sending text
 * and images, blocking or unblocking, and deleting. newInstance stores the conversation and an
 * optional ad id in the arguments; onCreateView reads them, marks the conversation read, binds the
 * views and calls setLayout, which wires the buttons and registers a push-message listener with
 * CloudMessagingService. The conversation field and its message list are the shared state: a send
 * appends a local message first, and server replies, push events and refetches then overwrite it
 * and refresh messagesAdapter. A picked image goes through onActivityResult, a confirmation dialog
 * and the SetupImage background task, which shrinks and re-encodes it before a multipart upload.
 */
package me.syviria.android.app.fragments.chat.conversation;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ImagePickerMode;
import com.esafirm.imagepicker.features.cameraonly.CameraOnlyConfig;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.chat.list.ChatListFragment;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.CloudMessagingService;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.ChatController;
import me.syviria.android.app.server.model.chat.BlockConversationResponse;
import me.syviria.android.app.server.model.chat.ChatMessage;
import me.syviria.android.app.server.model.chat.ChatMessageResponse;
import me.syviria.android.app.server.model.chat.Conversation;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MessagesFragment extends Fragment {

    public static final String TAG = MessagesFragment.class.getSimpleName();
    /**
     * One shared Gson instance, used only by toRequestBody to serialize values that are not
     * strings.
     */
    private static final Gson gson = new Gson();

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.titleTV)
    TextView titleTV;
    @BindView(R.id.newMessages)
    CardView newMessages;
    @BindView(R.id.messages)
    RecyclerView messages;
    @BindView(R.id.textMessage)
    EditText textMessage;
    @BindView(R.id.sendButton)
    ImageView sendButton;
    @BindView(R.id.takeImageButton)
    ImageView takeImageButton;
    @BindView(R.id.addImageButton)
    ImageView addImageButton;
    @BindView(R.id.options)
    TextView options;
    @BindView(R.id.warning)
    CardView warning;
    @BindView(R.id.warningText)
    TextView warningText;
    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;
    @BindView(R.id.imagePreview)
    ImageView imagePreview;

    /**
     * Holds -1 when no ad is attached. A positive value hides the image buttons, is sent with the
     * first text message, and is then reset to -1, so only that one message carries the ad.
     */
    private int adId = -1;
    /**
     * Set when the new-messages card is shown for a message that arrived while the list was not at
     * the bottom. The next scroll event fades the card out and clears the flag.
     */
    private boolean hideMessage = false;
    /**
     * Set by showWarning after it schedules the hide. It is cleared either by the 3-second timer's
     * check failing or by the scroll listener's fade, so whichever path runs first hides the card.
     */
    private boolean hideWarning = false;
    private LinearLayoutManager linearLayoutManager;
    private MessagesAdapter messagesAdapter;
    private Conversation conversation;
    /**
     * Resolved once per fragment instance from the app-wide context, so it works before the
     * fragment is attached to an activity.
     */
    private File directory = SyviriaApp.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    /**
     * Scratch folder for the re-encoded JPEGs that SetupImage writes. Each upload deletes its file
     * after the server answers.
     */
    private File tmp = new File(directory.getAbsolutePath() + File.separator + "TMP");
    /**
     * The image chosen in the picker. It is kept between onActivityResult and the dialog's send
     * button, and the cancel button sets it to null.
     */
    private Image image;
    /**
     * Id returned by CloudMessagingService.addMessageListener, or null while no listener is
     * registered. The destroy callbacks use it to unregister exactly once.
     */
    private Integer listenerId = null;

    /**
     * Puts the input area into the blocked state: it hides the send and image buttons, and
     * replaces the text with a red bold notice. It is used both on first layout and when a block
     * push event arrives.
     */
    private void block() {
        sendButton.setVisibility(View.GONE);
        textMessage.setText("Konverzacija je blokirana!");
        textMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textMessage.setTextColor(Color.RED);
        textMessage.setTypeface(textMessage.getTypeface(), Typeface.BOLD);
        // TYPE_NULL stops the keyboard from editing the field, so the notice cannot be typed over.
        // unblock restores TYPE_CLASS_TEXT.
        textMessage.setRawInputType(InputType.TYPE_NULL);
        takeImageButton.setVisibility(View.GONE);
        addImageButton.setVisibility(View.GONE);
    }

    public static MessagesFragment newInstance(Conversation conversation) {
        // Delegates with -1, which setLayout and the send handler read as "no ad attached".
        return newInstance(conversation, -1);
    }

    public static MessagesFragment newInstance(Conversation conversation, int adId) {
        MessagesFragment messagesFragment = new MessagesFragment();
        Bundle bundle = new Bundle();
        // The conversation goes into the Bundle as a Serializable. The fragment therefore works on
        // the copy read back in onCreateView, not on the caller's object.
        bundle.putSerializable("conversation", conversation);
        bundle.putInt("adId", adId);
        messagesFragment.setArguments(bundle);
        return messagesFragment;
    }

    /**
     * Builds the options popup. The second menu item's title and enabled state depend on who
     * blocked the conversation, and the selected item is handled through ChatController callbacks.
     */
    private void openMenu() {
        PopupMenu popupMenu = new PopupMenu(getActivity(), options);
        popupMenu.inflate(R.menu.chat_menu);
        int blocked = conversation.getBlocked();
        int userId = StorageManager.getInstance().getUserData().getId();
        // A blocked value of 1 is matched against user1 and 2 against user2. When that side is the
        // current user, they did the blocking and are offered the unblock title. Example:
        // blocked=2 and user2 is the current user, so the item can be pressed to unblock.
        if ((blocked == 1 && conversation.getUser1() == userId) || (blocked == 2 && conversation.getUser2() == userId)) {
            popupMenu.getMenu().getItem(1).setTitle("Odblokiraj");
        } else if (blocked != 0) {
            popupMenu.getMenu().getItem(1).setTitle("Blokiran");
            popupMenu.getMenu().getItem(1).setEnabled(false);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.block_user_item: {
                    ChatController.blockConversation(StorageManager.getInstance().getUserData().getId(),
                            StorageManager.getInstance().getToken(),
                            conversation.getId(),
                            new CallbackInterfaceResponse<BlockConversationResponse>() {
                                @Override
                                public void getResponseObject(BlockConversationResponse response) {
                                    // The server's returned conversation, not the local field,
                                    // decides which state the input area switches to. A request
                                    // made from this one item therefore toggles correctly in both
                                    // directions.
                                    if (response.isSuccessful()) {
                                        ToastManager.showToast("Konverzacija je " + (response.getConversation().getBlocked() == 0 ? "odblokirana." : "blokirana."));
                                        if (response.getConversation().getBlocked() == 0) {
                                            sendButton.setVisibility(View.VISIBLE);
                                            textMessage.setText("");
                                            textMessage.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                            textMessage.setTextColor(Color.BLACK);
                                            textMessage.setTypeface(textMessage.getTypeface(), Typeface.NORMAL);
                                            takeImageButton.setVisibility(View.VISIBLE);
                                            addImageButton.setVisibility(View.VISIBLE);
                                        } else {
                                            sendButton.setVisibility(View.GONE);
                                            textMessage.setText("Konverzacija je blokirana!");
                                            textMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                            textMessage.setTextColor(Color.RED);
                                            textMessage.setTypeface(textMessage.getTypeface(), Typeface.BOLD);
                                        }
                                        // Input is enabled again after an unblock and disabled
                                        // after a block.
                                        textMessage.setRawInputType(response.getConversation().getBlocked() == 0 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
                                    } else {
                                        ToastManager.showToast("Nije mogu\u00c4\u2021e blokirati konverzaciju.");
                                    }
                                }

                                @Override
                                public void onError() {
                                    ToastManager.showToast("Nije mogu\u00c4\u2021e blokirati konverzaciju.");
                                }
                            });
                    return true;
                }
                case R.id.delete_conversation_item: {
                    ChatController.deleteConversation(StorageManager.getInstance().getUserData().getId(),
                            StorageManager.getInstance().getToken(),
                            conversation.getId(),
                            new CallbackInterfaceResponse<Boolean>() {
                                @Override
                                public void getResponseObject(Boolean success) {
                                    String message = "Nije mogu\u0107e izbrisati konverzaciju.";
                                    if (success) {
                                        // The screen is left via the activity's back handling only
                                        // after the server confirms the deletion. On failure the
                                        // user stays and only the toast is shown.
                                        getActivity().onBackPressed();
                                        message = "Konverzacija je izbrisana.";
                                    }
                                    ToastManager.showToast(message);
                                }

                                @Override
                                public void onError() {
                                    ToastManager.showToast("Nije mogu\u0107e izbrisati konverzaciju.");
                                }
                            });
                    return true;
                }
                default:
                    return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Opens the picker in single-image mode with video excluded and the camera tile shown. The
     * activity starts it with the same request code that onActivityResult checks.
     */
    private void otvoriGaleriju() {
        try {
            Intent it = new Intent(getActivity(), ImagePickerActivity.class);
            ImagePickerConfig config = new ImagePickerConfig();
            config.setMode(ImagePickerMode.SINGLE);
            config.setFolderTitle("Slike");
            config.setImageTitle("Klikni da selektuje\u0161");
            config.setArrowColor(Color.BLACK);
            config.setIncludeVideo(false);
            config.setLimit(1);
            config.setShowCamera(true);
            it.putExtra(ImagePickerConfig.class.getSimpleName(), config);
            getActivity().startActivityForResult(it, 12865);
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Opens the picker in camera-only mode. The result comes back under the same request code as
     * the gallery, so onActivityResult handles both the same way.
     */
    private void otvoriKameru() {
        try {
            Intent it = new Intent(getActivity(), ImagePickerActivity.class);
            CameraOnlyConfig config = new CameraOnlyConfig();
            it.putExtra(CameraOnlyConfig.class.getSimpleName(), config);
            getActivity().startActivityForResult(it, 12865);
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Applies a successful send response. It shows a rate-limit warning if one is present, adopts
     * the server conversation when the local one had no id yet, and fills in the server data on
     * the pending local message.
     */
    private void sendMessageResponse(ChatMessageResponse response) {
        if (response.getWarning() != null) {
            String message = "Šaljete prebrzo poruke. Možete poslati poruke prema maksimalno " + response.getWarning().getAmount() + " korisnika u " + response.getWarning().getTimeString() + "!";
            showWarning(message);
        }
        // A negative id means the server had not yet created the conversation. The response's
        // conversation replaces it, but the local user and message list are carried over, so the
        // pending entry added by the send handler is still present.
        if (conversation.getId() < 0) {
            List<ChatMessage> previousMessages = conversation.getMessages();
            Conversation.User user = conversation.getUser();
            conversation = response.getConversation();
            conversation.setUser(user);
            conversation.setMessages(previousMessages);
        }
        ChatMessage message = response.getChat();
        List<ChatMessage> chatMessages = conversation.getMessages();
        // Only the first message with id -1 is updated, so with two sends in flight each reply
        // settles the oldest pending one. The loop stops at the first match.
        for (ChatMessage chatMessage : chatMessages) {
            if (chatMessage.getId() == -1) {
                chatMessage.setId(message.getId());
                chatMessage.setAd(message.getAd());
                chatMessage.setImage(message.getImage());
                break;
            }
        }
        conversation.setMessages(chatMessages);
        messagesAdapter.setItems(conversation.getMessages());
        // These buttons may have been hidden in setLayout because an ad was attached. After the
        // first reply the ad has been consumed, so images are allowed again.
        takeImageButton.setVisibility(View.VISIBLE);
        addImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the warning card and schedules it to hide after 3000 ms on a Timer thread. The hide is
     * posted to the UI thread, and it runs only if the flag is still set and the fragment still
     * has an activity.
     */
    private void showWarning(String message) {
        warningText.setText(message);
        warning.setVisibility(View.VISIBLE);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (hideWarning && getActivity() != null && warning != null) {
                    getActivity().runOnUiThread(() -> {
                        warning.setVisibility(View.GONE);
                    });
                }
            }
        }, 3000);
        // The flag is set after scheduling. The timer reads it 3 s later, so a scroll that fades
        // the warning first clears it, and the timer then does nothing.
        hideWarning = true;
    }

    /**
     * Reverses block, restoring the empty, left-aligned, black, editable input and showing the
     * send and image buttons.
     */
    private void unblock() {
        sendButton.setVisibility(View.VISIBLE);
        textMessage.setText("");
        textMessage.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        textMessage.setTextColor(Color.BLACK);
        textMessage.setTypeface(textMessage.getTypeface(), Typeface.NORMAL);
        textMessage.setRawInputType(InputType.TYPE_CLASS_TEXT);
        takeImageButton.setVisibility(View.VISIBLE);
        addImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a GMT timestamp for the pending local message. Calendar.MONTH is zero-based, so one
     * is added, and the fields are joined without padding, followed by a fixed ".000Z".
     */
    public String getNow() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = now.get(Calendar.YEAR);
        int monthInt = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        return year + "-" + monthInt + "-" + day + "T" + hour + ":" + minute + ":" + second + ".000Z";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only results that carry the picker's request code, a data intent and RESULT_OK.
        // Of the selected images only the first is used, and an empty or missing list leaves the
        // state unchanged.
        if (requestCode == 12865 && data != null && resultCode == Activity.RESULT_OK) {
            try {
                List<Image> images = data.getParcelableArrayListExtra("selectedImages");
                if (images == null || images.size() == 0) {
                    return;
                }
                image = images.get(0);
                openImagePopup();
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
        }
        // The super call is reached on every path except the early return for an empty selection.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        // The arguments must have been set through newInstance. Without them getArguments()
        // returns null and this line throws before the view is returned.
        conversation = (Conversation) getArguments().getSerializable("conversation");
        adId = getArguments().getInt("adId", -1);
        // The read mark is sent to the server before anything is shown, and the local copies of
        // the other user's messages are marked read to match.
        sendRead();
        int userId = StorageManager.getInstance().getUserData().getId();
        for (ChatMessage chatMessage : conversation.getMessages()) {
            if (chatMessage.getSender() != userId) {
                chatMessage.setRead(true);
            }
        }
        try {
            // The unread count and the chat list entry are refreshed only while MainActivity
            // exists. Failures here are logged so they cannot stop the view from being created.
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().runOnUiThread(() -> SplashActivity.getUnreadMessagesCount());
                ChatListFragment.getInstance().setConversation(conversation);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
        try {
            // The bind must come before setLayout, because setLayout uses the bound views. If
            // either step fails, the exception is logged and the inflated view is still returned.
            ButterKnife.bind(this, view);
            setLayout();
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerId != null) {
            CloudMessagingService.removeMessageListener(listenerId);
            listenerId = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listenerId != null) {
            CloudMessagingService.removeMessageListener(listenerId);
            listenerId = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case 1: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        otvoriGaleriju();
                    } else {
                        ToastManager.showToast("Potrebno je odobriti dodavanje slika.");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Shows a full-width dialog that previews the picked image and cannot be dismissed by touching
     * outside. Send hands the file to SetupImage on the thread pool; cancel clears the picked
     * image.
     */
    public void openImagePopup() {
        Dialog imagePopup = new Dialog(getActivity());
        imagePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imagePopup.setContentView(R.layout.send_chat_image);
        android.view.WindowManager.LayoutParams allParams = imagePopup.getWindow().getAttributes();
        allParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        imagePopup.getWindow().setAttributes(allParams);
        ImageView imagePreview = imagePopup.findViewById(R.id.image);
        Button sendDialogButton = imagePopup.findViewById(R.id.send);
        Button cancelDialogButton = imagePopup.findViewById(R.id.cancel);
        sendDialogButton.setOnClickListener(v1 -> {
            imagePopup.dismiss();
            if (image == null) {
                return;
            }
            // THREAD_POOL_EXECUTOR lets the decode and re-encode run in parallel with other
            // AsyncTasks instead of waiting on the default serial executor.
            new SetupImage(new File(image.getPath())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
        cancelDialogButton.setOnClickListener(v12 -> {
            image = null;
            imagePopup.dismiss();
        });
        // The preview is decoded at full size on the UI thread, and this line reads the image
        // field.
        imagePreview.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        imagePopup.setCanceledOnTouchOutside(false);
        imagePopup.setCancelable(false);
        imagePopup.show();
    }

    /**
     * Sends the read mark with the stored user id and token. A failure is only logged, so callers
     * such as onCreateView and the refetch callbacks continue.
     */
    public void sendRead() {
        try {
            ChatController.markAsRead(StorageManager.getInstance().getUserData().getId(),
                    StorageManager.getInstance().getToken(),
                    conversation.getId());
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Wires the bound views to the conversation. It sets up the list and adapter, clears
     * notifications, applies the ad and block states, and registers the click, scroll and push
     * listeners. It must run after ButterKnife.bind.
     */
    public void setLayout() {
        back.setOnClickListener(view -> {
            getActivity().onBackPressed();
        });
        titleTV.setText(conversation.getUser().getName() + " (" + conversation.getUser().getUsername() + ")");
        newMessages.setVisibility(View.GONE);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest messages in view when the list first loads.
        linearLayoutManager.setStackFromEnd(true);
        messages.setLayoutManager(linearLayoutManager);
        // The adapter is given the other user's id so it can tell which messages were sent by
        // whom. Its item callback also hides the new-messages card.
        messages.setAdapter(messagesAdapter = new MessagesAdapter(conversation.getMessages(), conversation.getUser().getId(), getActivity(), (v1, position) -> {
            newMessages.setVisibility(View.GONE);
        }));

        // Notifications already posted for this conversation are removed from storage and
        // cancelled by id. A null list means there is nothing to cancel.
        List<Integer> notificationIds = StorageManager.getInstance().removeChatNotifications(conversation.getId());
        if (notificationIds != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(SyviriaApp.getInstance().getApplicationContext());
            for (int notificationId : notificationIds) {
                notificationManager.cancel(notificationId);
            }
        }

        // With an ad attached, only text can be sent until sendMessageResponse shows the image
        // buttons again.
        if (adId > 0) {
            takeImageButton.setVisibility(View.GONE);
            addImageButton.setVisibility(View.GONE);
        }

        if (conversation.getBlocked() != 0) {
            block();
        }
            // Set also for a blocked conversation, so the button sends once it is unblocked.
            sendButton.setOnClickListener(view -> {
                // Empty input is ignored, so no request is made and no placeholder is added.
                if (textMessage.getText() == null || textMessage.getText().toString() == null || textMessage.getText().toString().isEmpty()) {
                    return;
                }
                String message = textMessage.getText().toString();
                // The -1 id marks the message as pending. sendMessageResponse later finds the
                // first such message and gives it the server id.
                ChatMessage pending = new ChatMessage(-1, message, getNow(), false, false, StorageManager.getInstance().getUserData().getId(), conversation.getId());
                CallbackInterfaceResponse callback = new CallbackInterfaceResponse<ChatMessageResponse>() {
                    @Override
                    public void getResponseObject(ChatMessageResponse response) {
                        if (response.getChat() != null) {
                            sendMessageResponse(response);
                        } else if (response.getTimeout() != null) {
                            conversation.getMessages().remove(pending);
                            messagesAdapter.setItems(conversation.getMessages());
                            if (textMessage.getText().toString().isEmpty()) {
                                textMessage.setText(message);
                            }
                            showWarning("Nije moguce poslati poruku jer ste u timeoutu!!!");
                        }
                    }

                    @Override
                    public void onError() {
                        conversation.getMessages().remove(pending);
                        messagesAdapter.setItems(conversation.getMessages());
                        if (textMessage.getText().toString().isEmpty()) {
                            textMessage.setText(message);
                        }
                        ToastManager.showToast("Nije mogu\u0107e poslati poruku.");
                    }
                };
                int userId = StorageManager.getInstance().getUserData().getId();
                String accessToken = StorageManager.getInstance().getToken();
                int receiverId = conversation.getUser().getId();
                // A negative adId is sent as null, so the server receives an ad only for the first
                // message after opening from an ad.
                ChatController.sendMessage(userId, accessToken, receiverId, message, adId < 0 ? null : adId, callback);
                // The reset comes right after the request is queued, so a second tap before the
                // reply arrives is sent without the ad.
                adId = -1;
                textMessage.setText("");
                List<ChatMessage> chatMessages = conversation.getMessages();
                // The pending message is appended after the request starts. This is safe because
                // the callback arrives later through ChatController and finds it by id.
                chatMessages.add(pending);
                conversation.setMessages(chatMessages);
                messagesAdapter.setItems(conversation.getMessages());
                // A positive direction asks whether the list can still scroll down. The list
                // follows the new message only when it is already at the bottom, so a user reading
                // older messages is not moved.
                if (!messages.canScrollVertically(130)) {
                    messages.smoothScrollToPosition(conversation.getMessages().size() - 1);
                }
            });

        messages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll after the card appears fades it over 1000 ms and hides it when
                // the animation ends. Clearing the flag at once keeps later scroll events from
                // restarting the fade.
                if (hideMessage) {
                    Animation anim = new AlphaAnimation(1.00f, 0.00f);
                    anim.setDuration(1000);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            newMessages.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    newMessages.startAnimation(anim);
                    hideMessage = false;
                }
                // The warning card uses the same one-shot fade. Clearing hideWarning also makes
                // the pending 3-second timer in showWarning skip its hide.
                if (hideWarning) {
                    Animation anim = new AlphaAnimation(1.00f, 0.00f);
                    anim.setDuration(1000);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            warning.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    warning.startAnimation(anim);
                    hideWarning = false;
                }
            }
        });

        options.setOnClickListener((view) -> {
            openMenu();
        });

        addImageButton.setOnClickListener((view) -> {
            otvoriGaleriju();
        });
        takeImageButton.setOnClickListener((view) -> {
            otvoriKameru();
        });
        // Any listener left from an earlier setLayout on this instance is removed first, so only
        // one listener per fragment stays registered.
        if (listenerId != null) {
            CloudMessagingService.removeMessageListener(listenerId);
        }
        // Each handler returns true when it recognizes the action and false otherwise, telling
        // CloudMessagingService whether this listener handled the message.
        listenerId = CloudMessagingService.addMessageListener((message) -> {
            switch (message.get("action")) {
                case "me.syviria.actions.chat.block": {
                    try {
                        // Block events for other conversations are dropped but still return true.
                        // Type 0 unblocks and any other type blocks, and both run on the UI
                        // thread.
                        int cId = Integer.parseInt(message.get("conversationId"));
                        if (cId != conversation.getId()) {
                            return true;
                        }
                        int type = Integer.parseInt(message.get("type"));
                        getActivity().runOnUiThread(() -> {
                            if (type == 0) {
                                unblock();
                            } else {
                                block();
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                    }
                    return true;
                }
                case "me.syviria.actions.chat.mark.read": {
                    int userId = StorageManager.getInstance().getUserData().getId();
                    // An event whose receiverId is the current user is skipped. Otherwise the
                    // other side has read the chat, so every message the current user sent is
                    // marked read.
                    int receiverId = Integer.parseInt(message.get("receiverId"));
                    if (receiverId == userId) {
                        return true;
                    }
                    List<ChatMessage> messages = conversation.getMessages();
                    for (ChatMessage chatMessage : messages) {
                        if (chatMessage.getSender() == userId) {
                            chatMessage.setRead(true);
                        }
                    }
                    getActivity().runOnUiThread(() -> {
                        messagesAdapter.setItems(conversation.getMessages());
                    });
                    ChatListFragment.getInstance().setConversation(conversation);
                    return true;
                }
                case "me.syviria.actions.chat.mark.received": {
                    try {
                        // Only the first message with the matching id is marked received. A
                        // non-numeric id is caught and logged, and the action still counts as
                        // handled.
                        int messageId = Integer.parseInt(message.get("messageId"));
                        List<ChatMessage> messages = conversation.getMessages();
                        for (ChatMessage chatMessage : messages) {
                            if (chatMessage.getId() == messageId) {
                                chatMessage.setReceived(true);
                                break;
                            }
                        }
                        getActivity().runOnUiThread(() -> {
                            messagesAdapter.setItems(conversation.getMessages());
                        });
                        ChatListFragment.getInstance().setConversation(conversation);
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                    }
                    return true;
                }
                case "me.syviria.actions.chat.received": {
                    // A new message makes the fragment refetch the whole conversation and replace
                    // the field, then send a read mark. If the list could still scroll down, the
                    // new-messages card is shown and armed to fade on the next scroll; otherwise
                    // the list scrolls to the last message.
                    ChatController.getConversation(conversation.getId(), (conversation) -> {
                        this.conversation = conversation;
                        messagesAdapter.setItems(conversation.getMessages());
                        boolean canScroll = messages.canScrollVertically(130);
                        sendRead();
                        if (canScroll) {
                            hideMessage = true;
                            newMessages.setVisibility(View.VISIBLE);
                        } else {
                            messages.smoothScrollToPosition(this.conversation.getMessages().size() - 1);
                        }
                        ChatListFragment.getInstance().setConversation(this.conversation);
                    });
                    return true;
                }
                default:
                    return false;
            }
        });
    }

    /**
     * Strings are sent as-is and other values are serialized with Gson, both as text/plain parts.
     * Example: a user id of 42 becomes "42", while a token string goes in without the quotes Gson
     * would add.
     */
    public RequestBody toRequestBody(Object value) {
        String json;
        if (value instanceof String) {
            json = String.valueOf(value);
        } else {
            json = gson.toJson(value);
        }
        return RequestBody.create(json, MediaType.parse("text/plain"));
    }

    /**
     * Scrolls to the last message only when the list cannot scroll further down, that is when it
     * is already at the bottom.
     */
    public void tryToGoToTheBottom() {
        if (!messages.canScrollVertically(130)) {
            messages.smoothScrollToPosition(conversation.getMessages().size() - 1);
        }
    }

    /**
     * Background task that turns the picked file into an upload-ready JPEG, then uploads it on the
     * UI thread with a placeholder message shown meanwhile. It reads and writes the enclosing
     * fragment's fields and adapter.
     */
    class SetupImage extends AsyncTask<Void, Void, File> {

        File imageFile;

        public SetupImage(File file) {
            this.imageFile = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                Bitmap bmp = BitmapFactory.decodeFile(imageFile.getPath());
                // Images with either side over 1600 are resized by FileManager.resize within
                // 1600x1600. EXIF rotation is applied only inside this branch, so smaller images
                // are re-encoded without rotation.
                if (bmp.getWidth() > 1600 || bmp.getHeight() > 1600) {
                    bmp = FileManager.resize(bmp, 1600, 1600);
                    try {
                        ExifInterface exif = new ExifInterface(imageFile.getPath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int rotate = 0;
                        // Only 90, 180 and 270 are mapped. Any other non-normal orientation leaves
                        // rotate at 0, and the bitmap is still copied through an identity matrix.
                        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    rotate = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    rotate = 270;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    rotate = 180;
                                    break;
                            }
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotate);
                            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        }
                    } catch (Exception e) {
                        // A failure reading EXIF is logged and the resized but unrotated bitmap is
                        // kept, so the upload still proceeds.
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
                if (!tmp.exists()) {
                    tmp.mkdir();
                }
                // A name from System.nanoTime keeps successive temporary files in the TMP folder
                // from colliding.
                String fileName = System.nanoTime() + ".jpg";
                File file = new File(tmp.getAbsolutePath() + File.separator + fileName);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The bitmap is written as JPEG at quality 85. A write error is printed, but
                    // the file is still returned and uploaded.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The bitmap is recycled only after compress has written it, freeing its pixel
                // memory before the upload.
                bmp.recycle();
                return file;
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
            // Returns null on any failure, and onPostExecute then skips the upload.
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file == null) {
                ToastManager.showToast("Nije mogu\u0107e poslati sliku.");
                return;
            }
            // The part name "image" and the text fields userId, token and user, the last holding
            // the receiver's id, form the multipart request that ChatController.sendImage sends.
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(file,
                    MediaType.parse("image/*")));
            Map<String, RequestBody> params = new HashMap<>();
            params.put("userId", toRequestBody(StorageManager.getInstance().getUserData().getId()));
            params.put("token", toRequestBody(StorageManager.getInstance().getToken()));
            params.put("user", toRequestBody(conversation.getUser().getId()));
            // The placeholder gets a random id offset by 1,000,000, so the error path can remove
            // this exact object from the list.
            int imageId = Utils.getRandomId(1_000_000) + 1_000_000;
            List<ChatMessage> chatMessages = conversation.getMessages();
            ChatMessage placeholder = new ChatMessage(true, imageId);
            chatMessages.add(placeholder);
            conversation.setMessages(chatMessages);
            messagesAdapter.setItems(conversation.getMessages());
            tryToGoToTheBottom();
            ChatController.sendImage(params, new MultipartBody.Part[]{body}, new CallbackInterfaceResponse<ChatMessageResponse>() {
                @Override
                public void getResponseObject(ChatMessageResponse response) {
                    // On success the response is applied and the temp file deleted. The
                    // conversation is then refetched twice, 2 s and then 4 s after the reply, each
                    // time replacing the field, refreshing the adapter, sending a read mark and
                    // scrolling if at the bottom.
                    sendMessageResponse(response);
                    file.delete();
                    // Update 2 times
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ChatController.getConversation(conversation.getId(), (conversation) -> {
                                MessagesFragment.this.conversation = conversation;
                                messagesAdapter.setItems(MessagesFragment.this.conversation.getMessages());
                                sendRead();
                                tryToGoToTheBottom();
                            });
                            Timer timer2 = new Timer();
                            timer2.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    ChatController.getConversation(conversation.getId(), (conversation) -> {
                                        MessagesFragment.this.conversation = conversation;
                                        messagesAdapter.setItems(MessagesFragment.this.conversation.getMessages());
                                        sendRead();
                                        tryToGoToTheBottom();
                                    });
                                }
                            }, 2000);
                        }
                    }, 2000);
                }

                @Override
                public void onError() {
                    // On failure the placeholder is removed, the temporary JPEG is deleted and a
                    // toast is shown, leaving the list as it was before the send.
                    conversation.getMessages().remove(placeholder);
                    messagesAdapter.setItems(conversation.getMessages());
                    file.delete();
                    ToastManager.showToast("Nije mogu\u0107e poslati sliku.");
                }
            });

        }
    }

}
