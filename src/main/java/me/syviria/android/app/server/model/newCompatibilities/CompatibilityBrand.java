/*
 * Describes one brand in a compatibility listing: its logo, name, years and the products under it.
 * Gson reads it from JSON, and it is Serializable so it can travel inside NewCompatibilities.
 */
package me.syviria.android.app.server.model.newCompatibilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompatibilityBrand implements Serializable {

    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("products")
    @Expose
    private List<CompatibilityProduct> products;
    @SerializedName("years")
    @Expose
    private List<String> years;

    public boolean areProductsShown = false;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public List<CompatibilityProduct> getProducts() {
        return products;
    }

    public List<String> getYears() {
        return years;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProducts(List<CompatibilityProduct> products) {
        this.products = products;
    }

    public void setYears(List<String> years) {
        this.years = years;
    }
}
