/*
 * One opening period of a partner contact: from and to times as raw strings, plus a closed flag.
 */
package me.syviria.android.app.server.model.partners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkTime implements Serializable {
    /**
     * Gson reads the "isClosed" key into this field; the accessors follow boolean bean naming as
     * isClosed and setClosed.
     */
    @SerializedName("isClosed")
    @Expose
    boolean isClosed;
    /**
     * from and to are stored unparsed, so any time parsing or display formatting is left to the
     * caller.
     */
    @SerializedName("from")
    @Expose
    String from;
    @SerializedName("to")
    @Expose
    String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
