/*
 * Shows a conversation as a RecyclerView list and picks one of two row layouts for each message by
 * comparing its sender with userId. onCreateViewHolder inflates the layout for a type, and
 * onBindViewHolder fills it through createRecievedView; createSentView reuses that method and then
 * adds a delivery-status icon. A row can hold text with a time, a linked ad whose thumbnail opens
 * the ad details, or a chat image that opens in a popup. getImage reads a chat image from a local
 * file when StorageManager maps its name, and otherwise downloads and saves it.
 */
package me.syviria.android.app.fragments.chat.conversation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.ChatController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.chat.ChatImage;
import me.syviria.android.app.server.model.chat.ChatMessage;
import me.syviria.android.app.server.model.chat.Conversation;
import me.syviria.android.app.util.LogUtil;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int RECIEVED = 0;
    public static final int SENT = 1;

    /**
     * Held by reference, not copied; setItems swaps it and redraws the whole list.
     */
    private List<ChatMessage> items;
    private Activity activity;
    /**
     * Compared with each message's sender to pick the row type.
     */
    private int userId;

    /**
     * Chat image cache folder: a Chat subfolder under the app's external Pictures directory,
     * resolved once when the adapter is built. Both folders are created on demand before a
     * downloaded image is written.
     */
    private File directory = SyviriaApp.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    private File chat = new File(directory.getAbsolutePath() + File.separator + "Chat");

    /**
     * Filled in the constructor from the activity's default display; only its density is read, to
     * turn the time padding into pixels.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    private Listener listener;

    public MessagesAdapter(List<ChatMessage> items, int userId, Activity activity, Listener listener) {
        super();
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        this.userId = userId;
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Shows a chat image, taking it from the local cache file if its name is already mapped in
     * StorageManager and otherwise downloading it and caching it. Before the first image is cached
     * there is no map at all.
     */
    private void getImage(ChatImage chatImage, ImageView imageView) {
        // Tagging the view with the requested image lets the async callbacks check that the view
        // still shows this image. createRecievedView clears the tag on rebind, so a response that
        // arrives after the row was recycled is dropped.
        imageView.setTag(R.id.adThumbnail, chatImage);
        // The map can be null before anything has been cached, so it is checked before
        // containsKey.
        if(StorageManager.getInstance().getChatImages() != null && StorageManager.getInstance().getChatImages().containsKey(chatImage.getName())) {
            try {
                String name = (String) StorageManager.getInstance().getChatImages().get(chatImage.getName());
                // If the file is gone or can't be decoded, decodeFile returns null and the view is
                // left empty.
                Bitmap image = BitmapFactory.decodeFile(chat.getAbsolutePath() + File.separator + name);
                imageView.setImageBitmap(image);
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
        } else {
            ChatController.getImage(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), chatImage.getId(),
                    new CallbackInterfaceResponse<Bitmap>() {
                        @Override
                        public void getResponseObject(Bitmap response) {
                            // A null bitmap is neither shown nor saved.
                            if(response == null) {
                                return;
                            }
                            // Only the view update is posted to the UI thread; the file write
                            // below runs on the thread that delivered the response.
                            activity.runOnUiThread(() -> {
                                if (imageView.getTag(R.id.adThumbnail) == chatImage) {
                                    imageView.setImageBitmap(response);
                                }
                            });

                            String name;
                            if (!directory.exists()) {
                                directory.mkdir();
                            }
                            if(!chat.exists()) {
                                chat.mkdir();
                            }
                            // File names come from System.nanoTime, for example 123456789012.png.
                            // Each is mapped from the image's own name so later binds read the
                            // local file.
                            name = System.nanoTime() + ".png";
                            try (FileOutputStream out = new FileOutputStream(chat.getAbsolutePath() + File.separator + name)) {
                                response.compress(Bitmap.CompressFormat.PNG, 100, out);
                                // The mapping is stored only when no IOException is thrown;
                                // otherwise nothing is mapped and the next bind downloads the
                                // image again.
                                StorageManager.getInstance().addChatImage(chatImage.getName(), name);
                                // PNG is a lossless format, the compression factor (100) is ignored
                            } catch (IOException e) {
                                LogUtil.printExceptions(e);
                            }
                        }

                        @Override
                        public void onError() {
                            // On failure the view gets the same placeholder colour used while
                            // loading, again only if it is still tagged with this image.
                            activity.runOnUiThread(() -> {
                                if (imageView.getTag(R.id.adThumbnail) == chatImage) {
                                    imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#d1d1d1")));
                                }
                            });
                        }
                    });
        }
    }

    public void createRecievedView(RecievedMessageViewHolder holder, ChatMessage chatMessage) {
        // While an image is being sent, the row shows only placeholder text. The time,
        // orientation, click listener and tag are left as the recycled view had them.
        if(chatMessage.isLoading()) {
            // sending image
            holder.adLL.setVisibility(View.GONE);
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setText("Šalje se slika!");
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(getTime(chatMessage.getTimeSent()));

            holder.message.setText(chatMessage.getMessage());

            // A null message hides the text but keeps the previous orientation and padding.
            if (chatMessage.getMessage() == null) {
                holder.message.setVisibility(View.GONE);
            } else {
                holder.message.setVisibility(View.VISIBLE);
                // Long or multi-line text puts the time below the text; otherwise the time sits
                // beside it with 10dp of left padding, which is 20px at density 2.0. A
                // 25-character message stays horizontal and a 26-character one turns vertical.
                if(chatMessage.getMessage().length() > 25 || chatMessage.getMessage().contains("\n")) {
                    holder.ll.setOrientation(LinearLayout.VERTICAL);
                    holder.time.setPadding(0,0,0,0);
                } else {
                    holder.ll.setOrientation(LinearLayout.HORIZONTAL);
                    holder.time.setPadding((int) (10F * displayMetrics.density), 0, 0,0);
                }
            }

            // The listener and tag are reset before a branch is picked, so a recycled thumbnail
            // keeps no click action or pending image from its previous row.
            holder.adThumbnail.setOnClickListener(null);
            holder.adThumbnail.setTag(R.id.adThumbnail, null);
            if (chatMessage.getAd() != null) {
                holder.adLL.setVisibility(View.VISIBLE);
                holder.adTitle.setVisibility(View.VISIBLE);
                holder.adTitle.setText(chatMessage.getAd().getTitle());
                // Tapping the thumbnail fetches the ad's details by its seo value and opens the ad
                // preview fragment with the response.
                holder.adThumbnail.setOnClickListener(view -> {
                    DodajUFavoriteOglasRequest req = new DodajUFavoriteOglasRequest();
                    req.setSeo(chatMessage.getAd().getSeo());
                    OglasiController.getInstance().ucitajDetaljeOglasa(req, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object response) {
                            FragmentSetter.getInstance((Activity) activity).setPregledOglasaFragment((OglasDetaljiPregledResponse) response);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                });
                // The placeholder is set first so a recycled view never shows the previous row's
                // picture. It stays when the ad has no thumbnail fd.
                holder.adThumbnail.setImageDrawable(new ColorDrawable(Color.parseColor("#d1d1d1")));
                if (chatMessage.getAd().getThumbnail() != null && chatMessage.getAd().getThumbnail().getFd() != null) {
                    // Glide caches the thumbnail on disk but skips the memory cache.
                    Glide.with(activity)
                    .load(chatMessage.getAd().getThumbnail().getFd())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(holder.adThumbnail);
                }
            } else if(chatMessage.getImage() != null) {
                holder.adLL.setVisibility(View.VISIBLE);
                // Image rows reuse the ad block but hide its title.
                holder.adTitle.setVisibility(View.GONE);
                holder.adThumbnail.setImageDrawable(new ColorDrawable(Color.parseColor("#d1d1d1")));
                getImage(chatMessage.getImage(), holder.adThumbnail);
                holder.adThumbnail.setOnClickListener(view -> {
                    // Tapping opens a dialog with no title, stretched to full width, and loads the
                    // same image through getImage, which reads the cached file once the first
                    // download has been saved.
                    final Dialog show = new Dialog(activity);
                    show.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    show.setContentView(R.layout.chat_image_popup);
                    WindowManager.LayoutParams params = show.getWindow().getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    show.getWindow().setAttributes(params);
                    getImage(chatMessage.getImage(), show.findViewById(R.id.imageView));
                    show.findViewById(R.id.closeIcon).setOnClickListener(v -> show.dismiss());
                    show.show();
                });
            } else {
                // Plain text rows hide the ad block entirely.
                holder.adLL.setVisibility(View.GONE);
            }
        }
    }

    public void createSentView(SentMessageViewHolder holder, ChatMessage chatMessage) {
        // Fills every shared view the same way as a received row before the status is set.
        RecievedMessageViewHolder sentMessage = (RecievedMessageViewHolder) holder;
        createRecievedView(sentMessage, chatMessage);
        // Read takes precedence over received, and received over sent, so a message flagged both
        // read and received shows the seen icon.
        if(chatMessage.isRead()) {
            holder.status.setImageDrawable(activity.getDrawable(R.drawable.ic_seen));
        } else if(chatMessage.isReceived()) {
            holder.status.setImageDrawable(activity.getDrawable(R.drawable.ic_received));
        } else {
            holder.status.setImageDrawable(activity.getDrawable(R.drawable.ic_sent));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A sender equal to userId gives RECIEVED; any other sender gives SENT.
        return items.get(position).getSender() == userId ? RECIEVED : SENT;
    }

    /**
     * Takes the text after the first T and returns its first two colon-separated fields, so a
     * value ending in T14:07:33 gives 14:07. Input without a T is split as a whole, and input with
     * no colon fails with an index exception.
     */
    public String getTime(String time) {
        time = time.substring(time.indexOf('T') + 1);
        String[] timeSplit = time.split(":");
        return timeSplit[0] + ":" + timeSplit[1];
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the item, so the cast below matches the holder that
        // onCreateViewHolder made for that type.
        int type = getItemViewType(position);
        ChatMessage chatMessage = items.get(position);
        if(type == RECIEVED) {
            createRecievedView((RecievedMessageViewHolder) holder, chatMessage);
        } else {
            createSentView((SentMessageViewHolder) holder, chatMessage);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // SENT rows use their own layout and the holder subclass that also binds the status icon.
        if(viewType == RECIEVED) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item_received, viewGroup, false);
            RecievedMessageViewHolder recievedMessageViewHolder = new RecievedMessageViewHolder(view);
            return recievedMessageViewHolder;
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item_sent, viewGroup, false);
            SentMessageViewHolder sentMessageViewHolder = new SentMessageViewHolder(view);
            return sentMessageViewHolder;
        }
    }

    public void setItems(List<ChatMessage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the views shared by both row types. ButterKnife.bind fills the fields, and a binding
     * failure is only logged.
     */
    class RecievedMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message)
        TextView message;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.adLL)
        LinearLayout adLL;
        @BindView(R.id.adThumbnail)
        ImageView adThumbnail;
        @BindView(R.id.adTitle)
        TextView adTitle;

        RecievedMessageViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
        }
    }

    /**
     * Adds the delivery-status icon that createSentView sets.
     */
    class SentMessageViewHolder extends RecievedMessageViewHolder {
        @BindView(R.id.status)
        ImageView status;

        SentMessageViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
        }
    }

    public interface Listener {
        void onClick(Conversation conversation, int position);
    }
}
