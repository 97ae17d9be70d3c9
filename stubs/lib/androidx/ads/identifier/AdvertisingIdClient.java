/*
 * Stand-in for androidx.ads.identifier.AdvertisingIdClient (androidx.ads:ads-identifier), which no
 * registry here serves. It cannot reach an advertising id provider, so it behaves as the library
 * does on a device without one: no provider is available, and a request fails.
 */
package androidx.ads.identifier;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        return false;
    }

    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        return Futures.immediateFailedFuture(new IllegalStateException("No compatible AndroidX Advertising ID Provider available."));
    }
}
