/*
 * Request body that names one chat message by id, together with the requesting userId and token,
 * for marking it as received. No field carries Gson annotations, so the JSON keys follow the field
 * names: userId, token and message.
 */
package me.syviria.android.app.server.model.chat;

public class MarkAsReceivedRequest {

    int userId;
    String token;
    int message;

    public MarkAsReceivedRequest(int userId, String token, int message) {
        this.userId = userId;
        this.token = token;
        this.message = message;

    }

    public int getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
