package me.syviria.android.app.system;

import me.syviria.android.app.AppTest;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.managers.CloudMessagingService;

import org.robolectric.Robolectric;

/**
 * Base of the tests of the app's start, main screen and system jobs: the push service as FCM starts
 * it, and the foreground call that Robolectric's missing process lifecycle owner would make.
 */
public abstract class SystemBase extends AppTest {

    /**
     * What the process lifecycle owner calls when the app comes to the front. Robolectric creates
     * no manifest provider at start, so that owner is never set up and the app never hears it.
     */
    protected static void inForeground(MainActivity main) {
        main.onAppForegrounded();
    }

    /** The app's push service, as FCM starts it. */
    protected static CloudMessagingService messagingService() {
        // create() runs onCreate as the system would; the service is not started with an intent or
        // bound.
        return Robolectric.buildService(CloudMessagingService.class).create().get();
    }
}
