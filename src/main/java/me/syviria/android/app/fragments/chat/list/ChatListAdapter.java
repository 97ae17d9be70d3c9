package me.syviria.android.app.fragments.chat.list;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.chat.ChatMessage;
import me.syviria.android.app.server.model.chat.Conversation;
import me.syviria.android.app.util.DateUtil;

/**
 * Shows one row per conversation. The adapter keeps the caller's list itself, so changes to it
 * appear only after a notify call or setItems.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

    List<Conversation> conversations;
    Activity activity;
    Listener listener;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Read once when the adapter is built. Messages whose sender differs from this id count as
     * incoming.
     */
    int userId = StorageManager.getInstance().getUserData().getId();


    public ChatListAdapter(List<Conversation> conversations, Activity activity, Listener listener) {
        this.conversations = conversations;
        this.activity = activity;
        this.listener = listener;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        holder.userName.setText(conversation.getUser().getName() + "" + " (" + conversation.getUser().getUsername() + ")");
        if (conversation.getMessages() != null && !conversation.getMessages().isEmpty()) {
            // The last entry of the message list is shown as the latest message.
            ChatMessage m = conversation.getMessages().get(conversation.getMessages().size() - 1);
            holder.lastMessage.setText(m.getMessage());
            holder.time.setText(DateUtil.howManyDaysBefore(m.getTimeSent()));
            // Only incoming messages that are not read are counted. For example, 3 unread from the
            // other user plus 2 of our own gives "+3".
            int unreadMessages = 0;
            for (ChatMessage message : conversation.getMessages()) {
                if (message.getSender() != userId)
                    if (!message.isRead())
                        unreadMessages++;
            }
            if (unreadMessages > 0) {
                holder.unreadMessages.setVisibility(View.VISIBLE);
                holder.unreadMessages.setText("+" + unreadMessages);
            } else {
                holder.unreadMessages.setVisibility(View.GONE);
            }

            // The status icon follows the shown message: read wins over received, and anything
            // else shows as sent.
            if (m.isRead()) {
                holder.status.setImageDrawable(activity.getDrawable(R.drawable.ic_seen));
            } else if (m.isReceived()) {
                holder.status.setImageDrawable(activity.getDrawable(R.drawable.ic_received));
            } else {
                holder.status.setImageDrawable(activity.getDrawable(R.drawable.ic_sent));
            }
        } else {
            // Holders are reused, so an empty conversation must clear the text left by an earlier
            // row.
            holder.lastMessage.setText("");
            holder.time.setText("");
            holder.unreadMessages.setVisibility(View.GONE);
        }

        // Any nonzero blocked value shows the label.
        if (conversation.getBlocked() != 0) {
            holder.blocked.setVisibility(View.VISIBLE);
        } else {
            holder.blocked.setVisibility(View.GONE);
        }

        if (conversation.getUser().getImage() != null) {
            String url = conversation.getUser().getImage().getFd();
            // A value containing "http" anywhere is used as a full URL. Anything else is appended
            // to the image host.
            if (!(url.contains("http") || url.contains("https")))
                url = "https://images.example/" + url;
            // Disk and memory caching are both off, so every bind downloads again and a replaced
            // picture at the same URL shows at once.
            Glide.with(activity)
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(holder.userIcon);
        } else {
            // With no image, "f" picks one icon and any other gender, null included, picks the
            // other.
            holder.userIcon.setImageDrawable(activity.getDrawable("f".equals(conversation.getUser().getGender()) ? R.drawable.ic_pol_zensko_selected : R.drawable.ic_pol_musko_selected));
        }

        // The listeners are set again on every bind, so they carry the conversation and position
        // of the latest bind.
        holder.itemView.setOnClickListener(view -> {
            listener.onClick(conversation, position);
        });

        holder.itemView.setOnLongClickListener(view -> {
            listener.onLongClick(holder.itemView, conversation, position);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View itemHolder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_list_item, viewGroup, false);
        return new ViewHolder(itemHolder);
    }

    public void setItems(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userIcon)
        ImageView userIcon;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.lastMessage)
        TextView lastMessage;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.unreadMessages)
        TextView unreadMessages;
        @BindView(R.id.blocked)
        TextView blocked;
        @BindView(R.id.status)
        ImageView status;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface Listener {
        void onClick(Conversation conversation, int position);

        void onLongClick(View v, Conversation conversation, int position);

    }
}
