package me.syviria.android.app.server.model.dodaci;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to "addons/list ": every addon the user can ask for.
 */
public class AddonsResponse {
    @Expose
    @SerializedName("addons")
    private List<Addon> addons;

    /**
     * Null, not empty, when the reply has no "addons" key.
     */
    public List<Addon> getAddons() {
        return addons;
    }
}
