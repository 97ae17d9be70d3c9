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
import me.syviria.android.app.server.model.updateLog.UpdateLog;
import me.syviria.android.app.server.model.updateLog.UpdateLogRequest;
import me.syviria.android.app.server.model.updateLog.UpdateLogResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the "what's new" log of an app version, POST /updateLogs/get. A 2xx reply passes its log
 * on, which may be null when the version has none; anything else goes to onError. Offline, only a
 * toast is shown and the callback is not called.
 */
public class UpdateLogController {

    /**
     * Tag written into every log entry this controller makes.
     */
    public static final String TAG = UpdateLogController.class.getSimpleName();

    /**
     * The version string goes into the request body as given. An exception thrown while the call
     * is built or enqueued is only logged, and the callback is not called.
     */
    public static void getUpdateLog(String version, final CallbackInterfaceResponse<UpdateLog> callback) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<UpdateLogResponse> call = apiService.getUpdateLog(new UpdateLogRequest(version));
                // 3 retries means the request is sent at most 4 times. Any status other than
                // exactly 200 is retried. A 201, for example, is sent again 3 times and only then
                // reaches onResponse as a success.
                APIHelper.enqueueWithRetry(call, 3,
                        new Callback<UpdateLogResponse>() {
                            @Override
                            public void onResponse(Call<UpdateLogResponse> call, Response<UpdateLogResponse> response) {
                                // A 2xx reply with an empty body goes to onError, not to
                                // getResponseObject.
                                if (response.isSuccessful() && response.body() != null) {
                                    callback.getResponseObject(response.body().getLog());
                                } else {
                                    callback.onError();
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateLogResponse> call, Throwable t) {
                                // A cancelled call is logged, and a NoConnectivityException shows
                                // the toast. Both cases still fall through to the shared log entry
                                // and onError below.
                                if (call.isCanceled()) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                            .add(2, TAG, "getUpdateLog - onFailure - request canceled ", null);
                                } else if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                        .addJsonSyntaxError(2, TAG, "getUpdateLog - onFailure  ", t.getLocalizedMessage());
                                // Called exactly once per failure, whatever its cause.
                                callback.onError();
                            }
                        });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getUpdateLog", e);
        }
    }
}
