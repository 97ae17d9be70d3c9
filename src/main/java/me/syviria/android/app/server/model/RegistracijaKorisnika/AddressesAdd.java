/*
 * Holds one address entry, with map coordinates, numeric ids for place and region, and from/to
 * strings for weekdays, Saturday and Sunday, which Gson binds to JSON through the @SerializedName
 * keys. Numeric and flag fields are boxed, so a key missing from incoming JSON stays null rather
 * than 0 or false. With Gson's default settings, null fields are left out when it writes JSON.
 * RegistrujSeRequest uses this type for both its addressesAdd and addressesUpdate lists.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressesAdd {

    @SerializedName("city")
    @Expose
    private Integer city;
    @SerializedName("country")
    @Expose
    private Integer country;
    @SerializedName("id")
    @Expose
    private Integer idAddress;
    /**
     * Coordinates are boxed Float and their getters return them boxed, so a missing lat or lon
     * reaches the caller as null, not 0.0.
     */
    @SerializedName("lat")
    @Expose
    private Float lat;
    @SerializedName("location")
    @Expose
    private Integer location;
    @SerializedName("lon")
    @Expose
    private Float lon;
    /**
     * The JSON key "sviOglasi" is bound to the field main, so isMain and setMain read and write
     * that key, not one called "main".
     */
    @SerializedName("sviOglasi")
    @Expose
    private Boolean main;
    /**
     * All from/to hours are kept as raw strings; nothing here parses them, checks their format, or
     * checks that from comes before to.
     */
    @SerializedName("monfriFrom")
    @Expose
    private String monfriFrom;
    @SerializedName("monfriTo")
    @Expose
    private String monfriTo;
    @SerializedName("region")
    @Expose
    private Integer region;
    @SerializedName("saturdayFrom")
    @Expose
    private String saturdayFrom;
    @SerializedName("saturdayTo")
    @Expose
    private String saturdayTo;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("sundayFrom")
    @Expose
    private String sundayFrom;
    @SerializedName("sundayTo")
    @Expose
    private String sundayTo;
    @SerializedName("zip")
    @Expose
    private String zip;

    /**
     * Unboxes the Integer field, so city must have been set or deserialized first; a null city
     * throws NullPointerException here, as do getCountry, getIdAddress, getLocation and getRegion.
     */
    public int getCity() {
        return city;
    }

    public int getCountry() {
        return country;
    }

    public int getIdAddress() {
        return idAddress;
    }

    public Float getLat() {
        return lat;
    }

    public int getLocation() {
        return location;
    }

    public Float getLon() {
        return lon;
    }

    public String getMonfriFrom() {
        return monfriFrom;
    }

    public String getMonfriTo() {
        return monfriTo;
    }

    public int getRegion() {
        return region;
    }

    public String getSaturdayFrom() {
        return saturdayFrom;
    }

    public String getSaturdayTo() {
        return saturdayTo;
    }

    public String getStreet() {
        return street;
    }

    public String getSundayFrom() {
        return sundayFrom;
    }

    public String getSundayTo() {
        return sundayTo;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Unboxes main, so it throws NullPointerException when the "sviOglasi" key was absent and
     * setMain was never called.
     */
    public boolean isMain() {
        return main;
    }

    /**
     * The int argument is boxed on assignment, so once a setter has been called the field is
     * non-null and its getter can unbox it.
     */
    public void setCity(int city) {
        this.city = city;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setIdAddress(int idAddress) {
        this.idAddress = idAddress;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setMonfriFrom(String monfriFrom) {
        this.monfriFrom = monfriFrom;
    }

    public void setMonfriTo(String monfriTo) {
        this.monfriTo = monfriTo;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setSaturdayFrom(String saturdayFrom) {
        this.saturdayFrom = saturdayFrom;
    }

    public void setSaturdayTo(String saturdayTo) {
        this.saturdayTo = saturdayTo;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSundayFrom(String sundayFrom) {
        this.sundayFrom = sundayFrom;
    }

    public void setSundayTo(String sundayTo) {
        this.sundayTo = sundayTo;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
