package me.syviria.android.app.server.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bare body of calls that only need the logged-in user: its id and access token.
 */
public class BaseRequest {

    @Expose
    @SerializedName("userId")
    int userId;

    @Expose
    @SerializedName("token")
    String token;

    /**
     * Neither value is checked. A null token is left out of the JSON unless Gson is set to
     * serialize nulls.
     */
    public BaseRequest(int userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
