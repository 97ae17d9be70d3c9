package me.syviria.android.app.server.model.OglasResponse.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Brands of a category.
 */
public class BrandsResponse {

    @SerializedName("brands")
    @Expose
    private List<Brand> brands;

    /**
     * Copies the list for the cache; the Brand objects are shared, not cloned. A null list gives
     * an empty one.
     */
    public BrandsResponse copy() {
        BrandsResponse copy = new BrandsResponse();
        // A new list each time, so changes to the copy leave the cached one alone. The brands
        // inside are shared.
        copy.brands = brands == null ? new ArrayList<>() : new ArrayList<>(brands);
        return copy;
    }

    public List<Brand> getBrands() {
        // The parsed list itself, possibly null. copy() gives one that is never null.
        return brands;
    }
}
