/*
 * Reports an ad from its details screen as a logged-in user. prijava opens the report form and
 * waits for its type options, and the tests then fill and send the form and read
 * backend.reports(). One test checks every field of the newest report. The other leaves the type
 * unset and checks for a refusal toast and an unchanged report count.
 */
package me.syviria.android.app.pretraga;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.pregledOglasa.prijavaOglasa.PrijavaOglasaFragment;
import me.syviria.android.app.views.PopupTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** [B07] reporting an ad. */
public class PrijavaOglasaTest extends Ekrani {

    /** The report form of the ad, opened from its details by a logged-in user. */
    private static View prijava(String naslov) {
        PregledOglasaFragment oglas = PregledOglasaTest.otvoriOglas(naslov);
        oglas.getView().findViewById(R.id.reportAd).performClick();
        PrijavaOglasaFragment prijava = waitForScreen(oglas.getActivity(), PrijavaOglasaFragment.class);
        PopupTextView tip = prijava.getView().findViewById(R.id.tip_prijave_spn);
        // Waits until more than one report type has loaded, so that izaberi finds the option it
        // needs.
        waitUntil(() -> tip.getItems() != null && tip.getItems().size() > 1);
        return prijava.getView();
    }

    private static int adId(String naslov) {
        // Looks the ad up by exact title. get() throws NoSuchElementException when no backend ad
        // has that title.
        return backend.ads().stream().filter(o -> naslov.equals(o.get("title").getAsString())).findFirst().get().get("id").getAsInt();
    }

    @Test
    public void aReportWithItsTypeAndTextReachesTheBackend() {
        // The user's id is kept so the report's userId can be checked against it.
        int korisnik = loggedInUser().id;
        View prijava = prijava("Yamaha MT-07");
        assertEquals("Yamaha MT-07", tekst(prijava, R.id.title_oglasa_txt));
        izaberi(prijava.findViewById(R.id.tip_prijave_spn), "Lažan oglas");
        ((EditText) prijava.findViewById(R.id.komentar_edit)).setText("Isti oglas je objavljen dva puta.");
        prijava.findViewById(R.id.posalji_btn).performClick();

        // The success toast is the signal that the request has completed, so the reports are read
        // only after it.
        waitUntil(() -> "Prijava poslata.".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> prijave = backend.reports();
        // Reports from other tests may come first, so the newest one is taken as this test's
        // report.
        JsonObject poslednja = prijave.get(prijave.size() - 1);
        assertEquals(adId("Yamaha MT-07"), poslednja.get("adId").getAsInt());
        assertEquals(korisnik, poslednja.get("userId").getAsInt());
        assertEquals("Lažan oglas", poslednja.get("type").getAsString());
        assertEquals("Isti oglas je objavljen dva puta.", poslednja.get("comment").getAsString());
    }

    @Test
    public void aReportWithoutATypeIsRefused() {
        loggedInUser();
        View prijava = prijava("Yamaha MT-07");
        ((EditText) prijava.findViewById(R.id.komentar_edit)).setText("Nešto nije u redu.");
        // The count is taken before the tap, so the check after settle shows that nothing was
        // sent.
        int brojPrije = backend.reports().size();
        prijava.findViewById(R.id.posalji_btn).performClick();
        // The toast is checked without waiting, so the refusal happens before any request is made.
        assertEquals("Popunite sva polja da bi ste poslali prijavu.", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(brojPrije, backend.reports().size());
    }
}
