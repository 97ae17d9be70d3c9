/*
 * Gson-mapped request body carrying a userId, a token and an int garageItem. All three are set
 * through the single constructor and can be changed through the setters.
 */
package me.syviria.android.app.server.model.garage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GarageRemoveItemRequest {

    @SerializedName("userId")
    @Expose
    int userId;

    @SerializedName("token")
    @Expose
    String token;

    /**
     * A plain int sent under the key garageItem. GarageItemRequest sends a String code instead,
     * while this class names the item by number.
     */
    @SerializedName("garageItem")
    @Expose
    int garageItem;

    public GarageRemoveItemRequest(int userId, String token, int garageItem) {
        this.userId = userId;
        this.token = token;
        this.garageItem = garageItem;
    }

    public int getGarageItem() {
        return garageItem;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setGarageItem(int garageItem) {
        this.garageItem = garageItem;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
