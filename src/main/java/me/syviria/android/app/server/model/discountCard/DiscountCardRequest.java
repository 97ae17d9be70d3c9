package me.syviria.android.app.server.model.discountCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /discountcard/get: the logged-in user's id and access token.
 */
public class DiscountCardRequest {

    @SerializedName("userId")
    @Expose
    int userId;
    @SerializedName("token")
    @Expose
    String token;

    /**
     * The same two fields as BaseRequest. The token is sent as given, with no check.
     */
    public DiscountCardRequest(int userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
