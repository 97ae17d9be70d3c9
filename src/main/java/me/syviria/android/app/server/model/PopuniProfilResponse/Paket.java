/*
 * Gson-parsed package record of limits, flags, a price and a name. Most getters return the parsed
 * value as is, so absent keys give null; only photoLimit and visible have defaults. bonusLimit,
 * photoLimit and description are typed Object, so their runtime type depends on the JSON value and
 * on Gson's mapping for Object fields.
 */
package me.syviria.android.app.server.model.PopuniProfilResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paket {
    @SerializedName("adLimit")
    @Expose
    private Integer adLimit;
    @SerializedName("search")
    @Expose
    private Boolean search;
    @SerializedName("listing")
    @Expose
    private Boolean listing;
    @SerializedName("userType")
    @Expose
    private Integer userType;
    @SerializedName("paidLimit")
    @Expose
    private Integer paidLimit;
    /**
     * As an Object field, with Gson's default settings a JSON number arrives here as a Double, a
     * string as a String and an object as a map, so callers must check the type before casting.
     */
    @SerializedName("bonusLimit")
    @Expose
    private Object bonusLimit;
    @SerializedName("locationLimit")
    @Expose
    private Integer locationLimit;
    @SerializedName("photoLimit")
    @Expose
    private Object photoLimit;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("visible")
    @Expose
    private Boolean visible;

    public Integer getAdLimit() {
        return adLimit;
    }

    public Object getBonusLimit() {
        return bonusLimit;
    }

    public Object getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getListing() {
        return listing;
    }

    public Integer getLocationLimit() {
        return locationLimit;
    }

    public String getName() {
        return name;
    }

    public Integer getPaidLimit() {
        return paidLimit;
    }

    /**
     * A missing photoLimit becomes Integer 0, but a parsed number comes back as whatever Gson
     * produced, by default a Double such as 5.0. A cast to Integer therefore works only for the
     * missing case.
     */
    public Object getPhotoLimit() {
        if (photoLimit == null)
            return new Integer(0);

        return photoLimit;
    }

    public Integer getPrice() {
        return price;
    }

    public Boolean getSearch() {
        return search;
    }

    public Integer getUserType() {
        return userType;
    }

    /**
     * An absent visible counts as true, so a package is hidden only when the JSON sends false
     * explicitly.
     */
    public Boolean getVisible() {
        if (this.visible == null)
            return true;
        return visible;
    }

    public void setAdLimit(Integer adLimit) {
        this.adLimit = adLimit;
    }

    public void setBonusLimit(Object bonusLimit) {
        this.bonusLimit = bonusLimit;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setListing(Boolean listing) {
        this.listing = listing;
    }

    public void setLocationLimit(Integer locationLimit) {
        this.locationLimit = locationLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaidLimit(Integer paidLimit) {
        this.paidLimit = paidLimit;
    }

    public void setPhotoLimit(Object photoLimit) {
        this.photoLimit = photoLimit;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSearch(Boolean search) {
        this.search = search;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
