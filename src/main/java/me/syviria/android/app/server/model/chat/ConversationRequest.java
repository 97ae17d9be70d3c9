/*
 * Request body naming a conversation for the requesting userId and token. The conversation and
 * user fields are boxed Integers, so either may be left null, and by default Gson omits null
 * fields when serializing.
 */
package me.syviria.android.app.server.model.chat;

public class ConversationRequest {

    int userId;
    String token;
    Integer conversation;
    Integer user;

    /**
     * Leaves userId at 0 and the other three fields null until setters run.
     */
    public ConversationRequest() {

    }

    public ConversationRequest(int userId, String token, Integer conversation, Integer user) {
        this.userId = userId;
        this.token = token;
        this.conversation = conversation;
        this.user = user;
    }

    public Integer getConversation() {
        return conversation;
    }

    public String getToken() {
        return token;
    }

    public Integer getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public void setConversation(Integer conversation) {
        this.conversation = conversation;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(Integer user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
