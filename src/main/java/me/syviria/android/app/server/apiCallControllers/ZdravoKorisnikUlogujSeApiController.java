package me.syviria.android.app.server.apiCallControllers;

import android.util.Log;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.PrijaviSeRequest;
import me.syviria.android.app.server.model.PrijaviSeResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs a returning user in with phone and password, POST /auth/login. A 2xx reply with a body
 * passes the PrijaviSeResponse on, also when it carries an error text (a wrong password); anything
 * else goes to onError. Offline, only a toast is shown and the callback is not called.
 */
public class ZdravoKorisnikUlogujSeApiController {

    /**
     * A fixed literal, so the tag stays the same if the class is renamed.
     */
    public static final String TAG = "ZdravoKorisnikUlogujSeApiController";
    private static ZdravoKorisnikUlogujSeApiController instance;

    private ZdravoKorisnikUlogujSeApiController() {
    }

    /**
     * Created on first use. The instance holds no state between logins.
     */
    public static ZdravoKorisnikUlogujSeApiController getInstance() {
        if (instance == null) {
            instance = new ZdravoKorisnikUlogujSeApiController();
        }
        return instance;
    }

    /**
     * Any non-200 reply is sent again up to 3 times before it reaches onResponse, including a
     * reply that carries an error text. Network errors draw on the same 3 retries.
     */
    public void ulogujeSeCall(PrijaviSeRequest request, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                Call<PrijaviSeResponse> prijaviSeCall = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        prijaviSe(request);
                APIHelper.enqueueWithRetry(prijaviSeCall, 3, new Callback<PrijaviSeResponse>() {
                    @Override
                    public void onResponse(final Call<PrijaviSeResponse> call, final Response<PrijaviSeResponse> response) {
                        // The final reply must be 2xx with a body to reach getResponseObject. For
                        // any other reply the error text is not passed on, and only onError is
                        // called.
                        if (response.isSuccessful() && response.body() != null) {
                            callbackInterfaceResponse.getResponseObject(response.body());
                            return;
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<PrijaviSeResponse> call, final Throwable throwable) {
                        // Cancelled or not, every failure is logged below and reaches onError
                        // once.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ulogujeSeCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ulogujeSeCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // Offline, no request is made and the callback is never called.
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ulogujeSeCall", e);
        }
    }
}
