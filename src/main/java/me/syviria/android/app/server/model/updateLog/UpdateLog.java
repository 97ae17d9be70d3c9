package me.syviria.android.app.server.model.updateLog;

import java.io.Serializable;

/**
 * What is new in one app version: the image addresses of the pages that the update popup shows in
 * order.
 */
public class UpdateLog implements Serializable
{
    /**
     * No annotation, so the JSON key is the field name, "pages".
     */
    String[] pages;

    public String[] getPages()
    {
        return pages;
    }
}
