/*
 * Gson-mapped response carrying one status value read from the JSON key "status".
 */
package me.syviria.android.app.server.model.garage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GarageStatusResponse {

    /**
     * Boxed Integer: an absent key gives null, and unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
