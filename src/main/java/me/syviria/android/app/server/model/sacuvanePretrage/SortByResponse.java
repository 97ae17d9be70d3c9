/*
 * Serializable Gson model of sort settings; SacuvanaPretraga uses it for its sortBy field. It has
 * the same by and order strings as SortBy, but specification is parsed as a whole Specification
 * object instead of an Integer.
 */
package me.syviria.android.app.server.model.sacuvanePretrage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.syviria.android.app.server.model.OglasResponse.list.Specification;

public class SortByResponse implements Serializable {

    @SerializedName("by")
    @Expose
    private String by;
    @SerializedName("order")
    @Expose
    private String order;
    /**
     * The JSON under specification must be an object for this field, because Gson cannot map a
     * bare number, the shape SortBy accepts, onto Specification.
     */
    @SerializedName("specification")
    @Expose
    private Specification specification;

    public String getBy() {
        return by;
    }

    public String getOrder() {
        return order;
    }

    public Specification getSpecification() {
        return specification;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSpecification(Specification specification) {
        this.specification = specification;
    }

}
