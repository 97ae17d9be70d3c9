/*
 * Shows the signed-in user's saved profiles with pull-to-refresh, endless paging and a dialog that
 * filters by user type. The presenter delivers each page to ucitajSacuvaneProfileSuccess or
 * ucitajSacuvaneProfileFailure. A reload (page 1, isReady true) replaces the accumulated list and
 * builds a new adapter; later pages append to the same list and notify the existing adapter.
 * odabraniFilter is shared by the dialog, refresh and paging, so every request uses the filter
 * chosen last. All view fields are bound in onCreateView before the presenter is created, so view
 * callbacks depend on that having run.
 */
package me.syviria.android.app.fragments.sacuvaniProfili;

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
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.sacuvaniOglasi.SacuvaniOglasiFilterFragmentListAdapter;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiFilter;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.UserType;
import me.syviria.android.app.server.model.sacuvaniProfili.SacuvaniProfiliResponse;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;

public class SacuvaniProfiliFragment extends Fragment implements SacuvaniProfiliFragmentPresenter.View {
    public static final String TAG = SacuvaniProfiliFragment.class.getSimpleName();

    @BindView(R.id.empty_view)
    TextView empty_view;

    @BindView(R.id.lista_sacuvanih_profila)
    RecyclerView lista_sacuvanih_profila;

    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;

    @BindView(R.id.nazad)
    TextView nazad;

    @BindView(R.id.svi_profili)
    TextView svi_profili;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Accumulates users across pages; it is null until the first successful load and is emptied
     * only on a reload.
     */
    private List<User> listaSacuvanihProfila;

    /**
     * Null between a reset and the next reload; while null, load-more results are added to the
     * list but not displayed.
     */
    private SacuvaniProfiliFragmentListAdapter sacuvaniProfiliFragmentListAdapter;

    private int odabraniFilter = 0; //0 je odabir za sve profile

    private SacuvaniProfiliFragmentPresenter sacuvaniProfiliFragmentPresenter;

    /**
     * Created in setLayout; until then it is null, and clearAdapterData skips resetting it.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Metoda je zaduzena za uklanjanje podataka u SacuvaniProfiliFragmentListAdapter
     * */
    private void clearAdapterData(){
        // The reset happens only when an adapter exists; the RecyclerView itself keeps its current
        // adapter until podesiAdapterListu sets a new one.
        if(sacuvaniProfiliFragmentListAdapter!=null){
            sacuvaniProfiliFragmentListAdapter = null;

            if(scrollListener!=null)
                scrollListener.resetState();
        }
    }

    public static SacuvaniProfiliFragment newInstance() {
        SacuvaniProfiliFragment fragment = new SacuvaniProfiliFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Metoda zaduzena da otvori listu svih profila u filteru profila
     * */
    private void otvoriFilterSviProfiliOglasi(){
        try{
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sacuvani_profili_filter);

            RecyclerView lista_stanja = dialog.findViewById(R.id.lista_stanja);

            Button potvrdi_btn = dialog.findViewById(R.id.potvrdi_btn);

            lista_stanja.setHasFixedSize(true);

            lista_stanja.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The confirm listener reads this list at click time, so the entries added below are
            // visible to it even though they are added after the listener is attached.
            List<SacuvaniOglasiFilter> filters = new ArrayList<>();

            potvrdi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A filter change restarts from page 1 with isReady true, so the result
                    // replaces the list instead of appending.
                    clearAdapterData();

                    sacuvaniProfiliFragmentPresenter.ucitajSacuvaneProfile(1,
                            odabraniFilter,
                            true);

                    for(SacuvaniOglasiFilter item : filters){
                        // Statuses are built from int ids below, so parsing succeeds; the label
                        // becomes the title of the entry whose id equals the chosen filter, e.g.
                        // choosing id 3 shows that type's name.
                        if((Integer.parseInt(item.getStatus()) == odabraniFilter)){
                            svi_profili.setText(item.getTitle());
                            break;
                        }
                    }

                    dialog.dismiss();
                }
            });


            // The first entry has status "0" and is marked selected only when no type filter is
            // active.
            filters.add((odabraniFilter == 0) ? (new SacuvaniOglasiFilter(String.valueOf(0), getString(R.string.sacuvani_profili_svi_profili), true)) :  (new SacuvaniOglasiFilter(String.valueOf(0), getString(R.string.sacuvani_profili_svi_profili), false)));

            // Without cached user types the dialog offers only the all-profiles entry.
            if(LocalCache.getInstance().getUserTypes() != null && !LocalCache.getInstance().getUserTypes().isEmpty()){
               for(UserType stanje : LocalCache.getInstance().getUserTypes()){
                    filters.add((stanje.getId() == odabraniFilter) ?
                            new SacuvaniOglasiFilter(String.valueOf(stanje.getId()), stanje.getName(), true):
                              new SacuvaniOglasiFilter(String.valueOf(stanje.getId()), stanje.getName(), false));
               }
            }

            SacuvaniOglasiFilterFragmentListAdapter sacuvaniOglasiFilterFragmentListAdapter = new SacuvaniOglasiFilterFragmentListAdapter(filters, getActivity(), new SacuvaniOglasiFilterFragmentListAdapter.onClickItemListener() {
                @Override
                public void onItemClick(SacuvaniOglasiFilter filter, int position) {
                    // Tapping an entry changes the shared filter immediately; the reload and the
                    // label update wait for the confirm button, but dismissing the dialog without
                    // confirming still leaves the new value in place.
                    odabraniFilter = Integer.parseInt(filter.getStatus());
                }
            });

            lista_stanja.setAdapter(sacuvaniOglasiFilterFragmentListAdapter);

            dialog.show();
        }catch (Exception ex){
            // Any failure while building or showing the dialog is logged and the dialog is not
            // shown.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriFilterSviProfiliOglasi", ex);
        }
    }

    /**
     * Metoda je zaduzena da podesi list adapter i listu
     * */
    private void podesiAdapterListu(List<User> lista){
        try{
            // Null (sent by the failure callback) and an empty list both hide the list and show
            // the empty view.
            if((lista == null) || (lista.isEmpty())){
                lista_sacuvanih_profila.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                return;
            }

            lista_sacuvanih_profila.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
            // A new adapter wraps the same list object the fragment keeps appending to; tapping a
            // row opens the store details screen for that User.
            sacuvaniProfiliFragmentListAdapter = new SacuvaniProfiliFragmentListAdapter(lista, getActivity(), new SacuvaniProfiliFragmentListAdapter.onClickItemListener() {
                @Override
                public void onItemClick(Object item) {
                    FragmentSetter.getInstance(getActivity()).setProdavnicaDetaljiFragment((User)item);
                }
            });

            lista_sacuvanih_profila.setAdapter(sacuvaniProfiliFragmentListAdapter);
        }catch (Exception ex){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "podesiAdapterListu", ex);
        }
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_sacuvani_profili, viewGroup, false);

        try{
            // Saved users and ads are refreshed before binding; a failure there is only printed
            // and the screen still loads.
            SplashActivity.refreshSavedUsers();
            SplashActivity.refreshSavedAds();
        }catch (Exception ex){
            LogUtil.printExceptions(ex);
        }

        // Binding must precede the presenter calls, since setLayout and the result callbacks touch
        // the bound views.
        ButterKnife.bind(this, view);

        sacuvaniProfiliFragmentPresenter = new SacuvaniProfiliFragmentPresenter(this);

        sacuvaniProfiliFragmentPresenter.setLayoutData();

        // The first load asks for page 1 with isReady true, so it builds the adapter.
        sacuvaniProfiliFragmentPresenter.ucitajSacuvaneProfile(1,
                odabraniFilter,
                true);

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the adapter reference when the view is destroyed so a recreated view starts with a
        // fresh one.
        clearAdapterData();
    }

    @Override
    public void setLayout() {
        nazad.setOnClickListener(view -> getActivity().onBackPressed());

        lista_sacuvanih_profila.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());

        lista_sacuvanih_profila.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener passes a page number to which one is added before the request is
                // made; for example, a listener page of 1 requests server page 2. These requests
                // use isReady false, so results are appended.
                sacuvaniProfiliFragmentPresenter.ucitajSacuvaneProfile(page + 1,
                        odabraniFilter,
                                false);
            }

            @Override
            public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) {

            }
        };
        lista_sacuvanih_profila.addOnScrollListener(scrollListener);

        // Pull-to-refresh clears the adapter reference and reloads page 1 with the current filter.
        swipeContainer.setOnRefreshListener(() -> {
            clearAdapterData();

            sacuvaniProfiliFragmentPresenter.ucitajSacuvaneProfile(1,
                    odabraniFilter,
                    true);
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        svi_profili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otvoriFilterSviProfiliOglasi();
            }
        });
    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void ucitajSacuvaneProfileFailure() {
        // Passing null shows the empty view regardless of what was listed before.
        podesiAdapterListu(null);

        // The null check avoids touching the container when the view is not bound.
        if(swipeContainer!=null)
            swipeContainer.setRefreshing(false);
    }

    @Override
    public void ucitajSacuvaneProfileSuccess(SacuvaniProfiliResponse response, boolean isReady) {
        if(listaSacuvanihProfila == null)
            listaSacuvanihProfila = new ArrayList<>();

        // isReady true marks a fresh first page, so earlier pages are dropped before adding the
        // new users.
        if(isReady)
            listaSacuvanihProfila.clear();

        listaSacuvanihProfila.addAll(response.getFavouriteUsers());

        if(isReady){
            clearAdapterData();
            podesiAdapterListu(listaSacuvanihProfila);
        }else{
            // For appended pages the adapter receives the whole accumulated list; notifyData
            // ignores it only if it is empty.
            if(sacuvaniProfiliFragmentListAdapter!=null)
                sacuvaniProfiliFragmentListAdapter.notifyData(listaSacuvanihProfila);
        }

        if(swipeContainer!=null)
            swipeContainer.setRefreshing(false);
    }
}
