/*
 * Shows the user's add-ons in a two-column grid, built from two chained requests. getAddonsFromAPI
 * fetches the full add-on list into the addons field. On success it calls
 * getActiveAndPendingAddons, which fetches the user's record and stores its active and pending
 * lists. Only after that second success does setAdapter combine all three lists into a new
 * adapter. Any non-successful response, failure, exception or missing connection stops the
 * pull-to-refresh spinner and leaves the grid as it was.
 */
package me.syviria.android.app.fragments.aktivniDodaci;

import android.Manifest;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciIDRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.dodaci.AddonsRequest;
import me.syviria.android.app.server.model.dodaci.AddonsResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AktivniDodaciFragment extends Fragment {
    public static final String TAG = AktivniDodaciFragment.class.getSimpleName();
    /**
     * The argument bundle is left empty, and nothing in this class reads arguments back.
     */
    public static AktivniDodaciFragment newInstance() {
        AktivniDodaciFragment aktivniDodaciFragment = new AktivniDodaciFragment();
        Bundle arguments = new Bundle();
        aktivniDodaciFragment.setArguments(arguments);
        return aktivniDodaciFragment;
    }

    /**
     * Holds the most recent add-on list request; each load or refresh replaces it with a new call.
     */
    private Call<AddonsResponse> addonsCall = null;
    /**
     * The full add-on list from the first request; setAdapter reads it together with the active
     * and pending lists filled by the second request.
     */
    private List<Addon> addons;
    private List<Addon> activeAddons;
    private List<Addon> pendingAddons;
    private AktivniDodaciAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Filled by ButterKnife.bind through the generated binding class, so these views are null
     * until onCreateView has bound the inflated layout.
     */
    @BindView(R.id.rvAktivniDodaci) RecyclerView recyclerView;
    @BindView(R.id.nazad) TextView nazad;

    /**
     * Not bound by ButterKnife; it is looked up by id in onCreateView, only after the first load
     * has already started.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the most recent user-record request; each successful add-on response replaces it.
     */
    private Call<KorisnickiPodaciResponse> activeAddonSCall;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_aktivni_dodaci_adapter, container, false);
        // Binding must come before nazad is used on the next lines, or the listener call would hit
        // a null field.
        ButterKnife.bind(this, view);

        /* go back */
        nazad.setOnClickListener(view1 -> {
            // The back link reuses the activity's own back handling instead of removing the
            // fragment here.
            getActivity().onBackPressed();
        });

        setHasOptionsMenu(true);
        // The first load starts before swipeRefresh is assigned two lines below.
        getAddonsFromAPI();

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshView();
            }
        });
        return view;
    }
    
    /**
     * A pull-to-refresh restarts the whole chain. The spinner is cleared in setAdapter, or when
     * either request fails.
     */
    public void refreshView(){
        getAddonsFromAPI();
    }

    private void getAddonsFromAPI() {
        final AddonsRequest addonsRequest = new AddonsRequest();
        // The user id is filled only when a token is stored, which assumes stored user data exists
        // whenever a token does; the token itself is always set, and may be null.
        if (StorageManager.getInstance().getToken() != null) {
            addonsRequest.setUserId(String.valueOf(StorageManager.getInstance().getUserData().getId()));
        }
        addonsRequest.setToken(StorageManager.getInstance().getToken());

        try {
            // When offline, no call is built: the user gets a toast and the spinner is stopped.
            if (InternetManager.isInternetAvailable()) {
                ApiService addons = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                addonsCall = addons.getAddonsFromApi(addonsRequest);

                // A successful answer draws nothing yet; it stores the list and starts the second
                // request, so the grid only appears after both answers arrive.
                APIHelper.enqueueWithRetry(addonsCall, 3, new Callback<AddonsResponse>() {
                    @Override
                    public void onResponse(Call<AddonsResponse> call, Response<AddonsResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            AddonsResponse object = response.body();

                            if (object != null) {
                                AktivniDodaciFragment.this.addons = object.getAddons();
                                getActiveAndPendingAddons();
                            }
                        } else {
                            // An error status or empty body ends the spinner without touching the
                            // current grid.
                            stopRefreshing();
                        }
                    }

                    @Override
                    public void onFailure(Call<AddonsResponse> call, Throwable t) {
                        // Cancelled calls are only logged, while a NoConnectivityException also
                        // shows the no-internet toast; every failure path is logged and stops the
                        // spinner.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "addonsCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "addonsCall - onFailure  ", t.getLocalizedMessage());
                        stopRefreshing();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                stopRefreshing();
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "addonsCall", e);
            stopRefreshing();
        }
    }

    private void getActiveAndPendingAddons() {

        KorisnickiPodaciIDRequest activeAddonRequest = new KorisnickiPodaciIDRequest();
        // Both userId and id get the same stored user id, and only when a token is stored.
        if (StorageManager.getInstance().getToken() != null) {
            activeAddonRequest.setUserId(StorageManager.getInstance().getUserData().getId());
        }
        if (StorageManager.getInstance().getToken() != null) {
            activeAddonRequest.setId(StorageManager.getInstance().getUserData().getId());
        }
        activeAddonRequest.setToken(StorageManager.getInstance().getToken());
        // Both flags are set to true on every request made from this screen.
        activeAddonRequest.setCountActiveAds(true);
        activeAddonRequest.setGetPendingAddons(true);

        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService addons = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                activeAddonSCall = addons.ucitajPodatkeKorisnikaById(activeAddonRequest);

                APIHelper.enqueueWithRetry(activeAddonSCall, 3, new Callback<KorisnickiPodaciResponse>() {
                    @Override
                    public void onResponse(Call<KorisnickiPodaciResponse> call, Response<KorisnickiPodaciResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            KorisnickiPodaciResponse object = response.body();

                            if (object != null) {
                                // Both lists are read from the response's user object, which is
                                // assumed to be present in a successful body.
                                activeAddons = object.getUser().getActiveAddons();
                                pendingAddons = object.getUser().getPendingAddons();
                                // Each successful refresh builds a new adapter and layout manager,
                                // replacing the whole grid rather than updating the old one.
                                setAdapter();
                            }
                        } else {
                            stopRefreshing();
                        }
                    }

                    @Override
                    public void onFailure(Call<KorisnickiPodaciResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "addonsCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "addonsCall - onFailure  ", t.getLocalizedMessage());
                        stopRefreshing();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                stopRefreshing();
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "addonsCall", e);
            stopRefreshing();
        }
    }

    private void setAdapter() {
        // The adapter receives all three lists plus the activity and this fragment.
        adapter = new AktivniDodaciAdapter(addons, activeAddons, pendingAddons, getActivity(), this);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // headers span the full width, items take one column
                switch (adapter.getItemViewType(position)) {
                    // With two columns, view type 0 fills a whole row and any other type fills
                    // half. For example, types 0,1,1,1 give the rows [0], [1,2], [3].
                    case 0:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Stops the refresh spinner once the data is shown.
        swipeRefresh.setRefreshing(false);
    }

    private void stopRefreshing() {
        // The first load can fail before swipeRefresh is looked up in onCreateView.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void requestCALLPermission(){
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE},1);
    }

}
