package me.syviria.android.app.server.model.OglasResponse.favoriti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the ad actions (favourites, details by seo, pause, refresh, sold, auto refresh). The
 * same class parses their replies, of which only status is read. The ids are boxed, so a request
 * by seo alone sends no userId or adId.
 */
public class DodajUFavoriteOglasRequest {

    /**
     * Boxed like adId. An id left unset is not sent at all, rather than sent as 0.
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
    /**
     * Set alone for the details-by-seo request. The other actions send adId instead.
     */
    @SerializedName("seo")
    @Expose
    private String seo;
    /**
     * 0 means success; the negative values are the server's error codes. A reply without a status
     * reads as 0.
     */
    @SerializedName("status")
    @Expose
    private int status;

    /**
     * Test for 0 and not for a positive value, since the error codes are negative.
     */
    public int getStatus() {
        return status;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
