/*
 * Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK, play-services-ads), which
 * this build cannot use; see the stand-in MobileAds for why. A banner size in dp, with the SDK's
 * named sizes (negative values mean full width or automatic height).
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FLUID = new AdSize(-3, -4);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
