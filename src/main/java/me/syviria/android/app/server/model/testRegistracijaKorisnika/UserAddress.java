/*
 * Maps one address entry from User's userAddresses: an id, a nested Country object, location and
 * street values, from/to values per day group, and one boolean flag, all filled by Gson. Except
 * for the id, country and that flag, every field is Object, so its runtime type follows the JSON.
 */
package me.syviria.android.app.server.model.testRegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAddress {

    /**
     * The field useradresid serves key "id" through getId and setId.
     */
    @SerializedName("id")
    @Expose
    private int useradresid;
    /**
     * Gson builds a Country from the nested object; a null or missing value leaves it null, so
     * check before reading it.
     */
    @SerializedName("country")
    @Expose
    private Country country;
    @SerializedName("street")
    @Expose
    private Object street;
    @SerializedName("zip")
    @Expose
    private Object zip;
    /**
     * Typed Object, so a numeric 12.5 arrives as Double while a quoted "12.5" arrives as String;
     * code reading coordinates must handle both.
     */
    @SerializedName("lon")
    @Expose
    private Object lon;
    @SerializedName("lat")
    @Expose
    private Object lat;
    /**
     * Each From/To pair is a separate Object field; nothing checks that both are set or how they
     * relate.
     */
    @SerializedName("monfriTo")
    @Expose
    private Object monfriTo;
    @SerializedName("sundayFrom")
    @Expose
    private Object sundayFrom;
    @SerializedName("monfriFrom")
    @Expose
    private Object monfriFrom;
    @SerializedName("saturdayTo")
    @Expose
    private Object saturdayTo;
    @SerializedName("saturdayFrom")
    @Expose
    private Object saturdayFrom;
    @SerializedName("sundayTo")
    @Expose
    private Object sundayTo;
    /**
     * The JSON key "sviOglasi" feeds the field main and isMain()/setMain(), so searching the JSON
     * for "main" won't find it, and renaming the field leaves the key unchanged.
     */
    @SerializedName("sviOglasi")
    @Expose
    private boolean main;

    public Country getCountry() {
        return country;
    }

    public int getId() {
        return useradresid;
    }

    public Object getLat() {
        return lat;
    }

    public Object getLon() {
        return lon;
    }

    public Object getMonfriFrom() {
        return monfriFrom;
    }

    public Object getMonfriTo() {
        return monfriTo;
    }

    public Object getSaturdayFrom() {
        return saturdayFrom;
    }

    public Object getSaturdayTo() {
        return saturdayTo;
    }

    public Object getStreet() {
        return street;
    }

    public Object getSundayFrom() {
        return sundayFrom;
    }

    public Object getSundayTo() {
        return sundayTo;
    }

    public Object getZip() {
        return zip;
    }

    public boolean isMain() {
        return main;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setId(int useradresid) {
        this.useradresid = useradresid;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    public void setLon(Object lon) {
        this.lon = lon;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setMonfriFrom(Object monfriFrom) {
        this.monfriFrom = monfriFrom;
    }

    public void setMonfriTo(Object monfriTo) {
        this.monfriTo = monfriTo;
    }

    public void setSaturdayFrom(Object saturdayFrom) {
        this.saturdayFrom = saturdayFrom;
    }

    public void setSaturdayTo(Object saturdayTo) {
        this.saturdayTo = saturdayTo;
    }

    public void setStreet(Object street) {
        this.street = street;
    }

    public void setSundayFrom(Object sundayFrom) {
        this.sundayFrom = sundayFrom;
    }

    public void setSundayTo(Object sundayTo) {
        this.sundayTo = sundayTo;
    }

    public void setZip(Object zip) {
        this.zip = zip;
    }
}
