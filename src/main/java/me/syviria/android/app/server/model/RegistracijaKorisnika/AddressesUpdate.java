/*
 * Holds an address entry with the same JSON keys as AddressesAdd but primitive int, float and
 * boolean fields, so Gson always writes every numeric and flag field, as 0, 0.0 or false when
 * nothing was set. A key missing from incoming JSON leaves the Java default in place rather than
 * null, so no getter can fail on unboxing. The identifier is read and written through getId and
 * setId over the "id" key.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressesUpdate {

    @SerializedName("city")
    @Expose
    private int city;
    @SerializedName("country")
    @Expose
    private int country;
    /**
     * Unlike AddressesAdd, an unset id is not omitted but written out as "id": 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * lat and lon are primitive floats, so a missing coordinate cannot be told apart from a real
     * 0.0.
     */
    @SerializedName("lat")
    @Expose
    private float lat;
    @SerializedName("location")
    @Expose
    private int location;
    @SerializedName("lon")
    @Expose
    private float lon;
    /**
     * The key "sviOglasi" is bound to main here as well; because the field is primitive, an unset
     * flag is sent as false.
     */
    @SerializedName("sviOglasi")
    @Expose
    private boolean main;
    /**
     * Same "monfriFrom" and "monfriTo" keys as AddressesAdd.
     */
    @SerializedName("monfriFrom")
    @Expose
    private String monfriFrom;
    @SerializedName("monfriTo")
    @Expose
    private String monfriTo;
    @SerializedName("region")
    @Expose
    private int region;
    /**
     * Saturday and Sunday hours, like the weekday pair, are unparsed strings that may be null;
     * under Gson's default settings a null string is left out of the output.
     */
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

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public String getMonfriFrom() {
        return monfriFrom;
    }

    public void setMonfriFrom(String monfriFrom) {
        this.monfriFrom = monfriFrom;
    }

    public String getMonfriTo() {
        return monfriTo;
    }

    public void setMonfriTo(String monfriTo) {
        this.monfriTo = monfriTo;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public String getSaturdayFrom() {
        return saturdayFrom;
    }

    public void setSaturdayFrom(String saturdayFrom) {
        this.saturdayFrom = saturdayFrom;
    }

    public String getSaturdayTo() {
        return saturdayTo;
    }

    public void setSaturdayTo(String saturdayTo) {
        this.saturdayTo = saturdayTo;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSundayFrom() {
        return sundayFrom;
    }

    public void setSundayFrom(String sundayFrom) {
        this.sundayFrom = sundayFrom;
    }

    public String getSundayTo() {
        return sundayTo;
    }

    public void setSundayTo(String sundayTo) {
        this.sundayTo = sundayTo;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
