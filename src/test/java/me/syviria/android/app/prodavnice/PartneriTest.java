package me.syviria.android.app.prodavnice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.partneri.PartnerDetaljiFragment;
import me.syviria.android.app.fragments.partneri.PartneriFragment;
import me.syviria.android.app.fragments.partneri.PartneriListAdapter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.fragments.prodavnice.ProdavnicaDetaljiFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.fragments.tehnickiPregled.TehnickiPregledFragment;
import me.syviria.android.app.server.model.partners.Partner;
import me.syviria.stub.StandInBackend;

import org.junit.Test;

/** [M22] partners and the discount card, [M23] one partner. */
public class PartneriTest extends Dodir {

    /**
     * Waiting for OglasiFragment first makes sure the main screen is up before the drawer row is
     * tapped.
     */
    private static PartneriFragment partners() {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        tapDrawerRow(main, R.id.partneri_relative);
        return waitForScreen(main, PartneriFragment.class);
    }

    /** The short names of the partners the list holds. */
    private static List<String> listed(PartneriFragment screen) {
        // With no adapter yet the result is an empty list, so waitUntil keeps polling instead of
        // failing.
        List<String> names = new ArrayList<>();
        RecyclerView list = screen.getView().findViewById(R.id.lista_garaza_oglasa);
        if (list.getAdapter() != null) {
            for (ObjectItem o : ((PartneriListAdapter) list.getAdapter()).getItems()) {
                // Only items whose payload is a Partner are named; any other entries in the
                // adapter are skipped.
                if (o.item instanceof Partner) names.add(((Partner) o.item).getShortName());
            }
        }
        return names;
    }

    @Test
    public void partnersListFiltersByTextCityAndCategory() {
        PartneriFragment screen = partners();
        // Unfiltered, the list holds three partners; equals also checks their order.
        waitUntil(() -> listed(screen).equals(List.of("BrziServis", "PumpaJadran", "Sigurnost")));

        // The text filter sits behind its own tab and applies only when btn_trazi is pressed.
        tap(view(screen, R.id.tekstualnaPretraga));
        ((EditText) view(screen, R.id.search_edittext)).setText("pumpa");
        view(screen, R.id.btn_trazi).performClick();
        waitUntil(() -> listed(screen).equals(List.of("PumpaJadran")));

        // The city and category filters narrow step by step: the city leaves two partners and the
        // category then leaves one of them, so the two filters combine.
        tap(view(screen, R.id.pretraga));
        pick(view(screen, R.id.gradSpn), "Podgorica");
        waitUntil(() -> listed(screen).equals(List.of("BrziServis", "Sigurnost")));
        pick(view(screen, R.id.categorySpn), "Osiguranje");
        waitUntil(() -> listed(screen).equals(List.of("Sigurnost")));
    }

    @Test
    public void cardOfANewUserIsNotActiveAndLeadsToTheRequestForm() {
        // A freshly logged-in user has no reward-card addon, so the card shows as not active.
        loggedInUser();
        PartneriFragment screen = partners();
        View notActive = view(screen, R.id.karticaNijeAktivna);
        waitUntil(() -> notActive.getVisibility() == View.VISIBLE);
        // An inactive card gets no QR image at all.
        assertEquals(null, ((ImageView) view(screen, R.id.qrCode)).getDrawable());

        // The not-active banner leads to the request form, shown as TehnickiPregledFragment.
        view(screen, R.id.kartica_nije_aktivna).performClick();
        waitForScreen(screen.getActivity(), TehnickiPregledFragment.class);
    }

    @Test
    public void cardWithTheAddonShowsItsNumberAndSharesTheQrLink() {
        // A user is registered and logged in by hand so the addon can be given before the login.
        StandInBackend.UserLogin login = backend.registerUser(newPhone(), "lozinka1", 1);
        backend.giveAddon(login.id, "rewardCard");
        logIn(login);
        PartneriFragment screen = partners();
        String number = backend.user(login.id).getAsJsonObject("discountCard").get("number").getAsString();
        // The screen shows the card number in groups separated by spaces, so these are removed
        // before comparing with the backend's number.
        waitUntil(() -> ((TextView) view(screen, R.id.cardNumber)).getText().toString().replace(" ", "").equals(number));
        // With an active card the not-active banner is hidden.
        assertEquals(View.GONE, view(screen, R.id.karticaNijeAktivna).getVisibility());
        waitUntil(() -> ((ImageView) view(screen, R.id.qrCode)).getDrawable() != null);

        String code = backend.user(login.id).getAsJsonObject("discountCard").get("lastCode").getAsString();
        view(screen, R.id.posaljiQRCode).performClick();
        // The share goes through a chooser; the intent carrying the text sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen.getActivity()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link ends in the card's last code as the backend stores it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/verifikacija/popust-kartica/" + code));
    }

    @Test
    public void partnerDetailShowsContactsAndWorkTimesAndOpensItsUser() {
        PartneriFragment screen = partners();
        // contains is enough here, since only this one row is tapped.
        waitUntil(() -> listed(screen).contains("BrziServis"));
        tapLabel(screen.getView(), "BrziServis");
        PartnerDetaljiFragment partner = waitForScreen(screen.getActivity(), PartnerDetaljiFragment.class);
        // Addresses and work times are on the locations tab.
        view(partner, R.id.lokacijeTabButton).performClick();
        waitUntil(() -> label(partner.getView(), "Bulevar Svetog Petra Cetinjskog 1") != null);
        // A day's opening and closing times show on two lines, and a closed day shows as Ne radi.
        assertNotNull(label(partner.getView(), "08:00\n13:00"));
        assertNotNull(label(partner.getView(), "Ne radi"));

        // otvoriUsera opens the shop screen of the partner's account, whose shown name differs
        // from the partner's short name.
        view(partner, R.id.otvoriUsera).performClick();
        ProdavnicaDetaljiFragment shop = waitForScreen(screen.getActivity(), ProdavnicaDetaljiFragment.class);
        waitUntil(() -> label(shop.getView(), "Brzi servis") != null);
    }
}
