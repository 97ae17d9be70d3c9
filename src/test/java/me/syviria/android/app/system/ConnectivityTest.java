/*
 * Checks that a job for NetworkJobSchedulerService is pending once the app has started. It then
 * checks that starting the job leaves exactly one network callback registered. Network changes are
 * faked by calling that callback directly. Each change must turn into an in-app broadcast with the
 * network-state action.
 */
package me.syviria.android.app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.service.NetworkJobSchedulerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

/** [S08] the connectivity job that the app schedules at start. */
public class ConnectivityTest extends SystemBase {

    @Test
    public void connectivityJobBroadcastsEachNetworkChangeInsideTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(SyviriaApp.BACKGROUND_JOB_SERVICE);
        assertEquals(NetworkJobSchedulerService.class.getName(), job.getService().getClassName());

        // The scheduler starts the job's service once its network requirement is met; the job is
        // done at once, its callback stays registered.
        assertFalse(Robolectric.buildService(NetworkJobSchedulerService.class).create().get().onStartJob(null));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        Network network = ShadowNetwork.newInstance(7);
        // Lost and then available are two events, so two broadcasts are expected.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
            callback.onAvailable(network);
        }
        assertEquals(2, networkBroadcasts(app).size());
    }

    private static List<Intent> networkBroadcasts(Application app) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts with the network-state action are counted, so any other broadcasts
            // the app sends don't change the total.
            if (Constants.BROADCAST_KEY_NETWORK_STATE_LISTENER.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }
}
