/*
 * Exercises the promotion dialog of "my ads" and the pay popup that follows. Each test logs a user
 * in, seeds one of their ads at the backend and opens the promotion dialog from that ad's row
 * through otvoriPromociju. It then picks a tier with izaberi and either sends a request or pays by
 * card. Results are checked at the backend through its list of promo requests and the ad's record.
 * A card payment is checked through the transfer that PlacanjeTest.transferPrikazan reads from the
 * activity. The last test reaches the pay popup without the dialog, by handing a freshly added ad
 * to FragmentSetter.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.mojiOglasi.MojiOglasiFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * [M02] promoting an ad from my ads and [M03] the "pay for promotion" popup: the request stays
 * pending at the stand-in, and paying by card opens the payment link.
 */
public class PromocijaTest extends NalogBase {

    /**
     * The sent request is stored as Pending, while the ad itself gets no listingStatus. The pay
     * popup then replaces the promotion dialog.
     */
    @Test
    public void promotionRequestReachesTheStandInAndStaysPending() {
        StandInBackend.UserLogin login = loggedInUser();
        int polo = backend.addAd(login.id, "VW Polo za promociju", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        Dialog promocija = otvoriPromociju(mojiOglasi, "VW Polo");
        // The dialog offers only paid tiers, so no "Besplatan" text appears anywhere in its view
        // tree.
        assertFalse(showsText(promocija.getWindow().getDecorView(), "Besplatan"));

        izaberi(promocija, "Promo 10");
        promocija.findViewById(R.id.posalji_zahtev_btn).performClick();
        // The request is posted asynchronously, so the test polls the backend's promo requests
        // until one names this ad.
        waitUntil(() -> zahtevZa(polo) != null);
        assertEquals("Pending", zahtevZa(polo).get("status").getAsString());
        // Picking the "Promo 10" card sends listing 3 in the request.
        assertEquals(3, zahtevZa(polo).get("listing").getAsInt());
        // A promotion requested from "my ads" marks only the request, not the ad. Compare the last
        // test, where the ad's own listingStatus becomes Pending.
        assertNull(backend.adItem(polo).get("listingStatus"));

        // [M03] the popup with the price and the ad's code
        waitUntil(() -> latestDialog() != promocija && showsText(latestDialogView(), "10 EURA"));
        // The popup shows the ad's code as stored at the backend.
        assertTrue(showsText(latestDialogView(), backend.adItem(polo).get("code").getAsString()));
        assertFalse(promocija.isShowing());
    }

    /**
     * A duplicate request and a failing server both end in a toast, with the dialog left open so
     * the user can try again.
     */
    @Test
    public void secondRequestForTheSameAdIsRefused() {
        StandInBackend.UserLogin login = loggedInUser();
        int clio = backend.addAd(login.id, "Renault Megane vec trazen", "Published");
        JsonObject ranije = new JsonObject();
        ranije.addProperty("adId", clio);
        ranije.addProperty("listing", 2);
        // An earlier request for the same ad is sent straight to the backend, so the app's own
        // request is the second one.
        posalji(login, "/promoRequest/add", ranije);
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        Dialog promocija = otvoriPromociju(mojiOglasi, "Renault Megane");

        izaberi(promocija, "Promo 10");
        promocija.findViewById(R.id.posalji_zahtev_btn).performClick();
        // The backend refuses the duplicate, and the app shows its code, -2, in the message.
        waitUntil(() -> "Promocija oglasa nije moguća (greška -2).".equals(ShadowToast.getTextOfLatestToast()));
        // Still exactly one request for this ad, so the refused one was not stored.
        assertEquals(1, backend.promoRequests().stream().filter(z -> z.get("adId").getAsInt() == clio).count());
        assertTrue(promocija.isShowing());

        // a request that fails at the server, also on each retry, gets the generic message
        backend.forceStatus("/promoRequest/add", 500, 4);
        // This is the same dialog and tier as before. Only the server's answer has changed.
        promocija.findViewById(R.id.posalji_zahtev_btn).performClick();
        waitUntil(() -> "Nije moguće izvršiti operaciju.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(promocija.isShowing());
    }

    @Test
    public void payByCardInThePromotionDialogOpensThePaymentLink() {
        StandInBackend.UserLogin login = loggedInUser();
        backend.addAd(login.id, "Hyundai i30 placanje", "Published");
        MojiOglasiFragment mojiOglasi = openMojiOglasi();
        Dialog promocija = otvoriPromociju(mojiOglasi, "Hyundai i30");

        // "Promo 5" is chosen so the amount checked below differs from the 10 of "Promo 10".
        izaberi(promocija, "Promo 5");
        promocija.findViewById(R.id.pay).performClick();
        // Tapping pay opens the payment flow directly from the dialog. The transfer it builds
        // carries the tier's price and name.
        JsonObject transfer = PlacanjeTest.transferPrikazan(mojiOglasi.getActivity());
        assertEquals(5, transfer.get("amount").getAsInt());
        // The tier is identified in the payment data by a "packageName_" entry, which is matched
        // as a substring of the serialized JSON.
        assertTrue(transfer.get("additionalData").toString().contains("packageName_Promo 5"));
    }

    /**
     * An ad added with listing 3 makes the "my ads" screen show the pay popup as soon as it opens.
     * Paying by card from there sends the ad's code and leaves the ad Pending.
     */
    @Test
    public void newAdWithAPaidTierShowsThePayPopupThatPaysByCard() {
        StandInBackend.UserLogin login = loggedInUser();
        JsonObject novi = new JsonObject();
        novi.addProperty("category", 11);
        novi.addProperty("title", "Citroen C3 novi promo");
        novi.addProperty("price", 4500);
        novi.addProperty("city", 1);
        novi.addProperty("listing", 3);
        // The ad is created through the API, and its "ad" object is parsed into the same Ad model
        // the add form would pass on.
        Ad oglas = new Gson().fromJson(posalji(login, "/ads/add", novi).getAsJsonObject("ad"), Ad.class);
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);

        // as the add form does once the ad is saved
        FragmentSetter.getInstance(main).setMojiOglasiFragment(oglas, false);
        // The popup's button text includes the price, "10 EURA", for this ad's tier.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && showsText(latestDialogView(), "PLATI KARTICOM - 10 EURA"));
        assertTrue(showsText(latestDialogView(), oglas.getCode()));

        // tapText presses the view showing that text. A prefix is enough here, because the full
        // label also contains the price.
        tapText(latestDialogView(), "PLATI KARTICOM");
        JsonObject transfer = PlacanjeTest.transferPrikazan(main);
        assertEquals(10, transfer.get("amount").getAsInt());
        // Payment for a new ad names the ad by an "adCode_" entry, where the promotion dialog used
        // "packageName_" for the tier.
        assertTrue(transfer.get("additionalData").toString().contains("adCode_" + oglas.getCode()));
        // Once this flow has run, the ad's own listingStatus reads Pending.
        assertEquals("Pending", backend.adItem(oglas.getId()).get("listingStatus").getAsString());
    }

    private static MojiOglasiFragment openMojiOglasi() {
        // openFromDrawer taps the drawer row and returns the activity. waitForScreen then waits
        // until "my ads" is the fragment shown.
        return waitForScreen(openFromDrawer(R.id.moji_oglasi_relative), MojiOglasiFragment.class);
    }

    /** Taps "promoviši" on the ad's row and waits for the dialog with the paid tiers. */
    private static Dialog otvoriPromociju(MojiOglasiFragment mojiOglasi, String naslov) {
        // The ads list loads asynchronously, so the row is looked up only once its title is on
        // screen.
        waitUntil(() -> showsText(mojiOglasi.getView(), naslov));
        // MojiOglasiTest.red finds the row view showing the title, and the promote button is
        // pressed inside that row.
        MojiOglasiTest.red(mojiOglasi, naslov).findViewById(R.id.promovisi).performClick();
        // Waiting for "Promo 10" in the newest dialog ensures the tier list has loaded before a
        // tier is picked.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && showsText(latestDialogView(), "Promo 10"));
        return latestDialog();
    }

    /** Taps "Izaberi" on the tier's card. */
    private static void izaberi(Dialog promocija, String tier) {
        // stavka finds, inside the list of tiers, the item showing the tier name. Each tier card
        // has its own choose button.
        stavka(promocija.getWindow().getDecorView(), R.id.lista_promocija, tier).findViewById(R.id.izaberi_btn).performClick();
    }

    private static JsonObject zahtevZa(int adId) {
        // Returns null when no request names the ad, which is what lets waitUntil poll for a
        // request to appear.
        return backend.promoRequests().stream().filter(z -> z.get("adId").getAsInt() == adId).findFirst().orElse(null);
    }
}
