package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error text and status code that many server replies carry; the models extend it to get both.
 * The status is a primitive int, so it reads as 0 when the key is absent.
 */
public class ErrorModel {

    /**
     * Null when the reply has no "error" key.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("status")
    @Expose
    private int status;

    /**
     * Null when the server sent no error text.
     */
    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
