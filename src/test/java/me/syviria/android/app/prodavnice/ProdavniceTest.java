package me.syviria.android.app.prodavnice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavnicaDetaljiFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavniceDetaljiAdapter;
import me.syviria.android.app.fragments.prodavnice.ProdavniceFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavniceFragmentListAdapter;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.views.PopupDropdownTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** [B09] the directory of shops by type and [B10] one shop's page. */
public class ProdavniceTest extends Dodir {

    private static String username(me.syviria.stub.StandInBackend.UserLogin login) {
        // registerUser returns only a login, so the username is read from the backend's record for
        // its id.
        return backend.user(login.id).get("username").getAsString();
    }

    /** Opens the app and the directory of one drawer row. */
    private static ProdavniceFragment directory(int row) {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        tapDrawerRow(main, row);
        return waitForScreen(main, ProdavniceFragment.class);
    }

    /** The usernames of the users the directory lists. */
    private static List<String> listed(ProdavniceFragment directory) {
        List<String> names = new ArrayList<>();
        RecyclerView list = directory.getView().findViewById(R.id.rv_lista_prodavnica);
        // With no adapter yet the result is empty, so a waitUntil on it keeps polling instead of
        // failing.
        if (list.getAdapter() != null) {
            for (Object o : ((ProdavniceFragmentListAdapter) list.getAdapter()).getItems()) {
                // Only User items are counted; any other adapter items are skipped.
                if (o instanceof User) names.add(((User) o).getUsername());
            }
        }
        return names;
    }

    /** The titles of the ads a shop's page lists. */
    private static List<String> ads(ProdavnicaDetaljiFragment shop) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = shop.getView().findViewById(R.id.lista_oglasa);
        if (list.getAdapter() != null) {
            for (ObjectItem o : ((ProdavniceDetaljiAdapter) list.getAdapter()).getItems()) {
                // Only OglasPaidFree items count, so rows such as the filter row are left out.
                if (o.item instanceof OglasPaidFree) titles.add(((OglasPaidFree) o.item).getTitleCompiled());
            }
        }
        return titles;
    }

    private static ProdavnicaDetaljiFragment openShop(ProdavniceFragment directory, String name) {
        tapLabel(directory.getView(), name);
        ProdavnicaDetaljiFragment shop = waitForScreen(directory.getActivity(), ProdavnicaDetaljiFragment.class);
        // Waiting for ads means later steps see the loaded page rather than an empty list.
        waitUntil(() -> !ads(shop).isEmpty());
        return shop;
    }

    @Test
    public void eachDrawerRowListsTheUsersOfItsType() {
        String otpad = username(backend.registerUser(newPhone(), "lozinka1", 5));
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        // Each pair is a drawer row and a user that only that row's directory should list.
        Object[][] rows = {{R.id.prodavnice, "dijelovi-plus"}, {R.id.auto_placevi, "autoplac-delta"},
                {R.id.auto_saloni, "salon-motion"}, {R.id.auto_otpadi, otpad}, {R.id.adresar, "brzi-servis"}};
        Fragment previous = null;
        for (Object[] row : rows) {
            tapDrawerRow(main, (Integer) row[0]);
            // The screen from the previous round is copied for the lambda. Requiring a different
            // screen stops the old list, which may still match, from ending the wait.
            Fragment before = previous;
            waitUntil(() -> shown(main) instanceof ProdavniceFragment && shown(main) != before
                    && listed((ProdavniceFragment) shown(main)).contains(row[1]));
            previous = shown(main);
            // The expected user must be listed first, and the inner loop checks that no other
            // row's user appears.
            assertEquals(List.of(row[1]), listed((ProdavniceFragment) previous).subList(0, 1));
            for (Object[] other : rows) {
                if (other != row) assertFalse(listed((ProdavniceFragment) previous).contains(other[1]));
            }
        }
    }

    @Test
    public void cityFilterResetAndCategoryNarrowTheList() {
        String nova = username(backend.registerUser(newPhone(), "lozinka1", 2));
        ProdavniceFragment directory = directory(R.id.prodavnice);
        waitUntil(() -> listed(directory).containsAll(List.of("dijelovi-plus", nova)));

        tap(view(directory, R.id.pretraga));
        // The country is picked before the city, and pick finishes pending calls first, so the
        // city items it waits for come after the country answer.
        pick(view(directory, R.id.drzavaSpn), "Crna Gora");
        pick(view(directory, R.id.gradSpn), "Nikšić");
        // Only the seeded shop is in Nikšić, so the new user drops out.
        waitUntil(() -> listed(directory).equals(List.of("dijelovi-plus")));

        directory.getView().findViewById(R.id.reset).performClick();
        // Reset brings back the unfiltered list with both users.
        waitUntil(() -> listed(directory).containsAll(List.of("dijelovi-plus", nova)));

        tap(view(directory, R.id.pretraga));
        pick(view(directory, R.id.kategorijaSpn), "Gume i felne");
        // The category filter keeps the seeded shop and removes the new user.
        waitUntil(() -> listed(directory).contains("dijelovi-plus") && !listed(directory).contains(nova));
    }

    @Test
    public void textSearchFindsByNameAndRejectsOneCharacter() {
        String nova = username(backend.registerUser(newPhone(), "lozinka1", 2));
        ProdavniceFragment directory = directory(R.id.prodavnice);
        waitUntil(() -> listed(directory).containsAll(List.of("dijelovi-plus", nova)));
        tap(view(directory, R.id.tekstualnaPretraga));
        EditText search = directory.getView().findViewById(R.id.search_edittext);

        // One character is refused with a toast. After settle the list still holds the new user,
        // so no search replaced it.
        search.setText("d");
        directory.getView().findViewById(R.id.btn_trazi).performClick();
        assertEquals("Pretraga mora imati najmanje 2 karaktera.", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(listed(directory).contains(nova));

        search.setText("dijelovi");
        directory.getView().findViewById(R.id.btn_trazi).performClick();
        waitUntil(() -> listed(directory).equals(List.of("dijelovi-plus")));
    }

    @Test
    public void addressBookFiltersByServiceAndServiceType() {
        String nova = username(backend.registerUser(newPhone(), "lozinka1", 6));
        ProdavniceFragment directory = directory(R.id.adresar);
        waitUntil(() -> listed(directory).containsAll(List.of("brzi-servis", nova)));
        tap(view(directory, R.id.pretraga));

        // Choosing a service keeps only the seeded servis. Then "Veliki servis" empties the list
        // and "Mali servis" brings it back.
        pick(view(directory, R.id.servisSpn), "Mehaničarske usluge");
        waitUntil(() -> listed(directory).equals(List.of("brzi-servis")));
        pick(view(directory, R.id.tipServisaSpn), "Veliki servis");
        waitUntil(() -> listed(directory).isEmpty());
        pick(view(directory, R.id.tipServisaSpn), "Mali servis");
        waitUntil(() -> listed(directory).equals(List.of("brzi-servis")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        String last = null;
        // Twenty-five extra users of this row's type are added, so the last one registered falls
        // beyond the first page of 20.
        for (int i = 0; i < 25; i++) {
            last = username(backend.registerUser(newPhone(), "lozinka1", 5));
        }
        String wanted = last;
        ProdavniceFragment directory = directory(R.id.auto_otpadi);
        waitUntil(() -> listed(directory).size() == 20);
        assertFalse(listed(directory).contains(wanted));
        RecyclerView list = directory.getView().findViewById(R.id.rv_lista_prodavnica);
        // a first page that comes again after the next one would replace it
        finishCalls();
        // Scrolling to the last row of the first page is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> listed(directory).contains(wanted));
    }

    @Test
    public void shopPageShowsItsHeaderAndOnlyItsOwnAds() {
        ProdavnicaDetaljiFragment shop = openShop(directory(R.id.auto_placevi), "Auto plac Delta");
        // The seeded Delta shop has exactly these three ads.
        waitUntil(() -> ads(shop).size() == 3);
        assertTrue(ads(shop).containsAll(List.of("BMW 320d Touring", "Audi A4 Avant 2.0 TDI", "Mercedes-Benz Sprinter 316 CDI")));
        assertTrue(showsText(shop.getView(), "Auto plac Delta"));
        // the ad count shown beside its label is the number of the shop's ads
        View brojOglasa = (View) findText(shop.getView(), "Broj oglasa: ").getParent();
        assertEquals("3", ((TextView) brojOglasa.findViewById(R.id.tvBrojArtikala)).getText().toString());

        // The locations tab shows the shop's address and opening hours.
        shop.getView().findViewById(R.id.lokacijeTabButton).performClick();
        waitUntil(() -> showsText(shop.getView(), "Bulevar Save Kovačevića 50"));
        assertTrue(showsText(shop.getView(), "08:00 - 18:00"));
    }

    @Test
    public void shopAddressOpensTheMapAndItsPhoneTheDialer() {
        ProdavnicaDetaljiFragment shop = openShop(directory(R.id.auto_placevi), "Auto plac Delta");
        shop.getView().findViewById(R.id.lokacijeTabButton).performClick();
        waitUntil(() -> shop.getView().findViewById(R.id.gotoMap) != null);
        shop.getView().findViewById(R.id.gotoMap).performClick();
        Intent map = shadowOf(shop.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());
        // The geo query holds latitude and longitude joined by an encoded comma, then the shop
        // name with encoded spaces in brackets.
        assertTrue(map.getDataString(), map.getDataString().contains("q=42.43%2C19.27(Auto%20plac%20Delta)"));

        shop.getView().findViewById(R.id.pozoviTabButton).performClick();
        // The phone row is found by the country prefix in its text, and tapping it starts the
        // dialer with a tel: URI.
        tapLabel(view(shop, R.id.pozovite_tel_container_lin), "+382");
        Intent dial = shadowOf(shop.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+38269333333", dial.getDataString());
    }

    @Test
    public void shopTextSearchNeedsThreeCharactersAndFiltersItsAds() {
        ProdavnicaDetaljiFragment shop = openShop(directory(R.id.auto_placevi), "Auto plac Delta");
        waitUntil(() -> ads(shop).size() == 3);
        RecyclerView list = shop.getView().findViewById(R.id.lista_oglasa);
        // Position 1 of the shop's list is the filter row, which holds the text search and the
        // detailed filter.
        View filter = row(list, 1);
        filter.findViewById(R.id.tekstualna_pretraga).performClick();
        EditText search = filter.findViewById(R.id.search);

        // A two-letter text is refused on the shop page with this toast, and three letters then
        // filter the ads down to the one match.
        search.setText("bm");
        filter.findViewById(R.id.btn_trazi).performClick();
        assertEquals("Pretraga mora imati najmanje 2 karaktera", ShadowToast.getTextOfLatestToast());

        search.setText("bmw");
        filter.findViewById(R.id.btn_trazi).performClick();
        waitUntil(() -> ads(shop).equals(List.of("BMW 320d Touring")));
    }

    @Test
    public void shopFilterOpensTheDetailedSearchOverTheShopsOwnCategories() {
        ProdavnicaDetaljiFragment shop = openShop(directory(R.id.auto_placevi), "Auto plac Delta");
        row(view(shop, R.id.lista_oglasa), 1).findViewById(R.id.filter_pretraga).performClick();
        PretragaPoKategorijiFragment search = waitForScreen(shop.getActivity(), PretragaPoKategorijiFragment.class);
        PopupDropdownTextView categories = view(search, R.id.spinner);
        waitUntil(() -> categories.getItems() != null && categories.getItems().size() > 1);
        List<String> offered = new ArrayList<>();
        for (ObjectItem o : categories.getItems()) offered.add(o.toString());
        // Only the categories of the shop's own ads are offered, after the "Izaberi" entry.
        assertEquals(List.of("Izaberi", "Putnička vozila", "Kombi vozila"), offered);

        categories.performClick();
        tapLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kombi vozila");
        view(search, R.id.pretrazi_btn).performClick();
        ProdavnicaDetaljiFragment filtered = waitForScreen(shop.getActivity(), ProdavnicaDetaljiFragment.class);
        // The search opens a new shop page, different from the first, that lists only the van ad.
        waitUntil(() -> filtered != shop && ads(filtered).equals(List.of("Mercedes-Benz Sprinter 316 CDI")));
    }

    @Test
    public void anAdOfTheShopIsSavedByItsHeartAndOpensOnATap() {
        int user = loggedInUser().id;
        ProdavnicaDetaljiFragment shop = openShop(directory(R.id.auto_placevi), "Auto plac Delta");
        RecyclerView list = view(shop, R.id.lista_oglasa);
        // Ads start at adapter position 2, after two leading rows, one being the filter row at 1,
        // so an ad's index among the ads plus 2 gives its row.
        int bmw = 2 + ads(shop).indexOf("BMW 320d Touring");
        row(list, bmw).findViewById(R.id.sacuvaj_u_favorite).performClick();
        // The heart is checked through the backend's favoriteAds count for the logged-in user.
        waitUntil(() -> backend.user(user).get("favoriteAds").getAsInt() == 1);

        tapLabel(row(list, bmw), "BMW 320d Touring");
        PregledOglasaFragment ad = waitForScreen(shop.getActivity(), PregledOglasaFragment.class);
        waitUntil(() -> label(ad.getView(), "BMW 320d Touring") != null);
    }
}
