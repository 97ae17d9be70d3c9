/*
 * Gson-parsed city record whose getters for id, region and name replace a missing value with 0 or
 * an empty string, and whose toString returns that name. Region's copy constructor duplicates each
 * city through the copy constructor here.
 */
package me.syviria.android.app.server.model.PopuniProfilResponse;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class City implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;
    @Expose
    @SerializedName("region")
    private Integer region;
    @Expose
    @SerializedName("country")
    private Integer country;

    private String regionLocalHeader;

    public City() {

    }

    /**
     * Copies field by field. Every field is a String or an Integer, both immutable, so the copy
     * shares no mutable state with the original.
     */
    public City(City that) {

        this.name = that.name;
        this.id = that.id;
        this.createdAt = that.createdAt;
        this.updatedAt = that.updatedAt;
        this.region = that.region;
        this.country = that.country;
        this.regionLocalHeader = that.regionLocalHeader;
    }

    /**
     * Unlike getId and getRegion there is no fallback here: country must be non-null, since it is
     * unboxed directly.
     */
    public int getCountry() {
        return country;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        if (id == null)
            return 0;

        return id;
    }

    public String getName() {
        if (name == null)
            return "";
        return name;
    }

    public int getRegion() {
        if (region == null)
            return 0;
        return region;
    }

    public String getRegionLocalHeader() {
        return regionLocalHeader;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setRegionLocalHeader(String regionLocalHeader) {
        this.regionLocalHeader = regionLocalHeader;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @NonNull
    public String toString() {
        return getName();
    }


}
