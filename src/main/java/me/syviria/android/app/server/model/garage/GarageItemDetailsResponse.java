/*
 * Gson-mapped response whose JSON key "item" holds one Ad, stored in the field adPRegled; if the
 * key is missing, the field stays null.
 */
package me.syviria.android.app.server.model.garage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;

public class GarageItemDetailsResponse {

    @Expose
    @SerializedName("item")
    private Ad adPRegled;

    public Ad getAdPRegled() {
        return adPRegled;
    }

    public void setAdPRegled(Ad adPRegled) {
        this.adPRegled = adPRegled;
    }
}
