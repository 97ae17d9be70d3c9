package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.server.model.prodavnice.Media;

/**
 * One chat conversation between user1 and user2, with its messages and the other participant as
 * user. blocked is 0 when open, 1 when user1 blocked it and 2 when user2 did. A conversation not
 * yet created on the server has id -1.
 */
public class Conversation implements Serializable {

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("user1")
    int user1;

    @Expose
    @SerializedName("user2")
    int user2;

    /**
     * A missing key parses as 0, so a conversation without "blocked" reads as open.
     */
    @Expose
    @SerializedName("blocked")
    int blocked;

    /**
     * This is the nested Conversation.User, not the registration User model.
     */
    @Expose
    @SerializedName("user")
    User user;

    /**
     * Null when "messages" is absent. Every element must be Serializable, or serializing the
     * conversation throws NotSerializableException.
     */
    @Expose
    @SerializedName("messages")
    List<ChatMessage> messages;

    public int getBlocked() {
        return blocked;
    }

    public int getId() {
        return id;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public User getUser() {
        return user;
    }

    public int getUser1() {
        return user1;
    }

    public int getUser2() {
        return user2;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keeps the given list itself, so later changes to it show here.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The other participant. Static, so callers can build one for a new conversation.
     */
    public static class User implements Serializable {

        @Expose
        @SerializedName("id")
        int id;

        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("username")
        String username;

        @Expose
        @SerializedName("gender")
        String gender;

        /**
         * Media must be Serializable too, because it is serialized along with the user.
         */
        @Expose
        @SerializedName("image")
        Media image;

        public String getGender() {
            return gender;
        }

        public int getId() {
            return id;
        }

        public Media getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        /**
         * A locally built user has only id, name and username; gender and image stay null.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
