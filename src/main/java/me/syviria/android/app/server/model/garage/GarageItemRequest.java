/*
 * Gson-mapped request body that carries a user id, a token and a code under the JSON keys userId,
 * token and code. The single constructor takes all three, and setters change any of them
 * afterwards.
 */
package me.syviria.android.app.server.model.garage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GarageItemRequest {

    /**
     * A primitive int, so it is always serialized, as 0 if no other value was given.
     */
    @SerializedName("userId")
    @Expose
    int userId;

    @SerializedName("token")
    @Expose
    String token;

    @SerializedName("code")
    @Expose
    String code;

    public GarageItemRequest(int userId, String token, String code) {
        this.userId = userId;
        this.token = token;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
