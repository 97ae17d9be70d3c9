/*
 * Loads shop filter data and user lists from the server through Retrofit and reports results to a
 * CallbackInterfaceResponse. ucitajFilter first looks in a local cache keyed by the request's JSON
 * form and goes to the network only on a miss, storing usable responses back. ucitajListuKorisnika
 * goes to the network on every call. Both build an ApiService per call and pass the Call to
 * APIHelper.enqueueWithRetry with 3 as the retry count. Both also keep their latest Call in an
 * instance field of the single object returned by getInstance.
 */
package me.syviria.android.app.server.apiCallControllers;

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
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.server.model.prodavnice.FilterResponse;
import me.syviria.android.app.server.model.prodavnice.ListaKorisnikaPoTipuRequest;
import me.syviria.android.app.server.model.prodavnice.ListaUseraResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProdavniceApiController {

    /**
     * Shared by all calls on the instance; here it only serializes filter requests into cache
     * keys.
     */
    private static Gson gson = new Gson();
    private static ProdavniceApiController instance;
    /**
     * Each holds the most recently started call of its kind, and each new request overwrites it.
     */
    private  Call<ListaUseraResponse> ucitajKorisnikeCall;
    private  Call<FilterResponse> ucitajFilterKategorije;

    public static final String TAG = ProdavniceApiController.class.getSimpleName();

    /**
     * Lazily creates the instance on the first call and returns that same object on every later
     * call.
     */
    public static ProdavniceApiController getInstance() {
        if (instance == null) {
            instance = new ProdavniceApiController();
        }
        return instance;
    }


    /**
     * The callback gets a FilterResponse in one of two ways: synchronously from the cache, or
     * later from the network callback. When offline it only shows a toast, and when setup throws
     * it only logs, so in those two cases the callback is never invoked.
     */
    public void ucitajFilter (FilterRequestSeo filterRequest, CallbackInterfaceResponse callbackInterfaceResponse) {

        try {

            // Two requests with identical field values serialize to the same JSON and so share one
            // cache entry.
            String id = gson.toJson(filterRequest);

            // A cache hit returns before connectivity is checked, so cached filters are served
            // offline as well.
            if (LocalCache.getInstance().get(id, FilterResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get(id, FilterResponse.class));
                return;
            }

            if (InternetManager.isInternetAvailable()) {

                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                ucitajFilterKategorije = apiService.ucitajFilterkategorije(filterRequest);

                // 3 is passed as the retry count, and the anonymous callback below receives the
                // final outcome.
                APIHelper.enqueueWithRetry(ucitajFilterKategorije, 3,
                        new Callback<FilterResponse>() {
                    @Override
                    public void onResponse(Call<FilterResponse> call, Response<FilterResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            FilterResponse body = response.body();
                            if (body != null) {
                                // Only responses that carry a category with filters are cached.
                                // Other bodies still reach the callback, but the next identical
                                // request goes to the server again.
                                if (body.getCategory() != null && body.getCategory().getFilters() != null) {
                                    // The cache stores the object returned by body.copy(), while
                                    // the callback gets the body itself.
                                    LocalCache.getInstance().set(id, body.copy());
                                }
                                callbackInterfaceResponse.getResponseObject(body);
                                return;
                            }
                        }
                        // Reached for non-2xx codes and for responses without a body.
                        callbackInterfaceResponse.onError();
                    }

                    public void onFailure(Call<FilterResponse> call, Throwable t) {
                        // Cancellation is only logged, and a NoConnectivityException also shows
                        // the no-internet toast. Every failure then gets the common log entry and
                        // onError.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajFiletProdavniceApiCAll - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajFiletProdavniceApiCAll - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
                return;
            }
            // Offline path: the user sees a toast, and the callback gets neither a result nor
            // onError.
            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
        } catch (Exception exc) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajFiletProdavniceApiCAll", exc);
        }
    }

    /**
     * Same flow as ucitajFilter but with no cache, so every call needs connectivity and reaches
     * the server.
     */
    public void ucitajListuKorisnika (ListaKorisnikaPoTipuRequest listaKorisnikaPoTipuRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {

        try {

            if (InternetManager.isInternetAvailable()) {

                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                ucitajKorisnikeCall = apiService.ucitajListuKorisnika(listaKorisnikaPoTipuRequest);

                APIHelper.enqueueWithRetry(ucitajKorisnikeCall, 3,
                        new Callback<ListaUseraResponse>() {

                    @Override
                    public void onFailure(Call<ListaUseraResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onResponse(Call<ListaUseraResponse> call, Response<ListaUseraResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ListaUseraResponse body = response.body();
                            if (body != null) {
                                // The body is handed over without checking any of its fields.
                                callbackInterfaceResponse.getResponseObject(body);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }
                });
                return;
            }
            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
        } catch (Exception exc) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", exc);
        }
    }
}
