package me.syviria.android.app.post;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.model.Image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import me.syviria.android.app.AppTest;
import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.views.PopupTextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the posting, garage and form tests: the drawer rows, the image picker answered with
 * files, and the pickers and fields of the generated forms.
 */
abstract class Koraci extends AppTest {

    /**
     * The fields of the generated forms that the ad, garage and inspection forms share (an old
     * form's required fields would refuse the next form), and the ad form's presenter, which the
     * form generator uses instead of the garage form while it is set. Robolectric keeps statics
     * between tests but never destroys the earlier tests' screens, whose onDestroyView would clear
     * them.
     */
    @Before
    public void resetFormStatics() {
        DodajNoviOglasFragment.spinnersList.clear();
        DodajNoviOglasFragment.dependSpinnersList.clear();
        DodajNoviOglasFragment.editTextList.clear();
        DodajNoviOglasFragment.dependEditTextList.clear();
        DodajNoviOglasFragment.checkBoxList.clear();
        DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter = null;
    }

    /** Taps the row that shows the text: the nearest view that has a click listener. */
    static void tapRow(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        // Walks up from the text to the first ancestor with a click listener; if none has one, the
        // root is clicked and nothing happens.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the posted work of the click, such as fragment transactions and dialogs, before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view whose tag reads as the given text (tags are names or specification ids). */
    static View poTagu(View v, String tag) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Tags are compared as text, so a numeric tag 12 matches "12".
        if (v.getTag() != null && String.valueOf(v.getTag()).equals(tag)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View n = poTagu(((ViewGroup) v).getChildAt(i), tag);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    /** Opens a picker field and taps the option in its select dialog. */
    static void izaberi(View polje, String opcija) {
        assertNotNull("no field", polje);
        // The options load after the field is built; opening the dialog before the wanted option
        // is there would leave nothing to tap.
        waitUntil(() -> ((PopupTextView) polje).getItems() != null && findOption((PopupTextView) polje, opcija));
        polje.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // long lists lay out only their first rows
        RecyclerView opcije = d.findViewById(R.id.lista_opcija);
        // The wait above has found the option, so the index is never -1 here.
        opcije.scrollToPosition(indexOf((PopupTextView) polje, opcija));
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(d.getWindow().getDecorView(), opcija);
    }

    private static int indexOf(PopupTextView polje, String opcija) {
        for (int i = 0; i < polje.getItems().size(); i++) {
            // The first item that contains the text wins, so an option that is part of an earlier
            // one's name selects the earlier one.
            if (String.valueOf(polje.getItems().get(i)).contains(opcija)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean findOption(PopupTextView polje, String opcija) {
        return indexOf(polje, opcija) >= 0;
    }

    static void izaberi(View root, String tag, String opcija) {
        // Fields that depend on an earlier choice appear only after it, so each lookup waits for
        // its tag.
        waitUntil(() -> poTagu(root, tag) != null);
        izaberi(poTagu(root, tag), opcija);
    }

    /** Opens a date field's picker, sets the date (month 1-12) and confirms it. */
    static void izaberiDatum(View root, String tag, int godina, int mjesec, int dan) {
        waitUntil(() -> poTagu(root, tag) != null);
        poTagu(root, tag).performClick();
        Dialog datum = ShadowDialog.getLatestDialog();
        ((DatePicker) datum.findViewById(R.id.datePicker)).updateDate(godina, mjesec - 1, dan);
        datum.findViewById(R.id.potvrdi).performClick();
        // the date is handed on when the dialog is dismissed
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the field with the tag, or "" while it is not built. */
    static String tekst(View root, String tag) {
        View v = poTagu(root, tag);
        // Gives "" rather than null, so callers can compare with equals while the field is missing
        // or is not a TextView.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    static void upisi(View root, String tag, String tekst) {
        waitUntil(() -> poTagu(root, tag) != null);
        ((EditText) poTagu(root, tag)).setText(tekst);
    }

    /** A small PNG file, as a gallery holds it. */
    static File slika(String ime) throws Exception {
        File f = File.createTempFile(ime, ".png");
        // A 40x30 RGB image written as a real PNG, so the picker can copy and decode it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Answers the image picker that the screen just started: the stand-in picker opens the
     * system gallery (ACTION_GET_CONTENT), the gallery hands back the file, and the picker's
     * result goes back to the main screen. Returns the name of the copy the picker made.
     */
    static String izaberiSliku(Activity main, File f) {
        // The activity the screen started for a result is the image picker.
        ShadowActivity.IntentForResult zaBirac = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no picker started", zaBirac);
        // The picker runs for real from the app's own intent, so the picker makes the copy itself.
        Activity birac = Robolectric.buildActivity(ImagePickerActivity.class, zaBirac.intent).setup().get();
        ShadowActivity.IntentForResult galerija = shadowOf(birac).getNextStartedActivityForResult();
        // The gallery answers the picker with the file's URI.
        shadowOf(birac).receiveResult(galerija.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent rezultat = shadowOf(birac).getResultIntent();
        // The picker's own result code and intent go back to the main screen, as the system would
        // pass them.
        shadowOf(main).receiveResult(zaBirac.intent, shadowOf(birac).getResultCode(), rezultat);
        settle();
        List<Image> slike = rezultat.getParcelableArrayListExtra("selectedImages");
        // The name of the picker's copy, not of the temporary file; tests look for it in the
        // uploaded media.
        return new File(slike.get(0).getPath()).getName();
    }

    /** From the main screen: the add-ad row, the group and the category, up to the image list. */
    static ListaSlikaFragment doSlika(MainActivity main, String grupa, String kategorija) {
        tapDrawerRow(main, R.id.dodaj_oglas);
        GrupeFragment grupe = waitForScreen(main, GrupeFragment.class);
        waitUntil(() -> showsText(grupe.getView(), grupa));
        tapRow(grupe.getView(), grupa);
        waitUntil(() -> showsText(grupe.getView(), kategorija));
        tapRow(grupe.getView(), kategorija);
        return waitForScreen(main, ListaSlikaFragment.class);
    }

    /** Picks one gallery image in the image list. */
    static String dodajSliku(MainActivity main, ListaSlikaFragment lista, String ime) throws Exception {
        lista.getView().findViewById(R.id.galerija_btn).performClick();
        return izaberiSliku(main, slika(ime));
    }

    /**
     * Taps "Nastavi" and waits, as a user filling the form does, until the list's images are
     * uploaded to /ads/uploadImage (the form sends what has been uploaded by then).
     */
    static View nastavi(MainActivity main, ListaSlikaFragment lista, int slika) {
        lista.getView().findViewById(R.id.nastavi_btn).performClick();
        View f = forma(main);
        // The form sends only the images uploaded by then, so waiting for the expected count makes
        // the send include all of them.
        waitUntil(() -> LocalCache.getInstance().getAdImages().size() == slika);
        return f;
    }

    /** Fills the passenger-car form of the stand-in's "vozilo" template. */
    static void popuniVozilo(View f, String naslov) {
        izaberi(f, "brand", "Volkswagen");
        izaberi(f, "product", "Golf");
        izaberi(f, "1", "2018");
        upisi(f, "2", "120000");
        izaberi(f, "3", "Dizel");
        izaberi(f, "country", "Crna Gora");
        izaberi(f, "city", "Podgorica");
        izaberi(f, "location", "Centar");
        upisi(f, "price", "9500");
        upisi(f, "title", naslov);
        upisi(f, "description", "Jedan vlasnik, servisiran.");
    }

    /** Waits for the ad form of a new ad to be built from /category/getBySeoWithAdAddingForm. */
    static View forma(MainActivity main) {
        DodajNoviOglasFragment forma = waitForScreen(main, DodajNoviOglasFragment.class);
        // The title field appears once the category's form has been built.
        waitUntil(() -> poTagu(forma.getView(), "title") != null);
        return forma.getView();
    }
}
