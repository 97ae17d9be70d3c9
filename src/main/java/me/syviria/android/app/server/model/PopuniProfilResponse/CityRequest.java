package me.syviria.android.app.server.model.PopuniProfilResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /location/listByCity: the id of the city whose locations are wanted.
 */
public class CityRequest {

    /**
     * Primitive, so an unset city is sent as 0.
     */
    @SerializedName("city")
    @Expose
    private int city;

    public void setCity(int city) {
        this.city = city;
    }
}
