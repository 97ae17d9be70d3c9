/*
 * Gson-mapped pair of a count and a list of Service entries, read from the JSON keys "count" and
 * "services"; absent keys leave the fields null.
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also needs each Service in the list to be Serializable.
 */
public class AdsServices implements Serializable {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("services")
    @Expose
    private List<Service> services = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

}
