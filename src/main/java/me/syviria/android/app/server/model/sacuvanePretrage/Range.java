package me.syviria.android.app.server.model.sacuvanePretrage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bounds of a range specification as a saved search or a specification holds them. They are text;
 * callers parse them as numbers.
 */
public class Range implements Serializable {

    /**
     * Gson fills both by their JSON names; a bound the reply leaves out stays null, so callers
     * parse only what is there.
     */
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
