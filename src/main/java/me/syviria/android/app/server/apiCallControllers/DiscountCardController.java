/*
 * Sends two discount-card requests through ApiService and returns the results through a
 * CallbackInterfaceResponse: generirajKodApiCall uses generisiKod and ucitajKarticuApiCall uses
 * ucitajKarticu. Both static methods take the same path: check InternetManager, build the Retrofit
 * service from the application context, enqueue through APIHelper.enqueueWithRetry, then turn each
 * outcome into getResponseObject or onError. ucitajKarticuApiCall also reads and writes the card
 * kept in StorageManager's user data, so a card stored by one call short-circuits later calls.
 */
package me.syviria.android.app.server.apiCallControllers;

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
import me.syviria.android.app.server.model.discountCard.DiscountCardCodeRequest;
import me.syviria.android.app.server.model.discountCard.DiscountCardCodeResponse;
import me.syviria.android.app.server.model.discountCard.DiscountCardRequest;
import me.syviria.android.app.server.model.discountCard.DiscountCardResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscountCardController {

    public static final String TAG = "DiscountCardController";

    /**
     * Results arrive later on the Retrofit callback. When the device reports no connectivity, or
     * building the call throws, the caller's callback is never invoked, so a caller waiting on it
     * must not count on a reply.
     */
    public static void generirajKodApiCall(int cardId, String seo, final CallbackInterfaceResponse callbackInterfaceResponse) {
        // cardId fills both the first and the third constructor argument.
        DiscountCardCodeRequest discountCardCodeRequest = new DiscountCardCodeRequest(cardId, seo, cardId);

        try {
            if (InternetManager.isInternetAvailable()) {
                // Passes 3 as the retry argument to enqueueWithRetry, where three of
                // FormController's calls pass 0.
                APIHelper.enqueueWithRetry(RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).generisiKod(discountCardCodeRequest), 3, new Callback<DiscountCardCodeResponse>() {

                    @Override
                    public void onFailure(Call<DiscountCardCodeResponse> call, Throwable t) {

                        // A cancelled call is only logged here. It still falls through to the
                        // error log and onError below, so the caller sees a cancellation as a
                        // failure.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", (Throwable) null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }

                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());

                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onResponse(Call<DiscountCardCodeResponse> call, Response<DiscountCardCodeResponse> response) {


                        // Only a 2xx response with a parsed body counts as success; an error
                        // status or an empty body goes to onError.
                        if (response.isSuccessful() && response.body() != null) {
                            DiscountCardCodeResponse discountCardCodeResponse = response.body();

                            if (discountCardCodeResponse != null) {
                                callbackInterfaceResponse.getResponseObject(discountCardCodeResponse);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // When offline, a toast is shown and the method returns without calling the
                // callback.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueuing the call. They are only logged
            // and onError is not called.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall", e);
        }
    }

    /**
     * A stored card is delivered synchronously, before this method returns, and no request is
     * made. Otherwise the card arrives later on the Retrofit callback. page and seo matter only on
     * the network path, because discountCardRequest goes unused when a stored card exists.
     */
    public static void ucitajKarticuApiCall(int page, String seo, final CallbackInterfaceResponse callbackInterfaceResponse) {
        DiscountCardRequest discountCardRequest = new DiscountCardRequest(page, seo);
        if (StorageManager.getInstance().getUserData().getDiscountCard() != null) {
            callbackInterfaceResponse.getResponseObject(StorageManager.getInstance().getUserData().getDiscountCard());
        } else {
            try {
                if (InternetManager.isInternetAvailable()) {
                    APIHelper.enqueueWithRetry(RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).ucitajKarticu(discountCardRequest), 3, new Callback<DiscountCardResponse>() {

                        @Override
                        public void onFailure(Call<DiscountCardResponse> call, Throwable t) {

                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", (Throwable) null);
                            } else if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }

                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());

                            callbackInterfaceResponse.onError();
                        }

                        @Override
                        public void onResponse(Call<DiscountCardResponse> call, Response<DiscountCardResponse> response) {


                            if (response.isSuccessful() && response.body() != null) {
                                DiscountCardResponse discountCardResponse = response.body();

                                if (discountCardResponse != null) {
                                    // The caller receives the inner card from getCard(), not the
                                    // DiscountCardResponse wrapper, and receives it before it is
                                    // stored.
                                    callbackInterfaceResponse.getResponseObject(discountCardResponse.getCard());

                                    // A card is stored only when both getActivated() and
                                    // getNumber() are non-null. Any other card is still passed on
                                    // but is not cached, so the next call asks the server again.
                                    if (discountCardResponse.getCard().getActivated() != null && discountCardResponse.getCard().getNumber() != null) {
                                        StorageManager.getInstance().getUserData().setDiscountCard(discountCardResponse.getCard());
                                    }
                                    return;
                                }
                            }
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
    }
}
