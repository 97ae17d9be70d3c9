package me.syviria.android.app.nalog;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import me.syviria.android.app.AppTest;
import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.views.PopupTextView;
import me.syviria.stub.StandInBackend;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps that the account tests share: opening the app and a drawer row or a row of the user popup,
 * as a logged-in user does. The screen is tall, so that a list shows all the rows a test looks for.
 */
@Config(qualifiers = "h2000dp")
abstract class NalogBase extends AppTest {

    /**
     * Opens the app and taps a row of the drawer. The row closes the drawer with an animation,
     * which is finished here at once.
     */
    protected static MainActivity openFromDrawer(int rowId) {
        MainActivity main = openApp();
        // Waiting for the ads list lets the start finish before the drawer is used.
        waitForScreen(main, OglasiFragment.class);
        tapDrawerRow(main, rowId);
        return main;
    }

    /**
     * Opens the app and taps a row of the drawer once the app's refresh of the user has told free
     * users (type 1) from paid ones, as the profile screens read it from MainActivity.
     */
    protected static MainActivity openProfileRow(int rowId, boolean slobodan) {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        // isFreeKorisnik is static and set by the refresh, so reading it earlier could give a
        // value left from before.
        waitUntil(() -> MainActivity.isFreeKorisnik == slobodan);
        tapDrawerRow(main, rowId);
        return main;
    }

    /** Opens the app and taps a row of the user popup. */
    protected static MainActivity openFromUserPopup(int rowId) {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        PopupManager.userPopup(main);
        // The user popup is a dialog, so its rows are found in the latest dialog.
        latestDialog().findViewById(rowId).performClick();
        return main;
    }

    /**
     * A test's own call to the stand-in with the JSON body given, as the user (or as a guest, for
     * null); returns the answer.
     */
    protected static JsonObject posalji(StandInBackend.UserLogin login, String putanja, JsonObject telo) {
        // A guest's call goes without a token.
        if (login != null) {
            telo.addProperty("token", login.token);
        }
        Request request = new Request.Builder().url(backend.url() + putanja)
                .post(RequestBody.create(telo.toString(), MediaType.get("application/json"))).build();
        // The response is closed after reading, and each call uses a new client.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // An answer whose body is not a JSON object throws here.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // A failed call fails the test.
            throw new AssertionError(e);
        }
    }

    /** Taps a text of a PopupTextView and picks the row that shows the item in its select dialog. */
    protected static void izaberi(View popupTextView, String stavka) {
        // a click opens nothing until the items have arrived
        waitUntil(() -> !((PopupTextView) popupTextView).getItems().isEmpty());
        popupTextView.performClick();
        // The select dialog's rows are searched from its root view.
        View lista = latestDialog().getWindow().getDecorView();
        // The rows appear only after the dialog's list is laid out.
        waitUntil(() -> stavka(lista, R.id.lista_opcija, stavka) != null);
        stavka(lista, R.id.lista_opcija, stavka).performClick();
    }

    /** The item of a list (RecyclerView) that shows the text, or null. */
    protected static View stavka(View ekran, int listaId, String tekst) {
        // Only the children attached to the list, that is the rows laid out, are searched; rows
        // off the screen are never found.
        RecyclerView lista = ekran.findViewById(listaId);
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (showsText(lista.getChildAt(i), tekst)) {
                return lista.getChildAt(i);
            }
        }
        return null;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The root view of the latest dialog, for finding its texts. */
    protected static View latestDialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
