/*
 * Request body that Gson writes with the keys token, userId and user. It can be built in one step
 * with the three-argument constructor, or built empty and filled through the setters.
 */
package me.syviria.android.app.server.model.discountCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountCardCodeRequest {

    @SerializedName("token")
    @Expose
    String token;
    @SerializedName("userId")
    @Expose
    int userId;
    @SerializedName("user")
    @Expose
    int user;

    /**
     * The arguments come in the order userId, token, user, which is not the field order, so
     * swapping the two ints still compiles.
     */
    public DiscountCardCodeRequest(int userId, String token, int user) {
        this.userId = userId;
        this.token = token;
        this.user = user;
    }

    /**
     * Leaves token null and both ints 0 until the setters run.
     */
    public DiscountCardCodeRequest() {
    }

    public String getToken() {
        return token;
    }

    public int getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
