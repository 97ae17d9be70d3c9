/*
 * Network-missing failure as an IOException with a fixed message.
 */
package me.syviria.android.app.exception;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
