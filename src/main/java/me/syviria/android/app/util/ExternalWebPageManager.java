package me.syviria.android.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import me.syviria.android.app.SyviriaApp;

/**
 * Opens web pages outside the app, in the browser the user has chosen.
 */
public class ExternalWebPageManager {

    private static final String TAG = "ExternalWebPageManager";
    private static ExternalWebPageManager instance;

    private ExternalWebPageManager() {
    }

    /**
     * Not synchronized; a race on first use only creates a second instance, which holds no state.
     */
    public static ExternalWebPageManager getInstance() {
        if (instance == null) {
            instance = new ExternalWebPageManager();
        }
        return instance;
    }

    /**
     * Every failure, a null url included, is logged, and the caller is not told.
     */
    public void openExternalBrowser(String url, Activity context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            // No app that can open the link: logged only.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "openExternalBrowser", e);
        }
    }
}
