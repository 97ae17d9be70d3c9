/*
 * Response wrapper holding the country list on top of ErrorModel's fields.
 */
package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DrzavaResponse extends ErrorModel {

    @SerializedName("countries")
    @Expose
    private List<Drzava> countries;

    public List<Drzava> getCountries() {
        return countries;
    }

    public void setCountries(List<Drzava> countries) {
        this.countries = countries;
    }

    /**
     * Shallow copy: a new list holding the same Drzava objects, empty when the source is null;
     * only countries is carried over.
     */
    public DrzavaResponse copy() {
        DrzavaResponse response = new DrzavaResponse();
        response.countries = countries == null ? new ArrayList<>() : new ArrayList<>(countries);

        return response;
    }
}
