/*
 * Adds to ErrorModel one list, which Gson parses from the JSON key adsReportTypes rather than from
 * a key named after the field.
 */
package me.syviria.android.app.server.model.OglasResponse.prijaviOglas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.ErrorModel;

public class PrijavaOglasaTipoviPrijaveResponse extends ErrorModel {

    /**
     * Null, not empty, when the key is missing.
     */
    @SerializedName("adsReportTypes")
    @Expose
    private List<PrijavaOglasa> adsReports;

    public List<PrijavaOglasa> getAdsReports() {
        return adsReports;
    }

    public void setAdsReports(List<PrijavaOglasa> adsReports) {
        this.adsReports = adsReports;
    }
}
