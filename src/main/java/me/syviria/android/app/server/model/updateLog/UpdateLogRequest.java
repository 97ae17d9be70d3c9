package me.syviria.android.app.server.model.updateLog;

/**
 * Body of /updateLogs/get: the app version whose update log is wanted.
 */
public class UpdateLogRequest
{
    /**
     * Sent under the key "version", the field's own name.
     */
    String version;

    public UpdateLogRequest(String version)
    {
        this.version = version;
    }
}
