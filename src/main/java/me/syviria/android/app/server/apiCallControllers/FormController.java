/*
 * Wraps four form-related ApiService endpoints in static methods that each report back through a
 * CallbackInterfaceResponse. Every method runs the same sequence: build a request, check
 * InternetManager, get the service from RetrofitNetworkConfigurator with the application context,
 * enqueue through APIHelper.enqueueWithRetry, and turn the outcome into getResponseObject with the
 * body or into onError. categoryHasForm, dodajFormData and proveriKod pass 0 as the retry argument
 * and write failures to standard output as well as to LogUtil. ucitajFormuApiCall passes 3 and
 * logs failures only through LogUtil.
 */
package me.syviria.android.app.server.apiCallControllers;

import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.DodajOglasResponse;
import me.syviria.android.app.server.model.form.FormExistsRequest;
import me.syviria.android.app.server.model.form.FormExistsResponse;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.server.model.tehnicki.ProveriKodRequest;
import me.syviria.android.app.server.model.tehnicki.ProveriKodResponse;
import me.syviria.android.app.util.LogUtil;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormController {

    /**
     * Tag attached to every LogUtil entry written by this class.
     */
    public static String TAG = "FormController";

    /**
     * Sends seo, autokucaId and novo in a FormExistsRequest and hands the parsed
     * FormExistsResponse to the callback. The request is built inside the try, so a failure in its
     * constructor is logged like any other exception instead of reaching the caller.
     */
    public static void categoryHasForm(String seo, Integer autokucaId, boolean novo, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            FormExistsRequest formExistsRequest = new FormExistsRequest(seo, autokucaId, novo);
            if (InternetManager.isInternetAvailable()) {
                // Passes 0 as the retry argument, unlike the 3 used by ucitajFormuApiCall.
                APIHelper.enqueueWithRetry(RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).categoryHasForm(formExistsRequest), 0, new Callback<FormExistsResponse>() {

                    @Override
                    public void onFailure(Call<FormExistsResponse> call, Throwable t) {

                        // Two failures get special handling. A cancellation is logged with no
                        // throwable, and a NoConnectivityException shows the no-internet toast.
                        // Both then continue to the shared logging and to onError.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "categoryHasForm - onFailure - request canceled ", (Throwable) null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        // Each failure is reported three ways: printStackTrace, its localized
                        // message to LogUtil, and its message plus the frames to standard output.
                        t.printStackTrace();

                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "categoryHasForm - onFailure  ", t.getLocalizedMessage());

                        System.out.println("categoryHasForm - Error: " + t.getMessage());
                        System.out.println("Stack trace!");
                        // Each StackTraceElement is printed on its own line, so a ten-frame trace
                        // gives ten lines after the header.
                        for (StackTraceElement element : t.getStackTrace()) {
                            System.out.println(element.toString());
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onResponse(Call<FormExistsResponse> call, Response<FormExistsResponse> response) {


                        // The whole body goes to the callback as a FormExistsResponse; any non-2xx
                        // status or missing body goes to onError instead.
                        if (response.isSuccessful() && response.body() != null) {
                            FormExistsResponse formExistsResponse = response.body();
                            callbackInterfaceResponse.getResponseObject(formExistsResponse);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }
                });
            } else {
                // With no connectivity the callback receives neither a result nor an error; the
                // toast is the only signal.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "proveriKod", e);
        }
    }

    /**
     * map is passed unchanged as the argument of ApiService.dodajFormData. This method neither
     * reads nor checks its keys or RequestBody values. A successful DodajOglasResponse is handed
     * to the callback whole.
     */
    public static void dodajFormData(Map<String, RequestBody> map, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                // As in categoryHasForm, 0 is passed as the retry argument.
                APIHelper.enqueueWithRetry(RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).dodajFormData(map), 0, new Callback<DodajOglasResponse>() {

                    @Override
                    public void onFailure(Call<DodajOglasResponse> call, Throwable t) {

                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dodajFormData - onFailure - request canceled ", (Throwable) null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        t.printStackTrace();

                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "dodajFormData - onFailure  ", t.getLocalizedMessage());

                        System.out.println("dodajFormData - Error: " + t.getMessage());
                        System.out.println("Stack trace!");
                        for (StackTraceElement element : t.getStackTrace()) {
                            System.out.println(element.toString());
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onResponse(Call<DodajOglasResponse> call, Response<DodajOglasResponse> response) {


                        // A non-2xx status reaches onError even when the server sent an error
                        // body, because that body is not read here.
                        if (response.isSuccessful() && response.body() != null) {
                            DodajOglasResponse dodajOglasResponse = response.body();
                            callbackInterfaceResponse.getResponseObject(dodajOglasResponse);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Exceptions thrown while creating the service or the call are caught and logged, and
            // onError is not called.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dodajFormData", e);
        }
    }

    /**
     * Posts kod and seo in a ProveriKodRequest and hands back the ProveriKodResponse. Any 2xx
     * response with a body goes to getResponseObject whatever its contents, so reading the result
     * fields is left to the callback.
     */
    public static void proveriKod(String kod, String seo, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            ProveriKodRequest proveriKodRequest = new ProveriKodRequest(kod, seo);
            if (InternetManager.isInternetAvailable()) {
                APIHelper.enqueueWithRetry(RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).proveriKod(proveriKodRequest), 0, new Callback<ProveriKodResponse>() {

                    @Override
                    public void onFailure(Call<ProveriKodResponse> call, Throwable t) {

                        if (call.isCanceled()) {
                            // As in the other methods, a cancelled request still goes on to the
                            // stack dump and to onError.
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "proveriKod - onFailure - request canceled ", (Throwable) null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        t.printStackTrace();

                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "proveriKod - onFailure  ", t.getLocalizedMessage());

                        System.out.println("proveriKod - Error: " + t.getMessage());
                        System.out.println("Stack trace!");
                        for (StackTraceElement element : t.getStackTrace()) {
                            System.out.println(element.toString());
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onResponse(Call<ProveriKodResponse> call, Response<ProveriKodResponse> response) {


                        if (response.isSuccessful() && response.body() != null) {
                            ProveriKodResponse proveriKodResponse = response.body();
                            callbackInterfaceResponse.getResponseObject(proveriKodResponse);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "proveriKod", e);
        }
    }

    /**
     * Builds a FilterRequestSeo with only seo set and loads a CategoryResponse for it. The request
     * is built before the try, so only the connectivity check and the network part are covered by
     * the catch.
     */
    public static void ucitajFormuApiCall(String seo, final CallbackInterfaceResponse callbackInterfaceResponse) {
        FilterRequestSeo filterRequest = new FilterRequestSeo();
        filterRequest.setSeo(seo);

        try {
            if (InternetManager.isInternetAvailable()) {
                // The only call in this class that passes 3 as the retry argument. Its failure
                // path also leaves out the standard-output dump done by the other three methods.
                APIHelper.enqueueWithRetry(RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).ucitajFormu(filterRequest), 3, new Callback<CategoryResponse>() {

                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable t) {

                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajFormuApiCall - onFailure - request canceled ", (Throwable) null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }

                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2, TAG, "ucitajFormuApiCall - onFailure  ", t.getLocalizedMessage());

                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {


                        // Success needs a 2xx status and a non-null body. Otherwise control falls
                        // through to the onError call after this block.
                        if (response.isSuccessful() && response.body() != null) {
                            CategoryResponse categoryResponse = response.body();

                            if (categoryResponse != null) {
                                callbackInterfaceResponse.getResponseObject(categoryResponse);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Logged under the method name; the callback is not told about the exception.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajFormuApiCall", e);
        }
    }
}
