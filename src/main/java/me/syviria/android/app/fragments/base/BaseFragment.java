/*
 * Base for fragments that react to connectivity broadcasts. The inner ConnectivityReceiver
 * re-reads the current state from InternetManager and passes it to the subclass through
 * onConnectivityChanged. While the app is in the foreground, it also shows a connected or lost
 * toast. Nothing in this class registers the receiver.
 */
package me.syviria.android.app.fragments.base;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * An inner, non-static class, so it can call the enclosing fragment's getString and
     * onConnectivityChanged. getString needs the fragment attached to an activity.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent arg1) {
            // Only the action "me.syviria" + "networkStateListenerInFrag" is handled. There is
            // no dot between the two parts. getAction() must not be null, or equals throws.
            if (arg1.getAction().equals("me.syviria" + "networkStateListenerInFrag")) {
                // The broadcast only signals a change, so the state is read again here rather than
                // taken from the intent.
                if (InternetManager.isInternetAvailable()) {
                    // The subclass callback runs even in the background; only the toast is skipped
                    // there.
                    onConnectivityChanged(true);
                    if (!SyviriaApp.getInstance().isAppIsInBackground()) {
                        ToastManager.showToast(getString(R.string.message_internet_is_connected));
                    }
                } else {
                    onConnectivityChanged(false);
                    if (!SyviriaApp.getInstance().isAppIsInBackground()) {
                        ToastManager.showToast(getString(R.string.message_internet_is_lost));
                    }
                }
            }
        }
    }

    /**
     * isConnected is true when InternetManager reports a connection at the moment the broadcast is
     * handled.
     */
    protected abstract void onConnectivityChanged(boolean isConnected);
}
