/*
 * Checks the screen of ads sent by SMS. The rows' texts are read in list order: paid ads come
 * first, then filter dialogs narrow the list. The two filters stack, so after the second pick only
 * rows that match both remain.
 */
package me.syviria.android.app.pretraga;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.smsOglasi.SmsOglasiFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** [B08] the ads sent by SMS. */
public class SmsOglasiTest extends Ekrani {

    /**
     * The row texts of the list in order. A row with no laid-out holder gives a null entry.
     */
    private static List<String> oglasi(SmsOglasiFragment sms) {
        return tekstoviRedova(sms.getView().findViewById(R.id.lista_sms_oglasa), R.id.tekst_oglasa);
    }

    /** Picks a row of a filter dialog and confirms it. */
    private static void filtriraj(SmsOglasiFragment sms, int filter, String izbor) {
        sms.getView().findViewById(filter).performClick();
        Dialog dijalog = ShadowDialog.getLatestDialog();
        // Each filter dialog lists its choices in lista_stanja and applies only on confirm.
        tapniRed(dijalog.findViewById(R.id.lista_stanja), izbor);
        dijalog.findViewById(R.id.potvrdi_btn).performClick();
    }

    @Test
    public void theListShowsPaidAdsFirstAndItsFiltersNarrowIt() {
        MainActivity main = izMenija(R.id.sms_oglasi);
        SmsOglasiFragment sms = waitForScreen(main, SmsOglasiFragment.class);
        // The list loads asynchronously, so the three rows are waited for before their order is
        // checked.
        waitUntil(() -> oglasi(sms).size() == 3);
        assertEquals("[PREMIUM Prodajem skuter 50ccm, Prodajem Opel Astru 2010, 3500e, Kupujem polovni auto do 5000e]",
                oglasi(sms).toString());

        // Keeps only the selling ads, so two of the three rows remain.
        filtriraj(sms, R.id.vrsta, "Prodajem");
        waitUntil(() -> oglasi(sms).size() == 2);
        assertEquals("[PREMIUM Prodajem skuter 50ccm, Prodajem Opel Astru 2010, 3500e]", oglasi(sms).toString());

        // Adds the category filter to the first one, which leaves one row.
        filtriraj(sms, R.id.kategorija, "Automobili");
        waitUntil(() -> oglasi(sms).size() == 1);
        assertEquals("[Prodajem Opel Astru 2010, 3500e]", oglasi(sms).toString());
    }
}
