package me.syviria.android.app.server.model.pretraga;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.prodavnice.ServiceType;

/**
 * Service types of a service, optionally narrowed to a category.
 */
public class ServiceTypeResponse {

    @SerializedName("serviceTypes")
    @Expose
    private List<ServiceType> serviceTypes;

    /**
     * Shallow copy for the cache: a new list holding the same ServiceType objects. A null list
     * becomes an empty one.
     */
    public ServiceTypeResponse copy() {
        ServiceTypeResponse serviceTypeResponse = new ServiceTypeResponse();
        // Only the list is new. Adding or removing in one list leaves the other unchanged, but the
        // ServiceType objects are shared.
        serviceTypeResponse.serviceTypes = serviceTypes == null ? new ArrayList<>() : new ArrayList<>(serviceTypes);
        return serviceTypeResponse;
    }

    /**
     * Returns the parsed list itself, null when "serviceTypes" was absent.
     */
    public List<ServiceType> getServiceTypes() {
        return serviceTypes;
    }
}
