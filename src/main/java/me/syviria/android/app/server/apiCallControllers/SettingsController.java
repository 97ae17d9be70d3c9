/*
 * Fetches application settings from the server and hands only the settings part of the response to
 * the caller's callback. getSettings checks connectivity, builds an ApiService, and enqueues the
 * call through APIHelper.enqueueWithRetry with 3 as the retry count. The outcome arrives
 * asynchronously in the anonymous Retrofit callback.
 */
package me.syviria.android.app.server.apiCallControllers;

import com.google.gson.Gson;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.settings.Settings;
import me.syviria.android.app.server.model.settings.SettingsResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsController {

    public static final String TAG = SettingsController.class.getSimpleName();
    public static final Gson gson = new Gson();

    /**
     * Static and stateless. On success the callback receives getSettings() of the response body,
     * and on a server or transport failure it receives onError. Nothing at all reaches it when the
     * device is offline or when setup throws.
     */
    public static void getSettings(final CallbackInterfaceResponse<Settings> callback) {

        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<SettingsResponse> settingsCall = apiService.getSettings();
                APIHelper.enqueueWithRetry(settingsCall, 3,
                        new Callback<SettingsResponse>() {
                            @Override
                            public void onFailure(Call<SettingsResponse> call, Throwable t) {
                                // A cancelled call is logged as such, and a
                                // NoConnectivityException also shows the no-internet toast. Both
                                // paths then fall through to the shared logging and onError.
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getSettings - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                                LogUtil.printExceptions(t);
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "getSettings - onFailure  ", t.getLocalizedMessage());
                                callback.onError();
                            }

                            @Override
                            public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {

                                // first check if the request was successful
                                if (response.isSuccessful() && response.body() != null) {
                                    // a successful response can still come with an empty body
                                    SettingsResponse body = response.body();
                                    // A response is accepted only when its error field is null, so
                                    // a body carrying an error is treated like an HTTP failure.
                                    // getSettings() is passed on without a null check, so the
                                    // callback may receive null.
                                    if (body.getError() == null) {
                                        callback.getResponseObject(body.getSettings());
                                        return;
                                    }
                                }
                                callback.onError();
                            }
                        });
            } else {
                // No callback method runs on this path, so a caller waiting for either outcome
                // gets none.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception exc) {
            // Exceptions thrown while building or enqueueing the call are only logged, and the
            // callback is not told.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getSettings", exc);
        }
    }

}
