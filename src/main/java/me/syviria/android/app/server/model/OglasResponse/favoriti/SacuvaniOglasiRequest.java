package me.syviria.android.app.server.model.OglasResponse.favoriti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Page request for the saved ads and for the SMS ads. Fields left unset stay null and are left out
 * of the JSON, e.g. type and group when the SMS list is not filtered.
 */
public class SacuvaniOglasiRequest {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * page and limit are boxed, so when unset they are not sent, rather than sent as 0.
     */
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("limit")
    @Expose
    private Integer limit;
    /**
     * The status of the checked filter entry. When null, the key is not sent.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * type and group are numbers here. In MojiOglasiRequest, type is a string.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("group")
    @Expose
    private Integer group;

    public void setGroup(Integer group) {
        this.group = group;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
