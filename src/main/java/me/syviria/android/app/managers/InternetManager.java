package me.syviria.android.app.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;

/**
 * Tells whether the device has a connected network. Controllers check it before a call and
 * BaseInterceptor before every request.
 */
public class InternetManager {

    public static boolean isInternetAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) SyviriaApp.getInstance()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            // No connectivity service (or no context) counts as no connection.
            LogUtil.printExceptions(e);
            return false;
        }
    }
}
