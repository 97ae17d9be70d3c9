/*
 * Tests for the screen showing a single ad. otvoriOglas opens the app, waits for the list to load,
 * taps the row with the given title and waits until the detail screen shows it. Most tests run
 * against seeded ads. Others create an owner and ad through StandInOglasi, stored in vlasnik so
 * that the @After method can remove them after each test. The checks cover the shown data and
 * seller card, the shop round trip, calling, sharing, saving, messaging, guest redirect, marking
 * sold, the refresh limit and the promotion payment popup.
 */
package me.syviria.android.app.pretraga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.fragments.chat.conversation.MessagesFragment;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavnicaDetaljiFragment;
import me.syviria.android.app.fragments.sacuvaniOglasi.SacuvaniOglasiFragment;
import me.syviria.android.app.fragments.sacuvaniProfili.SacuvaniProfiliFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.fragments.webview.WebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** [B05] one ad's details, opened from the list. */
public class PregledOglasaTest extends Ekrani {

    /**
     * Set only by vlastitiOglas; it stays null in tests that add no ad of their own, which is why
     * the cleanup checks it.
     */
    private StandInOglasi vlasnik;

    @After
    public void ukloniDodateOglase() {
        if (vlasnik != null) {
            vlasnik.ukloni();
        }
    }

    /** Opens the app and, from its list, the ad with the title. */
    static PregledOglasaFragment otvoriOglas(String naslov) {
        MainActivity main = openApp();
        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        // Waits for more than one ad so the tap happens on a loaded list, not on an empty or
        // partly filled one.
        waitUntil(() -> oglasi(oglasi).size() > 1);
        tapni(red(lista(oglasi), naslov), naslov);
        PregledOglasaFragment oglas = waitForScreen(main, PregledOglasaFragment.class);
        waitUntil(() -> showsText(oglas.getView(), naslov));
        return oglas;
    }

    /** A new user with one ad of his own, logged in on the device. */
    private String vlastitiOglas() {
        // A new owner is created with a fresh phone; the ad added next and the login on the device
        // both belong to this owner.
        vlasnik = StandInOglasi.novi(backend, newPhone(), 1);
        vlasnik.dodaj("Opel Astra 1.4 vlasnikov", 4500);
        vlasnik.naUredjaju();
        return "Opel Astra 1.4 vlasnikov";
    }

    private static JsonObject oglasNaStandInu(String naslov) {
        // Returns the first ad with that title; findFirst().get() throws if the backend has none.
        return backend.ads().stream().filter(o -> naslov.equals(o.get("title").getAsString())).findFirst().get();
    }

    @Test
    public void anAdOpensFromTheListWithTheBackendData() {
        View oglas = otvoriOglas("Volkswagen Golf 7 1.6 TDI").getView();
        assertEquals("8900 €", tekst(oglas, R.id.svi_oglasi_new_price).trim());
        assertEquals("148000 km", tekst(oglas, R.id.title2).trim());
        assertTrue(showsText(oglas, "Redovno servisiran, prvi vlasnik, garažiran."));
        // the seller card of a private user
        assertEquals("Korisnik", tekst(oglas, R.id.naslov_txt));
        assertEquals("Marko Marković", tekst(oglas, R.id.name));
        assertTrue(showsText(oglas.findViewById(R.id.phoneList), "+38267111111"));
    }

    @Test
    public void aShopHasThePaidSellerCardWhichOpensTheShopAndTheWayBackShowsTheAdAgain() {
        PregledOglasaFragment oglas = otvoriOglas("BMW 320d Touring");
        MainActivity main = (MainActivity) oglas.getActivity();
        assertEquals("Auto plac", tekst(oglas.getView(), R.id.naslov_txt));
        assertEquals("Auto plac Delta", tekst(oglas.getView(), R.id.name));
        // For a shop, the seller card's list button opens the shop's details.
        oglas.getView().findViewById(R.id.listUserAds).performClick();
        ProdavnicaDetaljiFragment plac = waitForScreen(main, ProdavnicaDetaljiFragment.class);

        // another ad of the shop, then back to the first one, which is built again
        tapniRed(plac.getView().findViewById(R.id.lista_oglasa), "Audi A4 Avant 2.0 TDI");
        PregledOglasaFragment drugi = waitForScreen(main, PregledOglasaFragment.class);
        // drugi != oglas makes sure a new detail fragment is shown, not the first one still on
        // screen.
        waitUntil(() -> drugi != oglas && showsText(drugi.getView(), "Audi A4 Avant 2.0 TDI"));
        main.onBackPressed();
        waitForScreen(main, ProdavnicaDetaljiFragment.class);
        main.onBackPressed();
        // After two back presses, the same first fragment instance becomes visible again and must
        // show its own title once more.
        waitUntil(oglas::isVisible);
        assertEquals("BMW 320d Touring", tekst(oglas.getView(), R.id.svi_oglasi_title));
    }

    @Test
    public void aVisitorCallsTheSellerAndSharesTheAd() {
        PregledOglasaFragment oglas = otvoriOglas("Yamaha MT-07");
        oglas.getView().findViewById(R.id.korisnik_mobilni_lin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pozovi_broj_btn).performClick();
        // The call button in the dialog starts an ACTION_DIAL intent with a tel: URI of the
        // seller's number, not a direct call.
        Intent poziv = shadowOf(oglas.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, poziv.getAction());
        assertEquals("tel:+38267222222", poziv.getData().toString());

        oglas.getView().findViewById(R.id.podeli).performClick();
        // The share goes through a chooser, so the real share intent is read from its
        // EXTRA_INTENT. Its text must include the ad's "seo" value from the backend.
        Intent podjela = shadowOf(oglas.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(podjela.getStringExtra(Intent.EXTRA_TEXT).contains(oglasNaStandInu("Yamaha MT-07").get("seo").getAsString()));
    }

    @Test
    public void aVisitorSavesTheAdAndTheSellerAmongHisSavedOnes() {
        loggedInUser();
        PregledOglasaFragment oglas = otvoriOglas("Yamaha MT-07");
        MainActivity main = (MainActivity) oglas.getActivity();
        oglas.getView().findViewById(R.id.saveAd).performClick();
        // The labels change only after each save finishes, so both are polled, not asserted right
        // after the click.
        waitUntil(() -> "Oglas je sačuvan".equals(tekst(oglas.getView(), R.id.saveAdText)));
        oglas.getView().findViewById(R.id.saveUser).performClick();
        waitUntil(() -> "Prodavac je sačuvan".equals(tekst(oglas.getView(), R.id.saveUserText)));

        main.findViewById(R.id.sacuvani_oglasi_relative).performClick();
        SacuvaniOglasiFragment oglasi = waitForScreen(main, SacuvaniOglasiFragment.class);
        // The returned row is not used; the call serves to find the saved ad by title in the saved
        // list.
        red(oglasi.getView().findViewById(R.id.lista_sacuvanih_oglasa), "Yamaha MT-07");
        main.findViewById(R.id.sacuvani_profili_relative).performClick();
        SacuvaniProfiliFragment profili = waitForScreen(main, SacuvaniProfiliFragment.class);
        red(profili.getView().findViewById(R.id.lista_sacuvanih_profila), "Ana");
    }

    @Test
    public void aVisitorMessagesTheSellerAboutTheAd() {
        int korisnik = loggedInUser().id;
        PregledOglasaFragment oglas = otvoriOglas("Yamaha MT-07");
        oglas.getView().findViewById(R.id.sendMessage).performClick();
        MessagesFragment razgovor = waitForScreen(oglas.getActivity(), MessagesFragment.class);
        ((EditText) razgovor.getView().findViewById(R.id.textMessage)).setText("Da li je motor još dostupan?");
        razgovor.getView().findViewById(R.id.sendButton).performClick();

        // The conversation is picked by user1 being this user, and its first message must carry
        // both the typed text and the ad's title.
        waitUntil(() -> backend.conversations().stream().anyMatch(r -> r.get("user1").getAsInt() == korisnik));
        JsonObject poruka = backend.conversations().stream().filter(r -> r.get("user1").getAsInt() == korisnik).findFirst().get()
                .getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Da li je motor još dostupan?", poruka.get("message").getAsString());
        assertEquals("Yamaha MT-07", poruka.getAsJsonObject("ad").get("title").getAsString());
    }

    @Test
    public void aGuestIsAskedToLogInToSaveTheAd() {
        PregledOglasaFragment oglas = otvoriOglas("Yamaha MT-07");
        oglas.getView().findViewById(R.id.saveAd).performClick();
        // A guest pressing save is sent to VerifikacijaNalogaActivity instead of saving.
        assertEquals(VerifikacijaNalogaActivity.class.getName(),
                shadowOf(oglas.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerMarksHisAdSold() {
        String naslov = vlastitiOglas();
        PregledOglasaFragment oglas = otvoriOglas(naslov);
        // The owner sees myAdFooter while the visitor footer is gone.
        assertEquals(View.VISIBLE, oglas.getView().findViewById(R.id.myAdFooter).getVisibility());
        assertEquals(View.GONE, oglas.getView().findViewById(R.id.footer).getVisibility());
        oglas.getView().findViewById(R.id.sell).performClick();
        // Selling needs confirmation: the dialog's button must be pressed before the request is
        // sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.prijavi_se_btn).performClick();
        waitUntil(() -> "Oglas je stavljen kao prodat.".equals(ShadowToast.getTextOfLatestToast()));
        // The backend records the ad's status as "Sold".
        assertEquals("Sold", oglasNaStandInu(naslov).get("status").getAsString());
    }

    @Test
    public void aRefreshOverTheDailyLimitShowsTheLimitDialog() {
        // the car lot of the seed has refreshed one ad today
        StandInOglasi plac = StandInOglasi.izSeeda(backend, "38269333333", "lozinka3");
        plac.obnovi(oglasNaStandInu("Audi A4 Avant 2.0 TDI").get("id").getAsInt());
        plac.naUredjaju();
        PregledOglasaFragment oglas = otvoriOglas("BMW 320d Touring");
        oglas.getView().findViewById(R.id.refresh).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Dostigli ste limit obnove oglasa (1)."));
    }

    @Test
    public void aPromotionOpensThePaymentPopupAndStaysUnpaid() {
        String naslov = vlastitiOglas();
        PregledOglasaFragment oglas = otvoriOglas(naslov);
        oglas.getView().findViewById(R.id.promo5).performClick();
        Dialog placanje = ShadowDialog.getLatestDialog();
        // The payment popup shows the promotion price and the ad's code as held by the backend.
        assertEquals("10 EURA", tekst(placanje.getWindow().getDecorView(), R.id.priceOnline));
        assertEquals(oglasNaStandInu(naslov).get("code").getAsString(), tekst(placanje.getWindow().getDecorView(), R.id.adCode));
        placanje.findViewById(R.id.payOnlineButton).performClick();
        waitForScreen(oglas.getActivity(), WebViewFragment.class);
        // String.valueOf turns a missing listingStatus into "null", so the test passes whether the
        // field is absent or set to anything other than "Active".
        assertNotEquals("Active", String.valueOf(oglasNaStandInu(naslov).get("listingStatus")));
    }
}
