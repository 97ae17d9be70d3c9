package me.syviria.android.app.server.model.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to /transfer/get: the state of one card payment.
 */
public class TransferResponse
{
    @Expose
    @SerializedName("transfer")
    private Transfer transfer;

    /**
     * Null when the reply has no "transfer" object; check before reading it.
     */
    public Transfer getTransfer()
    {
        return transfer;
    }
}
