/*
 * Robolectric tests that drive a logged-in user's package and add-on screens against the test
 * backend, checking both what the screens show and what the backend records. The first test reads
 * the selected package, its visible-ad count and its per-category limits popup. It then switches
 * to the other package and checks that the contact button starts a dial intent while the stored
 * package stays unchanged. The second test gives the user one active add-on, requests another from
 * its card, confirms the success dialog, and checks that the request stays pending and cannot be
 * repeated. Private helpers read view text, scan the popup rows and the laid-out cards, and filter
 * the backend's add-on requests by user.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.aktivniDodaci.AktivniDodaciFragment;
import me.syviria.android.app.fragments.mojPaket.MojPaketFragment;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** [M09] my package and [M10] the paid add-ons. */
public class PaketDodaciTest extends NalogBase {

    @Test
    public void myPackageShowsItsLimitsAndAChangeIsAPhoneCall() {
        StandInBackend.UserLogin login = loggedInUser();
        MojPaketFragment paket = waitForScreen(openFromDrawer(R.id.moj_paket_relative), MojPaketFragment.class);
        View ekran = paket.getView();
        // The package name loads asynchronously, so the ad count below is read only after the name
        // shows and belongs to the loaded package.
        waitUntil(() -> "Besplatni".equals(tekst(ekran, R.id.tvIzabraniPaket)));
        assertEquals("10", tekst(ekran, R.id.tvBrojVidljivihAktivnihOglasa));

        ekran.findViewById(R.id.limit).performClick();
        // limit returns null until the popup's rows exist, so both categories are awaited before
        // one is read.
        waitUntil(() -> limit("Putnička vozila") != null && limit("Motocikli") != null);
        assertEquals("5", limit("Putnička vozila"));
        latestDialog().findViewById(R.id.close).performClick();

        // the other package of a private user, and its limits
        izaberi(ekran.findViewById(R.id.spnPaketOglasa), "Premium");
        // Only a private user's packages may be offered, so the latest dialog must not list
        // "Prodavnica".
        assertFalse(showsText(latestDialogView(), "Prodavnica"));
        waitUntil(() -> "Premium".equals(tekst(ekran, R.id.tvIzabraniPaket)));
        // For the chosen package the screen must now show 50 visible ads and a price of 15 Eura,
        // not the free package's 10.
        assertEquals("50", tekst(ekran, R.id.tvBrojVidljivihAktivnihOglasa));
        assertEquals("15 Eura", tekst(ekran, R.id.tvCijenaPaketa));
        ekran.findViewById(R.id.limit).performClick();
        // The popup is reopened and awaited until the car limit reads "20" instead of the earlier
        // "5", which shows the limits follow the chosen package.
        waitUntil(() -> "20".equals(limit("Putnička vozila")));

        ekran.findViewById(R.id.btnPozoviNas).performClick();
        Intent poziv = shadowOf(paket.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, poziv.getAction());
        // Picking in the spinner changes only the screen: the backend's first package for the user
        // is still "Besplatni", so an actual change has to go through the call.
        assertEquals("Besplatni", backend.user(login.id).getAsJsonArray("packages").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void addOnRequestReachesTheStandInAndStaysPending() {
        StandInBackend.UserLogin login = loggedInUser();
        // Seeding one active add-on lets the list show an active card next to a requestable one.
        backend.giveAddon(login.id, "autoRefresh");
        AktivniDodaciFragment dodaci = waitForScreen(openFromUserPopup(R.id.aktivni_dodaci_relative), AktivniDodaciFragment.class);
        // kartica returns null until the RecyclerView lays out the cards, so both are awaited.
        waitUntil(() -> kartica(dodaci, "PRO profil") != null && kartica(dodaci, "Automatska obnova") != null);
        assertTrue(showsText(dodaci.getView(), "Pogodnosti") && showsText(dodaci.getView(), "Profil"));
        assertTrue(showsText(kartica(dodaci, "PRO profil"), "20€"));
        assertTrue(showsText(kartica(dodaci, "Automatska obnova"), "Aktivan"));

        kartica(dodaci, "PRO profil").findViewById(R.id.btnAktivno).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Zahtjev za dodatak PRO profil je uspješno poslat.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button closes the dialog; the card must then refresh to "Na čekanju".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> kartica(dodaci, "PRO profil") != null && showsText(kartica(dodaci, "PRO profil"), "Na čekanju"));
        assertEquals(1, zahtevi(login).size());
        assertEquals("Pending", zahtevi(login).get(0).get("status").getAsString());
        // A request does not activate anything: the user's activeAddons JSON still lacks the
        // add-on's name.
        assertFalse(backend.user(login.id).get("activeAddons").toString().contains("PRO profil"));

        // a pending add-on can't be asked for again
        kartica(dodaci, "PRO profil").findViewById(R.id.btnAktivno).performClick();
        // The second tap must fail with a toast and add no second request, so the count stays 1.
        waitUntil(() -> "Aktivacija dodatka nije uspjela.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, zahtevi(login).size());
    }

    /**
     * Casts to TextView, so a missing id throws NullPointerException and a view that is not a
     * TextView throws ClassCastException.
     */
    private static String tekst(View ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    /** The limit that the limits popup shows for a category, or null. */
    private static String limit(String kategorija) {
        // The rows sit under R.id.layout in the latest dialog; without that layout there is
        // nothing to read yet, hence null.
        LinearLayout redovi = latestDialog().findViewById(R.id.layout);
        if (redovi == null) {
            return null;
        }
        for (int i = 0; i < redovi.getChildCount(); i++) {
            // Every row is expected to hold a categoryTV; the first row whose category matches
            // gives its limitTV text.
            if (kategorija.equals(tekst(redovi.getChildAt(i), R.id.categoryTV))) {
                return tekst(redovi.getChildAt(i), R.id.limitTV);
            }
        }
        return null;
    }

    /**
     * Only children the RecyclerView has laid out are scanned, so a card outside that range gives
     * null. Rows without a title view are skipped.
     */
    private static View kartica(AktivniDodaciFragment dodaci, String naziv) {
        RecyclerView lista = dodaci.getView().findViewById(R.id.rvAktivniDodaci);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View kartica = lista.getChildAt(i);
            if (kartica.findViewById(R.id.tvNaslovAddon) != null && naziv.equals(tekst(kartica, R.id.tvNaslovAddon))) {
                return kartica;
            }
        }
        return null;
    }

    /**
     * Keeps the backend's add-on requests whose userId equals the login's id; a request without
     * userId would make getAsInt throw.
     */
    private static java.util.List<JsonObject> zahtevi(StandInBackend.UserLogin login) {
        java.util.List<JsonObject> lista = new java.util.ArrayList<>();
        for (JsonObject z : backend.addonRequests()) {
            if (z.get("userId").getAsInt() == login.id) {
                lista.add(z);
            }
        }
        return lista;
    }
}
