/*
 * Holds one compatibility entry of an ad as nested objects (the product, brand and category it
 * fits, plus a list of years). Gson fills it from JSON using the keys given in @SerializedName,
 * and it is read back through plain getters and setters.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;

public class AdCompatibility {
    @SerializedName("product")
    @Expose
    Product product;

    @SerializedName("brand")
    @Expose
    Brand brand;

    @SerializedName("category")
    @Expose
    Category category;

    /**
     * Stays null when the JSON lacks the key, while an empty array gives an empty list.
     */
    @SerializedName("years")
    @Expose
    List<Integer> years;

    public AdCompatibility() {
    }

    public Brand getBrand() {
        return brand;
    }

    public Category getCategory() {
        return category;
    }

    public Product getProduct() {
        return product;
    }

    public List<Integer> getYears() {
        return years;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setYears(List<Integer> years) {
        this.years = years;
    }
}
