package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.ErrorModel;

/**
 * Reply to /user/update: the updated user and its access token, with the status and error text
 * from ErrorModel. A phone being added is answered with a status only.
 */
public class RegistrujSeResponse extends ErrorModel {

    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Null when only a status comes back, as for a phone being added. Check it before reading the
     * user.
     */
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
