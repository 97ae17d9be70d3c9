/*
 * Sends notification requests to the server and hands back the notification list through a
 * callback the caller supplies. Each public method builds a NotificationsRequest from the user id
 * and token and checks InternetManager. It then creates an ApiService from the shared
 * RetrofitNetworkConfigurator and passes the call to APIHelper.enqueueWithRetry with a count of 3.
 * Every run of onResponse or onFailure ends in exactly one call to the caller: getResponseObject
 * with the list, or onError. When no connection is detected, or setting up the call throws, only a
 * toast or a log entry is produced and the callback is not invoked.
 */
package me.syviria.android.app.server.apiCallControllers;

import static android.util.Log.VERBOSE;

import com.google.gson.Gson;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.notifications.Notification;
import me.syviria.android.app.server.model.notifications.NotificationsRequest;
import me.syviria.android.app.server.model.notifications.NotificationsResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsController {
    /**
     * Tag attached to every log entry written by this class, so entries from all three methods can
     * be filtered together.
     */
    public static final String TAG = "NotificationsController";
    public static final Gson gson = new Gson();

    /**
     * Fetches the notifications for the given user. The result arrives asynchronously, so callers
     * must react in the callback rather than after this method returns.
     */
    public static void getNotifications(int userId, String userToken, final CallbackInterfaceResponse<List<Notification>> callbackResponseInterface) {

        // The two-argument request carries only identity and token; readNotifications uses the
        // three-argument form to add a notification id.
        NotificationsRequest request = new NotificationsRequest(userId, userToken);
        try {
            // The connectivity check runs before anything is built, so an offline device never
            // creates a Retrofit call. The caller is only toasted in the else branch below.
            if (InternetManager.isInternetAvailable()) {

                // retrofit call
                Call<NotificationsResponse> call = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class)
                        .getNotifications(request);

                // The count 3 is passed to the retry helper; the callback below only sees what the
                // helper finally delivers.
                APIHelper.enqueueWithRetry(call, 3, new Callback<NotificationsResponse>() {

                    @Override
                    public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
                        NotificationsResponse responseFromApi = null;
                        // Retrofit's isSuccessful is true only for 2xx statuses. A 401 or 500
                        // therefore leaves responseFromApi null and falls through to onError even
                        // if an error body exists.
                        if (response.isSuccessful() && response.body() != null) {
                            responseFromApi = response.body();
                        }
                        if (responseFromApi != null) {
                            // An empty but non-null list still counts as success and is delivered,
                            // so callers must handle an empty list separately from onError.
                            if (responseFromApi.getNotifications() != null) {
                                callbackResponseInterface.getResponseObject(responseFromApi.getNotifications());
                                // Returning here keeps onError from also firing after a successful
                                // delivery.
                                return;
                            }
                        }
                        // Reached for a non-2xx status, a null body, or a body whose notification
                        // list is null.
                        callbackResponseInterface.onError();
                    }

                    @Override
                    public void onFailure(Call<NotificationsResponse> call, Throwable t) {
                        // A cancelled call is only logged, with no toast, since the cancellation
                        // did not come from a connectivity problem. The code after this if still
                        // runs and calls onError.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "getNotifications - onFailure - request canceled ", null);
                        } else {
                            // NoConnectivityException is the one failure type that produces a
                            // user-facing message; timeouts and parse errors are only logged.
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.printExceptions(t);
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(VERBOSE, TAG, "getNotifications - onFailure  ", t.getLocalizedMessage());
                        // onError fires for every failure, including cancellation, so callers that
                        // cancel must tolerate this callback.
                        callbackResponseInterface.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception ex) {
            // Catches exceptions thrown while building or enqueueing the call, such as from the
            // Retrofit setup. The callback is not notified here.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "getNotifications", ex);
        }
    }

    /**
     * Sends a read request for one notification id and delivers the notification list found in the
     * response. The handling is the same as in getNotifications.
     */
    public static void readNotifications(int userId, String userToken, Integer notificationsId, final CallbackInterfaceResponse<List<Notification>> callbackResponseInterface) {

        // The three-argument request is the only place notificationsId enters the payload. A null
        // id is passed through as is.
        NotificationsRequest request = new NotificationsRequest(userId, userToken, notificationsId);
        try {
            if (InternetManager.isInternetAvailable()) {

                // retrofit call
                Call<NotificationsResponse> call = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class)
                        .readNotifications(request);

                APIHelper.enqueueWithRetry(call, 3, new Callback<NotificationsResponse>() {

                    @Override
                    public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
                        NotificationsResponse responseFromApi = null;
                        if (response.isSuccessful() && response.body() != null) {
                            responseFromApi = response.body();
                        }
                        if (responseFromApi != null) {
                            if (responseFromApi.getNotifications() != null) {
                                callbackResponseInterface.getResponseObject(responseFromApi.getNotifications());
                                return;
                            }
                        }
                        callbackResponseInterface.onError();
                    }

                    @Override
                    public void onFailure(Call<NotificationsResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "readNotifications - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.printExceptions(t);
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(VERBOSE, TAG, "readNotifications - onFailure  ", t.getLocalizedMessage());
                        callbackResponseInterface.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "readNotifications", ex);
        }
    }

    /**
     * Sends an unread request with only the user id and token, and delivers the returned list the
     * same way as getNotifications.
     */
    public static void unreadNotifications(int userId, String userToken, final CallbackInterfaceResponse<List<Notification>> callbackResponseInterface) {

        // No notification id is included here, unlike readNotifications.
        NotificationsRequest request = new NotificationsRequest(userId, userToken);
        try {
            if (InternetManager.isInternetAvailable()) {

                // retrofit call
                Call<NotificationsResponse> call = RetrofitNetworkConfigurator.getInstance()
                        .getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class)
                        .unreadNotifications(request);

                APIHelper.enqueueWithRetry(call, 3, new Callback<NotificationsResponse>() {

                    @Override
                    public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
                        NotificationsResponse responseFromApi = null;
                        if (response.isSuccessful() && response.body() != null) {
                            responseFromApi = response.body();
                        }
                        if (responseFromApi != null) {
                            if (responseFromApi.getNotifications() != null) {
                                callbackResponseInterface.getResponseObject(responseFromApi.getNotifications());
                                return;
                            }
                        }
                        callbackResponseInterface.onError();
                    }

                    @Override
                    public void onFailure(Call<NotificationsResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "unreadNotifications - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.printExceptions(t);
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(VERBOSE, TAG, "unreadNotifications - onFailure  ", t.getLocalizedMessage());
                        callbackResponseInterface.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(VERBOSE, TAG, "unreadNotifications", ex);
        }
    }
}
