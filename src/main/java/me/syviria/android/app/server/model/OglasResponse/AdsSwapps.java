/*
 * Carries one swap record of an ad as parsed from JSON by Gson. It holds the numeric ids of the
 * record and its ad, the service and service type it belongs to, the brand, category and product
 * involved, and two specifications with two values. All access goes through plain accessors that
 * store and return references unchanged. The class is Serializable so the whole record can be
 * written with Java serialization.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;

/**
 * Java serialization walks every non-null reference field, so each object held here (Service,
 * ServiceType, Brand, Category, Product, Specification) must itself be Serializable, or writing
 * the record throws NotSerializableException; Category is.
 */
public class AdsSwapps implements Serializable {

    /**
     * Primitive ids read as 0 when the JSON omits the key, so a stored 0 cannot be told apart from
     * a missing value.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("ads")
    @Expose
    private int ads;
    @SerializedName("service")
    @Expose
    private Service service;
    @SerializedName("serviceType")
    @Expose
    private ServiceType serviceType;
    /**
     * Timestamps are kept as raw strings and nothing here parses them.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("brand")
    @Expose
    private Brand brand;

    @SerializedName("category")
    @Expose
    private Category category;

    @SerializedName("product")
    @Expose
    private Product product;

    /**
     * Package-private, unlike the other fields, so classes in this package can reach both
     * specifications without the getters.
     */
    @SerializedName("specification1")
    @Expose
    Specification specification1;

    @SerializedName("specification2")
    @Expose
    Specification specification2;

    /**
     * Typed as Object, so with Gson's default handling the value takes whatever JSON shape
     * arrives: a string becomes String, a number becomes Double (5 reads as 5.0), true becomes
     * Boolean and an object becomes a map, and callers must check the type before casting.
     */
    @SerializedName("specificationValue1")
    @Expose
    private Object specificationValue1;

    @SerializedName("specificationValue2")
    @Expose
    private Object specificationValue2;

    public AdsSwapps() {
    }

    public int getAds() {
        return ads;
    }

    public Brand getBrand() {
        return brand;
    }

    public Category getCategory() {
        return category;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public Service getService() {
        return service;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public Specification getSpecification1() {
        return specification1;
    }

    public Specification getSpecification2() {
        return specification2;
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

    public void setAds(int ads) {
        this.ads = ads;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setSpecification1(Specification specification1) {
        this.specification1 = specification1;
    }

    public void setSpecification2(Specification specification2) {
        this.specification2 = specification2;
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
