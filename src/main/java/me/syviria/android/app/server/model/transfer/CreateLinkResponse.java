package me.syviria.android.app.server.model.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to /transfer/createLink: the address of the card payment page.
 */
public class CreateLinkResponse
{
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Null when the reply has no "url" key, and callers then have no page to open.
     */
    public String getUrl()
    {
        return url;
    }
}
