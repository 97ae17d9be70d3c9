/*
 * Exercises the home ads list. It checks paging, pull to refresh, sorting, the tabs, the group
 * strip, the favourite heart and the empty-list form. The home-screen tests open the app through
 * otvoriListu, which waits for a non-empty grid. Ads are read through Ekrani.oglasi, in grid
 * order. The listing status "Active" marks the ads that come first; cijeneBesplatnih treats every
 * other status as free. A test that posts ads keeps its poster in dodatiOglasi, and the @After
 * method marks those ads sold so later tests see the seed lists.
 */
package me.syviria.android.app.pretraga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.fragments.sacuvaniOglasi.SacuvaniOglasiFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.fragments.tehnickiPregled.TehnickiPregledFragment;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** [B01] the ads list, the home screen. */
public class SviOglasiTest extends Ekrani {

    private StandInOglasi dodatiOglasi;

    @After
    public void ukloniDodateOglase() {
        if (dodatiOglasi != null) {
            dodatiOglasi.ukloni();
        }
    }

    private static OglasiFragment otvoriListu() {
        MainActivity main = openApp();
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        waitUntil(() -> !oglasi(oglasi).isEmpty());
        return oglasi;
    }

    @Test
    public void theListShowsTheBackendAdsPaidFirstAndPagesOn() throws Exception {
        // A type 3 user may post 20 ads. The 12 posted here make the list run past its first page.
        dodatiOglasi = StandInOglasi.novi(backend, newPhone(), 3);
        for (int i = 1; i <= 12; i++) {
            dodatiOglasi.dodaj("Polovni automobil " + i, 1000 + i);
        }
        OglasiFragment oglasi = otvoriListu();
        List<OglasPaidFree> prvaStrana = oglasi(oglasi);
        // The first page holds 20 ads, and its first two have the "Active" status.
        assertEquals(20, prvaStrana.size());
        assertEquals("Active", prvaStrana.get(0).getListingStatus());
        assertEquals("Active", prvaStrana.get(1).getListingStatus());
        // red waits for the row and showsText checks its price text within that row only.
        assertTrue(showsText(red(lista(oglasi), "Audi A4 Avant 2.0 TDI"), "12900"));

        RecyclerView lista = lista(oglasi);
        // Scrolling to the last row loads the next page, so the grid then grows past 20.
        lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
        waitUntil(() -> oglasi(oglasi).size() > 20);
        assertTrue(naslovi(oglasi).contains("Honda Civic 1.5 Turbo - novo vozilo"));

        // pull to refresh starts again from the first page
        SwipeRefreshLayout swipe = oglasi.getView().findViewById(R.id.swipeContainer);
        // No swipe gesture is made. The listener is read from the library's private mListener
        // field and called directly, so this depends on that field name.
        Field slusalac = SwipeRefreshLayout.class.getDeclaredField("mListener");
        slusalac.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) slusalac.get(swipe)).onRefresh();
        // A return to exactly 20 shows the list was replaced from the first page, not extended.
        waitUntil(() -> oglasi(oglasi).size() == 20);
    }

    @Test
    public void sortingByPriceReordersTheList() {
        OglasiFragment oglasi = otvoriListu();
        oglasi.getView().findViewById(R.id.sortiraj).performClick();
        Dialog dijalog = ShadowDialog.getLatestDialog();
        tapniRed(dijalog.findViewById(R.id.lista_sortiranja), "Najniža cijena");
        // The choice applies only on the dialog's confirm button.
        dijalog.findViewById(R.id.potvrdi_btn).performClick();

        // Only the free ads' prices are checked because the "Active" ads stay in front. The wait
        // needs more than two prices, so a list that is still loading cannot pass by being too
        // short.
        waitUntil(() -> cijeneBesplatnih(oglasi).size() > 2 && rastuce(cijeneBesplatnih(oglasi)));
        assertTrue(naslovi(oglasi).indexOf("Mali servis sa uljem i filterima") < naslovi(oglasi).indexOf("Yamaha MT-07"));
    }

    private static List<Double> cijeneBesplatnih(OglasiFragment oglasi) {
        List<Double> cijene = new ArrayList<>();
        for (OglasPaidFree o : oglasi(oglasi)) {
            if (!"Active".equals(o.getListingStatus())) {
                cijene.add(o.getPrice());
            }
        }
        return cijene;
    }

    private static boolean rastuce(List<Double> cijene) {
        // Equal neighbours pass, so this checks non-decreasing order. An empty or one-item list
        // counts as ordered.
        for (int i = 1; i < cijene.size(); i++) {
            if (cijene.get(i) < cijene.get(i - 1)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theTabsShowNewDiscountedAndUrgentAds() {
        OglasiFragment oglasi = otvoriListu();
        oglasi.getView().findViewById(R.id.snizeno_linear).performClick();
        // Each tab's wait pairs a title that must appear with one that must be gone, so a stale
        // list from the previous tab does not pass.
        waitUntil(() -> naslovi(oglasi).contains("Volkswagen Golf 7 1.6 TDI") && !naslovi(oglasi).contains("BMW 320d Touring"));

        oglasi.getView().findViewById(R.id.hitno_linear).performClick();
        waitUntil(() -> naslovi(oglasi).contains("Škoda Octavia 1.6 TDI Style") && !naslovi(oglasi).contains("Volkswagen Golf 7 1.6 TDI"));

        oglasi.getView().findViewById(R.id.novo_linear).performClick();
        waitUntil(() -> naslovi(oglasi).contains("Škoda Octavia 1.6 TDI Style") && !naslovi(oglasi).contains("Audi A4 Avant 2.0 TDI"));

        // The home tab brings back ads that the previous tabs had filtered out.
        oglasi.getView().findViewById(R.id.home_linear).performClick();
        waitUntil(() -> naslovi(oglasi).contains("Audi A4 Avant 2.0 TDI") && naslovi(oglasi).contains("Yamaha MT-07"));
    }

    @Test
    public void aGroupOfTheStripNarrowsTheList() {
        OglasiFragment oglasi = otvoriListu();
        // The group strip is a row inside the ads grid, so it is found and tapped like an ad.
        tapni(red(lista(oglasi), "Transport"), "Transport");
        waitUntil(() -> "[Mercedes-Benz Sprinter 316 CDI]".equals(naslovi(oglasi).toString()));
    }

    @Test
    public void theHeartOfAUserPutsTheAdAmongTheSavedAds() {
        loggedInUser();
        OglasiFragment oglasi = otvoriListu();
        red(lista(oglasi), "Yamaha MT-07").findViewById(R.id.sacuvaj_u_favorite).performClick();
        // Lets the favourite request finish before the saved list is opened.
        settle();

        MainActivity main = (MainActivity) oglasi.getActivity();
        // The saved-ads row is clicked directly, without opening the drawer.
        main.findViewById(R.id.sacuvani_oglasi_relative).performClick();
        SacuvaniOglasiFragment sacuvani = waitForScreen(main, SacuvaniOglasiFragment.class);
        RecyclerView lista = sacuvani.getView().findViewById(R.id.lista_sacuvanih_oglasa);
        red(lista, "Yamaha MT-07");
        // The saved list holds only this ad.
        assertEquals(1, lista.getAdapter().getItemCount());
    }

    @Test
    public void theHeartOfAGuestAsksToLogIn() {
        OglasiFragment oglasi = otvoriListu();
        red(lista(oglasi), "Yamaha MT-07").findViewById(R.id.sacuvaj_u_favorite).performClick();
        // A guest's tap starts VerifikacijaNalogaActivity instead of saving the ad.
        assertEquals(VerifikacijaNalogaActivity.class.getName(),
                shadowOf(oglasi.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyListOfACategoryWithAFormOffersTheForm() {
        MainActivity main = izMenija(R.id.kategorije);
        GrupeFragment grupe = waitForScreen(main, GrupeFragment.class);
        RecyclerView kategorije = grupe.getView().findViewById(R.id.group_view);
        tapniRed(kategorije, "Automobili");
        tapniRed(kategorije, "Putnička vozila");
        waitUntil(() -> shown(main) instanceof OglasiFragment);
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        waitUntil(() -> !oglasi(oglasi).isEmpty());

        // no ad of the category takes the discount card
        oglasi.getView().findViewById(R.id.fab_popust_kartica_oglasi).performClick();
        View forma = oglasi.getView().findViewById(R.id.gotoForm);
        // The form button appears with its label once the discount-card filter comes back empty.
        waitUntil(() -> forma.getVisibility() == View.VISIBLE && "Zakaži tehnički pregled".equals(((TextView) forma).getText().toString()));
        assertTrue(showsText(oglasi.getView(), "Nema oglasa za ovu pretragu. Zakažite tehnički pregled."));
        forma.performClick();
        // The form button opens the booking screen.
        waitForScreen(main, TehnickiPregledFragment.class);
    }
}
