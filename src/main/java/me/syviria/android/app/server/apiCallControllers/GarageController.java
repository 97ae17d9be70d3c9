/*
 * Sends the garage API requests (item pages, category list, category form by seo, and adding,
 * loading, removing and updating an item) and reports each outcome through a
 * CallbackInterfaceResponse. Every method follows the same path: build a request object if one is
 * needed, check connectivity with InternetManager, create an ApiService from the shared
 * RetrofitNetworkConfigurator, and hand the Retrofit Call to APIHelper.enqueueWithRetry with the
 * value 3. A successful response with a non-null body goes to getResponseObject, and every other
 * response and every failure goes to onError. No state is kept between calls apart from the TAG
 * used for logging.
 */
package me.syviria.android.app.server.apiCallControllers;

import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.garage.GarageItemDetailsResponse;
import me.syviria.android.app.server.model.garage.GarageItemRequest;
import me.syviria.android.app.server.model.garage.GarageItemUpdateResponse;
import me.syviria.android.app.server.model.garage.GarageItemsRequest;
import me.syviria.android.app.server.model.garage.GarageItemsResponse;
import me.syviria.android.app.server.model.garage.GarageRemoveItemRequest;
import me.syviria.android.app.server.model.garage.GarageStatusResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.util.LogUtil;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods that return void, so callers get results solely through the callback
 * they pass in.
 */
public class GarageController {

    /**
     * Tag passed to LogUtil in every log entry of this class; it is public and not final, so any
     * code that reassigns it changes the tag for all later entries.
     */
    public static String TAG = "GarageController";
    /**
     * Requests one page of items for garageId. When the device is offline, only a toast is shown
     * and the callback is never called, so a caller waiting on getResponseObject or onError gets
     * neither.
     */
    public static void ucitajListuOglasaApiCall(int garageId, String authToken, int listPageNumber, int itemsPerPage, final CallbackInterfaceResponse callbackInterfaceResponse) {

        // The constructor takes itemsPerPage before listPageNumber, the reverse of this method's
        // parameter order; for example, page 2 with 20 items per page builds
        // GarageItemsRequest(garageId, authToken, 20, 2).
        final GarageItemsRequest itemsObject = new GarageItemsRequest(garageId, authToken, itemsPerPage, listPageNumber);
        try{

            // Checked before any Retrofit object is built, so an offline device never reaches the
            // network layer; the else branch at the end handles that case.
            if (InternetManager.isInternetAvailable()) {

                // A new ApiService proxy is created on each call from the Retrofit instance the
                // configurator returns for the application context, so the request holds no
                // Activity context.
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<GarageItemsResponse> call = apiService.ucitajListuGaraze(itemsObject);

                // The anonymous Callback below receives the final outcome from APIHelper; every
                // method in this class passes the same value 3.
                APIHelper.enqueueWithRetry(call, 3, new Callback<GarageItemsResponse>() {

                    @Override
                    public void onResponse(Call<GarageItemsResponse> call, Response<GarageItemsResponse> response) {

                        // A status outside 200–299 and an empty body both fall through to onError,
                        // so the caller cannot tell them apart from a network failure.
                        if (response.isSuccessful() && response.body() != null) {

                            GarageItemsResponse garageItemsResponse = response.body();

                            if (garageItemsResponse != null) {
                                callbackInterfaceResponse.getResponseObject(garageItemsResponse);
                                // Returning here keeps onError from also running after a
                                // successful delivery.
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(Call<GarageItemsResponse> call, Throwable t) {
                        // A cancelled call is logged here but still falls through to the generic
                        // log and onError below, so callers receive onError for cancellations too.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else {
                            // Only NoConnectivityException shows the offline toast; other
                            // throwables, such as timeouts, are logged and reported without any
                            // message to the user.
                            if (t instanceof NoConnectivityException) {
                                // Show offline message
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        // Runs for every failure, including cancellations and connectivity errors,
                        // and passes the throwable's localized message, which can be null.
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // Offline path: the toast is the only effect, and neither getResponseObject nor
                // onError is invoked.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Exceptions thrown on the calling thread while building the service or enqueuing the
            // call end here; they are logged with the value 2 and the callback is not notified.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", e);
        }

    }

    /**
     * Fetches the garage category list. It needs no request object, and its connectivity check,
     * enqueue and callback routing match the item-page request above.
     */
    public static void ucitajListuKategorijaApiCall(final CallbackInterfaceResponse callbackInterfaceResponse) {

        try{

            if (InternetManager.isInternetAvailable()) {

                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                // The only endpoint in this class whose method takes no argument.
                Call<KategorijaResponse> call = apiService.ucitajListuKategorijaGaraza();

                APIHelper.enqueueWithRetry(call, 3, new Callback<KategorijaResponse>() {

                    @Override
                    public void onResponse(Call<KategorijaResponse> call, Response<KategorijaResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            KategorijaResponse itemsTypeResponse = response.body();

                            // The KategorijaResponse is handed over unchanged; reading its entries
                            // is left to the callback.
                            if (itemsTypeResponse != null) {
                                callbackInterfaceResponse.getResponseObject(itemsTypeResponse);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(Call<KategorijaResponse> call, Throwable t) {
                        // As above, a cancelled call still reaches the generic log and onError
                        // after this branch.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                // Show offline message
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // The category request shares the same offline behaviour: a toast and no callback.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", e);
        }
    }

    /**
     * Loads the form for the category whose seo string is given. The FilterRequestSeo body is
     * built before the connectivity check, so it is created even when the device is offline.
     */
    public static void ucitajFormuZaKategorijuApiCall(String seo, final CallbackInterfaceResponse callbackInterfaceResponse) {

        final FilterRequestSeo filterRequest = new FilterRequestSeo();
        // The seo value, null or empty included, is set as-is; nothing checks it before sending.
        filterRequest.setSeo(seo);

        try{

            if (InternetManager.isInternetAvailable()) {

                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<CategoryResponse> call = apiService.ucitajFormuZaKategoriju(filterRequest);

                APIHelper.enqueueWithRetry(call, 3, new Callback<CategoryResponse>() {

                    @Override
                    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            CategoryResponse categoryResponse = response.body();

                            if (categoryResponse != null) {
                                // The CategoryResponse comes from the dodajOglas model package and
                                // reaches the caller unchanged.
                                callbackInterfaceResponse.getResponseObject(categoryResponse);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                // Show offline message
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        // onError receives no throwable, so the cause of a failed form load is
                        // available only in the log entry just above.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", e);
        }
    }

    /**
     * Adds a garage item from a map of RequestBody values keyed by name, built by the caller; the
     * map goes straight to addGarageItem, so its keys and contents are the caller's
     * responsibility.
     */
    public static void dodajOglasApiCall(Map<String,RequestBody> params, final CallbackInterfaceResponse callbackInterfaceResponse) {

        try{

            if (InternetManager.isInternetAvailable()) {

                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                // This call and updateOglasApiCall both produce GarageItemUpdateResponse, so one
                // result handler can serve both.
                Call<GarageItemUpdateResponse> call = apiService.addGarageItem(params);

                APIHelper.enqueueWithRetry(call, 3, new Callback<GarageItemUpdateResponse>() {

                    @Override
                    public void onResponse(Call<GarageItemUpdateResponse> call, Response<GarageItemUpdateResponse> response) {

                        // Success still requires a non-null body; a 2xx status with no body is
                        // reported through onError, just like a failed add.
                        if (response.isSuccessful() && response.body() != null) {

                            GarageItemUpdateResponse updateResponse = response.body();

                            if (updateResponse != null) {
                                callbackInterfaceResponse.getResponseObject(updateResponse);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(Call<GarageItemUpdateResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else {
                            // The offline toast is shown here in addition to the onError call that
                            // follows, so a caller that also shows a message on onError displays
                            // two.
                            if (t instanceof NoConnectivityException) {
                                // Show offline message
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", e);
        }
    }

    /**
     * Loads the details of one item; userId, the item id as a String and the token go into
     * GarageItemRequest in the same order as the parameters.
     */
    public static void ucitajOglasApiCall(int userId, String itemId, String token, final CallbackInterfaceResponse callbackInterfaceResponse) {

        final GarageItemRequest itemsObject = new GarageItemRequest(userId, itemId, token);

        try{

            if (InternetManager.isInternetAvailable()) {

                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                // The details request uses the same enqueue value and callback routing as the
                // other methods in this class.
                Call<GarageItemDetailsResponse> call = apiService.ucitajOglasGaraza(itemsObject);

                APIHelper.enqueueWithRetry(call, 3, new Callback<GarageItemDetailsResponse>() {

                    @Override
                    public void onResponse(Call<GarageItemDetailsResponse> call, Response<GarageItemDetailsResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            GarageItemDetailsResponse itemResponse = response.body();

                            if (itemResponse != null) {
                                // Details reach the caller only on a 2xx status with a body; a
                                // status such as 404 goes to onError with no status code passed
                                // on.
                                callbackInterfaceResponse.getResponseObject(itemResponse);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(Call<GarageItemDetailsResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                // Show offline message
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // When offline, the caller's details screen receives no callback at all.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", e);
        }
    }

    /**
     * Removes an item. Unlike ucitajOglasApiCall, the token here is an int, so a String token from
     * the details call cannot be passed without conversion.
     */
    public static void ukloniOglasApiCall(int userId, String itemId, int token, final CallbackInterfaceResponse callbackInterfaceResponse) {

        // userId, itemId and token go into GarageRemoveItemRequest in the same order as the method
        // parameters.
        final GarageRemoveItemRequest itemsObject = new GarageRemoveItemRequest(userId, itemId, token);

        try{

            if (InternetManager.isInternetAvailable()) {

                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<GarageStatusResponse> call = apiService.ukloniOglas(itemsObject);

                APIHelper.enqueueWithRetry(call, 3, new Callback<GarageStatusResponse>() {

                    @Override
                    public void onResponse(Call<GarageStatusResponse> call, Response<GarageStatusResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            GarageStatusResponse removeItemResponse = response.body();

                            if (removeItemResponse != null) {
                                // The GarageStatusResponse is forwarded without any check of its
                                // contents here, so callers must inspect it to learn whether the
                                // removal took effect.
                                callbackInterfaceResponse.getResponseObject(removeItemResponse);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(Call<GarageStatusResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                // Show offline message
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        // Removal failures are logged through the same addJsonSyntaxError call as
                        // the read requests before onError runs.
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", e);
        }
    }

    /**
     * Sends edits for an existing item with the same RequestBody map shape as dodajOglasApiCall;
     * the two methods differ only in calling updateGarageItem instead of addGarageItem.
     */
    public static void updateOglasApiCall(Map<String,RequestBody> params, final CallbackInterfaceResponse callbackInterfaceResponse) {

        try{

            if (InternetManager.isInternetAvailable()) {

                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<GarageItemUpdateResponse> call = apiService.updateGarageItem(params);

                APIHelper.enqueueWithRetry(call, 3, new Callback<GarageItemUpdateResponse>() {

                    @Override
                    public void onResponse(Call<GarageItemUpdateResponse> call, Response<GarageItemUpdateResponse> response) {

                        // Apart from the endpoint, the response handling matches
                        // dodajOglasApiCall, so a caller can reuse the same success and error
                        // code.
                        if (response.isSuccessful() && response.body() != null) {

                            GarageItemUpdateResponse updateResponse = response.body();

                            if (updateResponse != null) {
                                callbackInterfaceResponse.getResponseObject(updateResponse);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(Call<GarageItemUpdateResponse> call, Throwable t) {
                        // Cancelling an update still produces onError after the log lines below.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                // Show offline message
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        // onError carries no cause, so the reason a failed update failed is
                        // available only in the log written just above.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // As in every method here, an exception raised while creating or enqueuing the call is
            // logged and swallowed, and the caller receives no callback.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", e);
        }
    }
}
