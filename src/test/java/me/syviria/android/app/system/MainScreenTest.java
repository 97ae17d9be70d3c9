/*
 * Exercises the main activity under Robolectric against the test backend. Each test opens the app
 * with openApp, waits for the ads list, then drives one job. It may hand resolved dynamic links to
 * checkDynamicLinks, force status codes on the ads list to trip the version gate, page through the
 * update-log dialog, or confirm logout from the drawer. Screen content arrives after the
 * triggering call returns, so checks go through waitUntil or settle. The forced backend status and
 * the static isOldVersion flag both outlive a test, so the @After method puts them back.
 */
package me.syviria.android.app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavnicaDetaljiFragment;
import me.syviria.android.app.fragments.promoOnline.PromoOnlineFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.stub.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's own jobs: [S03] the deep-link router, [S09] the version gate, [S10] the
 * update log and [A08] logout.
 */
public class MainScreenTest extends SystemBase {

    /** The gate's flag lives for the process; later tests start with the app unblocked. */
    @After
    public void unblock() {
        // A 437 answer sets this static flag to true, and nothing else here clears it, so later
        // tests in the same process would otherwise open on the blocked screen.
        MainActivity.isOldVersion = false;
        // Zero answers with a forced status undoes the 437 and 438 forcing that the gate tests put
        // on the list endpoint.
        backend.forceStatus("/ads/list", 0, 0);
    }

    @Test
    public void linksOpenTheScreenTheirPathNames() {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);

        // Only the link's path picks the screen; this path opens the online payment promo screen.
        main.checkDynamicLinks(link("https://syviria.me/online-placanje", 0));
        waitForScreen(main, PromoOnlineFragment.class);

        JsonObject audi = ad("Audi A4 Avant");
        // The ad's seo value, taken from the backend's data, forms the path. Checking the title
        // afterwards proves the router opened this ad and not just some preview screen.
        main.checkDynamicLinks(link("https://syviria.me/automobili/" + audi.get("seo").getAsString(), 0));
        PregledOglasaFragment oglas = waitForScreen(main, PregledOglasaFragment.class);
        waitUntil(() -> showsText(oglas.getView(), "Audi A4 Avant"));

        // A single path segment naming a store opens that store's details, and the store name
        // confirms which store was loaded.
        main.checkDynamicLinks(link("https://syviria.me/autoplac-delta", 0));
        ProdavnicaDetaljiFragment prodavnica = waitForScreen(main, ProdavnicaDetaljiFragment.class);
        waitUntil(() -> showsText(prodavnica.getView(), "Auto plac Delta"));
    }

    @Test
    public void linkClickedMoreThan15SecondsAgoIsIgnored() {
        MainActivity main = openApp();
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        // 16000 ms puts the click one second past the 15-second limit. After settle the very same
        // fragment instance is still shown, so the router did not navigate at all.
        main.checkDynamicLinks(link("https://syviria.me/online-placanje", 16000));
        settle();
        assertSame(oglasi, shown(main));
    }

    @Test
    public void addLinkAsksAUserWithAnExpiredPackageToActivateIt() {
        StandInBackend.UserLogin login = loggedInUser();
        // The package is expired before the app opens, so the user data loaded at start already
        // carries it.
        backend.expirePackage(login.id);
        MainActivity main = openApp();
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        // Waiting until the stored package reports expired keeps the link from being handled with
        // user data that still shows an active package.
        waitUntil(() -> StorageManager.getInstance().getUserData().getPackages().get(0).isExpired());

        // For a user whose package has expired, the add link shows the activation popup instead of
        // moving away from the list.
        main.checkDynamicLinks(link("https://syviria.me/dodaj", 0));
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(showsText(popup.getWindow().getDecorView(), "Aktivirajte paket!"));
        assertSame(oglasi, shown(main));
    }

    @Test
    public void answer437BlocksTheAppAndOffersTheUpdate() {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        // Only the next list request answers 437. Tapping the drawer row reloads the list and so
        // triggers that answer.
        backend.forceStatus("/ads/list", 437, 1);

        tapDrawerRow(main, R.id.svi_oglasi);
        View blokada = main.findViewById(R.id.wrong_version);
        waitUntil(() -> blokada.getVisibility() == View.VISIBLE);
        assertTrue(MainActivity.isOldVersion);
        // The 437 case leaves the under-construction view hidden, which keeps it apart from the
        // 438 case below.
        assertEquals(View.GONE, main.findViewById(R.id.under_construction).getVisibility());

        // The update button starts an ACTION_VIEW intent to the Play Store details page.
        main.findViewById(R.id.azuriraj_aplikaciju).performClick();
        Intent prodavnica = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, prodavnica.getAction());
        assertTrue(prodavnica.getData().toString().startsWith("https://play.google.com/store/apps/details"));
    }

    @Test
    public void answer438ShowsUnderConstruction() {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        // A 438 on the next list request shows the under-construction view but leaves isOldVersion
        // false, so the app is not blocked as an old version.
        backend.forceStatus("/ads/list", 438, 1);

        tapDrawerRow(main, R.id.svi_oglasi);
        View radovi = main.findViewById(R.id.under_construction);
        waitUntil(() -> radovi.getVisibility() == View.VISIBLE);
        assertFalse(MainActivity.isOldVersion);
    }

    /**
     * The stand-in publishes an update log for 2.3.7 only, so the installed app is that version
     * here.
     */
    @Test
    public void updateLogPagesThroughAndIsShownOncePerVersion() {
        // The version name is set through the package manager's shadow before openApp, so the
        // started app reports 2.3.7.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.3.7";
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        // The wait also requires the next button, since the latest dialog is only the update log
        // once that button exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.next) != null);
        Dialog log = ShadowDialog.getLatestDialog();
        Button next = log.findViewById(R.id.next);
        Button back = log.findViewById(R.id.back);

        // One click reaches the last page: the button turns into ZATVORI and back appears. The
        // second click therefore closes the log, so the log published here has two pages.
        next.performClick();
        assertEquals("ZATVORI", next.getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertTrue(log.isShowing());
        next.performClick();

        assertFalse(log.isShowing());
        // Closing the log records 2.3.7 as seen, and shouldUpdate then reports false.
        assertTrue(StorageManager.getInstance().getVersionLogs().get("2.3.7"));
        assertFalse(StorageManager.getInstance().shouldUpdate());
        // The log request count is taken before reopening the app. An unchanged count and the same
        // latest dialog afterwards show that the log is neither fetched nor shown again.
        int pitanja = backend.requests("/updateLogs/get");
        waitForScreen(openApp(), OglasiFragment.class);
        settle();
        assertSame(log, ShadowDialog.getLatestDialog());
        assertEquals(pitanja, backend.requests("/updateLogs/get"));
    }

    @Test
    public void logoutRemovesThePushTokenClearsTheUserAndRestartsAtSplash() {
        StandInBackend.UserLogin login = loggedInUser();
        // The token is registered before the app opens, so logout has a token at the backend to
        // remove.
        messagingService().onNewToken("token-uredjaja");
        waitUntil(() -> StorageManager.getInstance().getUserData().getFirebaseIds().contains("token-uredjaja"));
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);

        // The drawer's logout row opens a confirmation dialog, and its prijavi_se_btn confirms the
        // logout.
        tapDrawerRow(main, R.id.izloguj_se_relative);
        Dialog potvrda = ShadowDialog.getLatestDialog();
        potvrda.findViewById(R.id.prijavi_se_btn).performClick();

        // An empty firebaseIds array at the backend shows that logout removed the device token
        // there, not just on the device.
        waitUntil(() -> backend.user(login.id).getAsJsonArray("firebaseIds").size() == 0);
        assertNull(StorageManager.getInstance().getUserData());
        assertFalse(StorageManager.getInstance().isUserLoggedIn());
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // CLEAR_TASK together with finishing main means the splash starts fresh, with nothing left
        // behind it to go back to.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    // ---- helpers ----

    /** A dynamic link as Firebase resolves it, clicked the given number of milliseconds ago. */
    private static PendingDynamicLinkData link(String url, long msAgo) {
        // The click timestamp is the current time minus msAgo, so 16000 gives a click 16 seconds
        // in the past and 0 a click made now.
        return new PendingDynamicLinkData(url, 0, System.currentTimeMillis() - msAgo, Uri.parse(url)) {
        };
    }

    private static JsonObject ad(String title) {
        // Returns the first backend ad whose title starts with the given text, so the full title
        // may carry more words. A missing ad fails the test through the AssertionError.
        for (JsonObject ad : backend.ads()) {
            if (ad.get("title").getAsString().startsWith(title)) return ad;
        }
        throw new AssertionError("no ad " + title);
    }
}
