package me.syviria.android.app.registracija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;

import me.syviria.android.app.AppTest;
import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.BusinessUserLoginActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.activity.registracija.ZdravoKorisnikActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.mojiOglasi.MojiOglasiFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Password login of a known user: [A06] the returning user's screen, [A07] the business user sent
 * there by phone entry; and [A08] the user popup of a logged-in user.
 */
public class PrijavaTest extends AppTest {

    @Test
    public void returningUserIsRefusedAWrongPasswordAndLogsInWithTheRightOne() {
        String phone = newPhone();
        StandInBackend.UserLogin login = backend.registerUser(phone, "lozinka1", 1);
        // as phone entry and the code check leave it for this screen
        LocalCache.getInstance().getLocalDataRegistration().setPhoneNumber("+" + phone);
        // setup takes the activity through create, start and resume, so its views are ready for
        // the taps below.
        ZdravoKorisnikActivity zdravo = Robolectric.buildActivity(ZdravoKorisnikActivity.class).setup().get();
        EditText lozinka = zdravo.findViewById(R.id.etLozinka);

        lozinka.setText("pogresna");
        zdravo.findViewById(R.id.btnUlogujSe).performClick();
        // The error view appears only after the backend answers, so it is awaited before its text
        // is checked.
        waitUntil(() -> zdravo.findViewById(R.id.tvGreska).getVisibility() == View.VISIBLE);
        assertTrue(showsText(zdravo.findViewById(R.id.tvGreska), zdravo.getString(R.string.nesipravna_sifra)));
        // settle lets any pending start run, so a null next activity really means the wrong
        // password led nowhere.
        settle();
        assertNull(shadowOf(zdravo).getNextStartedActivity());
        assertFalse(StorageManager.getInstance().isUserLoggedIn());

        // The second attempt reuses the same screen and field, so a refused password does not
        // block a later right one.
        lozinka.setText("lozinka1");
        zdravo.findViewById(R.id.btnUlogujSe).performClick();
        // follow picks up the MainActivity that the login starts, and reaching OglasiFragment
        // shows the main screen loaded.
        waitForScreen(follow(zdravo, MainActivity.class), OglasiFragment.class);
        assertEquals(Integer.valueOf(login.id), StorageManager.getInstance().getUserData().getUserId());
        assertEquals(login.token, StorageManager.getInstance().getToken());
    }

    @Test
    public void businessUserIsSentFromPhoneEntryToPasswordLogin() {
        String phone = newPhone();
        // The last argument differs from the private user's 1; with it, phone entry sends this
        // number to the business login instead of the code screen.
        StandInBackend.UserLogin login = backend.registerUser(phone, "lozinka3", 3);
        String username = backend.user(login.id).get("username").getAsString();
        VerifikacijaNalogaActivity unos = RegistracijaTest.unosBroja();

        RegistracijaTest.posaljiBroj(unos, phone);
        BusinessUserLoginActivity poslovni = (BusinessUserLoginActivity) follow(unos, BusinessUserLoginActivity.class);
        // The business login receives the number as it was entered, without the plus sign, in the
        // BROJ_TELEFONA extra.
        assertEquals(phone, poslovni.getIntent().getStringExtra(VerifikacijaNalogaActivity.BROJ_TELEFONA));
        // The username shown comes from the backend's record of this user.
        assertTrue(showsText(poslovni.findViewById(R.id.tvKorisnickoIme), username));

        ((EditText) poslovni.findViewById(R.id.etLozinka)).setText("lozinka3");
        poslovni.findViewById(R.id.btnUlogujSe).performClick();
        waitForScreen(follow(poslovni, MainActivity.class), OglasiFragment.class);
        assertEquals(Integer.valueOf(login.id), StorageManager.getInstance().getUserData().getUserId());
        assertEquals(login.token, StorageManager.getInstance().getToken());
    }

    @Test
    public void userPopupListsTheUsersCountersAndOpensTheirScreens() {
        StandInBackend.UserLogin login = loggedInUser();
        // The addon is what makes the partners bubble read AKTIVNA below.
        backend.giveAddon(login.id, "rewardCard");
        JsonObject user = backend.user(login.id);
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        // The drawer counters arrive after the main screen, and the popup's bubbles show them, so
        // they are awaited before the drawer opens.
        waitUntil(() -> StorageManager.getInstance().getDrawerProfileCounters() != null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation means no frames have to run before userll can be tapped.
        drawer.openDrawer(GravityCompat.START, false);

        main.findViewById(R.id.userll).performClick();
        // The popup is taken as the latest dialog shown after the tap.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(showsText(popup.findViewById(R.id.user_username), user.get("username").getAsString()));
        assertTrue(showsText(popup.findViewById(R.id.user_name), "Test"));
        assertTrue(showsText(popup.findViewById(R.id.moj_paket_bubble),
                user.get("packages").getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString()));
        // One active addon, the reward card given above.
        assertTrue(showsText(popup.findViewById(R.id.aktivni_dodaci_bubble), "1"));
        assertTrue(showsText(popup.findViewById(R.id.bubble_notifikacija_partneri), "AKTIVNA"));
        // The section meant for guests is hidden for a logged-in user.
        assertEquals(View.GONE, popup.findViewById(R.id.notLoggedIn).getVisibility());

        popup.findViewById(R.id.moji_oglasi_relative).performClick();
        waitForScreen(main, MojiOglasiFragment.class);
        // Choosing an entry both opens its screen and closes the popup.
        assertFalse(popup.isShowing());
    }
}
