/*
 * Shows long toasts through the application context and skips them while the app is in the
 * background. A failed attempt is logged and, by default, retried once on the main looper.
 */
package me.syviria.android.app.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;

public class ToastManager {

    private static final String TAG = "ToastManager";

    public static void showToast(final String message) {
        showToast(message, true);
    }

    /**
     * The retry passes useHandler as false, so a second failure is only logged. Toast.makeText
     * throws on a thread without a Looper, which the main-looper post recovers from.
     */
    public static void showToast(final String message, boolean useHandler) {
        try {
            Context context = SyviriaApp.getInstance().getApplicationContext();
            if( !SyviriaApp.getInstance().isAppIsInBackground() ) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "showToast", e);
            // Retry once on the main thread
            if( useHandler ) new Handler(Looper.getMainLooper()).post(() -> ToastManager.showToast(message, false));
        }
    }

}
