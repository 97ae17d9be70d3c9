/*
 * Tests for posting an ad, from choosing a category through images to the ad form and its result.
 * The step helpers from Koraci drive the screens: doSlika picks a category, dodajSliku adds an
 * image, nastavi or forma moves to the form, and popuniVozilo fills the vehicle fields. Outcomes
 * are then checked in two places. The backend's ads are read through oglas and glavnaSlika, and
 * the screens through waitForScreen and shown. The cases cover a logged-in user, a guest
 * confirming with an SMS code, editing an ad, an expired package, missing images or fields, and a
 * failed image upload.
 */
package me.syviria.android.app.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.fragments.mojiOglasi.MojiOglasiFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** [P01] the start of posting, [P02] the images and [P03] the ad form. */
public class PostavljanjeOglasaTest extends Koraci {

    /** The ad of the stand-in with the given title, or null. */
    private static JsonObject oglas(String naslov) {
        // The ads are scanned in order and the first with an exactly equal title is returned. Null
        // means none yet, which the editing test polls on.
        for (JsonObject o : backend.ads()) {
            if (naslov.equals(o.get("title").getAsString())) {
                return o;
            }
        }
        return null;
    }

    /**
     * Returns the first media entry whose "main" flag is true, or null when no entry is marked
     * main.
     */
    private static JsonObject glavnaSlika(JsonObject oglas) {
        for (JsonElement m : oglas.getAsJsonArray("media")) {
            if (m.getAsJsonObject().get("main").getAsBoolean()) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void loggedInUserPostsAnAdWithTwoImagesAndFindsItInMyAds() throws Exception {
        StandInBackend.UserLogin login = loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ListaSlikaFragment lista = doSlika(main, "Automobili", "Putnička vozila");
        String prva = dodajSliku(main, lista, "prva");
        String druga = dodajSliku(main, lista, "druga");
        // the newest image comes first; moving the first picked one up makes it the main image
        RecyclerView redovi = lista.getView().findViewById(R.id.slike_galerija);
        // Row 1 holds the first-picked image because the newest comes first. Pressing its "gore"
        // button moves it to the top, which the later assertion on the main image's "fd" checks
        // against prva.
        redovi.getChildAt(1).findViewById(R.id.gore).performClick();
        View f = nastavi(main, lista, 2);
        popuniVozilo(f, "Golf 7 na prodaju");
        f.findViewById(R.id.posalji_oglas_btn).performClick();

        // the code opens My ads on "Na čekanju"; the stand-in publishes at once
        MojiOglasiFragment moji = waitForScreen(main, MojiOglasiFragment.class);
        // My ads opens on the pending tab, so the active tab is selected before looking for the
        // new title.
        moji.getView().findViewById(R.id.tab_aktivni).performClick();
        waitUntil(() -> showsText(moji.getView(), "Golf 7 na prodaju"));
        JsonObject oglas = oglas("Golf 7 na prodaju");
        // The ad's owner at the backend is the logged-in user, so the post was made under that
        // account.
        assertEquals(login.id, oglas.getAsJsonObject("user").get("id").getAsInt());
        assertEquals(2, oglas.getAsJsonArray("media").size());
        assertTrue(glavnaSlika(oglas).get("fd").getAsString().endsWith(prva));
        // The second image is only required to appear somewhere in the serialized media array, not
        // in a given position.
        assertTrue(oglas.getAsJsonArray("media").toString().contains(druga));
    }

    @Test
    public void guestPostsAnAdWithTheSmsCodeAndIsTakenToItAsTheNewUser() throws Exception {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ListaSlikaFragment lista = doSlika(main, "Automobili", "Putnička vozila");
        dodajSliku(main, lista, "prva");
        dodajSliku(main, lista, "druga");
        View f = nastavi(main, lista, 2);
        popuniVozilo(f, "Golf gosta");
        String telefon = newPhone();
        ((EditText) f.findViewById(R.id.user_ime)).setText("Petar Petrović");
        izaberi(f.findViewById(R.id.user_drzava), "Crna Gora");
        izaberi(f.findViewById(R.id.user_grad), "Podgorica");
        izaberi(f.findViewById(R.id.user_lokacija), "Centar");
        ((EditText) f.findViewById(R.id.user_telefon)).setText(telefon.substring(3));
        f.findViewById(R.id.posalji_oglas_btn).performClick();

        // The code dialog is read only after the backend has recorded an SMS for that number, so
        // the latest dialog is the code prompt.
        waitUntil(() -> backend.lastSmsCode(telefon) != null);
        Dialog kod = ShadowDialog.getLatestDialog();
        ((EditText) kod.findViewById(R.id.user_kod)).setText(backend.lastSmsCode(telefon));

        // the new user is stored as logged in and the app starts again from the splash
        MainActivity ponovo = (MainActivity) follow(follow(main, SplashActivity.class), MainActivity.class);
        assertTrue(StorageManager.getInstance().isUserLoggedIn());
        MojiOglasiFragment moji = waitForScreen(ponovo, MojiOglasiFragment.class);
        moji.getView().findViewById(R.id.tab_aktivni).performClick();
        waitUntil(() -> showsText(moji.getView(), "Golf gosta"));
        JsonObject oglas = oglas("Golf gosta");
        assertEquals(2, oglas.getAsJsonArray("media").size());
        // The stored user is the one the backend made the owner of the ad, proving the guest was
        // turned into that new account.
        assertEquals(oglas.getAsJsonObject("user").get("id").getAsInt(), (int) StorageManager.getInstance().getUserData().getId());
    }

    @Test
    public void editingAnAdHidesAnImageAndSendsTheUpdate() throws Exception {
        loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ListaSlikaFragment lista = doSlika(main, "Automobili", "Putnička vozila");
        dodajSliku(main, lista, "prva");
        dodajSliku(main, lista, "druga");
        View f = nastavi(main, lista, 2);
        popuniVozilo(f, "Passat za izmjenu");
        f.findViewById(R.id.posalji_oglas_btn).performClick();
        MojiOglasiFragment moji = waitForScreen(main, MojiOglasiFragment.class);
        moji.getView().findViewById(R.id.tab_aktivni).performClick();
        waitUntil(() -> showsText(moji.getView(), "Passat za izmjenu"));

        // The edit action is reached by tapping the row labelled "Izmijeni" in My ads.
        tapRow(moji.getView(), "Izmijeni");
        DodajNoviOglasFragment izmjena = waitForScreen(main, DodajNoviOglasFragment.class);
        // the form is filled from the ad; the model, city and location follow in a second or two
        waitUntil(() -> "Passat za izmjenu".equals(tekst(izmjena.getView(), "title"))
                && "Golf".equals(tekst(izmjena.getView(), "product")) && "Centar".equals(tekst(izmjena.getView(), "location")));
        izmjena.getView().findViewById(R.id.edituj_slike).performClick();
        ListaSlikaFragment slike = waitForScreen(main, ListaSlikaFragment.class);
        RecyclerView redovi = slike.getView().findViewById(R.id.slike_galerija);
        // Both existing images must be listed before one is removed, otherwise the click could hit
        // a missing child.
        waitUntil(() -> redovi.getChildCount() == 2);
        // Deleting the second row should leave one visible image, which the form's "Dodali ste 1
        // fotografiju" text then reports.
        redovi.getChildAt(1).findViewById(R.id.obrisi_img).performClick();
        slike.getView().findViewById(R.id.nastavi_btn).performClick();
        waitUntil(() -> shown(main) == izmjena && showsText(izmjena.getView(), "Dodali ste 1 fotografiju"));
        upisi(izmjena.getView(), "title", "Passat izmijenjen");
        izmjena.getView().findViewById(R.id.edit_oglas_btn).performClick();

        waitUntil(() -> oglas("Passat izmijenjen") != null);
        JsonObject oglas = oglas("Passat izmijenjen");
        int vidljive = 0;
        for (JsonElement m : oglas.getAsJsonArray("media")) {
            vidljive += m.getAsJsonObject().get("visible").getAsBoolean() ? 1 : 0;
        }
        // The media array still has two entries with only one visible, so deleting during an edit
        // hides the image rather than removing it.
        assertEquals(2, oglas.getAsJsonArray("media").size());
        assertEquals(1, vidljive);
        // the code takes the user back to My ads
        MojiOglasiFragment poslije = waitForScreen(main, MojiOglasiFragment.class);
        poslije.getView().findViewById(R.id.tab_aktivni).performClick();
        waitUntil(() -> showsText(poslije.getView(), "Passat izmijenjen"));
        // unwinding the back stack briefly brings back the first ad form, whose delayed filling (a
        // 1.5 s timer) must run out here; the user stays in My ads
        long kraj = System.currentTimeMillis() + 4000;
        waitUntil(() -> System.currentTimeMillis() > kraj);
        assertTrue(shown(main) instanceof MojiOglasiFragment);
        // No fragment under DodajNoviOglasFragment.TAG may remain, so the old form is fully
        // removed and not just hidden.
        assertNull(main.getFragmentManager().findFragmentByTag(DodajNoviOglasFragment.TAG));
    }

    @Test
    public void anExpiredPackageStopsPostingWithThePopup() {
        StandInBackend.UserLogin login = loggedInUser();
        // The package is expired before the app opens, so the app sees it as already expired.
        backend.expirePackage(login.id);
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        tapDrawerRow(main, R.id.dodaj_oglas);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(showsText(popup.getWindow().getDecorView(), "Aktivirajte paket!"));
        // The category screen must not open behind the popup, so posting stops at the package
        // check.
        assertFalse(shown(main) instanceof GrupeFragment);
    }

    @Test
    public void continuingWithoutAVisibleImageIsRefused() throws Exception {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ListaSlikaFragment lista = doSlika(main, "Automobili", "Putnička vozila");
        // With no images at all, continuing is refused with the toast.
        lista.getView().findViewById(R.id.nastavi_btn).performClick();
        assertEquals("Morate dodati najmanje jednu sliku da bi nastavili", ShadowToast.getTextOfLatestToast());

        // a photo taken with the camera, then deleted
        lista.getView().findViewById(R.id.kamera_btn).performClick();
        ShadowActivity.IntentForResult zaBirac = shadowOf(main).getNextStartedActivityForResult();
        Activity birac = Robolectric.buildActivity(ImagePickerActivity.class, zaBirac.intent).setup().get();
        ShadowActivity.IntentForResult kamera = shadowOf(birac).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, kamera.intent.getAction());
        shadowOf(birac).receiveResult(kamera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        shadowOf(main).receiveResult(zaBirac.intent, shadowOf(birac).getResultCode(), shadowOf(birac).getResultIntent());
        RecyclerView redovi = lista.getView().findViewById(R.id.slike_galerija);
        // The captured photo must appear as one row before it is deleted.
        waitUntil(() -> redovi.getChildCount() == 1);
        redovi.getChildAt(0).findViewById(R.id.obrisi_img).performClick();
        // The toast is reset so the final assertion cannot pass on the toast shown before the
        // photo was added.
        ShadowToast.reset();
        lista.getView().findViewById(R.id.nastavi_btn).performClick();
        settle();
        assertEquals("Morate dodati najmanje jednu sliku da bi nastavili", ShadowToast.getTextOfLatestToast());
        // Still on the image list, so a list whose only image was deleted counts as having no
        // visible image.
        assertTrue(shown(main) instanceof ListaSlikaFragment);
    }

    @Test
    public void anImageThatTheServerFailsToTakeIsReported() throws Exception {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ListaSlikaFragment lista = doSlika(main, "Automobili", "Putnička vozila");
        dodajSliku(main, lista, "prva");
        // The image upload endpoint is made to answer 500 just before continuing, so the upload
        // started by the next step fails.
        backend.forceStatus("/ads/uploadImage", 500, 1);
        lista.getView().findViewById(R.id.nastavi_btn).performClick();
        forma(main);
        waitUntil(() -> "Slika nije poslata. Molimo vas probajte ponovo.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload the local cache holds no ad images, so a failed image is not
        // kept as if sent.
        assertTrue(LocalCache.getInstance().getAdImages().isEmpty());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefused() throws Exception {
        loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ListaSlikaFragment lista = doSlika(main, "Automobili", "Putnička vozila");
        dodajSliku(main, lista, "prva");
        lista.getView().findViewById(R.id.nastavi_btn).performClick();

        View f = forma(main);
        popuniVozilo(f, "Bez naslova");
        upisi(f, "title", "");
        // The ad count is taken first so the test can prove the refused submit created nothing at
        // the backend.
        int prije = backend.ads().size();
        f.findViewById(R.id.posalji_oglas_btn).performClick();
        // The form is filled in full except for the emptied title, so the refusal comes from that
        // one required field.
        waitUntil(() -> "Polja sa * su obavezna.".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(prije, backend.ads().size());
        assertTrue(shown(main) instanceof DodajNoviOglasFragment);
    }
}
