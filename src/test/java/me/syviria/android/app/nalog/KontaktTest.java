/*
 * Drives a logged-in user's contact-data screen against StandInBackend and checks each result both
 * on screen and in the backend's user record. One test edits the first phone's Viber and WhatsApp
 * flags and the e-mail, then saves. Two go through adding a number: dodajBroj opens the phone
 * entry from the screen's button, posaljiBroj submits the number, and the SMS code read from the
 * backend is typed into the code screen. A number that already belongs to another user must be
 * refused with a dialog and leave both users with one phone each.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaUnesenogKodaActivity;
import me.syviria.android.app.fragments.mojProfil.KontaktPodaciFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

/** [M13] contact data: phones with their Viber and WhatsApp flags, the e-mail, adding a number. */
public class KontaktTest extends NalogBase {

    @Test
    public void contactDataShowsThePhoneAndSavesItsFlagsAndTheEmail() {
        StandInBackend.UserLogin login = loggedInUser();
        // The screen shows this number with a leading plus, which is why the wait below adds one.
        String telefon = telefon(login, 0).get("phone").getAsString();
        View ekran = waitForScreen(openFromDrawer(R.id.kontakt_podaci_linear), KontaktPodaciFragment.class).getView();
        waitUntil(() -> showsText(ekran, "+" + telefon));
        View red = ((LinearLayout) ekran.findViewById(R.id.llTelefoni)).getChildAt(0);
        // Starting unchecked means only the save below can set Viber at the backend.
        assertFalse(((CheckBox) red.findViewById(R.id.chkViber)).isChecked());

        ((CheckBox) red.findViewById(R.id.chkViber)).setChecked(true);
        ((CheckBox) red.findViewById(R.id.chkWhatsapp)).setChecked(true);
        ((EditText) ekran.findViewById(R.id.etEmail)).setText("novi@example.me");
        // The save is asynchronous, so the test waits for the backend's viber flag before checking
        // the rest with plain asserts.
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        waitUntil(() -> telefon(login, 0).get("viber").getAsBoolean());
        assertTrue(telefon(login, 0).get("whatsapp").getAsBoolean());
        assertEquals("novi@example.me", backend.user(login.id).getAsJsonObject("email").get("address").getAsString());
        // A changed address is expected to show as not verified; the status text is polled until
        // it says so.
        waitUntil(() -> "E-mail nije verifikovan".equals(((TextView) ekran.findViewById(R.id.tvEmailStatus)).getText().toString()));
    }

    @Test
    public void addedNumberIsConfirmedBySmsCodeAndShownBackOnContactData() {
        StandInBackend.UserLogin login = loggedInUser();
        // Contact data is reached here through the user popup instead of the drawer, so that path
        // is covered as well.
        MainActivity main = openFromUserPopup(R.id.kontakt_podaci_linear);
        VerifikacijaNalogaActivity unos = dodajBroj(main);
        String novi = newPhone();
        posaljiBroj(unos, novi);
        // The code is taken from the backend's last SMS for the new number, as a user would read
        // it from the message.
        VerifikacijaUnesenogKodaActivity kod = (VerifikacijaUnesenogKodaActivity) follow(unos, VerifikacijaUnesenogKodaActivity.class);
        ((EditText) kod.findViewById(R.id.kod_edit)).setText(backend.lastSmsCode(novi));

        // After a correct code the flow returns to MainActivity, which must open contact data
        // again.
        MainActivity povratak = (MainActivity) follow(kod, MainActivity.class);
        KontaktPodaciFragment kontakt = waitForScreen(povratak, KontaktPodaciFragment.class);
        // Two rows are expected: the account's first phone and the new one, which the backend then
        // holds at index 1.
        waitUntil(() -> showsText(kontakt.getView(), "+" + novi) && ((LinearLayout) kontakt.getView().findViewById(R.id.llTelefoni)).getChildCount() == 2);
        assertEquals(novi, telefon(login, 1).get("phone").getAsString());
    }

    @Test
    public void anotherUsersNumberIsNotAdded() {
        StandInBackend.UserLogin login = loggedInUser();
        StandInBackend.UserLogin drugi = backend.registerUser(newPhone(), "lozinka1", 1);
        // The other user's first phone is the number the logged-in user tries to add.
        String tudji = backend.user(drugi.id).getAsJsonArray("phones").get(0).getAsJsonObject().get("phone").getAsString();
        VerifikacijaNalogaActivity unos = dodajBroj(openFromDrawer(R.id.kontakt_podaci_linear));
        posaljiBroj(unos, tudji);
        VerifikacijaUnesenogKodaActivity kod = (VerifikacijaUnesenogKodaActivity) follow(unos, VerifikacijaUnesenogKodaActivity.class);
        ((EditText) kod.findViewById(R.id.kod_edit)).setText(backend.lastSmsCode(tudji));

        // The refusal shows as an AlertDialog on the code screen instead of a return to the main
        // screen.
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertTrue(showsText(latestDialogView(), "već iskorišten"));
        // Both users keep one phone each, so the number was neither added nor moved.
        assertEquals(1, backend.user(login.id).getAsJsonArray("phones").size());
        assertEquals(1, backend.user(drugi.id).getAsJsonArray("phones").size());

        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog is confirmed, MainActivity starts without the number extra and shows
        // the ads list rather than contact data.
        MainActivity povratak = (MainActivity) follow(kod, MainActivity.class);
        assertFalse(povratak.getIntent().hasExtra("broj_telefona"));
        waitForScreen(povratak, OglasiFragment.class);
    }

    /** Taps "add number" on contact data and opens the phone entry that it starts. */
    private static VerifikacijaNalogaActivity dodajBroj(MainActivity main) {
        View ekran = waitForScreen(main, KontaktPodaciFragment.class).getView();
        ekran.findViewById(R.id.btnDodajBroj).performClick();
        // Robolectric only records activities started from a test, so the recorded Intent is
        // checked and then built into the entry screen by hand.
        Intent sledeci = shadowOf(main).getNextStartedActivity();
        assertTrue(sledeci.getBooleanExtra("is_from_moj_kontakt", false));
        return Robolectric.buildActivity(VerifikacijaNalogaActivity.class, sledeci).setup().get();
    }

    /** Picks the phone's country, types the rest of the number and confirms it in the dialog. */
    private static void posaljiBroj(VerifikacijaNalogaActivity unos, String phone) {
        izaberi(unos.findViewById(R.id.drzava_txt), "Crna Gora");
        ((EditText) unos.findViewById(R.id.broj_tel_edit)).setText(phone.substring(3));
        unos.findViewById(R.id.potvrdi_btn).performClick();
        // The submit button opens a confirmation dialog, and btnDA confirms it.
        latestDialog().findViewById(R.id.btnDA).performClick();
    }

    private static JsonObject telefon(StandInBackend.UserLogin login, int i) {
        // Index i follows the order of the backend's phones array, where 0 is the account's first
        // number.
        return backend.user(login.id).getAsJsonArray("phones").get(i).getAsJsonObject();
    }
}
