/*
 * Holds just the username to look up. It can be given to the constructor or set later, and stays
 * null if neither is done.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /user/getByUsername.
 */
public class KorisnickiPodaciRequest {

    @SerializedName("username")
    @Expose
    private String username;

    public KorisnickiPodaciRequest() {
    }

    public KorisnickiPodaciRequest(String username) {
        this.username = username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
