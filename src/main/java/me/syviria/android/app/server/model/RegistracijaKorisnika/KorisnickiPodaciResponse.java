/*
 * Response body that Gson fills from JSON, holding four counters and a nested User object, all
 * read back through plain getters.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Klasa za "Korisnicki podaci" response.
 */

public class KorisnickiPodaciResponse {

    /**
     * The four counters are primitive ints, so any counter missing from the JSON reads as 0
     * instead of being null or failing.
     */
    @SerializedName("activeAdsCount")
    @Expose
    private int activeAdsCount;
    @SerializedName("favouriteAdsCount")
    @Expose
    private int favouriteAdsCount;
    @SerializedName("savedProfilesCount")
    @Expose
    private int savedProfilesCount;
    @SerializedName("savedSearchesCount")
    @Expose
    private int savedSearchesCount;
    /**
     * Gson deserializes user into a nested User; if the "user" key is absent or null, getUser
     * returns null, so callers need to check before dereferencing it.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public int getActiveAdsCount() {
        return activeAdsCount;
    }

    public int getFavouriteAdsCount() {
        return favouriteAdsCount;
    }

    public int getSavedProfilesCount() {
        return savedProfilesCount;
    }

    public int getSavedSearchesCount() {
        return savedSearchesCount;
    }

    public User getUser() {
        return user;
    }

    public void setActiveAdsCount(int activeAdsCount) {
        this.activeAdsCount = activeAdsCount;
    }

    public void setFavouriteAdsCount(int favouriteAdsCount) {
        this.favouriteAdsCount = favouriteAdsCount;
    }

    public void setSavedProfilesCount(int savedProfilesCount) {
        this.savedProfilesCount = savedProfilesCount;
    }

    public void setSavedSearchesCount(int savedSearchesCount) {
        this.savedSearchesCount = savedSearchesCount;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
