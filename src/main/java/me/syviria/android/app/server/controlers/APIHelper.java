package me.syviria.android.app.server.controlers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enqueues Retrofit calls with retries. The caller's callback is called once, with the final
 * response or the final failure.
 */
public class APIHelper {

    /**
     * retries is how many times the call is sent again after a failure or a non-200 reply; 0
     * sends it once (used for uploads and form posts that must not be repeated).
     */
    public static <T> void enqueueWithRetry(Call<T> call, final int retries, final Callback<T> callback) {
        // The callback receives the call of the last attempt. After a retry that is a clone, so
        // isCanceled() is read from the clone.
        call.enqueue(new RetryableCallback<T>(call, retries) {

            @Override
            public void onFinalResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFinalFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }
}
