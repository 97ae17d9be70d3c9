/*
 * Stand-in for com.google.android.gms.ads.RequestConfiguration (Google Mobile Ads SDK,
 * play-services-ads), which this build cannot use; see the stand-in MobileAds for why. The
 * settings are accepted and have no effect.
 */
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final String MAX_AD_CONTENT_RATING_G = "G";

    private RequestConfiguration() {
    }

    public static class Builder {

        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            return this;
        }

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
