/*
 * Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, play-services-ads),
 * which this build cannot use; see the stand-in MobileAds for why. The error that the stand-in ad
 * view reports: the SDK's network error.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
