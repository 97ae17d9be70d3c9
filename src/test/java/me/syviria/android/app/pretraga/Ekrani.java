package me.syviria.android.app.pretraga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.AppTest;
import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragmentListAdapter;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.views.PopupTextView;

import org.robolectric.shadows.ShadowDialog;

/** The base of the browsing tests: looking at lists and tapping their rows. */
abstract class Ekrani extends AppTest {

    /** Opens the app, waits for its ads list and taps the drawer's row. */
    static MainActivity izMenija(int red) {
        // The ads list is the start screen; waiting for it ensures the app has started before the
        // drawer is used.
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        tapDrawerRow(main, red);
        return main;
    }

    static RecyclerView lista(Fragment ekran) {
        return ekran.getView().findViewById(R.id.lista_oglasa);
    }

    /** The ads of the grid of a list screen, in the order it shows them. */
    static List<OglasPaidFree> oglasi(Fragment ekran) {
        // An empty list comes back while no adapter is set, so a waitUntil on a non-empty result
        // keeps polling.
        List<OglasPaidFree> oglasi = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = lista(ekran).getAdapter();
        if (adapter == null) {
            return oglasi;
        }
        // The adapter holds wrapped items; only those wrapping an OglasPaidFree are ads, and items
        // of other kinds are skipped.
        for (Object o : ((OglasiFragmentListAdapter) adapter).getItems()) {
            Object item = ((ObjectItem<?>) o).item;
            if (item instanceof OglasPaidFree) {
                oglasi.add((OglasPaidFree) item);
            }
        }
        return oglasi;
    }

    static List<String> naslovi(Fragment ekran) {
        List<String> naslovi = new ArrayList<>();
        for (OglasPaidFree o : oglasi(ekran)) {
            naslovi.add(o.getTitleCompiled());
        }
        return naslovi;
    }

    /**
     * The row of a list that shows the text, waited for: the list is scrolled through, position
     * by position, until a laid-out row shows it.
     */
    static View red(RecyclerView lista, String tekst) {
        View[] red = {null};
        // A one-element array lets the lambda pass the found row out.
        waitUntil(() -> (red[0] = nadjiRed(lista, tekst)) != null);
        return red[0];
    }

    /** Whether a row of the list shows the text now. */
    static boolean imaRed(RecyclerView lista, String tekst) {
        return nadjiRed(lista, tekst) != null;
    }

    /**
     * A RecyclerView lays out only the rows near the visible area. Each position is scrolled to
     * and the main looper idled for 20 ms, so its holder exists before it is read. Returns null
     * when no row shows the text or no adapter is set.
     */
    private static View nadjiRed(RecyclerView lista, String tekst) {
        int broj = lista.getAdapter() == null ? 0 : lista.getAdapter().getItemCount();
        for (int i = 0; i < broj; i++) {
            lista.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = lista.findViewHolderForAdapterPosition(i);
            if (holder != null && findText(holder.itemView, tekst) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The text of the view with the id in each row of the list, in the list's order. */
    static List<String> tekstoviRedova(RecyclerView lista, int id) {
        List<String> tekstovi = new ArrayList<>();
        int broj = lista.getAdapter() == null ? 0 : lista.getAdapter().getItemCount();
        for (int i = 0; i < broj; i++) {
            lista.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = lista.findViewHolderForAdapterPosition(i);
            // A position whose row was not laid out gets a null entry, so indexes stay aligned
            // with the adapter.
            tekstovi.add(holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return tekstovi;
    }

    /** Taps the view that shows the text, or the nearest of its parents that reacts to taps. */
    static void tapni(View koren, String tekst) {
        View v = findText(koren, tekst);
        if (v == null) {
            throw new AssertionError("no view shows " + tekst);
        }
        // Climbs to the nearest ancestor with a click listener but never above koren, so the tap
        // stays inside the given root.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != koren) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the row of the list that shows the text. */
    static void tapniRed(RecyclerView lista, String tekst) {
        tapni(red(lista, tekst), tekst);
    }

    /** The dropdown of a filter row, found by the row's label. */
    static PopupTextView padajuci(View koren, String labela) {
        View tekst = findText(koren, labela);
        if (tekst == null) {
            throw new AssertionError("no filter row " + labela);
        }
        // The dropdown is a child of the label's parent row.
        return ((View) tekst.getParent()).findViewById(R.id.spinner);
    }

    /**
     * Opens the dropdown and picks the options; a multiple choice is confirmed with its button.
     * Returns the dialog, which a single choice has closed.
     */
    static Dialog izaberi(PopupTextView padajuci, String... opcije) {
        padajuci.performClick();
        // The latest dialog is the one this dropdown just opened.
        Dialog dijalog = ShadowDialog.getLatestDialog();
        for (String opcija : opcije) {
            tapniRed(dijalog.findViewById(R.id.lista_opcija), opcija);
        }
        // A single choice closes on tap; a multiple choice needs its confirm button.
        if (padajuci.isMultiselect()) {
            dijalog.findViewById(R.id.potvrdi_btn).performClick();
        }
        return dijalog;
    }

    static String tekst(View koren, int id) {
        return ((TextView) koren.findViewById(id)).getText().toString();
    }
}
