/*
 * Request body that Gson writes with the keys addon, token and userId. addon is a primitive int
 * that defaults to 0.
 */
package me.syviria.android.app.server.model.dodaci;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddonsRequest {
    @Expose
    @SerializedName("addon")
    private int addon;
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * Written as a JSON string rather than a number, because the field is a String.
     */
    @Expose
    @SerializedName("userId")
    private String userId;

    public int getAddon() {
        return addon;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddon(int addon) {
        this.addon = addon;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
