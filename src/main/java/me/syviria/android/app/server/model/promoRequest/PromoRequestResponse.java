/*
 * Gson model of a response that holds a promoCount and a list of PromoRequestFull entries under
 * promoRequests.
 */
package me.syviria.android.app.server.model.promoRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoRequestResponse {
    /**
     * Parsed separately from promoRequests, so nothing here keeps it equal to the list size.
     */
    @SerializedName("promoCount")
    @Expose
    private int promoCount;
    /**
     * Left null, not empty, when the key is absent from the JSON.
     */
    @SerializedName("promoRequests")
    @Expose
    private List<PromoRequestFull> promoRequests;

    public int getPromoCount() {
        return promoCount;
    }

    public List<PromoRequestFull> getPromoRequests() {
        return promoRequests;
    }

    public void setPromoCount(int promoCount) {
        this.promoCount = promoCount;
    }

    public void setPromoRequests(List<PromoRequestFull> promoRequests) {
        this.promoRequests = promoRequests;
    }
}
