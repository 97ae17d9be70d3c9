/*
 * Robolectric tests of the garage. A logged-in user adds a vehicle through the category dialog and
 * the generated form with one picked image, then edits its plate, removes it, or opens similar
 * ads. Checks cover both the screens and the backend's garage items, which vozila filters to the
 * user and vrijednost reads by specification id. dodajVozilo keeps the order the form needs: the
 * image is picked first, and the send waits until its upload is in LocalCache. A last test checks
 * the garage drawer row's visibility for two account types.
 */
package me.syviria.android.app.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.garaza.DodajNoviItemFragment;
import me.syviria.android.app.fragments.garaza.GarazaFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** [M19] my garage and [M20] adding and editing a garage item. */
public class GarazaTest extends Koraci {

    /** The user's garage items at the stand-in. */
    private static List<JsonObject> vozila(StandInBackend.UserLogin login) {
        List<JsonObject> lista = new java.util.ArrayList<>();
        for (JsonObject o : backend.garageItems()) {
            // Each garage item must hold a user object; items whose user.id equals the login's id
            // are kept.
            if (o.getAsJsonObject("user").get("id").getAsInt() == login.id) {
                lista.add(o);
            }
        }
        return lista;
    }

    private static String vrijednost(JsonObject vozilo, int specifikacija) {
        // Garage items nest the id under specification inside each adsspecifications entry, unlike
        // the flat id and value of form submissions.
        for (JsonElement e : vozilo.getAsJsonArray("adsspecifications")) {
            JsonObject s = e.getAsJsonObject();
            if (s.getAsJsonObject("specification").get("id").getAsInt() == specifikacija) {
                return s.get("value").getAsString();
            }
        }
        return null;
    }

    private static GarazaFragment garaza(MainActivity main) {
        tapDrawerRow(main, R.id.garaza_relative);
        return waitForScreen(main, GarazaFragment.class);
    }

    /** From the garage: "Dodaj vozilo", the category, then the form filled with an image and sent. */
    private static void dodajVozilo(MainActivity main, GarazaFragment garaza) throws Exception {
        garaza.getView().findViewById(R.id.dodaj_u_garazu).performClick();
        // The add button opens a category dialog, which is awaited until "Automobili" shows.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Automobili"));
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Automobili");
        DodajNoviItemFragment forma = waitForScreen(main, DodajNoviItemFragment.class);
        View f = forma.getView();
        waitUntil(() -> poTagu(f, "brand") != null);
        f.findViewById(R.id.buttonDodajSliku).performClick();
        // izaberiSliku answers the picker started by the click just before, so no other activity
        // may start in between.
        izaberiSliku(main, slika("vozilo"));
        izaberi(f, "brand", "Volkswagen");
        izaberi(f, "product", "Golf");
        izaberi(f, "1", "2016");
        upisi(f, "11", "PG AB 123");
        izaberi(f, "466", "Registracija aktivna");
        // Month 6 is given as 1–12; izaberiDatum passes 5 to the DatePicker.
        izaberiDatum(f, "459", 2027, 6, 30);
        ((RatingBar) poTagu(f, "20")).setRating(4);
        // the image is uploaded while the user fills the form
        waitUntil(() -> LocalCache.getInstance().getAdImages() != null && LocalCache.getInstance().getAdImages().size() == 1);
        // Sent only after the wait above, so the uploaded image is part of the request.
        f.findViewById(R.id.posalji_oglas_btn).performClick();
    }

    @Test
    public void userAddsEditsAndRemovesAVehicle() throws Exception {
        StandInBackend.UserLogin login = loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        GarazaFragment garaza = garaza(main);
        dodajVozilo(main, garaza);

        // back in the garage after the add, the row shows the vehicle and its registration
        GarazaFragment lista = waitForScreen(main, GarazaFragment.class);
        waitUntil(() -> showsText(lista.getView(), "Volkswagen Golf"));
        // The registration date is shown day/month/year with a 1-based month: 30, 6 and 2027
        // become "30/6/2027".
        assertTrue(showsText(lista.getView(), "Registracija ističe: 30/6/2027"));
        JsonObject vozilo = vozila(login).get(0);
        // The rating of 4 set on the RatingBar tagged "20" is stored as the string "4".
        assertEquals("4", vrijednost(vozilo, 20));
        assertEquals(1, vozilo.getAsJsonArray("media").size());

        tapRow(lista.getView(), "Izmijeni");
        DodajNoviItemFragment izmjena = waitForScreen(main, DodajNoviItemFragment.class);
        // the form is filled from the vehicle once its lists are loaded
        waitUntil(() -> "PG AB 123".equals(tekst(izmjena.getView(), "11")) && "Golf".equals(tekst(izmjena.getView(), "product")));
        upisi(izmjena.getView(), "11", "PG CD 456");
        izmjena.getView().findViewById(R.id.edit_oglas_btn).performClick();
        // The edit counts as saved once the backend's value for id 11 changes to the new plate.
        waitUntil(() -> "PG CD 456".equals(vrijednost(vozila(login).get(0), 11)));
        // saved without a new photo: the one uploaded for the add is not attached again
        assertEquals(1, vozila(login).get(0).getAsJsonArray("media").size());

        GarazaFragment poslije = waitForScreen(main, GarazaFragment.class);
        waitUntil(() -> showsText(poslije.getView(), "Volkswagen Golf"));
        tapRow(poslije.getView(), "Ukloni");
        // The latest dialog is the removal confirmation, and its prijavi_se_btn confirms it.
        Dialog potvrda = ShadowDialog.getLatestDialog();
        assertTrue(showsText(potvrda.getWindow().getDecorView(), "Da li ste sigurni da želite da uklonite vozilo?"));
        potvrda.findViewById(R.id.prijavi_se_btn).performClick();
        // The backend must drop the item before the empty-garage message is expected.
        waitUntil(() -> vozila(login).isEmpty());
        waitUntil(() -> showsText(poslije.getView(), "Vaša garaža je prazna."));
    }

    @Test
    public void similarAdsOfAVehicleOpenTheListFilteredByItsMakeAndModel() throws Exception {
        loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        GarazaFragment garaza = garaza(main);
        dodajVozilo(main, garaza);
        GarazaFragment lista = waitForScreen(main, GarazaFragment.class);
        waitUntil(() -> showsText(lista.getView(), "Volkswagen Golf"));

        tapRow(lista.getView(), "Slični");
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        // Similar ads must include a Volkswagen Golf title and leave out a BMW.
        waitUntil(() -> showsText(oglasi.getView(), "Volkswagen Golf 7 1.6 TDI"));
        assertFalse(showsText(oglasi.getView(), "BMW 320d Touring"));
    }

    @Test
    public void theGarageRowShowsOnlyForUserTypesWithAGarage() {
        loggedInUser();
        MainActivity korisnik = openApp();
        waitForScreen(korisnik, OglasiFragment.class);
        assertEquals(View.VISIBLE, korisnik.findViewById(R.id.garaza_relative).getVisibility());

        // An account registered with type 2 logs in, and the new activity must hide the garage
        // row.
        logIn(backend.registerUser(newPhone(), "lozinka1", 2));
        MainActivity prodavnica = openApp();
        waitForScreen(prodavnica, OglasiFragment.class);
        assertEquals(View.GONE, prodavnica.findViewById(R.id.garaza_relative).getVisibility());
    }
}
