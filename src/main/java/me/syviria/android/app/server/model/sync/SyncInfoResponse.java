/*
 * Gson fills the list from the reply's "info" key, one SyncInfo per entry.
 */
package me.syviria.android.app.server.model.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to /sync/info: one entry per platform.
 */
public class SyncInfoResponse {

    @SerializedName("info")
    @Expose
    private List<SyncInfo> info;

    /**
     * Null when that key is absent.
     */
    public List<SyncInfo> getInfo() {
        return info;
    }
}
