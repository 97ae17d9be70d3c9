/*
 * Gson request body that adds an integer adUser field, sent under the JSON key adUser, to the ad
 * fields inherited from OglasBase.
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.OglasResponse.OglasBase;

public class OglasKorisnikaRequest extends OglasBase {
    @SerializedName("adUser")
    @Expose
    private int adUser;

    public int getAdUser() {
        return adUser;
    }

    public void setAdUser(int adUser) {
        this.adUser = adUser;
    }
}
