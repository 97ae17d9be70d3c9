/*
 * Represents one chat message as Gson reads it: ids for the message, its sender and its
 * conversation, an optional attached ad and image, and read and received flags. The loading flag
 * has no Gson annotations and is set locally, either through the two-argument constructor or
 * through setLoading, which lets placeholder entries carry only an id and the flag. The timeSent
 * accessors and the createdAt accessors read and write the same field.
 */
package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.syviria.android.app.server.model.OglasResponse.list.Thumbnail;

public class ChatMessage implements Serializable {

    @Expose
    @SerializedName("ad")
    Ad ad;
    @Expose
    @SerializedName("image")
    ChatImage image;

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("createdAt")
    String createdAt;

    @Expose
    @SerializedName("received")
    boolean received;

    @Expose
    @SerializedName("read")
    boolean read;

    @Expose
    @SerializedName("sender")
    int sender;

    @Expose
    @SerializedName("conversation")
    int conversation;

    boolean loading;

    public ChatMessage() {

    }

    /**
     * Builds a fully specified message; timeSent is stored in createdAt, while ad and image stay
     * null.
     */
    public ChatMessage(int id, String message, String timeSent, boolean received, boolean read, int sender, int conversation) {
        this.id = id;
        this.message = message;
        this.createdAt = timeSent;
        this.received = received;
        this.read = read;
        this.sender = sender;
        this.conversation = conversation;
    }

    /**
     * Builds a placeholder holding only an id and the loading flag; message and createdAt stay
     * null and the other int fields stay 0.
     */
    public ChatMessage(boolean isLoading, int id) {
        this.id = id;
        this.loading = isLoading;
    }

    public Ad getAd() {
        return ad;
    }

    public int getConversation() {
        return conversation;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public ChatImage getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public int getSender() {
        return sender;
    }

    /**
     * Alias of getCreatedAt; both return the same field.
     */
    public String getTimeSent() {
        return createdAt;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isReceived() {
        return received;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void setConversation(int conversation) {
        this.conversation = conversation;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(ChatImage image) {
        this.image = image;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    /**
     * Alias of setCreatedAt; writing through either one replaces the same value.
     */
    public void setTimeSent(String timeSent) {
        this.createdAt = timeSent;
    }

    public class Ad implements Serializable {
        String seo;

        @Expose
        @SerializedName("thumbnail")
        Thumbnail thumbnail;

        @Expose
        @SerializedName("title")
        String title;

        public String getSeo() {
            return seo;
        }

        public Thumbnail getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public void setSeo(String seo) {
            this.seo = seo;
        }

        public void setThumbnail(Thumbnail thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
