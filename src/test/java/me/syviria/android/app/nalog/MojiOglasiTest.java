/*
 * Tests a logged-in user's my-ads screen. Ads are added straight to StandInBackend with a chosen
 * status, the screen is opened from the drawer, and each test taps a tab or a row button. It then
 * waits for the result on screen, in a toast or a dialog, or in the backend's ad record. red finds
 * a row by its visible title, so titles within a test are kept distinct. prikazuje checks one tab
 * against the full set of titles, and posalji changes the backend without going through the app.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.aktivniDodaci.AktivniDodaciFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.mojiOglasi.MojiOglasiFragment;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** [M01] my ads: the status tabs and the row actions. */
public class MojiOglasiTest extends NalogBase {

    @Test
    public void eachAdShowsInTheTabOfItsStatusAndOpens() {
        StandInBackend.UserLogin login = loggedInUser();
        // The two arrays are paired by index: each title is added with the status at the same
        // position, and its wording names the tab it belongs to.
        String[] naslovi = {"Opel Astra aktivni", "Fiat Punto na cekanju", "Seat Leon pauziran", "Seat Toledo istekao",
                "Lancia Ypsilon odbijen", "Alfa 147 prodat"};
        String[] statusi = {"Published", "Unpublished", "Paused", "Expired", "Rejected", "Sold"};
        for (int i = 0; i < naslovi.length; i++) {
            backend.addAd(login.id, naslovi[i], statusi[i]);
        }
        MainActivity main = openFromDrawer(R.id.moji_oglasi_relative);
        MojiOglasiFragment mojiOglasi = waitForScreen(main, MojiOglasiFragment.class);
        // Published ads show on the first tab without any tap.
        prikazuje(mojiOglasi, naslovi, "Opel Astra aktivni");
        mojiOglasi.getView().findViewById(R.id.tab_na_cekanju).performClick();
        prikazuje(mojiOglasi, naslovi, "Fiat Punto na cekanju");
        // inactive: the paused ads, then the expired ones
        mojiOglasi.getView().findViewById(R.id.tab_neaktivni).performClick();
        // This tab gathers two statuses, so both titles must show and the other four must not.
        prikazuje(mojiOglasi, naslovi, "Seat Leon pauziran", "Seat Toledo istekao");
        mojiOglasi.getView().findViewById(R.id.tab_odbijeni).performClick();
        prikazuje(mojiOglasi, naslovi, "Lancia Ypsilon odbijen");
        mojiOglasi.getView().findViewById(R.id.tab_prodati).performClick();
        prikazuje(mojiOglasi, naslovi, "Alfa 147 prodat");

        // content_linear is the tappable body of the row; it opens the ad's preview even for a
        // sold ad.
        red(mojiOglasi, "Alfa 147").findViewById(R.id.content_linear).performClick();
        PregledOglasaFragment pregled = waitForScreen(main, PregledOglasaFragment.class);
        waitUntil(() -> showsText(pregled.getView(), "Alfa 147 prodat"));
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() {
        StandInBackend.UserLogin login = loggedInUser();
        // 21 ads is one more than the 20 the list first shows, so the last one can only arrive
        // with a second page.
        for (int i = 1; i <= 21; i++) {
            backend.addAd(login.id, "Oglas na strani " + i, "Published");
        }
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        RecyclerView lista = mojiOglasi.getView().findViewById(R.id.lista_mojih_oglasa);
        // Exactly 20 shows that the first request does not fetch every ad.
        waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 20);

        // Scrolling to the last loaded row, index 19, is what makes the list ask for the next
        // page, which brings the count to 21.
        lista.scrollToPosition(19);
        waitUntil(() -> lista.getAdapter().getItemCount() == 21);
    }

    @Test
    public void editOpensTheAdInTheAddForm() {
        StandInBackend.UserLogin login = loggedInUser();
        backend.addAd(login.id, "Kia Ceed za izmjenu", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Kia Ceed za izmjenu"));

        red(mojiOglasi, "Kia Ceed").findViewById(R.id.izmijeni).performClick();
        waitForScreen(mojiOglasi.getActivity(), DodajNoviOglasFragment.class);
    }

    @Test
    public void refreshRenewsTheAdAndThenTheDailyLimitOpensTheLimitDialog() {
        StandInBackend.UserLogin login = loggedInUser();
        int corsa = backend.addAd(login.id, "Opel Corsa za obnovu", "Published");
        backend.addAd(login.id, "Renault Clio za obnovu", "Published");
        // The refreshed stamp is kept from before the tap, since a successful refresh must change
        // it.
        String ranije = backend.adItem(corsa).get("refreshed").getAsString();
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Opel Corsa") && showsText(mojiOglasi.getView(), "Renault Clio"));

        red(mojiOglasi, "Opel Corsa").findViewById(R.id.obnovi).performClick();
        // Success is reported only by a toast, so its text is polled.
        waitUntil(() -> "Oglas je uspješno obnovljen.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(ranije, backend.adItem(corsa).get("refreshed").getAsString());

        // one refresh a day without the refresh add-on: the second one is over the limit
        red(mojiOglasi, "Renault Clio").findViewById(R.id.obnovi).performClick();
        // The dialog must name the limit of 1, and its add-ons button must lead to the active
        // add-ons screen.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && showsText(latestDialogView(), "Dostigli ste limit obnove oglasa (1)"));
        tapText(latestDialogView(), "Pogledaj dodatke");
        waitForScreen(mojiOglasi.getActivity(), AktivniDodaciFragment.class);
    }

    @Test
    public void pauseAndSoldChangeTheAdAtTheStandIn() {
        StandInBackend.UserLogin login = loggedInUser();
        int peugeot = backend.addAd(login.id, "Peugeot 308 za pauzu", "Published");
        int yaris = backend.addAd(login.id, "Toyota Yaris za prodaju", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Peugeot 308") && showsText(mojiOglasi.getView(), "Toyota Yaris"));

        red(mojiOglasi, "Peugeot 308").findViewById(R.id.pauziraj).performClick();
        // Pausing and marking sold both ask for confirmation, and prijavi_se_btn is the dialog's
        // confirming button.
        latestDialog().findViewById(R.id.prijavi_se_btn).performClick();
        waitUntil(() -> "Paused".equals(status(peugeot)));
        // Beyond the backend change, the row itself must update its label, so the list is not left
        // stale.
        waitUntil(() -> showsText(red(mojiOglasi, "Peugeot 308"), "Pauzirano"));

        red(mojiOglasi, "Toyota Yaris").findViewById(R.id.prodato).performClick();
        latestDialog().findViewById(R.id.prijavi_se_btn).performClick();
        waitUntil(() -> "Sold".equals(status(yaris)));
    }

    @Test
    public void autoRefreshTurnsOnAndOffWithTheAddOn() {
        StandInBackend.UserLogin login = loggedInUser();
        // The add-on is given before the screen opens, so the row's button starts enabled; without
        // it the button is disabled.
        backend.giveAddon(login.id, "autoRefresh");
        int skoda = backend.addAd(login.id, "Skoda Fabia auto obnova", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Skoda Fabia"));

        red(mojiOglasi, "Skoda Fabia").findViewById(R.id.auto_obnovi).performClick();
        // The same button toggles: the first tap sets autoRefresh at the backend and the second
        // clears it.
        waitUntil(() -> backend.adItem(skoda).get("autoRefresh").getAsBoolean());
        waitUntil(() -> "Automatska obnova je uključena.".equals(ShadowToast.getTextOfLatestToast()));

        red(mojiOglasi, "Skoda Fabia").findViewById(R.id.auto_obnovi).performClick();
        waitUntil(() -> !backend.adItem(skoda).get("autoRefresh").getAsBoolean());
        waitUntil(() -> "Automatska obnova je isključena.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void autoRefreshAnswersAlreadyOnAndLimitShowTheirMessages() {
        StandInBackend.UserLogin login = loggedInUser();
        backend.giveAddon(login.id, "autoRefresh");
        // Four other ads get auto refresh through the backend directly, leaving one of the
        // add-on's slots free.
        for (int i = 1; i <= 4; i++) {
            posalji(login, "/ads/autoRefreshSet", oglas(backend.addAd(login.id, "Auto broj " + i, "Published")));
        }
        int mazda = backend.addAd(login.id, "Mazda 3 auto obnova", "Published");
        int seat = backend.addAd(login.id, "Seat Ibiza auto obnova", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Mazda 3") && showsText(mojiOglasi.getView(), "Seat Ibiza"));

        // turned on meanwhile (from another device): the screen still shows it off
        posalji(login, "/ads/autoRefreshSet", oglas(mazda));
        // The row still shows Mazda as off, so the tap asks to turn it on, and the backend answers
        // that it already is.
        red(mojiOglasi, "Mazda 3").findViewById(R.id.auto_obnovi).performClick();
        waitUntil(() -> "Automatska obnova je već aktivna.".equals(ShadowToast.getTextOfLatestToast()));

        // the add-on gives 5 ads, all of them taken now
        red(mojiOglasi, "Seat Ibiza").findViewById(R.id.auto_obnovi).performClick();
        // The four ads and Mazda fill every slot, so Seat Ibiza is refused and stays off at the
        // backend.
        waitUntil(() -> "Dostignut je limit automatskih obnova.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.adItem(seat).get("autoRefresh").getAsBoolean());
    }

    @Test
    public void autoRefreshStaysOffWithoutTheAddOn() {
        StandInBackend.UserLogin login = loggedInUser();
        int fiesta = backend.addAd(login.id, "Ford Fiesta bez dodatka", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Ford Fiesta"));
        // Without the add-on in the user's data the button is disabled, so no request can be sent.
        assertFalse(red(mojiOglasi, "Ford Fiesta").findViewById(R.id.auto_obnovi).isEnabled());

        // the device still lists the add-on, which has run out at the server since
        JsonObject korisnik = backend.user(login.id);
        // The add-on object is taken from the backend's add-on list and put into the user data
        // saved on the device, which is what enables the button.
        korisnik.getAsJsonArray("activeAddons").add(dodatak(login, "autoRefresh"));
        StorageManager.getInstance().saveUserData(new Gson().fromJson(korisnik, User.class));
        // Tapping the tab draws the rows again, so they read the changed user data.
        mojiOglasi.getView().findViewById(R.id.tab_aktivni).performClick();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Ford Fiesta") && red(mojiOglasi, "Ford Fiesta").findViewById(R.id.auto_obnovi).isEnabled());
        red(mojiOglasi, "Ford Fiesta").findViewById(R.id.auto_obnovi).performClick();
        // The backend refuses the request and the toast passes that answer on; the ad stays off.
        waitUntil(() -> "Nemate aktivan dodatak za automatsku obnovu.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.adItem(fiesta).get("autoRefresh").getAsBoolean());
    }

    @Test
    public void shareOffersTheAdsPictureToOtherApps() {
        StandInBackend.UserLogin login = loggedInUser();
        backend.addAd(login.id, "Dacia Duster za dijeljenje", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Dacia Duster"));

        // The Facebook button goes through Share: the picture is fetched, put into the media
        // store, and offered through a chooser.
        red(mojiOglasi, "Dacia Duster").findViewById(R.id.share_facebook).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser starts only after the picture arrives, so the started Intent is polled; the
        // one-element array lets the lambda hand it out.
        waitUntil(() -> (chooser[0] = shadowOf(mojiOglasi.getActivity()).getNextStartedActivity()) != null);
        // createChooser wraps the send Intent in EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_STREAM holds the content Uri of the picture stored in the media store.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theScreensOpenedAfterMyAdsFillTheirLists() {
        StandInBackend.UserLogin login = loggedInUser();
        backend.addAd(login.id, "Hyundai i30 moj oglas", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        waitUntil(() -> showsText(mojiOglasi.getView(), "Hyundai i30"));
        MainActivity main = (MainActivity) mojiOglasi.getActivity();

        // Tapping my ads while it is shown puts a new instance in its place, so the test waits for
        // a different fragment before looking for the list.
        tapDrawerRow(main, R.id.moji_oglasi_relative);
        waitUntil(() -> shown(main) != mojiOglasi);
        MojiOglasiFragment ponovo = waitForScreen(main, MojiOglasiFragment.class);
        waitUntil(() -> showsText(ponovo.getView(), "Hyundai i30"));

        // left again before its answer comes: that answer reaches a screen no longer shown
        tapDrawerRow(main, R.id.moji_oglasi_relative);
        waitUntil(() -> shown(main) != ponovo);
        // The ads list must still fill even though the answer for the replaced my-ads screen
        // arrives after it was left.
        tapDrawerRow(main, R.id.svi_oglasi);
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        RecyclerView lista = oglasi.getView().findViewById(R.id.lista_oglasa);
        waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0);
    }

    private static MojiOglasiFragment openMojiOglasi() {
        return waitForScreen(openFromDrawer(R.id.moji_oglasi_relative), MojiOglasiFragment.class);
    }

    /** The row of the list that shows the ad's title. */
    static View red(MojiOglasiFragment mojiOglasi, String naslov) {
        // Only rows on screen are searched, which is why NalogBase sets a tall screen; null means
        // no visible row shows the title.
        return stavka(mojiOglasi.getView(), R.id.lista_mojih_oglasa, naslov);
    }

    /**
     * Waits until the list shows the ads given, and checks that it shows none of the others. A short
     * list at once asks for its next page; that answer is let in before the next tab is tapped.
     */
    private static void prikazuje(MojiOglasiFragment mojiOglasi, String[] svi, String... naslovi) {
        List<String> ocekivani = Arrays.asList(naslovi);
        waitUntil(() -> ocekivani.stream().allMatch(n -> showsText(mojiOglasi.getView(), n)));
        // The negative checks run only after this, so rows still arriving cannot slip past them.
        settle();
        for (String naslov : svi) {
            // The title doubles as the failure message, naming the ad that is wrongly shown or
            // missing.
            assertEquals(naslov, ocekivani.contains(naslov), showsText(mojiOglasi.getView(), naslov));
        }
    }

    private static JsonObject oglas(int adId) {
        JsonObject telo = new JsonObject();
        // adId is the only field the auto refresh call is sent with; posalji adds the token.
        telo.addProperty("adId", adId);
        return telo;
    }

    /** An add-on of the stand-in's list, found by its action label. */
    private static JsonObject dodatak(StandInBackend.UserLogin login, String oznaka) {
        // Add-ons are matched on their action label, for example autoRefresh for the auto refresh
        // add-on.
        for (JsonElement a : posalji(login, "/addons/list", new JsonObject()).getAsJsonArray("addons")) {
            if (oznaka.equals(a.getAsJsonObject().getAsJsonObject("action").get("label").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        // A missing label fails the test here instead of passing a null on.
        throw new AssertionError("no add-on " + oznaka);
    }

    private static String status(int adId) {
        // The status uses the same names that were passed to addAd, such as Paused or Sold.
        return backend.adItem(adId).get("status").getAsString();
    }
}
