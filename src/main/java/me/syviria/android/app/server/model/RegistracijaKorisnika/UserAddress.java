/*
 * Read-only address model. Gson fills it, and the getters return the values as received, with no
 * parsing of the hours or the coordinates.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;

/**
 * One saved address of a user, with its country, city and location as objects. Opening hours are
 * raw strings such as "08:00", and the coordinates are boxed, so they are null when not set.
 */
public class UserAddress implements Serializable {

    /**
     * A primitive int, so an address without an "id" key reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int adressessId;
    @SerializedName("country")
    @Expose
    private Country country;
    @SerializedName("city")
    @Expose
    private City city;
    @SerializedName("location")
    @Expose
    private Lokacija location;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("zip")
    @Expose
    private String zip;
    /**
     * lat and lon can each be null on their own, so callers must check both before unboxing or
     * using them as a point.
     */
    @SerializedName("lat")
    @Expose
    private Float lat;
    @SerializedName("lon")
    @Expose
    private Float lon;
    /**
     * Each day has a From/To string pair. Either side may be null, and nothing here checks that
     * From comes before To, for example "08:00" to "16:00".
     */
    @SerializedName("monfriFrom")
    @Expose
    private String monfriFrom;
    @SerializedName("monfriTo")
    @Expose
    private String monfriTo;
    @SerializedName("saturdayFrom")
    @Expose
    private String saturdayFrom;
    @SerializedName("saturdayTo")
    @Expose
    private String saturdayTo;
    @SerializedName("sundayFrom")
    @Expose
    private String sundayFrom;
    @SerializedName("sundayTo")
    @Expose
    private String sundayTo;
    /**
     * The JSON key "sviOglasi" fills main, as in AddressesAdd; it marks the main address.
     */
    @SerializedName("sviOglasi")
    @Expose
    private boolean main;

    public int getAdressessId() {
        return adressessId;
    }

    public City getCity() {
        return city;
    }

    public Country getCountry() {
        return country;
    }

    public Float getLat() {
        return lat;
    }

    public Lokacija getLocation() {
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
     * Returns false when the JSON had no "sviOglasi" key, because the field is a primitive
     * boolean.
     */
    public boolean isMain() {
        return main;
    }
}
