/*
 * Shows the user's saved ads in a two-column grid, filtered by status, with pull-to-refresh,
 * endless paging and a filter dialog. The fragment is the view side of
 * SacuvaniOglasiFragmentPresenter. It asks the presenter for page 1 on creation, on refresh and
 * after a filter change, and for later pages from the scroll listener. The presenter calls back
 * with results, which are merged into sacuvaniOglasiLista. Tapping an ad asks for its details.
 * Removing an ad remembers it in oglasZaBrisanje until the presenter reports success; the ad is
 * then dropped locally and the activity's drawer is refreshed.
 */
package me.syviria.android.app.fragments.sacuvaniOglasi;

import android.app.Activity;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragmentListAdapter;
import me.syviria.android.app.interfaces.RefreshDrawerCallbackInterface;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiFilter;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiResponse;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;

public class SacuvaniOglasiFragment extends Fragment implements SacuvaniOglasiFragmentPresenter.View {

    public final static String TAG = SacuvaniOglasiFragment.class.getSimpleName();

    @BindView(R.id.lista_sacuvanih_oglasa)
    RecyclerView lista_sacuvanih_oglasa;

    @BindView(R.id.nazad)
    TextView nazad;

    @BindView(R.id.empty_view)
    TextView empty_view;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;

    private SacuvaniOglasiFragmentPresenter sacuvaniOglasiFragmentPresenter;

    private RefreshDrawerCallbackInterface refreshDrawerCallbackInterface;

    private OglasiFragmentListAdapter sacuvaniOglasiFragmentListAdapter;

    private GridLayoutManager gridLayoutManager;

    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Filter picked in the open dialog; it stays null until a row is tapped and is applied only
     * when the confirm button is pressed.
     */
    private SacuvaniOglasiFilter selektovaniFilterObjekat;

    private int dAxisY = 0;

    /**
     * Ad whose removal request is in flight, kept so the success callback knows which entry to
     * drop from the list.
     */
    private OglasPaidFree oglasZaBrisanje;

    /**
     * Status sent with every list request; it starts as Published and changes only when the filter
     * dialog is confirmed with a selection.
     */
    private String selektovaniFilter = "Published";

    /**
     * Ads accumulated across loaded pages; the grid adapter is built from this list, and removals
     * and appended pages update it.
     */
    private List<OglasPaidFree> sacuvaniOglasiLista;

    public static SacuvaniOglasiFragment newInstance() {
        SacuvaniOglasiFragment fragment = new SacuvaniOglasiFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Drops the adapter reference and restarts the scroll listener's paging state, but only when
     * an adapter exists; callers run it before a page-1 reload so the next result rebuilds the
     * adapter instead of appending.
     */
    private void clearAdapterData() {
        if (sacuvaniOglasiFragmentListAdapter != null) {
            sacuvaniOglasiFragmentListAdapter = null;
            if (scrollListener != null) {
                scrollListener.resetState();
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            refreshDrawerCallbackInterface = (RefreshDrawerCallbackInterface) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement RefreshDrawerCallbackInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sacuvani_oglasi, container, false);

        // Failures while refreshing the saved users and ads are only logged, so the screen still
        // builds.
        try {
            SplashActivity.refreshSavedUsers();
            SplashActivity.refreshSavedAds();
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }

        // Views are bound before the presenter is created because setLayoutData calls back into
        // setLayout, which uses the bound views; the first load then asks for page 1 with clear
        // set, so its result builds a fresh adapter.
        ButterKnife.bind(this, view);
        sacuvaniOglasiFragmentPresenter = new SacuvaniOglasiFragmentPresenter(this);
        sacuvaniOglasiFragmentPresenter.setLayoutData();
        sacuvaniOglasiFragmentPresenter.ucitajSacuvaneOglase(1, selektovaniFilter, true);
        setHasOptionsMenu(true);
        return view;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the list to null here means a recreated view starts from a new list on its first
        // result.
        clearAdapterData();
        sacuvaniOglasiLista = null;
    }

    private void otvoriFilterSacuvaniOglasi() {
        try {
            // Resetting the pending choice means that confirming without tapping a row keeps the
            // current filter and only reloads page 1.
            selektovaniFilterObjekat = null;
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sacuvani_svi_oglasi_filter);

            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.lista_stanja);
            Button potvrdi_btn = (Button) dialog.findViewById(R.id.potvrdi_btn);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            List<SacuvaniOglasiFilter> filterStanjePregledOglasaChips = new ArrayList<>();

            potvrdi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selektovaniFilterObjekat != null) {
                        selektovaniFilter = selektovaniFilterObjekat.getStatus();
                    }
                    clearAdapterData();
                    sacuvaniOglasiFragmentPresenter.ucitajSacuvaneOglase(1, selektovaniFilter, true);
                    dialog.dismiss();
                }
            });

            // Each row is created checked when its status matches the current filter, compared
            // ignoring case, so the dialog opens with the active filter ticked.
            filterStanjePregledOglasaChips.add(selektovaniFilter.equalsIgnoreCase("Published") ?
                    new SacuvaniOglasiFilter("Published", getString(R.string.oglasi_sacuvani_filter_aktvno), true) :
                    new SacuvaniOglasiFilter("Published", getString(R.string.oglasi_sacuvani_filter_aktvno), false)
            );

            filterStanjePregledOglasaChips.add(selektovaniFilter.equalsIgnoreCase("Expired") ?
                    new SacuvaniOglasiFilter("Expired", getString(R.string.oglasi_sacuvani_filter_isteklo), true) :
                    new SacuvaniOglasiFilter("Expired", getString(R.string.oglasi_sacuvani_filter_isteklo), false)
            );

            filterStanjePregledOglasaChips.add(selektovaniFilter.equalsIgnoreCase("Expired") ?
                    new SacuvaniOglasiFilter("Expired", getString(R.string.oglasi_sacuvani_filter_prodato), true) :
                    new SacuvaniOglasiFilter("Expired", getString(R.string.oglasi_sacuvani_filter_prodato), false)
            );

            // Taps only record the item; the filter takes effect in the confirm handler above.
            SacuvaniOglasiFilterFragmentListAdapter filterListAdapter = new SacuvaniOglasiFilterFragmentListAdapter(filterStanjePregledOglasaChips, getActivity(), new SacuvaniOglasiFilterFragmentListAdapter.onClickItemListener() {
                @Override
                public void onItemClick(SacuvaniOglasiFilter item, int position) {
                    selektovaniFilterObjekat = item;
                }
            });
            recyclerView.setAdapter(filterListAdapter);
            dialog.show();

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriFilterSacuvaniOglasi", e);
        }
    }

    @Override
    public void setLayout() {
        nazad.setOnClickListener(view -> {
            getActivity().onBackPressed();
        });


        // Two columns; the same manager drives the endless scroll listener.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        lista_sacuvanih_oglasa.setLayoutManager(gridLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Later pages are requested with clear set to false, so their ads are appended;
                // the page number sent is the listener's page plus one.
                sacuvaniOglasiFragmentPresenter.ucitajSacuvaneOglase(page + 1, selektovaniFilter, false);
            }

            @Override
            public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) {
            }
        };

        lista_sacuvanih_oglasa.addOnScrollListener(scrollListener);

        // Pull-to-refresh resets paging and reloads page 1 of the current filter; the spinner is
        // stopped in the success or failure callback.
        swipeContainer.setOnRefreshListener(() -> {
            clearAdapterData();
            sacuvaniOglasiFragmentPresenter.ucitajSacuvaneOglase(1, selektovaniFilter, true);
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
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Override
    public void ucitajSacuvaneOglaseSuccess(SacuvaniOglasiResponse sacuvaniOglasiResponse, boolean clearDb) {
        // Worked case: a refresh returns 20 ads with clearDb true, so the list is emptied, filled
        // with those 20, and a new adapter is built. Scrolling then returns 20 more with clearDb
        // false, the list grows to 40, and the existing adapter receives the whole list through
        // notifyData.
        empty_view.setVisibility(View.GONE);
        // A list that is null after onDestroyView, or is empty, is replaced by a new one before
        // ads are added.
        if (sacuvaniOglasiLista == null || sacuvaniOglasiLista.isEmpty()) {
            sacuvaniOglasiLista = new ArrayList<>();
        }
        if (clearDb) {
            sacuvaniOglasiLista.clear();
        }
        sacuvaniOglasiLista.addAll(sacuvaniOglasiResponse.getAds());
        if (clearDb) {
            clearAdapterData();
            podesiAdapterListu(sacuvaniOglasiLista);
        } else {
            // Appended pages are shown only when an adapter already exists; if the first page was
            // empty, no adapter was built and these ads stay only in the list.
            if (sacuvaniOglasiFragmentListAdapter != null) {
                sacuvaniOglasiFragmentListAdapter.notifyData(SelectView.toObjectItemArray(sacuvaniOglasiLista));
            }
        }
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void ucitajSacuvaneOglaseFailure() {
        // A failed load shows the empty view but leaves any rows already in the grid.
        empty_view.setVisibility(View.VISIBLE);
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * A null or empty list hides the grid and shows the empty view without building an adapter;
     * otherwise the grid is shown and a new adapter is built from sacuvaniOglasiLista, converted
     * by SelectView.toObjectItemArray.
     */
    private void podesiAdapterListu(List<OglasPaidFree> lista) {
        try {
            if (lista == null || lista.isEmpty()) {
                lista_sacuvanih_oglasa.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            } else {
                lista_sacuvanih_oglasa.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                sacuvaniOglasiFragmentListAdapter = new OglasiFragmentListAdapter(SelectView.toObjectItemArray(sacuvaniOglasiLista), getActivity(), new OglasiFragmentListAdapter.onClickItemListener() {
                    @Override
                    public void onItemClick(OglasPaidFree item) {
                        // Details are requested by the ad's seo value, together with the stored
                        // user id and token.
                        DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest = new DodajUFavoriteOglasRequest();
                        dodajUFavoriteOglasRequest.setUserId(StorageManager.getInstance().getUserData().getId());
                        dodajUFavoriteOglasRequest.setToken(StorageManager.getInstance().getToken());
                        dodajUFavoriteOglasRequest.setSeo(item.getSeo());
                        sacuvaniOglasiFragmentPresenter.ucitajDetaljeOglasaZaPregled(dodajUFavoriteOglasRequest, getActivity());
                    }

                    @Override
                    public void onGroupSelected(GrupeResponse.Group item) {
                    }

                    @Override
                    public void onRemoveFavorites(OglasPaidFree id) {
                        // The ad is remembered first so izbaciIzFavoritaOglasSuccess can remove it
                        // from the list; the request carries the ad id, user id and token.
                        oglasZaBrisanje = id;
                        DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest = new DodajUFavoriteOglasRequest();
                        dodajUFavoriteOglasRequest.setUserId(StorageManager.getInstance().getUserData().getId());
                        dodajUFavoriteOglasRequest.setToken(StorageManager.getInstance().getToken());
                        dodajUFavoriteOglasRequest.setAdId(id.getId());
                        sacuvaniOglasiFragmentPresenter.izbaciIzFavoritaOglas(dodajUFavoriteOglasRequest);
                    }

                    @Override
                    public void onAddToFavorites(OglasPaidFree id) {

                    }
                });
                lista_sacuvanih_oglasa.setAdapter(sacuvaniOglasiFragmentListAdapter);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "podesiAdapterListu", e);
        }
    }

    @Override
    public void izbaciIzFavoritaOglasSuccess(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest) {
        sacuvaniOglasiLista.remove(oglasZaBrisanje);
        sacuvaniOglasiFragmentListAdapter.notifyData(SelectView.toObjectItemArray(sacuvaniOglasiLista));
        ((RefreshDrawerCallbackInterface) refreshDrawerCallbackInterface).onRefreshDrawerMenu();
    }

    @Override
    public void izbaciIzFavoritaOglasFailure() {

    }

}
