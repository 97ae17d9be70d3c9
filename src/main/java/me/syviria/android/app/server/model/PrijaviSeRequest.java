package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login body for /auth/login: the full phone number (dial code and number) and the password.
 */
public class PrijaviSeRequest {

    /**
     * One string with the dial code and the number. No separate country code is sent.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("password")
    @Expose
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
