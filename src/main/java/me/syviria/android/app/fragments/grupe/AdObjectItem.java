/*
 * A list entry whose payload is a Google Ad Manager banner view, so ads can share a list with
 * other ObjectItem rows.
 */
package me.syviria.android.app.fragments.grupe;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.ads.AdManager;

public class AdObjectItem extends ObjectItem {
    public AdObjectItem(AdManagerAdView adview) {
        super(adview);
    }


    /**
     * Builds the banner with the given unit id and sizes and starts loading it straight away with
     * AdManager's default request, before any row has displayed it.
     */
    public static AdObjectItem createAdObjectItem(@NonNull Context context, String apsadDetailsBannerID, AdSize[] adSizes) {
        AdManagerAdView adview = new AdManagerAdView(context);
        adview.setAdUnitId(apsadDetailsBannerID);
        adview.setAdSizes(adSizes);
        adview.loadAd(AdManager.getInstance().defaultFiltes().build());
        return new AdObjectItem(adview);
    }
}
