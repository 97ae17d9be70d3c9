/*
 * Runs the app's main screen: a navigation drawer whose rows swap content fragments through
 * FragmentSetter, plus overlays for a blocked version, an under-construction state and search
 * hits. onCreate configures mobile ads, binds views with ButterKnife, builds the presenter and
 * picks the first fragment from the launch intent. setLayout, part of the presenter's View
 * contract, wires every drawer row, badge and ad view and starts the category and update-log
 * loads. Firebase dynamic links are resolved from the intent on create, on restart and in
 * setLayout, then routed by path and host to fragments. Static fields share the current instance,
 * a process-wide foreground flag, the free-user and old-version flags and a category map with
 * other code, while activity results, permission results and back presses are passed on to
 * whichever known fragments the platform FragmentManager holds.
 */
package me.syviria.android.app.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.ads.identifier.AdvertisingIdClient;
import androidx.ads.identifier.AdvertisingIdInfo;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.fragments.chat.conversation.MessagesFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.garaza.DodajNoviItemFragment;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.mojPaket.MojPaketFragment;
import me.syviria.android.app.fragments.mojProfil.OsnovneInformacijeFragment;
import me.syviria.android.app.fragments.mojiOglasi.MojiOglasiFragment;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.fragments.search.SearchHitsListAdapter;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.interfaces.RefreshDrawerCallbackInterface;
import me.syviria.android.app.managers.ActionBarManager;
import me.syviria.android.app.managers.CloudMessagingService;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.managers.ads.AdManager;
import me.syviria.android.app.managers.ads.Tags;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.apiCallControllers.UpdateLogController;
import me.syviria.android.app.server.apiCallControllers.UserController;
import me.syviria.android.app.server.apiCallControllers.search.Breadcrumb;
import me.syviria.android.app.server.apiCallControllers.search.SearchHit;
import me.syviria.android.app.server.model.MenuStyle;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Compatibility;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Package;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.notifications.Notification;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.server.model.updateLog.UpdateLog;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

import retrofit2.Call;

/**
 * Implements the presenter's View callbacks, the drawer refresh callback and LifecycleObserver;
 * onCreate registers it as an observer of the whole process's lifecycle rather than only this
 * activity's, so its ON_START and ON_STOP handlers follow the app moving between foreground and
 * background.
 */
public class MainActivity extends AppCompatActivity implements MainActivityPresenter.View, RefreshDrawerCallbackInterface, LifecycleObserver {

    public static final String TAG = "MainActivity";
    /**
     * Assigned in setLayout, not in onCreate, so getInstance returns null until setLayout has run
     * once; a newer MainActivity that runs setLayout replaces it, and onDestroy only compares
     * against it.
     */
    private static MainActivity instance = null;
    /**
     * Written by the process lifecycle handlers below and set back to false in onDestroy when the
     * destroyed activity is the current instance.
     */
    private static boolean isForeground = false;
    /**
     * Becomes true only when the user-data refresh started in onCreate finishes and the stored
     * user type id equals 1; until then it keeps whatever value the static field already had,
     * false on a fresh process.
     */
    public static boolean isFreeKorisnik = false;
    /**
     * Set to true by blockApp; the user-row click listener in setLayout checks it and ignores taps
     * once the app has been blocked.
     */
    public static boolean isOldVersion = false;

    /**
     * Returns the activity that last ran setLayout, which is null before the first one does;
     * callers must check for null.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Reflects the last process lifecycle event delivered to an observing MainActivity, not
     * whether this particular activity is visible.
     */
    public static boolean isForeground() {
        return isForeground;
    }

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer_layout;
    @BindView(R.id.navigation)
    NavigationView navView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.podesavanja_linear)
    LinearLayout podesavanja_linear;
    @BindView(R.id.tvPodesavanja)
    TextView tvPodesavanja;
    @BindView(R.id.notifications_relative)
    RelativeLayout notifications_relative;
    @BindView(R.id.notifications_line)
    View notifications_line;
    @BindView(R.id.svi_oglasi)
    LinearLayout svi_oglasi;
    @BindView(R.id.sms_oglasi)
    LinearLayout sms_oglasi;
    @BindView(R.id.pretraga)
    LinearLayout pretraga;
    @BindView(R.id.dodaj_oglas)
    LinearLayout dodaj_oglas;
    @BindView(R.id.kategorije)
    LinearLayout kategorije;
    @BindView(R.id.prodavnice)
    LinearLayout prodavnice;
    @BindView(R.id.auto_placevi)
    LinearLayout auto_placevi;
    @BindView(R.id.auto_saloni)
    LinearLayout auto_saloni;
    @BindView(R.id.auto_otpadi)
    LinearLayout auto_otpadi;
    @BindView(R.id.adresar)
    LinearLayout adresar;
    @BindView(R.id.moj_profil_relative)
    RelativeLayout moj_profil_relative;
    @BindView(R.id.moje_poruke_relative)
    RelativeLayout moje_poruke_relative;
    @BindView(R.id.bubble_notifikacija_notifications)
    TextView bubble_notifikacija_notifications;
    @BindView(R.id.svi_oglasi_title)
    TextView svi_oglasi_title;
    @BindView(R.id.smsoglasi_title)
    TextView smsoglasi_title;
    @BindView(R.id.tehnicki_title)
    TextView tehnicki_title;
    @BindView(R.id.osiguranje_title)
    TextView osiguranje_title;
    @BindView(R.id.adresar_title)
    TextView adresar_title;
    @BindView(R.id.autootpadi_title)
    TextView autootpadi_title;
    @BindView(R.id.autosaloni_title)
    TextView autosaloni_title;
    @BindView(R.id.autoplacevi_title)
    TextView autoplacevi_title;
    @BindView(R.id.kategorije_title)
    TextView kategorije_title;
    @BindView(R.id.prodavnice_title)
    TextView prodavnice_title;
    @BindView(R.id.dodaj_oglas_title)
    TextView dodaj_oglas_title;
    @BindView(R.id.pretraga_title)
    TextView pretraga_title;
    @BindView(R.id.pretraga_edit)
    ImageView pretraga_edit;
    @BindView(R.id.naslov2)
    TextView tvSacuvaniOglasi;
    @BindView(R.id.naslov22)
    TextView tvSacuvaniKorisnici;
    @BindView(R.id.naslov222)
    TextView tvSacuvanePretrage;
    @BindView(R.id.naslov2222)
    TextView tvMojProfil;
    @BindView(R.id.tvOsnovneInformacije)
    TextView tvOsnovneInformacije;
    @BindView(R.id.tvPromjenaSifre)
    TextView tvPromjenaSifre;
    @BindView(R.id.naslov222223)
    TextView tvMojPaket;
    @BindView(R.id.naslov222222)
    TextView tvAktivniDodaci;
    @BindView(R.id.naslov)
    TextView tvMojiOglasi;
    @BindView(R.id.bubble_notifikacija_moji_oglasi)
    TextView bubble_notifikacija_moji_oglasi;
    @BindView(R.id.bubble_notifikacija_moje_poruke)
    TextView bubble_notifikacija_moje_poruke;
    @BindView(R.id.sacuvani_oglasi_bubble)
    TextView sacuvani_oglasi_bubble;
    @BindView(R.id.sacuvane_pretrage_bubble)
    TextView sacuvane_pretrage_bubble;
    @BindView(R.id.sacuvani_profili_bubble)
    TextView sacuvani_profili_bubble;
    @BindView(R.id.moj_paket_bubble)
    TextView mojPaketBubble;
    @BindView(R.id.aktivni_dodaci_bubble)
    TextView aktivniDodaciBubble;
    @BindView(R.id.search_hits)
    RecyclerView search_hits;
    @BindView(R.id.hitsLayout)
    LinearLayout hitsLayout;
    /**
     * Overlay that underConstruction makes visible; no code here hides it again.
     */
    @BindView(R.id.under_construction)
    GridLayout under_construction;
    /**
     * Overlay that blockApp makes visible; its update button is looked up inside this view, so the
     * layout must place that button within it.
     */
    @BindView(R.id.wrong_version)
    GridLayout wrongVersion;
    @BindView(R.id.clearHistory)
    Button clearHistory;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.userll)
    LinearLayout userll;
    @BindView(R.id.ivSviOglasi)
    ImageView ivSviOglasi;
    @BindView(R.id.ivDodajOglas)
    ImageView ivDodajOglas;
    @BindView(R.id.ivKategorijeOglasa)
    ImageView ivKategorijeOglasa;
    @BindView(R.id.ivPretraga)
    ImageView ivPretraga;
    @BindView(R.id.ivProdavnice)
    ImageView ivProdavnice;
    @BindView(R.id.ivSMS)
    ImageView ivSMS;
    @BindView(R.id.ivAutoPlacevi)
    ImageView ivAutoPlacevi;
    @BindView(R.id.ivAutoSaloni)
    ImageView ivAutoSaloni;
    @BindView(R.id.ivAutoOtpad)
    ImageView ivAutoOtpad;
    @BindView(R.id.ivAdresar)
    ImageView ivAdresar;
    @BindView(R.id.ivRegistracija)
    ImageView ivRegistracija;
    @BindView(R.id.ivTehnicki)
    ImageView ivTehnicki;
    @BindView(R.id.marketing_relative)
    RelativeLayout marketing_relative;
    @BindView(R.id.llNovosti)
    LinearLayout llNovosti;
    @BindView(R.id.tvMarketingTitle)
    TextView tvMarketingTitle;
    @BindView(R.id.ivMarketingIcon)
    ImageView ivMarketingIcon;
    @BindView(R.id.bubble_notifikacija_garaza)
    TextView bubble_notifikacija_garaza;
    @BindView(R.id.garaza_relative)
    RelativeLayout garaza_relative;
    @BindView(R.id.partneri_relative)
    RelativeLayout partneri_relative;
    @BindView(R.id.aktivni_dodaci_relative)
    RelativeLayout aktivni_dodaci_relative;
    @BindView(R.id.moj_paket_relative)
    RelativeLayout moj_paket_relative;
    @BindView(R.id.bubble_notifikacija_partneri)
    TextView bubble_notifikacija_partneri;
    @BindView(R.id.garazaLL)
    LinearLayout garazaLL;
    @BindView(R.id.kontakt_podaci_linear)
    LinearLayout kontakt_podaci_linear;
    @BindView(R.id.tvKontakPodaci)
    TextView tvKontakPodaci;
    @BindView(R.id.osnovne_info_linear)
    LinearLayout osnovne_info_linear;
    @BindView(R.id.osnovne_info_linear_holder)
    LinearLayout osnovne_info_linear_holder;
    @BindView(R.id.adresa_stanovanja_linear)
    LinearLayout adresa_stanovanja_linear;
    @BindView(R.id.tvAdresaStanovanja)
    TextView tvAdresaStanovanja;
    @BindView(R.id.izloguj_se_relative)
    RelativeLayout izloguj_se_relative;
    @BindView(R.id.izloguj_se_naslov)
    TextView tvIzlogujSe;
    @BindView(R.id.sacuvani_oglasi_relative)
    RelativeLayout sacuvani_oglasi_relative;
    @BindView(R.id.sacuvani_profili_relative)
    RelativeLayout sacuvani_profili_relative;
    @BindView(R.id.sacuvani_pretrage_relative)
    RelativeLayout sacuvani_pretrage_relative;
    @BindView(R.id.moji_oglasi_relative)
    RelativeLayout moji_oglasi_relative;
    @BindView(R.id.promjena_sifre_linear)
    LinearLayout promjena_sifre_linear;
    @BindView(R.id.promo_online_relative)
    RelativeLayout promo_online_relative;
    /**
     * Both banner views are loaded by setupUserAds and hide themselves when a load fails.
     */
    @BindView(R.id.userAlert1)
    AdManagerAdView userAlert1;
    @BindView(R.id.userAlert2)
    AdManagerAdView userAlert2;
    @BindView(R.id.tehnickiPregled)
    RelativeLayout tehnickiPregled;
    @BindView(R.id.tehnickiPregledL)
    LinearLayout tehnickiPregledLL;
    @BindView(R.id.tekstualnaPretraga)
    LinearLayout tekstualnaPretraga;
    @BindView(R.id.tekstualnaPretragaIC)
    ImageView tekstualnaPretragaIC;
    @BindView(R.id.tekstualnaPretragaTV)
    TextView tekstualnaPretragaTV;

    /**
     * Created in onCreate after binding; background threads started there and in
     * pokreniOsvezavanjeDrawera call into it.
     */
    private MainActivityPresenter mainActivityPresenter;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Built lazily by the first setSearchAdapter call, so it is null until search hits are shown;
     * the clear-history handler checks for null before touching it.
     */
    private SearchHitsListAdapter searchAdapter;
    /**
     * Drawer row ids passed to setMenuDrawerStyle and stored in each MenuStyle; the highlighting
     * compares them with ==, so each id needs to stay distinct among the entries setLayout adds to
     * menuStyleList.
     */
    public static final int SVI_OGLASI_MENU = 01;
    public static final int PRETRAGA_MENU = 02;
    public static final int DODAJ_OGLAS_MENU = 03;
    public static final int KATEGORIJE_MENU = 04;
    public static final int PRODAVNICE_MENU = 05;
    public static final int AUTO_PLACEVI_MENU = 06;
    public static final int AUTO_SALONI_MENU = 07;
    public static final int AUTO_OTPADI_MENU = 8;
    public static final int ADRESAR_MENU = 9;
    public static final int SMS_OGLASI_MENU = 10;
    public static final int MARKETIN_MENU = 11;
    public static final int KALKULATOR_REGISTRACIJE_MENU = 12;
    public static final int TEKSTUALNA_PRETRAGA = 13;
    /**
     * No menuStyleList entry carries this id, so setMenuDrawerStyle(TEHNIČKI_PREGLED) leaves every
     * listed row in the unselected style; the tehnickiPregledLL row is registered under
     * TEHNIČKI_PREGLED_NORMAL instead.
     */
    public static final int TEHNIČKI_PREGLED = 14;
    public static final int TEHNIČKI_PREGLED_NORMAL = 15;


    /**
     * Matches no row id, so passing it to setMenuDrawerStyle resets every drawer row to the
     * unselected colors.
     */
    public static final int CLEAR_MENU = -1;
    /**
     * Armed by the first back press on the last back-stack entry and cleared by a timer 3000 ms
     * later; a second press while it is set finishes the activity.
     */
    private boolean isSureClose = false;
    /**
     * Filled by setLayout; setMenuDrawerStyle returns at once while it is empty, so highlighting
     * requested before setLayout has run has no effect.
     */
    private List<MenuStyle> menuStyleList = new ArrayList<>();
    /**
     * Static map from category id to either a GlavnaKategorija or a Child, filled when setLayout's
     * category load succeeds and then handed to StorageManager; callers must check the runtime
     * type of each value.
     */
    public static Map<Integer, Object> categoryMap = new HashMap<>();
    private Call<KorisnickiPodaciResponse> activeAddonSCall;
    private String brojTelefona = "";
    /**
     * Created first in onCreate; the dynamic-link lookup for ads and shops shows its dialog before
     * the network calls and dismisses it in their callbacks.
     */
    private ProgressBarManager progressBarManager;
    private ViewGroup rootLayout;
    /**
     * Assigned in onCreate just before attachKeyboardListeners registers it; it reads rootLayout,
     * which is found during that registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Guards against registering the layout listener twice and tells onDestroy whether there is
     * anything to remove.
     */
    private boolean keyboardListenersAttached = false;

    /**
     * Idempotent: a second call returns at once, so the listener is added to the view tree only
     * one time per activity.
     */
    private void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        // rootLayout is set here, before the listener is added, so the listener never runs with a
        // null rootLayout.
        rootLayout = findViewById(R.id.rootLayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    /**
     * Shows the update log for the current app version once: it returns while StorageManager says
     * no update is pending, otherwise fetches the log and either records the version as seen when
     * there is nothing to show, or shows the pages and records it when the popup's callback runs.
     * onError changes nothing, so the next setLayout call tries again.
     */
    private void checkUpdateLog() {
        // The version comes from the tag that checkDynamicLinks() stores from the package info;
        // setLayout calls that earlier, so the tag is in place before this method runs at its end.
        String version = StorageManager.getInstance().getTags().getAppVersion();
        if (!StorageManager.getInstance().shouldUpdate()) {
            return;
        }

        UpdateLogController.getUpdateLog(version, new CallbackInterfaceResponse<UpdateLog>() {
            @Override
            public void getResponseObject(UpdateLog object) {
                // A null response, null pages or an empty page array all count as nothing to show,
                // and the version is recorded as seen without a popup.
                if (object == null || object.getPages() == null || object.getPages().length == 0) {
                    // Only the version log is written here; shouldUpdate is left as it was, unlike
                    // in the popup path where both are updated.
                    StorageManager.getInstance().addVersionLog(version, true);
                } else {
                    // Until the popup invokes this runnable neither flag changes, so leaving
                    // before it runs keeps the log pending.
                    PopupManager.updateLogPopup(MainActivity.this, object.getPages(), () -> {
                        StorageManager.getInstance().addVersionLog(version, true);
                        StorageManager.getInstance().setShouldUpdate(false);
                    });
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Can be called from any thread; the work is posted to the UI thread, where the toolbar is
     * disabled, the update button is wired and the wrong-version overlay is shown. Each level has
     * its own catch so a failure is logged rather than thrown to the caller.
     */
    public void blockApp() {
        try {
            runOnUiThread(() -> {
                try {
                    // Set inside the UI block, so the flag turns true only when the posted block
                    // actually runs, not when blockApp returns.
                    isOldVersion = true;
                    toolbar.setEnabled(false);
                    toolbar.setClickable(false);

                    // The update button is searched inside the overlay view rather than the whole
                    // activity layout.
                    Button azurirajAplikaciju = wrongVersion.findViewById(R.id.azuriraj_aplikaciju);
                    azurirajAplikaciju.setOnClickListener(v -> {
                        // An ACTION_VIEW intent with a web address lets the system pick whichever
                        // installed app handles that address.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=me.syviria"));
                        startActivity(intent);
                    });

                    wrongVersion.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Stores the installed versionName as a tag, then asks Firebase Dynamic Links to resolve the
     * link carried by the current intent and passes the result to the overload below. onCreate,
     * onRestart and setLayout all call it, so the same intent can be resolved several times; the
     * overload's click-time window bounds how long a link keeps being acted on.
     */
    public void checkDynamicLinks() {
        try {
            // The version tag is written synchronously, before the asynchronous link lookup, which
            // is what makes it available to checkUpdateLog later in setLayout.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            StorageManager.getInstance().addTags(new Tags().setAppVersion(pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Listeners registered with an activity argument are removed by the Task API when the
        // activity stops, so a lookup still pending at that point does not call back into it.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(MainActivity.this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // The result is null when the intent carries no dynamic link; the overload
                        // returns early for that case.
                        checkDynamicLinks(pendingDynamicLinkData);
                    }
                })
                .addOnFailureListener(this, e -> Log.w(TAG, "getDynamicLink:onFailure", e))
                .addOnCanceledListener(() -> {
                })
                .addOnCompleteListener(task -> {
                });
    }

    /**
     * Routes a resolved dynamic link by its path segments. The branches are tried in order and the
     * first path-based match returns; only the syviria.me host branch falls through, so the
     * weblabmedia.me check below can run after it.
     */
    public void checkDynamicLinks(PendingDynamicLinkData pendingDynamicLinkData) {
        // Null means the intent carried no dynamic link, and nothing is routed.
        if (pendingDynamicLinkData == null) return;

        Uri deepLink = pendingDynamicLinkData.getLink();
        if (deepLink != null) {
            // The click time is in epoch milliseconds, the same base as System.currentTimeMillis;
            // for example a click at 1,000,000 checked at 1,016,000 gives 1,015,000 < 1,016,000
            // and the link is dropped, while a check exactly 15,000 ms after the click still
            // passes because the comparison is strict.
            long clicked = pendingDynamicLinkData.getClickTimestamp();
            // links clicked more than 15 seconds ago are ignored
            if (clicked + 15000L < System.currentTimeMillis()) {
                return;
            }

            // Path segments come without the slashes, so a link path of /dodaj/automobili yields
            // ["dodaj", "automobili"] and a bare host yields an empty list.
            List<String> pathSegments = deepLink.getPathSegments();

            // These path branches run before any host check, so a link with one of these paths is
            // routed the same way whatever its host. This first one needs exactly two segments,
            // compared without regard to case, and opens the whole link in a web view; the URL is
            // copied into a local first because the lambda can only capture effectively final
            // values.
            if (pathSegments.size() == 2 && pathSegments.get(0).equalsIgnoreCase("uslovi-koriscenja") && pathSegments.get(1).equalsIgnoreCase("app")) {
                String url = deepLink.toString();
                try {
                    // runOnUiThread runs the block at once when already on the main thread and
                    // posts it otherwise, so this routing works whichever thread the overload is
                    // called from.
                    runOnUiThread(() -> {
                        try {
                            setMenuDrawerStyle(KALKULATOR_REGISTRACIJE_MENU);
                            FragmentSetter.getInstance(this).setWebViewFragment(url);
                            drawer_layout.closeDrawers();
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                return;
            } else if (pathSegments.size() >= 1 && pathSegments.get(0).equalsIgnoreCase("online-placanje")) {
                try {
                    runOnUiThread(() -> {
                        try {
                            FragmentSetter.getInstance(MainActivity.this).setPromoOnlineFragment();
                            drawer_layout.closeDrawers();
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                return;
            } else if (pathSegments.size() >= 1 && pathSegments.get(0).equalsIgnoreCase("registracija-vozila")) {
                try {
                    runOnUiThread(() -> {
                        try {
                            setMenuDrawerStyle(TEHNIČKI_PREGLED);
                            FragmentSetter.getInstance(MainActivity.this).setTehnickiPregledFragment();
                            drawer_layout.closeDrawers();
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                return;
            } else if (pathSegments.size() >= 2 && pathSegments.get(1).equalsIgnoreCase("popust-kartica")) {
                try {
                    runOnUiThread(() -> {
                        try {
                            setMenuDrawerStyle(CLEAR_MENU);
                            // The deep-link route passes true to setPartneriFragment, whereas the
                            // drawer's partner row calls the variant without an argument.
                            FragmentSetter.getInstance(MainActivity.this).setPartneriFragment(true);
                            drawer_layout.closeDrawers();
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                return;
            } else if (pathSegments.size() >= 2 && pathSegments.get(1).equalsIgnoreCase("moja-garaza")) {
                try {
                    runOnUiThread(() -> {
                        try {
                            setMenuDrawerStyle(CLEAR_MENU);
                            FragmentSetter.getInstance(MainActivity.this).setGarazaFragment();
                            drawer_layout.closeDrawers();
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                return;
            } else if (deepLink.getHost().equalsIgnoreCase("syviria.me")) {
                // With a second segment the link opens the image-list step for that category;
                // without one it opens the group picker used by the drawer's add-ad row. Logged-in
                // users reach either screen only when their first package is activated and not
                // expired; otherwise the expired-package popup is shown.
                if (pathSegments.size() >= 1 && pathSegments.get(0).equalsIgnoreCase("dodaj")) {
                    // For /dodaj/automobili the category is "automobili"; for /dodaj alone it is
                    // null, which selects the group-picker path below.
                    String category = pathSegments.size() >= 2 ? pathSegments.get(1) : null;

                    try {
                        runOnUiThread(() -> {
                            try {
                                if (category != null) {
                                    setMenuDrawerStyle(DODAJ_OGLAS_MENU);
                                    MainActivity.this.drawer_layout.closeDrawers();
                                    // Starts the asynchronous advertising-id lookup; navigation
                                    // continues without waiting for it.
                                    setAdvertisingId();
                                    if (!StorageManager.getInstance().isUserLoggedIn()) {
                                        FragmentSetter.getInstance(MainActivity.this).setListaSlikaFragment(category, null);
                                    } else {
                                        // The add-ad gate reads only the first entry of the user's
                                        // package list: a null activation value or an expired
                                        // package shows the popup instead of the add screen.
                                        if (StorageManager.getInstance().getUserData().getPackages().get(0).getActivated() == null || StorageManager.getInstance().getUserData().getPackages().get(0).isExpired()) {
                                            PopupManager.paketIstekao(MainActivity.this);
                                        } else {
                                            FragmentSetter.getInstance(MainActivity.this).setListaSlikaFragment(category, null);
                                        }
                                    }
                                } else {
                                    setMenuDrawerStyle(DODAJ_OGLAS_MENU);
                                    MainActivity.this.drawer_layout.closeDrawers();
                                    setAdvertisingId();
                                    if (!StorageManager.getInstance().isUserLoggedIn()) {
                                        FragmentSetter.getInstance(MainActivity.this).setGrupePretragaFragment(false, null, null, true, false);
                                    } else {
                                        if (StorageManager.getInstance().getUserData().getPackages().get(0).getActivated() == null || StorageManager.getInstance().getUserData().getPackages().get(0).isExpired()) {
                                            PopupManager.paketIstekao(MainActivity.this);
                                        } else {
                                            FragmentSetter.getInstance(MainActivity.this).setGrupePretragaFragment(false, null, null, true, false);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                } else if (pathSegments.size() >= 2 && pathSegments.get(0).equalsIgnoreCase("forma")) {
                    String formaId = pathSegments.get(1);

                    try {
                        runOnUiThread(() -> {
                            try {
                                setMenuDrawerStyle(DODAJ_OGLAS_MENU);
                                drawer_layout.closeDrawers();
                                // Passes the second segment as the form id to the
                                // technical-inspection fragment while the add-ad row is
                                // highlighted.
                                FragmentSetter.getInstance(MainActivity.this).setTehnickiPregledFragment(formaId);
                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                } else if (pathSegments.size() >= 1) {
                    // The dialog is shown before the category request, and the callbacks below
                    // dismiss it on their paths.
                    progressBarManager.displayProgressDialogMessage("Učitavanje");
                    KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object object) {
                            try {
                                KategorijaResponse response = (KategorijaResponse) object;
                                // A literal "undefined" segment anywhere in the path counts as an
                                // ad link without checking categories, for example ["undefined",
                                // "some-ad-seo"].
                                boolean canGoToCategory = pathSegments.contains("undefined");
                                if (!canGoToCategory) {
                                    // Compares the first segment with each main category's seo and
                                    // then with each of its children. The inner break only leaves
                                    // the child loop; the flag test at the top of the outer loop
                                    // then ends the search on the next pass.
                                    for (GlavnaKategorija glavna : response.getCategories()) {
                                        if (canGoToCategory) break;
                                        if (pathSegments.get(0).equals(glavna.getSeo())) {
                                            canGoToCategory = true;
                                            break;
                                        }
                                        for (Child child : glavna.getChildren()) {
                                            if (pathSegments.get(0).equals(child.getSeo())) {
                                                canGoToCategory = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (canGoToCategory) {
                                    // The ad-details call takes this request type carrying only a
                                    // seo value, filled from the last segment; for ["automobili",
                                    // "golf-123"] the seo is "golf-123".
                                    DodajUFavoriteOglasRequest request = new DodajUFavoriteOglasRequest();
                                    request.setSeo(pathSegments.get(pathSegments.size() - 1));

                                    OglasiController.getInstance().ucitajDetaljeOglasa(request, new CallbackInterfaceResponse() {
                                        @Override
                                        public void getResponseObject(Object object) {
                                            MainActivity.this.progressBarManager.dismissProgressDialog();
                                            OglasDetaljiPregledResponse response = (OglasDetaljiPregledResponse) object;
                                            // The static field is set from the response before the
                                            // fragment is opened with the same response.
                                            PregledOglasaFragment.oglasZaPregled = response.getAdPRegled();
                                            FragmentSetter.getInstance(MainActivity.this).setPregledOglasaFragment(response);
                                            return;
                                        }

                                        @Override
                                        public void onError() {
                                            MainActivity.this.progressBarManager.dismissProgressDialog();
                                        }
                                    });
                                } else {
                                    // Shop handling: with three or more segments the second is
                                    // read as a username and the third as a category seo; shorter
                                    // paths open the shop by their last segment.
                                    Child searchCategory = null;
                                    boolean foundCategory = false;
                                    if (pathSegments.size() >= 3) {
                                        for (GlavnaKategorija glavna : response.getCategories()) {
                                            if (foundCategory) break;
                                            if (pathSegments.get(2).equals(glavna.getSeo())) {
                                                // A main category is converted with toChild so that
                                                // main and child matches both end up as a Child and
                                                // feed the same filter request.
                                                searchCategory = glavna.toChild();
                                                foundCategory = true;
                                                break;
                                            }
                                            for (Child child : glavna.getChildren()) {
                                                if (foundCategory) break;
                                                if (pathSegments.get(2).equals(child.getSeo())) {
                                                    searchCategory = child;
                                                    foundCategory = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // When the third segment matches no category, the shop is
                                        // opened by the last segment and the profile lookup is
                                        // skipped; for ["a", "user1", "unknown"] that segment is
                                        // "unknown".
                                        if (!foundCategory || searchCategory == null) {
                                            MainActivity.this.progressBarManager.dismissProgressDialog();
                                            FragmentSetter.getInstance(MainActivity.this).setProdavnicaDetaljiFragment(pathSegments.get(pathSegments.size() - 1));
                                            return;
                                        }
                                        final Child selectedChild = searchCategory;
                                        // Looks the profile up by the second segment; for ["a",
                                        // "user1", "automobili"] the username is "user1" and the
                                        // filter category is the id of "automobili".
                                        RegistracijaApiCallController.getInstance().ucitajKorisnikiProfilByUsernameApiCall(new KorisnickiPodaciRequest(pathSegments.get(1)), new CallbackInterfaceResponse() {
                                            @Override
                                            public void getResponseObject(Object object) {
                                                try {
                                                    KorisnickiPodaciResponse response = (KorisnickiPodaciResponse) object;
                                                    // With no user in the response the shop is opened by
                                                    // the second segment, the same value that was used
                                                    // as the username.
                                                    if (response == null || response.getUser() == null) {
                                                        MainActivity.this.progressBarManager.dismissProgressDialog();
                                                        FragmentSetter.getInstance(MainActivity.this).setProdavnicaDetaljiFragment(pathSegments.get(1));
                                                        return;
                                                    }
                                                    MainActivity.this.progressBarManager.dismissProgressDialog();
                                                    DinamickiFilterRequest request = new DinamickiFilterRequest();
                                                    // The filter carries only the matched category id;
                                                    // the shop screen receives the loaded user object
                                                    // together with it.
                                                    request.setCategory(selectedChild.getId());
                                                    FragmentSetter.getInstance(MainActivity.this).setProdavnicaDetaljiFragment(response.getUser(), request);
                                                    return;
                                                } catch (Exception e) {
                                                    LogUtil.printExceptions(e);
                                                    MainActivity.this.progressBarManager.dismissProgressDialog();
                                                    FragmentSetter.getInstance(MainActivity.this).setProdavnicaDetaljiFragment(pathSegments.get(1));
                                                    return;
                                                }
                                            }

                                            @Override
                                            public void onError() {
                                                MainActivity.this.progressBarManager.dismissProgressDialog();
                                            }
                                        });
                                    } else {
                                        MainActivity.this.progressBarManager.dismissProgressDialog();
                                        FragmentSetter.getInstance(MainActivity.this).setProdavnicaDetaljiFragment(pathSegments.get(pathSegments.size() - 1));
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.printExceptions(e);
                                return;
                            }
                        }

                        @Override
                        public void onError() {
                            MainActivity.this.progressBarManager.dismissProgressDialog();
                        }
                    });
                } else {
                    // Reached when the host matches but the path has no segments; the whole link
                    // opens in a web view, called directly rather than through runOnUiThread.
                    FragmentSetter.getInstance(this).setWebViewFragment(deepLink.toString());
                }
            }

            // Runs after the first host's branch as well, but since a link has only one host at
            // most one of the two host branches acts; this one opens the link in a web view with
            // the marketing row highlighted.
            if (deepLink.getHost().equalsIgnoreCase("weblabmedia.me")) {
                String url = deepLink.toString();
                try {
                    runOnUiThread(() -> {
                        try {
                            setMenuDrawerStyle(MARKETIN_MENU);
                            FragmentSetter.getInstance(this).setWebViewFragment(url);
                            drawer_layout.closeDrawers();
                            setMenuDrawerStyle(MARKETIN_MENU);
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }
        }
    }

    @Override
    public void hideProgressBar() {

    }

    /**
     * Passes the result to each of five fragments that the platform FragmentManager finds under
     * its tag, then calls super last. Every forward has its own try, so a failing cast or handler
     * does not stop the others; only MessagesFragment must also be visible to receive it, while
     * the rest get it whenever they are present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Lookup uses getFragmentManager, so only fragments added to that manager under these
            // tags are found; a fragment of another type under the same tag makes the cast throw,
            // which the catch logs.
            DodajNoviOglasFragment dodajFragment = (DodajNoviOglasFragment) getFragmentManager().findFragmentByTag(DodajNoviOglasFragment.TAG);
            if (dodajFragment != null) {
                dodajFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        try {
            DodajNoviItemFragment itemFragment = (DodajNoviItemFragment) getFragmentManager().findFragmentByTag(DodajNoviItemFragment.TAG);
            if (itemFragment != null) {
                itemFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }

        try {
            OsnovneInformacijeFragment osnovneInformacije = (OsnovneInformacijeFragment) getFragmentManager().findFragmentByTag(OsnovneInformacijeFragment.TAG);
            if (osnovneInformacije != null) {
                osnovneInformacije.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }

        try {

            ListaSlikaFragment listaSlikaFragment = (ListaSlikaFragment) getFragmentManager().findFragmentByTag(ListaSlikaFragment.TAG);
            if (listaSlikaFragment != null) {
                listaSlikaFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }

        try {
            MessagesFragment messagesFragment = (MessagesFragment) getFragmentManager().findFragmentByTag(MessagesFragment.TAG);
            if (messagesFragment != null && messagesFragment.isVisible()) {
                messagesFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        isForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        isForeground = true;
    }

    /**
     * Handling order: an open drawer is closed and nothing else happens; otherwise each of five
     * known fragments, if visible, is asked to handle the press, and if any returns true the
     * activity does nothing more. Only when none handles it does the activity pop a back-stack
     * entry, or on the last entry ask for a second press before finishing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                drawer_layout.closeDrawers();
                return;
            }
            // The count is taken before the fragments run their own handling, so any popping they
            // do does not change the decision made below.
            int backStackSize = getFragmentManager().getBackStackEntryCount();
            boolean goBackOnStack = false;
            try {
                // All five fragments are asked even after one has returned true; the flag only
                // records that at least one handled the press.
                if (getFragmentManager().findFragmentByTag(DodajNoviOglasFragment.TAG) != null && getFragmentManager().findFragmentByTag(DodajNoviOglasFragment.TAG) instanceof DodajNoviOglasFragment) {
                    DodajNoviOglasFragment dodajNoviOglasFragment = (DodajNoviOglasFragment) getFragmentManager().findFragmentByTag(DodajNoviOglasFragment.TAG);
                    if (dodajNoviOglasFragment.isVisible()) {
                        if (dodajNoviOglasFragment.onBackPressed()) {
                            goBackOnStack = true;
                        }
                    }
                }
                if (getFragmentManager().findFragmentByTag(ListaSlikaFragment.TAG) != null && getFragmentManager().findFragmentByTag(ListaSlikaFragment.TAG) instanceof ListaSlikaFragment) {
                    ListaSlikaFragment dodajNoviOglasFragment = (ListaSlikaFragment) getFragmentManager().findFragmentByTag(ListaSlikaFragment.TAG);
                    if (dodajNoviOglasFragment.isVisible()) {
                        if (dodajNoviOglasFragment.onBackPressed()) {
                            goBackOnStack = true;
                        }
                    }
                }
                if (getFragmentManager().findFragmentByTag(GrupeFragment.TAG) != null && getFragmentManager().findFragmentByTag(GrupeFragment.TAG) instanceof GrupeFragment) {
                    GrupeFragment dodajNoviOglasFragment = (GrupeFragment) getFragmentManager().findFragmentByTag(GrupeFragment.TAG);
                    if (dodajNoviOglasFragment.isVisible()) {
                        if (dodajNoviOglasFragment.onBackPressed()) {
                            goBackOnStack = true;
                        }
                    }
                }
                if (getFragmentManager().findFragmentByTag(OglasiFragment.TAG) != null && getFragmentManager().findFragmentByTag(OglasiFragment.TAG) instanceof OglasiFragment) {
                    OglasiFragment dodajNoviOglasFragment = (OglasiFragment) getFragmentManager().findFragmentByTag(OglasiFragment.TAG);
                    if (dodajNoviOglasFragment.isVisible()) {
                        if (dodajNoviOglasFragment.onBackPressed()) {
                            goBackOnStack = true;
                        }
                    }
                }
                if (getFragmentManager().findFragmentByTag(PretragaPoKategorijiFragment.TAG) != null && getFragmentManager().findFragmentByTag(PretragaPoKategorijiFragment.TAG) instanceof PretragaPoKategorijiFragment) {
                    PretragaPoKategorijiFragment dodajNoviOglasFragment = (PretragaPoKategorijiFragment) getFragmentManager().findFragmentByTag(PretragaPoKategorijiFragment.TAG);
                    if (dodajNoviOglasFragment.isVisible()) {
                        if (dodajNoviOglasFragment.onBackPressed()) {
                            goBackOnStack = true;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.printExceptions(e);
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }
            if (!goBackOnStack) {
                // With one entry left, the first press arms the flag and shows a toast and the
                // timer clears it after 3000 ms; for example presses at 0 s and 2 s finish the
                // activity, while presses at 0 s and 4 s only re-arm it.
                if (backStackSize == 1) {
                    if (!isSureClose) {
                        isSureClose = true;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                isSureClose = false;
                            }
                        }, 3000);
                        ToastManager.showToast("Pritisni nazad još jednom da bi izašao iz aplikacije.");
                    } else {
                        finish();
                        isSureClose = false;
                        return;
                    }
                } else {
                    // Any other count, including zero, pops the top entry and hides the soft
                    // keyboard.
                    getFragmentManager().popBackStack();
                    Utils.hideSoftKeyboard(this);
                    return;
                }
            }

        } catch (Exception e) {
            LogUtil.printExceptions(e);
            Log.e(TAG, "onBackPressed error: " + e.getLocalizedMessage());
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Created before everything else, so the dynamic-link callbacks that show and dismiss
            // dialogs can rely on it.
            progressBarManager = new ProgressBarManager(this);

            // Paired with removeObserver in onDestroy; registering here immediately delivers
            // ON_START if the process is already in the foreground.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            // Called again in onDestroy and on logout, so FragmentSetter state is reset around
            // this activity's use of FragmentSetter.getInstance(this).
            FragmentSetter.clear();
            // The request configuration is set before MobileAds.initialize and before any ad
            // loads, so every request from setupUserAds carries the child-directed tag and the G
            // content rating.
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G).build());
            MobileAds.initialize(SyviriaApp.getInstance().getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            setContentView(R.layout.activity_main);
            // The user-data refresh starts only when user data exists and a non-empty token is
            // stored; its callback then sets isFreeKorisnik from the user type id.
            if (StorageManager.getInstance().getUserData() != null) {
                if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getToken() != null && !StorageManager.getInstance().getToken().isEmpty()) {
                    SplashActivity.getAllUserData(() -> {
                        if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getType() != null) {
                            isFreeKorisnik = StorageManager.getInstance().getUserData().getType().getId() == 1;
                        }
                    });
                }
            }
            // Uses the stored login flag, which onCreate recomputes only further down, after the
            // fragment choice. The completion callback checks login again because the user may
            // have logged out while the token request was running.
            if (StorageManager.getInstance().isUserLoggedIn()) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(task -> {
                            try {
                                if (!StorageManager.getInstance().isUserLoggedIn()) return;
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "getInstanceId failed", task.getException());
                                    return;
                                }

                                // The Firebase instance token is passed to the messaging service,
                                // and a null token is skipped.
                                String token = task.getResult().getToken();
                                if (token == null) return;

                                CloudMessagingService.addFirebaseId(token);
                            } catch (Exception e) {
                                LogUtil.printExceptions(e);
                            }

                        });
            }
            // Must follow setContentView, since binding looks the views up in the inflated layout;
            // all bound fields are used from here on.
            ButterKnife.bind(this);

            // The presenter is built after binding; the highlight on the next lines takes effect
            // only if menuStyleList has been filled by then.
            mainActivityPresenter = new MainActivityPresenter(this);
            mainActivityPresenter.setLayoutData();
            setMenuDrawerStyle(SVI_OGLASI_MENU);
            Intent intent = getIntent();
            if (intent != null) {
                // When Utils.handleIntent returns a runnable, the ads list is placed first and the
                // runnable runs afterwards; otherwise a broj_telefona extra opens the contact
                // screen, and anything else opens the ads list.
                Runnable runnable = Utils.handleIntent(intent, this);
                if (runnable != null) {
                    FragmentSetter.getInstance(this).setOglasiFragment(-1, null, null, -1, null);
                    runnable.run();
                } else {
                    // The phone number is kept in a field and the contact screen opens again, as
                    // the number added from it comes back here.
                    if (intent.hasExtra("broj_telefona")) {
                        brojTelefona = intent.getStringExtra("broj_telefona");
                        FragmentSetter.getInstance(this).setKontaktPodaciFragment();
                    } else {
                        FragmentSetter.getInstance(this).setOglasiFragment(-1, null, null, -1, null);
                    }
                }
            } else {
                FragmentSetter.getInstance(this).setOglasiFragment(-1, null, null, -1, null);
            }
            // The login flag is recomputed from the stored username: present and non-empty means
            // logged in, anything else logged out.
            if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getUsername() != null && !StorageManager.getInstance().getUserData().getUsername().isEmpty()) {
                StorageManager.getInstance().setUserLoggedIn(true);
            } else {
                StorageManager.getInstance().setUserLoggedIn(false);
            }
            // Drawer counters are loaded on a new background thread, so onCreate does not wait for
            // them.
            pokreniOsvezavanjeDrawera();

            checkDynamicLinks();
            // Profile types are loaded on a separate thread, independent of the counter load
            // above.
            new Thread(() -> {
                mainActivityPresenter.ucitajVrsteProfila();
            }).start();

            // hides the search hits once the soft keyboard is closed
            keyboardLayoutListener = () -> {
                // Compares how much of the root view rootLayout does not cover with the content
                // area's top offset; for example a root of 2000 px, a layout of 1920 px and a top
                // of 80 px give 80 ≤ 80 and the hits are hidden, while a layout shrunk to 1100 px
                // gives 900 and they stay.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
                if (heightDiff <= contentViewTop) {
                    hitsLayout.setVisibility(View.GONE);
                    clearHistory.setVisibility(View.GONE);
                    search_hits.setVisibility(View.GONE);
                }
            };

            // The listener is assigned just above; reversing these two steps would register a null
            // listener.
            attachKeyboardListeners();
        } catch (Error e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the layout listener only when attachKeyboardListeners actually added it, so a
        // failure in onCreate before attaching does not lead to removing an unregistered listener.
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }

        // The process lifecycle no longer holds this activity; its delayed stop event would not
        // reach it now, so the flag is cleared here.
        if (instance == this) isForeground = false;
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        // Mirrors the clear in onCreate, together with ActionBarManager, so shared helpers do not
        // keep references to this activity after it is destroyed.
        FragmentSetter.clear();
        ActionBarManager.clear();
    }

    @Override
    public void onRefreshDrawerMenu() {
        // Invoked by code that changes drawer data; it starts another background counter load in
        // the same way onCreate does.
        pokreniOsvezavanjeDrawera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            ListaSlikaFragment listaSlikaFragment = (ListaSlikaFragment) getFragmentManager().findFragmentByTag(ListaSlikaFragment.TAG);
            if (listaSlikaFragment != null && listaSlikaFragment.isVisible()) {
                listaSlikaFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            MojPaketFragment mojPaketFragment = (MojPaketFragment) getFragmentManager().findFragmentByTag(MojPaketFragment.TAG);
            if (mojPaketFragment != null && mojPaketFragment.isVisible()) {
                mojPaketFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            PregledOglasaFragment pregledOglasaFragment = (PregledOglasaFragment) getFragmentManager().findFragmentByTag(PregledOglasaFragment.TAG);
            if (pregledOglasaFragment != null && pregledOglasaFragment.isVisible()) {
                pregledOglasaFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            OglasiFragment oglasiFragment = (OglasiFragment) getFragmentManager().findFragmentByTag(OglasiFragment.TAG);
            if (oglasiFragment != null && oglasiFragment.isVisible()) {
                oglasiFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            MojiOglasiFragment mojiOglasiFragment = (MojiOglasiFragment) getFragmentManager().findFragmentByTag(MojiOglasiFragment.TAG);
            if (mojiOglasiFragment != null && mojiOglasiFragment.isVisible()) {
                mojiOglasiFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            DodajNoviItemFragment mojiItemFragment = (DodajNoviItemFragment) getFragmentManager().findFragmentByTag(DodajNoviItemFragment.TAG);
            if (mojiItemFragment != null && mojiItemFragment.isVisible()) {
                mojiItemFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            MessagesFragment messagesFragment = (MessagesFragment) getFragmentManager().findFragmentByTag(MessagesFragment.TAG);
            if (messagesFragment != null && messagesFragment.isVisible()) {
                messagesFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (requestCode == 55) {
                // Only the first result is inspected, so for a multi-permission request the others
                // do not affect the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAdvertisingId();
                    if (!StorageManager.getInstance().isUserLoggedIn()) {
                        FragmentSetter.getInstance(this).setGrupePretragaFragment(false, null, null, true, false);
                    } else {
                        // Same package gate as the drawer's add-ad row: a null activation value or
                        // an expired first package shows the popup instead of the group picker.
                        if (StorageManager.getInstance().getUserData().getPackages().get(0).getActivated() == null || StorageManager.getInstance().getUserData().getPackages().get(0).isExpired()) {
                            PopupManager.paketIstekao(this);
                        } else {
                            FragmentSetter.getInstance(this).setGrupePretragaFragment(false, null, null, true, false);
                        }
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastManager.showToast("Potrebno je dozvoliti ovu opciju da biste dodali oglas.");
                }
            } else if (requestCode == 152) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FragmentSetter.getInstance(this).setChatListFragment();
                    MainActivity.this.drawer_layout.closeDrawers();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastManager.showToast("Potrebno je dozvoliti ovu opciju da biste koristili chat.");
                }
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    @Override
    protected void onRestart() {
        // Resolves the current intent again before the platform restart handling; links older than
        // the overload's 15-second window are then ignored.
        checkDynamicLinks();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Notifications are loaded on every resume, before super.onResume.
        SplashActivity.loadNotifications();
        super.onResume();
    }

    public void refreshMessagesCount() {
        // Guests keep the bubble as it is; logged-in users see the unread count kept in storage,
        // for example "4".
        if (!StorageManager.getInstance().isUserLoggedIn()) return;

        int count = StorageManager.getInstance().getUnreadCount();
        bubble_notifikacija_moje_poruke.setText(String.valueOf(count));
    }

    public void refreshNotifications() {
        // Counts unread entries and paints the bubble red when any exist and grey otherwise; for
        // example five notifications with two read show "3" in red, while a null or empty list
        // shows "0" in grey. Guests get the whole notifications row and its divider hidden.
        if (StorageManager.getInstance().isUserLoggedIn()) {
            if (StorageManager.getInstance().getNotifications() != null && !StorageManager.getInstance().getNotifications().isEmpty()) {
                int brojac = 0;
                for (Notification notification : StorageManager.getInstance().getNotifications()) {
                    if (!notification.isRead()) {
                        brojac++;
                    }
                }

                bubble_notifikacija_notifications.setText(String.valueOf(brojac));
                if (brojac != 0) {
                    bubble_notifikacija_notifications.setBackground(getDrawable(R.drawable.crveni_bubble_notifickacija_drawer));
                } else {
                    bubble_notifikacija_notifications.setBackground(getDrawable(R.drawable.sivi_bubble_notifickacija_drawer));
                }

            } else {
                bubble_notifikacija_notifications.setText("0");
                bubble_notifikacija_notifications.setBackground(getDrawable(R.drawable.sivi_bubble_notifickacija_drawer));
            }
        } else {
            notifications_line.setVisibility(View.GONE);
            notifications_relative.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no advertising-id provider is available; otherwise the id is fetched
     * asynchronously and stored as the IMEI tag. A failed lookup leaves the stored tags as they
     * were, and each call creates a new single-thread executor for its callback.
     */
    public void setAdvertisingId() {
        try {
            if (!AdvertisingIdClient.isAdvertisingIdProviderAvailable(getApplicationContext())) {
                return;
            }
            final ListenableFuture<AdvertisingIdInfo> adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            Futures.addCallback(adInfo, new FutureCallback<AdvertisingIdInfo>() {
                @Override
                public void onSuccess(AdvertisingIdInfo result) {
                    StorageManager.getInstance().addTags(new Tags().setIMEI(result.getId()));
                }

                @Override
                public void onFailure(Throwable t) {
                }
            }, Executors.newSingleThreadExecutor());
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    @Override
    public void setLayout() {
        // The browse-ads flag is consumed once: it is cleared here, and for a guest all stored
        // data is also wiped.
        if (StorageManager.getInstance().isGledajOglase()) {
            StorageManager.getInstance().setGledajOglase(false);
            if (!StorageManager.getInstance().isUserLoggedIn()) {
                StorageManager.getInstance().clearAll();
            }
        }

        // Stores the version tag synchronously and starts link resolution; checkUpdateLog at the
        // end of this method reads that tag.
        checkDynamicLinks();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

        // The ActionBarDrawerToggle built below installs its own navigation click listener on this
        // toolbar, which replaces this empty one.
        toolbar.setNavigationOnClickListener(view -> {

        });
        // From here on getInstance returns this activity.
        instance = this;
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.app_name, R.string
                .app_name) {

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // State 2 is DrawerLayout.STATE_SETTLING; while the drawer is still closed and
                // settling it shows the back icon, and while open it shows the menu icon, then the
                // options menu is rebuilt.
                if (newState == 2) {
                    getSupportActionBar().setHomeAsUpIndicator(!drawer_layout.isDrawerOpen(GravityCompat
                            .START) ? R.drawable.ic_nazad : R.drawable.ic_menu);
                    invalidateOptionsMenu();
                }
            }
        };
        drawer_layout.addDrawerListener(actionBarDrawerToggle);
        refreshNotifications();
        notifications_relative.setOnClickListener(view -> {
            FragmentSetter.getInstance(this).setNotificationsFragment();
            MainActivity.this.drawer_layout.closeDrawers();
        });
        setupUserAds();
        // With a user, a non-empty package list and an addon list all present, the package name
        // and addon count are shown at once; otherwise a refresh is started and the bubbles are
        // checked again 2500 ms later.
        if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getPackages() != null && !StorageManager.getInstance().getUserData().getPackages().isEmpty() && StorageManager.getInstance().getUserData().getActiveAddons() != null) {
            mojPaketBubble.setText(StorageManager.getInstance().getUserData().getPackages().get(0).getName());
            aktivniDodaciBubble.setText(String.valueOf(StorageManager.getInstance().getUserData().getActiveAddons().size()));
        } else {
            // The refresh is not awaited: the timer fires after a fixed 2500 ms, and if user data
            // is still missing then the check returns and the bubbles keep their current state.
            SplashActivity.getAllUserData();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(() -> {
                            try {
                                // Timer tasks run on a background thread, so the view updates are
                                // posted to the UI thread; a missing package list or addon list
                                // hides the matching bubble.
                                if (StorageManager.getInstance().getUserData() == null) {
                                    return;
                                }
                                if (StorageManager.getInstance().getUserData().getPackages() != null && !StorageManager.getInstance().getUserData().getPackages().isEmpty()) {
                                    mojPaketBubble.setText(StorageManager.getInstance().getUserData().getPackages().get(0).getName());
                                } else {
                                    mojPaketBubble.setVisibility(View.GONE);
                                }
                                if (StorageManager.getInstance().getUserData().getActiveAddons() != null) {
                                    aktivniDodaciBubble.setText(String.valueOf(StorageManager.getInstance().getUserData().getActiveAddons().size()));
                                } else {
                                    aktivniDodaciBubble.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
            }, 2500);
        }
        // Clears stored recent searches and, if the adapter exists, empties it before hiding the
        // hits panel.
        clearHistory.setOnClickListener(view -> {
            StorageManager.getInstance().clearRecentSearches();
            if (searchAdapter != null) {
                searchAdapter.setItems(new ArrayList<>());
                searchAdapter.notifyDataSetChanged();
            }
            hitsLayout.setVisibility(View.GONE);
        });
        clearHistory.setPadding(0, 0, 0, 0);

        userll.setOnClickListener(view -> {
            // After blockApp has run, taps on the user row are ignored.
            if (isOldVersion) return;
            PopupManager.userPopup(MainActivity.this);
        });
        // Shows the username when logged in and the login label otherwise; the logged-in path
        // reads the stored user data directly.
        username.setText(StorageManager.getInstance().isUserLoggedIn() ? StorageManager.getInstance().getUserData().getUsername() : "Loguj Se");
        // Cleared before refilling, so repeated setLayout calls do not add the rows twice and
        // produce duplicate ids.
        menuStyleList.clear();
        menuStyleList.add(new MenuStyle(svi_oglasi_title, svi_oglasi, SVI_OGLASI_MENU, ivSviOglasi));
        menuStyleList.add(new MenuStyle(pretraga_title, pretraga, PRETRAGA_MENU, ivPretraga));
        menuStyleList.add(new MenuStyle(dodaj_oglas_title, dodaj_oglas, DODAJ_OGLAS_MENU, ivDodajOglas));
        menuStyleList.add(new MenuStyle(kategorije_title, kategorije, KATEGORIJE_MENU, ivKategorijeOglasa));
        menuStyleList.add(new MenuStyle(prodavnice_title, prodavnice, PRODAVNICE_MENU, ivProdavnice));
        menuStyleList.add(new MenuStyle(autoplacevi_title, auto_placevi, AUTO_PLACEVI_MENU, ivAutoPlacevi));
        menuStyleList.add(new MenuStyle(autosaloni_title, auto_saloni, AUTO_SALONI_MENU, ivAutoSaloni));
        menuStyleList.add(new MenuStyle(autootpadi_title, auto_otpadi, AUTO_OTPADI_MENU, ivAutoOtpad));
        menuStyleList.add(new MenuStyle(adresar_title, adresar, ADRESAR_MENU, ivAdresar));
        menuStyleList.add(new MenuStyle(smsoglasi_title, sms_oglasi, SMS_OGLASI_MENU, ivSMS));
        menuStyleList.add(new MenuStyle(tvMarketingTitle, llNovosti, MARKETIN_MENU, ivMarketingIcon));
        // The registration-calculator id belongs to the garazaLL row with the osiguranje_title
        // label, not to the garage row further down.
        menuStyleList.add(new MenuStyle(osiguranje_title, garazaLL, KALKULATOR_REGISTRACIJE_MENU, ivRegistracija));
        menuStyleList.add(new MenuStyle(tekstualnaPretragaTV, tekstualnaPretraga, TEKSTUALNA_PRETRAGA, tekstualnaPretragaIC));
        menuStyleList.add(new MenuStyle(tehnicki_title, tehnickiPregledLL, TEHNIČKI_PREGLED_NORMAL, ivTehnicki));
        // The font is loaded from the app assets once and applied to each drawer label below.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/open_sans_regular.ttf");
        svi_oglasi_title.setTypeface(font);
        pretraga_title.setTypeface(font);
        dodaj_oglas_title.setTypeface(font);
        kategorije_title.setTypeface(font);
        prodavnice_title.setTypeface(font);
        autoplacevi_title.setTypeface(font);
        autosaloni_title.setTypeface(font);
        autootpadi_title.setTypeface(font);
        adresar_title.setTypeface(font);
        osiguranje_title.setTypeface(font);
        smsoglasi_title.setTypeface(font);
        tvMojiOglasi.setTypeface(font);
        tvSacuvaniOglasi.setTypeface(font);
        tvSacuvaniKorisnici.setTypeface(font);
        tvSacuvanePretrage.setTypeface(font);
        tvMojProfil.setTypeface(font);
        tvOsnovneInformacije.setTypeface(font);
        tvAdresaStanovanja.setTypeface(font);
        tvKontakPodaci.setTypeface(font);
        tvMojPaket.setTypeface(font);
        tvAktivniDodaci.setTypeface(font);
        tvPromjenaSifre.setTypeface(font);
        tvIzlogujSe.setTypeface(font);

        if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getUsername() != null && !StorageManager.getInstance().getUserData().getUsername().isEmpty()) {
            // The profile heading adds the username in parentheses only when one is stored and
            // non-empty.
            tvMojProfil.setText(getString(R.string.drawer_moj_profil) + " (" + StorageManager.getInstance().getUserData().getUsername() + ")");
        }
        // Guests get the login popup. Logged-in users get the chat list at once when storage write
        // permission is already granted; otherwise request code 152 is sent and
        // onRequestPermissionsResult opens the chat after a grant.
        moje_poruke_relative.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                try {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 152);
                    } else {
                        FragmentSetter.getInstance(this).setChatListFragment();
                        MainActivity.this.drawer_layout.closeDrawers();
                    }
                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }
            } else {
                PopupManager.createLogInPopup(this);
            }
        });

        // The partner bubble starts as "AKTIVIRAJ" and changes to "AKTIVNA" on a green background
        // when an active addon's action label is "rewardCard". The check runs after a 1000 ms
        // timer, at once when packages are already stored, and in the user-data callback when they
        // are not.
        bubble_notifikacija_partneri.setText("AKTIVIRAJ");
        if (StorageManager.getInstance().isUserLoggedIn()) {
            // The garage row is hidden only when the user type is present and does not allow the
            // garage; with no type it stays visible.
            if (StorageManager.getInstance().getUserData().getType() != null && !StorageManager.getInstance().getUserData().getType().isVisibleGarage())
                garaza_relative.setVisibility(View.GONE);

            // Re-checks the addons one second later on the UI thread, after the user-data refresh
            // may have filled them in, and skips the check if the user has logged out meanwhile.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (MainActivity.this == null) return;
                    runOnUiThread(() -> {
                        if (!StorageManager.getInstance().isUserLoggedIn()) return;
                        try {
                            for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                                try {
                                    // Each addon is checked inside its own try, so an addon
                                    // without an action or label is skipped and the loop goes on
                                    // to the next one.
                                    if (addon.getAction().getLabel().equals("rewardCard")) {
                                        bubble_notifikacija_partneri.setText("AKTIVNA");
                                        bubble_notifikacija_partneri.setBackground(getDrawable(R.drawable.zeleni_bubble_notifickacija_drawer));
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }

                    });
                }
            }, 1000);

            if (StorageManager.getInstance().getUserData().getPackages() != null && !StorageManager.getInstance().getUserData().getPackages().isEmpty()) {
                Package packageData = StorageManager.getInstance().getUserData().getPackages().get(0);
                // Expiry is checked first, so an expired package shows "(ISTEKAO)" even if its
                // activation value is empty; a package that is not expired but has a null or empty
                // activation shows "(NIJE AKTIVAN)".
                if (packageData.isExpired()) {
                    tvMojPaket.append(" (ISTEKAO)");
                } else if (packageData.getActivated() == null || packageData.getActivated().isEmpty()) {
                    tvMojPaket.append(" (NIJE AKTIVAN)");
                }
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    try {
                        for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                            try {
                                if (addon.getAction().getLabel().equals("rewardCard")) {
                                    bubble_notifikacija_partneri.setText("AKTIVNA");
                                    bubble_notifikacija_partneri.setBackground(getDrawable(R.drawable.zeleni_bubble_notifickacija_drawer));
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            } else {
                // When no packages are stored yet, the same suffix and partner checks run in the
                // user-data refresh callback, and are skipped if packages are still missing then.
                SplashActivity.getAllUserData(() -> {
                    if (StorageManager.getInstance().getUserData() == null || StorageManager.getInstance().getUserData().getPackages() == null || StorageManager.getInstance().getUserData().getPackages().isEmpty()) return;
                    Package packageData = StorageManager.getInstance().getUserData().getPackages().get(0);
                    if (packageData.isExpired()) {
                        tvMojPaket.append(" (ISTEKAO)");
                    } else if (packageData.getActivated() == null || packageData.getActivated().isEmpty()) {
                        tvMojPaket.append(" (NIJE AKTIVAN)");
                    }
                    if (StorageManager.getInstance().isUserLoggedIn()) {
                        try {
                            for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                                try {
                                    if (addon.getAction().getLabel().equals("rewardCard")) {
                                        bubble_notifikacija_partneri.setText("AKTIVNA");
                                        bubble_notifikacija_partneri.setBackground(getDrawable(R.drawable.zeleni_bubble_notifickacija_drawer));
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                });
            }
        }

        // Resolves a fixed dynamic link and opens its target in a web view with every row cleared;
        // the news row below does the same but highlights the marketing row.
        marketing_relative.setOnClickListener(v -> {
            MainActivity.this.drawer_layout.closeDrawers();
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(Uri.parse("https://syviria.link/syviria-marketing"))
                    .addOnSuccessListener(data -> {
                        if (data == null) return;
                        if (data.getLink() != null) {
                            setMenuDrawerStyle(CLEAR_MENU);
                            FragmentSetter.getInstance(MainActivity.this).setWebViewFragment(data.getLink().toString());
                        }
                    });
        });
        // The profile sub-items start collapsed each time setLayout runs.
        osnovne_info_linear_holder.setVisibility(View.GONE);

        moj_profil_relative.setOnClickListener(view -> {
            // Toggles the profile sub-items; the arrow view is rotated 90 degrees when collapsing
            // and back to 0 when expanding.
            if (osnovne_info_linear_holder.getVisibility() == View.VISIBLE) {
                findViewById(R.id.bubble_notifikacija2222).setRotation(90);
                osnovne_info_linear_holder.setVisibility(View.GONE);
            } else {
                findViewById(R.id.bubble_notifikacija2222).setRotation(0);
                osnovne_info_linear_holder.setVisibility(View.VISIBLE);
            }
        });
        // Drawer rows follow one pattern: highlight the row, open the matching fragment and close
        // the drawer.
        svi_oglasi.setOnClickListener(view -> {
            setMenuDrawerStyle(SVI_OGLASI_MENU);
            FragmentSetter.getInstance(MainActivity.this).setOglasiFragment(-1, null, null, -1, null);
            MainActivity.this.drawer_layout.closeDrawers();
        });
        pretraga.setOnClickListener(view -> {
            setMenuDrawerStyle(PRETRAGA_MENU);
            FragmentSetter.getInstance(MainActivity.this).setPretragaPoKategorijiFragment("", null);
            MainActivity.this.drawer_layout.closeDrawers();
        });
        // Starts the advertising-id lookup, then opens the group picker for guests; logged-in
        // users pass the first-package gate first and get the expired-package popup when it fails.
        dodaj_oglas.setOnClickListener(view -> {
            setMenuDrawerStyle(DODAJ_OGLAS_MENU);
            MainActivity.this.drawer_layout.closeDrawers();
            setAdvertisingId();
            if (!StorageManager.getInstance().isUserLoggedIn()) {
                FragmentSetter.getInstance(MainActivity.this).setGrupePretragaFragment(false, null, null, true, false);
            } else {
                if (StorageManager.getInstance().getUserData().getPackages().get(0).getActivated() == null || StorageManager.getInstance().getUserData().getPackages().get(0).isExpired()) {
                    PopupManager.paketIstekao(MainActivity.this);
                } else {
                    FragmentSetter.getInstance(MainActivity.this).setGrupePretragaFragment(false, null, null, true, false);
                }
            }
        });
        kategorije.setOnClickListener(view -> {
            setMenuDrawerStyle(KATEGORIJE_MENU);
            FragmentSetter.getInstance(MainActivity.this).setGrupePretragaFragment(false, null, null, false, false);
            MainActivity.this.drawer_layout.closeDrawers();
        });
        // The shop-type rows all open the same fragment and differ only in the integer passed, 2
        // to 6.
        prodavnice.setOnClickListener(view -> {
            setMenuDrawerStyle(PRODAVNICE_MENU);
            FragmentSetter.getInstance(MainActivity.this).setProdavniceFragment(2);
            MainActivity.this.drawer_layout.closeDrawers();
        });
        auto_placevi.setOnClickListener(view -> {
            setMenuDrawerStyle(AUTO_PLACEVI_MENU);
            FragmentSetter.getInstance(MainActivity.this).setProdavniceFragment(3);
            MainActivity.this.drawer_layout.closeDrawers();
        });
        auto_saloni.setOnClickListener(view -> {
            setMenuDrawerStyle(AUTO_SALONI_MENU);
            FragmentSetter.getInstance(MainActivity.this).setProdavniceFragment(4);
            MainActivity.this.drawer_layout.closeDrawers();
        });
        auto_otpadi.setOnClickListener(view -> {
            setMenuDrawerStyle(AUTO_OTPADI_MENU);
            FragmentSetter.getInstance(MainActivity.this).setProdavniceFragment(5);
            MainActivity.this.drawer_layout.closeDrawers();
        });
        adresar.setOnClickListener(view -> {
            setMenuDrawerStyle(ADRESAR_MENU);
            FragmentSetter.getInstance(MainActivity.this).setProdavniceFragment(6);
            MainActivity.this.drawer_layout.closeDrawers();
        });
        llNovosti.setOnClickListener(v -> {
            MainActivity.this.drawer_layout.closeDrawers();
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(Uri.parse("https://syviria.link/syviria-marketing"))
                    .addOnSuccessListener(data -> {
                        if (data == null) return;
                        if (data.getLink() != null) {
                            setMenuDrawerStyle(MARKETIN_MENU);
                            FragmentSetter.getInstance(MainActivity.this).setWebViewFragment(data.getLink().toString());
                        }
                    });
        });

        // Highlights the registration-calculator row, but opens the garage, and only for logged-in
        // users; guests get the login popup.
        garazaLL.setOnClickListener(v -> {
            setMenuDrawerStyle(KALKULATOR_REGISTRACIJE_MENU);
            MainActivity.this.drawer_layout.closeDrawers();
            if (StorageManager.getInstance().isUserLoggedIn())
                FragmentSetter.getInstance(MainActivity.this).setGarazaFragment();
            else
                PopupManager.createLogInPopup(MainActivity.this);
        });

        // This row and the next open the same fragment; this one highlights TEHNIČKI_PREGLED,
        // which matches no row, while the next highlights its own row.
        tehnickiPregled.setOnClickListener(v -> {
            MainActivity.this.drawer_layout.closeDrawers();
            FragmentSetter.getInstance(MainActivity.this).setTehnickiPregledFragment();
            setMenuDrawerStyle(TEHNIČKI_PREGLED);
        });

        tehnickiPregledLL.setOnClickListener(v -> {
            MainActivity.this.drawer_layout.closeDrawers();
            FragmentSetter.getInstance(MainActivity.this).setTehnickiPregledFragment();

            setMenuDrawerStyle(TEHNIČKI_PREGLED_NORMAL);
        });

        tekstualnaPretraga.setOnClickListener(v -> {
            MainActivity.this.drawer_layout.closeDrawers();
            setMenuDrawerStyle(TEKSTUALNA_PRETRAGA);

            FragmentSetter.getInstance(MainActivity.this).setTekstualnaPretragaFragment();
        });

        sms_oglasi.setOnClickListener(view -> {
            setMenuDrawerStyle(SMS_OGLASI_MENU);
            MainActivity.this.drawer_layout.closeDrawers();
            FragmentSetter.getInstance(MainActivity.this).setSmsOglasiFragment();
        });
        partneri_relative.setOnClickListener(view -> {
            setMenuDrawerStyle(CLEAR_MENU);
            FragmentSetter.getInstance(MainActivity.this).setPartneriFragment();
            MainActivity.this.drawer_layout.closeDrawers();
        });
        garaza_relative.setOnClickListener(view -> {
            MainActivity.this.drawer_layout.closeDrawers();
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                FragmentSetter.getInstance(MainActivity.this).setGarazaFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        // The account rows below require login: logged-in users get the row cleared, the drawer
        // closed and the fragment opened, in the order each handler lists, while guests get the
        // login popup.
        sacuvani_oglasi_relative.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                FragmentSetter.getInstance(MainActivity.this).setSacuvaniOglasiFragment();
                MainActivity.this.drawer_layout.closeDrawers();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        moji_oglasi_relative.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                FragmentSetter.getInstance(MainActivity.this).setMojiOglasiFragment(null, false);
                MainActivity.this.drawer_layout.closeDrawers();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        moj_paket_relative.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                MainActivity.this.drawer_layout.closeDrawers();
                FragmentSetter.getInstance(MainActivity.this).setMojPaketFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        promjena_sifre_linear.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                MainActivity.this.drawer_layout.closeDrawers();
                FragmentSetter.getInstance(MainActivity.this).setPromenaLozinkeFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        sacuvani_profili_relative.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                MainActivity.this.drawer_layout.closeDrawers();
                FragmentSetter.getInstance(MainActivity.this).setSacuvaniProfiliFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        sacuvani_pretrage_relative.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                MainActivity.this.drawer_layout.closeDrawers();
                FragmentSetter.getInstance(MainActivity.this).setSacuvanePretrageFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        aktivni_dodaci_relative.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                MainActivity.this.drawer_layout.closeDrawers();

                FragmentSetter.getInstance(MainActivity.this).setAktivniDodaciFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        // The promo row opens its fragment without a login check and leaves the row highlighting
        // unchanged.
        promo_online_relative.setOnClickListener(view -> {
            FragmentSetter.getInstance(MainActivity.this).setPromoOnlineFragment();
            MainActivity.this.drawer_layout.closeDrawers();
        });

        osnovne_info_linear.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                MainActivity.this.drawer_layout.closeDrawers();
                FragmentSetter.getInstance(MainActivity.this).setOsnovneInformacijeFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });

        adresa_stanovanja_linear.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                MainActivity.this.drawer_layout.closeDrawers();
                FragmentSetter.getInstance(MainActivity.this).setMojaAdresaFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        kontakt_podaci_linear.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                setMenuDrawerStyle(CLEAR_MENU);
                MainActivity.this.drawer_layout.closeDrawers();
                FragmentSetter.getInstance(MainActivity.this).setKontaktPodaciFragment();
            } else {
                PopupManager.createLogInPopup(MainActivity.this);
            }
        });
        // Settings opens for guests and logged-in users alike.
        podesavanja_linear.setOnClickListener(view -> {
            setMenuDrawerStyle(CLEAR_MENU);
            MainActivity.this.drawer_layout.closeDrawers();
            FragmentSetter.getInstance(MainActivity.this).setPodesavanjaFragment();
        });
        if (!StorageManager.getInstance().isUserLoggedIn()) {
            tvIzlogujSe.setText("Uloguj se");
        }
        // Logged in, a confirmation popup leads to logout: the Firebase id is removed on the
        // server if one is known, storage and helper state are cleared, and SplashActivity starts
        // in a fresh task while this activity finishes. Guests get the user popup instead.
        izloguj_se_relative.setOnClickListener(view -> {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                PopupManager.confirmPopup(MainActivity.this, "Da li ste sigurni?", "Da li ste sigurni da želite da se izlogujete?", "Da", "Ne", new PopupManager.ConfirmClick() {
                    @Override
                    public void onConfirm() {
                        if (StorageManager.getInstance().getLastFirebaseId() != null) {
                            // The server call is not awaited; its arguments are read from storage
                            // before clearAll wipes it, and both result callbacks ignore the
                            // outcome.
                            UserController.removeFirebaseId(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), StorageManager.getInstance().getLastFirebaseId(), new CallbackInterfaceResponse<Object>() {
                                @Override
                                public void getResponseObject(Object object) {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }
                        StorageManager.getInstance().clearAll();
                        FragmentSetter.getInstance(MainActivity.this).clearPopStack();
                        FragmentSetter.clear();
                        ActionBarManager.clear();
                        StorageManager.getInstance().clearAll();
                        // CLEAR_TASK together with NEW_TASK replaces the whole task with the
                        // splash screen, so back cannot return to this activity.
                        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onDeny() {

                    }
                });
            } else {
                PopupManager.userPopup(MainActivity.this);
            }
        });
        // Guests have every account bubble hidden, and logged-in users have them shown; texts are
        // filled by other methods.
        if (!StorageManager.getInstance().isUserLoggedIn()) {
            mojPaketBubble.setVisibility(View.GONE);
            aktivniDodaciBubble.setVisibility(View.GONE);
            bubble_notifikacija_garaza.setVisibility(View.GONE);
            bubble_notifikacija_moji_oglasi.setVisibility(View.GONE);
            sacuvane_pretrage_bubble.setVisibility(View.GONE);
            sacuvani_oglasi_bubble.setVisibility(View.GONE);
            sacuvani_profili_bubble.setVisibility(View.GONE);
            bubble_notifikacija_moje_poruke.setVisibility(View.GONE);
        } else {
            mojPaketBubble.setVisibility(View.VISIBLE);
            aktivniDodaciBubble.setVisibility(View.VISIBLE);
            bubble_notifikacija_garaza.setVisibility(View.VISIBLE);
            bubble_notifikacija_moji_oglasi.setVisibility(View.VISIBLE);
            sacuvane_pretrage_bubble.setVisibility(View.VISIBLE);
            sacuvani_oglasi_bubble.setVisibility(View.VISIBLE);
            sacuvani_profili_bubble.setVisibility(View.VISIBLE);
            bubble_notifikacija_moje_poruke.setVisibility(View.VISIBLE);
        }

        // Reloads the categories on each setLayout call into the static map, which is only added
        // to, never emptied. Main categories and children share one id space in the map, so if a
        // child has the same id as a main category the child, put later, replaces it.
        KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                KategorijaResponse kategorijaResponse = (KategorijaResponse) object;
                for (GlavnaKategorija glavnaKategorija : kategorijaResponse.getCategories()) {
                    categoryMap.put(glavnaKategorija.getId(), glavnaKategorija);
                    for (Child child : glavnaKategorija.getChildren()) {
                        categoryMap.put(child.getId(), child);
                    }
                }
                StorageManager.getInstance().setCategoriesMap(categoryMap);
            }

            @Override
            public void onError() {

            }
        });

        // Runs last, after checkDynamicLinks above has stored the version tag it reads.
        checkUpdateLog();
    }

    /**
     * Selects one drawer row by id: the matching entry gets a black click area, a primary-colored
     * title background, white text and a white icon tint, and every other entry gets the grey,
     * unselected look. For example id 4 selects the categories row, while CLEAR_MENU or
     * TEHNIČKI_PREGLED leaves every row unselected. Exceptions are logged under this class's tag.
     */
    public void setMenuDrawerStyle(int id) {
        try {
            if (menuStyleList == null || menuStyleList.isEmpty()) return;
            for (MenuStyle menuStyle : menuStyleList) {
                if (menuStyle.getMenuItemId() == id) {
                    menuStyle.getClickArea().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    menuStyle.getTitle().setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    menuStyle.getTitle().setTextColor(ContextCompat.getColor(this, R.color.white));
                    // The TEHNIČKI_PREGLED icon swap applies only to an entry with that id;
                    // entries built in setLayout are tinted instead.
                    if (id == TEHNIČKI_PREGLED) {
                        menuStyle.getImage().setImageDrawable(getDrawable(R.drawable.ic_kalkulator_registracija_vozila_active));
                    } else {
                        menuStyle.getImage().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
                    }

                } else {
                    menuStyle.getClickArea().setBackgroundColor(ContextCompat.getColor(this, R.color.drawer_dugme_gray));
                    menuStyle.getTitle().setBackgroundColor(ContextCompat.getColor(this, R.color.drawer_dugme_title));
                    menuStyle.getTitle().setTextColor(ContextCompat.getColor(this, R.color.black));
                    if (menuStyle.getMenuItemId() == TEHNIČKI_PREGLED) {
                        menuStyle.getImage().setImageDrawable(getDrawable(R.drawable.ic_kalkulator_registracija_vozila));
                    } else {
                        menuStyle.getImage().setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "setujStilMenijaNaKlick", e);
        }
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void ucitajKorisnickePodatkeSuccess() {
        // Counters come from the response cached in storage; a guest or a missing response hides
        // the four counter bubbles instead of showing zeros.
        KorisnickiPodaciResponse drawerProfileCounters = StorageManager.getInstance().getDrawerProfileCounters();
        if (!StorageManager.getInstance().isUserLoggedIn() || drawerProfileCounters == null) {
            bubble_notifikacija_moji_oglasi.setVisibility(View.GONE);
            sacuvani_oglasi_bubble.setVisibility(View.GONE);
            sacuvani_profili_bubble.setVisibility(View.GONE);
            sacuvane_pretrage_bubble.setVisibility(View.GONE);
            return;
        }
        bubble_notifikacija_moji_oglasi.setText(String.valueOf(drawerProfileCounters.getActiveAdsCount()));
        sacuvani_oglasi_bubble.setText(String.valueOf(drawerProfileCounters.getFavouriteAdsCount()));
        sacuvani_profili_bubble.setText(String.valueOf(drawerProfileCounters.getSavedProfilesCount()));
        sacuvane_pretrage_bubble.setText(String.valueOf(drawerProfileCounters.getSavedSearchesCount()));
    }


    /**
     * Safe to call from a background thread since the overlay change is posted to the UI thread;
     * failures at either level are logged.
     */
    public void underConstruction() {
        try {
            runOnUiThread(() -> {
                try {
                    under_construction.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    public void updateSavedStuff() {
        // Guests are skipped. Counters come from the stored user data, and the garage text depends
        // on the item count: 0 gives "PARKIRAJ", 1 gives "1 VOZILO", and 3 gives "3 VOZILA". The
        // unread-message bubble is refreshed at the end.
        if (!StorageManager.getInstance().isUserLoggedIn()) return;
        sacuvani_oglasi_bubble.setText(String.valueOf(StorageManager.getInstance().getUserData().favoriteAds));
        sacuvani_profili_bubble.setText(String.valueOf(StorageManager.getInstance().getUserData().favoriteUsers));
        sacuvane_pretrage_bubble.setText(String.valueOf(StorageManager.getInstance().getUserData().savedSearches));
        bubble_notifikacija_moji_oglasi.setText(String.valueOf(StorageManager.getInstance().getUserData().userAds));
        bubble_notifikacija_garaza.setText(String.valueOf(StorageManager.getInstance().getGarageItemsCount() != 0 ? StorageManager.getInstance().getGarageItemsCount() + (StorageManager.getInstance().getGarageItemsCount() == 1 ? " VOZILO" : " VOZILA") : "PARKIRAJ"));
        refreshMessagesCount();
    }

    /**
     * Each call starts a new thread, so several rapid refreshes can run their loads at the same
     * time.
     */
    private void pokreniOsvezavanjeDrawera() {
        new Thread(() -> {
            mainActivityPresenter.ucitajKorisnickePodatke();
        }).start();
    }

    /**
     * Walks the view tree depth-first: nested groups are searched but not changed themselves,
     * buttons are made non-clickable, and text fields and spinners are disabled; other views are
     * left alone.
     */
    private static void recursiveBlock(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                recursiveBlock((ViewGroup) child);
            } else if (child instanceof Button) {
                child.setClickable(false);
            } else if (child instanceof EditText || child instanceof Spinner) {
                child.setEnabled(false);
            }
        }
    }


    /**
     * The first call creates the layout manager, the adapter with its click handlers, and the hits
     * panel's layout parameters; later calls only replace the adapter items. Both paths end by
     * showing the panel.
     */
    private void setSearchAdapter(List<SearchHit> items) {
        if (searchAdapter == null) {
            search_hits.setLayoutManager(new LinearLayoutManager(this));
            searchAdapter = new SearchHitsListAdapter(items, this, new SearchHitsListAdapter.onClickItemListener() {
                @Override
                public void onItemClick(SearchHit item, boolean recentlySearch) {
                    // Breadcrumbs are sorted by type into the category, brand, product and
                    // compatibility slots; if a type appears more than once, the last one wins.
                    List<Breadcrumb> breadcrumbs = item.getBreadcrumbs();

                    Breadcrumb category = null;
                    Breadcrumb brand = null;
                    Breadcrumb model = null;
                    Breadcrumb compCategory = null;
                    Breadcrumb compBrand = null;
                    Breadcrumb compModel = null;
                    String fullText = "";
                    for (Breadcrumb breadcrumb : breadcrumbs) {
                        if (breadcrumb.getType().equalsIgnoreCase("category")) {
                            category = breadcrumb;
                        } else if (breadcrumb.getType().equalsIgnoreCase("brand")) {
                            brand = breadcrumb;
                        } else if (breadcrumb.getType().equalsIgnoreCase("product")) {
                            model = breadcrumb;
                        } else if (breadcrumb.getType().equalsIgnoreCase("compatibilityCategory")) {
                            compCategory = breadcrumb;
                        } else if (breadcrumb.getType().equalsIgnoreCase("compatibilityBrand")) {
                            compBrand = breadcrumb;
                        } else if (breadcrumb.getType().equalsIgnoreCase("compatibilityProduct")) {
                            compModel = breadcrumb;
                        } else if (breadcrumb.getType().equalsIgnoreCase("saved")) {
                            fullText = breadcrumb.getTitle();
                        }
                    }

                    DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
                    SacuvanaPretraga sacuvanaPretraga = new SacuvanaPretraga();
                    // A non-empty "saved" breadcrumb turns the hit into a full-text search and all
                    // structured breadcrumbs are ignored; an empty or missing one builds a
                    // structured filter instead.
                    if (fullText.isEmpty()) {

                        if (category != null) {
                            dinamickiFilterRequest.setCategory(category.getId());
                        }
                        if (brand != null) {
                            dinamickiFilterRequest.setBrand(brand.getId());
                        }
                        if (model != null) {
                            dinamickiFilterRequest.setProduct(model.getId());
                        }
                        // Missing compatibility parts default to -1, and the compatibility block
                        // is attached only when its category id is above 0; for example brand 12
                        // without a category gives category -1, and nothing is attached.
                        Compatibility compatibility = new Compatibility();
                        if (compCategory != null) {
                            compatibility.setCategory(compCategory.getId());
                        } else {
                            compatibility.setCategory(-1);
                        }
                        if (compBrand != null) {
                            compatibility.setBrand(compBrand.getId());
                        } else {
                            compatibility.setBrand(-1);
                        }
                        if (compModel != null) {
                            compatibility.setProduct(compModel.getId());
                        } else {
                            compatibility.setProduct(-1);
                        }
                        if (compatibility.getCategory() > 0) {
                            dinamickiFilterRequest.setCompatibility(compatibility);
                        }
                        // The saved search keeps only the category seo value; the ids travel in
                        // the filter request.
                        if (category != null) {
                            Category category1 = new Category();
                            category1.setSeo(category.getSeo());
                            sacuvanaPretraga.setCategory(category1);
                        }
                        String categoryName = "";
                        String brandName = "";
                        String modelName = "";
                        String compCatName = "";
                        String compBrandName = "";
                        String compModelName = "";
                        for (Breadcrumb breadcrumb : breadcrumbs) {
                            if (breadcrumb.getType().equalsIgnoreCase("category")) {
                                categoryName = breadcrumb.getTitle();
                            } else if (breadcrumb.getType().equalsIgnoreCase("brand")) {
                                brandName = breadcrumb.getTitle();
                            } else if (breadcrumb.getType().equalsIgnoreCase("product")) {
                                modelName = breadcrumb.getTitle();
                            } else if (breadcrumb.getType().equalsIgnoreCase("compatibilityCategory")) {
                                compCatName = breadcrumb.getTitle();
                            } else if (breadcrumb.getType().equalsIgnoreCase("compatibilityBrand")) {
                                compBrandName = breadcrumb.getTitle();
                            } else if (breadcrumb.getType().equalsIgnoreCase("compatibilityProduct")) {
                                compModelName = breadcrumb.getTitle();
                            }
                        }
                    } else {
                        dinamickiFilterRequest.setFullText(fullText);
                        sacuvanaPretraga.setFullText(fullText);
                    }
                    sacuvanaPretraga.setDinamickiFilterRequest(dinamickiFilterRequest);
                    // The hit is stored as a recent search and the ads list opens with it; 500 ms
                    // later the hits are cleared and the panel is hidden on the UI thread.
                    StorageManager.getInstance().addRecentSearch(item);
                    FragmentSetter.getInstance(MainActivity.this).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga);
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                runOnUiThread(() -> {
                                    try {
                                        searchAdapter.setItems(new ArrayList<>());
                                        searchAdapter.notifyDataSetChanged();
                                        hitsLayout.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                    }
                                });
                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            }
                        }
                    }, 500);

                }

                @Override
                public void fillText(String text) {

                }

                @Override
                public void removeAll() {
                    StorageManager.getInstance().clearRecentSearches();
                }

                @Override
                public void removeSearch(SearchHit searchHit) {
                    StorageManager.getInstance().removeRecentSearche(searchHit);
                }
            });
            search_hits.setAdapter(searchAdapter);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top margin is the toolbar height minus 5 px, so a 168 px toolbar gives 163; before
            // the toolbar is laid out its height is 0 and the margin comes out as -5.
            layoutParams.setMargins(5, toolbar.getHeight() - 5, 5, 5);
            hitsLayout.setLayoutParams(layoutParams);
        } else {
            searchAdapter.setItems(items);
            searchAdapter.notifyDataSetChanged();
        }
        hitsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each banner view that was bound loads an ad built from the AdManager default filters and
     * hides itself when that load fails; the listener is attached right after the load call.
     */
    private void setupUserAds() {
        if (userAlert1 != null) {
            userAlert1.loadAd(AdManager.getInstance().defaultFiltes().build());
            userAlert1.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    userAlert1.setVisibility(View.GONE);
                }
            });
        }
        if (userAlert2 != null) {
            userAlert2.loadAd(AdManager.getInstance().defaultFiltes().build());
            userAlert2.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    userAlert2.setVisibility(View.GONE);
                }
            });
        }
    }
}
