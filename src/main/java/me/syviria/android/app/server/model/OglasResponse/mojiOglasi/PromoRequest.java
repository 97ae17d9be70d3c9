/*
 * Plain Gson bean of six values, each read from and written to a JSON key identical to its field
 * name. It has no logic, so every getter returns exactly what was parsed or set, and any key
 * absent from the JSON leaves its field null.
 */
package me.syviria.android.app.server.model.OglasResponse.mojiOglasi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoRequest {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("adId")
    @Expose
    private String adId;
    /**
     * A boxed Integer like listing: an absent key leaves it null, so unboxing it into an int needs
     * a null check first.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("listing")
    @Expose
    private Integer listing;
    @SerializedName("from")
    @Expose
    private String from;

    public String getAdId() {
        return adId;
    }

    public String getFrom() {
        return from;
    }

    public Integer getListing() {
        return listing;
    }

    public Integer getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setListing(Integer listing) {
        this.listing = listing;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
