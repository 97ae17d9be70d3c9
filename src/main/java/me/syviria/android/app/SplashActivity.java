package me.syviria.android.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.AdUnitController;
import me.syviria.android.app.server.apiCallControllers.ChatController;
import me.syviria.android.app.server.apiCallControllers.GarageController;
import me.syviria.android.app.server.apiCallControllers.NotificationsController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.apiCallControllers.SettingsController;
import me.syviria.android.app.server.apiCallControllers.SyncController;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniProfiliRequest;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciIDRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.garage.GarageItemsResponse;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanePretrageResponse;
import me.syviria.android.app.server.model.sacuvaniProfili.SacuvaniProfiliResponse;
import me.syviria.android.app.util.LogUtil;

/**
 * Launcher. Loads what the app keeps in StorageManager (settings, sync info, ad units and, for a
 * logged-in user, the user, notifications, unread chats, saved ads, profiles and searches), then
 * opens MainActivity with the action and extras it was itself opened with, because MainActivity
 * hands them to Utils.handleIntent. A guest goes to MainActivity as well and lands on the ads
 * list. The static helpers refresh the same data for other screens: each runs its Runnable on the
 * main thread once the call is over, also when it failed, could not be sent or there is no user.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Preload runs at most MAKS_CEKANJE_MS, 15 s, before MainActivity opens with whatever has been
     * stored by then.
     */
    public static final String TAG = "SplashActivity";
    /**
     * Upper bound on the wait: a controller that fails before sending, or finds no network, never
     * calls back.
     */
    private static final long MAKS_CEKANJE_MS = 15000;
    /**
     * One page large enough for all saved ads or profiles; only their ids are kept.
     */
    private static final int SVI_SACUVANI = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int preostalo;
    private boolean otvoreno = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The update log shows once per app version: MainActivity records the version when the
        // popup is closed (addVersionLog), and clearAll keeps that record.
        Map<String, Boolean> vidjeneVerzije = StorageManager.getInstance().getVersionLogs();
        // The update log is due when no versions are recorded or the installed one is not marked
        // true. For example, {"1.2": true} with version "1.3" gives true.
        StorageManager.getInstance().setShouldUpdate(vidjeneVerzije == null || !Boolean.TRUE.equals(vidjeneVerzije.get(verzija())));

        // Without a network none of the calls below are started, so MainActivity opens at once
        // with the stored data.
        if (!InternetManager.isInternetAvailable()) {
            otvoriGlavni();
            return;
        }
        // The timeout is posted before any call starts, so even a controller that never answers
        // can't hold the splash screen.
        handler.postDelayed(this::otvoriGlavni, MAKS_CEKANJE_MS);

        boolean korisnik = mozeUcitati();
        // One count per call started below: three for everyone and six more for a user. Each
        // helper ends through pa or zavrsi, so each lowers it exactly once, also when it finds no
        // user or network and sends nothing.
        preostalo = korisnik ? 9 : 3;
        SettingsController.getSettings(pa(StorageManager.getInstance()::setSettings, this::jedanGotov));
        SyncController.getSyncInfo(pa(StorageManager.getInstance()::setSyncInfo, this::jedanGotov));
        AdUnitController.listUnits(pa(StorageManager.getInstance()::setAdUnits, this::jedanGotov));
        if (korisnik) {
            getAllUserData(this::jedanGotov);
            loadNotifications(this::jedanGotov);
            getUnreadMessagesCount(this::jedanGotov);
            refreshSavedAds(this::jedanGotov);
            refreshSavedUsers(this::jedanGotov);
            refreshSavedSearch(this::jedanGotov);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the timeout sits on this handler. Completions come through zavrsi's own Handler and
        // still reach jedanGotov, where otvoriGlavni's checks stop a second start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void jedanGotov() {
        // Always runs on the main thread because zavrsi posts it there, so the counter needs no
        // locking.
        preostalo--;
        if (preostalo <= 0) otvoriGlavni();
    }

    /**
     * Runs once: after the last preload call, on timeout, or at once without a network. Skipped
     * when the user has already left the splash screen.
     */
    private void otvoriGlavni() {
        // Both the timeout and the last completion can get here; otvoreno lets only the first
        // through.
        if (otvoreno || isFinishing()) return;
        otvoreno = true;
        // Drops the pending timeout once the main screen is being opened.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(getIntent().getAction());
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /**
     * The installed versionName, the same value MainActivity stores as the appVersion tag.
     */
    private String verzija() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.printExceptions(e);
            // Falls back to the version built into the app.
            return BuildConfig.VERSION_NAME;
        }
    }

    public static void getAllUserData() {
        getAllUserData(null);
    }

    /**
     * Reloads the stored user (packages, addons, type, counters) through /user/getById.
     */
    public static void getAllUserData(Runnable posle) {
        // Nothing is sent without a user, token or network, but posle is still scheduled so the
        // splash count goes down.
        if (!mozeUcitati()) {
            zavrsi(posle);
            return;
        }
        KorisnickiPodaciIDRequest request = new KorisnickiPodaciIDRequest();
        request.setId(korisnikId());
        request.setUserId(korisnikId());
        request.setToken(token());
        request.setCountActiveAds(true);
        RegistracijaApiCallController.getInstance().ucitajKorisnikiProfilByIDApiCall(request, pa((KorisnickiPodaciResponse odgovor) -> {
            // A reply without a user (for example a rejected token) keeps the stored one.
            if (odgovor.getUser() != null) {
                StorageManager.getInstance().saveUserData(odgovor.getUser());
            }
        }, posle));
    }

    public static void loadNotifications() {
        loadNotifications(null);
    }

    public static void loadNotifications(Runnable posle) {
        if (!mozeUcitati()) {
            zavrsi(posle);
            return;
        }
        // The drawer is refreshed only after the new list is stored, since it reads from
        // StorageManager.
        NotificationsController.getNotifications(korisnikId(), token(), pa(notifications -> {
            StorageManager.getInstance().setNotifications(notifications);
            osveziGlavni(MainActivity::refreshNotifications);
        }, posle));
    }

    public static void getUnreadMessagesCount() {
        getUnreadMessagesCount(null);
    }

    public static void getUnreadMessagesCount(Runnable posle) {
        if (!mozeUcitati()) {
            zavrsi(posle);
            return;
        }
        ChatController.countUnread(korisnikId(), token(), pa(broj -> {
            StorageManager.getInstance().setUnreadCount(broj);
            osveziGlavni(MainActivity::refreshMessagesCount);
        }, posle));
    }

    /**
     * Stores the ids of the user's saved ads, which the lists use to mark them.
     */
    public static void refreshSavedAds() {
        refreshSavedAds(null);
    }

    /**
     * Private so only the splash screen passes a Runnable; the public overload passes null and
     * nothing is scheduled.
     */
    private static void refreshSavedAds(Runnable posle) {
        if (!mozeUcitati()) {
            zavrsi(posle);
            return;
        }
        SacuvaniOglasiRequest request = new SacuvaniOglasiRequest();
        request.setUserId(korisnikId());
        request.setToken(token());
        request.setPage(1);
        // Only page 1 is requested, so at most SVI_SACUVANI ids are stored.
        request.setLimit(SVI_SACUVANI);
        OglasiController.getInstance().ucitajListuSacuvanihOglasaApiCall(request, pa((SacuvaniOglasiResponse odgovor) -> {
            // A reply without ads stores an empty list, replacing the previous ids.
            List<Integer> ids = new ArrayList<>();
            if (odgovor.getAds() != null) {
                for (OglasPaidFree oglas : odgovor.getAds()) ids.add(oglas.getId());
            }
            StorageManager.getInstance().setFavoriteAds(ids);
        }, posle));
    }

    /**
     * Stores the ids of the user's saved profiles (all types).
     */
    public static void refreshSavedUsers() {
        refreshSavedUsers(null);
    }

    private static void refreshSavedUsers(Runnable posle) {
        if (!mozeUcitati()) {
            zavrsi(posle);
            return;
        }
        SacuvaniProfiliRequest request = new SacuvaniProfiliRequest();
        request.setUserId(korisnikId());
        request.setToken(token());
        request.setPage(1);
        request.setLimit(SVI_SACUVANI);
        request.setType(0);
        RegistracijaApiCallController.getInstance().ucitajSacuvaneProfileApiCall(request, pa((SacuvaniProfiliResponse odgovor) -> {
            List<Integer> ids = new ArrayList<>();
            if (odgovor.getFavouriteUsers() != null) {
                for (User user : odgovor.getFavouriteUsers()) ids.add(user.getId());
            }
            StorageManager.getInstance().setFavoriteUsers(ids);
        }, posle));
    }

    public static void refreshSavedSearch() {
        refreshSavedSearch(null);
    }

    private static void refreshSavedSearch(Runnable posle) {
        if (!mozeUcitati()) {
            zavrsi(posle);
            return;
        }
        OglasFilterRequest request = new OglasFilterRequest();
        request.setUserId(korisnikId());
        request.setToken(token());
        request.setPage(1);
        OglasiController.getInstance().ucitajSacuvanePretrage(request, pa((SacuvanePretrageResponse odgovor) -> {
            // A reply without a count keeps the stored count.
            if (odgovor.getCount() != null) {
                StorageManager.getInstance().setSavedSearchCount(odgovor.getCount());
            }
        }, posle));
    }

    /**
     * Stores the number of vehicles in the user's garage and refreshes the drawer badge.
     */
    public static void garageItemsCount() {
        // No Runnable here, so it returns without scheduling anything.
        if (!mozeUcitati()) return;
        GarageController.ucitajListuOglasaApiCall(korisnikId(), token(), 1, 1, pa((GarageItemsResponse odgovor) -> {
            StorageManager.getInstance().setGarageItemsCount(odgovor.getCount());
            osveziGlavni(MainActivity::updateSavedStuff);
        }, null));
    }

    /**
     * A stored user with a token and a network; otherwise the helpers send nothing. A guest who
     * has just posted an ad is stored with its id alone, so the splash screen loads the rest.
     */
    private static boolean mozeUcitati() {
        String token = token();
        return StorageManager.getInstance().getUserData() != null && token != null && !token.isEmpty()
                && InternetManager.isInternetAvailable();
    }

    private static int korisnikId() {
        // Called only after mozeUcitati has returned true, so the stored user is not null here.
        return StorageManager.getInstance().getUserData().getId();
    }

    private static String token() {
        return StorageManager.getInstance().getToken();
    }

    private interface Primalac<T> {
        void primi(T odgovor);
    }

    /**
     * A callback that hands a non-null answer to primalac and then, as on an error, schedules
     * posle.
     */
    private static <T> CallbackInterfaceResponse<T> pa(Primalac<T> primalac, Runnable posle) {
        // posle is scheduled once per call whichever of the two methods the controller calls.
        return new CallbackInterfaceResponse<T>() {
            @Override
            public void getResponseObject(T odgovor) {
                // An exception from primalac is logged and not rethrown, so posle still runs after
                // a reply it could not handle.
                try {
                    if (odgovor != null) primalac.primi(odgovor);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getResponseObject", e);
                }
                zavrsi(posle);
            }

            @Override
            public void onError() {
                zavrsi(posle);
            }
        };
    }

    private static void zavrsi(Runnable posle) {
        // Posting rather than calling puts posle on the main thread, after the caller returns,
        // even when a helper ends inside onCreate.
        if (posle != null) new Handler(Looper.getMainLooper()).post(posle);
    }

    /**
     * Updates the drawer of the main screen, if it is up, on its UI thread.
     */
    private static void osveziGlavni(Primalac<MainActivity> izmena) {
        MainActivity main = MainActivity.getInstance();
        // With no main screen up there is nothing to refresh; the stored value is read when it
        // opens.
        if (main == null) return;
        main.runOnUiThread(() -> {
            try {
                // A failing drawer update is logged so it can't take down the UI thread.
                izmena.primi(main);
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
        });
    }
}
