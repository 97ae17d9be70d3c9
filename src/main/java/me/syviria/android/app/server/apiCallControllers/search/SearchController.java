/*
 * Sends search requests to the backend through Retrofit and hands the outcome to a callback
 * supplied by the caller. A lazily created singleton gets Retrofit from
 * RetrofitNetworkConfigurator with the application context, creates ApiService, calls pretraziCBP
 * and queues the call through APIHelper.enqueueWithRetry. A success with a non-null body goes to
 * getResponseObject, while failures and unsuccessful responses go to onError. When InternetManager
 * reports no connection, only a no-internet toast is shown.
 */
package me.syviria.android.app.server.apiCallControllers.search;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchController {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SearchController instance;
    public static final String TAG = "SearchController";

    /**
     * Holds the most recently built call; each searchCBP replaces it, and the local at 178 shadows
     * it inside onResponse.
     */
    private Call<SearchResponse> searchResponse;

    public static SearchController getInstance() {
        if (instance == null) {
            instance = new SearchController();
        }
        return instance;
    }

    /**
     * Wraps plain text in a request asking for 10 hits and leaves userId, token, group and
     * category null.
     */
    public void searchCBP(String search, final CallbackInterfaceResponse<SearchResponse> callbackInterfaceResponse) {
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setSearch(search);
        searchRequest.setSize(10);

        searchCBP(searchRequest, callbackInterfaceResponse);
    }

    /**
     * The caller gets neither getResponseObject nor onError when offline or when building the call
     * throws.
     */
    public void searchCBP(SearchRequest searchRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {

        try {
            if (InternetManager.isInternetAvailable()) {
                searchResponse = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class)
                        .pretraziCBP(searchRequest);

                // Passes the call, the count 3 and the callback below to
                // APIHelper.enqueueWithRetry.
                APIHelper.enqueueWithRetry(searchResponse, 3, new Callback<SearchResponse>() {
                    @Override
                    public void onFailure(Call<SearchResponse> call, Throwable t) {

                        // A canceled call is only logged here, while a NoConnectivityException on
                        // a live call also shows the no-internet toast.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance()
                                    .getApplicationContext())
                                    .add(2, TAG, "searchCBP - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance()
                                        .getApplicationContext()
                                        .getString(R.string.message_no_internet));
                            }
                        }
                        // Every failure, canceled or not, is logged with its message and then
                        // reported through onError.
                        LogUtil.getInstance(SyviriaApp.getInstance()
                                .getApplicationContext())
                                .addJsonSyntaxError(2, TAG, "searchCBP - onFailure  ", t.getLocalizedMessage());

                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                        SearchResponse responseData = response.body();

                        // Only an HTTP success with a parsed body reaches the caller's result
                        // handler; a 500, or a 200 with an empty body, goes to onError.
                        if (response.isSuccessful() && responseData != null && responseData instanceof SearchResponse) {
                            SearchResponse searchResponse = (SearchResponse) responseData;
                            callbackInterfaceResponse.getResponseObject(searchResponse);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }
                });

            } else {
                // Offline path: the toast is the only feedback and no request is made.
                ToastManager.showToast(SyviriaApp.getInstance()
                        .getApplicationContext()
                        .getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Anything thrown while building or queueing the call is logged at level 2 under this
            // TAG.
            LogUtil.getInstance(SyviriaApp.getInstance()
                    .getApplicationContext())
                    .add(2, TAG, "searchCBP", e);
        }
    }
}
