/*
 * Stand-in for com.google.android.gms.ads.admanager.AdManagerAdView (Google Mobile Ads SDK,
 * play-services-ads), which this build cannot use; see the stand-in MobileAds for why. An empty
 * FrameLayout, usable from code and XML. Each loadAd reports a failed load (network error) later on
 * the main looper, as a real ad view does with no network, to the AdListener set by then.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends FrameLayout {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdListener adListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    /**
     * Neither an ad unit id nor a size is needed here, whereas the SDK throws
     * IllegalStateException without them.
     */
    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network Error."));
        });
    }
}
