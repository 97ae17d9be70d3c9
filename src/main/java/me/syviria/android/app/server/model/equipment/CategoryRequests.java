package me.syviria.android.app.server.model.equipment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Names a category, for the equipment and the specifications of that category. Its JSON is also
 * the cache key of those calls.
 */
public class CategoryRequests {

    /**
     * An int, so an unset category is sent as 0, and its cache key is built from that 0 as well.
     */
    @SerializedName("category")
    @Expose
    private int category;

    public void setCategory(int category) {
        this.category = category;
    }
}
