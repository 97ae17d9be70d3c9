/*
 * One search result, mapped by Gson, with a title and an ordered list of breadcrumbs. Breadcrumbs
 * are looked up through the BreadcrumbType enum, whose strings are compared with each breadcrumb's
 * type. The first match wins, and null comes back when nothing matches. The title constructor
 * seeds a single "saved" breadcrumb, which no BreadcrumbType value matches.
 */
package me.syviria.android.app.server.apiCallControllers.search;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchHit {

    @SerializedName("title")
    @Expose
    String title = "";

    @SerializedName("breadcrumbs")
    @Expose
    List<Breadcrumb> breadcrumbs = new ArrayList<>();

    /**
     * Builds a one-entry breadcrumb list from the title, e.g. "shoes" gives one "saved" breadcrumb
     * titled "shoes".
     */
    public SearchHit(String title) {
        this.title = title;
        this.breadcrumbs = new ArrayList<>();
        Breadcrumb breadcrumb = new Breadcrumb(title);
        this.breadcrumbs.add(breadcrumb);
    }

    public SearchHit() {
    }

    /**
     * Compares the titles, then the breadcrumb counts, then each pair by position, so the same
     * breadcrumbs in a different order are unequal.
     */
    @Override
    public boolean equals(@Nullable Object o) {

        if (o == null) {
            return false;
        }

        if (!(o instanceof SearchHit)) {
            return false;
        }

        SearchHit searchHit = (SearchHit) o;

        if (!searchHit.getTitle().equals(getTitle())) {
            return false;
        }

        if (searchHit.getBreadcrumbs().size() != getBreadcrumbs().size()) {
            return false;
        }

        for (int i = 0; i < searchHit.getBreadcrumbs().size(); i++) {
            if (!searchHit.getBreadcrumbs().get(i).equals(getBreadcrumbs().get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Scans in list order; BRAND matches the first breadcrumb whose type is "brand".
     */
    public Breadcrumb getBreadcrumbByType(BreadcrumbType breadcrumbType) {
        for (Breadcrumb breadcrumb : breadcrumbs) {
            if (breadcrumbType.type.equals(breadcrumb.getType())) {
                return breadcrumb;
            }
        }
        return null;
    }


    /**
     * Same scan as getBreadcrumbByType but returns the seo field; null means no breadcrumb of that
     * type.
     */
    public String getBreadcrumbSeoByType(BreadcrumbType breadcrumbType) {
        for (Breadcrumb breadcrumb : breadcrumbs) {
            if (breadcrumbType.type.equals(breadcrumb.getType())) {
                return breadcrumb.seo;
            }
        }
        return null;
    }

    public List<Breadcrumb> getBreadcrumbs() {
        return breadcrumbs;
    }

    public String getTitle() {
        return title;
    }

    public void setBreadcrumbs(List<Breadcrumb> breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each constant carries the exact type string compared against Breadcrumb.getType().
     */
    public enum BreadcrumbType {
        MASTER_CATEGORY("masterCategory"),
        GROUP("group"),
        CATEGORY("category"),
        BRAND("brand"),
        PRODUCT("product");

        String type;

        BreadcrumbType(String type) {
            this.type = type;
        }
    }
}
