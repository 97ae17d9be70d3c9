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
import me.syviria.android.app.server.model.firebaseId.AddFirebaseIdRequest;
import me.syviria.android.app.server.model.firebaseId.AddFirebaseIdResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers and removes the device's push (Firebase) id for the user, POST /user/addFirebaseId and
 * /user/removeFirebaseId. A 2xx reply with a body goes to getResponseObject (the
 * AddFirebaseIdResponse); anything else to onError. Offline, only a toast is shown and the
 * callback is not called.
 */
public class UserController {

    /**
     * Tag for log entries. The shared callback also uses it, together with the name of the calling
     * method.
     */
    public static final String TAG = UserController.class.getSimpleName();

    /**
     * The user id, token and push id all travel in one AddFirebaseIdRequest. With 3 retries the
     * registration can reach the server up to 4 times, once for each network error or non-200
     * reply. Exceptions thrown before the call is enqueued are only logged, and the callback is
     * not called.
     */
    public static void addFirebaseId(int userId, String token, String firebaseId, final CallbackInterfaceResponse<Object> callback) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<AddFirebaseIdResponse> call = apiService.addFirebaseId(new AddFirebaseIdRequest(userId, token, firebaseId));
                APIHelper.enqueueWithRetry(call, 3, firebaseIdCallback("addFirebaseId", callback));
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "addFirebaseId", e);
        }
    }

    /**
     * Sends the same request type as addFirebaseId and gets the same response type back; only the
     * endpoint differs. The retry count is the same, so a removal can also be sent up to 4 times.
     */
    public static void removeFirebaseId(int userId, String token, String firebaseId, final CallbackInterfaceResponse<Object> callback) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);
                Call<AddFirebaseIdResponse> call = apiService.removeFirebaseId(new AddFirebaseIdRequest(userId, token, firebaseId));
                APIHelper.enqueueWithRetry(call, 3, firebaseIdCallback("removeFirebaseId", callback));
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "removeFirebaseId", e);
        }
    }

    /**
     * Both calls answer with the same response type, so they share this callback; name is only
     * used in the log.
     */
    private static Callback<AddFirebaseIdResponse> firebaseIdCallback(final String name, final CallbackInterfaceResponse<Object> callback) {
        // A new callback is built for every call, with name and callback captured from that call.
        return new Callback<AddFirebaseIdResponse>() {
            @Override
            public void onResponse(Call<AddFirebaseIdResponse> call, Response<AddFirebaseIdResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The whole response body is handed on, not a field of it.
                    callback.getResponseObject(response.body());
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<AddFirebaseIdResponse> call, Throwable t) {
                // Whether cancelled, offline or failing for another reason, the failure is logged
                // below and onError is called once.
                if (call.isCanceled()) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                            .add(2, TAG, name + " - onFailure - request canceled ", null);
                } else if (t instanceof NoConnectivityException) {
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                        .addJsonSyntaxError(2, TAG, name + " - onFailure  ", t.getLocalizedMessage());
                callback.onError();
            }
        };
    }
}
