/*
 * Gson request body that names one saved search by savedSearchId, together with a token and a
 * userId, each under the JSON key in its @SerializedName.
 */
package me.syviria.android.app.server.model.sacuvanePretrage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SacuvanaPretragaRequest {

    /**
     * Primitive int, so an id that was never set is sent as 0.
     */
    @SerializedName("savedSearchId")
    @Expose
    private int savedSearchId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("userId")
    @Expose
    private int userId;

    public int getSavedSearchId() {
        return savedSearchId;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setSavedSearchId(int savedSearchId) {
        this.savedSearchId = savedSearchId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
