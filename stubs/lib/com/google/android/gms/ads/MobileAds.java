/*
 * Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, play-services-ads). The
 * served SDK (25.x) needs androidx.core 1.10 or later, which Debian's aapt v1 cannot link
 * (android:lStar), plus Kotlin coroutines, DataStore, WebKit and the Privacy Sandbox libraries, so
 * this build has a plain stand-in that never serves an ad. The request configuration has no
 * effect; initialize reports completion on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus() { };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
