/*
 * Walks GrupeFragment from a group to a category, and for some categories through one more step,
 * then checks the OglasiFragment it ends on. Each tap goes through tapniRed, which scrolls to the
 * row and waits for it. The tests wait for a non-empty grid before they read titles. One test
 * checks only for and against single titles, because other tests may add ads to its category.
 */
package me.syviria.android.app.pretraga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;

import org.junit.Test;

/** [B03] browsing groups and categories to a filtered list. */
public class KategorijeTest extends Ekrani {

    /** The categories screen, opened from the drawer, with its groups shown. */
    private static GrupeFragment otvoriKategorije(MainActivity main) {
        GrupeFragment grupe = waitForScreen(main, GrupeFragment.class);
        // The "Transport" row shows that the groups have loaded.
        waitUntil(() -> imaRed(lista(grupe), "Transport"));
        return grupe;
    }

    /**
     * This overload takes a GrupeFragment, so Java picks it over Ekrani.lista(Fragment) and the
     * calls here get group_view instead of the ads grid.
     */
    private static RecyclerView lista(GrupeFragment grupe) {
        return grupe.getView().findViewById(R.id.group_view);
    }

    @Test
    public void aGroupAndACategoryOpenTheListOfThatCategory() {
        MainActivity main = izMenija(R.id.kategorije);
        GrupeFragment grupe = otvoriKategorije(main);
        tapniRed(lista(grupe), "Dijelovi i oprema");
        // The same list now shows the group's categories, so the row is waited for before the tap.
        waitUntil(() -> imaRed(lista(grupe), "Gume i felne"));
        tapniRed(lista(grupe), "Gume i felne");

        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        waitUntil(() -> !oglasi(oglasi).isEmpty());
        // Other tests may have posted to this category too; ads of other categories stay out.
        assertTrue(naslovi(oglasi).contains("Michelin Primacy 4 205/55 R16"));
        assertFalse(naslovi(oglasi).contains("Volkswagen Golf 7 1.6 TDI"));
    }

    @Test
    public void aCategoryWithASpecificationStepFiltersByTheChosenOption() {
        MainActivity main = izMenija(R.id.kategorije);
        GrupeFragment grupe = otvoriKategorije(main);
        // Transport holds one category, which asks for the fuel first
        tapniRed(lista(grupe), "Transport");
        // The fuel options replace the categories in the same list, and picking one opens the
        // filtered grid.
        waitUntil(() -> imaRed(lista(grupe), "Dizel"));
        tapniRed(lista(grupe), "Dizel");

        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        waitUntil(() -> !oglasi(oglasi).isEmpty());
        assertEquals("[Mercedes-Benz Sprinter 316 CDI]", naslovi(oglasi).toString());
    }

    @Test
    public void aCategoryWithAnEquipmentStepFiltersByTheChosenEquipment() {
        MainActivity main = izMenija(R.id.kategorije);
        GrupeFragment grupe = otvoriKategorije(main);
        tapniRed(lista(grupe), "Motori i bicikli");
        waitUntil(() -> imaRed(lista(grupe), "Motocikli"));
        tapniRed(lista(grupe), "Motocikli");
        // Once "ABS" has appeared the equipment step has loaded, so the immediate imaRed check for
        // "Klima" is not racing the load.
        waitUntil(() -> imaRed(lista(grupe), "ABS"));
        assertFalse(imaRed(lista(grupe), "Klima"));
        tapniRed(lista(grupe), "ABS");

        OglasiFragment oglasi = waitForScreen(main, OglasiFragment.class);
        waitUntil(() -> !oglasi(oglasi).isEmpty());
        // Choosing the equipment leaves exactly one ad.
        assertEquals("[Yamaha MT-07]", naslovi(oglasi).toString());
    }
}
