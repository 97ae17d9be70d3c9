package me.syviria.android.app.server.model.tehnicki;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to /auth/justVerifySmsCode; status 1 means the code is right. A missing status reads as 0.
 */
public class ProveriKodResponse {

    @SerializedName("status")
    @Expose
    private int status;

    /**
     * Compare with 1; any other value, 0 included, is not a confirmed code.
     */
    public int getStatus() {
        return status;
    }
}
