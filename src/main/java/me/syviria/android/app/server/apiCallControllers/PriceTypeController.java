/*
 * Fetches the list of price types and delivers it through a callback. If StorageManager reports a
 * logged-in user, the request carries that user's token and id; otherwise it goes out empty. The
 * call is made through RetrofitNetworkConfigurator and APIHelper.enqueueWithRetry with a count of
 * 3. Only a 2xx response whose body has a non-null price-type list reaches getResponseObject, and
 * every other outcome ends in onError.
 */
package me.syviria.android.app.server.apiCallControllers;

import static android.util.Log.VERBOSE;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.server.model.priceType.PriceTypeRequest;
import me.syviria.android.app.server.model.priceType.PriceTypeResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceTypeController {
    public static final String TAG = "PriceTypeController";

    /**
     * Delivers only the price-type list, not the wrapping response, so callers never see any other
     * fields of PriceTypeResponse.
     */
    public static void getPriceTypes(final CallbackInterfaceResponse<List<PriceType>> callbackResponseInterface) {

        try {
            if (InternetManager.isInternetAvailable()) {

                // The service is created before the request so that the same instance produces the
                // call below.
                ApiService apiService = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class);
                // Starts as an empty request; guests send it without token or user id.
                PriceTypeRequest priceTypeRequest = new PriceTypeRequest();
                // Token and user id are set only when logged in. If login state changes between
                // calls, two calls can send different payloads.
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    priceTypeRequest.setToken(StorageManager.getInstance().getToken());
                    // Assumes getUserData returns a user whenever isUserLoggedIn is true;
                    // otherwise this throws and the catch below logs it without calling back.
                    priceTypeRequest.setUserId(StorageManager.getInstance().getUserData().getId());
                }
                // retrofit call
                Call<PriceTypeResponse> call = apiService.getPriceTypes(priceTypeRequest);

                // Passes the count 3 to the retry helper before the outcome reaches this callback.
                APIHelper.enqueueWithRetry(call, 3, new Callback<PriceTypeResponse>() {

                    @Override
                    public void onResponse(Call<PriceTypeResponse> call, Response<PriceTypeResponse> response) {
                        PriceTypeResponse responseFromApi = null;
                        if (response.isSuccessful() && response.body() != null) {
                            responseFromApi = response.body();
                        }
                        if (responseFromApi != null) {
                            // A non-null list, even an empty one, is delivered as success. A body
                            // without the list falls through to onError.
                            if (responseFromApi.getPriceTypes() != null) {
                                callbackResponseInterface.getResponseObject(responseFromApi.getPriceTypes());
                                return;
                            }
                        }
                        // Reached for a non-2xx status, a null body or a null list.
                        callbackResponseInterface.onError();
                    }

                    @Override
                    public void onFailure(Call<PriceTypeResponse> call, Throwable t) {
                        // Cancellation is logged without a toast, but onError below still runs.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "getPriceTypes - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        // The exception is printed and also logged, then the caller is told
                        // through onError.
                        LogUtil.printExceptions(t);
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(VERBOSE, TAG, "getPriceTypes - onFailure  ", t.getLocalizedMessage());
                        callbackResponseInterface.onError();
                    }
                });
            } else {
                // When offline, only a toast is shown; the callback is not called.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception ex) {
            // Exceptions from request setup, including reading stored user data, end here and do
            // not reach the callback.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "getPriceTypes", ex);
        }
    }
}
