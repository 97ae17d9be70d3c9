package me.syviria.android.app.server.model.OglasResponse.prijaviOglas;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One report type. The report screen lists it by its text and sends that text as the report's
 * type.
 */
public class PrijavaOglasa {

    /**
     * This text is both the label shown and the value sent, so it must match the server's list.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        // A missing type shows as an empty entry instead of "null".
        return type == null ? "" : type;
    }
}
