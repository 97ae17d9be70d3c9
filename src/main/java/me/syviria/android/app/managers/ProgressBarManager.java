package me.syviria.android.app.managers;

import android.app.Activity;
import android.app.ProgressDialog;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;

/**
 * A screen's "please wait" dialog: a spinner with a message, shown over the activity while a
 * request runs. The dialog is built on first display, so a fragment may create the manager
 * before it is attached.
 */
public class ProgressBarManager {

    private static final String TAG = "ProgressBarManager";

    private final Activity activity;
    private ProgressDialog progressDialog;

    public ProgressBarManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog with the message, or only changes the message when it is already shown.
     */
    public void displayProgressDialogMessage(String message) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "displayProgressDialogMessage", e);
        }
    }

    /**
     * Safe to call when the dialog was never shown or is already gone.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dismissProgressDialog", e);
        }
    }
}
