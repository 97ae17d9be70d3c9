/*
 * Fetches per-platform sync information from the server, and separately looks up one entry by
 * platform name in locally stored data. getSyncInfo follows the same pattern as the other
 * controllers: connectivity check, ApiService creation, and APIHelper.enqueueWithRetry with 3 as
 * the retry count, then it passes the info list to the callback. getInfoForPlatform makes no
 * network call and scans the list held by StorageManager, which getSyncInfo does not write to.
 */
package me.syviria.android.app.server.apiCallControllers;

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
import me.syviria.android.app.server.model.sync.SyncInfo;
import me.syviria.android.app.server.model.sync.SyncInfoResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncController {

    public static final String TAG = SyncController.class.getSimpleName();

    /**
     * The callback gets the list only when the body's info is non-null; an empty list still counts
     * as success. When offline or when setup throws, the callback is not invoked at all.
     */
    public static void getSyncInfo(final CallbackInterfaceResponse<List<SyncInfo>> callback) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<SyncInfoResponse> syncInfoCall = apiService.getSyncInfo();
                APIHelper.enqueueWithRetry(syncInfoCall, 3,
                        new Callback<SyncInfoResponse>() {
                            @Override
                            public void onFailure(Call<SyncInfoResponse> call, Throwable t) {
                                // Every failure ends in onError after logging. Cancellation and
                                // missing connectivity change only what is logged or shown first.
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getSyncInfo - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                                LogUtil.printExceptions(t);
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "getSyncInfo - onFailure  ", t.getLocalizedMessage());
                                callback.onError();
                            }

                            @Override
                            public void onResponse(Call<SyncInfoResponse> call, Response<SyncInfoResponse> response) {

                                // first check if the request was successful
                                if (response.isSuccessful() && response.body() != null) {
                                    // a successful response can still come with an empty body
                                    SyncInfoResponse body = response.body();
                                    if (body.getInfo() != null) {
                                        callback.getResponseObject(body.getInfo());
                                        return;
                                    }
                                }
                                callback.onError();
                            }
                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception exc) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getSyncInfo", exc);
        }
    }

    /**
     * Returns the first stored entry whose name equals platform exactly (case-sensitive). It
     * returns null when platform is null, when nothing is stored, or when no name matches. For
     * stored names A, B, A and platform A, the first entry is returned.
     */
    public static SyncInfo getInfoForPlatform(String platform){
        if (platform == null) {
            return null;
        } else {
            // A null list and an empty list both skip the loop and reach the final null return.
            if (StorageManager.getInstance().getSyncInfo() != null && !StorageManager.getInstance().getSyncInfo().isEmpty()) {

                for (SyncInfo item : StorageManager.getInstance().getSyncInfo()) {
                    // Calling equals on platform means a null item name gives false instead of
                    // throwing.
                    if (platform.equals(item.getName())) {
                        return item;
                    }
                }

            }
            return null;
        }
    }

}
