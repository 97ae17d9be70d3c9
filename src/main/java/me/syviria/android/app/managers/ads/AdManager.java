/*
 * Builds Ad Manager ad requests through one shared AdManagerAdRequest.Builder held by a lazily
 * created singleton. request() starts a fresh builder with the rdp network extra. The add* methods
 * then attach custom targeting read from StorageManager's tags and user data, and build() turns
 * the builder into a request. The builder field stays null until request() or build() runs, so
 * request(), or defaultFiltes(), which calls it, must come before any add* or custom() call. Every
 * method returns this so the steps can be chained.
 */
package me.syviria.android.app.managers.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.List;

import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Package;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.dodaci.Addon;

public class AdManager {

    private static AdManager instance = null;
    /**
     * Shared by every caller of the singleton; targeting added by one caller stays until the next
     * request() replaces the builder.
     */
    private AdManagerAdRequest.Builder builder;

    public static AdManager getInstance() {
        if (instance != null) return instance;
        return instance = new AdManager();
    }

    public AdManager addAppVersion() {
        Tags tags = StorageManager.getInstance().getTags();
        String value = tags.getAppVersion();
        if (value != null) {
            builder.addCustomTargeting("syviria-ap-verzija", value);
        }
        return this;
    }

    public AdManager addCategoryFilter() {
        Tags tags = StorageManager.getInstance().getTags();
        String value = tags.getCategory();
        if (value != null) {
            builder.addCustomTargeting("syviria-kategorije", value);
        }
        return this;
    }

    /**
     * Always sets the discount-card key: "neaktivna" when there is no user or no active addons,
     * otherwise "aktivna" only if some addon's action label is "rewardCard".
     */
    public AdManager addDiscountCard() {
        User user = StorageManager.getInstance().getUserData();
        if (user == null || user.getActiveAddons() == null || user.getActiveAddons().isEmpty()) {
            builder.addCustomTargeting("syviria-popust-kar", "neaktivna");
            return this;
        }
        boolean isCended = false;
        try {
            for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                // An addon whose action lookup throws is skipped rather than ending the scan.
                try {
                    if ("rewardCard".equals(addon.getAction().getLabel())) {
                        isCended = true;
                        break;
                    }
                } catch (Exception e) { }
            }
        } catch (Exception e) { }

        builder.addCustomTargeting("syviria-popust-kar", isCended ? "aktivna" : "neaktivna");
        return this;
    }

    public AdManager addUserIdFilter() {
        User user = StorageManager.getInstance().getUserData();
        if (user == null) return this;
        builder.addCustomTargeting("syviria-id-user", String.valueOf(user.getId()));
        return this;
    }

    public AdManager addUserPackageFilter() {
        User user = StorageManager.getInstance().getUserData();
        if (user == null) return this;
        List<Package> packages = user.getPackages();
        // Only the first package is used; an empty list, a null list or a null first entry adds no
        // key.
        if (packages != null && !packages.isEmpty()) {
            if (packages.get(0) != null) {
                builder.addCustomTargeting("syviria-id-paketa", String.valueOf(packages.get(0).getId()));
            }
        }
        return this;
    }

    public AdManager addUserTypeFilter() {
        User user = StorageManager.getInstance().getUserData();
        if (user == null || user.getType() == null) return this;
        builder.addCustomTargeting("syviria-t-korisnik", String.valueOf(user.getType().getSeo()));
        return this;
    }

    /**
     * Creates a bare builder when none exists, so build() alone yields a request with only the rdp
     * extra. The builder is not cleared afterwards, so a later build() repeats the same targeting.
     */
    public AdManagerAdRequest build() {
        if (builder == null) {
            request();
        }
        return builder.build();
    }

    public AdManager custom(final String key, final String value) {
        if (key == null || value == null) return this;
        builder.addCustomTargeting(key, value);
        return this;
    }

    /**
     * Defaultni filteri za banere
     */
    public AdManager defaultFiltes() {
        return request()
            .addAppVersion()
            .addCategoryFilter()
            .addUserTypeFilter()
            .addUserPackageFilter()
            .addDiscountCard()
            .addUserIdFilter();
    }

    public AdManager request() {
        builder     = new AdManagerAdRequest.Builder();

        /// restricted data processing
        Bundle extras = new Bundle();
        extras.putInt("rdp",1);
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        /// return AdManager (for chain)
        return this;
    }

}
