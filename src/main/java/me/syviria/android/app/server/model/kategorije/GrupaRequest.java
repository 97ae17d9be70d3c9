package me.syviria.android.app.server.model.kategorije;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Names a group, for the categories of that group. Its JSON is also the cache key of that call.
 */
public class GrupaRequest {

    /**
     * An int, so an unset group is sent as 0 and cached under that key.
     */
    @SerializedName("group")
    @Expose
    private int group;

    public void setGroup(int group) {
        this.group = group;
    }
}
