/*
 * Gson request body carrying a new password, a token and a user id, each mapped to the JSON key in
 * its @SerializedName.
 */
package me.syviria.android.app.server.model.promenaLozinke;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromenaLozinkeRequest {

    @SerializedName("newPass")
    @Expose
    private String newPass;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Primitive int, so an unset userId is written as 0 and a missing key reads back as 0, never
     * null.
     */
    @SerializedName("userId")
    @Expose
    private int userId;

    public String getNewPass() {
        return newPass;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
