/*
 * Gson-parsed region with its list of cities. The copy constructor builds a deep copy by passing
 * each City through City's copy constructor, so edits to the copied cities never reach the
 * original. Unlike City, the int fields country and regionId default to 0 when their keys are
 * absent, and regionId is read from the JSON key id.
 */
package me.syviria.android.app.server.model.PopuniProfilResponse;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Region implements Serializable {

    @SerializedName("cities")
    @Expose
    private List<City> cities;
    @SerializedName("country")
    @Expose
    private int country;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("entity")
    @Expose
    private String entity;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("id")
    @Expose
    private int regionId;

    public Region() {
    }

    public Region(Region that) {
        this.country = that.country;
        this.name = that.name;
        this.entity = that.entity;
        this.regionId = that.regionId;
        this.createdAt = that.createdAt;
        this.updatedAt = that.updatedAt;

        // The copy always gets a fresh, non-null list, even when the source list is null; for
        // example, a source with 3 cities gives 3 new City objects in the same order.
        cities = new ArrayList<>();
        if (that.cities != null) {
            for (City city : that.cities) {
                cities.add(new City(city));
            }
        }

    }


    public List<City> getCities() {
        return cities;
    }

    public int getCountry() {
        return country;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEntity() {
        return entity;
    }

    public String getName() {
        return name;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns an empty string for a missing name, while getName still returns null.
     */
    @NonNull
    public String toString() {
        if (name == null) {
            return "";
        }
        return name;
    }
}
