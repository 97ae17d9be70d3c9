/*
 * Gson request body with app code, auth token, phone and three flags: force, fromApp and smsTest.
 * The flags are primitives, so they are always sent as true or false, and each is false until set.
 * The auth token goes under the lowercase key authtoken.
 */
package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsRequest {

    @SerializedName("appCode")
    @Expose
    private String appCode;
    @SerializedName("authtoken")
    @Expose
    private String authtoken;
    /**
     * Initialized to false explicitly; when Gson reads a body without this key, the value from the
     * field initializer stays.
     */
    @SerializedName("force")
    @Expose
    private boolean force = false;
    @SerializedName("fromApp")
    @Expose
    private boolean fromApp;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("smsTest")
    @Expose
    private boolean smsTest = false;

    public String getAppCode() {
        return appCode;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isFromApp() {
        return fromApp;
    }

    public boolean isSmsTest() {
        return smsTest;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setFromApp(boolean fromApp) {
        this.fromApp = fromApp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsTest(boolean smsTest) {
        this.smsTest = smsTest;
    }
}
