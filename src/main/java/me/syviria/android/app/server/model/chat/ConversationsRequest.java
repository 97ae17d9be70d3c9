/*
 * Request body for a paged list of conversations, carrying the requesting userId and token, a user
 * id, and limit and page values for paging.
 */
package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationsRequest {

    @Expose
    @SerializedName("userId")
    int userId;

    @Expose
    @SerializedName("user")
    int user;

    @Expose
    @SerializedName("token")
    String token;

    int limit;
    int page;

    /**
     * Leaves every int at 0 and token null, so limit and page are sent as 0 unless set.
     */
    public ConversationsRequest() {

    }

    public ConversationsRequest(int userId, int user, String token, int limit, int page) {
        this.userId = userId;
        this.user = user;
        this.token = token;
        this.limit = limit;
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public int getPage() {
        return page;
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

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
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
