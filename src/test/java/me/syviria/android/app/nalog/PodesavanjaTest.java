/*
 * Tests for the password-change and settings screens. Each test except the guest one logs in with
 * loggedInUser, opens a screen from the drawer or the user popup, and drives its views. It then
 * checks the toasts, login attempts sent to the backend, and the state kept in StorageManager. The
 * helper upisi fills both password fields and presses save. The helper prijava logs in at the
 * backend so the test can see which password is now valid.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.podesavanja.PodesavanjaFragment;
import me.syviria.android.app.fragments.promenaLozinke.PromenaLozinkeFragment;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** [M14] changing the password and [M15] the settings. */
public class PodesavanjaTest extends NalogBase {

    @Test
    public void newPasswordTypedTwiceIsSavedAndLogsIn() {
        StandInBackend.UserLogin login = loggedInUser();
        View ekran = waitForScreen(openFromDrawer(R.id.promjena_sifre_linear), PromenaLozinkeFragment.class).getView();

        upisi(ekran, "novaLozinka9", "novaLozinka9");
        waitUntil(() -> "Lozinka je uspješno promijenjena.".equals(ShadowToast.getTextOfLatestToast()));
        // Status 0 for the new password and -1 for the old "lozinka1" shows the change reached the
        // backend, not just the form.
        assertEquals(0, prijava(login, "novaLozinka9").get("status").getAsInt());
        assertEquals(-1, prijava(login, "lozinka1").get("status").getAsInt());
        // The stored token is unchanged, so changing the password does not log the device out or
        // replace its session.
        assertEquals(login.token, StorageManager.getInstance().getToken());
    }

    @Test
    public void passwordMismatchShortOrEmptyIsRefused() {
        StandInBackend.UserLogin login = loggedInUser();
        View ekran = waitForScreen(openFromUserPopup(R.id.promjena_sifre_linear), PromenaLozinkeFragment.class).getView();

        upisi(ekran, "novaLozinka9", "drugaLozinka9");
        // Each refusal is asserted straight after the click with no waiting, so the check runs on
        // the device before any request is sent.
        assertEquals("Lozinke se ne poklapaju.", ShadowToast.getTextOfLatestToast());
        upisi(ekran, "", "");
        assertEquals("Popunite sva polja.", ShadowToast.getTextOfLatestToast());
        // Five characters is one below the six-character minimum the toast names.
        upisi(ekran, "abc12", "abc12");
        assertEquals("Lozinka mora imati najmanje 6 karaktera.", ShadowToast.getTextOfLatestToast());
        // The two values differ only in the case of the first letter, so the comparison is
        // case-sensitive.
        upisi(ekran, "novaLozinka9", "NovaLozinka9");
        assertEquals("Lozinke se ne poklapaju.", ShadowToast.getTextOfLatestToast());
        // After settle, the old password still logs in with status 0, which proves none of the
        // four refused attempts reached the backend.
        settle();
        assertEquals(0, prijava(login, "lozinka1").get("status").getAsInt());
    }

    @Test
    public void theAnswerAfterLeavingTheScreenStillTellsThatThePasswordChanged() {
        StandInBackend.UserLogin login = loggedInUser();
        MainActivity main = openFromDrawer(R.id.promjena_sifre_linear);
        View ekran = waitForScreen(main, PromenaLozinkeFragment.class).getView();

        upisi(ekran, "novaLozinka9", "novaLozinka9");
        // Back is pressed right after save, before the reply arrives. The toast and the backend
        // change must still follow even though the fragment has left the screen.
        main.onBackPressed();
        main.getFragmentManager().executePendingTransactions();
        waitUntil(() -> "Lozinka je uspješno promijenjena.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, prijava(login, "novaLozinka9").get("status").getAsInt());
    }

    @Test
    public void settingsStoreNotificationsOnTheDeviceAndMessagesAtTheStandIn() {
        StandInBackend.UserLogin login = loggedInUser();
        View ekran = waitForScreen(openFromDrawer(R.id.podesavanja_linear), PodesavanjaFragment.class).getView();
        CheckBox notifikacije = ekran.findViewById(R.id.dopusti_notifikacije_cb);
        CheckBox poruke = ekran.findViewById(R.id.allow_messages_cb);
        // The starting state is read rather than assumed, so the test holds whatever the default
        // for notifications is.
        boolean ranije = notifikacije.isChecked();

        notifikacije.performClick();
        // The notification switch is checked at once against StorageManager, so it is saved
        // locally and synchronously.
        assertEquals(!ranije, StorageManager.getInstance().areNotificationsAllowed());
        poruke.performClick();
        // The messages switch is sent to the backend, so the test polls until the user's
        // allowMessages there becomes false. This assumes it started true.
        waitUntil(() -> !backend.user(login.id).get("allowMessages").getAsBoolean());
        // The cached user data must agree with the backend after the change.
        assertFalse(StorageManager.getInstance().getUserData().isAllowMessages());
    }

    @Test
    public void guestSettingsHaveNoMessagesSwitch() {
        View ekran = waitForScreen(openFromDrawer(R.id.podesavanja_linear), PodesavanjaFragment.class).getView();
        // No loggedInUser call, so the screen is built for a guest and hides the whole messages
        // layout.
        assertEquals(View.GONE, ekran.findViewById(R.id.message_layout).getVisibility());
    }

    /**
     * Both fields are set before the click, so the screen validates the pair exactly as given,
     * including empty strings.
     */
    private static void upisi(View ekran, String lozinka, String ponovljena) {
        ((EditText) ekran.findViewById(R.id.nova_sifra)).setText(lozinka);
        ((EditText) ekran.findViewById(R.id.nova_ponovi_sifra)).setText(ponovljena);
        ekran.findViewById(R.id.sacuvaj_btn).performClick();
    }

    /** Logs in at the stand-in with the user's phone and a password. */
    private static JsonObject prijava(StandInBackend.UserLogin login, String lozinka) {
        JsonObject telo = new JsonObject();
        // The login phone is the first entry of the user's "phones" array at the backend, so that
        // array must hold at least one number.
        telo.addProperty("phone", backend.user(login.id).getAsJsonArray("phones").get(0).getAsJsonObject().get("phone").getAsString());
        telo.addProperty("password", lozinka);
        return posalji(login, "/auth/login", telo);
    }
}
