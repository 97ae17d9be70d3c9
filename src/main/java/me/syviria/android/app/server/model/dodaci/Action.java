package me.syviria.android.app.server.model.dodaci;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What an addon does. The app tells addons apart by label, such as "rewardCard", "moreImages",
 * "refresh", "autoRefresh" or "priceRange".
 */
public class Action implements Serializable {
    /**
     * Boxed, so a missing id is null, and unboxing it into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Null when "label" is absent, and then it matches no addon kind.
     */
    @Expose
    @SerializedName("label")
    private String label;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
