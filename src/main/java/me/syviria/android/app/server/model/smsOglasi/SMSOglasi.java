/*
 * Groups two lists of ad records, each with its own count, as one parsed response, and both lists
 * hold PaidSmsAd items. The counts are separate fields and are never derived from the list sizes
 * here.
 */
package me.syviria.android.app.server.model.smsOglasi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SMSOglasi {

    /**
     * The explicit null matches the default, so a response without this key leaves the list null,
     * and callers must check for null before iterating.
     */
    @SerializedName("freeSmsAds")
    @Expose
    private List<PaidSmsAd> freeSmsAds = null;
    @SerializedName("freeSmsAdsCount")
    @Expose
    private int freeSmsAdsCount;
    @SerializedName("paidSmsAds")
    @Expose
    private List<PaidSmsAd> paidSmsAds = null;
    @SerializedName("paidSmsAdsCount")
    @Expose
    private int paidSmsAdsCount;

    public List<PaidSmsAd> getFreeSmsAds() {
        return freeSmsAds;
    }

    public int getFreeSmsAdsCount() {
        return freeSmsAdsCount;
    }

    public List<PaidSmsAd> getPaidSmsAds() {
        return paidSmsAds;
    }

    public int getPaidSmsAdsCount() {
        return paidSmsAdsCount;
    }

    public void setFreeSmsAds(List<PaidSmsAd> freeSmsAds) {
        this.freeSmsAds = freeSmsAds;
    }

    public void setFreeSmsAdsCount(int freeSmsAdsCount) {
        this.freeSmsAdsCount = freeSmsAdsCount;
    }

    public void setPaidSmsAds(List<PaidSmsAd> paidSmsAds) {
        this.paidSmsAds = paidSmsAds;
    }

    public void setPaidSmsAdsCount(int paidSmsAdsCount) {
        this.paidSmsAdsCount = paidSmsAdsCount;
    }
}
