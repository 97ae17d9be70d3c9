/*
 * Gson model of a country, which can itself list child countries under countries. compareTo orders
 * by id, numerically when both ids parse as integers and by string order otherwise; getName and
 * toString return an empty string instead of null.
 */
package me.syviria.android.app.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Drzava implements Comparable<Drzava>, Serializable {
    @SerializedName("abr")
    @Expose
    private String abrCode;
    /**
     * Nested list of the same type, so countries can form a tree; null when the key is absent.
     */
    @SerializedName("countries")
    @Expose
    private List<Drzava> countries;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("dial")
    @Expose
    private String dialCode;
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("parent")
    @Expose
    private String parent;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public boolean isParent = false;

    @Override
    public int compareTo(Drzava drzava) {
        // For ids 2 and 10 this puts 2 first; if either id fails to parse, as with AB, the
        // fallback compares strings, where 10 comes before 2.
        try {
            return Integer.compare(Integer.parseInt(id), Integer.parseInt(drzava.id));
        } catch (Exception e) {
            return id.compareTo(drzava.id);
        }
    }

    public String getAbrCode() {
        return abrCode;
    }

    public List<Drzava> getCountries() {
        return countries;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getDomain() {
        return domain;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getParent() {
        return parent;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAbrCode(String abrCode) {
        this.abrCode = abrCode;
    }

    public void setCountries(List<Drzava> countries) {
        this.countries = countries;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @NonNull
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
