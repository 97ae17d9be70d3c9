/*
 * Gson-mapped list response that pairs a count with the items, each read as an OglasPaidFree.
 */
package me.syviria.android.app.server.model.garage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;

public class GarageItemsResponse {

    /**
     * Taken as sent; nothing here checks it against the size of items.
     */
    @SerializedName("count")
    @Expose
    private int count;

    /**
     * Stays null when the JSON has no "items" key, so callers check for null before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<OglasPaidFree> items = null;

    public int getCount() {
        return count;
    }

    public List<OglasPaidFree> getItems() {
        return items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<OglasPaidFree> items) {
        this.items = items;
    }
}
