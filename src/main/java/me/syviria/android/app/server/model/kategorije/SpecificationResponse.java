package me.syviria.android.app.server.model.kategorije;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Specification;

/**
 * Every specification the server knows, for all categories.
 */
public class SpecificationResponse {

    @SerializedName("specifications")
    @Expose
    private List<Specification> specifications;

    /**
     * Shallow copy for the cache: a new list holding the same Specification objects. A null list
     * becomes an empty one.
     */
    public SpecificationResponse copy() {
        SpecificationResponse specificationResponse = new SpecificationResponse();
        specificationResponse.specifications = specifications == null ? new ArrayList<>() : new ArrayList<>(specifications);
        return specificationResponse;
    }

    /**
     * Returns the parsed list itself, null when "specifications" was absent. Copies share the
     * elements, so a change to one Specification shows in all.
     */
    public List<Specification> getSpecifications() {
        return specifications;
    }
}
