package me.syviria.android.app.fragments.aktivniDodaci;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to addonsRequest/add: status 0 when the request for the addon was taken, -1 when it was
 * refused.
 */
public class AddonRequestResponse {
    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Gson leaves this at 0 when the reply has no status, which reads as taken.
     */
    public int getStatus() {
        return status;
    }
}
