/*
 * Reacts to connectivity broadcasts by logging whether the active network is connected, then
 * rebroadcasting a fixed action from the application so other listeners can react. When
 * SystemInformation.hasLollipop() is true it does nothing after reading the active network. An
 * intent without extras is only logged.
 */
package me.syviria.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.SystemInformation;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if(SystemInformation.hasLollipop()) {
            return;
        }

        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras() != null) {
                // A null active network counts as disconnected; only the CONNECTED state logs the
                // network type name, for example "Network WIFI connected".
                if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {

                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                            2,
                            TAG,
                            "Network "+activeNetwork.getTypeName()+" connected", null
                    );

                } else {

                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                            2,
                            TAG,
                            "Network disconnected", null
                    );

                }
            }

            // Sent for every intent with extras, whether the network came up or went down, so
            // listeners must check connectivity themselves.
            final Intent i = new Intent().setAction("me.autodilernetworkStateListenerInFrag");
            SyviriaApp.getInstance().sendBroadcast(i);
        } else {

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                    2,
                    TAG,
                    "Internet intent is null", null
            );

        }
    }

}
