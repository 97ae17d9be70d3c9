package me.syviria.android.app.util;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public class SystemInformation {

    /**
     * LOLLIPOP is API 21; true on that version and every later one.
     */
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
