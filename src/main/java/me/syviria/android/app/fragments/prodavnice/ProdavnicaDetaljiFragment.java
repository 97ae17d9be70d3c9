/*
 * Shows the profile of a seller or plain user. The top header holds name, article count, phones,
 * logo, Pro badge and brand logos. Below it are a two-column grid of the user's ads and tabs for
 * locations and information. onCreateView reads a User or a username from the arguments and
 * fetches full details through ProdavniceFragmentPresenter, and each response rebuilds parts of
 * the screen from the shared korisnikObj. Ads arrive in ucitajListuOglasaSuccess, which keeps a
 * user header row and a "FILTER" row ahead of paid and then free ads; updateUserView refreshes
 * that header. setLayout wires the grid, paging and tab buttons, and setTab switches the visible
 * panel.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.constants.Changable;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaImageAdapterPager;
import me.syviria.android.app.fragments.pregledOglasa.views.ViewPagerWrapper;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserAddress;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserLogo;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.prodavnice.Category;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.SyviriaViewPagerAdapter;

/**
 * Fragment acting as the View side of ProdavniceFragmentPresenter. The presenter reports ad lists,
 * progress and lookups back through the overridden interface methods.
 */
public class ProdavnicaDetaljiFragment extends Fragment implements ProdavniceFragmentPresenter.View {
    /**
     * Tag passed to LogUtil when a favorites call throws.
     */
    public static final String TAG = ProdavnicaDetaljiFragment.class.getSimpleName();
    /**
     * Tab ids for setTab. TAB_OGLASI is also what setTab falls back to for any value it does not
     * list.
     */
    private static final int TAB_OGLASI = 1;
    private static final int TAB_LOKACIJE = 2;
    private static final int TAB_INFORMACIJE = 3;
    private static final int TAB_TELEFON = 4;
    /**
     * Static, so every instance of this fragment shares one value. setTab overwrites it on each
     * tab change.
     */
    private static int TAB_CURRENT = TAB_OGLASI;
    private static final String KORISNIK_KEY = "korisnik_key";

    /**
     * Created in onCreateView with a loading dialog that the ad list callbacks dismiss. It is also
     * handed to the presenter when an ad is opened.
     */
    private ProgressBarManager progressBarManager;
    /**
     * User being shown, taken from the arguments or replaced by a details response. Almost every
     * setter dereferences it, so they may only run once it is non-null.
     */
    private User korisnikObj;
    /**
     * Filter sent with every ad list request; it may be null. onTextFilter replaces it with a new
     * request that holds only the full-text search.
     */
    private DinamickiFilterRequest pretraga;
    private ProdavniceFragmentPresenter prodavniceFragmentPresenter;
    /**
     * Created lazily by createAdapter on the first data and set back to null in onDestroyView.
     * While it is null, the span lookup gives every cell one column.
     */
    ProdavniceDetaljiAdapter detailsAdapter;
    /**
     * Pages more ads as the grid scrolls toward its end; attached in setLayout.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private GridLayoutManager gridLayoutManager;
    /**
     * Obtained in onCreateView. setLokacije, setInfoView and the brand rows in setUserView inflate
     * with it, so it must be set before they run.
     */
    private LayoutInflater layoutInflater;

    @BindView(R.id.lista_oglasa)
    RecyclerView rvListaOglasa;
    @BindView(R.id.tvNazad)
    TextView tvNazad;
    @BindView(R.id.tvPretraziProdavnicu)
    TextView tvPretraziProdavnicu;
    @BindView(R.id.tabsLL)
    LinearLayout tabsLL;
    @BindView(R.id.ponudaTabButton)
    LinearLayout ponudaTabButton;
    @BindView(R.id.ponudaTab)
    LinearLayout ponudaTab;
    @BindView(R.id.lokacijeTabButton)
    LinearLayout lokacijeTabButton;
    @BindView(R.id.lokacijeTab)
    LinearLayout lokacijeTab;
    @BindView(R.id.informacijeTabButton)
    LinearLayout informacijeTabButton;
    @BindView(R.id.informacijeTab)
    LinearLayout informacijeTab;
    @BindView(R.id.userLayoutTop)
    LinearLayout userLayoutTop;
    @BindView(R.id.ivProdavnicaLogoItem)
    ImageView ivLogoKorisnika;
    @BindView(R.id.tvImeProdavnice)
    TextView tvImeProdavnice;
    @BindView(R.id.tvBrojArtikala)
    TextView tvBrojArtikala;
    @BindView(R.id.tvProOznaka)
    TextView tvProOznaka;
    /**
     * Holds one horizontal row per group of brand logos, filled by setUserView.
     */
    @BindView(R.id.brands)
    LinearLayout brands;
    @BindView(R.id.slike_pager)
    ViewPagerWrapper slike_pager;
    private PregledOglasaImageAdapterPager adapterPager;
    @BindView(R.id.broj_slika)
    TextView broj_slika;
    @BindView(R.id.slikeRL)
    RelativeLayout slikeRL;
    /**
     * Header phone list, rebuilt by setUserView on each call.
     */
    @BindView(R.id.brojevi_tel_linear)
    LinearLayout brojevi_tel_linear;
    /**
     * Phone rows of the information tab, rebuilt by setInfoView.
     */
    @BindView(R.id.informationContactData)
    LinearLayout informationContactData;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.pozoviTabButton)
    LinearLayout pozoviTabButton;
    @BindView(R.id.header)
    RelativeLayout header;
    /**
     * Panel of tappable numbers that TAB_TELEFON toggles and every other tab hides.
     */
    @BindView(R.id.pozovite_tel_container_lin)
    LinearLayout pozovite_tel_container_lin;

    // view holder
    class ContactViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.adressRL)
        RelativeLayout adressRL;
        @BindView(R.id.adresa)
        TextView adresa;
        @BindView(R.id.gotoMap)
        ImageView gotoMap;
        @BindView(R.id.kontakt)
        LinearLayout kontakt;
        @BindView(R.id.kontaktVreme)
        LinearLayout kontaktVreme;
        @BindView(R.id.pon)
        TextView pon;
        @BindView(R.id.sub)
        TextView sub;
        @BindView(R.id.ned)
        TextView ned;

        /**
         * A binding failure is logged, not thrown, so the fields stay null. setLokacije then fails
         * on that address inside its own per-address try and skips it.
         */
        public ContactViewHolder(View itemView) {
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }
        }

    }

    private Map<Integer, SyviriaViewPagerAdapter.SetUpView> views = new HashMap<>();

    private int page = 2;
    /**
     * Cleared at view creation, after each successful ad load and in clearAdapterData.
     */
    private boolean isLoadingMore = false;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Data
     * arrives only through the argument bundles set by newInstance.
     */
    public ProdavnicaDetaljiFragment() {
    }

    /**
     * Carries only the username, so onCreateView must load the whole user by name before anything
     * is shown.
     */
    public static ProdavnicaDetaljiFragment newInstance(String username) {
        ProdavnicaDetaljiFragment fragment = new ProdavnicaDetaljiFragment();
        Bundle argumentBundle = new Bundle();
        argumentBundle.putString("username", username);
        fragment.setArguments(argumentBundle);

        return fragment;
    }

    /**
     * Carries a serialized User plus the filter that the first and later ad requests use.
     */
    public static ProdavnicaDetaljiFragment newInstance(User korisnik, DinamickiFilterRequest pretraga) {
        ProdavnicaDetaljiFragment fragment = new ProdavnicaDetaljiFragment();
        Bundle argumentBundle = new Bundle();
        argumentBundle.putSerializable("korisnik", korisnik);
        argumentBundle.putSerializable("dinamickiFilterRequest", pretraga);
        fragment.setArguments(argumentBundle);

        return fragment;
    }

    /**
     * Without a filter, pretraga stays null and the ad requests send null.
     */
    public static ProdavnicaDetaljiFragment newInstance(User korisnik) {
        ProdavnicaDetaljiFragment fragment = new ProdavnicaDetaljiFragment();
        Bundle argumentBundle = new Bundle();
        argumentBundle.putSerializable("korisnik", korisnik);
        fragment.setArguments(argumentBundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, as a fragment must. ButterKnife then fills every @BindView
        // field, which later code depends on.
        View view = inflater.inflate(R.layout.fragment_prodavnica_detalji, container, false);
        ButterKnife.bind(this, view);

        this.progressBarManager = new ProgressBarManager(getActivity());
        // The dialog appears at once; ucitajListuOglasaSuccess or ucitajListuOglasaFailure closes
        // it.
        progressBarManager.displayProgressDialogMessage("Učitavanje oglasa");
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reset on each view creation because the fragment instance can outlive its view.
        page = 2;
        isLoadingMore = false;
        prodavniceFragmentPresenter = new ProdavniceFragmentPresenter(this);
        prodavniceFragmentPresenter.setLayoutData();

        // getSerializable returns null for an absent key. A failed cast or lookup is logged and
        // leaves the field null.
        try {
            korisnikObj = (User) getArguments().getSerializable("korisnik");
        } catch (Exception e) {
            korisnikObj = null;
            LogUtil.printExceptions(e);
        }

        try {
            pretraga = (DinamickiFilterRequest) getArguments().getSerializable("dinamickiFilterRequest");
        } catch (Exception e) {
            pretraga = null;
            LogUtil.printExceptions(e);
        }

        String username = null;

        username = getArguments().getString("username");

        // Without a username or a user there is nothing to load, and the screen stays empty.
        if (username == null && korisnikObj == null) return view;
        // A User was passed. The header is shown right away, and ads are requested only for a
        // positive id. Users whose type seo is "korisnik" get no tab bar.
        if (username == null) {
            if (korisnikObj.getId() != null && korisnikObj.getId() > 0) {
                setUserView();
                // Requests page 1 with 20 items and a trailing true. onTextFilter also passes
                // true, while onLoadMore passes false with page + 1.
                prodavniceFragmentPresenter.ucitajListuOglasaKorisnika(pretraga, korisnikObj.getId(), 20, 1, "dateDesc", "Published", "all", true);
                if (korisnikObj.getType() != null && korisnikObj.getType() != null && "korisnik".equalsIgnoreCase(korisnikObj.getType().getSeo())) {
                    tabsLL.setVisibility(View.GONE);
                } else {
                    tabsLL.setVisibility(View.VISIBLE);
                }
                // The passed user has no ad categories, which the article count and category
                // search read. Its details are fetched by username, the categories are copied in,
                // and the header, gallery, locations and list header are redrawn.
                if (korisnikObj.getAdsCategories() == null) {
                    KorisnickiPodaciRequest korisnickiPodaciRequest = new KorisnickiPodaciRequest();
                    korisnickiPodaciRequest.setUsername(korisnikObj.getUsername());
                    prodavniceFragmentPresenter.ucitajDetaljeKorisnika(korisnickiPodaciRequest, (object) -> {
                        KorisnickiPodaciResponse korisnikResponse = (KorisnickiPodaciResponse) object;
                        korisnikObj.setAdsCategories(korisnikResponse.getUser().getAdsCategories());
                        if ("korisnik".equalsIgnoreCase(korisnikObj.getType().getSeo())) {
                            tabsLL.setVisibility(View.GONE);
                        } else {
                            tabsLL.setVisibility(View.VISIBLE);
                        }
                        setUserView();
                        setupImages();
                        setLokacije();
                        updateUserView();
                    });
                }
            }
            // Runs even without a valid id, so the adapter exists with a user header row before
            // any ads arrive.
            updateUserView();
            KorisnickiPodaciRequest korisnickiPodaciRequest = new KorisnickiPodaciRequest();
            korisnickiPodaciRequest.setUsername(korisnikObj.getUsername());
            // A second details request copies only addresses, media and description into the
            // existing object. Those feed the location and information tabs, which are rebuilt
            // afterwards.
            prodavniceFragmentPresenter.ucitajDetaljeKorisnika(korisnickiPodaciRequest, (object) -> {
                if (korisnikObj == null) {
                    korisnikObj = ((KorisnickiPodaciResponse) object).getUser();
                    setUserView();
                }
                korisnikObj.setUserAddresses(((KorisnickiPodaciResponse) object).getUser().getUserAddresses());
                korisnikObj.setMedia(((KorisnickiPodaciResponse) object).getUser().getMedia());
                korisnikObj.setDescription(((KorisnickiPodaciResponse) object).getUser().getDescription());
                if ("korisnik".equalsIgnoreCase(korisnikObj.getType().getSeo())) {
                    tabsLL.setVisibility(View.GONE);
                } else {
                    tabsLL.setVisibility(View.VISIBLE);
                }

                setInfoView();
                setLokacije();
                updateUserView();

            });
        } else {
            KorisnickiPodaciRequest korisnickiPodaciRequest = new KorisnickiPodaciRequest();
            korisnickiPodaciRequest.setUsername(username);
            prodavniceFragmentPresenter.ucitajDetaljeKorisnika(korisnickiPodaciRequest, (object) -> {
                korisnikObj = ((KorisnickiPodaciResponse) object).getUser();
                setUserView();
                setupImages();
                setLokacije();
                setInfoView();
                updateUserView();
                if (korisnikObj.getId() != null && korisnikObj.getId() > 0) {
                    setUserView();
                    prodavniceFragmentPresenter.ucitajListuOglasaKorisnika(pretraga, korisnikObj.getId(), 20, 1, "dateDesc", "Published", "all", true);
                    if (korisnikObj.getType() != null && korisnikObj.getType() != null && "korisnik".equalsIgnoreCase(korisnikObj.getType().getSeo())) {
                        tabsLL.setVisibility(View.GONE);
                    } else {
                        tabsLL.setVisibility(View.VISIBLE);
                    }
                    // Same category fetch as in the User branch, followed by a full redraw,
                    // including the information tab.
                    if (korisnikObj.getAdsCategories() == null) {
                        KorisnickiPodaciRequest korisnickiPodaciRequest1 = new KorisnickiPodaciRequest();
                        korisnickiPodaciRequest1.setUsername(korisnikObj.getUsername());
                        prodavniceFragmentPresenter.ucitajDetaljeKorisnika(korisnickiPodaciRequest1, (object1) -> {
                            KorisnickiPodaciResponse korisnikResponse = (KorisnickiPodaciResponse) object1;
                            korisnikObj.setAdsCategories(korisnikResponse.getUser().getAdsCategories());
                            if ("korisnik".equalsIgnoreCase(korisnikObj.getType().getSeo())) {
                                tabsLL.setVisibility(View.GONE);
                            } else {
                                tabsLL.setVisibility(View.VISIBLE);
                            }
                            setUserView();
                            setupImages();
                            setLokacije();
                            setInfoView();
                            updateUserView();
                        });
                    }
                }
        });
        }

        return view;
    }

    /**
     * Dropping the adapter makes the next successful load or updateUserView create a new one for
     * the new view's RecyclerView.
     */
    private void clearAdapterData() {
        isLoadingMore = false;
        if (detailsAdapter != null) {
            detailsAdapter = null;
        }
    }

    /**
     * The adapter belongs to the destroyed view, so it is released along with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearAdapterData();
    }

    /**
     * Builds a full-width, content-height RecyclerView and stores it in rvListaOglasa in place of
     * the bound one.
     */
    private View getAdsView() {
        rvListaOglasa = new RecyclerView(getActivity());
        rvListaOglasa.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        return rvListaOglasa;
    }

    /**
     * Sets up the ad grid, the back and search buttons, endless paging and the tab buttons. It
     * then shows the gallery and locations, if known, and opens the ads tab. korisnikObj may still
     * be null here; the media check guards that case.
     */
    @Override
    public void setLayout() {

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvListaOglasa.setLayoutManager(gridLayoutManager);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (detailsAdapter == null) {
                    return 1;
                }
                // A view type of 0 takes one of the two columns, so those cells sit two per row.
                // Any other type, such as a full-width row, spans both columns.
                int spanCount = detailsAdapter.getItemViewType(position);

                return spanCount != 0 ? 2 : 1;
            }
        });

        // Empties the locations tab so setLokacije can refill it without duplicates.
        lokacijeTab.removeAllViews();

        tvNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Opens category search with the current filter's category seo, or null without a filter,
        // and with the user's name and object.
        tvPretraziProdavnicu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Integer> catIds = new ArrayList<>();
                if (korisnikObj.getAdsCategories() != null) {
                    for (Category item: korisnikObj.getAdsCategories().getCategories()) {
                        catIds.add(item.getId());
                    }

                }
                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment(pretraga == null ? null : pretraga.getCategorySeo(), korisnikObj.getName(), korisnikObj);
            }
        });

        scrollListener =
                new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // Sends the listener's page + 1 with 20 items and a false flag, so
                        // ucitajListuOglasaSuccess appends to the existing list instead of
                        // replacing it.
                        prodavniceFragmentPresenter.ucitajListuOglasaKorisnika(pretraga, korisnikObj.getUserId(), 20, page + 1, "dateDesc", "Published", "all", false);
                    }

                    @Override
                    public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) {

                    }
                };

        rvListaOglasa.addOnScrollListener(scrollListener);


        // Each tab button only calls setTab. TAB_TELEFON toggles the call panel rather than
        // switching tabs.
        ponudaTabButton.setOnClickListener((v)->{
            setTab(TAB_OGLASI);
        });
        lokacijeTabButton.setOnClickListener((v)->{
            setTab(TAB_LOKACIJE);
        });
        informacijeTabButton.setOnClickListener((v)->{
            setTab(TAB_INFORMACIJE);
        });
        pozoviTabButton.setOnClickListener((v)->{
            setTab(TAB_TELEFON);
        });
        // The gallery is built only when media exist; otherwise its area is hidden.
        if (korisnikObj != null && korisnikObj.getMedia() != null && !korisnikObj.getMedia().isEmpty()) {
            setupImages();
        } else {
            slikeRL.setVisibility(View.GONE);
        }
        setLokacije();

        // Starts on the ads tab, which also hides the call panel and userLayoutTop.
        setTab(TAB_OGLASI);

    }

    /**
     * Sums the count of every ad category. For example, counts 3 and 5 give 8. It returns 0 when
     * categories are missing or their total count is not positive.
     */
    private int brojaArtikala(User user) {
        int brojArtikala = 0;
        if (user.getAdsCategories() != null && user.getAdsCategories().getCount() > 0) {
            for (int j = 0; j < user.getAdsCategories().getCategories().size(); j++) {
                brojArtikala += user.getAdsCategories().getCategories().get(j).getCount();
            }

        }
        return brojArtikala;
    }

    /**
     * Called only while detailsAdapter is null, from ucitajListuOglasaSuccess or updateUserView.
     * The adapter keeps the given list, and both of those callers later change that same list in
     * place.
     */
    public void createAdapter(List<ObjectItem> oglasiForAdapter) {
        detailsAdapter = new ProdavniceDetaljiAdapter(oglasiForAdapter, getActivity(), new ProdavniceDetaljiAdapter.onClickItemListener() {
            @Override
            public void onItemClick(OglasPaidFree item) {
                // Changable.blockAdOpening is a global latch: a click sets it, and only the timer
                // below clears it. After one click, further taps on any ad are ignored for 25000
                // ms. The timer runs on its own thread.
                if (Changable.blockAdOpening) {
                    return;
                }
                DodajUFavoriteOglasRequest object = new DodajUFavoriteOglasRequest();

                // User id and token are added only when stored user data exists; the ad itself is
                // identified by its seo.
                if (StorageManager.getInstance().getUserData() != null) {
                    object.setUserId(StorageManager.getInstance().getUserData().getId());
                    object.setToken(StorageManager.getInstance().getToken());
                }

                object.setSeo(item.getSeo());


                Changable.blockAdOpening = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Changable.blockAdOpening = false;
                    }
                }, 25000);
                prodavniceFragmentPresenter.ucitajDetaljeOglasaZaPregled(ProdavnicaDetaljiFragment.this, object, getActivity(), progressBarManager);

            }

            // Builds a fresh filter, so any earlier category filter is dropped. Empty or null text
            // clears the search. A one- or two-character text shows a toast and sends no request.
            // Longer text reloads page 1 with the clear flag set.
            @Override
            public void onTextFilter(String text) {
                pretraga = new DinamickiFilterRequest();
                if (text != null && !text.isEmpty()) {
                    if (text.length() < 3) {
                        ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
                        return;
                    }
                    pretraga.setFullText(text);
                } else {
                    pretraga.setFullText(null);
                }
                prodavniceFragmentPresenter.ucitajListuOglasaKorisnika(pretraga, korisnikObj.getId(), 20, 1, "dateDesc", "Published", "all", true);
            }

            @Override
            public void onSpecificationFilter() {
                List<Integer> catIds = new ArrayList<>();
                if (korisnikObj.getAdsCategories() != null) {
                    for (Category item: korisnikObj.getAdsCategories().getCategories()) {
                        catIds.add(item.getId());
                    }

                }

                FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment(pretraga == null ? null : pretraga.getCategorySeo(), korisnikObj.getName(), korisnikObj);
            }

            // Logged-in users send user id, token and ad id; anyone else gets the login popup
            // instead.
            @Override
            public void onAddToFavorites(OglasPaidFree item) {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    DodajUFavoriteOglasRequest object = new DodajUFavoriteOglasRequest();

                    object.setUserId(StorageManager.getInstance().getUserData().getId());
                    object.setToken(StorageManager.getInstance().getToken());
                    object.setAdId(item.getId());

                    dodajUFavoriteOglas(object);
                } else {
                    PopupManager.userPopup(getActivity());
                }
            }

            @Override
            public void onRemoveFavorites(OglasPaidFree item) {
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    DodajUFavoriteOglasRequest object = new DodajUFavoriteOglasRequest();

                    object.setUserId(StorageManager.getInstance().getUserData().getId());
                    object.setToken(StorageManager.getInstance().getToken());
                    object.setAdId(item.getId());

                    izbaciIzFavoritaOglas(object);
                } else {
                    PopupManager.userPopup(getActivity());
                }
            }
        });

        rvListaOglasa.setAdapter(detailsAdapter);
    }

    /**
     * Sends the add-to-favorites call through OglasiController. When the request's status is 0,
     * the saved ads kept by SplashActivity are refreshed. Errors are ignored, and a thrown
     * exception is logged under TAG.
     */
    public void dodajUFavoriteOglas(DodajUFavoriteOglasRequest request) {
        try {
            OglasiController.getInstance().dodajOglasUFavoriteApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    if (request.getStatus() == 0) {
                        SplashActivity.refreshSavedAds();
                    }
                }

                @Override
                public void onError() {

                }
            });

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dodajUFavoriteOglas", e);
        }
    }

    /**
     * Mirror of dodajUFavoriteOglas for removing an ad, with the same status check and logging.
     */
    public void izbaciIzFavoritaOglas(DodajUFavoriteOglasRequest request) {
        try {
            OglasiController.getInstance().ukloniOglasIzFavoritaApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    if (request.getStatus() == 0) {
                        SplashActivity.refreshSavedAds();
                    }
                }

                @Override
                public void onError() {

                }
            });

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "izbaciIzFavoritaOglas", e);
        }
    }

    /**
     * Category, location, user and service callbacks of the presenter interface do nothing on this
     * screen.
     */
    @Override
    public void ucitajListuKategorijaSuccess(KategorijaResponse kategorijaResponse) {

    }

    @Override
    public void ucitajListuKategorijaFailure() {

    }

    /**
     * Synchronized on the fragment, as updateUserView is, because both edit the adapter's list. A
     * clear, or a missing adapter, starts a new list; otherwise the adapter's own list is appended
     * to. With the clear flag and a known user, the list starts with the user row and the "FILTER"
     * row. Then come paid ads and then free ads. For example, 2 paid and 3 free ads give 7 items.
     */
    @Override
    public void ucitajListuOglasaSuccess(OglasModel data, boolean shouldClearData) {
        synchronized (this) {


            List<ObjectItem> oglasiForAdapter;
            if (shouldClearData || detailsAdapter == null) {
                oglasiForAdapter = new ArrayList<>();
            } else {
                oglasiForAdapter = detailsAdapter.getItems();
            }

            if (shouldClearData && korisnikObj != null) {
                oglasiForAdapter.add(new ObjectItem<User>(korisnikObj));
                oglasiForAdapter.add(new ObjectItem<String>("FILTER"));
            }

            if (data.getPaidAds() != null) for (OglasPaidFree oglas: data.getPaidAds()) {
                oglasiForAdapter.add(new ObjectItem<OglasPaidFree>(oglas));
            }
            if (data.getFreeAds() != null) for (OglasPaidFree oglas: data.getFreeAds()) {
                oglasiForAdapter.add(new ObjectItem<OglasPaidFree>(oglas));
            }

            // A new list goes to a new adapter, or replaces the data on a clear. An appended page
            // goes through notifyData.
            if (detailsAdapter == null) {
                createAdapter(oglasiForAdapter);
            } else {

                if (shouldClearData) {
                    detailsAdapter.setData(oglasiForAdapter);
                } else {
                    detailsAdapter.notifyData(oglasiForAdapter);
                }
            }

            // Closes the dialog opened in onCreateView and allows further paging.
            progressBarManager.dismissProgressDialog();
            isLoadingMore = false;
        }
    }

    /**
     * A failed load only closes the dialog; the current list stays as it is.
     */
    @Override
    public void ucitajListuOglasaFailure() {
        progressBarManager.dismissProgressDialog();
    }

    @Override
    public void otvoriDialogOdabirLoakcije() {

    }

    @Override
    public void popuniSpinerListaDrzava(List<Drzava> listaDrzava) {

    }

    @Override
    public void popuniSpinerListaGradova(List<Region> listaGradova) {

    }

    @Override
    public void popuniSpinerListaLokacija(List<Lokacija> listaLokacija) {

    }

    @Override
    public void popuniAdapterKorisnici(List<User> listaKorisnika, boolean shouldRemoveExistingItems) {

    }

    @Override
    public void popuniSpinerServisTipova(List<ServiceType> listaServisTipova) {

    }

    @Override
    public void popuniSpinerServisa(List<Service> listaServisa) {

    }

    /**
     * Fills the header from korisnikObj. The outer try logs any failure. The inner tries keep a
     * failure in phones, logo or brands from skipping the later parts, and a missing user type
     * skips only the logo part.
     */
    private void setUserView() {
        try {
            tvImeProdavnice.setText(korisnikObj.getName());

            int brojArtikala = 0;
            try {
                // Uses the categories' total count; it falls back to 0 when that count is missing
                // or reading it throws.
                if (korisnikObj.getAdsCategories() != null && korisnikObj.getAdsCategories().getCount() != null) {
                    brojArtikala += korisnikObj.getAdsCategories().getCount();
                }
            } catch (Exception e) {
                brojArtikala = 0;
            }

            tvBrojArtikala.setText(String.valueOf(brojArtikala));

            // The list is emptied first, so repeated calls do not stack rows. Hidden phones are
            // skipped, and the loop stops if the fragment has lost its activity. A '+' is added
            // when missing, so "12345" is formatted as "+12345" with region "ME".
            try {
                if (korisnikObj.getPhones() != null) {
                    brojevi_tel_linear.removeAllViews();
                    for (int i = 0; i < korisnikObj.getPhones().size(); i++) {
                        Phone phone = korisnikObj.getPhones().get(i);

                        if (getActivity() == null) {
                            break;
                        }

                        if (!phone.isVisible()) {
                            continue;
                        }

                        TextView itemTextView = new TextView(getActivity());
                        ViewGroup.LayoutParams layoutParams = itemTextView.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        itemTextView.setLayoutParams(layoutParams);
                        itemTextView.setPadding(0, 0, 0, 5);
                        itemTextView.setGravity(Gravity.CENTER);
                        itemTextView.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ic_tel), null, null, null);
                        itemTextView.setText("  " + PhoneNumberUtils.formatNumber(phone.getPhone().startsWith("+") ? phone.getPhone() : "+" + phone.getPhone(), "ME"));
                        brojevi_tel_linear.addView(itemTextView);
                    }
                }
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
            try {
                if (!"korisnik".equalsIgnoreCase(korisnikObj.getType().getSeo()) && getActivity() != null) {
                    UserLogo logo = korisnikObj.getLogo();
                    if (logo != null) {
                        String imageLink = korisnikObj.getLogo().getFdLogo();
                        if (!imageLink.contains("http://") && !imageLink.contains("https://")) {
                            imageLink = "https://images.classifieds.example/" + imageLink;
                        }
                        Glide.with(getActivity())
                                .load(imageLink)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .apply(RequestOptions.skipMemoryCacheOf(true))
                                .into(ivLogoKorisnika);
                    } else {
                        // Without a logo, the user's media list is sorted in place by id, highest
                        // first. The first item titled "profile-picture" is then the newest one.
                        // If none exists, the image view is left unchanged.
                        if (korisnikObj.getMedia() != null && !korisnikObj.getMedia().isEmpty()) {
                            // newest media (highest id) first
                            Collections.sort(korisnikObj.getMedia(), (o1, o2) -> {
                                if (o1.getId() > o2.getId()) {
                                    return -1;
                                } else if (o1.getId() == o2.getId()) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            });
                            Medium profilna = null;
                            for (Medium item : korisnikObj.getMedia()) {
                                if ("profile-picture".equalsIgnoreCase(item.getTitle())) {
                                    profilna = item;
                                    break;
                                }
                            }
                            if (profilna != null) {
                                String imageLink = profilna.getFd();
                                if (!imageLink.contains("http://") && !imageLink.contains("https://")) {
                                    imageLink = "https://images.classifieds.example/" + imageLink;
                                }

                                Glide.with(getActivity())
                                        .load(imageLink)
                                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                        .apply(RequestOptions.skipMemoryCacheOf(true))
                                        .into(ivLogoKorisnika);
                            }
                        }
                    }
                } else {
                    ivLogoKorisnika.setImageDrawable(getActivity().getDrawable(R.drawable.ic_placeholder_free_korisnik));
                }
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }

            boolean isPro = false;
            boolean isUserBrand = false;
            // Any addon labelled "pro", in any case, shows the badge and turns the header yellow.
            // Without one, the bordered background is restored. A "userBrand" addon enables the
            // brand rows below.
            if (korisnikObj.getActiveAddons() == null || korisnikObj.getActiveAddons().isEmpty()) {
                tvProOznaka.setVisibility(View.GONE);
                header.setBackground(getActivity().getDrawable(R.drawable.edit_text_border));
            } else {
                for (Addon addon : korisnikObj.getActiveAddons()) {
                    if (addon.getAction().getLabel().equalsIgnoreCase("pro")) {
                        tvProOznaka.setVisibility(View.VISIBLE);
                        header.setBackgroundColor(Color.parseColor("#ffe842"));
                        isPro = true;

                    } else if ("userBrand".equalsIgnoreCase(addon.getAction().getLabel())) {
                        isUserBrand = true;
                    }
                }
                if (!isPro) {
                    tvProOznaka.setVisibility(View.GONE);
                    header.setBackground(getActivity().getDrawable(R.drawable.edit_text_border));
                }
            }

            try {
                brands.removeAllViews();
                // Without the brand addon or brands, the area is hidden and the method returns;
                // brands are the last part it builds.
                if (!isUserBrand || korisnikObj.getBrands() == null || korisnikObj.getBrands().isEmpty()) {
                    brands.setVisibility(View.GONE);
                    return;
                }
                LinearLayout currentLinLayout = null;
                DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                // Brand rows fill 60% of the screen width minus 10dp, with 39dp per logo. At 1080
                // px and density 3: 1080 × 0.6 − 30 = 618 px, and 39 × 3 = 117 px. 618 / 117
                // truncates to 5 logos per row.
                int widthDp = (int) (metrics.widthPixels * .6f - (10 * metrics.density));
                int itemsInOneRow = (int) ((widthDp) / (39 * metrics.density));

                for (int j = 0; j < korisnikObj.getBrands().size(); j++) {
                    if (getActivity() == null) {
                        break;
                    }

                    try {
                        // A new row starts at index 0 and at each multiple of itemsInOneRow. Its
                        // height is 32dp rounded to the nearest pixel, such as 96 px at density 3.
                        if (j == 0 || j % itemsInOneRow == 0) {
                            currentLinLayout = new LinearLayout(getActivity());
                            currentLinLayout.setOrientation(LinearLayout.HORIZONTAL);
                            float heightPixelsFloat = 32 * metrics.density;
                            int heightPixelsInt = (int) (heightPixelsFloat + 0.5f);
                            ViewGroup.LayoutParams llParams = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    heightPixelsInt
                            );
                            currentLinLayout.setLayoutParams(llParams);
                            brands.addView(currentLinLayout);
                        }
                        Brand brand = korisnikObj.getBrands().get(j);
                        ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.zastupnici_brand_item, null);
                        String link = brand.getLogo();
                        // Links without http get the image server prefixed, with any leading '/'
                        // removed so no double slash appears.
                        if (!link.contains("http") && !link.contains("https")) {
                            link = "https://images.classifieds.example/" + (link.startsWith("/") ? link.substring(1) : link);
                        }

                        Glide.with(getActivity()).load(link).thumbnail(0.1F).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)).apply(RequestOptions.skipMemoryCacheOf(true)).fallback(R.drawable.ic_nema_logo).into(imageView);
                        currentLinLayout.addView(imageView);
                        // The view was inflated without a parent, so it gets LinearLayout params
                        // only from addView. The cast and the 10 px side margins must therefore
                        // come after adding it.
                        LinearLayout.LayoutParams sizeParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        sizeParams.setMargins(10, 0, 10, 0);
                        imageView.setLayoutParams(sizeParams);
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }

                }
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                brands.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }


    /**
     * Collects visible media titled "gallery-image" into the pager and hides the area when there
     * are none. Relative links are rewritten on the media objects themselves, so a later call
     * finds them already starting with http and leaves them alone.
     */
    private void setupImages() {
        if (korisnikObj.getMedia() == null || korisnikObj.getMedia().isEmpty()) {
            slikeRL.setVisibility(View.GONE);
            return;
        }
        List<Medium> gallery = new ArrayList<>();
        for (Medium m : korisnikObj.getMedia()) {
            if (!m.getVisible()) {
                continue;
            }


            if ("gallery-image".equalsIgnoreCase(m.getTitle())) {
                if (!m.getFd().startsWith("http")) {
                    m.setFd("https://images.classifieds.example/" + (m.getFd().startsWith("/") ? m.getFd().substring(1) : m.getFd()));
                }
                gallery.add(m);
            }
        }

        if (gallery.isEmpty()) {
            slikeRL.setVisibility(View.GONE);
            return;
        }

        slikeRL.setVisibility(View.VISIBLE);

        adapterPager = new PregledOglasaImageAdapterPager(getActivity(), false, gallery, false, new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                slike_pager.getAdapter();
            }
        });
        // The offscreen limit equals the gallery size, so every page stays alive. Old listeners
        // are removed so repeated calls leave only one counter update. The counter reads
        // "position+1/count", starting at "1/N".
        slike_pager.setAdapter(adapterPager);
        slike_pager.setCurrentItem(0, true);
        slike_pager.setOffscreenPageLimit(gallery.size());
        slike_pager.clearOnPageChangeListeners();
        slike_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                broj_slika.setText((position + 1) + "/" + adapterPager.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        broj_slika.setText("1/" + adapterPager.getCount());
    }

    /**
     * Rebuilds the locations tab with one user_contacts card per address, after emptying it. It
     * returns early without a user or addresses. The per-address try skips only a failing address,
     * for example one without city or country.
     */
    private void setLokacije() {
        try {
            if (korisnikObj == null || korisnikObj.getUserAddresses() == null) {
                return;
            }
            lokacijeTab.removeAllViews();
            for (final UserAddress ua : korisnikObj.getUserAddresses()) {
                try {
                    View contacts = layoutInflater.inflate(R.layout.user_contacts, null);
                    ContactViewHolder holder = new ContactViewHolder(contacts);

                    holder.title.setText(ua.getCity().getName());
                    String adresaStr = "";

                    if (ua.getStreet() != null && !ua.getStreet().isEmpty()) {
                        adresaStr += ua.getStreet() + "\n";
                    }

                    // The street goes on its own line when present, followed by "city, country".
                    adresaStr += ua.getCity().getName() + ", " + ua.getCountry().getName();
                    holder.adresa.setText(adresaStr);

                    // Hours are hidden only when all six fields are null, empty or ":". A ":"
                    // counts as no time.
                    if (
                            (ua.getMonfriFrom() == null || ua.getMonfriFrom().isEmpty() || ua.getMonfriFrom().equalsIgnoreCase(":"))
                                    && (ua.getMonfriTo() == null || ua.getMonfriTo().isEmpty() || ua.getMonfriTo().equalsIgnoreCase(":"))
                                    && (ua.getSaturdayFrom() == null || ua.getSaturdayFrom().isEmpty() || ua.getSaturdayFrom().equalsIgnoreCase(":"))
                                    && (ua.getSaturdayTo() == null || ua.getSaturdayTo().isEmpty() || ua.getSaturdayTo().equalsIgnoreCase(":"))
                                    && (ua.getSundayFrom() == null || ua.getSundayFrom().isEmpty() || ua.getSundayFrom().equalsIgnoreCase(":"))
                                    && (ua.getSundayTo() == null || ua.getSundayTo().isEmpty() || ua.getSundayTo().equalsIgnoreCase(":"))
                    ) {

                        holder.kontaktVreme.setVisibility(View.GONE);
                    } else {
                        try {
                            holder.kontaktVreme.setVisibility(View.VISIBLE);
                            // Each day shows "from - to" when either side is set, otherwise
                            // "Zatvoreno". For example, from "08:00" and to ":" gives "08:00 - :".
                            holder.pon.setText(
                                    (
                                            ua.getMonfriFrom() != null
                                                    && !ua.getMonfriFrom().equalsIgnoreCase(":")
                                                    && !ua.getMonfriFrom().isEmpty()

                                    )
                                            ||
                                            (
                                                    ua.getMonfriTo() != null
                                                            && !ua.getMonfriTo().equalsIgnoreCase(":")
                                                            && !ua.getMonfriTo().isEmpty()
                                            )
                                            ? ua.getMonfriFrom() + " - " + ua.getMonfriTo() : "Zatvoreno");

                            holder.sub.setText(
                                    (
                                            ua.getSaturdayFrom() != null
                                                    && !ua.getSaturdayFrom().equalsIgnoreCase(":")
                                                    && !ua.getSaturdayFrom().isEmpty()

                                    )
                                            ||
                                            (
                                                    ua.getSaturdayTo() != null
                                                            && !ua.getSaturdayTo().equalsIgnoreCase(":")
                                                            && !ua.getSaturdayTo().isEmpty()
                                            )
                                            ? ua.getSaturdayFrom() + " - " + ua.getSaturdayTo() : "Zatvoreno");

                            holder.ned.setText((
                                    (
                                            ua.getSundayFrom() != null
                                                    && !ua.getSundayFrom().equalsIgnoreCase(":")
                                                    && !ua.getSundayFrom().isEmpty()

                                    )
                                            ||
                                            (
                                                    ua.getSundayTo() != null
                                                            && !ua.getSundayTo().equalsIgnoreCase(":")
                                                            && !ua.getSundayTo().isEmpty()
                                            )
                                            ? ua.getSundayFrom() + " - " + ua.getSundayTo() : "Zatvoreno"));
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    }

                    // The map button is hidden when either coordinate is missing or 0. Otherwise
                    // it opens an ACTION_VIEW geo URI that centres the query "lat,lon(name)" at
                    // zoom 15; appendQueryParameter encodes the value.
                    if (ua.getLat() == null || ua.getLat() == 0 || ua.getLon() == null || ua.getLon() == 0) {
                        holder.gotoMap.setVisibility(View.GONE);
                    } else {
                        holder.gotoMap.setOnClickListener((view) -> {
                            try {
                                String strUri = Uri.parse("geo:0,0").buildUpon().appendQueryParameter("q", ua.getLat() + "," + ua.getLon() + "(" + korisnikObj.getName() + ")").appendQueryParameter("z", "15").build().toString();
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(strUri));
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            }
                        });
                    }
                    lokacijeTab.addView(contacts);

                } catch (Exception shouldNeverHappen) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(shouldNeverHappen);
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }

    }

    /**
     * Rebuilds the information tab's phone rows and the call panel from visible phones, then sets
     * the description. The left padding is 15dp in pixels, or plain 15 when there is no activity.
     * Tapping a call-panel number opens the dialer with it filled in; ACTION_DIAL does not place
     * the call.
     */
    private void setInfoView() {
        int pixel = getActivity() != null ?
                (int) (15 * getActivity().getResources().getDisplayMetrics().density) : 15;
        informationContactData.removeAllViews();
        pozovite_tel_container_lin.removeAllViews();
        // A user without a phone list gets no phone rows, as in setUserView.
        for (final Phone phone: korisnikObj.getPhones() != null ? korisnikObj.getPhones() : new ArrayList<Phone>()) {
            if (!phone.isVisible()) {
                continue;
            }
            TextView phoneTextView = (TextView) layoutInflater.inflate(R.layout.textview_layout, null);

            phoneTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tel, 0, 0, 0);
            phoneTextView.setCompoundDrawablePadding(10);
            phoneTextView.setPadding(pixel, 0, 0, 0);
            phoneTextView.setText(PhoneNumberUtils.formatNumber(phone.getPhone().startsWith("+") ? phone.getPhone() : "+"  + phone.getPhone(), "ME"));
            informationContactData.addView(phoneTextView);

            View view = layoutInflater.inflate(R.layout.item_pregled_oglasa_pozovite_tel, null);
            TextView pozovite_tel_txt = view.findViewById(R.id.pozovite_tel_txt);
            // '+' is added only when it is missing, as in the info list above.
            pozovite_tel_txt.setText((phone.getPhone().startsWith("+") ? "" : "+") + PhoneNumberUtils.formatNumber(phone.getPhone(), "ME"));

            pozovite_tel_container_lin.addView(view);
            pozovite_tel_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentDial = new Intent(Intent.ACTION_DIAL);
                    // The dialer gets the raw number with one '+' in front.
                    intentDial.setData(Uri.parse("tel:" + (phone.getPhone().startsWith("+") ? "" : "+") + phone.getPhone()));
                    startActivity(intentDial);
                }
            });
        }

        description.setText(korisnikObj.getDescription());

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
     * Keeps the adapter's own list headed by the current user. If the list is empty, the user and
     * "FILTER" rows are added, giving [user, FILTER]. If it starts with an ad, the same two rows
     * are appended. Otherwise item 0 is replaced with a fresh user row so the header redraws with
     * new data.
     */
    public void updateUserView() {
        synchronized (this) {
            List<ObjectItem> oglasiForAdapter = detailsAdapter == null ? new ArrayList<>() : detailsAdapter.getItems();
            if (oglasiForAdapter.isEmpty() ||
                    oglasiForAdapter.get(0).item instanceof OglasPaidFree) {
                oglasiForAdapter.add(new ObjectItem<User>(korisnikObj));
                oglasiForAdapter.add(new ObjectItem<String>("FILTER"));
            } else {
                oglasiForAdapter.set(0, new ObjectItem<User>(korisnikObj));
            }
            if (detailsAdapter == null) {
                createAdapter(oglasiForAdapter);
            } else {
                detailsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Records the tab and shows only its panel, with its button coloured colorPrimary and the
     * others black. userLayoutTop shows on the locations and information tabs and is hidden on
     * ads. TAB_TELEFON only flips the call panel and leaves the current tab as it is. Every other
     * tab hides the call panel.
     */
    private void setTab(int tab) {
        TAB_CURRENT = tab;
        switch (tab) {
            case TAB_LOKACIJE: {
                ponudaTab.setVisibility(View.GONE);
                ponudaTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                lokacijeTab.setVisibility(View.VISIBLE);
                lokacijeTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                informacijeTab.setVisibility(View.GONE);
                informacijeTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                userLayoutTop.setVisibility(View.VISIBLE);
                break;
            }
            case TAB_INFORMACIJE: {
                ponudaTab.setVisibility(View.GONE);
                ponudaTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                lokacijeTab.setVisibility(View.GONE);
                lokacijeTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                informacijeTab.setVisibility(View.VISIBLE);
                informacijeTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                userLayoutTop.setVisibility(View.VISIBLE);
                break;
            }
            case TAB_TELEFON: {
                pozovite_tel_container_lin.setVisibility(pozovite_tel_container_lin.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            }
            default: {
                ponudaTab.setVisibility(View.VISIBLE);
                ponudaTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
                lokacijeTab.setVisibility(View.GONE);
                lokacijeTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                informacijeTab.setVisibility(View.GONE);
                informacijeTabButton.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                userLayoutTop.setVisibility(View.GONE);
                break;
            }
        }
        if (tab != TAB_TELEFON) {
            pozovite_tel_container_lin.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true cancels every navigation inside a WebView that uses this client, so it never
     * loads a followed link.
     */
    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return true;
        }
    }

    /**
     * GridLayoutManager that swallows an IndexOutOfBoundsException during layout. A layout pass
     * that hits one ends quietly instead of crashing.
     */
    public class CustomGridLayoutManager extends GridLayoutManager {

        public CustomGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {

            }
        }
    }

}
