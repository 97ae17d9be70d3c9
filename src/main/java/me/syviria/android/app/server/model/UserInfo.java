package me.syviria.android.app.server.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.RegistracijaKorisnika.User;

/**
 * The "userInfo" of an SMS code check: the user record plus, once the user is fully registered,
 * its access token.
 */
public class UserInfo extends User {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }

    /**
     * A plain User with the same fields and without the token, as StorageManager keeps it.
     */
    public User toUser() {
        // A plain Gson ignores @Expose, so every non-transient field makes the round trip. "token"
        // has no field in User and is dropped. Nested objects come back as new instances.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), User.class);
    }
}
