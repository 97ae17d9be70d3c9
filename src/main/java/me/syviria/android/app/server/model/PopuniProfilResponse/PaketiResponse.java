/*
 * Holds two lists that Gson reads from the keys packages and packagePrice. Both start null and
 * stay null when their key is absent, so callers must check before iterating.
 */
package me.syviria.android.app.server.model.PopuniProfilResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaketiResponse {

    @SerializedName("packages")
    @Expose
    private List<Paket> packages = null;

    @SerializedName("packagePrice")
    @Expose
    private List<PaketCena> packagePrice = null;

    public List<PaketCena> getPackagePrice(){
        return packagePrice;
    }

    public List<Paket> getPackages() {
        return packages;
    }

    public void setPackagePrice(List<PaketCena> packagePrice){
        this.packagePrice = packagePrice;
    }

    public void setPackages(List<Paket> packages) {
        this.packages = packages;
    }
}
