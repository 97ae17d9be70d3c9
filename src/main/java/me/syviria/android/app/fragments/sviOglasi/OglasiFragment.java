/*
 * Shows a paged two-column grid of ads and drives it from one of two filter objects: a plain
 * OglasFilterRequest, or the DinamickiFilterRequest inside a SacuvanaPretraga. Every list change
 * goes through the presenter's ucitajListuOglasa, and the result comes back in
 * ucitajListuOglasaSuccess. A true clearAll flag rebuilds the list starting with header rows,
 * while false appends the next page requested by the endless scroll listener. Tab buttons, the
 * sort dialog, the text-search panel, group taps and pull-to-refresh each reset or adjust the
 * shared filter fields, call clearAdapterData and reload page 1. setLayout wires the listeners
 * against the ButterKnife-bound views and registers a push-message listener, which onDestroyView
 * removes. The selected tab and the Changable.blockAdOpening tap block are static, so they are
 * shared beyond this instance.
 */
package me.syviria.android.app.fragments.sviOglasi;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ads.identifier.AdvertisingIdClient;
import androidx.ads.identifier.AdvertisingIdInfo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.constants.Changable;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.fragments.search.SearchHitsListAdapter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.interfaces.RefreshDrawerCallbackInterface;
import me.syviria.android.app.managers.CloudMessagingService;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.managers.ads.Tags;
import me.syviria.android.app.server.apiCallControllers.AdUnitController;
import me.syviria.android.app.server.apiCallControllers.FormController;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.search.Breadcrumb;
import me.syviria.android.app.server.apiCallControllers.search.SearchController;
import me.syviria.android.app.server.apiCallControllers.search.SearchHit;
import me.syviria.android.app.server.apiCallControllers.search.SearchResponse;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.Sorting;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.form.FormExistsResponse;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.notifications.Notification;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;

/**
 * Implements the presenter's View contract; the overridden callbacks further down are how list,
 * detail and favourite results reach the UI.
 */
public class OglasiFragment extends Fragment implements OglasiFragmentPresenter.View {

    public static final String TAG = OglasiFragment.class.getSimpleName();
    /**
     * Created in onCreateView with this fragment as its view. Every list, detail and favourite
     * request below is sent through it, so it must exist before proveriPodatke or any click
     * handler runs.
     */
    private      OglasiFragmentPresenter            oglasiFragmentPresenter;

    /**
     * Cast from the host activity in onAttach. Both favourite success callbacks use it to refresh
     * the drawer menu.
     */
    private RefreshDrawerCallbackInterface           refreshDrawerCallbackInterface;
    /**
     * Null until the first non-empty page arrives. clearAdapterData resets it to null, so the next
     * successful load builds a fresh adapter through podesiAdapterListu instead of appending to
     * the old one.
     */
    private OglasiFragmentListAdapter                oglasiFragmentAdapter;
    @BindView(R.id.loader_bar)
    ProgressBar                                      loader_bar;
    @BindView(R.id.tekstualna_pretraga)
    LinearLayout                                     tekstualna_pretraga;
    @BindView(R.id.sacuvajButton)
    Button                                           sacuvajButton;
    @BindView(R.id.pretraziButton)
    Button                                           pretraziButton;
    @BindView(R.id.gotoForm)
    Button                                           gotoForm;
    @BindView(R.id.searchAgain)
    Button                                           searchAgain;
    @BindView(R.id.textNoResult)
    TextView                                         textNoResult;
    @BindView(R.id.btn_trazi)
    Button                                           btn_trazi;
    @BindView(R.id.filter_pretraga)
    LinearLayout                                     filter_pretraga;
    @BindView(R.id.noSearch)
    RelativeLayout                                   noSearch;
    @BindView(R.id.empty_view)
    TextView                                         empty_view;
    @BindView(R.id.history)
    RecyclerView                                     history;
    /**
     * Suggestion adapter for the search panel. It stays null until tekstualna_pretraga is tapped,
     * and the text watcher skips all suggestion work while it is null.
     */
    private SearchHitsListAdapter                    adapter;
    @BindView(R.id.search_edittext)
    EditText                                         searchEditText;
    @BindView(R.id.clearSearch)
    ImageView                                        clearSearch;
    @BindView(R.id.otvori_meni)
    FloatingActionButton otvori_meni;
    /**
     * Plain filter, used when no saved search drives the list. proveriPodatke replaces it with a
     * new object on most paths, and onLoadMore pages it first whenever it is non-null.
     */
    private OglasFilterRequest                       oglasFilterRequestLocal;
    /**
     * Saved-search container whose DinamickiFilterRequest drives the list when present. search(),
     * transferTo and group selection build new ones; the home tab, the discount-card button and
     * the plain-filter paths leave it null.
     */
    private SacuvanaPretraga                         sacuvanaPretragaLocal;
    /**
     * Last option picked in the sort dialog, set through the adapter callback. It survives
     * reopening the dialog and is compared by label to mark the previously chosen row.
     */
    private Sorting                                  selektovaniFilterSortiranja;
    @BindView(R.id.pretragaLayout)
    RelativeLayout                                   pretragaLayout;
    @BindView(R.id.title)
    RelativeLayout                                   title;
    @BindView(R.id.hitbox)
    LinearLayout                                     hitbox;
    @BindView(R.id.line_title2)
    View                                             line_title2;
    @BindView(R.id.lista_oglasa)
    RecyclerView                                     lista_oglasa;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout                               swipeContainer;
    /**
     * Created in setLayout on the grid manager. clearAdapterData calls resetState on it so that
     * paging restarts after a list reset.
     */
    private EndlessRecyclerViewScrollListener        scrollListener;
    @BindView(R.id.sortiraj)
    TextView                                         sortirajArtikleFilter;
    @BindView(R.id.stanje)
    TextView                                         stanjeArtiklaFilter;
    @BindView(R.id.fam)
    FloatingActionMenu                               fam;
    @BindView(R.id.fab_dodaj_oglas)
    FloatingActionButton                             fab_dodaj_oglas;
    @BindView(R.id.fab_navigacija)
    FloatingActionButton                             fab_navigacija;
    @BindView(R.id.fab_kategorije)
    FloatingActionButton                             fab_kategorije;
    @BindView(R.id.fab_izracunaj_registraciju)
    FloatingActionButton                             fab_izracunaj_registraciju;
    @BindView(R.id.fab_partneri_kartica)
    FloatingActionButton                             fab_partneri_kartica;
    @BindView(R.id.fab_messages)
    FloatingActionButton                             fab_messages;
    @BindView(R.id.messagesCount)
    TextView                                         messagesCount;
    @BindView(R.id.messagesRL)
    RelativeLayout                                   messagesRL;
    @BindView(R.id.fam_fab_messages)
    FloatingActionButton                             fam_fab_messages;
    @BindView(R.id.navigation)
    LinearLayout                                     navigation;
    @BindView(R.id.fab_notifications)
    FloatingActionButton                             fab_notifications;
    @BindView(R.id.notificationsCount)
    TextView                                         notificationsCount;
    @BindView(R.id.notificationsRL)
    RelativeLayout                                   notificationsRL;
    @BindView(R.id.fam_fab_notifications)
    FloatingActionButton                             fam_fab_notifications;

    @BindView(R.id.novo_linear)
    LinearLayout                                     novo_linear;
    @BindView(R.id.snizeno_linear)
    LinearLayout                                     snizeno_linear;
    @BindView(R.id.home_linear)
    LinearLayout                                     home_linear;
    @BindView(R.id.hitno_linear)
    LinearLayout                                     hitno_linear;
    @BindView(R.id.svi_oglasi)
    TextView                                         svi_oglasi;
    @BindView(R.id.fab_popust_kartica_oglasi)
    FloatingActionButton                             fab_popust_kartica_oglasi;
    @BindView(R.id.dodaj_oglas_line)
    LinearLayout                                     dodaj_oglas_line;
    @BindView(R.id.fam_left)
    FloatingActionMenu                               fam_left;
    @BindView(R.id.fam_left_circle)
    RelativeLayout                                   fam_left_circle;
    @BindView(R.id.foreground)
    LinearLayout                                     foreground;
    @BindView(R.id.searh_buttons)
    LinearLayout                                     searh_buttons;


    /**
     * Two-column grid whose vertical scrolling is refused while canScroll is false. Span sizes are
     * looked up per position in setLayout.
     */
    private GridLayoutManager                        gridLayoutManager;
    private AppCompatActivity                        activity;
    /**
     * Built in onAttach from the host activity and handed to the detail-load call in onItemClick.
     */
    private ProgressBarManager                       progressBarManager;

    /**
     * Page number of the last list request. ucitajListuOglasaSuccess treats pageLocal 1 like a
     * clearing load when it decides whether to show the empty panel.
     */
    private int    pageLocal                 = 1;
    /**
     * Category id from the arguments. Only values above 0 are copied into the plain filter, so
     * both -1 and the argument default of 0 mean no category.
     */
    private int    odabranaKategorijaOglasa  = -1;
    private String kategorijaTitleLocal      = null;
    /**
     * Category seo string. When it is null or empty the list may show the group row through
     * shouldShowGroups. When it is set, the filter buttons open the category filter screen for it.
     */
    private String kategorijaSeoLocal        = null;
    /**
     * A positive city id makes proveriPodatke build a city-only request ahead of any saved search.
     * Tab loads from the plain filter and the discount-card button set it back to -1.
     */
    private int    cityIdLocal               = -1;

    /**
     * Tab ids, matched against selektovaniTabFilter and passed to postaviDonjeTabove. There, -1
     * clears all highlights and SVE_DRUGO changes no colour.
     */
    public static final int NOVO_TAB      = 1;
    public static final int SNIZENO_TAB   = 2;
    public static final int HOME_TAB      = 3;
    public static final int HITNO_TAB     = 4;
    public static final int SVE_DRUGO     = 5;

    /**
     * Static, so the chosen tab is shared by every instance and outlives this fragment.
     * ucitajOglaseZavisnoOdFiltera switches on it, and the initial 0 falls to its default case.
     */
    public static int selektovaniTabFilter = 0;


    /**
     * Handles taps from the ad grid. Every callback returns early when canScroll is false.
     */
    OglasiFragmentListAdapter.onClickItemListener itemClickListener = new OglasiFragmentListAdapter.onClickItemListener() {
        @Override
        public void onItemClick(final OglasPaidFree paidFree) {
            // The static flag blocks any further tap once one tap has started a detail load. It is
            // cleared by the detail failure callback, by setupNoAds, by
            // sakrijPorukuListaOglasaPrazna, or by the timer below.
            if (Changable.blockAdOpening) {
                return;
            }
            if (!canScroll) return;
            Changable.blockAdOpening = true;
            (new Timer()).schedule(new TimerTask() {
                @Override
                public void run() {
                    Changable.blockAdOpening = false;
                }
            }, 25000L);
            // Only the seo is set for a detail load; user id and token are filled only for the
            // favourite calls.
            DodajUFavoriteOglasRequest r = new DodajUFavoriteOglasRequest();
            r.setSeo(paidFree.getSeo());
            oglasiFragmentPresenter.ucitajDetaljeOglasaZaPregled(r, progressBarManager);
        }

        @Override
        public void onAddToFavorites(OglasPaidFree paidFree) {
            if (!canScroll) return;
            // Logged-out users get the login popup and no request is sent.
            if (!StorageManager.getInstance().isUserLoggedIn()) {
                PopupManager.createLogInPopup(getActivity());
                return;
            }
            DodajUFavoriteOglasRequest r = new DodajUFavoriteOglasRequest();
            // getUserData is dereferenced without a check, so this path requires stored user data
            // whenever isUserLoggedIn returns true.
            r.setUserId(StorageManager.getInstance().getUserData().getId());
            r.setToken(StorageManager.getInstance().getToken());
            r.setAdId(paidFree.getId());
            oglasiFragmentPresenter.dodajUFavoriteOglas(r);
        }

        @Override
        public void onRemoveFavorites(OglasPaidFree paidFree) {
            if (!canScroll) return;
            if (!StorageManager.getInstance().isUserLoggedIn()) {
                PopupManager.createLogInPopup(getActivity());
                return;
            }
            DodajUFavoriteOglasRequest r = new DodajUFavoriteOglasRequest();
            r.setUserId(StorageManager.getInstance().getUserData().getId());
            r.setToken(StorageManager.getInstance().getToken());
            r.setAdId(paidFree.getId());
            oglasiFragmentPresenter.izbaciIzFavoritaOglas(r);
        }

        @Override
        public void onGroupSelected(GrupeResponse.Group group) {
            if (!canScroll) return;
            // Selecting a group drops every category, city and plain-filter setting, so the new
            // saved search is the only source of the next request.
            oglasFilterRequestLocal = null;
            odabranaKategorijaOglasa = -1;
            kategorijaTitleLocal = null;
            kategorijaSeoLocal = null;
            cityIdLocal = -1;

            SacuvanaPretraga sacuvanaPretraga = new SacuvanaPretraga();
            DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
            // The group id and title go into a fresh dynamic filter at page 1, with status
            // Published and newest-first sort.
            dinamickiFilterRequest.setGroup(group.getId());
            dinamickiFilterRequest.setGroupTitle(group.getTitle());
            dinamickiFilterRequest.setPage(1);
            dinamickiFilterRequest.setStatus("Published");
            dinamickiFilterRequest.setSortBy(Constants.DATE_DESC_OBJ);
            sacuvanaPretraga.setDinamickiFilterRequest(dinamickiFilterRequest);

            // Passing -1 paints all four tab buttons black, because a group selection belongs to
            // no tab.
            postaviDonjeTabove(-1);
            sacuvanaPretragaLocal = sacuvanaPretraga;
            // The adapter is cleared before proveriPodatke, so the response builds a new list with
            // header rows instead of appending to the old grid.
            clearAdapterData();
            proveriPodatke();
        }

    };

    /**
     * Packs the arguments that onCreateView reads back and records a category tag through
     * StorageManager when the fragment is created, before it is shown.
     */
    public static OglasiFragment newInstance(int kategorijaId, String kategorijaTitle, String seo, int cityId, SacuvanaPretraga sacuvanaPretraga) {
        OglasiFragment fragment = new OglasiFragment();
        Bundle         args     = new Bundle();
        args.putInt("kategorijaId", kategorijaId);
        args.putString("kategorijaTitle", kategorijaTitle);
        args.putString("seo", seo);
        args.putInt("cityId", cityId);
        args.putSerializable("sacuvanaPretraga", sacuvanaPretraga);


        // An id of 1 or less, or a null seo, records svi_oglasi. For example, id 1 with a seo
        // still records svi_oglasi, while id 5 with seo x records x.
        if (kategorijaId <= 1 || seo == null) {
            StorageManager.getInstance().addTags(new Tags().setCategory("svi_oglasi"));
        } else {
            StorageManager.getInstance().addTags(new Tags().setCategory(seo));
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_oglasi, container, false);
        // Missing arguments default to 0 for both ids. Later code treats 0 like -1, because it
        // acts only on values above 0.
        this.odabranaKategorijaOglasa = getArguments().getInt("kategorijaId", 0);
        this.kategorijaTitleLocal = getArguments().getString("kategorijaTitle", null);
        this.kategorijaSeoLocal = getArguments().getString("seo", null);
        this.cityIdLocal = getArguments().getInt("cityId", 0);

        // A value that cannot be cast to SacuvanaPretraga falls back to no saved search instead of
        // failing view creation.
        try {
            this.sacuvanaPretragaLocal = (SacuvanaPretraga) getArguments().getSerializable("sacuvanaPretraga");
        } catch (Exception e) {
            this.sacuvanaPretragaLocal = null;
        }

        // Binding must come before proveriPodatke and setLayout, which read the @BindView fields
        // such as searh_buttons and searchEditText.
        ButterKnife.bind(this, view);
        // setLayoutData runs right after the presenter is constructed, and before the first load
        // is requested.
        oglasiFragmentPresenter = new OglasiFragmentPresenter(this);
        oglasiFragmentPresenter.setLayoutData();
        // On a recreated view, this discards any adapter left from the previous view so that the
        // first response builds a new one.
        clearAdapterData();

        proveriPodatke();
        setHasOptionsMenu(true);
        return view;
    }


    /**
     * Empties and drops the current adapter and rewinds the endless scroll state. The next
     * ucitajListuOglasaSuccess then rebuilds the list from scratch.
     */
    private void clearAdapterData() {
        if (this.oglasiFragmentAdapter != null) {
            this.oglasiFragmentAdapter.getItems().clear();
            this.oglasiFragmentAdapter.notifyDataSetChanged();
        }
        this.oglasiFragmentAdapter = null;
        if (this.scrollListener != null) {
            this.scrollListener.resetState();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast to AppCompatActivity is unchecked, so hosting this fragment in another activity
        // type fails here with a plain ClassCastException.
        this.activity = (AppCompatActivity) activity;
        this.progressBarManager = new ProgressBarManager(this.getActivity());
        // The host must also implement RefreshDrawerCallbackInterface; otherwise attaching fails
        // with a message that names the activity.
        try {
            refreshDrawerCallbackInterface = (RefreshDrawerCallbackInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RefreshDrawerCallbackInterface");
        }
    }

    /**
     * Builds and shows a dialog with four fixed sort options. The confirm button rewrites the sort
     * on whichever filter is active and reloads page 1 with clearAll true.
     */
    private void otvoriFilterSortiranjeArtikla() {
        try {
            final Dialog dialog = new Dialog(this.getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sortiranje_artikala_filter);
            RecyclerView lista_sortiranja =
                dialog.findViewById(R.id.lista_sortiranja);
            Button potvrdi_btn = (Button) dialog.findViewById(R.id.potvrdi_btn);
            lista_sortiranja.setHasFixedSize(true);
            lista_sortiranja.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Confirming clears the grid and resets pageLocal to 1 first, so the reload replaces
            // the list instead of extending it.
            potvrdi_btn.setOnClickListener(v -> {
                clearAdapterData();
                pageLocal = 1;
                try {
                    // The plain filter takes the raw asc or desc string, while the saved search
                    // maps it to a constant. For example, the oldest option carries dateAsc in its
                    // desc slot; that string contains date, so it gives DATE_ASC_OBJ.
                    if (selektovaniFilterSortiranja != null) {
                        if (selektovaniFilterSortiranja.getAsc() != null) {
                            if (sacuvanaPretragaLocal == null) {
                                oglasFilterRequestLocal.setSortBy(selektovaniFilterSortiranja.getAsc());
                            } else {
                                sacuvanaPretragaLocal.getDinamickiFilterRequest().setSortBy(selektovaniFilterSortiranja.getAsc().contains("date") ? Constants.DATE_DESC_OBJ : Constants.PRICE_ASC_OBJ);
                            }
                        } else if (selektovaniFilterSortiranja.getDesc() != null) {
                            if (sacuvanaPretragaLocal == null) {
                                oglasFilterRequestLocal.setSortBy(selektovaniFilterSortiranja.getDesc());
                            } else {
                                sacuvanaPretragaLocal.getDinamickiFilterRequest().setSortBy(selektovaniFilterSortiranja.getDesc().contains("date") ? Constants.DATE_ASC_OBJ : Constants.PRICE_DESC_OBJ);
                            }
                        }
                    } else {
                        // If no option has been picked yet, confirming falls back to newest first.
                        if (sacuvanaPretragaLocal == null) {
                            this.oglasFilterRequestLocal.setSortBy("dateDesc");
                        } else {
                            sacuvanaPretragaLocal.getDinamickiFilterRequest().setSortBy(Constants.DATE_DESC_OBJ);
                        }
                    }

                    // The saved search wins whenever it exists; the plain filter is used only when
                    // sacuvanaPretragaLocal is null.
                    if (sacuvanaPretragaLocal != null) {
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(1);
                        oglasiFragmentPresenter.ucitajListuOglasa(sacuvanaPretragaLocal.getDinamickiFilterRequest(), true);
                    } else {
                        this.oglasFilterRequestLocal.setPage(1);
                        oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);
                    }
                    // dismiss sits inside the try, so any exception above leaves the dialog open
                    // and only prints the stack trace to standard output.
                    dialog.dismiss();
                } catch (Exception e) {
                    System.out.println("Error: " + e.getMessage());
                    System.out.println("Stack trace!");
                    for (StackTraceElement ste : e.getStackTrace()) {
                        System.out.println(ste.toString());
                    }
                }
            });
            Sorting sorting5;
            List<Sorting> listaSortiranjaArtikala = new ArrayList<>();
            // The first opening builds all four rows unselected. Later openings mark the row whose
            // label equals the last choice, ignoring case.
            if (selektovaniFilterSortiranja == null) {
                Sorting sorting1 = new Sorting(getString(R.string.oglasi_sortiranje_najnoviji), "dateDesc", null, 0, false);
                Sorting sorting2 = new Sorting(getString(R.string.oglasi_sortiranje_najstariji), null, "dateAsc", 1, false);
                Sorting sorting3 = new Sorting(getString(R.string.oglasi_sortiranje_najniza_cijena), "priceAsc", null, 2, false);
                Sorting sorting4 = new Sorting(getString(R.string.oglasi_sortiranje_najvisa_cijena), null, "priceDesc", 3, false);
                listaSortiranjaArtikala.add(sorting1);
                listaSortiranjaArtikala.add(sorting2);
                listaSortiranjaArtikala.add(sorting3);
                listaSortiranjaArtikala.add(sorting4);
                sorting5 = sorting4;
            } else {
                // Each row is rebuilt with the same label, sort strings and index; only the last
                // flag differs, and it is true for the matching label.
                Sorting sorting1 = selektovaniFilterSortiranja.getLabel().equalsIgnoreCase(getString(R.string.oglasi_sortiranje_najnoviji)) ?
                    new Sorting(getString(R.string.oglasi_sortiranje_najnoviji), "dateDesc", null, 0, true) :
                    new Sorting(getString(R.string.oglasi_sortiranje_najnoviji), "dateDesc", null, 0, false);
                Sorting sorting2 = selektovaniFilterSortiranja.getLabel().equalsIgnoreCase(getString(R.string.oglasi_sortiranje_najstariji)) ?
                    new Sorting(getString(R.string.oglasi_sortiranje_najstariji), null, "dateAsc", 1, true) :
                    new Sorting(getString(R.string.oglasi_sortiranje_najstariji), null, "dateAsc", 1, false);
                Sorting sorting3 = selektovaniFilterSortiranja.getLabel().equalsIgnoreCase(getString(R.string.oglasi_sortiranje_najniza_cijena)) ?
                    new Sorting(getString(R.string.oglasi_sortiranje_najniza_cijena), "priceAsc", null, 2, true) :
                    new Sorting(getString(R.string.oglasi_sortiranje_najniza_cijena), "priceAsc", null, 2, false);
                Sorting sorting4 = selektovaniFilterSortiranja.getLabel().equalsIgnoreCase(getString(R.string.oglasi_sortiranje_najvisa_cijena)) ?
                    new Sorting(getString(R.string.oglasi_sortiranje_najvisa_cijena), null, "priceDesc", 3, true) :
                    new Sorting(getString(R.string.oglasi_sortiranje_najvisa_cijena), null, "priceDesc", 3, false);
                listaSortiranjaArtikala.add(sorting1);
                listaSortiranjaArtikala.add(sorting2);
                listaSortiranjaArtikala.add(sorting3);
                sorting5 = sorting4;
                listaSortiranjaArtikala.add(sorting5);
            }
            // The adapter reports the tapped row through obrisiSelektovanFilterSortiranjeArtikla,
            // which only records it. Nothing reloads until confirm is pressed.
            FilterSortiranjeArtikalaAdapter filterSortiranjeArtikalaAdapter = new FilterSortiranjeArtikalaAdapter(listaSortiranjaArtikala, getActivity(), this::obrisiSelektovanFilterSortiranjeArtikla);

            lista_sortiranja.setAdapter(filterSortiranjeArtikalaAdapter);
            dialog.show();
        } catch (Exception e) {
            // Failures while building the dialog are logged through LogUtil under TAG and this
            // method's name, and the dialog is not shown.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriFilterSortiranjeArtikla", e);
        }

    }

    /**
     * Stores the row chosen in the sort dialog, both for the confirm handler and for marking that
     * row the next time the dialog opens.
     */
    private void obrisiSelektovanFilterSortiranjeArtikla(Sorting sl) {
        selektovaniFilterSortiranja = sl;
    }


    /**
     * Creates the grid adapter for a first page. shouldShowGroups is true when a saved search
     * filters by group with no full text and no category seo, or when there is no saved search and
     * no category seo; otherwise it is false.
     */
    private void podesiAdapterListu(List<ObjectItem> itemList) {
        oglasiFragmentAdapter = new OglasiFragmentListAdapter(itemList, getActivity(), itemClickListener);
        // For example, a saved search with a group and no text shows groups. The same saved search
        // with text set hides them. With no saved search and an empty seo, groups show.
        if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getDinamickiFilterRequest() != null && sacuvanaPretragaLocal.getDinamickiFilterRequest().getGroup() != null && sacuvanaPretragaLocal.getDinamickiFilterRequest().getFullText() == null && (kategorijaSeoLocal == null || kategorijaSeoLocal.isEmpty())) {
            oglasiFragmentAdapter.shouldShowGroups = true;
        } else {
            if (sacuvanaPretragaLocal == null) {
                if (kategorijaSeoLocal == null || kategorijaSeoLocal.isEmpty()) {
                    oglasiFragmentAdapter.shouldShowGroups = true;
                } else {
                    oglasiFragmentAdapter.shouldShowGroups = false;
                }
            } else {
                oglasiFragmentAdapter.shouldShowGroups = false;
            }
        }
        lista_oglasa.setAdapter(oglasiFragmentAdapter);
    }

    /**
     * Rebuilds the request from the current fields and loads page 1 with clearAll true. A positive
     * city id is checked first, then a saved search with a dynamic filter, then a saved search
     * with only full text; otherwise a plain filter is built.
     */
    private void proveriPodatke() {
        // The search buttons are hidden while the saved search carries a prodavnica value.
        if(sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getProdavnica()!=null) {
            searh_buttons.setVisibility(View.GONE);
        } else {
            searh_buttons.setVisibility(View.VISIBLE);
        }
        // The city branch ignores any saved search, category or text, and sorts newest first.
        if (cityIdLocal > 0) {
            oglasFilterRequestLocal = null;
            oglasFilterRequestLocal = new OglasFilterRequest();
            oglasFilterRequestLocal.setPage(1);
            oglasFilterRequestLocal.setStatus("Published");
            oglasFilterRequestLocal.setType("all");
            oglasFilterRequestLocal.setCity(cityIdLocal);
            oglasFilterRequestLocal.setSortBy("dateDesc");
            oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);
        } else {
            // The saved filter is reset to page 1 with a limit of 20. The New24, LoweredPrice,
            // ChangeSwapp and PriceType values left by tab loads are cleared, so a reload here
            // starts without them.
            if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getDinamickiFilterRequest() != null) {
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(1);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setLimit(20);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setStatus("Published");
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setType("all");
                // Full text is echoed into the search box. The adapter flag set here is recomputed
                // by ucitajListuOglasaSuccess when the response arrives.
                if(sacuvanaPretragaLocal.getDinamickiFilterRequest().getFullText() != null) {
                    searchEditText.setText(sacuvanaPretragaLocal.getDinamickiFilterRequest().getFullText());
                    if(oglasiFragmentAdapter != null) oglasiFragmentAdapter.shouldShowGroups = false;
                }
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setNew24(null);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setLoweredPrice(null);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setChangeSwapp(null);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setPriceType(null);

                oglasiFragmentPresenter.ucitajListuOglasa(sacuvanaPretragaLocal.getDinamickiFilterRequest(), true);
            } else if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getFullText() != null) {
                oglasFilterRequestLocal = null;
                oglasFilterRequestLocal = new OglasFilterRequest();
                oglasFilterRequestLocal.setPage(1);
                oglasFilterRequestLocal.setStatus("Published");
                oglasFilterRequestLocal.setType("all");
                oglasFilterRequestLocal.setSortBy("dateDesc");
                oglasFilterRequestLocal.setFullText(sacuvanaPretragaLocal.getFullText());
                oglasFilterRequestLocal.setFullText(sacuvanaPretragaLocal.getFullText());
                proslediPodatakSearchToolbar(sacuvanaPretragaLocal.getFullText());
                searchEditText.setText(sacuvanaPretragaLocal.getFullText());
                oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);
            } else {
                // Full text from the previous plain filter survives the rebuild. For example,
                // after a toolbar search followed by pull-to-refresh, the same text is searched
                // again.
                String fullText = (oglasFilterRequestLocal == null ? null : oglasFilterRequestLocal.getFullText());

                oglasFilterRequestLocal = null;
                oglasFilterRequestLocal = new OglasFilterRequest();
                oglasFilterRequestLocal.setPage(1);
                oglasFilterRequestLocal.setStatus("Published");
                oglasFilterRequestLocal.setType("all");
                oglasFilterRequestLocal.setSortBy("dateDesc");

                if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getFullText() != null) {
                    oglasFilterRequestLocal.setFullText(sacuvanaPretragaLocal.getFullText());
                    proslediPodatakSearchToolbar(sacuvanaPretragaLocal.getFullText());
                    searchEditText.setText(sacuvanaPretragaLocal.getFullText());
                }
                if (fullText != null) {
                    oglasFilterRequestLocal.setFullText(fullText);
                    searchEditText.setText(fullText);
                }

                // Only a positive category id narrows the plain filter.
                if (odabranaKategorijaOglasa > 0) {
                    oglasFilterRequestLocal.setCategory(odabranaKategorijaOglasa);
                }
                oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);
            }
        }
    }

    /**
     * Wires every click, animation, scroll and text listener and sets up the grid. It reads the
     * bound views and the fields filled from the arguments, so it relies on onCreateView having
     * done both.
     */
    @Override
    public void setLayout() {
        dodaj_oglas_line.setOnClickListener(v -> {
            setAdvertisingId();
            // Logged-in users get PopupManager.paketIstekao if they have no stored data or
            // packages, or if their first package lacks an activation value or is expired.
            // Everyone else, logged-out users included, goes to the group picker.
            if (StorageManager.getInstance().isUserLoggedIn()
                    && (StorageManager.getInstance().getUserData() == null
                    || StorageManager.getInstance().getUserData().getPackages() == null
                    || StorageManager.getInstance().getUserData().getPackages().isEmpty()
                    || StorageManager.getInstance().getUserData().getPackages().get(0).getActivated() == null
                    || StorageManager.getInstance().getUserData().getPackages().get(0).getActivated().isEmpty()
                    || StorageManager.getInstance().getUserData().getPackages().get(0).isExpired())
            ) {
                PopupManager.paketIstekao(getActivity());
            } else {
                FragmentSetter.getInstance(this.getActivity()).setGrupePretragaFragment(false, null, null, true, false);
            }
        });

        fab_notifications.setOnClickListener(v -> {
            FragmentSetter.getInstance(this.getActivity()).setNotificationsFragment();
        });




        // The badge animations set the badge visibility when they start. A fade-out therefore
        // makes its badge GONE at once, while the fade-in makes it VISIBLE as the animation
        // begins.
        notificationsShowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_fade_in);
        notificationsHideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_fade_out);


        notificationsShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                notificationsRL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        notificationsHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                notificationsRL.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // The message and notification buttons in both places open the same chat list and
        // notifications screens.
        fab_messages.setOnClickListener(v -> {
            FragmentSetter.getInstance(this.getActivity()).setChatListFragment();
        });


        messagesShowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_fade_in);
        messagesHideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_fade_out);


        messagesShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                messagesRL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        messagesHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                messagesRL.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // The badges are drawn once from stored counts before the push listener below can update
        // them.
        refreshAll();

        // Any listener from an earlier call is removed first, so repeated setLayout calls keep a
        // single registration. onDestroyView removes the last one.
        if (listenerId != null) {
            CloudMessagingService.removeMessageListener(listenerId);
        }

        // A chat-received action reloads the unread chat count, and any other action reloads the
        // notifications. Either way, refreshAll then runs on the UI thread to redraw the badges.
        listenerId = CloudMessagingService.addMessageListener(message -> {
            Runnable updateView = () -> getActivity().runOnUiThread(() -> refreshAll());
            switch ((String) message.get("action")) {
                case "me.syviria.actions.chat.received":
                    SplashActivity.getUnreadMessagesCount(updateView);
                    break;
                default:
                    SplashActivity.loadNotifications(updateView);
            }

            return false;
        });

        fam_fab_messages.setOnClickListener(v -> {
            FragmentSetter.getInstance(this.getActivity()).setChatListFragment();
        });

        fam_fab_notifications.setOnClickListener(v -> {
            FragmentSetter.getInstance(this.getActivity()).setNotificationsFragment();
        });

        // The left menu button fades in and out with its own pair of animations, and its icon is
        // not animated on toggle.
        Animation show = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_fade_in),
                hide = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_fade_out);

        fam_left.setMenuButtonShowAnimation(show);
        fam_left.setMenuButtonHideAnimation(hide);
        fam_left.setIconAnimated(false);

        fab_partneri_kartica.setOnClickListener(v -> {
            FragmentSetter.getInstance(this.getActivity()).setPartneriFragment();
        });

        fab_izracunaj_registraciju.setOnClickListener(v -> {
            if(MainActivity.getInstance()!=null) {
                // The drawer closes before the new fragment opens.
                MainActivity.getInstance().setMenuDrawerStyle(MainActivity.TEHNIČKI_PREGLED_NORMAL);
                MainActivity.getInstance().drawer_layout.closeDrawers();
            }
            FragmentSetter.getInstance(this.getActivity()).setTehnickiPregledFragment();
        });

        fab_kategorije.setOnClickListener(v -> {
            if(MainActivity.getInstance()!=null) {
                MainActivity.getInstance().setMenuDrawerStyle(MainActivity.KATEGORIJE_MENU);
                MainActivity.getInstance().drawer_layout.closeDrawers();
            }
            // Categories open the group picker for the current saved search's prodavnica value, or
            // for none.
            FragmentSetter.getInstance(this.getActivity()).setGrupePretragaFragment(false, sacuvanaPretragaLocal!=null? sacuvanaPretragaLocal.getProdavnica(): null, null, false, false);
        });

        // Opening the drawer depends on MainActivity's static instance. A null instance throws
        // inside the try, and the exception is only logged.
        fab_navigacija.setOnClickListener(v -> {
            try {
                MainActivity.getInstance().drawer_layout.openDrawer(Gravity.START, true);
            } catch (Exception e) {
                LogUtil.getInstance(this.getActivity()).printException(e);
            }
        });

        fab_dodaj_oglas.setOnClickListener(v -> {
            setAdvertisingId();
            if (StorageManager.getInstance().isUserLoggedIn()
                    && (StorageManager.getInstance().getUserData() == null
                    || StorageManager.getInstance().getUserData().getPackages() == null
                    || StorageManager.getInstance().getUserData().getPackages().isEmpty()
                    || StorageManager.getInstance().getUserData().getPackages().get(0).getActivated() == null
                    || StorageManager.getInstance().getUserData().getPackages().get(0).getActivated().isEmpty()
                    || StorageManager.getInstance().getUserData().getPackages().get(0).isExpired())
            ) {
                PopupManager.paketIstekao(getActivity());
            } else {
                FragmentSetter.getInstance(this.getActivity()).setGrupePretragaFragment(false, null, null, true, false);
            }
        });

        // The discount-card button selects the home tab and reloads page 1 on whichever filter is
        // active, with DiscountCard true and all tab flags cleared.
        fab_popust_kartica_oglasi.setOnClickListener(v -> {
            postaviDonjeTabove(HOME_TAB);
            selektovaniTabFilter = HOME_TAB;
            fam.close(true);
            clearAdapterData();
            if (sacuvanaPretragaLocal != null) {
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(1);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setStatus("Published");
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setType("all");
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setSortBy(Constants.DATE_DESC_OBJ);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setLoweredPrice(null);
                sacuvanaPretragaLocal .getDinamickiFilterRequest().setNew24(null);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setChangeSwapp(null);
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setPriceType(null);
                // DiscountCard is set to true only here; every tab load in
                // ucitajOglaseZavisnoOdFiltera clears it again.
                sacuvanaPretragaLocal.getDinamickiFilterRequest().setDiscountCard(true);

                oglasiFragmentPresenter.ucitajListuOglasa(sacuvanaPretragaLocal.getDinamickiFilterRequest(), true);
            } else {
                // This path needs a non-null plain filter. proveriPodatke sets one on every branch
                // except the dynamic-filter branch, which is only taken while a saved search
                // exists.
                oglasFilterRequestLocal.setPage(1);
                oglasFilterRequestLocal.setStatus("Published");
                oglasFilterRequestLocal.setType("all");
                oglasFilterRequestLocal.setSortBy("dateDesc");
                oglasFilterRequestLocal.setLoweredPrice(null);
                oglasFilterRequestLocal.setNew24(null);
                oglasFilterRequestLocal.setChangeSwapp(null);
                oglasFilterRequestLocal.setPriceType(null);
                oglasFilterRequestLocal.setDiscountCard(true);

                oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);
                // After the plain load, the city and the saved search are cleared so that later
                // reloads stay on the plain filter.
                cityIdLocal = -1;
                sacuvanaPretragaLocal = null;
            }
        });

        fam.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fam_fade_in));
        fam.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fam_fade_out));

        // The dimming foreground shows while either floating menu is open, since each toggle also
        // checks the other menu. Tapping the foreground closes both menus.
        fam.setOnMenuToggleListener(opened -> {
            foreground.setVisibility(opened || fam_left.isOpened() ? View.VISIBLE : View.GONE);
        });

        fam_left.setOnMenuToggleListener(opened -> {
            foreground.setVisibility(opened || fam.isOpened() ? View.VISIBLE : View.GONE);
        });

        foreground.setOnClickListener(v -> {
            fam.close(true);
            fam_left.close(true);
        });

        otvori_meni.setOnClickListener(v -> {
            try {
                MainActivity.getInstance().drawer_layout.openDrawer(Gravity.START, true);
            } catch (Exception e) {
                LogUtil.getInstance(OglasiFragment.this.getActivity()).printException(e);
            }
        });

        // The header button label is chosen once, here. It is left untouched when the saved search
        // carries a group title. It reads as sort with a down arrow when no category is known, and
        // as filters with a filter icon when a saved category or a category title exists.
        if (sacuvanaPretragaLocal == null || sacuvanaPretragaLocal.getDinamickiFilterRequest() == null || sacuvanaPretragaLocal.getDinamickiFilterRequest().getGroupTitle() == null) {
            if (sacuvanaPretragaLocal == null || sacuvanaPretragaLocal.getCategory() == null) {
                if (kategorijaTitleLocal == null || kategorijaTitleLocal.isEmpty()) {
                    sortirajArtikleFilter.setText(activity.getResources().getString(R.string.oglasi_title_sortiraj));
                    sortirajArtikleFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.dropdown_arrow_down), null);
                } else {
                    sortirajArtikleFilter.setText(activity.getResources().getString(R.string.filteri));
                    sortirajArtikleFilter.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ic_filtriraj_kategoriju), null, null, null);
                }
            } else {
                sortirajArtikleFilter.setText(activity.getResources().getString(R.string.filteri));
                sortirajArtikleFilter.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ic_filtriraj_kategoriju), null, null, null);
            }
        }


        // The novo, snizeno and hitno buttons each hide the search panel, restore the list chrome
        // and reload page 1 with type all through ucitajOglaseZavisnoOdFiltera.
        novo_linear.setOnClickListener(v -> {
            postaviDonjeTabove(NOVO_TAB);
            selektovaniTabFilter = NOVO_TAB;
            pretragaLayout.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            line_title2.setVisibility(View.GONE);
            tekstualna_pretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            fam.setVisibility(View.VISIBLE);
            clearAdapterData();
            ucitajOglaseZavisnoOdFiltera(1, "all");
        });

        snizeno_linear.setOnClickListener(v -> {
            postaviDonjeTabove(SNIZENO_TAB);
            selektovaniTabFilter = SNIZENO_TAB;
            pretragaLayout.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            line_title2.setVisibility(View.GONE);
            tekstualna_pretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            fam.setVisibility(View.VISIBLE);
            clearAdapterData();
            ucitajOglaseZavisnoOdFiltera(1, "all");
        });

        home_linear.setOnClickListener(v -> {
            postaviDonjeTabove(HOME_TAB);
            selektovaniTabFilter = HOME_TAB;
            // Clearing the cached selected group and the selected flag on every stored group
            // unmarks the group row before the reload.
            LocalCache.getInstance().setSelectedGroup(null);
            title.setVisibility(View.GONE);
            line_title2.setVisibility(View.GONE);
            if (StorageManager.getInstance().getGroups() != null) {
                for (GrupeResponse.Group g : StorageManager.getInstance().getGroups()) {
                    g.setSelected(false);
                }
            }
            pretragaLayout.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            line_title2.setVisibility(View.GONE);
            tekstualna_pretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            fam.setVisibility(View.VISIBLE);

            clearAdapterData();
            // The home tab drops category, city and saved search, so proveriPodatke falls through
            // to a plain newest-first request that keeps only the previous plain filter's full
            // text.
            odabranaKategorijaOglasa = -1;
            kategorijaTitleLocal = null;
            kategorijaSeoLocal = null;
            cityIdLocal = -1;
            sacuvanaPretragaLocal = null;
            proveriPodatke();
        });

        hitno_linear.setOnClickListener(v -> {
            postaviDonjeTabove(HITNO_TAB);
            selektovaniTabFilter = HITNO_TAB;
            pretragaLayout.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            line_title2.setVisibility(View.GONE);
            tekstualna_pretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            fam.setVisibility(View.VISIBLE);
            clearAdapterData();
            ucitajOglaseZavisnoOdFiltera(1, "all");
        });

        // Vertical scrolling is refused while canScroll is false, which also stops the endless
        // listener from paging during that time.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 and 1 span both columns, because a fresh list starts with the GROUPS
                // and AD_TOP rows. After that, view types 0 and 3 take one column and every other
                // type takes the full row; for example, a type 0 item at position 5 is half width.
                if (position <= 1) return 2;
                if (oglasiFragmentAdapter == null) return 1;
                return ((oglasiFragmentAdapter.getItemViewType(position) == 0 || oglasiFragmentAdapter.getItemViewType(position) == 3) ? 1 : 2);
            }
        });

        lista_oglasa.setLayoutManager(gridLayoutManager);
        // Tapping this label acts like back: it closes the search panel if the panel is open.
        stanjeArtiklaFilter.setOnClickListener(v -> {
            onBackPressed();
        });
        // A saved search with a category opens the category filter screen with that search, and a
        // category title opens it by seo. Otherwise the sort dialog opens.
        sortirajArtikleFilter.setOnClickListener(v -> {
            if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getCategory() != null) {
                FragmentSetter.getInstance(this.getActivity()).setPretragaPoKategorijiFragment(sacuvanaPretragaLocal);
            } else if (kategorijaTitleLocal != null && !kategorijaTitleLocal.isEmpty()) {
                FragmentSetter.getInstance(this.getActivity()).setPretragaPoKategorijiFragment(this.kategorijaSeoLocal, null);
            } else {
                otvoriFilterSortiranjeArtikla();
            }
        });

        // onLoadMore receives the listener's current page and requests page + 1 with clearAll
        // false. For example, page 1 asks for page 2, which ucitajListuOglasaSuccess appends.
        this.scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The plain filter is paged first whenever it exists, even if a saved search is
                // also set. The saved dynamic filter is paged only when the plain one is null.
                if (oglasFilterRequestLocal != null) {
                    pageLocal = page + 1;
                    oglasFilterRequestLocal.setPage(page + 1);
                    oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, false);
                } else if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getDinamickiFilterRequest() != null) {
                    pageLocal = page + 1;
                    sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(page + 1);

                    oglasiFragmentPresenter.ucitajListuOglasa(sacuvanaPretragaLocal.getDinamickiFilterRequest(), false);
                }
            }

            @Override
            public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the right menu comes back. The left menu returns only when
                // refreshAll reports that both badges have counts.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        fam.showMenu(true);

                        if (!refreshAll()) {
                            return;
                        }
                        fam_left.showMenu(true);
                        fam_left_circle.setVisibility(View.VISIBLE);
                        return;

                    // Starting a drag hides the right menu and fades out any visible badge. The
                    // left menu is hidden only if it is currently visible.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        fam.hideMenu(true);
                        if (notificationsRL.getVisibility() == View.VISIBLE) {
                            notificationsRL.startAnimation(notificationsHideAnimation);
                        }
                        if (messagesRL.getVisibility() == View.VISIBLE) {
                            messagesRL.startAnimation(messagesHideAnimation);
                        }
                        if (fam_left.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        fam_left.hideMenu(true);
                        fam_left_circle.setVisibility(View.GONE);
                    default:
                        return;

                }
            }
        };



        if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getProdavnica() != null) {
            searh_buttons.setVisibility(View.GONE);
        } else {
            searh_buttons.setVisibility(View.VISIBLE);
        }
        lista_oglasa.addOnScrollListener(scrollListener);
        // Pull-to-refresh clears the grid, paints the three tab buttons other than home black and
        // reruns proveriPodatke with the current fields.
        swipeContainer.setOnRefreshListener(() -> {
            clearAdapterData();
            // home_linear keeps whatever colour it had, since only these three buttons are
            // repainted.
            novo_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            snizeno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            hitno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            proveriPodatke();
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light);



        clearSearch.setOnClickListener(v -> {
            searchEditText.setText("");
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the box has text.
                clearSearch.setVisibility(editable != null && !editable.toString().isEmpty() ? View.VISIBLE : View.GONE);
                if (editable != null && adapter != null) {
                    // Fewer than 3 characters shows the recent searches, and 3 or more asks
                    // SearchController for hits. For example, typing ab lists the recents, while
                    // abc starts a remote lookup whose result replaces the list; a lookup error
                    // leaves the list as it was.
                    if (editable.length() < 3) {
                        adapter.setItems(StorageManager.getInstance().getRecentSearches());
                        adapter.notifyDataSetChanged();
                    } else SearchController.getInstance().searchCBP(editable.toString(), new CallbackInterfaceResponse<SearchResponse>() {
                        @Override
                        public void getResponseObject(SearchResponse sr) {
                            OglasiFragment.this.adapter.setItems(sr.getResult());
                            OglasiFragment.this.adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        });

        // Opening the search panel hides the grid and the floating menu, and builds a new
        // suggestion adapter seeded with the recent searches each time.
        tekstualna_pretraga.setOnClickListener(v -> {
            pretragaLayout.setVisibility(View.VISIBLE);
            fam.setVisibility(View.GONE);
            if (noSearch.getVisibility() == View.VISIBLE) {
                noSearch.setVisibility(View.INVISIBLE);
            }
            swipeContainer.setVisibility(View.GONE);
            lista_oglasa.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            line_title2.setVisibility(View.VISIBLE);
            tekstualna_pretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.border_sivi));
            adapter = new SearchHitsListAdapter(StorageManager.getInstance().getRecentSearches(), getActivity(), new SearchHitsListAdapter.onClickItemListener() {
                @Override
                public void onItemClick(SearchHit sh, boolean zoom) {
                    // With zoom true, the hit's title fills the box and a full-text search runs.
                    // With zoom false, transferTo turns the hit's breadcrumbs into a filtered
                    // search.
                    if (zoom) {
                        searchEditText.setText(sh.getTitle());
                        searchEditText.setSelection(searchEditText.getText().toString().length());

                        search(sh.getTitle());
                    } else {
                        transferTo(sh);
                    }
                }

                @Override
                public void removeSearch(SearchHit sh) {
                    StorageManager.getInstance().removeRecentSearche(sh);
                }

                @Override
                public void fillText(String searchTitle) {
                    searchEditText.setText(searchTitle);
                    searchEditText.setSelection(searchEditText.getText().toString().length());
                }

                @Override
                public void removeAll() {
                    StorageManager.getInstance().clearRecentSearches();
                }
            });
            history.setLayoutManager(new LinearLayoutManager(getActivity()));
            history.setAdapter(adapter);


        });

        // Filters open with the saved category if there is one, else with the category seo, else
        // with an empty seo.
        filter_pretraga.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getCategory() != null) {
                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment(sacuvanaPretragaLocal);
            } else if (kategorijaSeoLocal != null && !kategorijaSeoLocal.isEmpty()) {
                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment(this.kategorijaSeoLocal, null);
            } else {
                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment("", null);
            }
        });

        // Saving needs a logged-in user and at least 2 characters. The request carries the user
        // id, the token and the text, and a toast reports the result.
        sacuvajButton.setOnClickListener(v -> {
            if(!StorageManager.getInstance().isUserLoggedIn()) {
                PopupManager.userPopup(getActivity());
            } else {
                String s = searchEditText.getText().toString();
                if (s.length() < 2) {
                    ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
                } else if (!StorageManager.getInstance().isUserLoggedIn()) {
                    ToastManager.showToast("Morate biti ulogovani da bi mogli da sacuvate pretrage");
                } else {
                    DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
                    dinamickiFilterRequest.setUserId(StorageManager.getInstance().getUserData().getUserId());
                    dinamickiFilterRequest.setToken(StorageManager.getInstance().getToken());
                    dinamickiFilterRequest.setFullText(s);
                    KategorijeController.getInstance().sacuvajPretraguApiCall(dinamickiFilterRequest, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object value) {
                            ToastManager.showToast("Pretraga sačuvana");
                        }

                        @Override
                        public void onError() {
                            ToastManager.showToast("Pretraga nije sačuvana. Molimo vas probajte ponovo");
                        }
                    });
                }
            }
        });

        // The search button, the trazi button and the keyboard search action share one rule: under
        // 2 characters shows a toast, otherwise search runs. Suggestions need 3 characters, so a
        // 2-character query can be searched but only shows the recents.
        pretraziButton.setOnClickListener(v -> {
            String s = searchEditText.getText().toString();
            if (s.length() < 2) {
                ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
            } else {
                search(s);
            }
        });

        btn_trazi.setOnClickListener(v -> {
            String s = searchEditText.getText().toString();
            if (s.length() < 2) {
                ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
            } else {
                search(s);
            }
        });

        // Returning true only for the search action consumes that action; other editor actions
        // keep their default handling.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String s = searchEditText.getText().toString();
                if (s.length() < 2) {
                    ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
                } else {
                    search(s);
                }
                return true;
            }
            return false;
        });

        // A pending from-ad value is consumed once. It opens setMojiOglasiFragment through
        // MainActivity's instance and is then cleared.
        if(StorageManager.getInstance().getFromAd() != null) {
            FragmentSetter.getInstance(MainActivity.getInstance()).setMojiOglasiFragment(StorageManager.getInstance().getFromAd(), false);
        }
        StorageManager.getInstance().setFromAd(null);
    }

    /**
     * Runs a full-text search. It records the query, resets every filter field and the group
     * selection and selects the home tab. It then builds a saved search carrying the text, so
     * proveriPodatke takes its dynamic-filter branch.
     */
    private void search(String s) {
        StorageManager.getInstance().addRecentSearch(new SearchHit(s));
        clearAdapterData();
        // All previous sources are dropped first, so the search cannot inherit a category, a city
        // or a plain filter.
        sacuvanaPretragaLocal = null;
        oglasFilterRequestLocal = null;
        kategorijaSeoLocal = null;
        kategorijaTitleLocal = null;
        odabranaKategorijaOglasa = -1;
        cityIdLocal = -1;
        title.setVisibility(View.GONE);
        line_title2.setVisibility(View.GONE);
        tekstualna_pretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        // The home tab is highlighted and stored as selected, so a later
        // ucitajOglaseZavisnoOdFiltera call uses its default case.
        postaviDonjeTabove(HOME_TAB);
        selektovaniTabFilter = HOME_TAB;

        LocalCache.getInstance().setSelectedGroup(null);
        if (StorageManager.getInstance().getGroups() != null) {
            for (GrupeResponse.Group g : StorageManager.getInstance().getGroups()) {
                g.setSelected(false);
            }
        }

        // The text is stored on both the container and the dynamic filter. proveriPodatke,
        // podesiAdapterListu and setupNoAds read the dynamic filter's copy.
        sacuvanaPretragaLocal = new SacuvanaPretraga();
        DinamickiFilterRequest df = new DinamickiFilterRequest();
        df.setFullText(s);
        sacuvanaPretragaLocal.setFullText(s);
        sacuvanaPretragaLocal.setDinamickiFilterRequest(df);
        // proveriPodatke sets page 1, a limit of 20, the status and the type on the new filter,
        // and writes the text back into the box.
        proveriPodatke();
        hideSoftKeyboard();
    }

    /**
     * Reloads for the selected tab. Each case sets at most one tab flag (New24, LoweredPrice or
     * PriceType 3), clears the others and DiscountCard, and sorts newest first on whichever filter
     * is active.
     */
    private void ucitajOglaseZavisnoOdFiltera(int page, String type) {
        pageLocal = page;
        try {
            // selektovaniTabFilter must be set before this call. HOME_TAB and the initial 0 use
            // the default case, which clears every tab flag.
            switch (selektovaniTabFilter) {
                case NOVO_TAB:
                    if (sacuvanaPretragaLocal != null) {
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(page);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(page);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setStatus("Published");
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setType(type);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setNew24(true);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setSortBy(Constants.DATE_DESC_OBJ);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setLoweredPrice(null);
                        sacuvanaPretragaLocal .getDinamickiFilterRequest().setChangeSwapp(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPriceType(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setDiscountCard(null);

                        // The saved-search cases return right after loading, so only the
                        // plain-filter cases reach the city reset and the assignment after the
                        // switch.
                        oglasiFragmentPresenter.ucitajListuOglasa(sacuvanaPretragaLocal.getDinamickiFilterRequest(), true);
                        return;
                    } else {
                        oglasFilterRequestLocal.setPage(page);
                        oglasFilterRequestLocal.setStatus("Published");
                        oglasFilterRequestLocal.setType(type);
                        oglasFilterRequestLocal.setNew24(true);
                        oglasFilterRequestLocal.setSortBy("dateDesc");
                        oglasFilterRequestLocal.setLoweredPrice(null);
                        oglasFilterRequestLocal.setChangeSwapp(null);
                        oglasFilterRequestLocal.setPriceType(null);
                        oglasFilterRequestLocal.setDiscountCard(null);

                        oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);

                        // Plain tab loads drop the city, so the next proveriPodatke does not
                        // rebuild a city-only request.
                        cityIdLocal = -1;
                    }
                    break;
                case SNIZENO_TAB:
                    if (sacuvanaPretragaLocal != null) {
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(page);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setStatus("Published");
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setType(type);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setLoweredPrice(true);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setSortBy(Constants.DATE_DESC_OBJ);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setNew24(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setChangeSwapp(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPriceType(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setDiscountCard(null);

                        oglasiFragmentPresenter.ucitajListuOglasa(sacuvanaPretragaLocal.getDinamickiFilterRequest(), true);
                        return;
                    } else {
                        oglasFilterRequestLocal.setPage(page);
                        oglasFilterRequestLocal.setStatus("Published");
                        oglasFilterRequestLocal.setType(type);
                        oglasFilterRequestLocal.setLoweredPrice(true);
                        oglasFilterRequestLocal.setSortBy("dateDesc");
                        oglasFilterRequestLocal.setNew24(null);
                        oglasFilterRequestLocal.setChangeSwapp(null);
                        oglasFilterRequestLocal.setPriceType(null);
                        oglasFilterRequestLocal.setDiscountCard(null);

                        oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);

                        cityIdLocal = -1;
                    }
                    break;
                case HITNO_TAB:
                    if (sacuvanaPretragaLocal != null) {
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(page);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setStatus("Published");
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setType(type);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPriceType(3);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setSortBy(Constants.DATE_DESC_OBJ);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setDiscountCard(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setNew24(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setLoweredPrice(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setChangeSwapp(null);

                        oglasiFragmentPresenter.ucitajListuOglasa(sacuvanaPretragaLocal.getDinamickiFilterRequest(), true);
                        return;
                    } else {
                        oglasFilterRequestLocal.setPage(page);
                        oglasFilterRequestLocal.setStatus("Published");
                        oglasFilterRequestLocal.setType(type);
                        oglasFilterRequestLocal.setPriceType(3);
                        oglasFilterRequestLocal.setSortBy("dateDesc");
                        oglasFilterRequestLocal.setNew24(null);
                        oglasFilterRequestLocal.setLoweredPrice(null);
                        oglasFilterRequestLocal.setChangeSwapp(null);
                        oglasFilterRequestLocal.setDiscountCard(null);

                        oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);

                        cityIdLocal = -1;
                    }
                    break;
                default:
                    if (sacuvanaPretragaLocal != null) {
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPage(page);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setStatus("Published");
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setType(type);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setSortBy(Constants.DATE_DESC_OBJ);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setNew24(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setLoweredPrice(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setChangeSwapp(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setPriceType(null);
                        sacuvanaPretragaLocal.getDinamickiFilterRequest().setDiscountCard(null);

                        oglasiFragmentPresenter.ucitajListuOglasa(sacuvanaPretragaLocal.getDinamickiFilterRequest(), true);
                        return;
                    } else {
                        oglasFilterRequestLocal.setPage(page);
                        oglasFilterRequestLocal.setStatus("Published");
                        oglasFilterRequestLocal.setType(type);
                        oglasFilterRequestLocal.setSortBy("dateDesc");
                        oglasFilterRequestLocal.setNew24(null);
                        oglasFilterRequestLocal.setLoweredPrice(null);
                        oglasFilterRequestLocal.setChangeSwapp(null);
                        oglasFilterRequestLocal.setPriceType(null);
                        oglasFilterRequestLocal.setDiscountCard(null);

                        oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);

                        cityIdLocal = -1;
                    }
                    break;
            }
            sacuvanaPretragaLocal = null;
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajOglaseZavisnoOdFiltera", e);
        }

    }

    /**
     * Returns true when it consumed the back press by closing the open search panel. It returns
     * false when the panel was not visible, so the caller can handle back.
     */
    public boolean onBackPressed() {
        if (pretragaLayout.getVisibility() == View.VISIBLE) {
            pretragaLayout.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            line_title2.setVisibility(View.GONE);
            tekstualna_pretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            fam.setVisibility(View.VISIBLE);

            // If empty_view is INVISIBLE, the no-results panel comes back; otherwise the list and
            // the swipe container are shown again.
            if (empty_view.getVisibility() == View.INVISIBLE) {
                noSearch.setVisibility(View.VISIBLE);
            } else {
                swipeContainer.setVisibility(View.VISIBLE);
                lista_oglasa.setVisibility(View.VISIBLE);
            }

            hideSoftKeyboard();

            return true;
        }
        return false;
    }

    /**
     * Replaces the plain filter with a page-1 full-text request sorted newest first and loads it
     * with clearAll true. The saved search is left as it was.
     */
    public void proslediPodatakSearchToolbar(String searchMojiOglasi) {
        oglasFilterRequestLocal = null;
        oglasFilterRequestLocal = new OglasFilterRequest();
        oglasFilterRequestLocal.setPage(1);
        oglasFilterRequestLocal.setStatus("Published");
        oglasFilterRequestLocal.setType("all");
        oglasFilterRequestLocal.setFullText(searchMojiOglasi);
        oglasFilterRequestLocal.setSortBy("dateDesc");

        oglasiFragmentPresenter.ucitajListuOglasa(oglasFilterRequestLocal, true);
    }

    /**
     * Any failure, such as having no focused view, is swallowed, so closing the keyboard cannot
     * break the caller.
     */
    public void hideSoftKeyboard() {
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (java.lang.Exception e) {
        }
    }

    @Override
    public void prikaziPorukuListaOglasaPrazna() {
        setupNoAds();
    }

    /**
     * Shows the no-results panel, stops the refresh spinner and then picks the panel's text and
     * buttons. Text searches get a retry button and a filters button. Category lists may show a
     * form button if FormController reports a form.
     */
    private void setupNoAds() {
        noSearch.setVisibility(View.VISIBLE);
        if (this.swipeContainer != null) {
            this.swipeContainer.setRefreshing(false);
        }
        // Clearing the block here lets taps work again after an empty or failed load.
        Changable.blockAdOpening = false;
        textNoResult.setText(getText(R.string.oglasi_lista_prazna));
        gotoForm.setVisibility(View.GONE);
        gotoForm.setOnClickListener(v->{});
        searchAgain.setOnClickListener(v->{
            if (getActivity() == null) {
                return;
            }
            if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getCategory() != null) {
                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment(sacuvanaPretragaLocal);
            } else if (kategorijaSeoLocal != null && !kategorijaSeoLocal.isEmpty()) {
                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment(this.kategorijaSeoLocal, null);
            } else {
                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment("", null);
            }
        });
        // This text replaces the one set above. The default state shows only the retry button,
        // which opens filters for the current category.
        this.textNoResult.setText("U ovoj kategoriji trenutno nema oglasa.");
        gotoForm.setText("Pošalji zahtjev");
        searchAgain.setText("Pretraži ponovo");
        // A saved search with non-empty full text gets the text-search variant and returns before
        // any form lookup.
        if(sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getDinamickiFilterRequest() != null && sacuvanaPretragaLocal.getDinamickiFilterRequest().getFullText()!=null && !sacuvanaPretragaLocal.getDinamickiFilterRequest().getFullText().isEmpty()) {
            this.textNoResult.setText("Nema rezultata za ovu pretragu.");
            // Here, retry reopens the search panel by simulating a tap on the search bar, and the
            // second button opens filters with an empty seo.
            searchAgain.setOnClickListener(v->{
                tekstualna_pretraga.performClick();
            });
            gotoForm.setText("Pretraži po filterima");
            gotoForm.setOnClickListener(v->{
                if (getActivity() == null) {
                    return;
                }
                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment("",null);
            });
            gotoForm.setVisibility(View.VISIBLE);
            return;
        }

        // The form lookup needs either the saved search's category id from its dynamic filter,
        // where 0 stops here, or a non-empty category seo. With neither, only the default panel
        // remains.
        String seo = null;
        Integer id = null;
        if(sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getCategory() != null) {
            id = sacuvanaPretragaLocal.getDinamickiFilterRequest().getCategory();
            if(id == 0) return;
        } else {
            if(kategorijaSeoLocal == null || kategorijaSeoLocal .isEmpty()) return;
            seo = kategorijaSeoLocal;
            if(seo == null || seo.isEmpty()) return;
        }
        // The lookup is asynchronous. When it reports a form, its text and button label replace
        // the defaults only if they are non-empty, and the button opens setTehnickiPregledFragment
        // with that form; errors leave the default panel.
        FormController.categoryHasForm(seo, id, false, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object value) {
                FormExistsResponse exists = (FormExistsResponse)value;
                // With no form, the default text stays and the form button stays hidden.
                if(!exists.hasForm()) return;
                if(exists.getText() != null && !exists.getText().isEmpty()) {
                    OglasiFragment.this.textNoResult.setText(exists.getText());
                }
                if(exists.getFormButtonText() != null && !exists.getFormButtonText().isEmpty()) {
                    OglasiFragment.this.gotoForm.setText(exists.getFormButtonText());
                }
                OglasiFragment.this.gotoForm.setOnClickListener(v->{
                    if (getActivity() == null) {
                        return;
                    }
                    FragmentSetter.getInstance(getActivity()).setTehnickiPregledFragment(exists.getForm());
                });
                OglasiFragment.this.gotoForm.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Hides the empty panel, shows the grid and clears the tap block.
     */
    @Override
    public void sakrijPorukuListaOglasaPrazna() {
        noSearch.setVisibility(View.GONE);
        lista_oglasa.setVisibility(View.VISIBLE);
        Changable.blockAdOpening = false;
    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    /**
     * Merges a response into the grid. With clearAll, a new item list starts with the GROUPS and
     * AD_TOP header rows; without it, the page is appended to the current adapter's own list.
     * Every page ends with an AD row and may get a NATIVE row.
     */
    @Override
    public void ucitajListuOglasaSuccess(OglasModel oglasModel, boolean clearAll) {
        try {
            // A clearing load also closes the search panel and brings back the swipe container.
            if (clearAll) {

                this.pretragaLayout.setVisibility(View.GONE);
                this.swipeContainer.setVisibility(View.VISIBLE);
            }
            // A null response on page 1 or on a clearing load shows the empty panel. On later
            // pages it only stops the spinner, so the end of results leaves the grid unchanged.
            if(oglasModel == null) {
                if (clearAll || pageLocal == 1) {
                    prikaziPorukuListaOglasaPrazna();
                }
                if(swipeContainer!=null){
                    swipeContainer.setRefreshing(false);
                }
                return;
            }
            // A page counts as empty only when both the paid and the free lists are null or empty.
            // A null list is skipped when the other list has items.
            if ((oglasModel.getFreeAds() == null || oglasModel.getFreeAds().isEmpty())
                    && (oglasModel.getPaidAds() == null || oglasModel.getPaidAds().isEmpty())) {
                if (clearAll || pageLocal == 1) {
                    prikaziPorukuListaOglasaPrazna();
                }
                if(swipeContainer!=null){
                    swipeContainer.setRefreshing(false);
                }
                return;
            }
            // A non-empty page hides the empty panel and unblocks taps before the rows are built.
            sakrijPorukuListaOglasaPrazna();
            Random rand = new Random();

            // Paid ads come before free ads within each page.
            List<Object> lista = new ArrayList<>();
            if (oglasModel.getPaidAds() != null) lista.addAll(oglasModel.getPaidAds());
            if (oglasModel.getFreeAds() != null) lista.addAll(oglasModel.getFreeAds());

            // p defaults to 50 and is replaced only on appended pages; the size check at the
            // trailing NATIVE step reads it.
            int p = 50;
            boolean nativeAdPlaced = false;
            boolean hasNativeAds = !AdUnitController.getUnitIds("AD_LIST_NATIVE").isEmpty();
            // Without native unit ids, the offset flag is cleared so that later pages insert their
            // first ad normally.
            if(!hasNativeAds) isAdOffset = false;
            try {
                // place a native ad at a random position within the loaded page
                if(hasNativeAds) {
                    if(clearAll) {
                        // On a clearing load the marker goes to an index from 6 to 15. If the page
                        // has fewer items than that index, the insert throws, the outer catch
                        // drops it and isAdOffset stays unchanged.
                        lista.add(6 + rand.nextInt(10), "NATIVE");
                        isAdOffset = true;
                    } else {
                        // On later pages p is 10 to 49, and the marker is inserted only when p <
                        // size - 2. For example, 30 items with p 20 get the marker at 20, while p
                        // 40 inserts nothing.
                        p = 10 + rand.nextInt(40);
                        if(p < lista.size() - 2) {
                            try {
                                lista.add(p, "NATIVE");
                            } catch(Exception e) {}
                            nativeAdPlaced = true;
                        }
                    }
                }

            } catch (Exception e) {

            }

            // Appending reuses the adapter's own item list, so oldCount is the number of rows
            // shown before this page.
            List<ObjectItem> itemsTmp = oglasiFragmentAdapter != null && !clearAll ? oglasiFragmentAdapter.getItems() : new ArrayList<>();
            int oldCount = itemsTmp.size();

            if (clearAll) {
                itemsTmp.add(new ObjectItem("GROUPS"));
                itemsTmp.add(new ObjectItem("AD_TOP"));
            }
            // Adds a trailing NATIVE item for an odd page size under 20 when p < size - 5. This
            // can only hold on a later page that already got the random marker. For example, 18
            // ads with p 12 become 19 items, which is odd with 12 < 14, so one more item is added.
            if(hasNativeAds && lista.size() < 20 && lista.size() % 2 == 1 && p < lista.size() - 5) {
                lista.add(new ObjectItem("NATIVE"));
            }
            for (int i = 0; i < lista.size(); i++) {
                // While isAdOffset is set, the first new ad of an appended page goes to oldCount -
                // 2, ahead of the last two existing rows. For example, 24 shown rows put it at
                // index 22, before the previous page's trailing AD row.
                if(isAdOffset && !clearAll && i == 0)
                    itemsTmp.add(oldCount - 2, new ObjectItem(lista.get(i)));
                else
                    itemsTmp.add(new ObjectItem(lista.get(i)));
            }

            // Every page ends with an AD row, including appended pages.
            itemsTmp.add(new ObjectItem("AD"));
            // A marker placed on this page flips the offset flag, which decides where the first ad
            // of the next appended page goes.
            if (nativeAdPlaced) {
                isAdOffset = !isAdOffset;
            }

            // With an existing adapter, the groups flag is recomputed with the same rule as
            // podesiAdapterListu and the list is handed over through notifyData. Without one, a
            // new adapter is built.
            if (oglasiFragmentAdapter != null) {
                if (sacuvanaPretragaLocal != null && sacuvanaPretragaLocal.getDinamickiFilterRequest() != null && sacuvanaPretragaLocal.getDinamickiFilterRequest().getGroup() != null && sacuvanaPretragaLocal.getDinamickiFilterRequest().getFullText()==null && (kategorijaSeoLocal == null || kategorijaSeoLocal.isEmpty())) {
                    oglasiFragmentAdapter.shouldShowGroups = true;
                } else {
                    if (sacuvanaPretragaLocal == null) {
                        if (kategorijaSeoLocal == null || kategorijaSeoLocal.isEmpty()) {
                            oglasiFragmentAdapter.shouldShowGroups = true;
                        } else {
                            oglasiFragmentAdapter.shouldShowGroups = false;
                        }
                    } else {
                        oglasiFragmentAdapter.shouldShowGroups = false;
                    }
                }
                oglasiFragmentAdapter.notifyData(itemsTmp);
            } else {
                podesiAdapterListu(itemsTmp);
            }

            if(swipeContainer!=null){
                swipeContainer.setRefreshing(false);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void ucitajListuOglasaFailure() {
        setupNoAds();
    }

    /**
     * The detail payload is stored in PregledOglasaFragment's static field before the detail
     * fragment is added. The tap block is not cleared here, so it lasts until the 25 s timer or a
     * list callback.
     */
    @Override
    public void ucitajDetaljeOglasaZaPregledSuccess(OglasDetaljiPregledResponse detailed) {
        if (detailed != null && detailed.getAdPRegled() != null) {
            PregledOglasaFragment.oglasZaPregled = detailed.getAdPRegled();
            FragmentSetter.getInstance(this.getActivity()).addPregledOglasaFragment(this, detailed);
        }
    }

    /**
     * Clears the tap block so that another ad can be opened right away.
     */
    @Override
    public void ucitajDetaljeOglasaZaPregledFailure() {
        ToastManager.showToast("Nije moguce ucitati detalje oglasa.");
        Changable.blockAdOpening = false;
    }

    /**
     * Both favourite successes refresh the saved ads and ask the host to rebuild its drawer; the
     * failure callbacks do nothing.
     */
    @Override
    public void dodajUFavoriteOglasSuccess(DodajUFavoriteOglasRequest r) {
        SplashActivity.refreshSavedAds();
        refreshDrawerCallbackInterface.onRefreshDrawerMenu();
    }

    @Override
    public void dodajUFavoriteOglasFailure() {

    }

    @Override
    public void izbaciIzFavoritaOglasSuccess(DodajUFavoriteOglasRequest r) {
        SplashActivity.refreshSavedAds();
        refreshDrawerCallbackInterface.onRefreshDrawerMenu();
    }

    @Override
    public void izbaciIzFavoritaOglasFailure() {

    }


    /**
     * Highlights one tab with colorPrimary and paints the others black. -1 paints all four black,
     * and SVE_DRUGO and unlisted values change nothing. Only HOME_TAB and -1 touch home_linear.
     */
    public void postaviDonjeTabove(int filter) {
        switch (filter) {
            case NOVO_TAB:
                novo_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                snizeno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                hitno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                break;
            case SVE_DRUGO:

                break;
            case SNIZENO_TAB:
                novo_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                snizeno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                hitno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                break;
            case HOME_TAB:
                novo_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                snizeno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                hitno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                home_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;
            case HITNO_TAB:
                novo_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                snizeno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                hitno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;
            case -1:
                novo_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                snizeno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                hitno_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                home_linear.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                break;
        }
    }

    /**
     * Hides the message badge when the user is logged out or has no unread chats. Otherwise it
     * shows the count capped at 99+, so 42 shows 42 and 100 shows 99+, and it replays the fade-in
     * on every call.
     */
    private void refreshMessages() {
        int count = StorageManager.getInstance().getUnreadCount();

        if(!StorageManager.getInstance().isUserLoggedIn() || count == 0) {
            messagesRL.setVisibility(View.GONE);
        } else {
            messagesRL.setVisibility(View.VISIBLE);
            if(count < 100) {
                messagesCount.setText(String.valueOf(count));
            } else {
                messagesCount.setText("99+");
            }
            messagesRL.startAnimation(messagesShowAnimation);
        }

    }

    /**
     * Counts the unread notifications in storage. A logged-out user, a missing or empty list, or
     * zero unread hides the badge, and counts of 100 or more show 99+.
     */
    private void refreshNotifications() {
        if(!StorageManager.getInstance().isUserLoggedIn() || StorageManager.getInstance().getNotifications() ==  null || StorageManager.getInstance().getNotifications().isEmpty()) {
            notificationsRL.setVisibility(View.GONE);
            return;
        }

        int count = 0;

        for(Notification n: StorageManager.getInstance().getNotifications()) {
            count += n.isRead() ? 0 : 1;
        }

        if(count == 0) {
            notificationsRL.setVisibility(View.GONE);
        } else {
            notificationsRL.setVisibility(View.VISIBLE);
            if(count < 100) {
                notificationsCount.setText(String.valueOf(count));
            } else {
                notificationsCount.setText("99+");
            }
            notificationsRL.startAnimation(notificationsShowAnimation);
        }
    }

    /**
     * Redraws both badges. When both are showing, it hides both, shows the left menu instead and
     * returns true; otherwise it hides the left menu and returns false. For example, 3 unread
     * chats and 0 notifications keep the chat badge and return false.
     */
    private boolean refreshAll() {
        refreshNotifications();
        refreshMessages();

        if(notificationsRL.getVisibility() == View.VISIBLE && messagesRL.getVisibility() == View.VISIBLE) {
            notificationsRL.setVisibility(View.GONE);
            notificationsRL.clearAnimation();
            messagesRL.setVisibility(View.GONE);
            messagesRL.clearAnimation();
            fam_left.setVisibility(View.VISIBLE);
            fam_left_circle.setVisibility(View.VISIBLE);
            return true;
        } else {
            fam_left.setVisibility(View.GONE);
            fam_left_circle.setVisibility(View.GONE);
            return false;
        }
    }


    /**
     * Badge fade animations, loaded in setLayout and used by the badge refresh methods and the
     * drag handler.
     */
    Animation notificationsShowAnimation, notificationsHideAnimation, messagesShowAnimation, messagesHideAnimation;
    /**
     * Gate read by every item callback and by the grid's canScrollVertically. While it is false,
     * taps are ignored and the grid cannot scroll.
     */
    private boolean canScroll = true;
    /**
     * Set after a clearing load when native units exist, and flipped whenever an appended page
     * places a marker. While it is set, the first ad of the next appended page goes two rows
     * before the end.
     */
    private boolean isAdOffset = false;
    /**
     * Id of the current push-message registration, kept so that setLayout and onDestroyView can
     * remove it.
     */
    private Integer listenerId = null;

    /**
     * Refreshes the stored notifications, then the unread chat count, then the badges, chaining
     * each step through the callback of the one before it.
     */
    @Override
    public void onResume() {
        SplashActivity.loadNotifications(() -> SplashActivity.getUnreadMessagesCount(this::refreshAll));
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only request code 55 is handled. A grant runs the same package check as the add
            // buttons, and logged-out users go straight to the group picker. An empty result array
            // reaches grantResults[0] in the else-if, and the catch logs the resulting exception.
            if(requestCode == 55) {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAdvertisingId();
                    if (StorageManager.getInstance().isUserLoggedIn()) {
                        if (StorageManager.getInstance().getUserData() == null
                                || StorageManager.getInstance().getUserData().getPackages() == null
                                || StorageManager.getInstance().getUserData().getPackages().isEmpty()
                                || StorageManager.getInstance().getUserData().getPackages().get(0).getActivated() == null
                                || StorageManager.getInstance().getUserData().getPackages().get(0).getActivated().isEmpty()
                                || StorageManager.getInstance().getUserData().getPackages().get(0).isExpired()) {
                            PopupManager.paketIstekao(getActivity());
                        } else {
                            FragmentSetter.getInstance(this.getActivity()).setGrupePretragaFragment(false, null, null, true, false);
                        }

                    } else {

                        FragmentSetter.getInstance(this.getActivity()).setGrupePretragaFragment(false, null, null, true, false);
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastManager.showToast("Potrebno je dozvoliti ovu opciju da biste dodali oglas.");
                }
            }
        } catch(Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Tears down what setLayout and the filters set up. It removes the push listener, clears the
     * grid, and resets the category tag, the group selection and the city. It then unregisters the
     * fragment from FragmentSetter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(listenerId != null) {
            CloudMessagingService.removeMessageListener(listenerId);
            listenerId = null;
        }
        clearAdapterData();

        // The category tag set in newInstance is reset to null when the view goes away.
        StorageManager.getInstance().addTags(new Tags()
                .setCategory(null));

        LocalCache.getInstance().setSelectedGroup(null);
        if (StorageManager.getInstance().getGroups() != null) {
            for (GrupeResponse.Group g : StorageManager.getInstance().getGroups()) {
                g.setSelected(false);
            }
        }

        this.cityIdLocal = -1;
        // FragmentSetter is asked to forget this fragment last, after the local state has been
        // reset.
        FragmentSetter.getInstance(this.getActivity()).removeFragment(this);
    }

    /**
     * Reads the advertising id asynchronously when a provider exists, and stores it as a tag
     * through setIMEI. Failures are ignored, and each call creates a new single-thread executor
     * for the callback.
     */
    public void setAdvertisingId() {
        try {
            if (!AdvertisingIdClient.isAdvertisingIdProviderAvailable(getActivity().getApplicationContext())) {
                return;
            }
            ListenableFuture<AdvertisingIdInfo> advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(getActivity().getApplicationContext());

            Futures.addCallback(advertisingIdInfo, new FutureCallback<AdvertisingIdInfo>() {
                @Override
                public void onSuccess(AdvertisingIdInfo result) {
                    StorageManager.getInstance().addTags(new Tags().setIMEI(result.getId()));
                }

                @Override
                public void onFailure(Throwable t) {
                }
            }, Executors.newSingleThreadExecutor());
        } catch (java.lang.Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Turns a suggestion into a filtered list. It loads the category tree and matches the hit's
     * master-category seo, then its category seo, to set the category id. It copies brand and
     * product ids from the breadcrumbs and opens a new instance of this fragment with that saved
     * search; a null hit does nothing.
     */
    public void transferTo(SearchHit searchHit) {
        if(searchHit == null) return;
        SacuvanaPretraga sacuvanaPretraga = new SacuvanaPretraga();
        DinamickiFilterRequest request = new DinamickiFilterRequest();
        request.setSortBy(Constants.DATE_DESC_OBJ);
        KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse<KategorijaResponse>() {
            @Override
            public void getResponseObject(KategorijaResponse kategorijaResponse) {

                try {
                    // The outer loop stops at the first master match, whether or not a child
                    // matches. A missing category seo also stops it, leaving no category set.
                    for (GlavnaKategorija g : kategorijaResponse.getCategories()) {
                        if (g.getSeo() == null) continue;
                        // Matching uses the exact seo string, and entries without a seo are
                        // skipped.
                        if (g.getSeo().equals(searchHit.getBreadcrumbSeoByType(SearchHit.BreadcrumbType.MASTER_CATEGORY))) {
                            String seo = searchHit.getBreadcrumbSeoByType(SearchHit.BreadcrumbType.CATEGORY);
                            if (seo == null) break;
                            for (Child child : g.getChildren()) {
                                if (child.getSeo() == null) continue;
                                if (child.getSeo().equals(seo)) {
                                    request.setCategory(child.getId());
                                    sacuvanaPretraga.setCategory(child.toCategory());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }
                // Brand and product ids are taken even when no category matched or the category
                // walk threw.
                Breadcrumb breadcrumb;
                breadcrumb = searchHit.getBreadcrumbByType(SearchHit.BreadcrumbType.BRAND);
                if(breadcrumb != null) {
                    request.setBrand(breadcrumb.getId());
                }
                breadcrumb = searchHit.getBreadcrumbByType(SearchHit.BreadcrumbType.PRODUCT);
                if(breadcrumb != null) {
                    request.setProduct(breadcrumb.getId());
                }
                sacuvanaPretraga.setDinamickiFilterRequest(request);
                // The new instance gets -1 ids and null titles, so its proveriPodatke goes
                // straight to the dynamic-filter branch.
                FragmentSetter.getInstance(OglasiFragment.this.getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga);
            }

            // If the category list cannot be loaded, the fragment still opens, sorted newest first
            // and with no filters taken from the hit.
            @Override
            public void onError() {
                sacuvanaPretraga.setDinamickiFilterRequest(request);
                FragmentSetter.getInstance(OglasiFragment.this.getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga);
            }
        });


    }

}
