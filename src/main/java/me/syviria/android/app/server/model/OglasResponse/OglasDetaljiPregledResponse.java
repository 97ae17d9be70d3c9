/*
 * Wraps the single object under the JSON key "ad", which Gson places in adPRegled as an Ad;
 * adPRegled stays null when that key is missing.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;

public class OglasDetaljiPregledResponse {
  @Expose
  @SerializedName("ad")
  private Ad adPRegled;

  public Ad getAdPRegled() {
    return adPRegled;
  }

  public void setAdPRegled(Ad adPRegled) {
    this.adPRegled = adPRegled;
  }
}
