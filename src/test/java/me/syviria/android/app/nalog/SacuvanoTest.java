/*
 * Robolectric tests of the saved ads, saved searches and saved profiles screens. Each test seeds
 * data at the backend and saves it through the API with posalji before opening the screen from the
 * drawer or the user popup. It then checks the list, a removal, and the screen that a row leads
 * to. polje builds the one-field JSON bodies for those calls.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavnicaDetaljiFragment;
import me.syviria.android.app.fragments.sacuvanePretrage.SacuvanePretrageFragment;
import me.syviria.android.app.fragments.sacuvaniOglasi.SacuvaniOglasiFragment;
import me.syviria.android.app.fragments.sacuvaniProfili.SacuvaniProfiliFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.stub.StandInBackend;

import org.junit.Test;

/** [M06] saved ads, [M07] saved searches and [M08] saved profiles. */
public class SacuvanoTest extends NalogBase {

    @Test
    public void savedAdsListTheActiveOnesRemoveOneAndOpenAnother() {
        // A separate seller account owns the ads, so the logged-in user saves ads that are not its
        // own.
        StandInBackend.UserLogin prodavac = backend.registerUser(newPhone(), "lozinka1", 1);
        int golf = backend.addAd(prodavac.id, "Golf 5 sacuvani", "Published");
        int passat = backend.addAd(prodavac.id, "Passat B6 sacuvani", "Published");
        // A sold ad is saved too, so the list can be checked for hiding it.
        int prodat = backend.addAd(prodavac.id, "Jetta prodata sacuvana", "Sold");
        StandInBackend.UserLogin login = loggedInUser();
        // All three ids are saved before the screen opens, so its first load already includes
        // them.
        for (int id : new int[]{golf, passat, prodat}) {
            posalji(login, "/ads/addToFavourites", polje("adId", id));
        }
        SacuvaniOglasiFragment sacuvani = waitForScreen(openFromDrawer(R.id.sacuvani_oglasi_relative), SacuvaniOglasiFragment.class);
        waitUntil(() -> showsText(sacuvani.getView(), "Golf 5 sacuvani") && showsText(sacuvani.getView(), "Passat B6 sacuvani"));
        // Checked only after the published ads show, so the list has loaded when the sold one is
        // found missing.
        assertFalse(showsText(sacuvani.getView(), "Jetta prodata"));

        stavka(sacuvani.getView(), R.id.lista_sacuvanih_oglasa, "Passat B6").findViewById(R.id.sacuvaj_u_favorite).performClick();
        waitUntil(() -> !showsText(sacuvani.getView(), "Passat B6"));
        // Three were saved and only Passat removed, so the backend still counts 2: Golf and the
        // sold Jetta. The sold ad therefore stays saved and is only hidden.
        assertEquals(2, backend.user(login.id).get("favoriteAds").getAsInt());

        stavka(sacuvani.getView(), R.id.lista_sacuvanih_oglasa, "Golf 5").findViewById(R.id.main).performClick();
        PregledOglasaFragment pregled = waitForScreen(sacuvani.getActivity(), PregledOglasaFragment.class);
        waitUntil(() -> showsText(pregled.getView(), "Golf 5 sacuvani"));
    }

    @Test
    public void savedSearchOpensTheListWithThatSearchAndDeleteRemovesIt() {
        StandInBackend.UserLogin prodavac = backend.registerUser(newPhone(), "lozinka1", 1);
        backend.addAd(prodavac.id, "Lada Niva pretrazena", "Published");
        StandInBackend.UserLogin login = loggedInUser();
        // The saved search carries a category and the full text "Niva", and its row must show both
        // "Niva" and "Oldtajmeri".
        JsonObject pretraga = polje("category", 12);
        pretraga.addProperty("fullText", "Niva");
        posalji(login, "/savedSearch/add", pretraga);
        SacuvanePretrageFragment pretrage = waitForScreen(openFromUserPopup(R.id.sacuvani_pretrage_relative), SacuvanePretrageFragment.class);
        waitUntil(() -> showsText(pretrage.getView(), "Niva"));
        assertTrue(showsText(pretrage.getView(), "Oldtajmeri"));

        stavka(pretrage.getView(), R.id.lista_sacuvanih_pretraga, "Niva").findViewById(R.id.pretrazi_relative).performClick();
        OglasiFragment oglasi = waitForScreen(pretrage.getActivity(), OglasiFragment.class);
        waitUntil(() -> showsText(oglasi.getView(), "Lada Niva pretrazena"));
        // Running the search must show the matching ad and leave out a title that doesn't match
        // it.
        assertFalse(showsText(oglasi.getView(), "Audi A4"));

        pretrage.getActivity().onBackPressed();
        // After going back, the saved-searches screen is looked up again instead of reusing the
        // earlier fragment's view.
        SacuvanePretrageFragment opet = waitForScreen(pretrage.getActivity(), SacuvanePretrageFragment.class);
        waitUntil(() -> showsText(opet.getView(), "Niva"));
        stavka(opet.getView(), R.id.lista_sacuvanih_pretraga, "Niva").findViewById(R.id.obrisi_realative).performClick();
        // Deletion is checked at the backend first (no saved search of this user left) and then on
        // screen.
        waitUntil(() -> backend.savedSearches().stream().noneMatch(p -> p.get("user").getAsInt() == login.id));
        waitUntil(() -> !showsText(opet.getView(), "Niva"));
    }

    @Test
    public void savedProfileOpensTheShop() {
        // The saved profile is a second account, named through /user/update so that both the list
        // and the shop screen can be matched by that name.
        StandInBackend.UserLogin prodavnica = backend.registerUser(newPhone(), "lozinka1", 2);
        posalji(prodavnica, "/user/update", polje("name", "Auto Kuca Zeta"));
        StandInBackend.UserLogin login = loggedInUser();
        posalji(login, "/user/addToFavourites", polje("userToAddId", prodavnica.id));
        SacuvaniProfiliFragment profili = waitForScreen(openFromDrawer(R.id.sacuvani_profili_relative), SacuvaniProfiliFragment.class);
        waitUntil(() -> showsText(profili.getView(), "Auto Kuca Zeta"));

        // Tapping the row's user wrapper must lead to ProdavnicaDetaljiFragment showing the same
        // name.
        stavka(profili.getView(), R.id.lista_sacuvanih_profila, "Auto Kuca Zeta").findViewById(R.id.llKorisnikWrapper).performClick();
        ProdavnicaDetaljiFragment prodavnicaEkran = waitForScreen(profili.getActivity(), ProdavnicaDetaljiFragment.class);
        waitUntil(() -> showsText(prodavnicaEkran.getView(), "Auto Kuca Zeta"));
    }

    /**
     * A Number stays a JSON number and anything else becomes String.valueOf, so an id gives
     * {"adId": 5} while a name gives a string. A null value becomes the string "null".
     */
    private static JsonObject polje(String ime, Object vrednost) {
        JsonObject telo = new JsonObject();
        if (vrednost instanceof Number) {
            telo.addProperty(ime, (Number) vrednost);
        } else {
            telo.addProperty(ime, String.valueOf(vrednost));
        }
        return telo;
    }
}
