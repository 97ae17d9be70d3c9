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
import me.syviria.android.app.server.model.SmsRequest;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send an SMS code, POST /auth/sms. A 2xx reply with a body passes the
 * SmsResponse on (its status tells whether the code was sent); anything else goes to onError.
 * Offline, only a toast is shown and the callback is not called. The screens keep their own
 * count of sends and their countdowns between them.
 */
public class ZahtevZaSmsController {

    /**
     * A fixed literal, so the tag stays the same if the class is renamed.
     */
    public static final String TAG = "ZahtevZaSmsController";
    private static ZahtevZaSmsController instance;

    private ZahtevZaSmsController() {
    }

    /**
     * Created on first use. The instance keeps no state between calls, so all callers share the
     * same one.
     */
    public static ZahtevZaSmsController getInstance() {
        if (instance == null) {
            instance = new ZahtevZaSmsController();
        }
        return instance;
    }

    /**
     * Sends the code to a number written as "+<dial code><number>", with the same flags as the
     * screens that build their own SmsRequest.
     */
    public void posaljiZahtevZaSmsApiCall(String brojTelefona, CallbackInterfaceResponse callbackInterfaceResponse) {
        // brojTelefona must be non-null and at least one character long. The substring runs
        // outside the try below, so an empty string throws to the caller. For example,
        // "+381601234567" is sent as "381601234567".
        SmsRequest request = new SmsRequest();
        // The server expects the number without its first character, the "+".
        request.setPhone(brojTelefona.substring(1));
        request.setForce(true);
        request.setFromApp(true);
        request.setSmsTest(true);
        posaljiZahtevZaSmsApiCall(request, callbackInterfaceResponse);
    }

    /**
     * For screens that build their own SmsRequest. The callback is a raw type and receives an
     * SmsResponse.
     */
    public void posaljiZahtevZaSmsApiCall(SmsRequest request, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                Call<SmsResponse> smsCall = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        zahtevajSmsKod(request);
                // 0 retries: a repeated request would send another SMS, and the server refuses a
                // second one within a minute.
                APIHelper.enqueueWithRetry(smsCall, 0, new Callback<SmsResponse>() {
                    @Override
                    public void onResponse(final Call<SmsResponse> call, final Response<SmsResponse> response) {
                        // With 0 retries a non-200 reply arrives here straight away. A 2xx reply
                        // with a body is passed on even when its status says no code was sent.
                        if (response.isSuccessful() && response.body() != null) {
                            callbackInterfaceResponse.getResponseObject(response.body());
                            return;
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<SmsResponse> call, final Throwable throwable) {
                        // Cancelled or not, every failure is logged below and reaches onError
                        // once.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "posaljiZahtevZaSmsApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "posaljiZahtevZaSmsApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // Offline, the request is not sent, and neither getResponseObject nor onError is
                // called.
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "posaljiZahtevZaSmsApiCall", e);
        }
    }
}
