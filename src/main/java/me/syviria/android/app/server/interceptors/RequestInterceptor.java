package me.syviria.android.app.server.interceptors;

import java.io.IOException;

import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.util.LogUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's token as "Authorization: Bearer <token>". A request made without a
 * stored token (a guest) goes on unchanged.
 */
public class RequestInterceptor extends BaseInterceptor {

    /**
     * Tag of this interceptor.
     */
    public static final String TAG = "RequestInterceptor";

    @Override
    public Response interceptOverride(Chain chain) throws IOException {
        Request request = chain.request();

        // Any failure reading the stored token is logged and the request goes on without the
        // header.
        try {
            String token = StorageManager.getInstance().getToken();
            // An empty token is treated like a missing one, so no bare "Bearer " header is sent.
            if (token != null && !token.isEmpty()) {
                // addHeader appends and does not replace. An Authorization header already on the
                // request stays, and this one is added next to it.
                request = request.newBuilder().addHeader("Authorization", "Bearer " + token).build();
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }

        // Always proceeds, with or without the header.
        return chain.proceed(request);
    }
}
