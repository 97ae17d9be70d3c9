/*
 * Drives the basic-information and address screens of the profile under Robolectric. Each test
 * logs a user in at the backend and opens a profile row from the main activity. It then edits the
 * fragment's views, taps save and polls the backend's stored user until the change appears.
 * Refused input is checked in two ways: through the latest toast, and through settle() followed by
 * a backend record that has not changed. The address tests first go through izaberiAdresu, which
 * waits for the stored address to fill the first block of pickers before it picks a new city and
 * location.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.mojProfil.MojaAdresaFragment;
import me.syviria.android.app.fragments.mojProfil.OsnovneInformacijeFragment;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.views.PopupTextView;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** [M11] basic information and [M12] my addresses. */
public class ProfilTest extends NalogBase {

    /**
     * A user from loggedInUser starts as name "Test", surname "Korisnik", with the logo block
     * hidden. The test edits every personal field, saves, and checks that the backend user carries
     * the new values and that the success toast is shown.
     */
    @Test
    public void freeUserChangesNameSurnameGenderAndBirthday() {
        StandInBackend.UserLogin login = loggedInUser();
        // The boolean passed to openProfileRow is true here and false for the account made with
        // registerUser(..., 2). Both results are handed to waitForScreen, which returns the
        // fragment once it is the one shown.
        View ekran = waitForScreen(openProfileRow(R.id.osnovne_info_linear, true), OsnovneInformacijeFragment.class).getView();
        assertEquals("Test", tekst(ekran, R.id.etIme));
        assertEquals("Korisnik", tekst(ekran, R.id.etPrezime));
        assertEquals(View.GONE, ekran.findViewById(R.id.llLogoWrapper).getVisibility());

        ((EditText) ekran.findViewById(R.id.etIme)).setText("Petar");
        ((EditText) ekran.findViewById(R.id.etPrezime)).setText("Petrović");
        // Tapping the male icon is what the backend later stores as gender "m".
        ekran.findViewById(R.id.ivMuski).performClick();
        ((DatePicker) ekran.findViewById(R.id.datePicker)).updateDate(1990, 2, 15);
        // Saving is asynchronous. The local user data changes only after the backend answers, so
        // the test polls that value instead of asserting right away.
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        // The name is polled because it is the first field that shows the save has finished.
        // Surname, gender and birthday are then read straight from the backend record.
        waitUntil(() -> "Petar".equals(StorageManager.getInstance().getUserData().getName()));
        JsonObject korisnik = backend.user(login.id);
        assertEquals("Petrović", korisnik.get("surname").getAsString());
        assertEquals("m", korisnik.get("gender").getAsString());
        // DatePicker months are zero-based, so updateDate(1990, 2, 15) is stored as 1990-03-15.
        assertEquals("1990-03-15", korisnik.get("birthday").getAsString());
        assertEquals("Podaci su uspješno sačuvani.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each validation rule has its own toast, and a refused save never reaches the backend.
     */
    @Test
    public void freeUserNeedsANameAndAGender() {
        StandInBackend.UserLogin login = loggedInUser();
        View ekran = waitForScreen(openProfileRow(R.id.osnovne_info_linear, true), OsnovneInformacijeFragment.class).getView();

        ((EditText) ekran.findViewById(R.id.etIme)).setText("Marija");
        // The name is filled but no gender has been picked, so the gender rule fires first.
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        assertEquals("Odaberite pol.", ShadowToast.getTextOfLatestToast());

        // A gender is now picked and the name is emptied, so only the name rule is left to trigger
        // the next toast.
        ekran.findViewById(R.id.ivZenski).performClick();
        ((EditText) ekran.findViewById(R.id.etIme)).setText("");
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        assertEquals("Unesite ime.", ShadowToast.getTextOfLatestToast());
        // settle() lets any pending work finish, so the unchanged name proves that neither refused
        // save was sent.
        settle();
        assertEquals("Test", backend.user(login.id).get("name").getAsString());
    }

    /**
     * The account comes from registerUser with 2 instead of loggedInUser, and its profile screen
     * differs. The logo picker is shown, while the surname, gender and birthday fields are hidden.
     */
    @Test
    public void shopChangesItsNameAndLogo() throws IOException {
        StandInBackend.UserLogin login = backend.registerUser(newPhone(), "lozinka1", 2);
        logIn(login);
        MainActivity main = openProfileRow(R.id.osnovne_info_linear, false);
        View ekran = waitForScreen(main, OsnovneInformacijeFragment.class).getView();
        // These four visibility checks tell this screen apart from the one a loggedInUser account
        // sees in the first test.
        assertEquals(View.VISIBLE, ekran.findViewById(R.id.llLogoWrapper).getVisibility());
        assertEquals(View.GONE, ekran.findViewById(R.id.etPrezime).getVisibility());
        assertEquals(View.GONE, ekran.findViewById(R.id.pol_linear).getVisibility());
        assertEquals(View.GONE, ekran.findViewById(R.id.dateWrapper).getVisibility());

        // Without this grant the logo button would have to ask for the storage permission first
        // instead of opening the gallery chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ekran.findViewById(R.id.dodaj_logo_btn).performClick();
        // The button starts a chooser for a result. The real gallery intent is wrapped inside it
        // as EXTRA_INTENT.
        ShadowActivity.IntentForResult izbor = shadowOf(main).getNextStartedActivityForResult();
        Intent galerija = izbor.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, galerija.getAction());
        // The result is delivered against the chooser intent that was actually started, because
        // that is the request the activity is waiting to be answered for.
        shadowOf(main).receiveResult(izbor.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(slika())));

        ((EditText) ekran.findViewById(R.id.etIme)).setText("Auto Delta Plus");
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        // As in the first test, the local name is polled as the signal that the save round trip
        // has finished.
        waitUntil(() -> "Auto Delta Plus".equals(StorageManager.getInstance().getUserData().getName()));
        // The backend keeps the uploaded logo under an "fd" path. Only its "logo/" prefix is
        // checked, because the rest of the path is not fixed by the test.
        assertTrue(backend.user(login.id).getAsJsonObject("logo").get("fd").getAsString().startsWith("logo/"));
    }

    /**
     * The account's single stored address is replaced in place: the saved user still has exactly
     * one entry in userAddresses.
     */
    @Test
    public void freeUserChangesTheAddress() {
        StandInBackend.UserLogin login = loggedInUser();
        View ekran = waitForScreen(openProfileRow(R.id.adresa_stanovanja_linear, true), MojaAdresaFragment.class).getView();
        // Adding another address block and the coordinates and working-hours block are both hidden
        // for this account.
        assertEquals(View.GONE, ekran.findViewById(R.id.llDodajAdresuWrapper).getVisibility());
        assertEquals(View.GONE, ekran.findViewById(R.id.llKoordinateIRAdnoVremeWrapper).getVisibility());
        izaberiAdresu(ekran, "Budva", "Bečići");
        EditText ulica = ekran.findViewById(R.id.etUlicaBroj);
        // The street field keeps the stored street even after the city and location change.
        assertEquals("Test 1", ulica.getText().toString());

        ulica.setText("Jadranski put 7");
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        // The save is asynchronous, so the test polls the first stored address until its street
        // changes.
        waitUntil(() -> "Jadranski put 7".equals(adresa(login, 0).get("street").getAsString()));
        assertEquals("Budva", adresa(login, 0).getAsJsonObject("city").get("name").getAsString());
        assertEquals("Bečići", adresa(login, 0).getAsJsonObject("location").get("name").getAsString());
        // One entry proves the address was updated rather than appended.
        assertEquals(1, backend.user(login.id).getAsJsonArray("userAddresses").size());
    }

    /**
     * An empty street blocks the save even after a valid city and location are picked.
     */
    @Test
    public void addressNeedsAStreet() {
        StandInBackend.UserLogin login = loggedInUser();
        View ekran = waitForScreen(openProfileRow(R.id.adresa_stanovanja_linear, true), MojaAdresaFragment.class).getView();
        izaberiAdresu(ekran, "Budva", "Bečići");

        ((EditText) ekran.findViewById(R.id.etUlicaBroj)).setText("");
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        assertEquals("Unesite ulicu i broj.", ShadowToast.getTextOfLatestToast());
        // After settle(), the stored city is still the original Podgorica, which proves the
        // refused save never reached the backend.
        settle();
        assertEquals("Podgorica", adresa(login, 0).getAsJsonObject("city").get("name").getAsString());
    }

    /**
     * The account made with registerUser(..., 2) gets working-hour pickers and can save them with
     * its address. It is held to one address block, and the stored hours come back when the screen
     * is reopened.
     */
    @Test
    public void shopSavesWorkingHoursAndStaysWithinItsAddressLimit() {
        StandInBackend.UserLogin login = backend.registerUser(newPhone(), "lozinka1", 2);
        logIn(login);
        View ekran = waitForScreen(openProfileRow(R.id.adresa_stanovanja_linear, false), MojaAdresaFragment.class).getView();
        izaberiAdresu(ekran, "Nikšić", "Centar");
        // izaberi is inherited and picks the entry whose text matches. Here it sets the
        // Monday–Friday opening time that the backend stores as monfriFrom.
        izaberi(ekran.findViewById(R.id.spnOD), "08:00");
        izaberi(ekran.findViewById(R.id.spnDO), "16:00");
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        // The stored city changing to Nikšić is the signal that the save has finished, so the
        // hours can then be read from the same record.
        waitUntil(() -> "Nikšić".equals(adresa(login, 0).getAsJsonObject("city").get("name").getAsString()));
        assertEquals("08:00", adresa(login, 0).get("monfriFrom").getAsString());
        assertEquals("16:00", adresa(login, 0).get("monfriTo").getAsString());

        // the package allows one address: a second block is refused with a message
        ekran.findViewById(R.id.llDodajAdresuWrapper).performClick();
        assertEquals("Nije moguće dodati još adresa.", ShadowToast.getTextOfLatestToast());
        settle();
        // The tag is the int spinner id joined to the text, so "Drzava_2" would be the country
        // picker of a second address block. A null result means the refused add built no such
        // block.
        assertNull(ekran.findViewWithTag(R.id.spnSpiner + "Drzava_2"));
        // Saving again after the refusal still leaves a single stored address.
        ekran.findViewById(R.id.btnSacuvaj).performClick();
        settle();
        assertEquals(1, backend.user(login.id).getAsJsonArray("userAddresses").size());

        // opened again, the screen shows the stored working hours
        View ponovo = waitForScreen(openProfileRow(R.id.adresa_stanovanja_linear, false), MojaAdresaFragment.class).getView();
        // The reopened screen fills its pickers asynchronously, so the stored opening time is
        // polled.
        waitUntil(() -> "08:00".equals(((PopupTextView) ponovo.findViewById(R.id.spnOD)).getText().toString()));
    }

    /**
     * Waits until the first address block shows the stored address (Crna Gora, Podgorica, Centar),
     * then picks another city and a location of it.
     */
    private static void izaberiAdresu(View ekran, String grad, String lokacija) {
        // The pickers are found by tags made from R.id.spnSpiner's numeric value followed by a
        // name and the block's number; block 1 is the first address.
        PopupTextView drzave = ekran.findViewWithTag(R.id.spnSpiner + "Drzava_1");
        PopupTextView gradovi = ekran.findViewWithTag(R.id.spnSpiner + "Grad_1");
        PopupTextView lokacije = ekran.findViewWithTag(R.id.spnSpiner + "Lokacija_1");
        // The pickers fill from the backend asynchronously. Picking before the stored address has
        // loaded could be overwritten by the load.
        waitUntil(() -> "Podgorica".equals(gradovi.getText().toString()) && "Centar".equals(lokacije.getText().toString()));
        assertEquals("Crna Gora", drzave.getText().toString());
        izaberi(gradovi, grad);
        // Choosing a city reloads the location list, so the test waits until the wanted location
        // is in it before selecting it.
        waitUntil(() -> ima(lokacije, lokacija));
        izaberi(lokacije, lokacija);
    }

    private static boolean ima(PopupTextView lista, String stavka) {
        // getItems() is null until the list has been loaded, so that case counts as not yet
        // present rather than failing.
        return lista.getItems() != null && lista.getItems().stream().anyMatch(i -> stavka.equals(i.toString()));
    }

    private static JsonObject adresa(StandInBackend.UserLogin login, int i) {
        // Every call reads the user fresh from the backend, which is what lets the waitUntil
        // lambdas see a save once it lands.
        return backend.user(login.id).getAsJsonArray("userAddresses").get(i).getAsJsonObject();
    }

    private static String tekst(View ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    /** A small picture in the app's files, as the gallery hands one back. */
    private static File slika() throws IOException {
        // The file lives in the app's cache directory, so Uri.fromFile gives a file: URI that the
        // app under test can open like a gallery result.
        File slika = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(slika)) {
            // A blank 40×40 ARGB bitmap written as PNG is enough for the upload to have real image
            // bytes.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return slika;
    }
}
