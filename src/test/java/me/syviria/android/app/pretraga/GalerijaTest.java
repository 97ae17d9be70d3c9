/*
 * Opens an ad's details through PregledOglasaTest.otvoriOglas, taps an image and follows into
 * PregledOglasaGalerijaActivity. The test checks that the subtitle tracks the pager as
 * "position/total", that the grid menu swaps in a grid of thumbnails, and that tapping a thumbnail
 * returns to the pager at that image.
 */
package me.syviria.android.app.pretraga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaGalerijaActivity;

import org.junit.Test;

/** [B06] the gallery of an ad's images. */
public class GalerijaTest extends Ekrani {

    /**
     * String.valueOf turns a missing subtitle into "null" instead of throwing, so the assertEquals
     * calls report a clear mismatch.
     */
    private static String podnaslov(PregledOglasaGalerijaActivity galerija) {
        return String.valueOf(galerija.getSupportActionBar().getSubtitle());
    }

    @Test
    public void anImageOpensTheGalleryWhichPagesAndShowsTheGridOfThumbnails() {
        PregledOglasaFragment oglas = PregledOglasaTest.otvoriOglas("Volkswagen Golf 7 1.6 TDI");
        ViewPager slike = oglas.getView().findViewById(R.id.slike_pager);
        waitUntil(() -> slike.getChildCount() > 0);
        // The last laid-out page is tapped, and any image page opens the gallery.
        slike.getChildAt(slike.getChildCount() - 1).findViewById(R.id.imageView).performClick();

        // both images and the ad page after them
        PregledOglasaGalerijaActivity galerija = (PregledOglasaGalerijaActivity) follow(oglas.getActivity(), PregledOglasaGalerijaActivity.class);
        // The pager counts three pages but the grid holds two items, so the subtitle's total is 3
        // while the grid count is 2.
        assertEquals("1/3", podnaslov(galerija));
        ViewPager pager = galerija.findViewById(R.id.slike_pager_galerija);
        // The subtitle is the index plus one, so page index 1 reads "2/3".
        pager.setCurrentItem(1);
        assertEquals("2/3", podnaslov(galerija));

        shadowOf(galerija).clickMenuItem(R.id.grid_menu);
        RecyclerView mreza = galerija.findViewById(R.id.slike_galerija);
        assertEquals(View.VISIBLE, mreza.getVisibility());
        assertEquals(2, mreza.getAdapter().getItemCount());
        // Lets the grid lay out its holders; without this, findViewHolderForAdapterPosition can
        // return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        mreza.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.slika).performClick();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("1/3", podnaslov(galerija));
        // Thumbnail 0 brings back page index 0, which reads "1/3" again.
        assertEquals(0, pager.getCurrentItem());
    }
}
