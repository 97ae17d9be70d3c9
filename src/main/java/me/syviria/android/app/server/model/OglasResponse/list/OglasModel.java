package me.syviria.android.app.server.model.OglasResponse.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the ad list: paid ads and free ads come as separate lists, and the screens show the
 * paid ones first. Either list is null when its key is absent.
 */
public class OglasModel {

    /**
     * Paid and free ads arrive separately. Either one can be null, so check both before joining
     * them.
     */
    @SerializedName("paidAds")
    @Expose
    private List<OglasPaidFree> paidAds;
    @SerializedName("freeAds")
    @Expose
    private List<OglasPaidFree> freeAds;

    public List<OglasPaidFree> getFreeAds() {
        return freeAds;
    }

    /**
     * Can be null even when freeAds is not.
     */
    public List<OglasPaidFree> getPaidAds() {
        return paidAds;
    }
}
