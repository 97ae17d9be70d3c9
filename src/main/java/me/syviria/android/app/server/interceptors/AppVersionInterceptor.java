/*
 * Adds an appVersion header from StorageManager's stored tags to each request when a version is
 * present, then passes the request on.
 */
package me.syviria.android.app.server.interceptors;

import java.io.IOException;

import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.util.LogUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppVersionInterceptor extends BaseInterceptor {

    public static final String TAG = "AppVersionInterceptor";

    @Override
    public Response interceptOverride(Chain chain) throws IOException {
        Request request = chain.request();

        try {
            // Request customization: add request headers
            if (StorageManager.getInstance().getTags() != null && StorageManager.getInstance().getTags().getAppVersion() != null) {
                request = request.newBuilder().addHeader("appVersion", StorageManager.getInstance().getTags().getAppVersion()).build();
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }

        return chain.proceed(request);
    }
}
