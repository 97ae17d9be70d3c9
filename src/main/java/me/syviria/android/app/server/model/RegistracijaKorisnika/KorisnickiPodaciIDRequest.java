package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /user/getById. The fields are boxed, so whatever is left unset stays null and Gson does
 * not send it; the two flags ask for the active ad count and the pending addons as well.
 */
public class KorisnickiPodaciIDRequest {

    /**
     * The user being looked up. userId and token identify the caller, and the two need not match.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Leave both flags null unless needed. They are then not sent, and the server is not asked for
     * the extra data.
     */
    @SerializedName("countActiveAds")
    @Expose
    private Boolean countActiveAds;
    @SerializedName("getPendingAddons")
    @Expose
    private Boolean getPendingAddons;

    public void setCountActiveAds(Boolean countActiveAds) {
        this.countActiveAds = countActiveAds;
    }

    public void setGetPendingAddons(Boolean getPendingAddons) {
        this.getPendingAddons = getPendingAddons;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
