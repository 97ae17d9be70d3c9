package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.RegistracijaKorisnika.User;

/**
 * Reply to /auth/login: the logged-in user and its access token, or the ErrorModel error text.
 */
public class PrijaviSeResponse extends ErrorModel {

    /**
     * Null when the reply has no token key, as when login fails. Check it before storing.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user")
    @Expose
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
