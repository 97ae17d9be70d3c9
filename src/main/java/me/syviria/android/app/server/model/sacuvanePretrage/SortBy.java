/*
 * Serializable Gson model of a sort setting made of by and order strings plus an Integer
 * specification, each under the JSON key of the same name.
 */
package me.syviria.android.app.server.model.sacuvanePretrage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SortBy implements Serializable {

    @SerializedName("by")
    @Expose
    private String by;
    @SerializedName("order")
    @Expose
    private String order;
    /**
     * Holds a plain Integer rather than the Specification object that SortByResponse uses; it is
     * null when the key is absent.
     */
    @SerializedName("specification")
    @Expose
    private Integer specification;

    public String getBy() {
        return by;
    }

    public String getOrder() {
        return order;
    }

    public Integer getSpecification() {
        return specification;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSpecification(Integer specification) {
        this.specification = specification;
    }

}
