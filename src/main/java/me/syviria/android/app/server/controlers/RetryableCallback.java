package me.syviria.android.app.server.controlers;

import android.util.Log;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that re-enqueues a clone of the call until it gets HTTP 200 or runs out of
 * retries, the Retrofit twin of ChatController.RetryableCallbackOkHTTP. With totalRetries 3 a call
 * is sent at most 4 times (the first try plus 3 clones); with 0 it is sent once. Subclasses get the
 * outcome through onFinalResponse and onFinalFailure.
 */
public class RetryableCallback<T> implements Callback<T> {

    /**
     * Instance field, but the value is the same for every instance.
     */
    private final String TAG = RetryableCallback.class.getSimpleName();

    /**
     * The first call. It is never enqueued again; each retry clones it.
     */
    private final Call<T> call;
    /**
     * The default is always overwritten by the constructor.
     */
    private int totalRetries = 3;
    /**
     * Shared by onFailure and onResponse, so network errors and non-200 replies draw from one
     * retry budget.
     */
    private int retryCount = 0;

    /**
     * A negative totalRetries acts like 0: the first outcome is final.
     */
    public RetryableCallback(Call<T> call, int totalRetries) {
        this.call = call;
        this.totalRetries = totalRetries;
    }

    /**
     * Empty by default, so a subclass that does not override it drops the final response.
     */
    public void onFinalResponse(Call<T> call, Response<T> response) {
    }

    public void onFinalFailure(Call<T> call, Throwable t) {
    }

    private void retry() {
        // A Retrofit Call can be executed only once, so each retry enqueues a clone with this same
        // callback, which keeps retryCount across attempts.
        call.clone().enqueue(this);
    }

    /**
     * Only exactly 200 counts as success, so a 201 or 204 is retried. Subclasses may override
     * this.
     */
    public boolean isCallSuccess(Response<T> response) {
        return response.code() == 200;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            Log.e(TAG, String.valueOf(t.getMessage()));
            // A cancelled call is not retried: a clone would send the request again and the
            // callers could no longer see call.isCanceled().
            if (!call.isCanceled() && retryCount++ < totalRetries) {
                Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + totalRetries + ")");
                retry();
            } else onFinalFailure(call, t);
        } catch (Exception e) {
            // Exceptions thrown by the final callback land here too. They are logged, and the
            // callback is not called again.
            LogUtil.printExceptions(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "onFailure", e);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // Any status other than 200 is retried. When the retries are spent the last response
            // still goes to onFinalResponse, not onFinalFailure.
            if (!isCallSuccess(response) && retryCount++ < totalRetries) {
                Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + totalRetries + ")");
                retry();
            } else onFinalResponse(call, response);
        } catch (Exception e) {
            LogUtil.printExceptions(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "onResponse", e);
        }
    }
}
