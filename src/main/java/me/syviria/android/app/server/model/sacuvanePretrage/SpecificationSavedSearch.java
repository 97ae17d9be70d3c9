/*
 * Serializable Gson model of one specification filter inside a saved search, linked back to that
 * search by the int savedSearch. A filter can carry a Range, a single value of any JSON type, or a
 * list of string values. Nothing here requires that only one of them is set.
 */
package me.syviria.android.app.server.model.sacuvanePretrage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Specification;

public class SpecificationSavedSearch implements Serializable {

    /**
     * The key id is mapped to a whole Specification object rather than an integer, so the JSON
     * must supply an object there.
     */
    @SerializedName("id")
    @Expose
    private Specification specification;
    @SerializedName("range")
    @Expose
    private Range range;
    /**
     * Declared as Object, so Gson chooses the Java type from the JSON: numbers become Double,
     * strings become String, objects become maps and arrays become lists.
     */
    @SerializedName("value")
    @Expose
    private Object value;
    /**
     * Used for multi-value filters, and left null when the key is absent.
     */
    @SerializedName("values")
    @Expose
    private List<String> values;

    /**
     * Primitive int id of the owning saved search; it is 0 when absent.
     */
    @SerializedName("savedSearch")
    @Expose
    private int savedSearch;


    public Range getRange() {
        return range;
    }

    public int getSavedSearch() {
        return savedSearch;
    }

    public Specification getSpecification() {
        return specification;
    }

    public Object getValue() {
        return value;
    }

    public List<String> getValues() {
        return values;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void setSavedSearch(int savedSearch) {
        this.savedSearch = savedSearch;
    }

    public void setSpecification(Specification specification) {
        this.specification = specification;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
