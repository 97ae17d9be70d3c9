package me.syviria.android.app.server.model.OglasResponse.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Wrapper of one listing package in the listings of an ad form field. The forms expect three of
 * them in order: free, promo five and promo ten.
 */
public class ListingRoot implements Serializable {

    @SerializedName("listing")
    @Expose
    private Listing listing;

    /**
     * Null when the entry has no "listing" key.
     */
    public Listing getListing() {
        return listing;
    }
}
