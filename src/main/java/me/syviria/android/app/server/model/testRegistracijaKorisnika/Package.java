/*
 * Maps one package entry from the user JSON, mixing ints, booleans and Strings with untyped Object
 * fields whose runtime class comes from the JSON. A User holds a list of these. Keys are pinned by
 * @SerializedName, so field renames don't change parsing, and the class has no logic beyond its
 * accessors.
 */
package me.syviria.android.app.server.model.testRegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Package {

    /**
     * The field name differs from the key "id"; callers use getId and setId, so they see the key's
     * name, not the field's.
     */
    @SerializedName("id")
    @Expose
    private int packageid;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Because this is an int, a JSON value of 10 or 10.0 parses, but 9.99 makes Gson reject the
     * whole response.
     */
    @SerializedName("price")
    @Expose
    private int price;
    /**
     * "default" is a Java keyword and can't be a field name, so the key maps to isdefault, which
     * is reached through isDefault() and setDefault().
     */
    @SerializedName("default")
    @Expose
    private boolean isdefault;
    /**
     * The int limits read as 0 when their key is absent, the same as an explicit 0, while the
     * Object-typed photoLimit and locationLimit stay null, so the two groups signal a missing
     * value differently.
     */
    @SerializedName("adLimit")
    @Expose
    private int adLimit;
    @SerializedName("bonusLimit")
    @Expose
    private int bonusLimit;
    @SerializedName("paidLimit")
    @Expose
    private int paidLimit;
    /**
     * Typed Object, so a JSON number such as 10 arrives as Double 10.0, not Integer; a direct
     * (Integer) cast throws ClassCastException, so convert through Number.
     */
    @SerializedName("photoLimit")
    @Expose
    private Object photoLimit;
    @SerializedName("locationOnMap")
    @Expose
    private boolean locationOnMap;
    @SerializedName("expired")
    @Expose
    private boolean expired;
    /**
     * Timestamps are kept as raw strings and are not parsed.
     */
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("locationLimit")
    @Expose
    private Object locationLimit;
    @SerializedName("proAvailable")
    @Expose
    private boolean proAvailable;
    /**
     * search, listing and description are Object, so each may hold a String, a Double, a map or a
     * list, depending on the JSON.
     */
    @SerializedName("search")
    @Expose
    private Object search;
    @SerializedName("visible")
    @Expose
    private boolean visible;
    @SerializedName("listing")
    @Expose
    private Object listing;
    @SerializedName("userType")
    @Expose
    private int userType;
    @SerializedName("description")
    @Expose
    private Object description;
    /**
     * Unlike the boolean flags such as expired and visible, this is kept as a String exactly as
     * received.
     */
    @SerializedName("activated")
    @Expose
    private String activated;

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

    public Object getDescription() {
        return description;
    }

    public int getId() {
        return packageid;
    }

    public Object getListing() {
        return listing;
    }

    public Object getLocationLimit() {
        return locationLimit;
    }

    public String getName() {
        return name;
    }

    public int getPaidLimit() {
        return paidLimit;
    }

    public Object getPhotoLimit() {
        return photoLimit;
    }

    public int getPrice() {
        return price;
    }

    public Object getSearch() {
        return search;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isDefault() {
        return isdefault;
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

    public void setDefault(boolean isdefault) {
        this.isdefault = isdefault;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setId(int packageid) {
        this.packageid = packageid;
    }

    public void setListing(Object listing) {
        this.listing = listing;
    }

    public void setLocationLimit(Object locationLimit) {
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

    public void setPhotoLimit(Object photoLimit) {
        this.photoLimit = photoLimit;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProAvailable(boolean proAvailable) {
        this.proAvailable = proAvailable;
    }

    public void setSearch(Object search) {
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
