/*
 * Request body asking to delete one conversation, carrying the requesting userId and token and the
 * conversation id under matching Gson keys.
 */
package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteConversationRequest {

    @Expose
    @SerializedName("userId")
    int userId;

    @Expose
    @SerializedName("token")
    String token;

    /**
     * Primitive int, so an unset id is sent as 0 rather than omitted.
     */
    @Expose
    @SerializedName("conversation")
    int conversation;

    /**
     * No-argument constructor for building the request with setters; both ids start at 0 and token
     * at null.
     */
    public DeleteConversationRequest() {

    }

    public DeleteConversationRequest(int userId, String token, int conversation) {
        this.userId = userId;
        this.token = token;
        this.conversation = conversation;
    }

    public int getConversation() {
        return conversation;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setConversation(int conversation) {
        this.conversation = conversation;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
