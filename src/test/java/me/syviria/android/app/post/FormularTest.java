/*
 * Robolectric tests of the technical inspection form opened from the drawer. Each test fills the
 * generated fields by their specification-id tags, sends the form, and checks what the backend
 * stores as a form submission. A logged-in user's submission carries the user id and the prefixed
 * phone. A guest must first enter the SMS code the backend issued. A missing required station is
 * refused with a toast and nothing is stored. Helpers find a field by hint, fill the form, confirm
 * the success popup and read a specification value out of a submission.
 */
package me.syviria.android.app.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.fragments.tehnickiPregled.TehnickiPregledFragment;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** [M21] the forms: the technical inspection form, sent by a logged-in user or by a guest. */
public class FormularTest extends Koraci {

    /** The visible EditText with the given hint. */
    private static EditText poHintu(View v, String hint) {
        // Hidden views and their whole subtree are skipped, so a hidden field with the same hint
        // never matches.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A null hint counts as "", and contentEquals compares against the CharSequence hint
        // without converting it.
        if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint() == null ? "" : ((EditText) v).getHint())) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth-first, and the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText n = poHintu(((ViewGroup) v).getChildAt(i), hint);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    /** From the main screen: the drawer row of the technical inspection, up to its built form. */
    private static View tehnickiPregled(MainActivity main) {
        tapDrawerRow(main, R.id.tehnickiPregled);
        TehnickiPregledFragment forma = waitForScreen(main, TehnickiPregledFragment.class);
        // The form counts as built once the station field, tagged "12", exists.
        waitUntil(() -> poTagu(forma.getView(), "12") != null);
        return forma.getView();
    }

    /** Fills the form's fields; a null station leaves that required field empty. */
    private static void popuni(View f, String stanica, String telefon) {
        // Tags are specification ids as text; vrijednost later reads ids 12 and 13 back from the
        // submission.
        upisi(f, "10", "Petar Petrović");
        upisi(f, "11", "PG AB 123");
        if (stanica != null) {
            izaberi(f, "12", stanica);
        }
        izaberiDatum(f, "13", 2027, 3, 15);
        // The phone field is found by its hint rather than a tag; if it is not visible, poHintu
        // returns null and setText throws.
        poHintu(f, "Upišite broj").setText(telefon);
    }

    /** Taps OK in the popup that confirms the request; the app then shows the ads list. */
    private static void potvrdi(MainActivity main) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Vaš zahtjev je uspješno poslat."));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        waitForScreen(main, OglasiFragment.class);
    }

    private static String vrijednost(JsonObject prijava, int specifikacija) {
        for (com.google.gson.JsonElement e : prijava.getAsJsonArray("specifications")) {
            if (e.getAsJsonObject().get("id").getAsInt() == specifikacija) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    @Test
    public void loggedInUserSendsTheInspectionForm() {
        StandInBackend.UserLogin login = loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        View f = tehnickiPregled(main);
        // The count is taken before sending, so the +1 check holds whatever earlier tests
        // submitted.
        int prije = backend.formSubmissions().size();
        popuni(f, "Nikšić - Stanica 2", "67123456");
        tapText(f, "POŠALJI ZAHTJEV");
        potvrdi(main);

        List<JsonObject> prijave = backend.formSubmissions();
        assertEquals(prije + 1, prijave.size());
        JsonObject prijava = prijave.get(prijave.size() - 1);
        assertEquals(login.id, prijava.get("userId").getAsInt());
        assertEquals(901, prijava.get("form").getAsInt());
        // The user typed "67123456", and the stored phone is "38267123456", which is the same
        // digits with "382" in front.
        assertEquals("38267123456", prijava.get("phone").getAsString());
        assertEquals("Nikšić - Stanica 2", vrijednost(prijava, 12));
        // Only the year is checked, not the stored date format.
        assertTrue(vrijednost(prijava, 13).contains("2027"));
    }

    @Test
    public void guestConfirmsThePhoneWithTheSmsCodeAndSendsTheForm() {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        View f = tehnickiPregled(main);
        String telefon = newPhone();
        int prije = backend.formSubmissions().size();
        // The field gets the new phone without its first three characters; the stored phone must
        // still equal the full number.
        popuni(f, "Budva - Stanica 3", telefon.substring(3));
        tapText(f, "POŠALJI ZAHTJEV");

        // The SMS code exists only after the send, and the code dialog is the latest one by then.
        waitUntil(() -> backend.lastSmsCode(telefon) != null);
        Dialog kod = ShadowDialog.getLatestDialog();
        ((EditText) kod.findViewById(R.id.user_kod)).setText(backend.lastSmsCode(telefon));
        potvrdi(main);

        List<JsonObject> prijave = backend.formSubmissions();
        assertEquals(prije + 1, prijave.size());
        JsonObject prijava = prijave.get(prijave.size() - 1);
        // A guest submission must have no userId at all.
        assertFalse(prijava.has("userId"));
        assertEquals(telefon, prijava.get("phone").getAsString());
        assertEquals("Budva - Stanica 3", vrijednost(prijava, 12));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefused() {
        loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        View f = tehnickiPregled(main);
        int prije = backend.formSubmissions().size();
        popuni(f, null, "67123456");
        tapText(f, "POŠALJI ZAHTJEV");
        waitUntil(() -> "Polja sa * su obavezna.".equals(ShadowToast.getTextOfLatestToast()));
        // Settling after the toast lets any request that was sent finish before the count is
        // compared.
        settle();
        assertEquals(prije, backend.formSubmissions().size());
        assertTrue(shown(main) instanceof TehnickiPregledFragment);
    }
}
