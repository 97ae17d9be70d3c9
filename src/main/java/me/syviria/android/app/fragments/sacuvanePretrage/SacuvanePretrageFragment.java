/*
 * Shows the signed-in user's saved searches as a paged list with pull-to-refresh, an empty-state
 * label and per-item delete and search actions. onCreateView binds the views, creates the
 * presenter, lets it call back into setLayout, then requests page 1. Server results come back
 * through ucitajSacuvanePretrageSuccess and ucitajSacuvanePretrageFailure. Each page is appended
 * to one shared list; a clearing load empties that list and builds a new adapter, while later
 * pages only notify the existing adapter. A successful delete reloads page 1 and refreshes the
 * host's drawer, so the host activity must implement RefreshDrawerCallbackInterface.
 */
package me.syviria.android.app.fragments.sacuvanePretrage;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedList;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.RefreshDrawerCallbackInterface;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanePretrageResponse;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;

public class SacuvanePretrageFragment extends Fragment implements SacuvanePretrageFragmentPresenter.View {

    public static final String TAG = SacuvanePretrageFragment.class.getSimpleName();
    private SacuvanePretrageFragmentPresenter sacuvanePretrageFragmentPresenter;

    private RefreshDrawerCallbackInterface refreshDrawerCallbackInterface;
    @BindView(R.id.lista_sacuvanih_pretraga)
    RecyclerView lista_sacuvanih_pretraga;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.empty_view)
    TextView empty_view;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.nazad)
    TextView nazad;

    /**
     * Every page loaded so far, in arrival order; it stays null until the first response that
     * carries a saved-search list.
     */
    private LinkedList<SacuvanaPretraga> sacuvanePretrage;

    /**
     * Stays null until a response with at least one saved search arrives, because
     * podesiAdapterListu builds no adapter for an empty list.
     */
    private SacuvanePretrageFragmentListAdapter sacuvanePretrageFragmentListAdapter;

    private LinearLayoutManager linearLayoutManager;

    private EndlessRecyclerViewScrollListener scrollListener;


    public SacuvanePretrageFragment() {
    }

    /**
     * Resets the scroll listener only when an adapter existed, so its paging count starts over
     * before the list is rebuilt.
     */
    private void clearAdapterData() {

        if (sacuvanePretrageFragmentListAdapter != null) {
            sacuvanePretrageFragmentListAdapter = null;
            if (scrollListener != null)
                scrollListener.resetState();
        }
    }

    public static SacuvanePretrageFragment newInstance() {
        SacuvanePretrageFragment fragment = new SacuvanePretrageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }


    /**
     * A null or empty list hides the RecyclerView and shows empty_view instead. Otherwise a new
     * adapter is built over the fragment's shared list, and its item callbacks are wired to the
     * presenter and to FragmentSetter.
     */
    private void podesiAdapterListu(LinkedList<SacuvanaPretraga> sacuvanePretrage) {
        try {
            if (sacuvanePretrage == null || sacuvanePretrage.isEmpty()) {
                lista_sacuvanih_pretraga.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            } else {
                lista_sacuvanih_pretraga.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                this.sacuvanePretrageFragmentListAdapter = new SacuvanePretrageFragmentListAdapter(sacuvanePretrage, getActivity(), new SacuvanePretrageFragmentListAdapter.onClickItemListener() {
                    @Override
                    public void onObrisi(SacuvanaPretraga sacuvanaPretraga) {
                        // Only the server is asked to delete here; the visible list changes when
                        // the success callback reloads page 1.
                        sacuvanePretrageFragmentPresenter.ukloniSacuvanuPretragu(sacuvanaPretraga.getIdSearch());

                    }

                    @Override
                    public void onPretrazi(SacuvanaPretraga sacuvanaPretraga) {
                        // Passes the chosen saved search as the last argument to
                        // setOglasiFragment, with the other arguments left at -1 or null.
                        FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga);
                    }
                });
                lista_sacuvanih_pretraga.setAdapter(sacuvanePretrageFragmentListAdapter);

            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the list and empty view can be left as they
            // were before the call.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "podesiAdapterListu", e);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with a descriptive
            // message, rather than later in ukloniSacuvanuPretraguSucccess.
            refreshDrawerCallbackInterface = (RefreshDrawerCallbackInterface) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RefreshDrawerCallbackInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_sacuvane_pretrage, container, false);

        try {
            // Refreshes the saved-search, saved-user and saved-ad data held by SplashActivity; a
            // failure is only printed, so the view is still built.
            SplashActivity.refreshSavedSearch();
            SplashActivity.refreshSavedUsers();
            SplashActivity.refreshSavedAds();
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }


        // Binding must come before the presenter calls, because setLayoutData calls setLayout
        // right away and setLayout uses the bound views.
        ButterKnife.bind(SacuvanePretrageFragment.this, rootView);
        sacuvanePretrageFragmentPresenter = new SacuvanePretrageFragmentPresenter(this);
        sacuvanePretrageFragmentPresenter.setLayoutData();
        // The first load asks for page 1 with clear set to true, so the list and adapter are built
        // fresh.
        sacuvanePretrageFragmentPresenter.ucitajSacuvanePretrage(1, true);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearAdapterData();


    }

    @Override
    public void setLayout() {
        nazad.setOnClickListener(view1 -> getActivity().onBackPressed());
        lista_sacuvanih_pretraga.setHasFixedSize(true);
        // use a linear layout manager
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lista_sacuvanih_pretraga.setLayoutManager(linearLayoutManager);

        // Retain an instance so that you can call `resetState()` for fresh searches
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onScrollStateChangedCallback(RecyclerView view, int newState) {
            }

            @Override
            public void onScrolledCallback(RecyclerView view, int dx, int dy) {
            }

            // The request asks for page + 1, so a listener page of 1 loads server page 2; clear is
            // false, so rows are appended.
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                sacuvanePretrageFragmentPresenter.ucitajSacuvanePretrage(page + 1, false);
            }
        };
        // Adds the scroll listener to RecyclerView
        lista_sacuvanih_pretraga.addOnScrollListener(scrollListener);

        swipeContainer.setOnRefreshListener(this::onRefreshAction);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Pull-to-refresh drops the adapter and scroll state, then reloads page 1 so the data replaces
     * the list rather than adding to it.
     */
    private void onRefreshAction() {
        clearAdapterData();
        sacuvanePretrageFragmentPresenter.ucitajSacuvanePretrage(1, true);

    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void ucitajSacuvanePretrageFailure() {
        // The empty view is shown only when nothing has loaded yet; rows already shown stay
        // visible after a failed call.
        if (sacuvanePretrage == null || sacuvanePretrage.isEmpty())
            podesiAdapterListu(null);
        if (swipeContainer != null)
            swipeContainer.setRefreshing(false);
    }

    @Override
    public void ucitajSacuvanePretrageSuccess(SacuvanePretrageResponse sacuvanePretrageResponse, boolean clearAdapter) {
        // A null response or a null saved-search list leaves the data untouched, but the refresh
        // spinner below is still stopped.
        if (sacuvanePretrageResponse != null) {
            if (sacuvanePretrageResponse.getSavedSearches() != null) {
                if (sacuvanePretrage == null)
                    sacuvanePretrage = new LinkedList<>();

                // Clearing before addAll makes a refresh or reload replace the old rows instead of
                // duplicating them.
                if (clearAdapter) {
                    sacuvanePretrage.clear();
                }

                sacuvanePretrage.addAll(sacuvanePretrageResponse.getSavedSearches());
                // A clearing load builds a new adapter; an appending load notifies the existing
                // one, and with no adapter the rows are only stored in the list.
                if (clearAdapter) {
                    clearAdapterData();
                    podesiAdapterListu(sacuvanePretrage);
                } else {
                    if (sacuvanePretrageFragmentListAdapter != null)
                        sacuvanePretrageFragmentListAdapter.notifyData(sacuvanePretrage);
                }

            }
        }

        if (swipeContainer != null)
            swipeContainer.setRefreshing(false);

    }

    @Override
    public void ukloniSacuvanuPretraguSucccess() {
        // After a delete, page 1 is reloaded from scratch, the drawer menu is refreshed and the
        // SplashActivity data is reloaded.
        sacuvanePretrageFragmentPresenter.ucitajSacuvanePretrage(1, true);
        refreshDrawerCallbackInterface.onRefreshDrawerMenu();
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
    }


}
