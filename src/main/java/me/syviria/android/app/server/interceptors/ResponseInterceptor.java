/*
 * Watches response status codes for two app-wide states: 437 blocks the app and 438 shows the
 * under-construction state, on whichever of MainActivity and VerifikacijaNalogaActivity currently
 * has an instance. The response is returned unchanged in every case, so the calling code still
 * receives it.
 */
package me.syviria.android.app.server.interceptors;

import java.io.IOException;

import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseInterceptor extends BaseInterceptor {

    @Override
    public Response interceptOverride(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);

        // Runs on the thread executing the call, so the activity methods are invoked from that
        // thread.
        if (response.code() == 437) {
            System.out.println("CODE IS 437 - Wrong Version!!!!!");
            if (MainActivity.getInstance() != null) MainActivity.getInstance().blockApp();
            if (VerifikacijaNalogaActivity.getInstance() != null) VerifikacijaNalogaActivity.getInstance().blockApp();
        } else if (response.code() == 438) {
            System.out.println("CODE IS 438 - Under Construction!!!!!");
            if (MainActivity.getInstance() != null) MainActivity.getInstance().underConstruction();
            if (VerifikacijaNalogaActivity.getInstance() != null) VerifikacijaNalogaActivity.getInstance().underConstruction();
        }

        return response;
    }
}
