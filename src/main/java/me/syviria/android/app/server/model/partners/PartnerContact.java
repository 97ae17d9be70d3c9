/*
 * Holds one partner contact point: country, region, city and location objects taken from other
 * model classes, latitude and longitude, a street address, a phone list and a list of WorkTime
 * opening periods. Gson fills the fields by their annotated keys. Every field is a reference type,
 * so any absent key leaves its field null.
 */
package me.syviria.android.app.server.model.partners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;

public class PartnerContact implements Serializable {
    @SerializedName("country")
    @Expose
    Drzava country;
    @SerializedName("city")
    @Expose
    City city;
    /**
     * Region, City and Lokacija are reused from the profile model, so changes to those classes
     * also change how contacts parse.
     */
    @SerializedName("region")
    @Expose
    Region region;
    @SerializedName("location")
    @Expose
    Lokacija location;
    /**
     * This is a boxed Double, so a contact without coordinates gives null rather than 0.0. Check
     * both lat and lon for null before computing with them, because unboxing null throws a
     * NullPointerException.
     */
    @SerializedName("lat")
    @Expose
    Double lat;
    @SerializedName("lon")
    @Expose
    Double lon;
    @SerializedName("address")
    @Expose
    String address;
    /**
     * These are the contact's own numbers, read from "phones" and separate from Partner's "phone"
     * list.
     */
    @SerializedName("phones")
    @Expose
    List<String> phones;
    /**
     * Entries are kept exactly as sent; this class neither orders nor checks them.
     */
    @SerializedName("workTime")
    @Expose
    List<WorkTime> workTime;

    public PartnerContact() {
    }

    public String getAddress() {
        return address;
    }

    public City getCity() {
        return city;
    }

    public Drzava getCountry() {
        return country;
    }

    public Double getLat() {
        return lat;
    }

    public Lokacija getLocation() {
        return location;
    }

    public Double getLon() {
        return lon;
    }

    public List<String> getPhones() {
        return phones;
    }

    public Region getRegion() {
        return region;
    }

    public List<WorkTime> getWorkTime() {
        return workTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setCountry(Drzava country) {
        this.country = country;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLocation(Lokacija location) {
        this.location = location;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setWorkTime(List<WorkTime> workTime) {
        this.workTime = workTime;
    }
}
