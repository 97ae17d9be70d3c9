/*
 * Shows the signed-in user's own ads in five status tabs and lets the user act on each ad. The tab
 * index is turned into a server status filter, and pages are requested through
 * MojiOglasiFragmentPresenter. The presenter calls back into the ...Success and ...Failure
 * methods, which append paid and free ads into one shared list and either build the list adapter
 * or update it. Item taps call the presenter after remembering the tapped item by position; each
 * success callback changes that item in place only if it is still at that position. The static tab
 * and edited ad outlive fragment instances. A boolean guard with a five-second timer stops view,
 * edit and promote requests from overlapping. Promotion runs through a dialog of paid listing
 * packages, a promo request, and a pay link opened in a web view.
 */
package me.syviria.android.app.fragments.mojiOglasi;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.apiCallControllers.TransferController;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiFilter;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.OglasResponse.mojiOglasi.PromoRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.listing.Listing;
import me.syviria.android.app.server.model.listing.ListingResponse;
import me.syviria.android.app.server.model.transfer.CreateLinkRequest;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Share;
import me.syviria.android.app.util.Utils;

/**
 * Implements the presenter's View contract: the presenter drives loading and the actions, and this
 * class only turns its callbacks into list and dialog changes.
 */
public class MojiOglasiFragment extends Fragment implements MojiOglasiFragmentPresenter.View {

    public static final String TAG = MojiOglasiFragment.class.getSimpleName();

    /**
     * The tab ids are plain ints stored in SELECTED_TAB. selectTab maps each one to a status
     * filter string, and podesiAdapterListu uses them to pick the empty-list message.
     */
    public static final int TAB_AKTIVNI = 1;
    public static final int TAB_NA_CEKANJU = 2;
    public static final int TAB_NEAKTIVNI = 3;
    public static final int TAB_PRODATI = 4;
    public static final int TAB_ODBIJENI = 5;

    @BindView(R.id.empty_view)
    TextView empty_view;

    @BindView(R.id.nazad)
    TextView nazad;

    @BindView(R.id.lista_mojih_oglasa)
    RecyclerView lista_mojih_oglasa;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.tab_aktivni)
    TextView tabAktivni;
    @BindView(R.id.tab_na_cekanju)
    TextView tabNaCekanji;
    @BindView(R.id.tab_neaktivni)
    TextView tabNeaktivni;
    @BindView(R.id.tab_prodati)
    TextView tabProdati;
    @BindView(R.id.tab_odbijeni)
    TextView tabOdbijeni;

    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;

    /**
     * Static, so the last chosen tab survives when the fragment is recreated.
     * newInstance(editedAd, true) and swipe-to-refresh both reopen this tab.
     */
    private static int SELECTED_TAB = TAB_AKTIVNI;

    private MojiOglasiFragmentPresenter mojiOglasiFragmentPresenter;
    private MojiOglasiFragmentListAdapter mojiOglasiFragmentListAdapter;

    /**
     * Passed through a static field rather than the argument Bundle. It is set or cleared by both
     * factories, read in onCreateView and testAddedAdForPromo, and cleared again in onDestroyView.
     */
    private static Ad isAddedEditedAdLocal;

    /**
     * Holds each loaded page's paid ads followed by its free ads, appended page after page. It is
     * null before the first non-empty page and after onDestroyView.
     */
    private LinkedList<OglasPaidFree> mergedLists;
    /**
     * Maps an adapter position to the item tapped there, so a later presenter callback can confirm
     * that the same object still sits at that position.
     */
    private final Map<Integer, OglasPaidFree> pendingItems = new HashMap<>();
    /**
     * The status string sent to the presenter. On the inactive tab it can change from "Paused" to
     * "Expired" while pages are loading.
     */
    private String selektovaniFilter;
    private List<SacuvaniOglasiFilter> sacuvaniOglasiFilters = new ArrayList<>();

    /**
     * These are reassigned every time dialogPromocije builds a dialog, so later code such as
     * promocijaOglasaSuccess and screenshotAndSave acts on the most recently opened dialog.
     */
    LinearLayout successLayout, mainPromocijaLayout;
    Button sendRequestButton;

    LayoutInflater layoutInflater;

    /**
     * The chosen promotion package. It is set by a tap in the package grid or found by
     * testAddedAdForPromo, and it is read by the promo request, the pay button and the success
     * popup.
     */
    private Listing listing;

    public MojiOglasiFragment() {
        // Required empty public constructor
    }

    /**
     * Kept in a field so clearAdapterData and the "Expired" switch can call resetState, which
     * restarts paging from the first page.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;

    // Static fragment intance creator sa parametrima

    public static MojiOglasiFragment newInstance(String tabSelect, String seo) {

        MojiOglasiFragment fragment = new MojiOglasiFragment();

        Bundle args = new Bundle();
        args.putString("tab", tabSelect);
        args.putString("seo", seo);

        // Clears any ad left by an earlier newInstance(editedAd, ...). Without this, onCreateView
        // would take the 'Na cekanju' branch and run the promo check for a stale ad.
        isAddedEditedAdLocal = null;

        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Puts no "tab" or "seo" keys. onCreateView therefore restores SELECTED_TAB when keepTab is
     * true, opens TAB_NA_CEKANJU with the promo check when editedAd is non-null, and otherwise
     * falls through to TAB_AKTIVNI.
     */
    public static MojiOglasiFragment newInstance(Ad editedAd, boolean keepTab) {

        MojiOglasiFragment fragment = new MojiOglasiFragment();

        Bundle args = new Bundle();
        args.putBoolean("keepTab", keepTab);

        isAddedEditedAdLocal = editedAd;

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_moji_oglasi, container, false);
        // Binding must happen before any use of the @BindView fields, including the selectTab
        // calls below.
        ButterKnife.bind(this, view);

        // A timer from an earlier view may still be pending, so the guard starts cleared for each
        // new view.
        isOpeningAd = false;
        sacuvaniOglasiFilters.clear();
        // The presenter must exist before selectTab runs, because selectTab asks the presenter for
        // the first page.
        mojiOglasiFragmentPresenter = new MojiOglasiFragmentPresenter(this);
        mojiOglasiFragmentPresenter.setLayoutData();

        // keepTab wins over an edited ad: the list is emptied and the previously selected static
        // tab is reloaded.
        if (getArguments().getBoolean("keepTab", false)) {
            clearAdapterData();
            selectTab(SELECTED_TAB);
        } else if (isAddedEditedAdLocal != null) {

            // Selektuj tab 'Na cekanju'
            selectTab(TAB_NA_CEKANJU);

            // Test za lista listinga
            testAddedAdForPromo();
        } else {

            // Maps the incoming tab name to a tab id. "neaktivni", "istekli" and "pauzirani" all
            // map to TAB_NEAKTIVNI. Any unknown name gives -1.
            if (getArguments().containsKey("tab")) {

                int tabint;
                switch (getArguments().getString("tab")) {
                    case "aktivni":
                        tabint = TAB_AKTIVNI;
                        break;
                    case "neaktivni":
                        tabint = TAB_NEAKTIVNI;
                        break;
                    case "istekli":
                        tabint = TAB_NEAKTIVNI;
                        break;
                    case "pauzirani":
                        tabint = TAB_NEAKTIVNI;
                        break;
                    case "naCekanju":
                        tabint = TAB_NA_CEKANJU;
                        break;
                    case "odbijeni":
                        tabint = TAB_ODBIJENI;
                        break;
                    case "prodati":
                        tabint = TAB_PRODATI;
                        break;
                    default:
                        tabint = -1;
                        break;
                }

                // Only four tabs have explicit cases. TAB_NA_CEKANJU and the -1 from an unknown
                // name both reach the default case, so for example "xyz" opens 'Na cekanju'.
                switch (tabint) {
                    case TAB_AKTIVNI:
                        selectTab(TAB_AKTIVNI);
                        break;
                    case TAB_NEAKTIVNI:
                        selectTab(TAB_NEAKTIVNI);
                        break;
                    case TAB_PRODATI:
                        selectTab(TAB_PRODATI);
                        break;
                    case TAB_ODBIJENI:
                        selectTab(TAB_ODBIJENI);
                        break;
                    default:
                        selectTab(TAB_NA_CEKANJU);
                        break;
                }

            } else {
                selectTab(TAB_AKTIVNI);
            }
        }

        // Otvori oglas za izmjenu za dati seo
        if (getArguments().containsKey("seo")) {
            // Sets the guard before the request, so item taps for view, edit or promote are
            // ignored until the timer from allowOpening clears it.
            isOpeningAd = true;
            allowOpening();

            // The second argument, true, asks for edit mode. ucitajDetaljeOglasaZaPregledSuccess
            // then opens the ad editor instead of the read-only view.
            DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest = new DodajUFavoriteOglasRequest();
            dodajUFavoriteOglasRequest.setUserId(StorageManager.getInstance().getUserData().getId());
            dodajUFavoriteOglasRequest.setToken(StorageManager.getInstance().getToken());
            dodajUFavoriteOglasRequest.setSeo(getArguments().getString("seo"));
            mojiOglasiFragmentPresenter.ucitajDetaljeOglasaZaPregled(dodajUFavoriteOglasRequest, true);
        }

        setHasOptionsMenu(true);

        return view;
    }

    private List<Integer> openingIds = new ArrayList<>();

    private boolean isOpeningAd = false;

    /**
     * Registers a random id and schedules a one-shot Timer task 5000 ms later. The task clears
     * isOpeningAd only if the id is still registered. A caller that finishes early, as onPromovisi
     * does, removes its id so the timer leaves the flag alone. The task runs on the Timer's own
     * thread, not the UI thread.
     */
    private int allowOpening() {
        final int id = new Random().nextInt();
        openingIds.add(id);
        Timer buttonTimer = new Timer();
        buttonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (openingIds.contains(id))
                    isOpeningAd = false;

                // Boxing the id makes List.remove(Object) run instead of remove(int index), so the
                // value is removed rather than an element at that index.
                openingIds.remove(new Integer(id));
            }
        }, 5000);

        return id;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the list, adapter, static edited ad and chosen package so the next view starts
        // empty. SELECTED_TAB is deliberately kept.
        clearAdapterData();
        mergedLists = null;
        isAddedEditedAdLocal = null;
        listing = null;
    }

    /**
     * Empties the shared list in place and tells the adapter before letting the adapter go.
     * Because the adapter is set to null, the next non-empty page builds a fresh one through
     * podesiAdapterListu. The scroll listener is reset only when an adapter existed.
     */
    private void clearAdapterData() {
        if (mergedLists != null)
            mergedLists.clear();

        if (mojiOglasiFragmentListAdapter != null)
            mojiOglasiFragmentListAdapter.notifyDataSetChanged();

        if (mojiOglasiFragmentListAdapter != null) {
            mojiOglasiFragmentListAdapter = null;

            if (scrollListener != null)
                scrollListener.resetState();
        }

    }

    @Override
    public void setLayout() {

        lista_mojih_oglasa.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lista_mojih_oglasa.setLayoutManager(linearLayoutManager);

        nazad.setOnClickListener(view -> getActivity().onBackPressed());

        // Asks for page + 1 of the current filter, so the number passed to the presenter is one
        // higher than the listener's page counter. selectTab always requests page 1 itself.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                mojiOglasiFragmentPresenter.ucitajMojeOglase(page + 1, selektovaniFilter, false, false);
            }

            @Override
            public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) {
            }
        };
        lista_mojih_oglasa.addOnScrollListener(scrollListener);

        // Refreshing the list
        swipeContainer.setOnRefreshListener(() -> {
            clearAdapterData();
            selectTab(SELECTED_TAB);
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        tabAktivni.setOnClickListener(view -> selectTab(TAB_AKTIVNI));
        tabNeaktivni.setOnClickListener(view -> selectTab(TAB_NEAKTIVNI));
        tabNaCekanji.setOnClickListener(view -> selectTab(TAB_NA_CEKANJU));
        tabProdati.setOnClickListener((View view) -> selectTab(TAB_PRODATI));
        tabOdbijeni.setOnClickListener((View view) -> selectTab(TAB_ODBIJENI));
    }

    private void selectTab(int index) {

        // Stored before loading, so podesiAdapterListu and the refresh listener see the new tab
        // even if the load fails.
        SELECTED_TAB = index;

        clearAdapterData();

        switch (index) {
            case TAB_AKTIVNI:

                // Each tab sends one filter string: Published, Paused, Unpublished, Sold or
                // Rejected. The inactive tab may later switch to Expired.
                selektovaniFilter = "Published";

                tabAktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.border_sivi));
                tabNaCekanji.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNeaktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabProdati.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabOdbijeni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                break;
            case TAB_NEAKTIVNI:

                selektovaniFilter = "Paused";

                tabAktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNaCekanji.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNeaktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.border_sivi));
                tabProdati.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabOdbijeni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                break;
            case TAB_NA_CEKANJU:

                selektovaniFilter = "Unpublished";

                tabAktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNaCekanji.setBackgroundColor(getActivity().getResources().getColor(R.color.border_sivi));
                tabNeaktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabOdbijeni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabProdati.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                break;


            case TAB_PRODATI:

                selektovaniFilter = "Sold";

                tabAktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNaCekanji.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNeaktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabOdbijeni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabProdati.setBackgroundColor(getActivity().getResources().getColor(R.color.border_sivi));

                break;

            case TAB_ODBIJENI:

                selektovaniFilter = "Rejected";

                tabAktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNaCekanji.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNeaktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabOdbijeni.setBackgroundColor(getActivity().getResources().getColor(R.color.border_sivi));
                tabProdati.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                break;

            // An unknown index only resets the highlights and returns before any load, leaving
            // selektovaniFilter unchanged.
            default:

                tabAktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNaCekanji.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabNeaktivni.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabProdati.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                tabProdati.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                return;

        }

        // The refresh flag true makes ucitajMojeOglaseSuccess clear the list before appending this
        // first page.
        mojiOglasiFragmentPresenter.ucitajMojeOglase(1, selektovaniFilter, false, true);
    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Override
    public void ucitajMojeOglaseFailure() {
        // The empty view appears only if nothing is loaded yet, so a failed later page keeps the
        // items already shown.
        if (mergedLists == null || mergedLists.size() == 0) {
            podesiAdapterListu(null);
        }

        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * A null model shows the empty view. A page with any ads is appended. An empty page on
     * "Paused" triggers the "Expired" load. Any other empty page shows the empty view only if
     * nothing is loaded yet.
     */
    @Override
    public void ucitajMojeOglaseSuccess(OglasModel oglasModel, boolean isRefresh) {

        if (oglasModel == null) {
            podesiAdapterListu(null);
        } else if ((oglasModel.getFreeAds() != null && !oglasModel.getFreeAds().isEmpty()) ||
                (oglasModel.getPaidAds() != null && !oglasModel.getPaidAds().isEmpty())) {

            // An empty list is replaced as well, since it holds nothing worth keeping.
            if (mergedLists == null || mergedLists.isEmpty()) {
                mergedLists = new LinkedList<OglasPaidFree>();
            }

            if (isRefresh)
                mergedLists.clear();

            // Broj postojecih oglasa u listi
            int startingSize = mergedLists.size();

            if (oglasModel.getPaidAds() != null)
                mergedLists.addAll(oglasModel.getPaidAds());
            if (oglasModel.getFreeAds() != null)
                mergedLists.addAll(oglasModel.getFreeAds());

            // The inactive tab shows paused ads first, then expired ones. Example: a "Paused" page
            // that adds 12 ads gives 12 - 0 < 20, so the filter becomes "Expired", paging is
            // reset, and Expired page 1 is appended after the 12 paused ads.
            if (mergedLists.size() - startingSize < 20 && selektovaniFilter == "Paused") {
                selektovaniFilter = "Expired";
                if (scrollListener != null)
                    scrollListener.resetState();
                mojiOglasiFragmentPresenter.ucitajMojeOglase(1, selektovaniFilter, false, false);
            }

            if (mergedLists.size() == 0) {
                podesiAdapterListu(null);
                return;
            } else if (mojiOglasiFragmentListAdapter != null) {
                mojiOglasiFragmentListAdapter.notifyData(mergedLists);
            } else {
                podesiAdapterListu(mergedLists);
            }

        } else if (selektovaniFilter == "Paused") {
            // An empty "Paused" page moves straight on to "Expired". The early return leaves the
            // refresh spinner running until the Expired response arrives.
            selektovaniFilter = "Expired";
            if (scrollListener != null)
                scrollListener.resetState();
            mojiOglasiFragmentPresenter.ucitajMojeOglase(1, selektovaniFilter, false, false);
            return;
        } else if (mergedLists == null || mergedLists.size() == 0) {
            podesiAdapterListu(null);
        }

        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * The parameter shadows the field of the same name. A null or empty list hides the swipe
     * container and shows a message for the current tab. Any other list gets a new adapter and
     * click listener. Exceptions are logged and not rethrown.
     */
    private void podesiAdapterListu(LinkedList<OglasPaidFree> mergedLists) {

        try {

            if (mergedLists == null || mergedLists.isEmpty()) {
                swipeContainer.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);

                switch (SELECTED_TAB) {
                    case TAB_AKTIVNI:
                        empty_view.setText("Trenutno nemate aktivnih oglasa. \n Pogledajte ostale statuse.");
                        break;
                    case TAB_NEAKTIVNI:
                        empty_view.setText("Trenutno nemate neaktivnih oglasa. \n Pogledajte ostale statuse.");
                        break;
                    case TAB_NA_CEKANJU:
                        empty_view.setText("Trenutno nemate oglasa na čekanju. \n Pogledajte ostale statuse.");
                        break;
                    case TAB_PRODATI:
                        empty_view.setText("Trenutno nemate prodatih oglasa. \n Pogledajte ostale statuse.");
                        break;
                    case TAB_ODBIJENI:
                        empty_view.setText("Trenutno nemate odbijeni oglasa. \n Pogledajte ostale statuse.");
                        break;

                    default:
                        empty_view.setText("Trenutno nemate oglasa. \n Pogledajte ostale statuse.");
                        break;
                }

            } else {
                swipeContainer.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);

                // Each action callback records the item in pendingItems under its position before
                // calling the presenter. The matching ...Success method then uses pendingItemAt to
                // apply the change only to that same object.
                mojiOglasiFragmentListAdapter = new MojiOglasiFragmentListAdapter(mergedLists, getActivity(), new MojiOglasiFragmentListAdapter.onClickItemListener() {
                    @Override
                    public void onObnovi(OglasPaidFree oglasPaidFree, int position) {

                        DodajUFavoriteOglasRequest request = new DodajUFavoriteOglasRequest();
                        request.setUserId(StorageManager.getInstance().getUserData().getId());
                        request.setToken(StorageManager.getInstance().getToken());
                        request.setAdId(oglasPaidFree.getId());

                        pendingItems.put(position, oglasPaidFree);
                        mojiOglasiFragmentPresenter.obnoviOglas(request, position, getActivity());
                    }

                    @Override
                    public void onAutoObnovi(OglasPaidFree oglasPaidFree, int position) {

                        DodajUFavoriteOglasRequest request = new DodajUFavoriteOglasRequest();
                        request.setUserId(StorageManager.getInstance().getUserData().getId());
                        request.setToken(StorageManager.getInstance().getToken());
                        request.setAdId(oglasPaidFree.getId());

                        pendingItems.put(position, oglasPaidFree);
                        // Toggles according to the item's current flag. A null auto-refresh value
                        // counts as off, so it turns auto-refresh on.
                        if (oglasPaidFree.getAutoRefresh() != null && oglasPaidFree.getAutoRefresh()) {
                            mojiOglasiFragmentPresenter.iskljuciAutoObnovuOglasa(request, position, getActivity());
                        } else {
                            mojiOglasiFragmentPresenter.ukljuciAutoObnovuOglasa(request, position, getActivity());
                        }


                    }

                    @Override
                    public void onPauziraj(OglasPaidFree oglasPaidFree, int position) {
                        pendingItems.put(position, oglasPaidFree);
                        // Resuming an already paused ad needs no confirmation. Pausing asks first.
                        // Both paths call pauzirajOglas, and pauzirajOglasSuccess flips the
                        // status.
                        if ("Paused".equals(oglasPaidFree.getStatus())) {
                            DodajUFavoriteOglasRequest request = new DodajUFavoriteOglasRequest();
                            request.setUserId(StorageManager.getInstance().getUserData().getId());
                            request.setToken(StorageManager.getInstance().getToken());
                            request.setAdId(oglasPaidFree.getId());

                            mojiOglasiFragmentPresenter.pauzirajOglas(request, position);
                        } else {
                            PopupManager.confirmPopup(getActivity(), "Da li ste sigurni?", "Da li ste sigurni da želite da pauzirate oglas?", "Da", "Ne", new PopupManager.ConfirmClick() {
                                @Override
                                public void onConfirm() {
                                    DodajUFavoriteOglasRequest request = new DodajUFavoriteOglasRequest();
                                    request.setUserId(StorageManager.getInstance().getUserData().getId());
                                    request.setToken(StorageManager.getInstance().getToken());
                                    request.setAdId(oglasPaidFree.getId());

                                    mojiOglasiFragmentPresenter.pauzirajOglas(request, position);
                                }

                                @Override
                                public void onDeny() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onPromovisi(OglasPaidFree oglasPaidFree, MojiOglasiFragmentListAdapter.ViewHolder holder) {

                        // Fetches the listing packages, keeps only those priced above zero, and
                        // opens the promotion dialog. On success this call clears its own guard
                        // and id. On error the guard stays set until the five-second timer runs.
                        if (isOpeningAd) {
                            return;
                        } else {
                            isOpeningAd = true;

                            final int id = allowOpening();

                            // Kept for later use by the pay button, the screenshot file name and
                            // promocijaOglasaSuccess.
                            oglasZaPromociju = oglasPaidFree;
                            ArrayList<Listing> listings = new ArrayList<>();
                            OglasiController.getInstance().listaListinga(new CallbackInterfaceResponse() {
                                @Override
                                public void getResponseObject(Object response) {
                                    ListingResponse listingResponse = (ListingResponse) response;

                                    for (Listing listing : listingResponse.getListings())
                                        if (listing.getPrice() > 0)
                                            listings.add(listing);

                                    dialogPromocije(oglasPaidFree, listings);

                                    openingIds.remove(new Integer(id));
                                    isOpeningAd = false;
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onProdato(OglasPaidFree oglasPaidFree, int position) {
                        pendingItems.put(position, oglasPaidFree);
                        PopupManager.confirmPopup(getActivity(), "Da li ste sigurni?", "Da li ste sigurni da želite da stavite oglas kao prodat?", "Da", "Ne", new PopupManager.ConfirmClick() {
                            @Override
                            public void onConfirm() {
                                DodajUFavoriteOglasRequest request = new DodajUFavoriteOglasRequest();
                                request.setUserId(StorageManager.getInstance().getUserData().getId());
                                request.setToken(StorageManager.getInstance().getToken());
                                request.setAdId(oglasPaidFree.getId());

                                mojiOglasiFragmentPresenter.postaviKaoProdato(request, position);
                            }

                            @Override
                            public void onDeny() {
                            }
                        });


                    }

                    @Override
                    public void pregledajOglas(OglasPaidFree oglasPaidFree, int position) {

                        // The false flag opens the read-only view of the ad, not the editor.
                        if (isOpeningAd) {
                            return;
                        } else {
                            isOpeningAd = true;
                            allowOpening();

                            DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest = new DodajUFavoriteOglasRequest();
                            dodajUFavoriteOglasRequest.setUserId(StorageManager.getInstance().getUserData().getId());
                            dodajUFavoriteOglasRequest.setToken(StorageManager.getInstance().getToken());
                            dodajUFavoriteOglasRequest.setSeo(oglasPaidFree.getSeo());
                            mojiOglasiFragmentPresenter.ucitajDetaljeOglasaZaPregled(dodajUFavoriteOglasRequest, false);

                        }
                    }

                    @Override
                    public void onIzmijeni(OglasPaidFree oglasPaidFree) {
                        // The same guard as viewing, but with the edit flag true so the ad editor
                        // opens.
                        if (isOpeningAd) {
                            return;
                        } else {

                            isOpeningAd = true;
                            allowOpening();

                            DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest = new DodajUFavoriteOglasRequest();
                            dodajUFavoriteOglasRequest.setUserId(StorageManager.getInstance().getUserData().getId());
                            dodajUFavoriteOglasRequest.setToken(StorageManager.getInstance().getToken());
                            dodajUFavoriteOglasRequest.setSeo(oglasPaidFree.getSeo());
                            mojiOglasiFragmentPresenter.ucitajDetaljeOglasaZaPregled(dodajUFavoriteOglasRequest, true);
                        }
                    }

                    @Override
                    public void onShare(OglasPaidFree oglasPaidFree, String oglasUrl) {

                        // Both visibility changes go through runOnUiThread, so they reach the
                        // views on the UI thread whichever thread calls them. The bar is hidden
                        // again in Share.shareAd's completion callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressBar();
                            }
                        });
                        Share.shareAd(oglasPaidFree.getSeo(), oglasUrl, getActivity(), () -> {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                }
                            });

                        });
                    }
                });

                lista_mojih_oglasa.setAdapter(mojiOglasiFragmentListAdapter);
            }
        } catch (Exception ex) {
            // Logs twice: once through the activity's logger and once through the
            // application-context logger under this method's name.
            LogUtil.getInstance(getActivity()).printException(ex);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "podesiAdapterListu", ex);
        }

    }

    private OglasPaidFree oglasZaPromociju;

    /**
     * Builds the promotion dialog with a two-column grid of packages. A tap on a package stores it
     * in the listing field and makes the send button clickable. The send button has two roles:
     * until its text equals the zatvori string it sends the promo request, and after that it
     * dismisses the dialog.
     */
    private void dialogPromocije(OglasPaidFree model, ArrayList<Listing> listings) {

        try {
            Dialog d = new Dialog(getActivity());
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_promocija_oglasa);
            sendRequestButton = d.findViewById(R.id.posalji_zahtev_btn);
            TextView ToView = d.findViewById(R.id.closePromocije);
            successLayout = d.findViewById(R.id.successsLayout);
            mainPromocijaLayout = d.findViewById(R.id.mainPromocija);

            RecyclerView recyclerViewListing = d.findViewById(R.id.lista_promocija);
            recyclerViewListing.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            ListingAdapter listingAdapter = new ListingAdapter(listings, getActivity(), (listing, buttons, index) -> {
                this.listing = listing;

                sendRequestButton.setBackground(getActivity().getDrawable(R.drawable.black_btn_normal));
                sendRequestButton.setClickable(true);

                // Only the tapped button is marked. Example: with three buttons and index 1,
                // button 1 shows "Izabrano" on blue, and buttons 0 and 2 show "Izaberi" on black.
                for (int i = 0; i < buttons.size(); i++) {
                    if (i == index) {
                        buttons.get(i).izaberi_btn.setText("Izabrano");
                        buttons.get(i).izaberi_btn.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                    } else {
                        buttons.get(i).izaberi_btn.setText("Izaberi");
                        buttons.get(i).izaberi_btn.setBackground(getActivity().getDrawable(R.drawable.black_btn_normal));
                    }
                }
            });
            recyclerViewListing.setAdapter(listingAdapter);

            sendRequestButton.setOnClickListener(view -> {
                // promocijaOglasaSuccess changes the text to the zatvori string and clicks the
                // button, so that click lands in the dismiss branch.
                if (!sendRequestButton.getText().toString().equalsIgnoreCase(getString(R.string.zatvori))) {
                    PromoRequest promoRequest = new PromoRequest();
                    promoRequest.setUserId(String.valueOf(StorageManager.getInstance().getUserData().getUserId()));
                    promoRequest.setToken(StorageManager.getInstance().getToken());
                    promoRequest.setAdId(String.valueOf(model.getId()));
                    promoRequest.setListing(listing.getId());

                    mojiOglasiFragmentPresenter.promocijaOglasa(promoRequest);
                } else
                    d.dismiss();
            });

            ToView.setOnClickListener(view -> {
                d.dismiss();
            });


            // The pay button lives inside successLayout. It does nothing unless an activity exists
            // and the user has at least one phone; the first phone is used.
            Button payButton = successLayout.findViewById(R.id.pay);
            payButton.setOnClickListener(view -> {
                User user = StorageManager.getInstance().getUserData();
                if (getActivity() != null && user.getPhones() != null && !user.getPhones().isEmpty()) {

                    List<String> extraValues = new ArrayList<>();
                    extraValues.add("phone_" + user.getPhones().get(0).getPhone());
                    extraValues.add("packageName_" + listing.getName());
                    extraValues.add("adCode_" + oglasZaPromociju.getCode());
                    // The reference string is the current milliseconds followed by the package
                    // name. For example, 123456 and a package named "Basic" give "123456Basic".
                    CreateLinkRequest createLinkRequest = new CreateLinkRequest(listing.getPrice(), System.currentTimeMillis() + listing.getName(), extraValues);
                    TransferController.createLink(createLinkRequest, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object object) {
                            // The response's toString result is opened as the web view address,
                            // then the dialog is closed.
                            FragmentSetter.getInstance(getActivity()).setWebViewFragment(object.toString());
                            d.dismiss();
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            });

            d.show();
        } catch (Exception ex) {
            LogUtil.getInstance(getActivity()).printException(ex);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dialogPromocije", ex);
        }
    }

    private Button screenshotButton;
    private View screenshotView;

    /**
     * Hides both buttons so they are left out of the capture, captures the whole window, then
     * shows them again and greys out the screenshot button. The PNG goes under Pictures in
     * external storage, using the promoted ad's code in the file name.
     */
    private void screenshotAndSave(View rootView, Button screenshotButton) {

        sendRequestButton.setVisibility(View.GONE);
        screenshotButton.setVisibility(View.GONE);

        Bitmap bitmap = takeScreenshot(rootView.getRootView());

        sendRequestButton.setVisibility(View.VISIBLE);
        screenshotButton.setVisibility(View.VISIBLE);
        screenshotButton.setClickable(false);
        screenshotButton.setBackground(getActivity().getDrawable(R.drawable.gray_btn_normal));


        String screenshotName = "Uplata-" + oglasZaPromociju.getCode();

        File file, directory, albumDirectory;

        String albumRelativePath = File.separator + "Pictures" + File.separator + "Syviria";
        String albumFullPath = Environment.getExternalStorageDirectory().toString() + albumRelativePath;

        file = new File(Environment.getExternalStorageDirectory().toString());
        directory = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures");
        albumDirectory = new File(albumFullPath);
        String fullName = Environment.getExternalStorageDirectory().toString() + albumRelativePath + File.separator + screenshotName + ".png";

        // Creates each missing level of the path, from the storage root through Pictures to the
        // album folder.
        if (!file.exists()) {
            file.mkdirs();
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }

        if (!albumDirectory.exists()) {
            albumDirectory.mkdirs();
        }

        File checkScreenshotName = new File(fullName);
        // Finds the first free numeric suffix. Example: if "Uplata-C.png" and "Uplata-C-1.png"
        // exist, index 1 is taken, index 2 is free, and the file is saved as "Uplata-C-2.png".
        if (checkScreenshotName.exists()) {
            int index = 1;
            boolean freeIndexFound = false;
            do {
                File checkForFile = new File(Environment.getExternalStorageDirectory().toString() + albumRelativePath + File.separator + screenshotName + "-" + index + ".png");
                if (!checkForFile.exists()) {
                    freeIndexFound = true;
                } else {
                    index++;
                }
            } while (!freeIndexFound);

            FileManager.savePNGImage(Environment.getExternalStorageDirectory().toString() + albumRelativePath, screenshotName + "-" + index + ".png", bitmap);
            fullName = Environment.getExternalStorageDirectory().toString() + albumRelativePath + File.separator + screenshotName + "-" + index + ".png";
        } else {
            FileManager.savePNGImage(Environment.getExternalStorageDirectory().toString() + albumRelativePath, screenshotName + ".png", bitmap);
            fullName = Environment.getExternalStorageDirectory().toString() + albumRelativePath + File.separator + screenshotName + ".png";
        }

        // Recycled only after the save, since the bitmap must not be used once it has been
        // recycled.
        bitmap.recycle();

        ToastManager.showToast(getString(R.string.sacuvan_screenshot));

        // Passing a null MIME type lets the media scanner infer the type from the ".png"
        // extension, so the saved file shows up in media listings.
        MediaScannerConnection.scanFile(getActivity(),
                new String[]{fullName},
                new String[]{null},
                (path, uri) -> {
                });

    }

    /**
     * Enables and builds the view's drawing cache, creates a bitmap from it, then switches the
     * cache off again.
     */
    private Bitmap takeScreenshot(View rootView) {
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Returns the recorded item only when the list and adapter exist, the position is in range,
     * and the very same object is still at that position. Example: after a refresh, position 3
     * holds a new object, so the result is null and the late response is ignored.
     */
    private OglasPaidFree pendingItemAt(int position) {
        OglasPaidFree item = pendingItems.get(position);
        if (item == null || mergedLists == null || position >= mergedLists.size()
                || mergedLists.get(position) != item || mojiOglasiFragmentListAdapter == null)
            return null;
        return item;
    }

    /**
     * Changes the item in place at the position the click gave, only while that same item is
     * still at that position in the current list.
     */
    @Override
    public void obnoviOglasSuccess(int position) {

        OglasPaidFree oglasPaidFree = pendingItemAt(position);
        if (oglasPaidFree == null)
            return;
        // Stamps the current time as the ad's refresh time, so the row reflects the refresh
        // without a reload.
        oglasPaidFree.setRefreshed(Utils.getNow());
        mergedLists.set(position, oglasPaidFree);

        mojiOglasiFragmentListAdapter.notifyData(mergedLists);
    }

    @Override
    public void obnoviOglasFailure() {

    }

    @Override
    public void ukljuciAutoObnovuOglasaSuccess(int position) {

        OglasPaidFree oglasPaidFree = pendingItemAt(position);
        if (oglasPaidFree == null)
            return;
        oglasPaidFree.setAutoRefresh(true);

        // The refresh time is reset only when there is none or the DateUtil check returns zero or
        // less. Otherwise the existing time is kept.
        if (oglasPaidFree.getRefreshed() == null || DateUtil.proveriKolikoSatiJeOstaloDoObnoveOglasa(oglasPaidFree.getRefreshed()) <= 0) {
            oglasPaidFree.setRefreshed(Utils.getNow());
        }

        mergedLists.set(position, oglasPaidFree);

        mojiOglasiFragmentListAdapter.notifyData(mergedLists);
    }

    @Override
    public void ukljuciAutoObnovuOglasaFailure() {

    }

    @Override
    public void iskljuciAutoObnovuOglasaSuccess(int position) {
        OglasPaidFree oglasPaidFree = pendingItemAt(position);
        if (oglasPaidFree == null)
            return;
        oglasPaidFree.setAutoRefresh(false);
        // Turning auto-refresh off also stamps the current time as the ad's refresh time.
        oglasPaidFree.setRefreshed(Utils.getNow());
        mergedLists.set(position, oglasPaidFree);

        mojiOglasiFragmentListAdapter.notifyData(mergedLists);
    }

    @Override
    public void iskljuciAutoObnovuOglasaFailure() {

    }

    @Override
    public void pauzirajOglasSuccess(int position) {

        OglasPaidFree oglasPaidFree = pendingItemAt(position);
        if (oglasPaidFree == null)
            return;
        // Flips Paused to Published and any other status to Paused, mirroring the toggle that
        // onPauziraj requested.
        if (oglasPaidFree.getStatus().equalsIgnoreCase("Paused"))
            oglasPaidFree.setStatus("Published");
        else
            oglasPaidFree.setStatus("Paused");
        mergedLists.set(position, oglasPaidFree);

        mojiOglasiFragmentListAdapter.notifyData(mergedLists);
    }

    @Override
    public void pauzirajOglasFailure() {

    }

    @Override
    public void postaviKaoProdatoSuccess(int position) {
        OglasPaidFree oglasPaidFree = pendingItemAt(position);
        if (oglasPaidFree == null)
            return;

        // Flips Sold back to Published and any other status to Sold.
        if (oglasPaidFree.getStatus().equalsIgnoreCase("Sold"))
            oglasPaidFree.setStatus("Published");
        else
            oglasPaidFree.setStatus("Sold");

        mergedLists.set(position, oglasPaidFree);

        mojiOglasiFragmentListAdapter.notifyData(mergedLists);
    }

    @Override
    public void postaviKaoProdatoFailure() {
    }

    @Override
    public void ucitajDetaljeOglasaZaPregledSuccess(OglasDetaljiPregledResponse oglasDetaljiPregledResponse, boolean isEdit) {

        // Does nothing unless the response carries ad details. isEdit chooses between the
        // read-only view and the editor.
        if (oglasDetaljiPregledResponse != null && oglasDetaljiPregledResponse.getAdPRegled() != null) {
            if (!isEdit) {
                FragmentSetter.getInstance(getActivity()).addPregledOglasaFragment(this, oglasDetaljiPregledResponse);
            } else {
                LinkedList<MediaSlike> mediaSlikes = new LinkedList<>();
                if (oglasDetaljiPregledResponse.getAdPRegled() != null) {
                    // Media entries whose MediaSlike construction throws are skipped. The rest are
                    // sorted by MediaSlike's own ordering before being handed to the editor
                    // together with the category seo.
                    for (Medium medium : oglasDetaljiPregledResponse.getAdPRegled().getMedia()) {
                        try {
                            mediaSlikes.add(new MediaSlike(medium));
                        } catch (Exception e) {
                            System.out.println("MojiOglasi - ucitajDetaljeOglasaZaPregledSuccess");
                        }
                    }
                    Collections.sort(mediaSlikes);
                }
                FragmentSetter.getInstance(getActivity()).addDodajNoviOglasFragment(this, oglasDetaljiPregledResponse.getAdPRegled().getCategory().getSeo(), oglasDetaljiPregledResponse.getAdPRegled(), mediaSlikes);
            }
        }
    }

    @Override
    public void ucitajDetaljeOglasaZaPregledFailure() {
    }

    @Override
    public void promocijaOglasaSuccess() {
        // Runs only when the dialog has set both the promoted ad and a package.
        if (oglasZaPromociju != null && listing != null) {
            // Relabels the send button and clicks it, so the click takes the dismiss branch of the
            // dialog's send listener.
            sendRequestButton.setText(getString(R.string.zatvori));
            sendRequestButton.performClick();

            // The popup receives a new item that carries only the ad code, along with the package
            // and the user's first phone, or null when there is none.
            OglasPaidFree oglasPaidFree = new OglasPaidFree();
            oglasPaidFree.setCode(oglasZaPromociju.getCode());

            User user = StorageManager.getInstance().getUserData();
            PopupManager.promoSuccessPopup(oglasPaidFree, listing, user != null && user.getPhones() != null && !user.getPhones().isEmpty() ? user.getPhones().get(0).getPhone() : null, getActivity(), () -> {
            });
        }
    }

    @Override
    public void promocijaOglasaFailure(Integer errorCode) {
        // -1 and -2 have their own messages; any other code, or none, gets the generic one.
        ToastManager.showToast(getString(errorCode != null && errorCode == -1 ? R.string.promo_status_1 : errorCode != null && errorCode == -2 ? R.string.promo_status_2 : R.string.nije_moguce_izvrsiti_operaciju));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Request code 178 saves the screenshot if granted. For code 187, a grant then checks
            // write-storage permission: if it is missing, it is requested under code 178; if
            // present, the screenshot is saved at once. A denial for either code shows a toast.
            // Exceptions are only logged.
            if (requestCode == 178) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenshotAndSave(screenshotView, screenshotButton);
                } else {
                    ToastManager.showToast("Potrebno je odobriti sačuvanje screenshot-a.");
                }
            } else if (requestCode == 187) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 178);
                    } else {
                        screenshotAndSave(screenshotView, screenshotButton);
                    }
                } else {
                    ToastManager.showToast("Potrebno je odobriti sačuvanje screenshot-a.");
                }
            }
        } catch (Exception ex) {
            LogUtil.printExceptions(ex);
        }
    }

    private void testAddedAdForPromo() {
        // A local copy is kept because the static field can be cleared, for example by
        // onDestroyView, before the asynchronous callbacks run.
        final Ad addedAd = isAddedEditedAdLocal;
        DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest = new DodajUFavoriteOglasRequest();
        dodajUFavoriteOglasRequest.setSeo(isAddedEditedAdLocal.getSeo());
        OglasiController.getInstance().ucitajDetaljeOglasa(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                OglasDetaljiPregledResponse oglasDetaljiPregledResponse = (OglasDetaljiPregledResponse) object;
                Ad ad = oglasDetaljiPregledResponse.getAdPRegled();
                // The package list is fetched only when the reloaded ad has a listing status.
                if (ad != null && ad.getListingStatus() != null) {
                    OglasiController.getInstance().listaListinga(new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object object1) {
                            ListingResponse listingResponse = (ListingResponse) object1;
                            // If several packages match the ad's listing id, the last match is
                            // kept in the field.
                            for (Listing listing : listingResponse.getListings()) {
                                if (ad.getListing() == listing.getId())
                                    MojiOglasiFragment.this.listing = listing;
                            }
                            if (MojiOglasiFragment.this.listing != null) {
                                OglasPaidFree oglasPaidFree = new OglasPaidFree();
                                oglasPaidFree.setCode(addedAd.getCode());
                                User user = StorageManager.getInstance().getUserData();
                                // Here listing refers to the field set above, since the loop
                                // variable is out of scope, so the popup shows the package that
                                // matched the ad.
                                PopupManager.promoSuccessPopup(oglasPaidFree, listing, user != null && user.getPhones() != null && !user.getPhones().isEmpty() ? user.getPhones().get(0).getPhone() : null, getActivity(), () -> {

                                });
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }

            @Override
            public void onError() {
            }
        });
    }

}
