/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, play-services-ads),
 * which this build cannot use; see the stand-in MobileAds for why. A request carries nothing, since
 * nothing is ever requested: network extras are accepted and dropped.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {

        /**
         * The extras are dropped here, while the real Builder keeps them for the named adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
