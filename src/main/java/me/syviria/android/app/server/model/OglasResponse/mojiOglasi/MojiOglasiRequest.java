package me.syviria.android.app.server.model.OglasResponse.mojiOglasi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the "my ads" list, posted to the ad list endpoint. Every field is boxed, so one left
 * unset (status for "all statuses") is left out of the JSON.
 */
public class MojiOglasiRequest {

    @SerializedName("token")
    @Expose
    private String token;
    /**
     * userId and token identify the caller. adUser is set on its own, so the two need not match.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * Owner of the listed ads.
     */
    @SerializedName("adUser")
    @Expose
    private Integer adUser;
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("limit")
    @Expose
    private Integer limit;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * type is a string here. In SacuvaniOglasiRequest, type is a number.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("sortBy")
    @Expose
    private String sortBy;
    /**
     * Boxed like the rest. Null leaves the key out, which is not the same as sending false.
     */
    @SerializedName("showProfile")
    @Expose
    private Boolean showProfile;

    public void setAdUser(Integer adUser) {
        this.adUser = adUser;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setShowProfile(Boolean showProfile) {
        this.showProfile = showProfile;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
