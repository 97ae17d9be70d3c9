/*
 * Adds an imei header taken from StorageManager's stored tags when one is present, then passes the
 * request on.
 */
package me.syviria.android.app.server.interceptors;

import java.io.IOException;

import me.syviria.android.app.managers.StorageManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IMEIInterceptor extends BaseInterceptor {

    public static final String TAG = "IMEIInterceptor";

    @Override
    public Response interceptOverride(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();
        // Unlike AppVersionInterceptor there is no catch here, so an exception from StorageManager
        // propagates out of the call.
        if (StorageManager.getInstance().getTags() != null && StorageManager.getInstance().getTags().getIMEI() != null) {
            requestBuilder = requestBuilder.addHeader("imei", StorageManager.getInstance().getTags().getIMEI());
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
