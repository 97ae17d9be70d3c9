/*
 * Shows a paged list of users of one type, picked by an int argument, with filter dialogs for
 * category, location and service. ProdavniceFragmentPresenter receives this fragment as its View.
 * Each filter dialog edits the shared request object and then calls ucitajListuKorisnika with
 * clear=true. Results come back through popuniAdapterKorisnici, which mixes User rows with marker
 * strings for filter and ad rows. Spinner callbacks set the selected ids (drzava, grad, lokacija,
 * servis, tipServisa). The confirm buttons copy only positive ids into the request. Infinite
 * scroll and swipe-to-refresh reuse the same request, with clear=false and clear=true
 * respectively.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.fragments.sviOglasi.FilterSortiranjeArtikalaAdapter;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.Sorting;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.prodavnice.ListaKorisnikaPoTipuRequest;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class ProdavniceFragment extends Fragment implements ProdavniceFragmentPresenter.View {

    /**
     * Static, so it is shared by every instance of this fragment and holds the value read in the
     * most recent onCreateView. setTitle, the empty-view text and the adapter flags all read it.
     */
    protected static int userType;
    private static final String TIP_KORISNIKA = "tip_korisnika";
    public final static String TAG = ProdavniceFragment.class.getSimpleName();
    /**
     * The one request this fragment keeps changing. Filters, paging, reset and refresh all mutate
     * it in place and send it again, so filter values stay on it until they are overwritten or
     * reset nulls them.
     */
    ListaKorisnikaPoTipuRequest request = new ListaKorisnikaPoTipuRequest();
    /**
     * Static request that updateRequest compares against with equals() before it reloads.
     */
    public static ListaKorisnikaPoTipuRequest lastRequest = new ListaKorisnikaPoTipuRequest();
    /**
     * These spinner fields are reassigned each time a dialog opens, so the popuniSpiner* callbacks
     * always fill the views of the latest dialog.
     */
    PopupTextView countrySpinner;
    PopupTextView citySpinner;
    PopupTextView locationSpinner;
    /**
     * Ids picked in the location dialog, where 0 means nothing is chosen. They outlive the dialog,
     * so reopening it preselects the earlier choice.
     */
    private int drzava;
    private int grad;
    private int lokacija;
    PopupTextView serviceSpinner;
    PopupTextView serviceTypeSpinner;
    /**
     * Ids picked in the service dialog, where 0 means nothing is chosen. They keep their values
     * across dialogs and resets, in the same way as drzava, grad and lokacija.
     */
    private int servis;
    private int tipServisa;

    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.rv_lista_prodavnica)
    RecyclerView rvListaTipovaKorisnika;
    @BindView(R.id.tvTipKorisnika)
    TextView tvTipKorisnika;

    @BindView(R.id.nazad)
    TextView nazad;

    @BindView(R.id.reset)
    TextView reset;

    @BindView(R.id.empty_view)
    TextView empty_view;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    private ProdavniceFragmentPresenter prodavniceFragmentPresenter;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ProdavniceFragmentListAdapter listaKorisnikaAdapter;

    public static int selektovaniFilterKategorije = 0;
    private List<Sorting> sortingListKategorije;
    private Sorting filterOdabranaKategorija;

    /**
     * Stores tip_korisnika in the arguments Bundle, which onCreateView reads back. Creating the
     * fragment without this method leaves getArguments() null there.
     */
    public static ProdavniceFragment newInstance(int tip_korisnika) {
        ProdavniceFragment fragment = new ProdavniceFragment();
        Bundle args = new Bundle();
        args.putInt(TIP_KORISNIKA, tip_korisnika);
        fragment.setArguments(args);
        return fragment;
    }

    List<User> users;

    /**
     * Drops the accumulated users and the adapter, so the next popuniAdapterKorisnici builds a
     * fresh adapter through podesiAdapterListu instead of calling notifyData. Resetting the scroll
     * listener lets paging start over for the new result set.
     */
    private void clearAdapterData() {
        this.users = null;
        listaKorisnikaAdapter = null;
        if (scrollListener != null) {
            scrollListener.resetState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prodavnice_kategorija, container, false);
        // Binding must come first, because setTitle and the presenter's layout setup touch the
        // @BindView fields.
        ButterKnife.bind(this, view);
        userType = getArguments().getInt(TIP_KORISNIKA);

        prodavniceFragmentPresenter = new ProdavniceFragmentPresenter(this);
        prodavniceFragmentPresenter.setLayoutData();

        setTitle();

        // First load: page 1 of 20 for this user type, with clear=true so the list starts empty.
        // The categories are requested alongside for the category filter.
        request.setType(userType);
        request.setPage(1);
        request.setLimit(20);
        prodavniceFragmentPresenter.ucitajListuKorisnika(request, true);
        prodavniceFragmentPresenter.getListaKategorija();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the user list and adapter that were tied to the destroyed view.
        clearAdapterData();
    }

    /**
     * Opens the category filter dialog for the given Sorting list. A null or empty list only shows
     * a toast, and any exception is logged at level 2 rather than thrown.
     */
    private void otvoriFilterOdabirKategorije(List<Sorting> kategorijas) {
        try {
            if(kategorijas != null && !kategorijas.isEmpty()){
                Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_kategorija);
                RecyclerView lista_sortiranja = (RecyclerView) dialog.findViewById(R.id.lista_sortiranja);
                Button potvrdi_btn = (Button) dialog.findViewById(R.id.potvrdi_btn);
                lista_sortiranja.setHasFixedSize(true);
                lista_sortiranja.setLayoutManager(new LinearLayoutManager(getActivity()));
                // Re-marks the stored choice by comparing labels case-insensitively, so only that
                // entry is checked when the dialog reopens. With no stored choice, the items keep
                // their existing checked flags.
                if(filterOdabranaKategorija != null){
                    for (Sorting k :kategorijas){
                        if(k.getLabel().equalsIgnoreCase(filterOdabranaKategorija.getLabel())){
                            k.setChecked(true);
                        }else {
                            k.setChecked(false);
                        }
                    }
                }
                FilterSortiranjeArtikalaAdapter filterSortiranjA = new FilterSortiranjeArtikalaAdapter(kategorijas, getActivity(), new FilterSortiranjeArtikalaAdapter.onClickItemListener() {
                    @Override
                    public void onItemClick(Sorting sorting) {
                        // Tapping an item only records it; nothing is sent until the confirm
                        // button is pressed.
                        filterOdabranaKategorija = sorting;

                    }
                });
                potvrdi_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.setPage(1);
                        request.setLimit(20);
                        // Only categories above 0 reach the request. The "all" entry built with
                        // category 0 therefore leaves any earlier category on the request
                        // unchanged.
                        if(filterOdabranaKategorija != null){
                            if(filterOdabranaKategorija.getCategory() > 0){
                                request.setCategory(filterOdabranaKategorija.getCategory());
                            }
                        }
                        clearAdapterData();
                        prodavniceFragmentPresenter.ucitajListuKorisnika(request, true);


                        dialog.dismiss();

                    }
                });


                lista_sortiranja.setAdapter(filterSortiranjA);


                dialog.show();
            }else {
                ToastManager.showToast(getString(R.string.nije_moguce_izvrsiti_operaciju));
            }

        }catch (Exception ex){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriFilterkategorije", ex);

        }
    }

    /**
     * Builds the location dialog and asks the presenter for the first list.
     * popuniSpinerListaDrzava fills countrySpinner, so the spinner fields must point into this
     * dialog before that list arrives.
     */
    public void otvoriFilterLokacije() {
        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_prodavnica_lokacije);
            countrySpinner = (PopupTextView) dialog.findViewById(R.id.spnDrzava);
            citySpinner = (PopupTextView) dialog.findViewById(R.id.spnGrad);
            locationSpinner = (PopupTextView) dialog.findViewById(R.id.spnLokacija);

            Button potvrdi_btn = (Button) dialog.findViewById(R.id.potvrdi_btn);
            prodavniceFragmentPresenter.ucitajListuDrzava();
            potvrdi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    request.setPage(1);
                    request.setLimit(20);
                    // Each id is copied only when positive. A level cleared back to 0 in the
                    // spinners does not remove a value already on the request; the reset button
                    // nulls those fields.
                    if(drzava> 0){
                        request.setCountry(drzava);
                    }
                    if(grad> 0){
                        request.setCity(grad);
                    }
                    if(lokacija> 0){
                        request.setLocation(lokacija);
                    }
                    clearAdapterData();
                    prodavniceFragmentPresenter.ucitajListuKorisnika(request, true);
                    dialog.dismiss();

                }
            });

            dialog.show();
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriFilterkategorije", ex);

        }
    }

    /**
     * Builds the service dialog in the same way as the location one. popuniSpinerServisa fills
     * serviceSpinner, and choosing a service loads the types for serviceTypeSpinner.
     */
    public void otvoriListuServisa() {
        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_prodavnica_serivs);
            serviceSpinner = (PopupTextView) dialog.findViewById(R.id.spnServis);
            serviceTypeSpinner = (PopupTextView) dialog.findViewById(R.id.spnTipServis);
            Button potvrdi_btn = (Button) dialog.findViewById(R.id.potvrdi_btn);
            prodavniceFragmentPresenter.getListaServisa();

            potvrdi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is set again here, unlike in the other dialogs, before paging
                    // restarts at page 1. Service and type are copied only when positive.
                    request.setType(userType);
                    request.setPage(1);
                    request.setLimit(20);
                    if(servis> 0){
                        request.setService(servis);
                    }
                    if(tipServisa> 0){
                        request.setServiceType(tipServisa);
                    }
                    clearAdapterData();
                    prodavniceFragmentPresenter.ucitajListuKorisnika(request, true);
                    dialog.dismiss();

                }
            });

            dialog.show();
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriFilterkategorije", ex);

        }
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Override
    public void otvoriDialogOdabirLoakcije() {
        otvoriFilterLokacije();
    }

    @Override
    public void popuniAdapterKorisnici(List<User> users , boolean clear) {
        rvListaTipovaKorisnika.setVisibility(View.VISIBLE);
        empty_view.setVisibility(View.GONE);
        if(users != null){
            if (this.users == null) {
                this.users = new ArrayList<>();
            }

            // With clear=true the earlier pages are dropped. prevSize is taken after the clear, so
            // addItemsCount is always the size of the page that just arrived.
            if (clear) {
                this.users.clear();
            }
            int prevSize = this.users.size();
            this.users.addAll(users);
            int addItemsCount = this.users.size() - prevSize;

            List<Object> korisnici = new ArrayList<>();
            for (User u : this.users){
                korisnici.add(u);
            }
            // Inserts an "AD" after every nine users. For 25 users: insert at 9 (size 26), insert
            // at 19 (size 27), then i=29 is not below 27, so the loop stops. The ads sit at 9 and
            // 19 before the header rows are added.
            for (int i = 9; i < korisnici.size(); i = i + 10){
                korisnici.add(i, "AD");
            }
            // Adding at index 0 twice leaves FILTER first and AD_TOP second. Every other row
            // shifts down by two.
            korisnici.add(0, "AD_TOP");
            korisnici.add(0, "FILTER");
            // A page shorter than the limit of 20 is taken as the last one and gets a trailing ad.
            // For example, a final page of 7 users gives addItemsCount=7.
            if(addItemsCount < 20){
                korisnici.add("AD");
            }
            // An existing adapter gets the whole rebuilt list. Otherwise a new adapter is created,
            // either on first load or after clearAdapterData.
            if (listaKorisnikaAdapter != null) {
                listaKorisnikaAdapter.notifyData(korisnici);
            } else {
                podesiAdapterListu(korisnici);
            }
        }else {
            List<Object> korisnici = new ArrayList<>();
            korisnici.add("FILTER");
            if (listaKorisnikaAdapter != null) {
                listaKorisnikaAdapter.notifyData(korisnici);
            } else {
                podesiAdapterListu(korisnici);
            }
        }

        // The empty-state text depends on userType. Types other than 2 to 6 leave the text as it
        // was.
        if(this.users == null  || this.users.isEmpty() ){
            switch (userType) {
                case 2:
                    empty_view.setText("Trenutno nema registrovanih prodavnica.");
                    break;
                case 4:
                    empty_view.setText("Trenutno nema registrovanih zastupnika.");
                    break;
                case 5:
                    empty_view.setText("Trenutno nema registrovanih auto otpada.");
                    break;
                case 3:
                    empty_view.setText("Trenutno nema registrovanih auto placeva.");
                    break;
                case 6:
                    empty_view.setText("Trenutno nema registrovanih servisa.");
                    break;
            }
        }
        // Stops the pull-to-refresh spinner once any result, empty or not, has been shown.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    private void podesiAdapterListu(List<Object> users){
        // The adapter gets the live request object and two flags derived from userType (4 and 6).
        listaKorisnikaAdapter = new ProdavniceFragmentListAdapter(users, getActivity(), request, userType == 4, userType == 6, new ProdavniceFragmentListAdapter.onClickItemListener() {
            @Override
            public void onItemClick(Object u) {
                // Casts the clicked row to User and hands it to FragmentSetter to open the detail
                // fragment on top of this one.
                FragmentSetter.getInstance(ProdavniceFragment.this.getActivity()).addProdavnicaDetaljiFragment(
                        ProdavniceFragment.this, (User) u);
            }

            @Override
            public void updateRequest(ListaKorisnikaPoTipuRequest requestNew) {
                // The new request is reloaded from page 1 with clear=true, and that object is sent
                // rather than this.request.
                if (ProdavniceFragment.lastRequest.equals(requestNew)) {
                    return; // ako filter nije promenen nemoj ga nikako aplikovati
                }
                requestNew.setPage(1);
                prodavniceFragmentPresenter.ucitajListuKorisnika(requestNew, true);
            }
        });
        rvListaTipovaKorisnika.setAdapter(listaKorisnikaAdapter);
    }

    @Override
    public void popuniSpinerListaDrzava(List<Drzava> drzavas) {
        drzavas = PopupManager.sortCountries(drzavas);
        LinkedList<ObjectItem> drzaveArray = PopupManager.countryListToObjectItemList(drzavas);
        ObjectItem sel = new ObjectItem("Izaberi");
        drzaveArray.add(0, sel);
        int selected = 0;
        if (drzava > 0) {
            for (int i = 0 ; i < drzaveArray.size() ; i++) {
                Object item = drzaveArray.get(i).item;
                if (item instanceof Drzava) {
                    if (Integer.valueOf(((Drzava) item).getId()).intValue() == drzava) {
                        selected = i;
                        break;
                    }
                }
            }
        }

        countrySpinner.setItems(drzaveArray, selected);
        countrySpinner.setCloseOnSelect(true);
        // Choosing a Drzava stores its id and asks the presenter for the next level, which arrives
        // in popuniSpinerListaGradova. Choosing the placeholder zeroes all three ids and empties
        // both dependent spinners, so no stale city or location stays selectable.
        countrySpinner.setOnItemSelectedListener((tv, item, position) -> {
            Object obj = item.item;
            if (obj instanceof Drzava) {
                    drzava = Integer.valueOf(((Drzava) obj).getId());
                    prodavniceFragmentPresenter.usitajGradove(drzava);
            } else {
                lokacija = 0;
                grad = 0;
                drzava = 0;
                citySpinner.setItems(new LinkedList<ObjectItem>());
                locationSpinner.setItems(new LinkedList<ObjectItem>());
            }
        });
    }

    @Override
    public void popuniSpinerListaGradova(List<Region> regions) {
        LinkedList<ObjectItem> objectItems = new LinkedList<>();

        ObjectItem sel = new ObjectItem("Izaberi");
        objectItems.add(sel);

        for (Region region : regions) {
            ObjectItem objectItem1 = new ObjectItem(region, true);
            objectItem1.isClickable = false;
            objectItems.add(objectItem1);
            for (City city : region.getCities()) {
                objectItems.add(new ObjectItem(city, region));
            }
        }
        int selected = 0;
        if (grad > 0) {
            for (int i = 0 ; i < objectItems.size() ; i++) {
                Object item = objectItems.get(i).item;
                if (item instanceof City) {
                    if (((City) item).getId() == grad) {
                        selected = i;
                        break;
                    }
                }
            }
        }
        citySpinner.setItems(objectItems, selected);
        citySpinner.setCloseOnSelect(true);
        // A City selection loads its Lokacija list. Selecting anything else zeroes lokacija and
        // grad and empties the location spinner, while drzava is kept.
        citySpinner.setOnItemSelectedListener((tv, item, position) -> {
            Object obj = item.item;
            if (obj instanceof City) {
                    grad = ((City) obj).getId();
                    prodavniceFragmentPresenter.usitajListuLokacijja(grad);
            } else {
                lokacija = 0;
                grad = 0;
                LinkedList<ObjectItem> empty = new LinkedList<>();
                locationSpinner.setItems(empty);
            }
        });
    }

    @Override
    public void popuniSpinerListaLokacija(List<Lokacija> lokacijas) {
        LinkedList<ObjectItem> ll = SelectView.toObjectItemArray(lokacijas);
        ObjectItem sel = new ObjectItem("Izaberi");
        ll.add(0, sel);
        int selected = 0;
        if (lokacija > 0) {
            for (int i = 0 ; i < ll.size() ; i++) {
                Object item = ll.get(i).item;
                if (item instanceof Lokacija) {
                    if (((Lokacija) item).getId() == lokacija) {
                        selected = i;
                        break;
                    }
                }
            }
        }

        locationSpinner.setItems(ll, selected);
        locationSpinner.setCloseOnSelect(true);
        locationSpinner.setOnItemSelectedListener((tv, item, position) -> {
            Object obj = item.item;
            lokacija = obj instanceof Lokacija ? ((Lokacija) obj).getId() : 0;
        });
    }

    @Override
    public void popuniSpinerServisTipova(List<ServiceType> serviceTypes) {
        LinkedList<ObjectItem> objectItems = SelectView.toObjectItemArray(serviceTypes);
        ObjectItem sel = new ObjectItem("Izaberi");
        objectItems.add(0, sel);
        int selected = 0;
        if (tipServisa != 0) {
            // The search starts at 1 to skip the placeholder, and every later item is cast
            // straight to ServiceType.
            for (int i = 1 ; i < objectItems.size() ; i++) {
                if (((ServiceType) objectItems.get(i).item).getId() == tipServisa) {
                    selected = i;
                    break;
                }
            }
        }
        serviceTypeSpinner.setItems(objectItems, selected);
        serviceTypeSpinner.setCloseOnSelect(true);
        // Stores the chosen type id, or 0 when the placeholder is chosen.
        serviceTypeSpinner.setOnItemSelectedListener((tv, item, position) -> tipServisa = item.item instanceof ServiceType ? ((ServiceType) item.item).getId() : 0);
    }

    @Override
    public void popuniSpinerServisa(List<Service> services) {
        try{
            LinkedList<ObjectItem> objectItems = SelectView.toObjectItemArray(services);
            ObjectItem sel = new ObjectItem("Izaberi");
            objectItems.add(0, sel);
            int selected = 0;
            if (servis != 0) {
                for (int i = 1 ; i < objectItems.size() ; i++) {
                    if (((Service) objectItems.get(i).item).getId() == servis) {
                        selected = i;
                        break;
                    }
                }
            }
            serviceSpinner.setItems(objectItems, selected);
            serviceSpinner.setCloseOnSelect(true);
            // A Service pick stores its id and requests its types, while the placeholder zeroes
            // both servis and tipServisa. Either way the type spinner is emptied, because its
            // items belonged to the previous service.
            serviceSpinner.setOnItemSelectedListener((tv, item, position) -> {
                Object obj = item.item;
                if (obj instanceof Service) {
                    servis = ((Service) obj).getId();
                    prodavniceFragmentPresenter.getListaTipServisa(servis);
                } else {
                    tipServisa = 0;
                    servis = 0;
                }
                serviceTypeSpinner.setItems(new LinkedList<ObjectItem>());
            });
        }
        catch (Exception ex){
            LogUtil.getInstance(getActivity()).printException(ex);
            ex.printStackTrace();
        }

    }

    @Override
    public void setLayout() {
        nazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nulls every filter field on the request and reloads page 1. The id fields such
                // as drzava and servis keep their values, so a reopened dialog still preselects
                // them.
                clearAdapterData();

                request.setService(null);
                request.setServiceType(null);
                request.setCountry(null);
                request.setCity(null);
                request.setCategory(null);
                request.setFullText(null);
                request.setLocation(null);
                request.setPage(1);
                request.setLimit(20);
                prodavniceFragmentPresenter.ucitajListuKorisnika(request, true);


            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvListaTipovaKorisnika.setLayoutManager(linearLayoutManager);
        // The listener reports the page it has reached. The request asks for page + 1 with
        // clear=false, so results are appended to this.users rather than replacing them.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                System.out.println("onLoadMore");
                request.setPage(page + 1);
                request.setLimit(20);
                prodavniceFragmentPresenter.ucitajListuKorisnika(request, false);
            }

            @Override
            public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) {

            }
        };
        rvListaTipovaKorisnika.addOnScrollListener(scrollListener);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current filters and reloads from page 1, replacing the list.
                clearAdapterData();
                request.setPage(1);
                request.setLimit(20);
                prodavniceFragmentPresenter.ucitajListuKorisnika(request, true);

            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void ucitajListuKategorijaSuccess(KategorijaResponse kategorijaResponse) {
        if(kategorijaResponse.getCategories()!= null && !kategorijaResponse.getCategories().isEmpty()){
            List<GlavnaKategorija> listaGlavnihKategorija = kategorijaResponse.getCategories();
            sortingListKategorije = new ArrayList<>();
            Sorting allFilterKategorija = new Sorting();
            allFilterKategorija.setChecked(true);
            allFilterKategorija.setLabel(getString(R.string.prodavnica_kategorija_sve));
            allFilterKategorija.setCategory(0);
            sortingListKategorije.add(allFilterKategorija);
            for (GlavnaKategorija glavnaKategorija : listaGlavnihKategorija){
                for (Child child : glavnaKategorija.getChildren()){
                    Sorting sort = new Sorting();
                    sort.setCategory(child.getId());
                    // The label falls back to the full title when the short title is null or
                    // empty.
                    sort.setLabel((child.getShortTitle() != null && !child.getShortTitle().isEmpty())  ? child.getShortTitle() : child.getTitle());
                    sortingListKategorije.add(sort);
                }
            }
        }
    }

    @Override
    public void ucitajListuKategorijaFailure() {

    }

    /**
     * Picks the header string from userType. Any type other than 2 to 6 leaves the TextView
     * untouched.
     */
    private void setTitle(){
        switch (userType) {
            case 2:
                tvTipKorisnika.setText(getResources().getString(R.string.prodavnice_prodavnice));
                break;
            case 4:
                tvTipKorisnika.setText(getResources().getString(R.string.prodavnica_auto_salon));
                break;
            case 5:
                tvTipKorisnika.setText(getResources().getString(R.string.prodavnica_auto_otpad));
                break;
            case 3:
                tvTipKorisnika.setText(getResources().getString(R.string.prodavnica_auto_plac));
                break;
            case 6:
                tvTipKorisnika.setText(getResources().getString(R.string.prodavnica_auto_adresar));
                break;
        }
    }

    @Override
    public void ucitajListuOglasaSuccess(OglasModel oglasModel, boolean b) {

    }

    @Override
    public void ucitajListuOglasaFailure() {

    }
}
