/*
 * Wraps one FilterCategories read from the JSON key "category".
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterResponse {
    @SerializedName("category")
    @Expose
    private FilterCategories category;

    /**
     * Builds a new response whose category is a FilterCategories copy, or null when this one has
     * none; the copy is shallow, so its lists stay shared with this response.
     */
    public FilterResponse copy() {
        FilterResponse copy = new FilterResponse();
        copy.category = category == null ? null : new FilterCategories(category);
        return copy;
    }

    public FilterCategories getCategory() {
        return category;
    }

    public void setCategory(FilterCategories category) {
        this.category = category;
    }
}
