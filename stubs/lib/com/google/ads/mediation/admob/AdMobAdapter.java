/*
 * Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads SDK,
 * play-services-ads), which this build does not use (see the stand-in AdManagerAdView). Only its
 * class names the network extras of a request.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
