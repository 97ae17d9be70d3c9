/*
 * Wraps the city list that Gson reads from the JSON key cities.
 */
package me.syviria.android.app.server.model.PopuniProfilResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GradoviResponse {

    @Expose
    @SerializedName("cities")
    private List<City> gradovi;

    /**
     * Shallow copy: the new list is independent but holds the same City objects. It is empty
     * rather than null when this list is null.
     */
    public GradoviResponse copy(){
        GradoviResponse gradoviResponse = new GradoviResponse();

        gradoviResponse.gradovi = new ArrayList<>();
        if (gradovi != null)
            gradoviResponse.gradovi.addAll(gradovi);

        return gradoviResponse;
    }

    public List<City> getListaGradova() {
        return gradovi;
    }
    public void setListaRegija(List<City> gradovi) {
        this.gradovi = gradovi;
    }
}
