/*
 * Gson-mapped wrapper for a JSON object whose "regions" array becomes a list of Region. copy()
 * builds a copy whose list holds new Region objects instead of the original ones.
 */
package me.syviria.android.app.server.model.pretraga;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.PopuniProfilResponse.Region;

public class GradoviSaRegionimaResponse {

    @SerializedName("regions")
    @Expose
    private List<Region> regions;

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    /**
     * Pravi kopiju objekta sa kopijama svih regiona
     */
    public GradoviSaRegionimaResponse copy()
    {
        GradoviSaRegionimaResponse copyGradoviSaRegionimaResponse = new GradoviSaRegionimaResponse();

        // The copy always gets a fresh list, so a null regions list comes out as an empty one
        // rather than null. Each element is passed to Region's constructor that takes a Region.
        copyGradoviSaRegionimaResponse.regions = new ArrayList<>();
        if(regions != null)
            for(Region region:regions)
                copyGradoviSaRegionimaResponse.regions.add(new Region(region));

        return copyGradoviSaRegionimaResponse;
    }
}
