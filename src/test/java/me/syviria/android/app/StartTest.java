/*
 * Checks start-up in three tests: that the application alone already has a pending job under
 * SyviriaApp.BACKGROUND_JOB_SERVICE and a Firebase app, that a guest reaches the ads list with
 * settings loaded, and that a logged-in user's name from the backend shows in the drawer.
 */
package me.syviria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.FirebaseApp;

import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.managers.StorageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** [S01] the application start and [S02] the splash that preloads and opens the main screen. */
public class StartTest extends AppTest {

    @Test
    public void applicationStartSchedulesTheConnectivityJobAndFirebase() {
        // Nothing is opened first, because Robolectric creates the application object before each
        // test, so the job and Firebase must come from application start alone.
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(scheduler.getPendingJob(SyviriaApp.BACKGROUND_JOB_SERVICE));
        assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void guestReachesTheAdsListFilledFromTheBackend() {
        MainActivity main = openApp();
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        // The title is expected from the backend's ads; it is polled because the list fills only
        // after the request answers.
        waitUntil(() -> showsText(oglasi.getView(), "Audi A4 Avant"));
        assertNotNull(StorageManager.getInstance().getSettings());
        assertFalse(StorageManager.getInstance().isUserLoggedIn());
    }

    @Test
    public void loggedInUserReachesTheMainScreenWithTheirDataRefreshed() {
        // The name is read from the backend's record of the logged-in user, so the check follows
        // whatever that record holds.
        String username = backend.user(loggedInUser().id).get("username").getAsString();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        assertTrue(StorageManager.getInstance().isUserLoggedIn());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so its views show at once.
        drawer.openDrawer(GravityCompat.START, false);
        waitUntil(() -> showsText(drawer, username));
    }
}
