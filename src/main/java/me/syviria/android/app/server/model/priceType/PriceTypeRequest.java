package me.syviria.android.app.server.model.priceType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the price type list. A guest sends it empty: the boxed user id then stays null and is
 * left out.
 */
public class PriceTypeRequest {

    /**
     * Both setters are optional. With neither called, both nulls are left out and the body is {}.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("userId")
    @Expose
    private Integer userId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
