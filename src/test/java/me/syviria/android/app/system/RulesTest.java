/*
 * Calls server controllers directly with an Odgovor callback. The backend's request counters and
 * recorded headers then show how many requests went out and with which token. The SMS limit is
 * checked on the code-entry activity by moving the main looper's clock forward with protekne
 * instead of waiting for real. forceStatus makes the backend answer a path with the given status
 * for the given number of requests. The @After method undoes it for both paths so other tests get
 * normal answers.
 */
package me.syviria.android.app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaUnesenogKodaActivity;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.SettingsController;
import me.syviria.android.app.server.apiCallControllers.UserController;
import me.syviria.android.app.server.apiCallControllers.ZahtevZaSmsController;
import me.syviria.android.app.server.model.settings.Settings;
import me.syviria.stub.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that every server job rests on: retries stop after the given count, the token goes in
 * the Authorization header, and the SMS code can be sent at most three times.
 */
public class RulesTest extends SystemBase {

    @After
    public void answerNormally() {
        backend.forceStatus("/user/addFirebaseId", 0, 0);
        backend.forceStatus("/auth/sms", 0, 0);
    }

    @Test
    public void retriesStopAfterTheGivenCount() {
        StandInBackend.UserLogin login = loggedInUser();
        int pre = backend.requests("/user/addFirebaseId");
        // Four forced failures and exactly four new requests: every attempt fails, onError fires,
        // and no fifth request goes out.
        backend.forceStatus("/user/addFirebaseId", 500, 4);
        Odgovor<Object> dodaj = new Odgovor<>();
        UserController.addFirebaseId(login.id, login.token, "token-a", dodaj);
        waitUntil(() -> dodaj.gotov);
        assertTrue(dodaj.greska);
        assertEquals(pre + 4, backend.requests("/user/addFirebaseId"));

        // The SMS request is sent once only: a second send would be a second SMS.
        int smsPre = backend.requests("/auth/sms");
        // Two failures are forced, yet only one request may reach the endpoint. settle lets any
        // delayed retry run before the count is checked.
        backend.forceStatus("/auth/sms", 500, 2);
        Odgovor<Object> sms = new Odgovor<>();
        ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall("+" + newPhone(), sms);
        waitUntil(() -> sms.gotov);
        assertTrue(sms.greska);
        settle();
        assertEquals(smsPre + 1, backend.requests("/auth/sms"));
    }

    @Test
    public void aSuccessfulRetryEndsTheRetries() {
        StandInBackend.UserLogin login = loggedInUser();
        int pre = backend.requests("/user/addFirebaseId");
        // One forced failure followed by a normal answer gives two requests and no error, and the
        // token is stored at the backend.
        backend.forceStatus("/user/addFirebaseId", 500, 1);
        Odgovor<Object> dodaj = new Odgovor<>();
        UserController.addFirebaseId(login.id, login.token, "token-b", dodaj);
        waitUntil(() -> dodaj.gotov);
        assertFalse(dodaj.greska);
        settle();
        assertEquals(pre + 2, backend.requests("/user/addFirebaseId"));
        assertEquals("[\"token-b\"]", backend.user(login.id).getAsJsonArray("firebaseIds").toString());
    }

    @Test
    public void theTokenHeaderGoesWithALoggedInUserOnly() {
        StandInBackend.UserLogin login = loggedInUser();
        loadSettings();
        // A logged-in user's token goes in the header as "Bearer " followed by the token.
        assertEquals("Bearer " + login.token, backend.lastHeader("/settings", StandInBackend.TOKEN_HEADER));

        // clearAll removes the stored user, so the next settings request goes out without the
        // header.
        StorageManager.getInstance().clearAll();
        loadSettings();
        assertNull(backend.lastHeader("/settings", StandInBackend.TOKEN_HEADER));
    }

    /**
     * The code screen as the phone screen opens it, after that screen sent the first SMS: two
     * more sends, the first after a minute and the second after another minute, then five minutes
     * of waiting that end with resending still off.
     */
    @Test
    public void theSmsCodeIsSentAtMostThreeTimes() {
        String broj = "+" + newPhone();
        // The intent carries the phone number and country code that the phone screen would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifikacijaUnesenogKodaActivity.class)
                .putExtra(VerifikacijaNalogaActivity.BROJ_TELEFONA, broj)
                .putExtra("kod_drzave", "382");
        VerifikacijaUnesenogKodaActivity ekran = Robolectric.buildActivity(VerifikacijaUnesenogKodaActivity.class, intent).setup().get();
        View posaljiPonovo = ekran.findViewById(R.id.posalji_ponovo_btn);
        int pre = backend.requests("/auth/sms");

        // The button is still off after 59 seconds and on after 61, so each resend waits one
        // minute.
        protekne(Duration.ofSeconds(59));
        assertFalse(posaljiPonovo.isEnabled());
        protekne(Duration.ofSeconds(2));
        assertTrue(posaljiPonovo.isEnabled());
        posaljiPonovo.performClick();
        // A resend counts one request and turns the button off again until the next minute has
        // passed.
        waitUntil(() -> backend.requests("/auth/sms") == pre + 1 && !posaljiPonovo.isEnabled());

        protekne(Duration.ofSeconds(61));
        assertTrue(posaljiPonovo.isEnabled());
        posaljiPonovo.performClick();
        waitUntil(() -> backend.requests("/auth/sms") == pre + 2 && !posaljiPonovo.isEnabled());
        // After the second resend the error view is shown.
        assertEquals(View.VISIBLE, ekran.findViewById(R.id.kod_greska).getVisibility());

        // With the sends used up, the button stays off, and the wait text counts down in the 03:5x
        // range.
        protekne(Duration.ofSeconds(61));
        assertFalse(posaljiPonovo.isEnabled());
        assertTrue(((TextView) ekran.findViewById(R.id.sacekajte_txt)).getText().toString().contains(" 03:5"));
        protekne(Duration.ofMinutes(5));
        assertFalse(posaljiPonovo.isEnabled());
        // Only two resends reached the backend, which together with the phone screen's first SMS
        // makes three.
        assertEquals(pre + 2, backend.requests("/auth/sms"));
    }

    // ---- helpers ----

    private static void protekne(Duration vreme) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due,
        // so timers fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(vreme);
    }

    /** Records how a controller's callback was called. */
    private static final class Odgovor<T> implements CallbackInterfaceResponse<T> {
        /**
         * Both flags are volatile, so writes made in the callback are seen by the test when
         * waitUntil polls them.
         */
        volatile boolean gotov;
        volatile boolean greska;

        @Override
        public void getResponseObject(T object) {
            gotov = true;
        }

        @Override
        public void onError() {
            // greska is written before gotov, so a waiter that sees gotov set also sees the error.
            greska = true;
            gotov = true;
        }
    }

    private static void loadSettings() {
        // The answer itself is ignored. The call only makes a settings request whose header the
        // test then inspects.
        Odgovor<Settings> odgovor = new Odgovor<>();
        SettingsController.getSettings(odgovor);
        waitUntil(() -> odgovor.gotov);
    }
}
