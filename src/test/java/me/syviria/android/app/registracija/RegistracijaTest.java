package me.syviria.android.app.registracija;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import java.lang.reflect.Field;
import java.time.Duration;

import me.syviria.android.app.AppTest;
import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.KojiTelefonActivity;
import me.syviria.android.app.activity.registracija.PopuniProfilActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaUnesenogKodaActivity;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration: [A01] phone entry, [A02] code check, [A03] "this phone or another", [A05] the
 * profile of a new user, each with the checks it rests on.
 */
public class RegistracijaTest extends AppTest {

    @Test
    public void guestRegistersANewNumberFromTheStartAndEndsLoggedIn() {
        String phone = newPhone();
        MainActivity start = openApp();
        waitForScreen(start, OglasiFragment.class);
        DrawerLayout drawer = start.findViewById(R.id.drawer_layout);
        // Opening without animation lets userll be tapped at once; for a guest it leads to phone
        // entry.
        drawer.openDrawer(GravityCompat.START, false);
        start.findViewById(R.id.userll).performClick();
        VerifikacijaNalogaActivity unos = (VerifikacijaNalogaActivity) follow(start, VerifikacijaNalogaActivity.class);

        posaljiBroj(unos, phone);
        VerifikacijaUnesenogKodaActivity kod = (VerifikacijaUnesenogKodaActivity) follow(unos, VerifikacijaUnesenogKodaActivity.class);
        // The number is stored with a plus sign as soon as it is confirmed, before any code is
        // checked.
        assertEquals("+" + phone, StorageManager.getInstance().getPhone());
        ((EditText) kod.findViewById(R.id.kod_edit)).setText(backend.lastSmsCode(phone));
        // Setting the full code is enough for the screen to check it; a number unknown to the
        // backend then leads to the profile form.
        PopuniProfilActivity profil = (PopuniProfilActivity) follow(kod, PopuniProfilActivity.class);

        popuniProfil(profil, "lozinka9");
        // Finishing the profile sends it to the backend and logs the new user in.
        profil.findViewById(R.id.btnZavrsiRegistraciju).performClick();

        MainActivity main = (MainActivity) follow(profil, MainActivity.class);
        waitForScreen(main, OglasiFragment.class);
        assertTrue(StorageManager.getInstance().isUserLoggedIn());
        int id = StorageManager.getInstance().getUserData().getUserId();
        assertEquals("Petar", backend.user(id).get("name").getAsString());
        // The address is stored inside userAddresses, so it is matched as a part of that JSON
        // text.
        assertTrue(backend.user(id).get("userAddresses").toString().contains("Slobode 1"));
        assertTrue(StorageManager.getInstance().getToken() != null && !StorageManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void phoneEntryRefusesAnEmptyNumberAndDropsALeadingZero() {
        VerifikacijaNalogaActivity unos = unosBroja();
        // The country list has to be loaded, with its default shown, before the number field is
        // used.
        waitUntil(() -> "Crna Gora".contentEquals(((TextView) unos.findViewById(R.id.drzava_txt)).getText()));
        EditText broj = unos.findViewById(R.id.broj_tel_edit);

        broj.setText("067123456");
        // Text beginning with 0 is cleared whole, not just its first digit, so the field ends
        // empty and the confirm tap meets an empty number.
        assertEquals("", broj.getText().toString());
        unos.findViewById(R.id.potvrdi_btn).performClick();
        assertEquals(unos.getString(R.string.registracija_tel_empty), ShadowToast.getTextOfLatestToast());
        // An empty number stops with a toast before the confirm dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongCodeShowsTheWrongCodeDialogAndLogsNobodyIn() {
        String phone = newPhone();
        VerifikacijaUnesenogKodaActivity kod = ekranZaKod(phone);
        // The wrong code is one of two fixed six-digit strings, chosen to differ from the one
        // sent, so it can never match by chance.
        String tacan = backend.lastSmsCode(phone);

        ((EditText) kod.findViewById(R.id.kod_edit)).setText(tacan.equals("000000") ? "111111" : "000000");

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The wrong-code dialog names the number with its plus sign.
        assertTrue(showsText(ShadowDialog.getLatestDialog().findViewById(R.id.poruka_broj_txt), "+" + phone));
        // settle lets any pending navigation run, so the null check below is conclusive.
        settle();
        assertNull(shadowOf(kod).getNextStartedActivity());
        assertFalse(StorageManager.getInstance().isUserLoggedIn());
    }

    @Test
    public void knownUserWithTheRightCodeIsLoggedInOnTheMainScreen() {
        String phone = newPhone();
        // A number the backend already knows skips the profile, so the right code logs its user in
        // directly.
        StandInBackend.UserLogin login = backend.registerUser(phone, "lozinka1", 1);
        VerifikacijaUnesenogKodaActivity kod = ekranZaKod(phone);

        ((EditText) kod.findViewById(R.id.kod_edit)).setText(backend.lastSmsCode(phone));

        MainActivity main = (MainActivity) follow(kod, MainActivity.class);
        waitForScreen(main, OglasiFragment.class);
        assertTrue(StorageManager.getInstance().isUserLoggedIn());
        assertEquals(Integer.valueOf(login.id), StorageManager.getInstance().getUserData().getUserId());
        assertEquals(login.token, StorageManager.getInstance().getToken());
    }

    @Test
    public void resendWaitsAMinuteThenFiveAndStopsAfterThreeSends() {
        String phone = newPhone();
        VerifikacijaUnesenogKodaActivity kod = ekranZaKod(phone);
        View posaljiPonovo = kod.findViewById(R.id.posalji_ponovo_btn);
        // At 30 seconds after the first send, resend is still locked.
        idleFor(Duration.ofSeconds(30));
        assertFalse(posaljiPonovo.isEnabled());

        // At 61 seconds the one-minute wait has passed and resend is enabled.
        idleFor(Duration.ofSeconds(31));
        assertTrue(posaljiPonovo.isEnabled());
        String prvi = backend.lastSmsCode(phone);
        posaljiPonovo.performClick();
        waitUntil(() -> !posaljiPonovo.isEnabled());
        // Each resend makes the backend send a new code.
        assertNotEquals(prvi, backend.lastSmsCode(phone));
        idleFor(Duration.ofSeconds(2));
        // After a resend the wait is again one minute: 2 seconds later the countdown reads 00:58,
        // so only its 00:5 start is checked.
        assertTrue(showsText(kod.findViewById(R.id.sacekajte_txt), "00:5"));

        // 61 more seconds pass the second one-minute wait.
        idleFor(Duration.ofSeconds(61));
        assertTrue(posaljiPonovo.isEnabled());
        posaljiPonovo.performClick();
        // The third send also shows the kod_greska notice.
        waitUntil(() -> kod.findViewById(R.id.kod_greska).getVisibility() == View.VISIBLE);
        idleFor(Duration.ofSeconds(2));
        // After it the wait grows to five minutes: 2 seconds in, the countdown reads 04:58,
        // checked as 04:5.
        assertTrue(showsText(kod.findViewById(R.id.sacekajte_txt), "04:5"));

        idleFor(Duration.ofSeconds(300));
        assertTrue(showsText(kod.findViewById(R.id.sacekajte_txt), "00:00"));
        // Once the five minutes run out the countdown stops at 00:00 and resend stays locked, so
        // no fourth send is possible.
        assertFalse(posaljiPonovo.isEnabled());
    }

    @Test
    public void receivedSmsFillsInTheCodeAndANewUserGoesOnToTheProfile() throws Exception {
        String phone = newPhone();
        VerifikacijaUnesenogKodaActivity kod = ekranZaKod(phone);
        // The receiver is reached through its private field so the SMS broadcast can be handed to
        // it directly.
        Field polje = VerifikacijaUnesenogKodaActivity.class.getDeclaredField("messageReceiver");
        polje.setAccessible(true);
        String kodIzSms = backend.lastSmsCode(phone);
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS);
        // The code sits inside longer message text, so the receiver has to pick it out of it.
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Vas kod je " + kodIzSms + "\nFA+9qCX9VSu");

        ((MessageReceiver) polje.get(kod)).onReceive(RuntimeEnvironment.getApplication(), sms);

        assertEquals(kodIzSms, ((EditText) kod.findViewById(R.id.kod_edit)).getText().toString());
        // This number was never registered, so the filled-in code leads on to the profile form.
        follow(kod, PopuniProfilActivity.class);
    }

    @Test
    public void whichPhoneOpensPhoneEntryWithTheMatchingExtra() {
        KojiTelefonActivity koji = Robolectric.buildActivity(KojiTelefonActivity.class).setup().get();

        // Each button's intent is read right after its tap, so the two are not mixed up.
        koji.findViewById(R.id.ovajTelefon).performClick();
        Intent ovaj = shadowOf(koji).getNextStartedActivity();
        koji.findViewById(R.id.drugiTelefon).performClick();
        Intent drugi = shadowOf(koji).getNextStartedActivity();

        assertEquals(VerifikacijaNalogaActivity.class.getName(), ovaj.getComponent().getClassName());
        // Opposite defaults in the two getBooleanExtra calls make both checks fail if the extra is
        // missing.
        assertTrue(ovaj.getBooleanExtra("isThisPhone", false));
        assertEquals(VerifikacijaNalogaActivity.class.getName(), drugi.getComponent().getClassName());
        assertFalse(drugi.getBooleanExtra("isThisPhone", true));
    }

    @Test
    public void profileRefusesAMissingNameAndUnequalPasswordsWithoutSending() {
        String phone = newPhone();
        VerifikacijaUnesenogKodaActivity kod = ekranZaKod(phone);
        ((EditText) kod.findViewById(R.id.kod_edit)).setText(backend.lastSmsCode(phone));
        PopuniProfilActivity profil = (PopuniProfilActivity) follow(kod, PopuniProfilActivity.class);
        View zavrsi = profil.findViewById(R.id.btnZavrsiRegistraciju);

        // On an empty form the name is checked first, so its toast is the one shown.
        zavrsi.performClick();
        assertEquals(profil.getString(R.string.informacije_unesite_ime), ShadowToast.getTextOfLatestToast());

        popuniProfil(profil, "lozinka9");
        ((EditText) profil.findViewById(R.id.etPonoviteSifru)).setText("lozinka8");
        // With everything else valid, only the second password differs, so the mismatch toast is
        // shown.
        zavrsi.performClick();
        assertEquals(profil.getString(R.string.promena_missmatch), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(shadowOf(profil).getNextStartedActivity());
        // The backend's record for the user created by the code check still has no name, so
        // nothing was sent.
        assertFalse(backend.user(StorageManager.getInstance().getUserInfo().getId()).has("name"));
    }

    /** Phone entry opened as PopupManager.login opens it. */
    static VerifikacijaNalogaActivity unosBroja() {
        // Built on its own, without an extra; setup runs create, start and resume.
        return Robolectric.buildActivity(VerifikacijaNalogaActivity.class).setup().get();
    }

    /** The code screen, reached by sending the number from phone entry. */
    static VerifikacijaUnesenogKodaActivity ekranZaKod(String phone) {
        VerifikacijaNalogaActivity unos = unosBroja();
        posaljiBroj(unos, phone);
        return (VerifikacijaUnesenogKodaActivity) follow(unos, VerifikacijaUnesenogKodaActivity.class);
    }

    /** Picks the phone's country, types the rest of the number and confirms it in the dialog. */
    static void posaljiBroj(VerifikacijaNalogaActivity unos, String phone) {
        // The country is picked first, and the first three characters of phone stand for its
        // calling code, so only the rest is typed.
        izaberi(unos.findViewById(R.id.drzava_txt), "Crna Gora");
        ((EditText) unos.findViewById(R.id.broj_tel_edit)).setText(phone.substring(3));
        unos.findViewById(R.id.potvrdi_btn).performClick();
        // The confirm button only opens a dialog; the number is sent when btnDA is tapped.
        Dialog potvrda = ShadowDialog.getLatestDialog();
        potvrda.findViewById(R.id.btnDA).performClick();
    }

    /** Fills in every field that the profile of a private user needs. */
    private static void popuniProfil(PopuniProfilActivity profil, String lozinka) {
        ((EditText) profil.findViewById(R.id.etIme)).setText("Petar");
        profil.findViewById(R.id.ivMuski).performClick();
        izaberi(profil.findViewById(R.id.spnGrad), "Podgorica");
        // The location list follows the chosen city, so the city is picked first.
        izaberi(profil.findViewById(R.id.spnGLokacija), "Blok 5");
        ((EditText) profil.findViewById(R.id.etUlicaBroj)).setText("Slobode 1");
        ((EditText) profil.findViewById(R.id.etSifra)).setText(lozinka);
        ((EditText) profil.findViewById(R.id.etPonoviteSifru)).setText(lozinka);
    }

    /** Opens a PopupTextView's list once its items are in, and taps the row that shows the text. */
    private static void izaberi(PopupTextView popupTextView, String text) {
        // More than one item is required, so a list that holds a single entry is not yet taken as
        // loaded.
        waitUntil(() -> popupTextView.getItems() != null && popupTextView.getItems().size() > 1);
        popupTextView.performClick();
        // Idling the main looper lets the list dialog show before its rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View row = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The found view may be a child of the clickable row, so parents are climbed until one has
        // a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // settle lets the choice reach the screen before the next field is used.
        settle();
    }

    private static void idleFor(Duration duration) {
        // Runs every main-looper task due within the span on Robolectric's virtual clock, so
        // minutes of countdown pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
