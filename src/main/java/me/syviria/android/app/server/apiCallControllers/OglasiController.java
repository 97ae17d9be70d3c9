/*
 * Sends the app's ad-related requests over Retrofit and reports each outcome to a
 * CallbackInterfaceResponse. One lazily created OglasiController holds one Call field per
 * endpoint. Each public method first asks InternetManager whether the network is up. It then
 * builds an ApiService from RetrofitNetworkConfigurator with the application context, stores the
 * new Call in its field and passes it to APIHelper.enqueueWithRetry. The anonymous Callback sends
 * a successful, non-null body to getResponseObject and most other outcomes to onError, while the
 * offline and exception branches only toast or log.
 */
package me.syviria.android.app.server.apiCallControllers;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.SlikaResponse;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteProfilRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiResponse;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.OglasResponse.mojiOglasi.MojiOglasiRequest;
import me.syviria.android.app.server.model.OglasResponse.mojiOglasi.PromoRequest;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijavaOglasaTipoviPrijaveResponse;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijaviOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijaviOglasResponse;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.DodajOglasResponse;
import me.syviria.android.app.server.model.listing.ListingResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretragaRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanePretrageResponse;
import me.syviria.android.app.server.model.smsOglasi.SMSOglasi;
import me.syviria.android.app.util.LogUtil;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Results arrive only through the callback passed to each method, never as a return value; the one
 * exception is the first dodajSlike overload, which returns the unsent Call. Each request gets its
 * own anonymous Callback, so overwriting a Call field with a newer request does not redirect the
 * answer to an older one. Three cases never reach the callback: no connectivity, an exception
 * while building or enqueueing the call, and the returning dodajSlike overload. Callers that wait
 * for getResponseObject or onError must handle all three themselves.
 */
public class OglasiController {

    /**
     * Used as the tag for every LogUtil entry written by this class. The message text that follows
     * it names the method, with the exceptions noted at the dodajSlike and iskljuci methods.
     */
    public static final String TAG = "OglasiController";

    /**
     * Set by the first getInstance call and reused for the life of the process. Because each Call
     * field lives on this instance, every screen that uses the controller sees the same Call
     * fields.
     */
    private static OglasiController instance;
    /**
     * A single shared Gson instance. The only place that uses it is
     * ucitajFiltereZaDodavanjeOglasa, which passes the filter request through toJson before
     * building the call.
     */
    private static Gson gson = new Gson();
    /**
     * Written only by ucitajMojeOglaseApiCall. It uses the same ApiService method as
     * ucitajListuOglasaApiCall but keeps its Call apart from the general list search.
     */
    private Call<OglasModel> mojiOglasiRequestCall;
    /**
     * Reassigned by both pretraziSaKreiranimFilterom and ucitajListuOglasaApiCall, so it holds
     * whichever of those two list loads was started most recently.
     */
    private Call<OglasModel> ucitajListuOglasaRequest = null;
    /**
     * Holds the latest free-text list search started by ucitajListuOglasaPoTekstuApiCall. No other
     * method writes it.
     */
    private Call<OglasModel> ucitajListuOglasaTextRequest = null;
    /**
     * Latest ad-detail request from ucitajDetaljeOglasa. It is assigned only after the user id and
     * token may have been added to the request.
     */
    private Call<OglasDetaljiPregledResponse> ucitajDetaljeOglasaRequest = null;
    /**
     * Shared by ucitajListu… no: shared by dodajOglasUFavoriteApiCall and
     * ukloniOglasIzFavoritaApiCall. After an add followed by a remove, it points at the remove
     * call.
     */
    private Call<DodajUFavoriteOglasRequest> dodajUFavoriteOglasRequestCall = null;
    /**
     * Latest saved-ads load from ucitajListuSacuvanihOglasaApiCall.
     */
    private Call<SacuvaniOglasiResponse> sacuvaniOglasiRequestCall = null;
    /**
     * Latest pause call from pauzirajOglasAliCall. It has the same Call type as the favourite and
     * renewal calls because the server reply is read as DodajUFavoriteOglasRequest.
     */
    private Call<DodajUFavoriteOglasRequest> pauzirajOglasRequestCall = null;
    /**
     * Written by three methods: iskljuciAutoObnovuOglasaApiCall, obnoviOglasApiCall and
     * ukljuciAutoObnovuOglasaApiCall. It reflects only the last of the three that reached the
     * network branch.
     */
    private Call<DodajUFavoriteOglasRequest> obnoviOglasRequestCall = null;
    /**
     * Latest mark-as-sold call from postaviKaoProdatoApiCall.
     */
    private Call<DodajUFavoriteOglasRequest> postaviKaoProdatoRequestCall = null;
    /**
     * Latest SMS-ads load from ucitajSmsOglaseApiCall.
     */
    private Call<SMSOglasi> ucitajSmsOglaseRequestCall = null;
    /**
     * Shared by dodajProfilUFavoriteApiCall and ukloniProfilIzFavoriteApiCall. Adding and removing
     * a profile favourite therefore overwrite each other's Call here.
     */
    private Call<DodajUFavoriteOglasRequest> dodajUFavoriteProfilRequestCall = null;
    /**
     * Latest load of report types from ucitajListuTipovaPrijaveOglasaApiCall, the list a report
     * request picks from.
     */
    private Call<PrijavaOglasaTipoviPrijaveResponse> ucitajListuTipovaPrijavaOglasaRequestCall = null;
    /**
     * Latest ad report sent by prijaviOglasApiCall.
     */
    private Call<PrijaviOglasResponse> prijaviOglasRequestCall = null;
    /**
     * Latest saved-searches load from ucitajSacuvanePretrage.
     */
    private Call<SacuvanePretrageResponse> sacuvanePretrageRequestCall = null;
    /**
     * Latest saved-search removal from ukloniSacuvanuPretragu. It has the same response type as
     * the load, so both are read as SacuvanePretrageResponse.
     */
    private Call<SacuvanePretrageResponse> ukloniSacuvanuPretraguRequestCall = null;
    /**
     * Latest category and filter load from ucitajFiltereZaDodavanjeOglasa.
     */
    private Call<CategoryResponse> ucitajFiltereZaDodavanjeOglasaRequestCall = null;
    /**
     * Latest add-ad call from dodajOglas. It is read back through getPosaljiOglasRequestCall, so
     * outside code can reach the in-flight upload.
     */
    private Call<DodajOglasResponse> posaljiOglasRequestCall = null;
    /**
     * Latest update-ad call from updateOglas. It is read back through getUpdateOglasRequestCall.
     */
    private Call<DodajOglasResponse> updateOglasRequestCall = null;
    /**
     * Set only by the callback overload of dodajSlike. The overload that returns its Call leaves
     * this field untouched.
     */
    private Call<SlikaResponse> dodajSlikeRequestCall = null;
    /**
     * Latest promotion call from promocijaOglasa.
     */
    private Call<PromoRequest> promocijaOglasaCall = null;
    /**
     * Latest listing load from listaListinga.
     */
    private Call<ListingResponse> listingListCall = null;

    /**
     * Private, so getInstance is the only way to obtain a controller, and all Call fields stay on
     * one shared object.
     */
    private OglasiController() {
    }

    /**
     * Creates the controller on first use and returns that same object on every later call. The
     * check-then-assign is not synchronized, so it relies on callers reaching it from one thread
     * at a time.
     */
    public static OglasiController getInstance() {
        if (instance == null) {
            instance = new OglasiController();
        }
        return instance;
    }

    /**
     * Uploads a new ad as multipart form fields plus image parts. It forwards any non-null 2xx
     * body without looking at a status field; status checks are left to the callback's owner.
     */
    public void dodajOglas(Map<String, RequestBody> request, MultipartBody.Part[] files, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            // Offline, the method shows a toast and returns without calling the callback, so a
            // screen waiting for onError must not depend on it in that case.
            if (InternetManager.isInternetAvailable()) {
                // A fresh ApiService proxy is created on every call. Only the Retrofit instance
                // comes from RetrofitNetworkConfigurator, built with the application context
                // rather than an activity.
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // The Call is stored before it is enqueued, so getPosaljiOglasRequestCall returns
                // this request from that moment on.
                posaljiOglasRequestCall = apiService.posaljiOglas(request, files);
                // Passes 0 to enqueueWithRetry, while every other enqueue in this class passes 3.
                // Changing this number changes only the add-ad upload.
                APIHelper.enqueueWithRetry(posaljiOglasRequestCall, 0, new Callback<DodajOglasResponse>() {
                    @Override
                    public void onResponse(Call<DodajOglasResponse> call,
                                           Response<DodajOglasResponse> response) {
                        // Both conditions must hold: a 2xx code and a body that parsed to a
                        // non-null object. A 2xx reply with an empty body falls to onError.
                        if (response.isSuccessful() && response.body() != null) {
                            DodajOglasResponse responseCallback = response.body();

                            // The body is handed over as received; whatever status it carries is
                            // left for the callback's owner to read.
                            callbackInterfaceResponse.getResponseObject(responseCallback);

                        } else {
                            // Reached for non-2xx codes and for 2xx replies with no body. The
                            // caller cannot tell these two apart, because onError takes no
                            // argument.
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajOglasResponse> call, Throwable t) {
                        // A cancelled call is only logged at verbose level. No toast is shown, but
                        // the code below still logs the failure and calls onError.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "dodajOglas - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            // Shown only for NoConnectivityException, which means the connection
                            // was lost between the InternetManager check and the actual send.
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        // The add-ad failure path writes the throwable out several times: the
                        // stack trace here and again on standard output below, besides the LogUtil
                        // entry.
                        t.printStackTrace();

                        // Records the throwable's localized message for every failure,
                        // cancellations included. For exceptions built without a message, that
                        // value is null.
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "dodajOglas - onFailure  ", t.getLocalizedMessage());
                        System.out.println("Error: " + t.getMessage());
                        System.out.println("Stack trace!");
                        // Prints each stack frame of the failure to standard output, one line per
                        // frame, after the message line above.
                        for (StackTraceElement stackTraceElement : t.getStackTrace()) {
                            System.out.println(stackTraceElement.toString());
                        }
                        // Runs for every failure, including cancellation, so a screen that cancels
                        // its own upload will still receive onError.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // Network check failed before any Call was built, so posaljiOglasRequestCall keeps
                // its previous value.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueueing the call, for example by the
            // Retrofit configurator. It only logs them, so the callback is never told.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "dodajOglas", e);
        }
    }

    /**
     * Marks an ad as favourite. Unlike dodajOglas, a 2xx body counts as success only when its
     * status is 0, so the server can refuse the action inside an HTTP success and the caller still
     * gets onError.
     */
    public void dodajOglasUFavoriteApiCall(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {

            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Reassigns the field that ukloniOglasIzFavoritaApiCall also uses, so the two
                // favourite actions overwrite each other's Call.
                dodajUFavoriteOglasRequestCall = apiService.dodajOglasUFavorite(dodajUFavoriteOglasRequest);
                // The 3 passed here is the value used by every enqueue in this class except
                // dodajOglas.
                APIHelper.enqueueWithRetry(dodajUFavoriteOglasRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest responseCallback = response.body();

                            // Status gate. A body with status 0 is forwarded as the result; the
                            // same reply with status 1 under HTTP 200 ends in onError, just like
                            // an HTTP 500.
                            if (responseCallback != null && responseCallback.getStatus() == 0) {
                                callbackInterfaceResponse.getResponseObject(responseCallback);
                            } else {
                                // A non-zero status is not logged, so the only trace of a
                                // server-side refusal is the onError call itself.
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        // Cancellation and lost connectivity are handled apart only in what the
                        // user sees (log versus toast). Both still end in onError below.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "dodajOglasUFavoriteApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        // Failures of this favourite call are recorded through addJsonSyntaxError
                        // whatever the throwable type, so network drops show up there too.
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "dodajOglasUFavoriteApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // No network: toast only. The favourite state on screen stays as the caller left
                // it, because neither callback method runs.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "dodajOglasUFavoriteApiCall", e);
        }
    }

    /**
     * Marks a seller profile as favourite. The request type is DodajUFavoriteProfilRequest, but
     * the reply is still read as DodajUFavoriteOglasRequest, and that type's status field decides
     * success.
     */
    public void dodajProfilUFavoriteApiCall(DodajUFavoriteProfilRequest request, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {

            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Reassigns the field shared with ukloniProfilIzFavoriteApiCall.
                dodajUFavoriteProfilRequestCall = apiService.dodajProfilUFavorite(request);
                APIHelper.enqueueWithRetry(dodajUFavoriteProfilRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest responseCallback = response.body();

                            // Status 0 forwards the server's body, not the profile request that
                            // was sent. This differs from ukloniOglasIzFavoritaApiCall, which
                            // returns its own request.
                            if (responseCallback != null && responseCallback.getStatus() == 0) {
                                callbackInterfaceResponse.getResponseObject(responseCallback);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        // Cancellation handling matches the other calls. The message names
                        // dodajProfilUFavoriteApiCall, which keeps profile favourites apart from
                        // ad favourites in the log.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "dodajProfilUFavoriteApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "dodajProfilUFavoriteApiCall - onFailure  ", t.getLocalizedMessage());
                        // Sent for cancellation, connectivity loss and parse failures alike, so
                        // the caller sees a single error signal.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "dodajProfilUFavoriteApiCall", e);
        }
    }

    /**
     * Builds the image-upload Call and returns it without enqueueing it, leaving execution, retry
     * and cancellation to the caller. It returns null when offline or when building throws, so
     * callers must check for null before calling enqueue or execute.
     */
    public Call<SlikaResponse> dodajSlike(MultipartBody.Part[] files) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);
                // The returned Call is not stored in dodajSlikeRequestCall, so this return value
                // is the only reference this class hands out.
                return apiService.dodajSlike(files);
            } else {
                // After the toast, control falls through to the final return null.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Exceptions from this overload are logged under the text "updateOglas", so
            // image-upload errors appear in the log under that name.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "updateOglas", e);
        }
        // Reached in two cases, offline or after a caught exception; a real Call comes only from
        // the online branch.
        return null;
    }

    /**
     * Uploads images and reports through the callback. It uses the same ApiService method as the
     * overload above but stores the Call and enqueues it with the standard value of 3.
     */
    public void dodajSlike(MultipartBody.Part[] files, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Only this overload updates dodajSlikeRequestCall.
                dodajSlikeRequestCall = apiService.dodajSlike(files);
                APIHelper.enqueueWithRetry(dodajSlikeRequestCall, 3, new Callback<SlikaResponse>() {
                    @Override
                    public void onResponse(Call<SlikaResponse> call,
                                           Response<SlikaResponse> response) {
                        // Any non-null 2xx body is forwarded; there is no status check on
                        // SlikaResponse.
                        if (response.isSuccessful() && response.body() != null) {
                            SlikaResponse responseCallback = response.body();

                            callbackInterfaceResponse.getResponseObject(responseCallback);

                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SlikaResponse> call, Throwable t) {
                        // The cancel and failure messages here also carry the "updateOglas" text,
                        // so image failures and ad-update failures share one log label.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "updateOglas - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "updateOglas - onFailure  ", t.getLocalizedMessage());
                        // Called after every failure, including cancellation, just like the other
                        // callback-based methods.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                // No Call is built offline, so dodajSlikeRequestCall keeps the previous upload.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "updateOglas", e);
        }
    }

    /**
     * Returns null until dodajOglas has reached its network branch once. After that it returns the
     * most recent add-ad Call, which outside code can cancel or check with isExecuted.
     */
    public Call<DodajOglasResponse> getPosaljiOglasRequestCall() {
        return posaljiOglasRequestCall;
    }

    /**
     * Returns null until updateOglas has built a call. It is not cleared when that request
     * finishes, so callers should check the Call's own state.
     */
    public Call<DodajOglasResponse> getUpdateOglasRequestCall() {
        return updateOglasRequestCall;
    }

    /**
     * Turns automatic renewal off for an ad. Any non-null 2xx body is forwarded, with no status
     * check, unlike the favourite and mark-as-sold calls.
     */
    public void iskljuciAutoObnovuOglasaApiCall(DodajUFavoriteOglasRequest obnoviOglasRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Writes obnoviOglasRequestCall, the field also used by obnoviOglasApiCall and
                // ukljuciAutoObnovuOglasaApiCall.
                obnoviOglasRequestCall = apiService.iskljuciAutoObnovuOglasa(obnoviOglasRequest);
                APIHelper.enqueueWithRetry(obnoviOglasRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {
                        // Uses the same success test as the other calls. The body is reused as the
                        // result object and passed to the callback unchanged.
                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest obnoviOglasResponse = response.body();

                            if (obnoviOglasResponse != null) {
                                callbackInterfaceResponse.getResponseObject(obnoviOglasResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        if (call.isCanceled()) {
                            // The log messages in this method use the text
                            // "ukljuciAutoObnovuOglasaApiCall", the same text the turn-on method
                            // writes. The two methods share one label in the log.
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ukljuciAutoObnovuOglasaApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ukljuciAutoObnovuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // The catch block logs under that same shared label.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ukljuciAutoObnovuOglasaApiCall", e);
        }
    }

    /**
     * Loads the listing list. It takes no request argument, so the only input is the ApiService
     * method itself, and a non-null body is passed on without a status check.
     */
    public void listaListinga(final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {

            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stores the call in listingListCall, which no other method writes.
                listingListCall = apiService.listOfListings();
                APIHelper.enqueueWithRetry(listingListCall, 3, new Callback<ListingResponse>() {
                    @Override
                    public void onResponse(Call<ListingResponse> call,
                                           Response<ListingResponse> response) {
                        // The parsed ListingResponse goes to getResponseObject as is. An empty 2xx
                        // body becomes onError.
                        if (response.isSuccessful() && response.body() != null) {
                            ListingResponse responseCallback = response.body();

                            if (responseCallback != null) {
                                callbackInterfaceResponse.getResponseObject(responseCallback);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ListingResponse> call, Throwable t) {
                        // Cancellation is logged under the listaListinga label. The toast is
                        // reserved for NoConnectivityException.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "listaListinga - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "listaListinga - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
           // Building or enqueueing errors are logged only; the listing screen receives no
           // callback for them.
           LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "listaListinga", e);
        }
    }

    /**
     * Renews an ad. Any non-null 2xx body is forwarded, whatever status it holds.
     */
    public void obnoviOglasApiCall(DodajUFavoriteOglasRequest obnoviOglasRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Third writer of obnoviOglasRequestCall, after the two auto-renewal toggles.
                obnoviOglasRequestCall = apiService.obnoviOglas(obnoviOglasRequest);
                APIHelper.enqueueWithRetry(obnoviOglasRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest obnoviOglasResponse = response.body();

                            // This check repeats the body test above, so in practice every 2xx
                            // reply with a body reaches getResponseObject.
                            if (obnoviOglasResponse != null) {
                                callbackInterfaceResponse.getResponseObject(obnoviOglasResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "obnoviOglasApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "obnoviOglasApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "obnoviOglasApiCall", e);
        }
    }

    /**
     * Pauses an ad. On success it passes the caller's own pauzirajOglasRequest to
     * getResponseObject, not the server body, so the callback gets back exactly the object it
     * sent.
     */
    public void pauzirajOglasAliCall(DodajUFavoriteOglasRequest pauzirajOglasRequest,
                                     final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // The result is stored in pauzirajOglasRequestCall; no other method writes this
                // field.
                pauzirajOglasRequestCall = apiService.pauzirajOglas(pauzirajOglasRequest);
                APIHelper.enqueueWithRetry(pauzirajOglasRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest dodajOglasResponse = response.body();

                            // The body only has to be non-null; its status is never read, so any
                            // parsed 2xx reply counts as a successful pause.
                            if (dodajOglasResponse != null) {
                                // The argument is the outer request object captured by this
                                // anonymous class, not the parsed response.
                                callbackInterfaceResponse.getResponseObject(pauzirajOglasRequest);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "pauzirajOglasAliCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "pauzirajOglasAliCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "pauzirajOglasAliCall", e);
        }
    }

    /**
     * Marks an ad as sold. Success needs both a 2xx body and a status of 0, and then the original
     * request is handed back rather than the reply.
     */
    public void postaviKaoProdatoApiCall(DodajUFavoriteOglasRequest postaviKaoProdatoRequest,
                                         final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Calls setujKaoProdato and keeps the Call in postaviKaoProdatoRequestCall.
                postaviKaoProdatoRequestCall = apiService.setujKaoProdato(postaviKaoProdatoRequest);
                APIHelper.enqueueWithRetry(postaviKaoProdatoRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest responseObj = response.body();

                            // Two conditions apply here. A reply with status 0 returns
                            // postaviKaoProdatoRequest to the caller; status 2 in an HTTP 200
                            // reply gives onError.
                            if (responseObj != null && responseObj.getStatus() == 0) {
                                callbackInterfaceResponse.getResponseObject(postaviKaoProdatoRequest);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "postaviKaoProdatoApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "postaviKaoProdatoApiCall - onFailure  ", t.getLocalizedMessage());
                        // Runs after the log line, for cancellation and network failures alike.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "postaviKaoProdatoApiCall", e);
        }
    }

    /**
     * Searches ads with a dynamic filter request. The result is the same OglasModel type as the
     * plain list search, and it is forwarded without a status check.
     */
    public void pretraziSaKreiranimFilterom(DinamickiFilterRequest dinamickiFilterRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Shares ucitajListuOglasaRequest with ucitajListuOglasaApiCall, so a filter
                // search and a plain list load overwrite each other's stored Call.
                ucitajListuOglasaRequest = apiService.ucitajListuOglasaDinamickiFilteri(dinamickiFilterRequest);
                APIHelper.enqueueWithRetry(ucitajListuOglasaRequest, 3, new Callback<OglasModel>() {
                    @Override
                    public void onResponse(Call<OglasModel> call,
                                           Response<OglasModel> response) {
                        // A non-null OglasModel is passed on whole; an empty list inside it is
                        // still a success.
                        if (response.isSuccessful() && response.body() != null) {
                            OglasModel listaOglasaResponse = response.body();

                            callbackInterfaceResponse.getResponseObject(listaOglasaResponse);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<OglasModel> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "pretraziSaKreiranimFilterom - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "pretraziSaKreiranimFilterom - onFailure  ", t.getLocalizedMessage());
                        // The search screen gets onError for cancellation too, so cancelling an
                        // old search before starting a new one produces an error callback for the
                        // old one.
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "pretraziSaKreiranimFilterom", e);
        }
    }

    /**
     * Reports an ad. Only a 2xx body with status 0 is a success, and then the server's
     * PrijaviOglasResponse is forwarded.
     */
    public void prijaviOglasApiCall(final PrijaviOglasRequest prijaviOglasRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stored in prijaviOglasRequestCall.
                prijaviOglasRequestCall = apiService.prijaviOglas(prijaviOglasRequest);
                APIHelper.enqueueWithRetry(prijaviOglasRequestCall, 3, new Callback<PrijaviOglasResponse>() {
                    @Override
                    public void onResponse(Call<PrijaviOglasResponse> call,
                                           Response<PrijaviOglasResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            PrijaviOglasResponse prijaviOglasResponse = response.body();

                            // A report the server refuses with a non-zero status is handled the
                            // same way as a transport error.
                            if (prijaviOglasResponse != null && prijaviOglasResponse.getStatus() == 0) {
                                callbackInterfaceResponse.getResponseObject(prijaviOglasResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PrijaviOglasResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "prijaviOglasApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "prijaviOglasApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "prijaviOglasApiCall", e);
        }
    }

    /**
     * Sends an ad-promotion request. The caller's object is changed first: its from field is set
     * to "App" before the call is built, and that change stays on the caller's instance.
     */
    public void promocijaOglasa(PromoRequest request, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Set only in the online branch, after the ApiService is created. Offline, the
                // request object stays unchanged.
                request.setFrom("App");

                promocijaOglasaCall = apiService.promocijaOglasa(request);
                APIHelper.enqueueWithRetry(promocijaOglasaCall, 3, new Callback<PromoRequest>() {
                    @Override
                    public void onResponse(Call<PromoRequest> call,
                                           Response<PromoRequest> response) {
                        // The server replies with a PromoRequest. Any non-null body is forwarded,
                        // with no status check.
                        if (response.isSuccessful() && response.body() != null) {
                            PromoRequest promoRequest = response.body();

                            if (promoRequest != null) {
                                callbackInterfaceResponse.getResponseObject(promoRequest);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PromoRequest> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "promocijaOglasa - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "promocijaOglasa - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "promocijaOglasa", e);
        }
    }

    /**
     * Loads one ad's details. For a signed-in user it first copies the stored user id and token
     * onto the caller's request, so the same request object carries that identity afterwards.
     */
    public void ucitajDetaljeOglasa(DodajUFavoriteOglasRequest oglasDetaljiPregledRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // if user is logged in, add user info to request
                if (StorageManager.getInstance().getUserData() != null &&
                        StorageManager.getInstance().getUserData().getId() != 0 &&
                        !StorageManager.getInstance().getToken().isEmpty()) {

                    // All three conditions must hold. With a stored user id of 42 and a non-empty
                    // token, both are copied in; an id of 0 or an empty token leaves both fields
                    // as the caller set them, and the request goes out unchanged.
                    oglasDetaljiPregledRequest.
                            setUserId(
                                    StorageManager.
                                            getInstance().
                                            getUserData().
                                            getId()
                            );
                    // The token is read again from StorageManager rather than cached from the
                    // check above.
                    oglasDetaljiPregledRequest.setToken(StorageManager.getInstance().getToken());
                }

                // Built after the optional user fields are set, so the serialized request includes
                // them.
                ucitajDetaljeOglasaRequest = apiService.ucitajDetaljeOglasa(oglasDetaljiPregledRequest);
                APIHelper.enqueueWithRetry(ucitajDetaljeOglasaRequest, 3, new Callback<OglasDetaljiPregledResponse>() {
                    @Override
                    public void onResponse(Call<OglasDetaljiPregledResponse> call,
                                           Response<OglasDetaljiPregledResponse> response) {
                        // Any non-null OglasDetaljiPregledResponse is forwarded without a status
                        // check.
                        if (response.isSuccessful() && response.body() != null) {
                            OglasDetaljiPregledResponse oglasDetaljiPregledResponse = response.body();

                            if (oglasDetaljiPregledResponse != null) {
                                callbackInterfaceResponse.getResponseObject(oglasDetaljiPregledResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<OglasDetaljiPregledResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajDetaljeOglasa - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajDetaljeOglasa - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajDetaljeOglasa", e);
        }
    }

    /**
     * Loads categories and filters for the add-ad form from a FilterRequestSeo. A non-null
     * CategoryResponse is forwarded without a status check.
     */
    public void ucitajFiltereZaDodavanjeOglasa(FilterRequestSeo filterRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {

            gson.toJson(filterRequest);
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stored in ucitajFiltereZaDodavanjeOglasaRequestCall, which only this method
                // writes.
                ucitajFiltereZaDodavanjeOglasaRequestCall = apiService.ucitajFiltereZaDodavanjeOglasa(filterRequest);
                APIHelper.enqueueWithRetry(ucitajFiltereZaDodavanjeOglasaRequestCall, 3, new Callback<CategoryResponse>() {
                    @Override
                    public void onResponse(Call<CategoryResponse> call,
                                           Response<CategoryResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            CategoryResponse filterResponse = response.body();

                            // The whole CategoryResponse goes to the caller, which picks out the
                            // filters it needs.
                            callbackInterfaceResponse.getResponseObject(filterResponse);

                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajFiltereZaDodavanjeOglasa - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajFiltereZaDodavanjeOglasa - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // A serialization error from the Gson step before the network check would end up here,
            // so it too leaves the callback silent.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajFiltereZaDodavanjeOglasa", e);
        }
    }

    /**
     * Loads an ad list. The parameter is typed Object, so any request shape the caller builds is
     * passed to ApiService.ucitajListuOglasa unchanged, and there is no compile-time check on its
     * fields.
     */
    public void ucitajListuOglasaApiCall(Object oglasFilterRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Writes the field shared with pretraziSaKreiranimFilterom.
                ucitajListuOglasaRequest = apiService.ucitajListuOglasa(oglasFilterRequest);

                APIHelper.enqueueWithRetry(ucitajListuOglasaRequest, 3, new Callback<OglasModel>() {
                    @Override
                    public void onResponse(Call<OglasModel> call,
                                           Response<OglasModel> response) {
                        // Any non-null OglasModel is forwarded; there is no status check.
                        if (response.isSuccessful() && response.body() != null) {
                            OglasModel listaOglasaResponse = response.body();

                            callbackInterfaceResponse.getResponseObject(listaOglasaResponse);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<OglasModel> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajListuOglasaApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajListuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListuOglasaApiCall", e);
        }
    }

    /**
     * Free-text ad search. Like the list load it takes an Object request, but it stores its Call
     * in a separate field, so a text search does not overwrite a filter search.
     */
    public void ucitajListuOglasaPoTekstuApiCall(Object oglasFilterRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Only this method writes ucitajListuOglasaTextRequest.
                ucitajListuOglasaTextRequest = apiService.ucitajListuOglasaPoTekstu(oglasFilterRequest);
                APIHelper.enqueueWithRetry(ucitajListuOglasaTextRequest, 3, new Callback<OglasModel>() {
                    @Override
                    public void onResponse(Call<OglasModel> call,
                                           Response<OglasModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            OglasModel listaOglasaResponse = response.body();

                            callbackInterfaceResponse.getResponseObject(listaOglasaResponse);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<OglasModel> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajListuOglasaPoTekstuApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajListuOglasaPoTekstuApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
          LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListuOglasaPoTekstuApiCall", e);
        }
    }

    /**
     * Loads the user's saved ads from a SacuvaniOglasiRequest and forwards any non-null body.
     */
    public void ucitajListuSacuvanihOglasaApiCall(SacuvaniOglasiRequest sacuvaniOglasiRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stored in sacuvaniOglasiRequestCall.
                sacuvaniOglasiRequestCall = apiService.ucitajSacuvaneOglase(sacuvaniOglasiRequest);
                APIHelper.enqueueWithRetry(sacuvaniOglasiRequestCall, 3, new Callback<SacuvaniOglasiResponse>() {
                    @Override
                    public void onResponse(Call<SacuvaniOglasiResponse> call,
                                           Response<SacuvaniOglasiResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            SacuvaniOglasiResponse oglasDetaljiPregledResponse = response.body();

                            if (oglasDetaljiPregledResponse != null) {
                                callbackInterfaceResponse.getResponseObject(oglasDetaljiPregledResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SacuvaniOglasiResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajListuSacuvanihOglasaApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajListuSacuvanihOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
          LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListuSacuvanihOglasaApiCall", e);
        }
    }

    /**
     * Loads the report types that prijaviOglasApiCall picks from. It takes no request argument and
     * forwards any non-null body.
     */
    public void ucitajListuTipovaPrijaveOglasaApiCall(final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stored in ucitajListuTipovaPrijavaOglasaRequestCall.
                ucitajListuTipovaPrijavaOglasaRequestCall = apiService.ucitajListuTipovaPrijaveOglasa();
                APIHelper.enqueueWithRetry(ucitajListuTipovaPrijavaOglasaRequestCall, 3, new Callback<PrijavaOglasaTipoviPrijaveResponse>() {
                    @Override
                    public void onResponse(Call<PrijavaOglasaTipoviPrijaveResponse> call,
                                           Response<PrijavaOglasaTipoviPrijaveResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            PrijavaOglasaTipoviPrijaveResponse listaTipovaPrijaveResponse = response.body();

                            if (listaTipovaPrijaveResponse != null) {
                                callbackInterfaceResponse.getResponseObject(listaTipovaPrijaveResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PrijavaOglasaTipoviPrijaveResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajListuTipovaPrijaveOglasaApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajListuTipovaPrijaveOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajListuTipovaPrijaveOglasaApiCall", e);
        }
    }

    /**
     * Loads the current user's ads. It calls the same ApiService.ucitajListuOglasa method as
     * ucitajListuOglasaApiCall, but with a MojiOglasiRequest, and keeps the Call in its own field.
     */
    public void ucitajMojeOglaseApiCall(MojiOglasiRequest oglasFilterRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stored in mojiOglasiRequestCall, so loading the user's ads does not replace the
                // general list call.
                mojiOglasiRequestCall = apiService.ucitajListuOglasa(oglasFilterRequest);
                APIHelper.enqueueWithRetry(mojiOglasiRequestCall, 3, new Callback<OglasModel>() {
                    @Override
                    public void onResponse(Call<OglasModel> call,
                                           Response<OglasModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            OglasModel listaAktivnihOglasaResponse = response.body();

                            // Forwards the list when the body is present; there is no status
                            // check.
                            if (listaAktivnihOglasaResponse != null) {
                                callbackInterfaceResponse.getResponseObject(listaAktivnihOglasaResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<OglasModel> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajMojeOglaseApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        // Writes the failure message and stack trace to standard output before the
                        // usual LogUtil entry.
                        System.out.println("Error: " + t.getMessage());
                        t.printStackTrace();
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajMojeOglaseApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
           LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajMojeOglaseApiCall", e);
        }
    }

    /**
     * Loads saved searches using an OglasFilterRequest as the request body. Any non-null 2xx body
     * is forwarded without a status check.
     */
    public void ucitajSacuvanePretrage(OglasFilterRequest oglasFilterRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stored in sacuvanePretrageRequestCall.
                sacuvanePretrageRequestCall = apiService.ucitajSacuvanePretrage(oglasFilterRequest);
                APIHelper.enqueueWithRetry(sacuvanePretrageRequestCall, 3, new Callback<SacuvanePretrageResponse>() {
                    @Override
                    public void onResponse(Call<SacuvanePretrageResponse> call,
                                           Response<SacuvanePretrageResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            SacuvanePretrageResponse sacuvanePretrageResponse = response.body();
                            callbackInterfaceResponse.getResponseObject(sacuvanePretrageResponse);

                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SacuvanePretrageResponse> call, Throwable t) {
                        // Runs before the cancellation check, so every failure here, cancellation
                        // included, goes through LogUtil.printExceptions first.
                        LogUtil.printExceptions(t);
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajSacuvanePretrage - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajSacuvanePretrage - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajSacuvanePretrage", e);
        }
    }

    /**
     * Loads SMS ads. It reuses SacuvaniOglasiRequest as the request type and forwards any non-null
     * SMSOglasi body.
     */
    public void ucitajSmsOglaseApiCall(SacuvaniOglasiRequest smsOglaseRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stored in ucitajSmsOglaseRequestCall.
                ucitajSmsOglaseRequestCall = apiService.ucitajSmsOglase(smsOglaseRequest);
                APIHelper.enqueueWithRetry(ucitajSmsOglaseRequestCall, 3, new Callback<SMSOglasi>() {
                    @Override
                    public void onResponse(Call<SMSOglasi> call,
                                           Response<SMSOglasi> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            SMSOglasi smsOglaseResponse = response.body();

                            if (smsOglaseResponse != null) {
                                callbackInterfaceResponse.getResponseObject(smsOglaseResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SMSOglasi> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ucitajSmsOglaseApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ucitajSmsOglaseApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ucitajSmsOglaseApiCall", e);
        }
    }

    /**
     * Turns automatic renewal on. It mirrors iskljuciAutoObnovuOglasaApiCall step for step and
     * differs only in the ApiService method it calls.
     */
    public void ukljuciAutoObnovuOglasaApiCall(DodajUFavoriteOglasRequest obnoviOglasRequest, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Also writes obnoviOglasRequestCall, so turning renewal on replaces any stored
                // turn-off or renew call.
                obnoviOglasRequestCall = apiService.ukljuciAutoObnovuOglasa(obnoviOglasRequest);
                APIHelper.enqueueWithRetry(obnoviOglasRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest obnoviOglasResponse = response.body();

                            if (obnoviOglasResponse != null) {
                                // The server body is forwarded as received; no status value is
                                // read.
                                callbackInterfaceResponse.getResponseObject(obnoviOglasResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ukljuciAutoObnovuOglasaApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ukljuciAutoObnovuOglasaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ukljuciAutoObnovuOglasaApiCall", e);
        }
    }

    /**
     * Removes an ad from favourites. On status 0 it hands the caller's uklonaLi object back
     * instead of the reply, so the UI gets back the ad reference it asked to remove.
     */
    public void ukloniOglasIzFavoritaApiCall(DodajUFavoriteOglasRequest uklonaLi, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {

            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Reuses dodajUFavoriteOglasRequestCall, the field written when an ad is added to
                // favourites.
                dodajUFavoriteOglasRequestCall = apiService.ukloniOglasUFavorite(uklonaLi);
                APIHelper.enqueueWithRetry(dodajUFavoriteOglasRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest responseCallback = response.body();

                            // Status 0 passes uklonaLi to getResponseObject; any other status, or
                            // an empty body, ends in onError.
                            if (responseCallback != null && responseCallback.getStatus() == 0) {
                                callbackInterfaceResponse.getResponseObject(uklonaLi);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ukloniOglasIzFavoritaApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ukloniOglasIzFavoritaApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ukloniOglasIzFavoritaApiCall", e);
        }
    }

    /**
     * Removes a profile from favourites. On status 0 it forwards the server body, unlike the
     * ad-favourite removal above, which returns its own request.
     */
    public void ukloniProfilIzFavoriteApiCall(DodajUFavoriteProfilRequest request, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {

            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Writes the field shared with dodajProfilUFavoriteApiCall.
                dodajUFavoriteProfilRequestCall = apiService.ukloniProfilIzFavorite(request);
                APIHelper.enqueueWithRetry(dodajUFavoriteProfilRequestCall, 3, new Callback<DodajUFavoriteOglasRequest>() {
                    @Override
                    public void onResponse(Call<DodajUFavoriteOglasRequest> call,
                                           Response<DodajUFavoriteOglasRequest> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DodajUFavoriteOglasRequest responseCallback = response.body();

                            // Same status-0 rule as the profile add.
                            if (responseCallback != null && responseCallback.getStatus() == 0) {
                                callbackInterfaceResponse.getResponseObject(responseCallback);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajUFavoriteOglasRequest> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ukloniProfilIzFavoriteApiCall - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ukloniProfilIzFavoriteApiCall - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ukloniProfilIzFavoriteApiCall", e);
        }
    }

    /**
     * Removes a saved search. A 2xx body is a success only when its status is 0, and the forwarded
     * object is the server's SacuvanePretrageResponse.
     */
    public void ukloniSacuvanuPretragu(SacuvanaPretragaRequest uklonaLi, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // Stored in ukloniSacuvanuPretraguRequestCall, separate from the field used to
                // load saved searches.
                ukloniSacuvanuPretraguRequestCall = apiService.ukloniSacuvanuPretragu(uklonaLi);
                APIHelper.enqueueWithRetry(ukloniSacuvanuPretraguRequestCall, 3, new Callback<SacuvanePretrageResponse>() {
                    @Override
                    public void onResponse(Call<SacuvanePretrageResponse> call,
                                           Response<SacuvanePretrageResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            SacuvanePretrageResponse responseCallback = response.body();

                            // There is no null test right before getStatus here; the body check on
                            // the line above is what keeps this from dereferencing null.
                            if (responseCallback.getStatus() == 0) {
                                callbackInterfaceResponse.getResponseObject(responseCallback);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<SacuvanePretrageResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "ukloniSacuvanuPretragu - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "ukloniSacuvanuPretragu - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "ukloniSacuvanuPretragu", e);
        }
    }

    /**
     * Updates an existing ad with multipart fields and image parts. It uses the standard enqueue
     * value of 3, where dodajOglas passes 0, and forwards any non-null DodajOglasResponse without
     * a status check.
     */
    public void updateOglas(Map<String, RequestBody> uploadUDBRequest, MultipartBody.Part[] files, CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if (InternetManager.isInternetAvailable()) {
                ApiService apiService = RetrofitNetworkConfigurator.getInstance().
                        getRetrofit(SyviriaApp.getInstance().
                                getApplicationContext()).
                        create(ApiService.class);

                // The Call is stored before enqueueing, so getUpdateOglasRequestCall returns this
                // request as soon as it exists.
                updateOglasRequestCall = apiService.updateOglasa(uploadUDBRequest, files);
                APIHelper.enqueueWithRetry(updateOglasRequestCall, 3, new Callback<DodajOglasResponse>() {
                    @Override
                    public void onResponse(Call<DodajOglasResponse> call,
                                           Response<DodajOglasResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            DodajOglasResponse responseCallback = response.body();

                            callbackInterfaceResponse.getResponseObject(responseCallback);

                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<DodajOglasResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                    add(Log.VERBOSE, TAG, "updateOglas - onFailure - request canceled ", null);
                        } else if (t instanceof NoConnectivityException) {
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                        // Prints the stack trace for update failures; together with dodajOglas,
                        // these are the methods in this class that call printStackTrace in
                        // onFailure.
                        t.printStackTrace();
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).
                                addJsonSyntaxError(Log.VERBOSE, TAG, "updateOglas - onFailure  ", t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });
            } else {
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Building or enqueueing errors for the update are logged under "updateOglas", the
            // same label the image-upload methods use.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "updateOglas", e);
        }
    }
}
