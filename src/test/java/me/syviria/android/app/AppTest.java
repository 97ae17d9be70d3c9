/*
 * Base class for Robolectric tests that drive the whole app against one backend, started once per
 * JVM. Each test starts with the app's static state cleared. After each test, the calls still in
 * flight finish, so their answers are handled in the same test. waitUntil runs the main looper
 * while network answers arrive on other threads. follow walks from one activity to the activities
 * it starts. The text helpers find and tap what a user would see. A user is logged in by storing
 * the backend's user record and token where the app keeps them.
 */
package me.syviria.android.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.handler.FragmentHandler;
import me.syviria.android.app.managers.CloudMessagingService;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.stub.StandInBackend;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: one stand-in backend for the run, the app's server setting pointed at it,
 * and the steps a user takes to open the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so it lives across test classes in the same JVM. startBackend starts it only the
     * first time.
     */
    protected static StandInBackend backend;
    /**
     * The counter is shared by all tests in the JVM, so each phone number is handed out once per
     * run.
     */
    private static int nextPhone = 1000;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = StandInBackend.start();
            // The property is set only alongside the first start, so the property and the backend
            // agree for the whole run.
            System.setProperty("syviria.server", backend.url());
        }
    }

    /**
     * Robolectric gives each test a new application and main looper, as a new process would have,
     * but keeps the app's static fields: the cached Retrofit (its answers go to the old looper), the
     * main screen of an earlier test (MainActivity's instance, isForeground, isOldVersion), its
     * fragments' push listeners, PopupManager's "a popup is open" flags, FragmentHandler's lists
     * of added fragments (they stay attached to old fragment managers, so the next replace throws)
     * and LocalCache (the last search form, which the next form restores). Each test starts with
     * none of them.
     */
    @Before
    public void resetStatics() throws Exception {
        // These are private fields, so they are reached by reflection. The collections below are
        // emptied in place rather than replaced.
        staticField(RetrofitNetworkConfigurator.class, "retrofit").set(null, null);
        staticField(MainActivity.class, "instance").set(null, null);
        staticField(MainActivity.class, "isForeground").set(null, false);
        MainActivity.isOldVersion = false;
        ((Map<?, ?>) staticField(CloudMessagingService.class, "listeners").get(null)).clear();
        staticField(PopupManager.class, "isPromoPopupOpen").set(null, false);
        staticField(PopupManager.class, "isUserPopupOpen").set(null, false);
        FragmentHandler.FRAGMENTS.clear();
        ((List<?>) staticField(FragmentHandler.class, "fragments").get(null)).clear();
        staticField(LocalCache.class, "instance").set(null, null);
    }

    /**
     * An answer that comes after a test's end would be handed to the next test (e.g. a stored user
     * arriving in a guest's test): each test lets its own calls finish and be handled first.
     */
    @After
    public void letCallsFinish() throws Exception {
        finishCalls();
    }

    /**
     * Lets the calls in flight finish and their answers be handled, also calls that those answers
     * start, so that an older answer can't come after a step's own.
     */
    protected static void finishCalls() {
        OkHttpClient okHttp;
        try {
            // The client is read anew each time. Null means no call has been made yet, and the
            // loop below is skipped.
            okHttp = (OkHttpClient) staticField(RetrofitNetworkConfigurator.class, "okHttpClient").get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Three rounds. Each round waits for the running calls to end, then runs the main looper
        // so their answers are handled. An answer that starts another call is covered by the next
        // round, up to a depth of three.
        for (int i = 0; okHttp != null && i < 3; i++) {
            waitUntil(() -> okHttp.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper (and its clock) until the condition holds; answers come on OkHttp threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // A real-time limit of 15 seconds, because the answers come from real threads.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before any looper step, so a condition that already holds
        // returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each pass advances the looper's clock by 50 ms, running delayed posts. It then
            // sleeps 10 ms so the network threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work and answers run for a while, for steps that show nothing to wait for. */
    public static void settle() {
        // Measured in real time, not looper time, across the passes of waitUntil.
        long end = System.currentTimeMillis() + 700;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A phone number that no user has yet. */
    protected static String newPhone() {
        // The first call gives "38269" + 101000 = "38269101000", and the next gives "38269101001".
        return "38269" + (100000 + nextPhone++);
    }

    /** A new user of the stand-in, logged in on this device as the app's login stores it. */
    protected static StandInBackend.UserLogin loggedInUser() {
        // Each call registers a new user with a new phone number, so tests never share an account.
        StandInBackend.UserLogin login = backend.registerUser(newPhone(), "lozinka1", 1);
        logIn(login);
        return login;
    }

    protected static void logIn(StandInBackend.UserLogin login) {
        // The user is parsed from the backend's own record with Gson, so the stored user matches
        // what the backend holds.
        User user = new Gson().fromJson(backend.user(login.id), User.class);
        StorageManager.getInstance().saveUserData(user);
        StorageManager.getInstance().saveAccessToken(login.token);
    }

    /** Opens the app from its launcher, as a user does, and returns the main screen it reaches. */
    protected static MainActivity openApp() {
        // setup brings the splash screen through resume. follow then opens what it starts until
        // the main screen is reached.
        return (MainActivity) follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    /**
     * Opens each activity that the current one starts, until one of the wanted class is open. An
     * intent without a component (a view of a link, a dial) is passed over: no activity of the app
     * answers it.
     */
    protected static Activity follow(Activity from, Class<? extends Activity> wanted) {
        // An array, so the lambda can replace the current activity between polls.
        Activity[] current = {from};
        waitUntil(() -> {
            // Each poll takes at most one started intent from the current activity. The next
            // activity is built with that intent, so its extras reach it.
            Intent next = shadowOf(current[0]).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    current[0] = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            // An intent that was passed over is still consumed, and the wait goes on with the same
            // activity.
            return wanted.isInstance(current[0]);
        });
        return current[0];
    }

    /**
     * Opens the drawer and taps one of its rows, looked up in the drawer (the ads list reuses some
     * of its ids). The row closes the drawer with an animation that runs only when frames are drawn,
     * so the drawer is closed at once.
     */
    protected static void tapDrawerRow(MainActivity main, int row) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so its rows can be clicked at once.
        drawer.openDrawer(GravityCompat.START, false);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (drawer.getChildAt(i) instanceof NavigationView) {
                drawer.getChildAt(i).findViewById(row).performClick();
            }
        }
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** The fragment shown in the main screen's container. */
    protected static Fragment shown(Activity activity) {
        // Uses the platform fragment manager, because the app's fragments are
        // android.app.Fragment.
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Waits until the main screen shows a fragment of the given class, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitForScreen(Activity activity, Class<T> type) {
        // Also waits for the fragment's view, so callers can look up views in it right away.
        waitUntil(() -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return (T) shown(activity);
    }

    /** Whether a visible view under root shows the text. */
    protected static boolean showsText(View root, String text) {
        return findText(root, text) != null;
    }

    protected static TextView findText(View view, String text) {
        // A view that is not VISIBLE ends the search down its branch, so text under a hidden or
        // gone parent is never found.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches a substring, searching depth first, and returns the first match in child order.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible view that shows the text. */
    protected static void tapText(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }
}
