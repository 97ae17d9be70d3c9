package me.syviria.android.app.server.model.PopuniProfilResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the city lists (/city/listByCountry and /city/listByCountryWithinRegions): the id of the
 * country, sent as the number under "country".
 */
public class Country {

    /**
     * The Java name differs from the key. The server sees "country", and an unset id is sent as 0.
     */
    @SerializedName("country")
    @Expose
    private int countryId;

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }
}
