/*
 * Gson model with an int status, 0 when the key is absent, and a UserInfo object, null when
 * absent.
 */
package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsCheckResponse {

    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("userInfo")
    @Expose
    private UserInfo userInfo;

    public int getStatus() {
        return status;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
