package me.syviria.android.app.server.model.pretraga;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bounds of a range specification in a search. Either bound may stay null, and Gson then leaves
 * it out.
 */
public class RangeRequest implements Serializable {

    @SerializedName("from")
    @Expose
    private Integer from;
    @SerializedName("to")
    @Expose
    private Integer to;

    /**
     * Both getters can return null, and unboxing either one into an int throws
     * NullPointerException.
     */
    public Integer getFrom() {
        return from;
    }

    public Integer getTo() {
        return to;
    }

    /**
     * Nothing checks that from is at most to, so a reversed range is sent as given.
     */
    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setTo(Integer to) {
        this.to = to;
    }
}
