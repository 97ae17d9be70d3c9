/*
 * Drives the category search form (PretragaPoKategorijiFragment) against the backend. Each test
 * opens the form either from the "Filteri" button of the category list or from the drawer's search
 * entry, picks options through the Ekrani dropdown helpers, and then applies or saves the search.
 * filteriPutnickihVozila and primijeni bracket most tests: the first waits until the brand
 * dropdown has options, and the second taps search and waits for a non-empty OglasiFragment, so
 * title checks run only on a loaded list. Titles are compared as one string, so both order and
 * count matter.
 */
package me.syviria.android.app.pretraga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.fragments.sacuvanePretrage.SacuvanePretrageFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.views.PopupDropdownTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** [B04] the detailed search of a category. */
public class DetaljnaPretragaTest extends Ekrani {

    /** The filters of "Putnička vozila", opened with "Filteri" from the list of that category. */
    private static PretragaPoKategorijiFragment filteriPutnickihVozila(MainActivity main) {
        // izMenija has already tapped the drawer's categories row, so this waits for the groups
        // screen that the tap opens.
        GrupeFragment grupe = waitForScreen(main, GrupeFragment.class);
        RecyclerView kategorije = grupe.getView().findViewById(R.id.group_view);
        // tapniRed waits for the row through red, which scrolls the list. The category row that
        // appears after the group tap is therefore waited for, not assumed.
        tapniRed(kategorije, "Automobili");
        tapniRed(kategorije, "Putnička vozila");
        // The home screen that izMenija waited for is an OglasiFragment too. This wait holds until
        // the shown screen is an OglasiFragment again, which means the category's list has
        // replaced the groups screen.
        waitUntil(() -> shown(main) instanceof OglasiFragment);
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        // The label check confirms that this sortiraj button opens the filters. On the home list
        // the same id opens a sort dialog, as SviOglasiTest shows.
        assertEquals("Filteri", tekst(oglasi.getView(), R.id.sortiraj));
        oglasi.getView().findViewById(R.id.sortiraj).performClick();
        PretragaPoKategorijiFragment pretraga = waitForScreen(main, PretragaPoKategorijiFragment.class);
        // The brand options load after the form appears. The condition tests for null before
        // isEmpty, so an unloaded dropdown keeps the wait going instead of throwing.
        waitUntil(() -> showsText(pretraga.getView(), "Proizvođač") && padajuci(pretraga.getView(), "Proizvođač").getItems() != null
                && !padajuci(pretraga.getView(), "Proizvođač").getItems().isEmpty());
        return pretraga;
    }

    /**
     * Taps search and returns the list it opens, once the grid holds ads. A search expected to
     * match nothing would make the last wait time out, so this only suits searches that find ads.
     */
    private static OglasiFragment primijeni(MainActivity main, PretragaPoKategorijiFragment pretraga) {
        pretraga.getView().findViewById(R.id.pretrazi_btn).performClick();
        waitUntil(() -> shown(main) instanceof OglasiFragment);
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        // Waiting only for the screen would let the assertions read the grid before the filtered
        // page arrives.
        waitUntil(() -> !oglasi(oglasi).isEmpty());
        return oglasi;
    }

    @Test
    public void theBrandLoadsItsModelsAndApplyOpensTheFilteredList() {
        MainActivity main = izMenija(R.id.kategorije);
        PretragaPoKategorijiFragment pretraga = filteriPutnickihVozila(main);
        izaberi(padajuci(pretraga.getView(), "Proizvođač"), "BMW");
        // Picking a brand is what fills the model dropdown, so its options are waited for before
        // the next pick.
        waitUntil(() -> !padajuci(pretraga.getView(), "Model").getItems().isEmpty());
        Dialog modeli = izaberi(padajuci(pretraga.getView(), "Model"), "Serija 3");
        // izaberi returns the model dialog it opened. imaRed scans that dialog's option list
        // without waiting, so any option outside the chosen brand that is listed here fails the
        // test.
        assertFalse(imaRed(modeli.findViewById(R.id.lista_opcija), "Golf"));

        OglasiFragment oglasi = primijeni(main, pretraga);
        // The brand and the model together leave exactly one ad.
        assertEquals("[BMW 320d Touring]", naslovi(oglasi).toString());
    }

    @Test
    public void aPriceRangeNarrowsTheList() {
        MainActivity main = izMenija(R.id.kategorije);
        PretragaPoKategorijiFragment pretraga = filteriPutnickihVozila(main);
        // The from and to fields are looked up inside the row that holds the "Cijena" label, as
        // padajuci does for dropdowns. This keeps the lookup to the price range.
        View cijena = (View) findText(pretraga.getView(), "Cijena").getParent();
        ((EditText) cijena.findViewById(R.id.from)).setText("9000");
        ((EditText) cijena.findViewById(R.id.to)).setText("13000");

        OglasiFragment oglasi = primijeni(main, pretraga);
        // SviOglasiTest shows 12900 on a row of one of these two ads, and 12900 lies within 9000
        // to 13000.
        assertEquals("[Audi A4 Avant 2.0 TDI, Škoda Octavia 1.6 TDI Style]", naslovi(oglasi).toString());
    }

    @Test
    public void aLoggedInUserSavesTheSearchAmongTheSavedSearches() {
        // The user is logged in before the app opens. Its id is then used to pick this test's
        // saved search out of every user's searches.
        int korisnik = loggedInUser().id;
        // Opened from the drawer, the form has no category preset, so the category is chosen
        // through its own dropdown.
        MainActivity main = izMenija(R.id.pretraga);
        PretragaPoKategorijiFragment pretraga = waitForScreen(main, PretragaPoKategorijiFragment.class);
        waitUntil(() -> {
            // The dropdown sits inside the kategorija_spinner row, so two lookups reach it. The
            // wait ends once its items have loaded.
            PopupDropdownTextView kategorija = pretraga.getView().findViewById(R.id.kategorija_spinner).findViewById(R.id.spinner);
            return kategorija != null && kategorija.getItems().size() > 0;
        });
        pretraga.getView().findViewById(R.id.kategorija_spinner).findViewById(R.id.spinner).performClick();
        // Both taps happen in the same option dialog: the group row first, then the category row
        // that appears under it.
        RecyclerView grupe = ShadowDialog.getLatestDialog().findViewById(R.id.lista_opcija);
        tapniRed(grupe, "Automobili");
        tapniRed(grupe, "Putnička vozila");
        waitUntil(() -> showsText(pretraga.getView(), "Proizvođač") && !padajuci(pretraga.getView(), "Proizvođač").getItems().isEmpty());
        izaberi(padajuci(pretraga.getView(), "Proizvođač"), "Audi");

        pretraga.getView().findViewById(R.id.sacuvaj_btn).performClick();
        // The saved searches may include other users' searches, so only one with this user's id
        // ends the wait.
        waitUntil(() -> backend.savedSearches().stream().anyMatch(p -> p.get("user").getAsInt() == korisnik));
        JsonObject filter = backend.savedSearches().stream().filter(p -> p.get("user").getAsInt() == korisnik).findFirst().get().getAsJsonObject("filter");
        // The saved filter must carry category 11 and the brand ids as the JSON array [4].
        assertEquals(11, filter.get("category").getAsInt());
        assertEquals("[4]", filter.get("brands").toString());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so its row can be clicked at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.sacuvani_pretrage_relative).performClick();
        SacuvanePretrageFragment sacuvane = waitForScreen(main, SacuvanePretrageFragment.class);
        RecyclerView lista = sacuvane.getView().findViewById(R.id.lista_sacuvanih_pretraga);
        // Each row of the saved list shows the category and the brand, and the two texts are
        // waited for separately.
        waitUntil(() -> imaRed(lista, "Putnička vozila") && imaRed(lista, "Audi"));
    }

    @Test
    public void theDetailedModeShowsItsOwnFiltersWhichNarrowTheList() {
        MainActivity main = izMenija(R.id.kategorije);
        PretragaPoKategorijiFragment pretraga = filteriPutnickihVozila(main);
        // detaljna_btn toggles between the basic and the detailed filters. Click one shows
        // "Mjenjač" and hides "Proizvođač", click two reverses this, and click three shows the
        // detailed filters again.
        View prebaci = pretraga.getView().findViewById(R.id.detaljna_btn);
        assertFalse(showsText(pretraga.getView(), "Mjenjač"));
        prebaci.performClick();
        waitUntil(() -> showsText(pretraga.getView(), "Mjenjač") && !showsText(pretraga.getView(), "Proizvođač"));
        prebaci.performClick();
        waitUntil(() -> showsText(pretraga.getView(), "Proizvođač") && !showsText(pretraga.getView(), "Mjenjač"));
        prebaci.performClick();
        waitUntil(() -> showsText(pretraga.getView(), "Mjenjač"));
        // Lets the third switch finish before its dropdown is used.
        settle();

        izaberi(padajuci(pretraga.getView(), "Mjenjač"), "Automatski");
        OglasiFragment oglasi = primijeni(main, pretraga);
        assertEquals("[BMW 320d Touring, Honda Civic 1.5 Turbo - novo vozilo]", naslovi(oglasi).toString());
    }

    @Test
    public void aTickedEquipmentCheckboxListsOnlyTheAdsWithThatEquipment() {
        // A new private user (type 1) posts an ad with only the fields that dodaj sends, so no
        // equipment is set on it.
        StandInOglasi prodavac = StandInOglasi.novi(backend, newPhone(), 1);
        prodavac.dodaj("Fiat Punto bez ABS-a", 3500);
        // The finally block marks the added ad sold even when an assertion fails, so later tests
        // see the seed lists.
        try {
            MainActivity main = izMenija(R.id.kategorije);
            PretragaPoKategorijiFragment pretraga = filteriPutnickihVozila(main);
            pretraga.getView().findViewById(R.id.detaljna_btn).performClick();
            waitUntil(() -> showsText(pretraga.getView(), "ABS"));
            ((View) findText(pretraga.getView(), "ABS").getParent()).findViewById(R.id.check_box).performClick();

            OglasiFragment oglasi = primijeni(main, pretraga);
            // Five ads remain, and the added ad, which has no equipment, is not among them.
            assertEquals(5, oglasi(oglasi).size());
            assertFalse(naslovi(oglasi).contains("Fiat Punto bez ABS-a"));
        } finally {
            prodavac.ukloni();
        }
    }

    @Test
    public void aSortingOfTheCategoryOrdersTheList() {
        MainActivity main = izMenija(R.id.kategorije);
        PretragaPoKategorijiFragment pretraga = filteriPutnickihVozila(main);
        // Waits until the sort dropdown is shown and holds more than five options before one is
        // picked by its text.
        waitUntil(() -> showsText(pretraga.getView(), "Sortiraj") && padajuci(pretraga.getView(), "Sortiraj").getItems().size() > 5);
        izaberi(padajuci(pretraga.getView(), "Sortiraj"), "Kilometraža najmanja");

        OglasiFragment oglasi = primijeni(main, pretraga);
        // paid ads first, each part by mileage
        assertEquals("[BMW 320d Touring, Audi A4 Avant 2.0 TDI, Honda Civic 1.5 Turbo - novo vozilo, "
                + "Škoda Octavia 1.6 TDI Style, Volkswagen Golf 7 1.6 TDI]", naslovi(oglasi).toString());
    }

    @Test
    public void aGuestIsSentToLogInToSaveTheSearch() {
        MainActivity main = izMenija(R.id.kategorije);
        PretragaPoKategorijiFragment pretraga = filteriPutnickihVozila(main);
        // The count is taken before the tap, so the check after settle can show that nothing was
        // saved.
        int sacuvanih = backend.savedSearches().size();
        pretraga.getView().findViewById(R.id.sacuvaj_btn).performClick();
        // A guest has no login, so the tap starts VerifikacijaNalogaActivity instead of sending
        // the search.
        assertEquals(VerifikacijaNalogaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Lets any pending request finish, so an unchanged count proves that no save reached the
        // backend.
        settle();
        assertEquals(sacuvanih, backend.savedSearches().size());
    }
}
