/*
 * Outgoing body for reporting an ad. Callers fill it only through the setters, and Gson writes
 * each field under its JSON key. There are no getters, so nothing reads the object back.
 */
package me.syviria.android.app.server.model.OglasResponse.prijaviOglas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Report of an ad: who reports it, the report type and an optional comment.
 */
public class PrijaviOglasRequest {

    /**
     * userId and adId are boxed Integers, so if their setter is never called they stay null
     * instead of 0.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("adId")
    @Expose
    private Integer adId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("comment")
    @Expose
    private String comment;

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public void setComment(String comment) {
        this.comment = comment;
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
