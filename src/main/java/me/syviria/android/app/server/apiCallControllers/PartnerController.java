/*
 * Requests partner categories and partner lists from the server and hands back the whole response
 * object through a raw CallbackInterfaceResponse. Every method checks InternetManager, obtains an
 * ApiService from RetrofitNetworkConfigurator, and passes the call to APIHelper.enqueueWithRetry
 * with a count of 3. Their callbacks share one rule set: a 2xx response with a body goes to
 * getResponseObject, and any other response or failure goes to onError. The two listPartners
 * overloads differ only in whether the caller passes a ready PartnersRequest or the individual
 * filter values. No results are cached, so each call reaches the network.
 */
package me.syviria.android.app.server.apiCallControllers;

import static android.util.Log.VERBOSE;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.partners.PartnerCategoryResponse;
import me.syviria.android.app.server.model.partners.PartnersRequest;
import me.syviria.android.app.server.model.partners.PartnersResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartnerController {

    public static final String TAG = "PartnerController";

    /**
     * Loads all partner categories. The request takes no arguments, so the result does not depend
     * on the user.
     */
    public static void listPartnerCategories(final CallbackInterfaceResponse callbackResponseInterface) {

        try {
            if (InternetManager.isInternetAvailable()) {

                // retrofit call
                Call<PartnerCategoryResponse> call = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class)
                        .ucitajListuKategorijaPartnera();

                // The count 3 goes to the retry helper; only the outcome it finally delivers
                // reaches the callback below.
                APIHelper.enqueueWithRetry(call, 3, new Callback<PartnerCategoryResponse>() {

                    @Override
                    public void onResponse(Call<PartnerCategoryResponse> call, Response<PartnerCategoryResponse> response) {
                        PartnerCategoryResponse odgovorFromApi = null;
                        if (response.isSuccessful() && response.body() != null) {
                            odgovorFromApi = response.body();
                        }
                        // Unlike the notification and price-type controllers, the body's contents
                        // are not inspected. A body with an empty or null list is still passed on
                        // as success.
                        if (odgovorFromApi != null) {
                            callbackResponseInterface.getResponseObject(odgovorFromApi);
                        } else {
                            callbackResponseInterface.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PartnerCategoryResponse> call, Throwable t) {
                        // Cancellation is only logged, yet onError still follows below.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "listPartnerCategories - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                // Only a NoConnectivityException shows the no-internet toast;
                                // other failures are silent to the user.
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(VERBOSE, TAG, "listPartnerCategories - onFailure  ", t.getLocalizedMessage());
                        // Runs for every failure type, so the caller always receives one outcome
                        // once onFailure is reached.
                        callbackResponseInterface.onError();
                    }
                });
            } else {
                // Offline at call time: a toast is shown and the callback is never invoked, so a
                // loading state in the caller must be cleared elsewhere.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception ex) {
            // Catches exceptions from building or enqueueing the call; the callback is not
            // notified.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "listPartnerCategories", ex);
        }
    }

    /**
     * Sends the caller's PartnersRequest unchanged, for callers that already hold a configured
     * request, such as when paging with a stored filter.
     */
    public static void listPartners(PartnersRequest partnersRequest, final CallbackInterfaceResponse callbackResponseInterface) {

        try {
            if (InternetManager.isInternetAvailable()) {

                // retrofit call
                Call<PartnersResponse> call = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class)
                        .ucitajListuPartnera(partnersRequest);

                APIHelper.enqueueWithRetry(call, 3, new Callback<PartnersResponse>() {

                    @Override
                    public void onResponse(Call<PartnersResponse> call, Response<PartnersResponse> response) {
                        PartnersResponse odgovorFromApi = null;
                        if (response.isSuccessful() && response.body() != null) {
                            odgovorFromApi = response.body();
                        }
                        // Any 2xx response with a body counts as success, whatever partners it
                        // contains.
                        if (odgovorFromApi != null) {
                            callbackResponseInterface.getResponseObject(odgovorFromApi);
                        } else {
                            callbackResponseInterface.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PartnersResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "listPartners - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        // The log text is shared with the other overload, so log entries alone do
                        // not tell which overload failed.
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(VERBOSE, TAG, "listPartners - onFailure  ", t.getLocalizedMessage());
                        callbackResponseInterface.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "listPartners", ex);
        }
    }

    /**
     * Convenience overload that packs the filter and paging values into a new PartnersRequest in
     * constructor order. Any of the boxed values may be null and is passed through unchanged.
     */
    public static void listPartners(Integer partnerCategory, Integer country, String county, String city, Integer coordinateU, Integer coordinateV, Integer lastPartnerId, Integer topLimit, Integer offsetUp, Integer offsetDown, final CallbackInterfaceResponse callbackResponseInterface) {

        try {
            // Beyond building the request inline, the flow matches the other overload step for
            // step.
            if (InternetManager.isInternetAvailable()) {

                // retrofit call
                Call<PartnersResponse> call = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class)
                        .ucitajListuPartnera(new PartnersRequest(partnerCategory, country, county, city, coordinateU, coordinateV, lastPartnerId, topLimit, offsetUp, offsetDown));

                APIHelper.enqueueWithRetry(call, 3, new Callback<PartnersResponse>() {

                    @Override
                    public void onResponse(Call<PartnersResponse> call, Response<PartnersResponse> response) {
                        PartnersResponse odgovorFromApi = null;
                        if (response.isSuccessful() && response.body() != null) {
                            odgovorFromApi = response.body();
                        }
                        // A null body or a non-2xx status is the only case that turns a received
                        // response into onError.
                        if (odgovorFromApi != null) {
                            callbackResponseInterface.getResponseObject(odgovorFromApi);
                        } else {
                            callbackResponseInterface.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PartnersResponse> call, Throwable t) {
                        // Cancelled calls get a log entry but no toast, then fall through to
                        // onError.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "listPartners - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(VERBOSE, TAG, "listPartners - onFailure  ", t.getLocalizedMessage());
                        // Every failure path ends here with onError.
                        callbackResponseInterface.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception ex) {
            // Setup exceptions are logged under the shared method name and not reported to the
            // callback.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "listPartners", ex);
        }
    }
}
