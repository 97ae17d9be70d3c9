/*
 * Follows one notification from the drawer's unread badge to its screen and into the backend. A
 * fresh logged-in user is expected to start with exactly one unread notification, shown as a badge
 * of 1 and a visible marker on its row. Opening it must bring the badge to 0 and mark the
 * notification read at the backend.
 */
package me.syviria.android.app.nalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.notifications.NotificationFragment;
import me.syviria.android.app.fragments.notifications.NotificationsFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.stub.StandInBackend;

import org.junit.Test;

/** [M16] the notifications: the list, one notification, and the drawer's unread badge. */
public class ObavestenjaTest extends NalogBase {

    @Test
    public void openingANotificationMarksItReadAndTheBadgeCountsOneFewer() {
        StandInBackend.UserLogin login = loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so the badge view shows at once.
        drawer.openDrawer(GravityCompat.START, false);
        TextView znacka = main.findViewById(R.id.bubble_notifikacija_notifications);
        // The count comes from the backend after start-up, so it is polled.
        waitUntil(() -> "1".equals(znacka.getText().toString()));

        main.findViewById(R.id.notifications_relative).performClick();
        drawer.closeDrawer(GravityCompat.START, false);
        NotificationsFragment lista = waitForScreen(main, NotificationsFragment.class);
        waitUntil(() -> stavka(lista.getView(), R.id.lista_obavestenja, "Dobrodošli") != null);
        // The row's vNeprocitano view must be visible before the notification is opened.
        assertEquals(View.VISIBLE, stavka(lista.getView(), R.id.lista_obavestenja, "Dobrodošli").findViewById(R.id.vNeprocitano).getVisibility());

        stavka(lista.getView(), R.id.lista_obavestenja, "Dobrodošli").performClick();
        NotificationFragment jedno = waitForScreen(main, NotificationFragment.class);
        waitUntil(() -> showsText(jedno.getView(), "Vaš nalog je otvoren."));
        // The same badge view is read again, so the count must update in place while the main
        // screen stays open.
        waitUntil(() -> "0".equals(znacka.getText().toString()));
        assertTrue(obavestenje(login).get("read").getAsBoolean());
    }

    private static JsonObject obavestenje(StandInBackend.UserLogin login) {
        // Index 0 is the only notification in this test, the one just opened.
        return posalji(login, "/notifications/list", new JsonObject()).getAsJsonArray("notifications").get(0).getAsJsonObject();
    }
}
