/*
 * Posts a share request with a raw OkHttp client and turns the reply into a Bitmap for the caller.
 * getImage serializes a ShareRequest to JSON and enqueues it through FirebasePerfOkHttpClient. It
 * relies on RetryableCallbackOkHTTP to re-send the request until a 200 arrives or the retry budget
 * runs out. The nested callback class keeps one retry counter per request and exposes
 * onFinalFailure and onFinalResponse as hooks for subclasses to override.
 */
package me.syviria.android.app.server.apiCallControllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.controlers.RetryableCallback;
import me.syviria.android.app.server.model.share.ShareRequest;
import me.syviria.android.app.util.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class ShareController {

    public static String TAG = ShareController.class.getSimpleName();

    public static final Gson gson = new Gson();
    /**
     * One client serves every request. It has no HTTP cache and allows 300 seconds each for
     * connecting, reading and writing, so a stalled attempt can take minutes before the retry
     * logic sees a failure.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .cache(null)
            .readTimeout(300, TimeUnit.SECONDS)
            .connectTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build();

    public static void getImage(int itemID, String itemCode, String text, String thumbnail, final CallbackInterfaceResponse<Bitmap> callback) {

        final ShareRequest shareRequest = new ShareRequest(itemID, itemCode, text, thumbnail);

        try {

            if(InternetManager.isInternetAvailable()){
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody requestBody = RequestBody.create(gson.toJson(shareRequest), JSON);

                // The host comes from the syviria.server system property, with a built-in default
                // used when that property is unset.
                Request request = new Request.Builder()
                        .url(System.getProperty("syviria.server", "https://share-service.example") + "/share/share")
                        .post(requestBody)
                        .build();

                Call okCall = client.newCall(request);

                // A new RetryableCallbackOkHTTP is created per request, so its retry counter
                // starts at zero each time.
                FirebasePerfOkHttpClient.enqueue(okCall, new RetryableCallbackOkHTTP(okCall, 3) {
                    @Override
                    public void onFinalFailure(okhttp3.Call call, Throwable e) {
                        LogUtil.printExceptions(e);
                        callback.onError();
                    }

                    @Override
                    public void onFinalResponse(Call call, Response response) {

                        // Also reached for a non-200 reply once retries are exhausted.
                        // BitmapFactory.decodeStream returns null when the bytes are not a
                        // decodable image, so the callback can receive null. An exception thrown
                        // here is caught and logged by onResponse, and the callback is not called.
                        Bitmap image = BitmapFactory.decodeStream(response.body().byteStream());
                        callback.getResponseObject(image);
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e){
            LogUtil.printExceptions(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "shareGetImage", e);
        }
    }

    public static class RetryableCallbackOkHTTP implements Callback {

        private final String TAG = RetryableCallback.class.getSimpleName();
        private final Call call;
        private int totalRetries = 3;
        private int retryCount = 0;

        public RetryableCallbackOkHTTP(Call call, int totalRetries) {
            this.call = call;
            this.totalRetries = totalRetries;
        }

        /**
         * An OkHttp Call can run only once, so each retry enqueues a clone of the original call.
         * The clone uses this same callback object, which keeps retryCount across attempts.
         */
        private void retry() {
            FirebasePerfOkHttpClient.enqueue(call.clone(), this);
        }

        public void onFailure(@NotNull Call call, @NotNull IOException e) {
            try {
                Log.e(TAG, e.getMessage());
                // The post-increment compares the old count. With totalRetries 3, failures one to
                // three trigger retries (the counter becomes 1, 2, 3), and the fourth failure goes
                // to onFinalFailure, so at most four attempts are made.
                if (retryCount++ < totalRetries) {
                    Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + totalRetries + ")");
                    retry();
                } else {
                    onFinalFailure(call, e);
                }
            } catch (Exception ex) {
                LogUtil.printExceptions(ex);
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "onFailure", ex);
            }
        }

        public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
            try {
                // Because of short-circuit evaluation, the counter moves only on unsuccessful
                // responses. A non-200 reply after the budget is spent goes to onFinalResponse,
                // not onFinalFailure.
                if (!isCallSuccess(response) && retryCount++ < totalRetries) {
                    Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + totalRetries + ")");
                    retry();
                } else {
                    onFinalResponse(call, response);
                }
            } catch (Exception e) {

                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "onResponse", e);
            }
        }

        /**
         * Only status 200 counts as success, so any other code, including other 2xx codes, is
         * retried.
         */
        public boolean isCallSuccess(Response response) {
            return response.code() == 200;
        }

        /**
         * The default hooks do nothing; getImage overrides both.
         */
        public void onFinalFailure(okhttp3.Call call, Throwable e) {
        }

        public void onFinalResponse(Call call, Response response) {
        }
    }
}
