/*
 * Logs each call's URL and request body through LogUtil, runs the rest of the chain, then reads
 * the whole response body into a string and returns a copy of the response carrying a new body
 * built from that string.
 */
package me.syviria.android.app.server.interceptors;

import android.util.Log;

import java.io.IOException;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor extends BaseInterceptor {

    private static final String TAG = "LoggingInterceptor";

    @Override
    public Response interceptOverride(Chain chain) throws IOException {
        Request request = chain.request();

        System.nanoTime();

        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addRequestInfo(Log.DEBUG, TAG, "Api call URL: ", request.url().toString() + "\nRequest JSON: " + request.body());


        Response response = chain.proceed(request);

        System.nanoTime();

        // The body can only be read once, so it is re-wrapped for the next consumer
        ResponseBody responseBody = response.body();
        String rawJson = new String();
        if (responseBody != null) {
            // string() consumes and closes the original body; with no body, rawJson stays empty.
            rawJson = responseBody.string();
        }

        Response.Builder responseBuilder = response.newBuilder();
        MediaType mediaType = responseBody.contentType();
        // The new body keeps the original media type, so converters further up still see the same
        // content type.
        responseBuilder.body(ResponseBody.create(mediaType, rawJson));

        return responseBuilder.build();
    }
}
