/*
 * Unlike the saved-ads request, page, limit and type are primitive ints here, so Gson always
 * writes them, as 0 when never set. Only userId and token are dropped from the JSON while null.
 */
package me.syviria.android.app.server.model.OglasResponse.favoriti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Page request for the saved profiles, filtered by user type.
 */
public class SacuvaniProfiliRequest {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Sent as 0 if setPage is never called.
     */
    @SerializedName("page")
    @Expose
    private int page;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("type")
    @Expose
    private int type;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
