/*
 * Stand-in for com.google.firebase.perf.network.FirebasePerfOkHttpClient (Firebase Performance
 * Monitoring), which no registry here serves. The library only measures the call; this one simply
 * enqueues it.
 */
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
