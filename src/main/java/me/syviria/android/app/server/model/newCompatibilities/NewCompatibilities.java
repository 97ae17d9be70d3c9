/*
 * Top of the compatibility tree: a category string and the brands under it, with each brand
 * holding its products. Every class in the tree implements Serializable, so the whole object can
 * be passed as one Serializable value, as long as the lists inside it are serializable too.
 */
package me.syviria.android.app.server.model.newCompatibilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class NewCompatibilities implements Serializable {

    /**
     * Null, not empty, when the "brands" key is absent.
     */
    @SerializedName("brands")
    @Expose
    private List<CompatibilityBrand> brands;
    @SerializedName("category")
    @Expose
    private String category;

    public List<CompatibilityBrand> getBrands() {
        return brands;
    }

    public String getCategory() {
        return category;
    }

    public void setBrands(List<CompatibilityBrand> brands) {
        this.brands = brands;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
