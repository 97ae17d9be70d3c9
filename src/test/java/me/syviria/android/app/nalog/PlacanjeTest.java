/*
 * Drives the promotion purchase from the promo screen to the payment page and then the result
 * screen, against the backend. Each test logs in a new user, opens the promo screen and waits
 * until its tiers and the phone's country have arrived. It then picks a tier and pays.
 * transferPrikazan reads the payment that the backend created for the shown page.
 * povratakSaPlacanja and otvori play the gateway's return by handing a URL to the WebView's
 * client, which moves the app to the result screen.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.promoOnline.PromoOnlineFragment;
import me.syviria.android.app.fragments.transfer.TransferFragment;
import me.syviria.android.app.fragments.webview.WebViewFragment;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * [M04] paying for a promotion online and [M05] the payment page and its result: the stand-in
 * answers unpaid until a test's own call marks the payment paid.
 */
public class PlacanjeTest extends NalogBase {

    @Test
    public void payNowSendsTheCodePhoneAndTierAndOpensThePaymentPage() {
        StandInBackend.UserLogin login = loggedInUser();
        // The new user's first stored phone. The field is expected to show it without its first
        // three characters, with "+382" shown separately.
        String telefon = backend.user(login.id).getAsJsonArray("phones").get(0).getAsJsonObject().get("phone").getAsString();
        PromoOnlineFragment promo = waitForScreen(openFromDrawer(R.id.promo_online_relative), PromoOnlineFragment.class);
        EditText broj = promo.getView().findViewById(R.id.phoneNumber);
        waitUntil(() -> broj.getText().toString().equals(telefon.substring(3)) && showsText(promo.getView(), "Promo 10"));
        assertTrue(showsText(promo.getView(), "+382"));

        ((EditText) promo.getView().findViewById(R.id.adCode)).setText("123456");
        izaberi(promo, "Promo 10");
        promo.getView().findViewById(R.id.payNow).performClick();
        JsonObject transfer = transferPrikazan(promo.getActivity());
        // The Promo 10 tier is expected to charge 10.
        assertEquals(10, transfer.get("amount").getAsInt());
        String podaci = transfer.get("additionalData").toString();
        // additionalData is checked as raw JSON text for the full phone, the tier name and the ad
        // code.
        assertTrue(podaci, podaci.contains("phone_" + telefon) && podaci.contains("packageName_Promo 10") && podaci.contains("adCode_123456"));
    }

    @Test
    public void payNowNeedsATierAndAPhone() {
        loggedInUser();
        // Opened from the user popup this time, so both entry points are covered.
        PromoOnlineFragment promo = waitForScreen(openFromUserPopup(R.id.promo_online_relative), PromoOnlineFragment.class);
        EditText broj = promo.getView().findViewById(R.id.phoneNumber);
        waitUntil(() -> !broj.getText().toString().isEmpty() && showsText(promo.getView(), "Promo 5"));

        // With no tier picked, the tier check fires first. The phone check is reached only after a
        // tier is chosen and the field is emptied.
        promo.getView().findViewById(R.id.payNow).performClick();
        assertEquals("Morate izabrati PROMO paket!", ShadowToast.getTextOfLatestToast());
        izaberi(promo, "Promo 5");
        broj.setText("");
        promo.getView().findViewById(R.id.payNow).performClick();
        assertEquals("Morate uneti broj telefona!", ShadowToast.getTextOfLatestToast());
        // Lets any late work run, then checks that neither refusal left the screen.
        settle();
        assertTrue(shown(promo.getActivity()) instanceof PromoOnlineFragment);
    }

    @Test
    public void paymentShowsFailedUntilItIsPaidThenSuccess() {
        loggedInUser();
        PromoOnlineFragment promo = waitForScreen(openFromDrawer(R.id.promo_online_relative), PromoOnlineFragment.class);
        // the phone's country is filled in once the countries arrive
        waitUntil(() -> showsText(promo.getView(), "Promo 5") && showsText(promo.getView(), "+382"));
        izaberi(promo, "Promo 5");
        promo.getView().findViewById(R.id.payNow).performClick();
        MainActivity main = (MainActivity) promo.getActivity();

        // The first return arrives while the backend still holds the payment as unpaid, so the
        // result screen shows only the failure.
        String trackId = povratakSaPlacanja(main);
        TransferFragment neuspeh = waitForScreen(main, TransferFragment.class);
        waitUntil(() -> neuspeh.getView().findViewById(R.id.fail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, neuspeh.getView().findViewById(R.id.success).getVisibility());

        // paid at the card gateway; the user goes back to the payment page, which returns again
        backend.markTransferPaid(trackId);
        // Back returns to the payment page for the same payment, and its second return now finds
        // the payment paid.
        main.onBackPressed();
        povratakSaPlacanja(main);
        TransferFragment uspeh = waitForScreen(main, TransferFragment.class);
        waitUntil(() -> uspeh.getView().findViewById(R.id.success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, uspeh.getView().findViewById(R.id.fail).getVisibility());
    }

    @Test
    public void anErrorPageFailsAndTryAgainReturnsToOnlinePayment() {
        loggedInUser();
        PromoOnlineFragment promo = waitForScreen(openFromDrawer(R.id.promo_online_relative), PromoOnlineFragment.class);
        // the phone's country is filled in once the countries arrive
        waitUntil(() -> showsText(promo.getView(), "Promo 5") && showsText(promo.getView(), "+382"));
        izaberi(promo, "Promo 5");
        promo.getView().findViewById(R.id.payNow).performClick();
        MainActivity main = (MainActivity) promo.getActivity();
        WebView webView = (WebView) waitForScreen(main, WebViewFragment.class).getView();
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);

        // An error page on the site's host is expected to show the result screen with the failure
        // already visible, without any wait.
        otvori(webView, Uri.parse("https://marketplace.example/trans-error"));
        TransferFragment neuspeh = waitForScreen(main, TransferFragment.class);
        assertEquals(View.VISIBLE, neuspeh.getView().findViewById(R.id.fail).getVisibility());
        // Try again is expected to go back to the promo screen.
        neuspeh.getView().findViewById(R.id.tryAgain).performClick();
        waitForScreen(main, PromoOnlineFragment.class);
    }

    /**
     * Waits for the payment page in the WebView and returns the payment that the stand-in made for
     * it (/transfer/get by the link's trackid).
     */
    static JsonObject transferPrikazan(Activity main) {
        WebView webView = (WebView) waitForScreen(main, WebViewFragment.class).getView();
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        Uri link = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // The page must be on the backend's host, with a path beginning "/trans-". Its trackid
        // query names the payment.
        assertTrue(link.toString(), link.toString().startsWith(backend.url() + "/trans-"));
        JsonObject upit = new JsonObject();
        upit.addProperty("trackId", link.getQueryParameter("trackid"));
        // The backend's own payment record, fetched by trackid, so tests can assert what the app
        // sent.
        return posalji(null, "/transfer/get", upit).getAsJsonObject("transfer");
    }

    /**
     * Plays the card gateway's return to the site's result page for the payment that the WebView
     * shows: Robolectric's WebView loads nothing, so the test hands the page to the WebView's
     * client. Returns the payment's trackid.
     */
    private static String povratakSaPlacanja(MainActivity main) {
        WebView webView = (WebView) waitForScreen(main, WebViewFragment.class).getView();
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        Uri link = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // Keeps the same path and query but moves them to the site's host over https, the address
        // the client is expected to react to. The trackid is read from the original link.
        otvori(webView, link.buildUpon().scheme("https").encodedAuthority("marketplace.example").build());
        return link.getQueryParameter("trackid");
    }

    private static void otvori(WebView webView, Uri url) {
        // The request looks like a main-frame GET redirect with no user gesture and no headers.
        // The client's return value is ignored, and only its reaction to the URL matters.
        shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return url;
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return true;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    /** Taps "Izaberi" on the tier's card. */
    private static void izaberi(PromoOnlineFragment promo, String tier) {
        stavka(promo.getView(), R.id.promoList, tier).findViewById(R.id.izaberi_btn).performClick();
    }
}
