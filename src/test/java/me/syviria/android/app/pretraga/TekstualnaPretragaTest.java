package me.syviria.android.app.pretraga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.fragments.pretraga.TekstualnaPretragaFragment;
import me.syviria.android.app.fragments.sacuvanePretrage.SacuvanePretrageFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** [B02] the text search. */
public class TekstualnaPretragaTest extends Ekrani {

    /**
     * Returns the search fragment only once waitForScreen finds it shown in main, so callers can
     * use its view at once.
     */
    private static TekstualnaPretragaFragment otvoriPretragu(MainActivity main) {
        return waitForScreen(main, TekstualnaPretragaFragment.class);
    }

    /**
     * Hits and recent searches both appear in the view with id history, so both cases below are
     * checked through this one RecyclerView.
     */
    private static RecyclerView pogoci(TekstualnaPretragaFragment pretraga) {
        return pretraga.getView().findViewById(R.id.history);
    }

    /**
     * Replaces the whole text in one step, so going from four letters to two is seen as a single
     * change of query.
     */
    private static void upisi(TekstualnaPretragaFragment pretraga, String tekst) {
        ((EditText) pretraga.getView().findViewById(R.id.search_edittext)).setText(tekst);
    }

    @Test
    public void hitsFromThreeCharactersAndTheSearchOpensTheListWithTheText() {
        MainActivity main = izMenija(R.id.tekstualnaPretraga);
        TekstualnaPretragaFragment pretraga = otvoriPretragu(main);
        // Four characters is above the three-character threshold in the test name, so the list
        // shows matching hits and not recent searches.
        upisi(pretraga, "hond");
        waitUntil(() -> imaRed(pogoci(pretraga), "Motocikli > Honda > CBR 600"));

        // The search button hands the typed text to the ad list screen, which keeps it in its own
        // search field.
        pretraga.getView().findViewById(R.id.pretraziButton).performClick();
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        // The ads load after the screen appears, so the titles are read only once the list is
        // non-empty.
        waitUntil(() -> !oglasi(oglasi).isEmpty());
        assertEquals("[Honda Civic 1.5 Turbo - novo vozilo]", naslovi(oglasi).toString());
        assertEquals("hond", tekst(oglasi.getView(), R.id.search_edittext));

        // fewer than 3 characters show the recent searches
        main.findViewById(R.id.tekstualnaPretraga).performClick();
        // The search screen is looked up again after the menu tap, because the menu opens it anew.
        TekstualnaPretragaFragment opet = otvoriPretragu(main);
        upisi(opet, "civ");
        waitUntil(() -> imaRed(pogoci(opet), "Honda > Civic"));
        // Two characters fall below the threshold: the hit disappears and the text from the first
        // search shows as a recent search, which proves that search was stored.
        upisi(opet, "ci");
        // Both conditions sit in one wait, so a list caught mid-update that still holds the old
        // hit does not pass.
        waitUntil(() -> imaRed(pogoci(opet), "hond") && !imaRed(pogoci(opet), "Honda > Civic"));
    }

    @Test
    public void aLoggedInUserSavesTheSearchAndSeesItAmongTheSavedSearches() {
        // Logging in before the menu opens lets the save reach the backend instead of sending the
        // user to log in.
        int korisnik = loggedInUser().id;
        MainActivity main = izMenija(R.id.tekstualnaPretraga);
        TekstualnaPretragaFragment pretraga = otvoriPretragu(main);
        upisi(pretraga, "golf");
        pretraga.getView().findViewById(R.id.sacuvajButton).performClick();
        // The toast is the only sign on screen that the save finished, so the backend is read only
        // after it appears.
        waitUntil(() -> "Pretraga sačuvana".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> sacuvane = backend.savedSearches();
        // The backend list may hold other saves, so only the newest one, at the last index, is
        // checked.
        JsonObject poslednja = sacuvane.get(sacuvane.size() - 1);
        assertEquals(korisnik, poslednja.get("user").getAsInt());
        // The typed text is stored under filter.fullText of the saved search, next to the id of
        // its user.
        assertEquals("golf", poslednja.getAsJsonObject("filter").get("fullText").getAsString());

        main.findViewById(R.id.sacuvani_pretrage_relative).performClick();
        SacuvanePretrageFragment sacuvanePretrage = waitForScreen(main, SacuvanePretrageFragment.class);
        // The saved-search screen shows the search by its text.
        waitUntil(() -> imaRed(sacuvanePretrage.getView().findViewById(R.id.lista_sacuvanih_pretraga), "golf"));
    }

    @Test
    public void aShortTextIsRefusedAndAGuestIsSentToLogInToSave() {
        MainActivity main = izMenija(R.id.tekstualnaPretraga);
        TekstualnaPretragaFragment pretraga = otvoriPretragu(main);
        // One character fails the two-character minimum stated in the toast, which is lower than
        // the three needed for hits.
        upisi(pretraga, "g");
        pretraga.getView().findViewById(R.id.pretraziButton).performClick();
        assertEquals("Pretraga mora imati najmanje 2 karaktera", ShadowToast.getTextOfLatestToast());
        // settle lets any pending navigation run, so assertSame proves the search screen is still
        // the one shown.
        settle();
        assertSame(pretraga, shown(main));

        upisi(pretraga, "golf");
        // The count is taken before the tap, so the last check shows that a guest's tap sends no
        // save.
        int sacuvanih = backend.savedSearches().size();
        pretraga.getView().findViewById(R.id.sacuvajButton).performClick();
        assertEquals(VerifikacijaNalogaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // settle lets any late request reach the backend before the counts are compared.
        settle();
        assertEquals(sacuvanih, backend.savedSearches().size());
    }

    @Test
    public void aHitOnTheHomeSearchBarOpensTheListOfItsCategoryAndBrand() {
        // Starts at the home screen, where the search bar is part of the ad list itself.
        MainActivity main = openApp();
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        waitUntil(() -> !oglasi(oglasi).isEmpty());
        // Tapping the bar opens the field and the hit list inside OglasiFragment's own view, so
        // both are looked up there.
        oglasi.getView().findViewById(R.id.tekstualna_pretraga).performClick();
        EditText polje = oglasi.getView().findViewById(R.id.search_edittext);
        RecyclerView pogoci = oglasi.getView().findViewById(R.id.history);
        polje.setText("audi");
        waitUntil(() -> imaRed(pogoci, "Putnička vozila"));
        polje.setText("au");
        // Dropping to two characters clears the hits, and retyping must bring them back, so
        // results follow every change of text.
        waitUntil(() -> !imaRed(pogoci, "Putnička vozila"));
        polje.setText("audi");
        waitUntil(() -> imaRed(pogoci, "Putnička vozila"));
        // The tapped row names a category, which together with the matched brand becomes the
        // filter of the next list.
        tapniRed(pogoci, "Putnička vozila");

        // Waiting for a different shown fragment first keeps waitForScreen from returning the old
        // list, which is also an OglasiFragment.
        waitUntil(() -> shown(main) != oglasi);
        OglasiFragment filtrirani = waitForScreen(main, OglasiFragment.class);
        waitUntil(() -> !oglasi(filtrirani).isEmpty());
        // Only the ad of the matched brand in that category remains.
        assertEquals("[Audi A4 Avant 2.0 TDI]", naslovi(filtrirani).toString());
    }
}
