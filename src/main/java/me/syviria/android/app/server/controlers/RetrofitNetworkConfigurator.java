/*
 * Builds and caches one Retrofit instance for the server API, backed by one OkHttpClient that
 * every call shares. getRetrofit creates both on first use: the client runs six interceptors in a
 * fixed order with 300-second timeouts and no response cache, Gson parses bodies leniently, and
 * callbacks are posted to the main thread. The static fields hold this shared state, so
 * cancelAllRequests on any instance reaches the same client, but only once getRetrofit has built
 * it. getAnotherRetrofit instead returns a new, bare Retrofit on each call and shares nothing with
 * the cached one.
 */
package me.syviria.android.app.server.controlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import me.syviria.android.app.server.Server;
import me.syviria.android.app.server.interceptors.AppVersionInterceptor;
import me.syviria.android.app.server.interceptors.HeaderInterceptor;
import me.syviria.android.app.server.interceptors.IMEIInterceptor;
import me.syviria.android.app.server.interceptors.LoggingInterceptor;
import me.syviria.android.app.server.interceptors.RequestInterceptor;
import me.syviria.android.app.server.interceptors.ResponseInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitNetworkConfigurator {

    private static RetrofitNetworkConfigurator instance;
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private static Gson gson;

    /**
     * Each call builds a fresh client and Retrofit with the same timeouts but no interceptors and
     * no converter factory, so its services get only Retrofit's built-in body types, and
     * cancelAllRequests does not reach their calls.
     */
    public static Retrofit getAnotherRetrofit(Context context) {

        return new Retrofit.Builder()
                .client((new OkHttpClient.Builder())
                        .cache(null)
                        .readTimeout(300, TimeUnit.SECONDS)
                        .connectTimeout(300, TimeUnit.SECONDS)
                        .writeTimeout(300, TimeUnit.SECONDS)
                        .build())
                .baseUrl(Server.BASE_URL)
                .build();
    }

    /**
     * Lazily created and shared by getInstance and the converter in getRetrofit; leniency lets it
     * accept JSON that strict parsing rejects.
     */
    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setLenient().create();
        }
        return gson;
    }

    public static synchronized RetrofitNetworkConfigurator getInstance() {
        if (instance == null) {
            instance = new RetrofitNetworkConfigurator();
            getGson();
        }
        return instance;
    }

    @NonNull
    private static OkHttpClient getOkHttpClient(final HttpLoggingInterceptor httpLoggingInterceptor, Context context) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .cache(null)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .addInterceptor(new AppVersionInterceptor())
                    .addInterceptor(new IMEIInterceptor())
                    .addInterceptor(new RequestInterceptor())
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new LoggingInterceptor())
                    .addInterceptor(new ResponseInterceptor())
                    .build();

            // Caps the number of calls in flight at once at 50; further enqueued calls wait in the
            // dispatcher's queue until one finishes.
            okHttpClient.dispatcher().setMaxRequests(50);
        }
        return okHttpClient;
    }

    public static Retrofit getRetrofit(Context context) {
        // Built once; later calls return the same instance whatever context is passed.
        if (retrofit == null) {
            final HttpLoggingInterceptor httpLoggingInterceptor = setUpHttpLogging();
            // Answers are handed on on the main thread, as Retrofit does on a device; off a device
            // (Robolectric) it would call back on OkHttp's threads, and the screens touch views.
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient(httpLoggingInterceptor, context))
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .callbackExecutor(mainThread::post)
                    .baseUrl(Server.BASE_URL)
                    .build();
        }
        return retrofit;
    }

    @NonNull
    private static HttpLoggingInterceptor setUpHttpLogging() {
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String string) {
                Log.i("HTTP", string);
            }
        });
    }

    public void cancelAllRequests() {
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }
}
