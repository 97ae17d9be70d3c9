/*
 * Wraps the registration, password, profile, location and package server endpoints in asynchronous
 * calls that report back through a CallbackInterfaceResponse. Each public method follows one
 * pattern: it checks connectivity, builds a Retrofit call from RetrofitNetworkConfigurator and
 * ApiService, and hands it to APIHelper.enqueueWithRetry with a count of 3. A usable body then
 * goes to getResponseObject and anything else goes to onError. Countries, per-country cities and
 * user types are first looked up in LocalCache, and on a hit they are returned synchronously
 * without touching the network. One shared instance keeps the last Call it built for each endpoint
 * in its fields.
 */
package me.syviria.android.app.server.apiCallControllers;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniProfiliRequest;
import me.syviria.android.app.server.model.PopuniProfilResponse.CityRequest;
import me.syviria.android.app.server.model.PopuniProfilResponse.Country;
import me.syviria.android.app.server.model.PopuniProfilResponse.GradoviResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Paket;
import me.syviria.android.app.server.model.PopuniProfilResponse.PaketiResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.UserType;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciIDRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.SmsCheckRequest;
import me.syviria.android.app.server.model.SmsCheckResponse;
import me.syviria.android.app.server.model.UserTypeResponse;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.promenaLozinke.PromenaLozinkeRequest;
import me.syviria.android.app.server.model.sacuvaniProfili.SacuvaniProfiliResponse;
import me.syviria.android.app.util.LogUtil;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * When InternetManager reports no connection, a method only shows the no-internet toast, and the
 * callback gets neither getResponseObject nor onError. The same is true when building or enqueuing
 * the call throws, because that exception is only logged. A caller that waits on the callback, for
 * example to hide a progress indicator, gets no signal in either case.
 */
public class RegistracijaApiCallController {

    /**
     * Used as the tag of every LogUtil entry this class writes, so all of its log lines can be
     * filtered together.
     */
    public static final String TAG = "RegistracijaApiCallController";
    /**
     * Set on the first getInstance call and never replaced afterwards, so every caller shares the
     * Call fields below.
     */
    private static RegistracijaApiCallController instance;
    private static Gson gson = new Gson();
    /**
     * Each Call field holds the request most recently built by its method and is overwritten on
     * every invocation. If a second invocation starts before the first finishes, the reference is
     * replaced, but the first request was already enqueued and still completes through its own
     * callback.
     */
    private Call<DrzavaResponse> ucitajListuDrzavaRequest = null;
    private Call<SmsCheckResponse> validnostKodaRequest = null;
    private Call<UserTypeResponse> tipoviProfilaKorisnikaRequest = null;
    private Call<GradoviResponse> ucitajListRegija = null;
    private Call<LokacijaResponse> ucitajListLokacija = null;
    private Call<PaketiResponse> ucitajListuPaketa = null;
    /**
     * Written by both registrujKorisnika and registrujSeCall, so it holds whichever of those two
     * requests was built last.
     */
    private Call<RegistrujSeResponse> registrujSeCall = null;
    private Call<KorisnickiPodaciResponse> korisnickiPodaciRequestCall = null;
    /**
     * Kept apart from korisnickiPodaciRequestCall even though both carry KorisnickiPodaciResponse.
     * This lets a lookup by id and a lookup by username each hold their own latest call.
     */
    private Call<KorisnickiPodaciResponse> korisnickiPodaciIDRequestCall = null;
    /**
     * Its type follows the declared result of ApiService.promeniLozinku, and promenaLozinkeApiCall
     * passes that body to the caller unchanged.
     */
    private Call<DodajUFavoriteOglasRequest> promenaLozinkeRequestCall = null;
    private Call<SacuvaniProfiliResponse> ucitajSacuvaneProfileRequestCall = null;
    private Call<GradoviSaRegionimaResponse> ucitajListGradovaSaRegijama = null;

    /**
     * The private constructor makes getInstance the only way to obtain the shared object.
     */
    private RegistracijaApiCallController() {
    }

    /**
     * Creates the instance lazily, on first use, and returns the same object on every later call.
     */
    public static RegistracijaApiCallController getInstance() {
        if (instance == null) {
            instance = new RegistracijaApiCallController();
        }
        return instance;
    }

    /**
     * Sends a PromenaLozinkeRequest through ApiService.promeniLozinku. Any success status with a
     * non-null body counts as success here, and nothing inside the returned
     * DodajUFavoriteOglasRequest is checked, so the caller must read the result from the body
     * itself.
     */
    public void promenaLozinkeApiCall(PromenaLozinkeRequest request, CallbackInterfaceResponse callbackInterfaceResponse) {

        try {
            // Connectivity is tested before any call is built. When it fails, the else branch at
            // the end shows the toast and returns without invoking the callback.
            if (InternetManager.isInternetAvailable()) {

                // Retrofit.create returns a new ApiService proxy each time, so this class holds no
                // service object between calls and always uses what RetrofitNetworkConfigurator
                // hands back for the application context.
                promenaLozinkeRequestCall = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).
                        create(ApiService.class).promeniLozinku(request);

                // The 3 is the count argument given to APIHelper.enqueueWithRetry. This anonymous
                // Callback receives the outcome that APIHelper passes on.
                APIHelper.enqueueWithRetry(promenaLozinkeRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(final Call<DodajUFavoriteOglasRequest> call, final Response<DodajUFavoriteOglasRequest> response) {
                        // Retrofit's isSuccessful means a status code from 200 to 299. A 204 or
                        // any other success status with no body therefore falls through to
                        // onError.
                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest responseData = response.body();
                            if (responseData != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }

                        }
                        // Reached for any non-2xx status, such as 401 or 500, and for a 2xx
                        // response without a body. The error body is not read, so the caller
                        // learns only that the call failed.
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<DodajUFavoriteOglasRequest> call, final Throwable throwable) {
                        // Failures are sorted in a fixed order. A cancelled call is only logged, a
                        // NoConnectivityException shows the no-internet toast, and any other
                        // throwable shows nothing. In every case the failure is then logged again
                        // and onError runs, so a cancellation also reaches the caller as an error.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "promenaLozinkeApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        // addJsonSyntaxError is used for every failure type, not only parse
                        // errors. Throwable.getLocalizedMessage can be null, for example for an
                        // exception created without a message.
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "promenaLozinkeApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // In the offline branch the no-internet message is a string resource read from the
                // application context, the same text the NoConnectivityException path shows.
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built and enqueued in this method.
            // The exception is only logged with this method's label, and the caller's callback is
            // not invoked.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "promenaLozinkeApiCall", e);
        }
    }

    /**
     * Checks an SMS verification code through ApiService.proveriValidnostKoda. Unlike most methods
     * here, a 2xx body is not enough: the response must also carry user info to count as success.
     */
    public void proveriValidnostSmsKoda(SmsCheckRequest request, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                validnostKodaRequest = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        proveriValidnostKoda(request);
                APIHelper.enqueueWithRetry(validnostKodaRequest, 3, new Callback<SmsCheckResponse>() {
                    @Override
                    public void onResponse(final Call<SmsCheckResponse> call, final Response<SmsCheckResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            SmsCheckResponse responseData = response.body();
                            // A 200 response whose getUserInfo is null goes to onError exactly as
                            // a failed request would. The caller can therefore treat
                            // getResponseObject as proof that user info is present.
                            if (responseData.getUserInfo() != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }

                        }
                        // Covers non-2xx statuses, an empty body, and a body without user info
                        // alike.
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<SmsCheckResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "proveriValidnostSmsKoda - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                // The toast appears only for NoConnectivityException. Timeouts and
                                // other I/O errors reach onError silently.
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "proveriValidnostSmsKoda - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            // Logged under "proveriValidnostSmsKoda", the same label the callbacks use, so setup
            // errors and network failures of this method appear together.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "proveriValidnostSmsKoda", e);
        }
    }

    /**
     * Multipart form of registration. body is a map of RequestBody values keyed by name, file is a
     * separate MultipartBody.Part, and both are passed to ApiService.registrujKorisnika. Result
     * handling matches registrujSeCall: any 2xx response with a non-null body is delivered, and
     * everything else is reported through onError.
     */
    public void registrujKorisnika(Map<String, RequestBody> body, MultipartBody.Part file, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                // Assigns the field shared with registrujSeCall, replacing whatever call that
                // method stored last.
                registrujSeCall = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        registrujKorisnika(body, file);
                APIHelper.enqueueWithRetry(registrujSeCall, 3, new Callback<RegistrujSeResponse>() {
                    @Override
                    public void onResponse(final Call<RegistrujSeResponse> call, final Response<RegistrujSeResponse> response) {
                        // The contents of RegistrujSeResponse are not inspected. Any 2xx body,
                        // whatever it reports, reaches getResponseObject.
                        if (response.isSuccessful() && response.body() != null) {
                            RegistrujSeResponse responseData = response.body();
                            if (responseData != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }

                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<RegistrujSeResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "registrujKorisnika - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "registrujKorisnika - onFailure  ", throwable.getLocalizedMessage());
                        // Reached for cancellation as well, after the cancel has been logged.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "registrujKorisnika", e);
        }
    }

    /**
     * Registration from a single RegistrujSeRequest sent through ApiService.registrujSe. The
     * method shares its name with the registrujSeCall field, and the assignment inside it targets
     * the field.
     */
    public void registrujSeCall(RegistrujSeRequest request, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                // Overwrites the same field that registrujKorisnika uses. Only the latest of the
                // two registration requests stays referenced here.
                registrujSeCall = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        registrujSe(request);
                APIHelper.enqueueWithRetry(registrujSeCall, 3, new Callback<RegistrujSeResponse>() {
                    @Override
                    public void onResponse(final Call<RegistrujSeResponse> call, final Response<RegistrujSeResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            RegistrujSeResponse responseData = response.body();
                            if (responseData != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }

                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<RegistrujSeResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "registrujSeCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        // The log label is this method's name, which differs from
                        // registrujKorisnika's label even though both store into the same field.
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "registrujSeCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "registrujSeCall", e);
        }
    }

    /**
     * Returns the city list for one country, checking the cache first. The key is built from the
     * id: countryID 5 gives "Gradovi_5_CALL", so each country is cached on its own. On a hit the
     * callback runs synchronously before this method returns, and no connectivity check or request
     * is made. On a miss the fetched list is stored and then delivered.
     */
    public void ucitajGradoveApiCall(int countryID, CallbackInterfaceResponse callbackInterfaceResponse) {
        // Built before the try block. The request body carries only the country id.
        Country country = new Country();
        country.setCountryId(countryID);

        try {
            // The key is final because the onResponse callback below reads it to store the result
            // under the same name that the lookup used.
            final String cache_id = "Gradovi_" + countryID + "_CALL";
            // The cache is tested before connectivity, so a country already stored is still served
            // when the device is offline. On a hit, LocalCache.get is called twice: once to test
            // for null and once to fetch the value passed on.
            if (LocalCache.getInstance().get(cache_id, GradoviResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(
                        LocalCache.getInstance().get(cache_id, GradoviResponse.class)
                );
                return;
            }

            if (InternetManager.isInternetAvailable()) {
                ucitajListRegija = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        ucitajListuGradova(country);

                APIHelper.enqueueWithRetry(ucitajListRegija, 3, new Callback<GradoviResponse>() {
                    @Override
                    public void onResponse(final Call<GradoviResponse> call, final Response<GradoviResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            GradoviResponse responseData = response.body();
                            // Only a response with a non-null city list is stored. A 2xx body
                            // without one goes to onError and leaves the cache empty, so the next
                            // call for that country asks the server again.
                            if (responseData.getListaGradova() != null) {
                                // store to cache
                                LocalCache.getInstance().set(cache_id, responseData.copy());
                                // The cache received responseData.copy() on the line above, while
                                // the caller receives responseData itself.
                                callbackInterfaceResponse.getResponseObject(responseData);
                                    return;

                            }

                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<GradoviResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            // This method logs under the label "ucitajListRegijaApiCall".
                            // ucitajListuPaketa and ucitajLokacijeApiCall use that label too, so
                            // log entries from all three share it.
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListRegijaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajListRegijaApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListRegijaApiCall", e);
        }
    }

    /**
     * Sends the same single-id Country body as ucitajGradoveApiCall, but to
     * ApiService.ucitajListuGradovaSaRegionima, and without any caching. Success requires a
     * non-null getRegions.
     */
    public void ucitajGradoveSaRegionimaApiCall(int countryID, CallbackInterfaceResponse callbackInterfaceResponse) {
        Country country = new Country();
        country.setCountryId(countryID);

        try {
            // There is no cache lookup before this check, so offline use always ends at the toast.
            if (InternetManager.isInternetAvailable()) {
                ucitajListGradovaSaRegijama = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        ucitajListuGradovaSaRegionima(country);

                APIHelper.enqueueWithRetry(ucitajListGradovaSaRegijama, 3, new Callback<GradoviSaRegionimaResponse>() {
                    @Override
                    public void onResponse(final Call<GradoviSaRegionimaResponse> call, final Response<GradoviSaRegionimaResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            GradoviSaRegionimaResponse responseData = response.body();
                            // A 2xx body whose regions are null goes to onError, the same path as
                            // a failed request.
                            if (responseData.getRegions() != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                    return;

                            }

                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<GradoviSaRegionimaResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajGradoveSaRegionimaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajGradoveSaRegionimaApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajGradoveSaRegionimaApiCall", e);
        }
    }

    /**
     * Loads a user profile by the id carried in KorisnickiPodaciIDRequest, through
     * ApiService.ucitajPodatkeKorisnikaById. Any 2xx non-null body is delivered without checking
     * its contents. Its log entries use the label "ucitajKorisnikiProfilByUsernameApiCall", so
     * they appear alongside those of the username lookup.
     */
    public void ucitajKorisnikiProfilByIDApiCall(KorisnickiPodaciIDRequest request, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {

                // Stored in its own field, separate from the username lookup, although both
                // methods produce the same response type.
                korisnickiPodaciIDRequestCall = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).
                        create(ApiService.class).ucitajPodatkeKorisnikaById(request);

                APIHelper.enqueueWithRetry(korisnickiPodaciIDRequestCall, 3, new Callback<KorisnickiPodaciResponse>() {
                    @Override
                    public void onResponse(final Call<KorisnickiPodaciResponse> call, final Response<KorisnickiPodaciResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            KorisnickiPodaciResponse responseData = response.body();
                            if (responseData != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }

                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<KorisnickiPodaciResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            // Written with the username label even though this callback serves the
                            // lookup by id.
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajKorisnikiProfilByUsernameApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajKorisnikiProfilByUsernameApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajKorisnikiProfilByUsernameApiCall", e);
        }
    }

    /**
     * Loads a user profile by KorisnickiPodaciRequest through
     * ApiService.ucitajPodatkeKorisnikaByUsername. Success handling is the same as the id lookup:
     * any 2xx response with a non-null body is delivered, and everything else is reported through
     * onError.
     */
    public void ucitajKorisnikiProfilByUsernameApiCall(KorisnickiPodaciRequest request, CallbackInterfaceResponse callbackInterfaceResponse) {

        try {
            if (InternetManager.isInternetAvailable()) {

                // Replaces the previous username lookup reference, leaving
                // korisnickiPodaciIDRequestCall untouched.
                korisnickiPodaciRequestCall = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).
                        create(ApiService.class).ucitajPodatkeKorisnikaByUsername(request);

                APIHelper.enqueueWithRetry(korisnickiPodaciRequestCall, 3, new Callback<KorisnickiPodaciResponse>() {
                    @Override
                    public void onResponse(final Call<KorisnickiPodaciResponse> call, final Response<KorisnickiPodaciResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            KorisnickiPodaciResponse responseData = response.body();
                            if (responseData != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }

                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<KorisnickiPodaciResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajKorisnikiProfilByUsernameApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajKorisnikiProfilByUsernameApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajKorisnikiProfilByUsernameApiCall", e);
        }
    }

    /**
     * Returns the country list, cached under the fixed key "Drzave_CALL". This method reads the
     * key with get2 and writes it with set2, while the other cached methods here use get and set.
     * Both sides stay on the same pair.
     */
    public void ucitajListDrzavaApiCall(CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            // Checked before connectivity, so once a list has been stored it is returned
            // synchronously, even when offline, without a request being built.
            if (LocalCache.getInstance().get2("Drzave_CALL", DrzavaResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(
                        LocalCache.getInstance().get2("Drzave_CALL", DrzavaResponse.class)
                );
                return;
            }

            if (InternetManager.isInternetAvailable()) {
                ucitajListuDrzavaRequest = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        ucitajListDrzava();
                APIHelper.enqueueWithRetry(ucitajListuDrzavaRequest, 3, new Callback<DrzavaResponse>() {
                    @Override
                    public void onResponse(final Call<DrzavaResponse> call, final Response<DrzavaResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DrzavaResponse responseData = response.body();
                            // Only a response with a non-null country list is stored. A response
                            // without one is reported through onError and leaves the key empty, so
                            // a later call fetches again.
                            if (responseData.getCountries() != null) {
                                // store to cache
                                LocalCache.getInstance().set2("Drzave_CALL", responseData.copy());
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;

                            }

                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<DrzavaResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListDrzavaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajListDrzavaApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListDrzavaApiCall", e);
        }
    }

    /**
     * Fetches the packages for a user type, keeps only the visible ones, and delivers the filtered
     * response. Success requires both getPackages and getPackagePrice to be non-null. The result
     * is written to LocalCache under "Paketi_<userTypeID>_CALL", for example "Paketi_2_CALL", but
     * this method never reads that key, so every call goes to the network.
     */
    public void ucitajListuPaketa(int userTypeID, CallbackInterfaceResponse callbackInterfaceResponse) {
        // The request body carries only userTypeID, set through setUserType.
        UserType country = new UserType();
        country.setUserType(userTypeID);

        try {
            // The key is final so that the onResponse callback below can use it to store the
            // filtered result.
            final String cacheId = "Paketi_" + userTypeID + "_CALL";
            if (InternetManager.isInternetAvailable()) {
                ucitajListuPaketa = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        ucitajListuPaketa(country);

                APIHelper.enqueueWithRetry(ucitajListuPaketa, 3, new Callback<PaketiResponse>() {
                    @Override
                    public void onResponse(final Call<PaketiResponse> call, final Response<PaketiResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            PaketiResponse responseData = response.body();
                            // Both lists must be present. A response that has packages but a null
                            // getPackagePrice goes to onError and is not cached.
                            if (responseData.getPackages() != null && responseData.getPackagePrice() != null) {
                                // Visible packages are copied into a new list in their original
                                // order. For example, packages A visible, B hidden and C visible
                                // leave A and C.
                                List<Paket> pakets = new ArrayList<>();
                                for (Paket p : responseData.getPackages()) {
                                    if (p.getVisible()) pakets.add(p);
                                }
                                // setPackages replaces the list on the response object itself. The
                                // next line then stores that same object, not a copy, so the cache
                                // entry and the caller's object share the filtered list.
                                responseData.setPackages(pakets);
                                // store to cache
                                LocalCache.getInstance().set(cacheId, responseData);
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }

                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<PaketiResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            // Shares the "ucitajListRegijaApiCall" label with ucitajGradoveApiCall
                            // and ucitajLokacijeApiCall.
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListRegijaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajListRegijaApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListRegijaApiCall", e);
        }
    }

    /**
     * Loads the locations of one city, sending a CityRequest that carries only cityID to
     * ApiService.ucitajListuLokacija. Success requires a non-null getLocations. Nothing is cached,
     * so every call needs connectivity.
     */
    public void ucitajLokacijeApiCall(int cityID, CallbackInterfaceResponse callbackInterfaceResponse) {
        CityRequest city = new CityRequest();
        city.setCity(cityID);

        try {
            if (InternetManager.isInternetAvailable()) {
                ucitajListLokacija = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        ucitajListuLokacija(city);

                APIHelper.enqueueWithRetry(ucitajListLokacija, 3, new Callback<LokacijaResponse>() {
                    @Override
                    public void onResponse(final Call<LokacijaResponse> call, final Response<LokacijaResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            LokacijaResponse responseData = response.body();
                            // A 2xx body with null locations is reported through onError, the same
                            // as a failed request.
                            if (responseData.getLocations() != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }


                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<LokacijaResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            // Logged under "ucitajListRegijaApiCall", the label shared with the
                            // city and package methods.
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListRegijaApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajListRegijaApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListRegijaApiCall", e);
        }
    }

    /**
     * Loads saved profiles through ApiService.ucitajListuSacuvanihProfila. Any 2xx response with a
     * non-null body is delivered without checking its contents. There is no cache.
     */
    public void ucitajSacuvaneProfileApiCall(SacuvaniProfiliRequest request, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {

                // Replaces the previous saved-profiles call reference on each invocation.
                ucitajSacuvaneProfileRequestCall = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).
                        create(ApiService.class).ucitajListuSacuvanihProfila(request);

                APIHelper.enqueueWithRetry(ucitajSacuvaneProfileRequestCall, 3, new Callback<SacuvaniProfiliResponse>() {
                    @Override
                    public void onResponse(final Call<SacuvaniProfiliResponse> call, final Response<SacuvaniProfiliResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            SacuvaniProfiliResponse responseData = response.body();
                            if (responseData != null) {
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }

                        }
                        // Non-2xx statuses and empty bodies both end here.
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<SacuvaniProfiliResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajSacuvaneProfileApiCall - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajSacuvaneProfileApiCall - onFailure  ", throwable.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajSacuvaneProfileApiCall", e);
        }
    }

    /**
     * Returns the user profile types, cached through get and set under the key "Gradovi_CALL".
     * That key differs from the per-country "Gradovi_<id>_CALL" keys of ucitajGradoveApiCall, so
     * neither entry overwrites the other. Any 2xx non-null body is cached and delivered without
     * checking its contents.
     */
    public void ucitajVrstePorfilaKorisnika(CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            // Checked before connectivity, so after one successful fetch the types are served
            // synchronously, even offline, and no request is built.
            if (LocalCache.getInstance().get("Gradovi_CALL", UserTypeResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(
                        LocalCache.getInstance().get("Gradovi_CALL", UserTypeResponse.class)
                );
                return;
            }

            if (InternetManager.isInternetAvailable()) {
                tipoviProfilaKorisnikaRequest = RetrofitNetworkConfigurator.getInstance().getRetrofit(
                        SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).
                        ucitajListuVrstaProfila();

                APIHelper.enqueueWithRetry(tipoviProfilaKorisnikaRequest, 3, new Callback<UserTypeResponse>() {
                    @Override
                    public void onResponse(final Call<UserTypeResponse> call, final Response<UserTypeResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            UserTypeResponse responseData = response.body();
                            // Unlike the city and country methods, no inner list is checked here.
                            // Any non-null body is stored, so an empty list stays cached and is
                            // returned by later calls instead of being fetched again.
                            if (responseData != null) {
                                // store to cache
                                LocalCache.getInstance().set("Gradovi_CALL", responseData.copy());
                                callbackInterfaceResponse.getResponseObject(responseData);
                                return;
                            }
                        }
                        callbackInterfaceResponse.onError();
                    }

                    @Override
                    public void onFailure(final Call<UserTypeResponse> call, final Throwable throwable) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajVrstePorfilaKorisnika - onFailure - request canceled ", null);
                        } else {
                            if (throwable instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajVrstePorfilaKorisnika - onFailure  ", throwable.getLocalizedMessage());
                        // onError also runs after a cancellation here. Nothing is stored, so the
                        // next call asks the server again.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                String alert = SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet);
                ToastManager.showToast(alert);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajVrstePorfilaKorisnika", e);
        }
    }
}
