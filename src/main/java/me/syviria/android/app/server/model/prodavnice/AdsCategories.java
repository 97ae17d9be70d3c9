/*
 * Gson-mapped pair of a count and a list of Category entries under the JSON keys "count" and
 * "categories"; both stay null when their key is missing.
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs every Category in the list to be Serializable.
 */
public class AdsCategories implements Serializable {

    @SerializedName("count")
    @Expose
    private Integer count;
    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;
}
