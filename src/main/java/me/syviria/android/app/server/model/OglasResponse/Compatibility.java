/*
 * Holds a compatibility entry in flat form, with product, brand and category as int ids and the
 * year as text, mapped to JSON keys by Gson. A missing id reads as 0, not null.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Compatibility  implements Serializable {

    @SerializedName("product")
    @Expose
    private int product;
    @SerializedName("brand")
    @Expose
    private int brand;
    @SerializedName("category")
    @Expose
    private int category;
    @SerializedName("year")
    @Expose
    private String year;
    /**
     * Public and boxed, so code may set it without the setter, and it stays null rather than false
     * when the JSON omits the key.
     */
    @SerializedName("universal")
    @Expose
    public Boolean universal;

    public Compatibility() {
    }

    public int getBrand() {
        return brand;
    }

    public int getCategory() {
        return category;
    }

    public int getProduct() {
        return product;
    }

    public Boolean getUniversal() {
        return universal;
    }

    public String getYear() {
        return year;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public void setUniversal(Boolean universal) {
        this.universal = universal;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
