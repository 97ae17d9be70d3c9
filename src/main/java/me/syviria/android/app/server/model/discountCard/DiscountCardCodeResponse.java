/*
 * Gson target for a reply that carries a code string and an error of any JSON shape.
 */
package me.syviria.android.app.server.model.discountCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountCardCodeResponse {
    @SerializedName("code")
    @Expose
    String code;
    /**
     * Typed Object, so Gson fills it with a String, Double, Boolean, List or map, matching the
     * JSON value, and leaves it null when the key is absent.
     */
    @SerializedName("error")
    @Expose
    Object error;

    public String getCode() {
        return code;
    }

    public Object getError() {
        return error;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setError(Object error) {
        this.error = error;
    }
}
