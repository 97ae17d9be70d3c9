/*
 * Request body for sending a chat message, written by Gson under the keys userId, token, user,
 * message and ad. It carries the requesting userId and token, a second user id, the message text
 * and an optional ad id.
 */
package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessageRequest {

    @Expose
    @SerializedName("userId")
    int userId;

    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("user")
    int user;

    @Expose
    @SerializedName("message")
    String message;

    /**
     * Boxed Integer so it can be null when the message is not tied to an ad; by default Gson omits
     * null fields when serializing.
     */
    @Expose
    @SerializedName("ad")
    Integer ad;

    /**
     * Leaves the ints at 0 and token, message and ad null until setters run.
     */
    public ChatMessageRequest() {

    }

    public ChatMessageRequest(int userId, String token, int user, String message, Integer ad) {
        this.userId = userId;
        this.token = token;
        this.user = user;
        this.message = message;
        this.ad = ad;
    }

    public Integer getAd() {
        return ad;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public int getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public void setAd(Integer ad) {
        this.ad = ad;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
