/*
 * Base for the app's interceptors: intercept checks connectivity through InternetManager first and
 * only then hands the chain to the subclass's interceptOverride.
 */
package me.syviria.android.app.server.interceptors;

import java.io.IOException;

import me.syviria.android.app.managers.InternetManager;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public abstract class BaseInterceptor implements Interceptor {


    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        // The IOException fails the call before the request is sent.
        if (!InternetManager.isInternetAvailable()) throw new IOException("No Internet!!!");

        return interceptOverride(chain);
    }

    public abstract Response interceptOverride(Chain chain) throws IOException;
}
