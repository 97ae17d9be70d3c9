/*
 * Serializable description of a package, with its name, price, limits, flags and timestamps, bound
 * to JSON keys by Gson. Every field is read and written through a plain getter and setter with no
 * checks or derived values. The "id" and "default" keys map to fields with other names, so code
 * that deals with those keys must go through getId/setId and isDefault/setDefault.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * All fields are String, int or boolean, so Java serialization can write an instance whole.
 */
public class Package implements Serializable {

    /**
     * activated, createdAt and updatedAt are kept as raw strings; nothing here parses them, so any
     * date comparison needs the caller to parse them first.
     */
    @SerializedName("activated")
    @Expose
    private String activated;
    /**
     * The int limits and price are primitives; a key missing from the JSON leaves them at 0, which
     * cannot be told apart from an explicit zero.
     */
    @SerializedName("adLimit")
    @Expose
    private int adLimit;
    @SerializedName("bonusLimit")
    @Expose
    private int bonusLimit;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Flags such as expired, locationOnMap, proAvailable and visible are primitive, so an absent
     * key reads as false.
     */
    @SerializedName("expired")
    @Expose
    private boolean expired;
    /**
     * The JSON key "id" is stored in packageId but exposed as getId and setId.
     */
    @SerializedName("id")
    @Expose
    private int packageId;
    @SerializedName("listing")
    @Expose
    private String listing;
    /**
     * locationLimit and photoLimit are strings, while adLimit, bonusLimit and paidLimit are ints.
     * These two cannot be compared numerically without parsing, and a null means the key was
     * absent.
     */
    @SerializedName("locationLimit")
    @Expose
    private String locationLimit;
    @SerializedName("locationOnMap")
    @Expose
    private boolean locationOnMap;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("paidLimit")
    @Expose
    private int paidLimit;
    @SerializedName("photoLimit")
    @Expose
    private String photoLimit;
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("proAvailable")
    @Expose
    private boolean proAvailable;
    @SerializedName("search")
    @Expose
    private String search;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * userType is kept as a bare int; this class does not map it to any named kinds.
     */
    @SerializedName("userType")
    @Expose
    private int userType;
    @SerializedName("visible")
    @Expose
    private boolean visible;
    /**
     * default is a reserved word in Java, so the "default" key is bound to the field _default and
     * accessed through isDefault and setDefault.
     */
    @SerializedName("default")
    @Expose
    private boolean _default;

    public String getActivated() {
        return activated;
    }

    public int getAdLimit() {
        return adLimit;
    }

    public int getBonusLimit() {
        return bonusLimit;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return packageId;
    }

    public String getListing() {
        return listing;
    }

    public String getLocationLimit() {
        return locationLimit;
    }

    public String getName() {
        return name;
    }

    public int getPaidLimit() {
        return paidLimit;
    }

    public String getPhotoLimit() {
        return photoLimit;
    }

    public int getPrice() {
        return price;
    }

    public String getSearch() {
        return search;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isDefault() {
        return _default;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isLocationOnMap() {
        return locationOnMap;
    }

    public boolean isProAvailable() {
        return proAvailable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setActivated(String activated) {
        this.activated = activated;
    }

    public void setAdLimit(int adLimit) {
        this.adLimit = adLimit;
    }

    public void setBonusLimit(int bonusLimit) {
        this.bonusLimit = bonusLimit;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDefault(boolean _default) {
        this._default = _default;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setId(int packageId) {
        this.packageId = packageId;
    }

    public void setListing(String listing) {
        this.listing = listing;
    }

    public void setLocationLimit(String locationLimit) {
        this.locationLimit = locationLimit;
    }

    public void setLocationOnMap(boolean locationOnMap) {
        this.locationOnMap = locationOnMap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaidLimit(int paidLimit) {
        this.paidLimit = paidLimit;
    }

    public void setPhotoLimit(String photoLimit) {
        this.photoLimit = photoLimit;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProAvailable(boolean proAvailable) {
        this.proAvailable = proAvailable;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
