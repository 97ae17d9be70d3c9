/*
 * Wraps two transfer-related server calls: creating a link, and fetching a transfer by track id.
 * Each reports through a raw CallbackInterfaceResponse. Both methods check connectivity, build an
 * ApiService, and enqueue the call with APIHelper.enqueueWithRetry and 3 as the retry count. On
 * success the anonymous callbacks pass a single field of the response body, and in every other
 * networked case they call onError. When offline, both only show a toast and leave the callback
 * uncalled.
 */
package me.syviria.android.app.server.apiCallControllers;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.transfer.CreateLinkRequest;
import me.syviria.android.app.server.model.transfer.CreateLinkResponse;
import me.syviria.android.app.server.model.transfer.TransferRequest;
import me.syviria.android.app.server.model.transfer.TransferResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferController {

    public static String TAG = TransferController.class.getSimpleName();

    /**
     * The callback receives the body's URL, not the whole CreateLinkResponse, so callers must cast
     * to that type. A response without a URL is reported through onError.
     */
    public static void createLink(CreateLinkRequest createLinkRequest, CallbackInterfaceResponse callback) {

        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class);

                // Inside the anonymous class, the callback's call parameter hides this local
                // variable, so the failure handler checks cancellation on the call it is given.
                Call<CreateLinkResponse> call = apiService.createLink(createLinkRequest);

                APIHelper.enqueueWithRetry(call, 3,
                        new Callback<CreateLinkResponse>() {

                            @Override
                            public void onResponse(Call<CreateLinkResponse> call, Response<CreateLinkResponse> response) {

                                // first check if the request was successful
                                if (response.isSuccessful() && response.body() != null) {
                                    CreateLinkResponse body = response.body();
                                    // a successful response can still come with an empty body
                                    if (body != null && body.getUrl() != null){
                                        callback.getResponseObject(body.getUrl());
                                        return;
                                    }

                                }
                                // Reached for non-2xx codes, a missing body, or a missing URL.
                                callback.onError();
                            }

                            @Override
                            public void onFailure(Call<CreateLinkResponse> call, Throwable t) {

                                // Failures are printed to standard output as well as written to
                                // the app log.
                                System.out.println("ERROR createLink: ");
                                System.out.println(t);

                                // Cancellation is only logged, and missing connectivity also shows
                                // a toast. Every branch still ends in onError.
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "createLink - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "createLink - onFailure  ", t.getLocalizedMessage());
                                callback.onError();
                            }
                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception exc) {
            // Exceptions thrown while building or enqueueing the call are only logged, and the
            // callback is not told.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "createLink", exc);
        }
    }

    /**
     * Wraps the track id in a TransferRequest before the connectivity check, so the request object
     * is built even when offline. On success the callback receives body.getTransfer().
     */
    public static void getTransfer(String trackId, CallbackInterfaceResponse callback) {

        TransferRequest transferRequest = new TransferRequest();
        transferRequest.setTrackId(trackId);

        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class);

                // As in createLink, each call creates a new ApiService from the configurator's
                // Retrofit for the application context.
                Call<TransferResponse> call = apiService.getTransfer(transferRequest);

                APIHelper.enqueueWithRetry(call, 3,
                        new Callback<TransferResponse>() {

                            @Override
                            public void onResponse(Call<TransferResponse> call, Response<TransferResponse> response) {

                                // first check if the request was successful
                                if (response.isSuccessful() && response.body() != null) {
                                    TransferResponse body = response.body();
                                    // a successful response can still come with an empty body
                                    if (body != null && body.getTransfer() != null){
                                        // Only the transfer part of the body reaches the caller,
                                        // so the callback must expect that type, not
                                        // TransferResponse.
                                        callback.getResponseObject(body.getTransfer());
                                        return;
                                    }

                                }
                                // Reached for non-2xx codes, a missing body, or a body without a
                                // transfer.
                                callback.onError();
                            }

                            @Override
                            public void onFailure(Call<TransferResponse> call, Throwable t) {

                                System.out.println("ERROR: ");
                                System.out.println(t);

                                // Same failure handling as createLink, with getTransfer as the
                                // label in the log messages.
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getTransfer - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "getTransfer - onFailure  ", t.getLocalizedMessage());
                                callback.onError();
                            }
                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception exc) {
            // As in createLink, a setup exception is only logged and no callback method runs.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getTransfer", exc);
        }
    }
}
