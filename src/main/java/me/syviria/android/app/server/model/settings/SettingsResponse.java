/*
 * Wraps an error value and a nested Settings object; neither field is annotated, so name-based
 * mapping needs JSON keys "error" and "settings".
 */
package me.syviria.android.app.server.model.settings;

import java.io.Serializable;

public class SettingsResponse implements Serializable {

    Object error;
    Settings settings;

    public Object getError() {
        return error;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
