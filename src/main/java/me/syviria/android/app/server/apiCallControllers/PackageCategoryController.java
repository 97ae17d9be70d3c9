/*
 * Loads the category list for one package and keeps non-empty results in LocalCache, so repeated
 * requests for the same package skip the network. The request object is serialized to JSON with
 * Gson, and that string is the cache key for both lookup and storage. A cache hit calls the
 * callback synchronously before any connectivity check. A miss goes through
 * RetrofitNetworkConfigurator and APIHelper.enqueueWithRetry, and the whole response object is
 * delivered.
 */
package me.syviria.android.app.server.apiCallControllers;

import static android.util.Log.VERBOSE;

import com.google.gson.Gson;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.packagecategory.PackageCategoryRequest;
import me.syviria.android.app.server.model.packagecategory.PackageCategoryResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageCategoryController {

    public static String TAG = "PackageCategoryController";
    /**
     * Shared serializer whose JSON output of the request becomes the LocalCache key. Equal
     * requests must therefore serialize identically to hit the same entry.
     */
    private static final Gson gson = new Gson();

    /**
     * Delivers a PackageCategoryResponse, either from cache or from the server, for the package id
     * given as paketIid. The raw callback type means callers cast the object themselves.
     */
    public static void ucitajListuKategorijaPoPaketu(int paketIid, final CallbackInterfaceResponse callbackInterfaceResponse) {

        PackageCategoryRequest request = new PackageCategoryRequest(paketIid);

        // The lookup is done twice, once to test and once to deliver. Between the two, the entry
        // could in principle change.
        if (LocalCache.getInstance().get2(gson.toJson(request), PackageCategoryResponse.class) != null) {
            callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get2(gson.toJson(request), PackageCategoryResponse.class));
            // A cache hit returns at once, so neither the connectivity check nor a network call
            // happens.
            return;
        }

        try {
            if (InternetManager.isInternetAvailable()) {

                // retrofit call
                Call<PackageCategoryResponse> call = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class)
                        .kategorijePoPaketu(request);

                APIHelper.enqueueWithRetry(call, 3, new Callback<PackageCategoryResponse>() {

                    @Override
                    public void onResponse(Call<PackageCategoryResponse> call, Response<PackageCategoryResponse> response) {
                        PackageCategoryResponse odgovorFromApi = null;
                        if (response.isSuccessful() && response.body() != null) {
                            odgovorFromApi = response.body();
                        }
                        if (odgovorFromApi != null) {
                            // Only a non-null, non-empty result list is cached. For example, a
                            // package whose server reply has zero categories is fetched again on
                            // every call instead of being served empty from cache.
                            if (odgovorFromApi.getResults() != null && !odgovorFromApi.getResults().isEmpty()) {
                                LocalCache.getInstance().set2(gson.toJson(request), odgovorFromApi);
                            }
                            // The response is delivered even when its results are empty or null,
                            // unlike the notifications controller, which fails on a missing list.
                            callbackInterfaceResponse.getResponseObject(odgovorFromApi);
                        } else {
                            // Reached for a non-2xx status or an empty body; nothing is cached in
                            // that case.
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PackageCategoryResponse> call, Throwable t) {
                        // Cancellation is logged without a toast. The message text here is a fixed
                        // string and not the method name.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(VERBOSE, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        // Called after every failure, including cancellation.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // With no connectivity, and no cached value already handled above, only a toast is
                // shown and the callback is not invoked.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception ex) {
            // Exceptions while building or enqueueing the call are logged only; the callback
            // receives nothing.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "ucitajListuOglasaApiCall", ex);
        }
    }
}
