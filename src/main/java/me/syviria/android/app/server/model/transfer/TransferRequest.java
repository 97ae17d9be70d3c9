package me.syviria.android.app.server.model.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /transfer/get: the track id of the payment to look up.
 */
public class TransferRequest
{
    @Expose
    @SerializedName("trackId")
    private String trackId;

    /**
     * Must be set before sending; an unset id is left out of the body.
     */
    public void setTrackId(String trackId)
    {
        this.trackId = trackId;
    }
}
