/*
 * Gson-mapped description of one swap entry. It holds its own id, the category, ads, brand and
 * product ids it refers to, two specification values, and creation and update times. Every numeric
 * field is a boxed Integer with an Integer getter, so absent JSON keys come back as null and no
 * getter here unboxes.
 */
package me.syviria.android.app.server.model.pretraga;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwappRequest {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("category")
    @Expose
    private Integer category;
    @SerializedName("ads")
    @Expose
    private Integer ads;
    @SerializedName("brand")
    @Expose
    private Integer brand;
    @SerializedName("product")
    @Expose
    private Integer product;
    /**
     * Typed Object, so Gson fills it as a String, Double, Boolean, list or map depending on the
     * JSON value, and readers must check the runtime type before use.
     */
    @SerializedName("specificationValue1")
    @Expose
    private Object specificationValue1;
    @SerializedName("specificationValue2")
    @Expose
    private Object specificationValue2;
    /**
     * Kept as raw Strings, with no date parsing.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public Integer getAds() {
        return ads;
    }

    public Integer getBrand() {
        return brand;
    }

    public Integer getCategory() {
        return category;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public Integer getProduct() {
        return product;
    }

    public Object getSpecificationValue1() {
        return specificationValue1;
    }

    public Object getSpecificationValue2() {
        return specificationValue2;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAds(Integer ads) {
        this.ads = ads;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public void setSpecificationValue1(Object specificationValue1) {
        this.specificationValue1 = specificationValue1;
    }

    public void setSpecificationValue2(Object specificationValue2) {
        this.specificationValue2 = specificationValue2;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
