package me.syviria.android.app.server.model.OglasResponse.favoriti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;

/**
 * One page of the user's saved ads.
 */
public class SacuvaniOglasiResponse {

    /**
     * Null when the key is absent from the JSON.
     */
    @SerializedName("ads")
    @Expose
    private List<OglasPaidFree> ads;

    /**
     * Can return null rather than an empty list, so check before iterating.
     */
    public List<OglasPaidFree> getAds() {
        return ads;
    }
}
