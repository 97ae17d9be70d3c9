package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's logo; its "fd" is the image path, relative to the image host unless it is a full URL.
 */
public class UserLogo implements Serializable {

    /**
     * Null when "fd" is absent, and then no image path can be built.
     */
    @SerializedName("fd")
    @Expose
    private String fdLogo;

    public String getFdLogo() {
        return fdLogo;
    }
}
