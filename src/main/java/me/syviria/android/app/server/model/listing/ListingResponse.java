/*
 * Gson fills the list from the reply's "listings" key; no other code sets it.
 */
package me.syviria.android.app.server.model.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every listing package the server offers.
 */
public class ListingResponse {

    @SerializedName("listings")
    @Expose
    private List<Listing> listings;

    /**
     * Null when that key is absent.
     */
    public List<Listing> getListings() {
        return listings;
    }
}
