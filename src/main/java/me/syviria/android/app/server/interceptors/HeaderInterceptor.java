/*
 * Rebuilds every request with CacheControl.FORCE_NETWORK, which sets a no-cache header so the
 * response must come from the server rather than from any cache.
 */
package me.syviria.android.app.server.interceptors;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor extends BaseInterceptor {

    public static final String TAG = "HeaderInterceptor";

    @Override
    public Response interceptOverride(Chain chain) throws IOException {

        Request newRequest = chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        return chain.proceed(newRequest);
    }
}
