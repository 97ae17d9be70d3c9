package me.syviria.android.app.server.model.pretraga;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.prodavnice.Service;

/**
 * Services of a category.
 */
public class ServiceResponse {

    @SerializedName("services")
    @Expose
    private List<Service> services;

    /**
     * Shallow copy for the cache: a new list holding the same Service objects. A null list becomes
     * an empty one.
     */
    public ServiceResponse copy() {
        ServiceResponse serviceResponse = new ServiceResponse();
        // The Service objects are shared, so a categoryId set on one also shows in the cached
        // copy.
        serviceResponse.services = services == null ? new ArrayList<>() : new ArrayList<>(services);
        return serviceResponse;
    }

    /**
     * Returns the parsed list itself, null when "services" is absent.
     */
    public List<Service> getServices() {
        return services;
    }
}
