/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads
 * SDK, play-services-ads), which this build cannot use; see the stand-in MobileAds for why. It
 * lists no adapters.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
