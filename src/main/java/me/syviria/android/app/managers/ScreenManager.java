/*
 * Sizes a dialog's window as a fraction of the activity's screen in pixels. The fraction depends
 * on the dialog type and on whether the full-ad size is wanted. GENERAL and NOTIFICATIONS use the
 * same fractions, and SUPPLIER_REQUESTS is smaller when not full-ad. Any failure while reading
 * metrics or setting the layout is caught and logged, so callers never receive an exception.
 */
package me.syviria.android.app.managers;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Window;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;

public class ScreenManager {

    public static final int GENERAL = 1;
    public static final int NOTIFICATIONS = 2;
    public static final int SUPPLIER_REQUESTS = 3;
    private static final String TAG = "ScreenManager";

    /**
     * Multiplies the display's width and height in pixels by the chosen fractions and truncates
     * the result to int. Example: on a 1080x1920 display, GENERAL without full-ad gives
     * 0.9*1080=972 by 0.7*1920=1344, and SUPPLIER_REQUESTS gives 864 by 960.
     */
    public static void setScreenSize(boolean isFullAD, Dialog dialog, Activity activity, int dialogType) {
        try {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            double width = 0;
            double height = 0;
            switch (dialogType) {
                case GENERAL:
                    if (isFullAD) {
                        width = .95;
                        height = .95;
                    } else {
                        width = .9;
                        height = .7;
                    }
                    dialog.getWindow().setLayout((int) (width * displayMetrics.widthPixels), (int) (height * displayMetrics.heightPixels));
                    break;
                case NOTIFICATIONS:
                    if (isFullAD) {
                        width = .95;
                        height = .95;
                    } else {
                        width = .9;
                        height = .7;
                    }
                    dialog.getWindow().setLayout((int) (width * displayMetrics.widthPixels), (int) (height * displayMetrics.heightPixels));
                    break;
                case SUPPLIER_REQUESTS:
                    if (isFullAD) {
                        width = .95;
                        height = .95;
                    } else {
                        width = .8;
                        height = .5;
                    }
                    dialog.getWindow().setLayout((int) (width * displayMetrics.widthPixels), (int) (height * displayMetrics.heightPixels));
                    break;
                // An unrecognised dialog type leaves the window layout untouched.
                default:
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "setScreenSize", e);
        }
    }
}
