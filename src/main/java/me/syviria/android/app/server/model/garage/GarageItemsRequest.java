package me.syviria.android.app.server.model.garage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of a user's garage items.
 */
public class GarageItemsRequest {

    @SerializedName("userId")
    @Expose
    int userId;

    @SerializedName("token")
    @Expose
    String token;

    @SerializedName("limit")
    @Expose
    int limit;

    @SerializedName("page")
    @Expose
    int page;

    /**
     * The page size comes before the page number.
     */
    public GarageItemsRequest(int userId, String token, int limit, int page) {
        // These are plain ints with no checks. Swapping the last two arguments compiles but asks
        // for the wrong page.
        this.userId = userId;
        this.token = token;
        this.limit = limit;
        this.page = page;
    }
}
