/*
 * Gson-parsed location record. Like toString, getId and getName turn a missing id or name into 0
 * or an empty string, while city and the timestamps are returned as parsed and may be null.
 */
package me.syviria.android.app.server.model.PopuniProfilResponse;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lokacija implements Serializable {
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * priority and bold are package-private with no accessors here, so only code in this package
     * reads them. bold is a primitive, so it stays false when the key is absent.
     */
    @SerializedName("priority")
    @Expose
    String priority;

    @SerializedName("bold")
    @Expose
    boolean bold;

    @SerializedName("city")
    @Expose
    private Integer city;


    public Integer getCity() {
        return city;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns Integer but never null: a missing id becomes 0.
     */
    public Integer getId() {
        if(id == null)
            return 0;
        return id;
    }

    public String getName() {
        if (name == null)
            return "";

        return name;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @NonNull
    public String toString() {
        if (name == null)
            return "";

        return name;
    }
}
