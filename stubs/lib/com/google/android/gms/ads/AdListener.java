/*
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, play-services-ads),
 * which this build cannot use; see the stand-in MobileAds for why. Each callback does nothing
 * unless overridden.
 */
package com.google.android.gms.ads;

/**
 * Only onAdFailedToLoad exists here; the SDK's AdListener also has onAdLoaded, onAdOpened and
 * others.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
