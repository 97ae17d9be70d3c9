/*
 * Shows SMS classified ads in a paged, pull-to-refresh list with two filters, ad type and
 * category, and acts as the view that SmsOglasiFragmentPresenter calls back. onCreateView creates
 * the presenter and asks for page 1 with no filter. The presenter answers through
 * ucitajSmsOglaseSuccess or ucitajSmsOglaseFailure. Paid and free ads from each response go into
 * one shared list that the list adapter also holds. Scrolling, refreshing and confirming a filter
 * dialog all call the presenter's ucitajSmsOglase with the current selektovaniFilterVrsta and
 * selektovaniFilterKategorija, so every page of one listing uses the same filters.
 */
package me.syviria.android.app.fragments.smsOglasi;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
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
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.sacuvaniOglasi.SacuvaniOglasiFilterFragmentListAdapter;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiFilter;
import me.syviria.android.app.server.model.smsOglasi.PaidSmsAd;
import me.syviria.android.app.server.model.smsOglasi.SMSOglasi;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;

public class SmsOglasiFragment extends Fragment implements SmsOglasiFragmentPresenter.View {
    public static final String TAG = SmsOglasiFragment.class.getSimpleName();
    private SmsOglasiFragmentPresenter smsOglasiFragmentPresenter;
    private LinearLayoutManager linearLayoutManager;
    private SmsOglasiFragmentListAdapter smsOglasiFragmentListAdapter;
    /**
     * Holds paid ads first, then free ads, for every page loaded so far. The same list object is
     * passed to the adapter, so clearing or appending here changes what the adapter shows. It is
     * non-null whenever smsOglasiFragmentListAdapter is non-null, because an adapter is only built
     * from a non-empty list.
     */
    private LinkedList<PaidSmsAd> mergedLists;

    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.lista_sms_oglasa)
    RecyclerView lista_sms_oglasa;
    @BindView(R.id.vrsta)
    TextView vrsta;
    @BindView(R.id.kategorija)
    TextView kategorija;
    @BindView(R.id.empty_view)
    TextView empty_view;

    private EndlessRecyclerViewScrollListener scrollListener;
    //FILTER ZA SMS OGLASE
    private int selektovaniFilterVrsta = -1;
    /**
     * -1 is the first dialog entry and is checked when no category is chosen; 1 to 8 match the
     * group numbers the list adapter maps to icons.
     */
    private int selektovaniFilterKategorija = -1;
    private List<SacuvaniOglasiFilter> vrstaOglasiFilters = new ArrayList<>();
    private List<SacuvaniOglasiFilter> kategorijaOglasiFilters = new ArrayList<>();
    /**
     * Replaced each time a filter dialog opens; it only serves the dialog currently on screen.
     */
    private SacuvaniOglasiFilterFragmentListAdapter sacuvaniOglasiFilterFragmentListAdapter;

    /**
     * Empties the shared list and drops the adapter, so the next successful load builds a new
     * adapter through podesiAdapterListu. Nothing happens when there is no adapter yet. The scroll
     * listener is reset as well, so paging starts over from the first page.
     */
    private void clearAdapterData() {
        if (smsOglasiFragmentListAdapter != null) {
            mergedLists.clear();
            smsOglasiFragmentListAdapter.notifyDataSetChanged();
            smsOglasiFragmentListAdapter = null;

            // Clear EndlessRecyclerViewScrollListener
            if (scrollListener != null) {
                scrollListener.resetState();
            }
        }
    }

    /**
     * Only stops the refresh spinner; the ads already in the list stay as they are.
     */
    @Override
    public void ucitajSmsOglaseFailure() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    /**
     * Sets up the list, endless paging, pull to refresh and the two filter labels that open the
     * filter dialogs.
     */
    @Override
    public void setLayout() {
        lista_sms_oglasa.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lista_sms_oglasa.setLayoutManager(linearLayoutManager);

        // The two scroll callbacks are left empty; only onLoadMore does any work.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onScrolledCallback(RecyclerView view, int dx, int dy) {
            }

            @Override
            public void onScrollStateChangedCallback(RecyclerView view, int newState) {
            }

            // Passes refresh false, so the next page is appended to mergedLists rather than
            // replacing it.
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Load the next page with the currently selected filters
                smsOglasiFragmentPresenter.ucitajSmsOglase(page + 1, selektovaniFilterVrsta, selektovaniFilterKategorija, false);
            }
        };
        // Adds the scroll listener to RecyclerView
        lista_sms_oglasa.addOnScrollListener(scrollListener);

        // Pull to refresh reloads page 1 with the selected filters, the same ones later pages use.
        swipeContainer.setOnRefreshListener(() -> {
            clearAdapterData();
            smsOglasiFragmentPresenter.ucitajSmsOglase(1, selektovaniFilterVrsta, selektovaniFilterKategorija, true);
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // Tapping either label opens its dialog; the filter only changes when the dialog's confirm
        // button is pressed.
        vrsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    otvoriFilterVrstaSmsOglasi();
            }
        });
        kategorija.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    otvoriFilterKategorijaSmsOglasi();
            }
        });
    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Merges one page of results into mergedLists, then updates the existing adapter or creates
     * one.
     */
    @Override
    public void ucitajSmsOglaseSuccess(SMSOglasi odgovor, boolean refresh) {
        // An empty or null response changes nothing in the list; on a refresh with no adapter the
        // empty view is shown. The refresh spinner is still stopped below.
        if (odgovor != null &&
                (odgovor.getFreeSmsAds() != null && !odgovor.getFreeSmsAds().isEmpty()
                        || odgovor.getPaidSmsAds() != null && !odgovor.getPaidSmsAds().isEmpty())) {
            // A list that is empty after a refresh is replaced by a new one. An adapter that still
            // exists then gets the new list through notifyData, because notifyData replaces its
            // items.
            if (mergedLists == null || mergedLists.isEmpty()) {
                mergedLists = new LinkedList<>();
            }
            // On a refresh, earlier pages are dropped before the new page is added.
            if (refresh) {
                mergedLists.clear();
            }
            // Paid ads are added before free ones. Example: page 1 with 3 paid and 10 free gives
            // 13 rows, the 3 paid first; page 2 with 0 paid and 10 free appends after them for 23
            // rows.
            if (odgovor.getPaidSmsAds() != null) {
                mergedLists.addAll(odgovor.getPaidSmsAds());
            }
            if (odgovor.getFreeSmsAds() != null) {
                mergedLists.addAll(odgovor.getFreeSmsAds());
            }
            // notifyData ignores an empty list, but the list is never empty here because the
            // response was checked to hold at least one ad.
            if (smsOglasiFragmentListAdapter != null) {
                smsOglasiFragmentListAdapter.notifyData(mergedLists);
            } else {
                podesiAdapterListu(mergedLists);
            }
        } else if (refresh && smsOglasiFragmentListAdapter == null) {
            // mergedLists is null or empty in this case, so podesiAdapterListu hides the list and
            // shows the empty view.
            podesiAdapterListu(mergedLists);
        }
        // Stopped after a response with data or an empty one; ucitajSmsOglaseFailure stops it too.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static SmsOglasiFragment newInstance() {
        SmsOglasiFragment smsOglasiFragment = new SmsOglasiFragment();
        Bundle bundle = new Bundle();
        smsOglasiFragment.setArguments(bundle);
        return smsOglasiFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_oglasi, container, false);
        // Views must be bound before the presenter is created, since the presenter's callbacks use
        // the bound views.
        ButterKnife.bind(this, view);

        smsOglasiFragmentPresenter = new SmsOglasiFragmentPresenter(this);
        smsOglasiFragmentPresenter.setLayoutData();
        // -1 for both filters matches the "show all" entry the dialogs mark as selected at start.
        // refresh true makes the first response replace any earlier list.
        smsOglasiFragmentPresenter.ucitajSmsOglase(1, -1, -1, true);

        //ima optionsMenu
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Builds a new adapter around the given list, so the adapter and the caller share the same
     * list object. A null or empty list only swaps the list for the empty view and leaves the
     * current adapter field as it was.
     */
    private void podesiAdapterListu(List<PaidSmsAd> odgovor) {
        try {
            if (odgovor != null && !odgovor.isEmpty()) {
                lista_sms_oglasa.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                smsOglasiFragmentListAdapter = new SmsOglasiFragmentListAdapter(odgovor, getActivity());
                lista_sms_oglasa.setAdapter(smsOglasiFragmentListAdapter);
            } else {
                lista_sms_oglasa.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception while setting up the list is logged at VERBOSE level and the screen
            // stays as it was.
            LogUtil.getInstance(SyviriaApp.getInstance().
                    getApplicationContext()).add(Log.VERBOSE, TAG, "podesiAdapterListu", e);
        }
    }

    /**
     * Opens a dialog for choosing the ad type. A tap on a row only marks the choice;
     * selektovaniFilterVrsta is set and the list reloads only when the confirm button is pressed,
     * and closing the dialog any other way discards the choice.
     */
    private void otvoriFilterVrstaSmsOglasi() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sacuvani_svi_oglasi_filter);
            RecyclerView lista_stanja = dialog.findViewById(R.id.lista_stanja);
            Button potvrdi_btn = dialog.findViewById(R.id.potvrdi_btn);
            TextView title_dialog = dialog.findViewById(R.id.title_dialog);
            title_dialog.setText(getString(R.string.sms_oglasi_vrsta22));
            // A one-element array lets the row click listener change the pending choice from
            // inside an anonymous class. It starts at the current filter, so confirming without
            // tapping a row keeps the filter.
            final int[] odabranaVrsta = {selektovaniFilterVrsta};
            lista_stanja.setHasFixedSize(true);
            lista_stanja.setLayoutManager(new LinearLayoutManager(getActivity()));

            potvrdi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The filter is stored before reloading, so both this page 1 request and later
                    // onLoadMore pages use the new type.
                    selektovaniFilterVrsta = odabranaVrsta[0];
                    clearAdapterData();
                    smsOglasiFragmentPresenter.ucitajSmsOglase(1, selektovaniFilterVrsta,
                            selektovaniFilterKategorija, true);
                    dialog.dismiss();
                }
            });

            // Three rows, -1, 0 and 1, are built in this order. Only the row equal to the current
            // filter is created as checked.
            List<SacuvaniOglasiFilter> statusiLista = new ArrayList<>();
            if (selektovaniFilterVrsta == -1) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(-1),
                        getString(R.string.sms_oglasi_prikazi_sve), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(-1),
                        getString(R.string.sms_oglasi_prikazi_sve), false));
            }
            if (selektovaniFilterVrsta == 0) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(0),
                        getString(R.string.sms_oglasi_filter_vrsta_prodaje), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(0),
                        getString(R.string.sms_oglasi_filter_vrsta_prodaje), false));
            }
            if (selektovaniFilterVrsta == 1) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(1),
                        getString(R.string.sms_oglasi_filter_vrsta_kupuje), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(1),
                        getString(R.string.sms_oglasi_filter_vrsta_kupuje), false));
            }

            sacuvaniOglasiFilterFragmentListAdapter = new SacuvaniOglasiFilterFragmentListAdapter(statusiLista,
                    getActivity(), new SacuvaniOglasiFilterFragmentListAdapter.onClickItemListener() {
                @Override
                public void onItemClick(SacuvaniOglasiFilter sacuvaniOglasiFilter, int position) {
                    // The row's status string holds the number it was built from with
                    // String.valueOf, so parsing gives back -1, 0 or 1.
                    odabranaVrsta[0] = Integer.parseInt(sacuvaniOglasiFilter.getStatus());
                }
            });
            lista_stanja.setAdapter(sacuvaniOglasiFilterFragmentListAdapter);
            dialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().
                    getApplicationContext()).add(Log.VERBOSE, TAG, "otvoriFilterVrstaSmsOglasi", e);
        }
    }

    /**
     * Opens the category dialog. It works like the type dialog: a row tap only marks the choice,
     * and confirming stores it in selektovaniFilterKategorija and reloads page 1 with both
     * filters.
     */
    private void otvoriFilterKategorijaSmsOglasi() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sacuvani_svi_oglasi_filter);
            RecyclerView lista_stanja = dialog.findViewById(R.id.lista_stanja);
            Button potvrdi_btn = dialog.findViewById(R.id.potvrdi_btn);
            TextView title_dialog = dialog.findViewById(R.id.title_dialog);
            title_dialog.setText(getString(R.string.sms_oglasi_kategorija2));
            // Starts at the current category, so confirming without tapping a row keeps it.
            final int[] odabranaKategorija = {selektovaniFilterKategorija};
            lista_stanja.setHasFixedSize(true);
            lista_stanja.setLayoutManager(new LinearLayoutManager(getActivity()));

            potvrdi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selektovaniFilterKategorija = odabranaKategorija[0];
                    clearAdapterData();
                    smsOglasiFragmentPresenter.ucitajSmsOglase(1, selektovaniFilterVrsta,
                            selektovaniFilterKategorija, true);
                    dialog.dismiss();
                }
            });

            // Nine rows in order: -1, then 1 to 8, the same numbers the list adapter's icon switch
            // handles. Only the row equal to the current filter is checked.
            List<SacuvaniOglasiFilter> statusiLista = new ArrayList<>();
            if (selektovaniFilterKategorija == -1) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(-1),
                        getString(R.string.sms_oglasi_prikazi_sve), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(-1),
                        getString(R.string.sms_oglasi_prikazi_sve), false));
            }
            if (selektovaniFilterKategorija == 1) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(1),
                        getString(R.string.sms_oglasi_filter_auta), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(1),
                        getString(R.string.sms_oglasi_filter_auta), false));
            }
            if (selektovaniFilterKategorija == 2) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(2),
                        getString(R.string.sms_oglasi_filter_motori), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(2),
                        getString(R.string.sms_oglasi_filter_motori), false));
            }
            if (selektovaniFilterKategorija == 3) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(3),
                        getString(R.string.sms_oglasi_filter_transport), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(3),
                        getString(R.string.sms_oglasi_filter_transport), false));
            }
            if (selektovaniFilterKategorija == 4) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(4),
                        getString(R.string.sms_oglasi_filter_poljoprivreda), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(4),
                        getString(R.string.sms_oglasi_filter_poljoprivreda), false));
            }
            if (selektovaniFilterKategorija == 5) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(5),
                        getString(R.string.sms_oglasi_filter_radne_masine), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(5),
                        getString(R.string.sms_oglasi_filter_radne_masine), false));
            }
            if (selektovaniFilterKategorija == 6) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(6),
                        getString(R.string.sms_oglasi_filter_nautika), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(6),
                        getString(R.string.sms_oglasi_filter_nautika), false));
            }
            if (selektovaniFilterKategorija == 7) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(7),
                        getString(R.string.sms_oglasi_filter_servis_usluge), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(7),
                        getString(R.string.sms_oglasi_filter_servis_usluge), false));
            }
            if (selektovaniFilterKategorija == 8) {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(8),
                        getString(R.string.sms_oglasi_filter_ostale_kategorije), true));
            } else {
                statusiLista.add(new SacuvaniOglasiFilter(String.valueOf(8),
                        getString(R.string.sms_oglasi_filter_ostale_kategorije), false));
            }

            sacuvaniOglasiFilterFragmentListAdapter =
                    new SacuvaniOglasiFilterFragmentListAdapter(statusiLista, getActivity(), new SacuvaniOglasiFilterFragmentListAdapter.onClickItemListener() {
                        @Override
                        public void onItemClick(SacuvaniOglasiFilter sacuvaniOglasiFilter, int position) {
                            // Parses the number back from the status string, giving -1 or a value
                            // from 1 to 8.
                            odabranaKategorija[0] = Integer.parseInt(sacuvaniOglasiFilter.getStatus());
                        }
                    });
            lista_stanja.setAdapter(sacuvaniOglasiFilterFragmentListAdapter);
            dialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().
                    getApplicationContext()).add(Log.VERBOSE, TAG, "otvoriFilterKategorijaSmsOglasi", e);
        }
    }

    /**
     * Drops the adapter and the list contents together with the view, so a recreated view starts
     * with a new adapter and paging from the first page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearAdapterData();
    }
}
