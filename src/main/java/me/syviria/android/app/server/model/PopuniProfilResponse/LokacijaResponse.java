/*
 * Wraps the location list that Gson reads from the JSON key locations.
 */
package me.syviria.android.app.server.model.PopuniProfilResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LokacijaResponse {

    @SerializedName("locations")
    @Expose
    private List<Lokacija> locations;

    /**
     * Shallow copy presized to the source length; for example, 12 locations give an ArrayList of
     * capacity 12. The same Lokacija objects are shared, and a null source yields an empty list.
     */
    public LokacijaResponse copy() {
        LokacijaResponse lokacijaResponse = new LokacijaResponse();
        lokacijaResponse.locations = new ArrayList<>(locations != null ? locations.size() : 0);
        if (locations != null)
            lokacijaResponse.locations.addAll(locations);

        return lokacijaResponse;
    }

    public List<Lokacija> getLocations() {
        return locations;
    }

    public void setLocations(List<Lokacija> locations) {
        this.locations = locations;
    }
}
