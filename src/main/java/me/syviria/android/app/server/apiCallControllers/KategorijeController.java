/*
 * Loads category-related data from the server, such as groups, categories, filters, brands,
 * products, equipment, specifications, services and service types, and saves search filters,
 * reporting each outcome through a CallbackInterfaceResponse. Most methods first look for a cached
 * answer and, on a hit, call getResponseObject at once on the caller's thread; the key is either a
 * fixed constant or the Gson JSON of the request. On a miss they check connectivity, build an
 * ApiService from RetrofitNetworkConfigurator, keep the Call in a field and pass it, with the
 * count 3, to APIHelper.enqueueWithRetry. A successful non-null body is then cached and handed to
 * getResponseObject, and every other response or failure ends in onError. When there is no
 * connectivity, or when an exception is caught, only a toast or a log entry follows, and the
 * callback hears nothing.
 */
package me.syviria.android.app.server.apiCallControllers;

import com.google.gson.Gson;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.equipment.CategoryRequests;
import me.syviria.android.app.server.model.equipment.EquipmentResponse;
import me.syviria.android.app.server.model.kategorije.CategorySpecificationResponse;
import me.syviria.android.app.server.model.kategorije.GrupaRequest;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no data beyond the Call fields below; the private constructor leaves getInstance as the
 * only way in, so all callers share those fields and the static Gson.
 */
public class KategorijeController {

    /**
     * Serializes each request object into the string used as its cache key, so two distinct
     * request objects whose fields serialize to the same JSON share one entry and the second call
     * is answered from the cache.
     */
    private static Gson gson = new Gson();
    // Static/Singelton
    private static KategorijeController instance;

    // Constants
    public static final String TAG = "KategorijeController";
    /**
     * Fixed keys for the two lists that take no request argument: ucitajListuGrupa stores under
     * LISTA_GRUPA and ucitajSpecifikacije under LISTA_SPECIFIKACIJA, both through get2/set2, the
     * same pair some JSON-keyed methods use.
     */
    public static final String LISTA_GRUPA = "listaGrupa";
    public static final String LISTA_SPECIFIKACIJA = "listaSpecifikacija";

    /**
     * Each Call field is overwritten with the request its method most recently enqueued, so only
     * the latest Call per endpoint stays referenced here; a second call to the same method
     * replaces the first reference even if that request has not finished.
     */
    private Call<KategorijaResponse> ucitajListuKategorijaRequest = null;
    private Call<KategorijaResponse> ucitajListuKategorijaPremaGrupiRequest = null;
    private Call<GrupeResponse> ucitajListuGrupaRequest = null;
    private Call<PretragaFilteriResponse> ucitajFilterePoKategorijiRequest = null;
    private Call<EquipmentResponse> ucitajOpremuPoKategoriji = null;
    private Call<CategorySpecificationResponse> ucitajSpecifikacijePoKategoriji = null;
    private Call<SpecificationResponse> ucitajSpecifikacije = null;
    private Call<BrandsResponse> ucitajBrendovePoKategorijiRequest = null;
    private Call<ProductsResponse> ucitajProduktePoBrenduRequest = null;
    private Call<Object> sacuvajPretraguRequest = null;
    private Call<ServiceResponse> ucitajServisePoKategorijiRequest = null;
    private Call<ServiceTypeResponse> ucitajTipoveServisePoServisuRequest = null;
    /**
     * Set by ucitajTipoveServisaPoServisuICategoryIdApiCall, not by
     * ucitajTipoveServisaPoServisuApiCall, which uses the field above it.
     */
    private Call<ServiceTypeResponse> getUcitajTipoveServisePoServisuIKategorijiRequest = null;

    // KONSTRUKTORI
    private KategorijeController() { }

    // Funckija koja vraca nasu instancu
    public static KategorijeController getInstance() {
        // Created on first use with no locking; from then on every caller receives this same
        // object.
        if(instance == null) {
            instance = new KategorijeController();
        }
        return instance;
    }

    /**
     * Sends the filter to the save endpoint and passes the body on as a plain Object; nothing is
     * cached, so every call with connectivity reaches the server. Offline, only the no-internet
     * toast appears, and an exception while building or enqueuing is only logged; in both cases
     * the callback gets neither a result nor onError, so a caller waiting on it must not rely on
     * hearing back.
     */
    public void sacuvajPretraguApiCall(final DinamickiFilterRequest mDinamickiFilterRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {

        try {
            // The connectivity check comes before any Retrofit work, so when offline no Call is
            // built and the stored Call field keeps its previous value.
            if (InternetManager.isInternetAvailable() == true) {
                // A new ApiService is created from the configured Retrofit on each call, using the
                // application context so that no Activity is held by the request.
                final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                        .create(ApiService.class);

                Call<Object> call = apiService.sacuvajPretragu(mDinamickiFilterRequest);
                // Recorded before enqueuing, so the field already points at this Call while it is
                // in flight.
                sacuvajPretraguRequest = call;

                // The outcome arrives only through this Callback, later than the return of this
                // method; 3 is the count handed to the helper along with it.
                APIHelper.enqueueWithRetry(call, 3, new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Requires both a successful status and a non-null body; for example a 204
                        // with no body, or a 500, goes to onError rather than to
                        // getResponseObject.
                        if(response.isSuccessful() && response.body() != null) {
                            Object object = response.body();
                            callbackInterfaceResponse.getResponseObject(object);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Only this method passes the throwable to LogUtil.printExceptions before
                        // the failure handling that the other methods share.
                        LogUtil.printExceptions(t);
                        // A cancelled call is logged without a toast, and a
                        // NoConnectivityException on a live call shows the no-internet toast. In
                        // every case the message is then logged with addJsonSyntaxError and
                        // onError is called, so a cancelled request also reaches the caller as an
                        // error.
                        if (call.isCanceled()) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "sacuvajPretraguApiCall - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "sacuvajPretraguApiCall - onFailure  ",t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });

            } else {
                // Offline branch: toast only, with the callback left uncalled.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            // Catches exceptions from the synchronous part only: the connectivity check, the
            // Retrofit setup and the enqueue. Errors inside the Callback are not caught here, and
            // the callback receives no onError for what lands in this block.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"sacuvajPretraguApiCall", e);
        }
    }

    /**
     * Looks up the JSON of the filter request with get2 and returns the hit directly. Otherwise it
     * fetches brands for that filter, stores a copy() under the same key with set2 and passes the
     * body itself on. A hit calls get2 twice, once to test and once to read, so the caller
     * receives what the second lookup returns.
     */
    public void ucitajBrendovePoKategorijiApiCall(final OglasFilterRequest mOglasFilterRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {

            // The key is the whole request as JSON, so a change in any serialized field, even one
            // that does not affect which brands come back, misses the cache and starts a new
            // request.
            final String id = gson.toJson(mOglasFilterRequest);
            if (LocalCache.getInstance().get2(id, BrandsResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get2(id, BrandsResponse.class));
            } else {
                // Reached only on a cache miss; a hit never touches the network or the
                // connectivity check.
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class);

                    Call<BrandsResponse> call = apiService.ucitajListuBrendova(mOglasFilterRequest);
                    ucitajBrendovePoKategorijiRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<BrandsResponse>() {
                        @Override
                        public void onResponse(Call<BrandsResponse> call, Response<BrandsResponse> response) {
                            // Any non-null successful body is cached without inspecting its
                            // contents, so an empty brand list is cached and served just like a
                            // full one.
                            if (response.isSuccessful() && response.body() != null) {
                                BrandsResponse mBrandsResponse = response.body();
                                // The cache gets the value returned by copy() while the caller
                                // gets the body itself; keep that split in mind when changing what
                                // either side stores or mutates.
                                LocalCache.getInstance().set2(id, mBrandsResponse.copy());
                                callbackInterfaceResponse.getResponseObject(mBrandsResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<BrandsResponse> call, Throwable t) {
                            // Same failure handling as in sacuvajPretraguApiCall, except that the
                            // throwable is not passed to printExceptions first.
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajBrendovePoKategorijiApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajBrendovePoKategorijiApiCall - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }
                    });

                } else {
                    // Offline with no cached entry: toast only, and no callback.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            // Also catches what LocalCache.get2 or the Gson serialization throws on the cache
            // path, logging it without calling the callback.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajBrendovePoKategorijiApiCall", e);
        }
    }

    /**
     * Caches PretragaFilteriResponse through get/set rather than get2/set2, keyed by the JSON of
     * the FilterRequestSeo, and returns a hit before any connectivity check.
     */
    public void ucitajFilterePoKategorijiApiCall(final FilterRequestSeo mFilterRequestSeo, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            final String id = gson.toJson(mFilterRequestSeo);
            if (LocalCache.getInstance().get(id, PretragaFilteriResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get(id, PretragaFilteriResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) {
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    // Every FilterRequestSeo field that Gson serializes becomes part of the key,
                    // whether or not the server uses it.
                    Call<PretragaFilteriResponse> call = apiService.ucitajFilterePoKategoriji(mFilterRequestSeo);
                    ucitajFilterePoKategorijiRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<PretragaFilteriResponse>() {

                        @Override
                        public void onResponse(Call<PretragaFilteriResponse> call, Response<PretragaFilteriResponse> response) {
                            if(response.isSuccessful() && response.body() != null) {
                                PretragaFilteriResponse mPretragaFilteriResponse = response.body();
                                // Only a body whose category and that category's filter list are
                                // both non-null is cached. For example, a body with category null
                                // still goes to the caller, but the next equal request misses the
                                // cache and reaches the server again.
                                if(mPretragaFilteriResponse.getCategory() != null) {
                                    if(mPretragaFilteriResponse.getCategory().getFilters() != null) {
                                        LocalCache.getInstance().set(id, mPretragaFilteriResponse.copy());
                                    }
                                }
                                // The caller receives the body whether or not it was cached, so
                                // callers must handle a null category themselves.
                                callbackInterfaceResponse.getResponseObject(mPretragaFilteriResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<PretragaFilteriResponse> call, Throwable t) {
                            // Cancellation and missing connectivity are told apart here; a
                            // cancelled call shows no toast.
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajFilterePoKategorijiApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            // On top of the LogUtil entry, this failure path writes the message
                            // and each stack frame to standard output.
                            System.out.println("Error: " + t.getMessage());
                            for (StackTraceElement element : t.getStackTrace()) {
                                System.out.println(element);
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajFilterePoKategorijiApiCall - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }
                    });
                } else {
                    // Offline with no cached filters: toast only, and the callback is not called.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajFilterePoKategorijiApiCall", e);
        }
    }

    /**
     * Takes no request: the group list is cached with get2/set2 under the fixed LISTA_GRUPA key,
     * so after the first success every call is answered from that entry for as long as LocalCache
     * keeps it.
     */
    public void ucitajListuGrupa(final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if(LocalCache.getInstance().get2(LISTA_GRUPA, GrupeResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get2(LISTA_GRUPA, GrupeResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) {
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    // The endpoint takes no arguments, which is why a constant key is enough to
                    // identify the result.
                    Call<GrupeResponse> call = apiService.ucitajListuGrupa();
                    ucitajListuGrupaRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<GrupeResponse>() {

                        // onFailure is declared before onResponse here; the order of declaration
                        // does not affect which one the call invokes.
                        @Override
                        public void onFailure(Call<GrupeResponse> call, Throwable t) {
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajListuGrupa - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajListuGrupa - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }

                        @Override
                        public void onResponse(Call<GrupeResponse> call, Response<GrupeResponse> response) {
                            // Only a successful non-null body is cached under LISTA_GRUPA; an
                            // error response leaves the cache empty, so the next call tries the
                            // server again.
                            if(response.isSuccessful() && response.body() != null) {
                                GrupeResponse mGrupeResponse = response.body();
                                if(mGrupeResponse != null) {
                                    // The copy() is stored and the original body goes to the
                                    // caller, as in the other caching methods.
                                    LocalCache.getInstance().set2(LISTA_GRUPA, mGrupeResponse.copy());
                                    callbackInterfaceResponse.getResponseObject(mGrupeResponse);
                                } else {
                                    callbackInterfaceResponse.onError();
                                }
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }
                    });
                } else {
                    // Offline with nothing cached: toast only, and no callback.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            // Before the usual add entry, this method prints its name to standard output and
            // passes the exception to printException; the callback is still not notified.
            System.out.println("ucitajListuGrupa"); LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajListuGrupa", e);
        }
    }

    /**
     * Posts the GrupaRequest to ucitajListuKategorijaPremaGrupi and returns a KategorijaResponse,
     * cached with get/set under the request's JSON; the Call is kept in
     * ucitajListuKategorijaPremaGrupiRequest, not in ucitajListuGrupaRequest.
     */
    public void ucitajListuGrupaApiCall(final GrupaRequest mGrupaRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            final String id = gson.toJson(mGrupaRequest);
            // Each distinct GrupaRequest JSON gets its own entry, so the category lists of
            // different groups are cached side by side.
            if(LocalCache.getInstance().get(id, KategorijaResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get(id, KategorijaResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService =
                            RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                                    .create(ApiService.class);

                    Call<KategorijaResponse> call = apiService.ucitajListuKategorijaPremaGrupi(mGrupaRequest);
                    ucitajListuKategorijaPremaGrupiRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<KategorijaResponse>() {
                        @Override
                        public void onResponse(Call<KategorijaResponse> call, Response<KategorijaResponse> response) {
                            // A successful non-null body is cached as a copy() and passed on;
                            // anything else gives onError and leaves the cache unchanged.
                            if(response.isSuccessful() && response.body() != null) {
                                KategorijaResponse mKategorijaResponse = response.body();
                                if(mKategorijaResponse != null) {
                                    LocalCache.getInstance().set(id, mKategorijaResponse.copy());
                                    callbackInterfaceResponse.getResponseObject(mKategorijaResponse);
                                } else {
                                    callbackInterfaceResponse.onError();
                                }
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<KategorijaResponse> call, Throwable t) {
                            // Failure path as elsewhere: log a cancellation, toast on
                            // NoConnectivityException, then log and call onError.
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajListuGrupaApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajListuGrupaApiCall - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }
                    });

                } else {
                    // Offline with no cached categories for this group: toast only.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajListuGrupaApiCall", e);
        }

    }

    /**
     * The full category list lives in StorageManager rather than LocalCache, and a non-null
     * getCategories() is returned with no network use. This check sits outside the try block, so
     * an exception from StorageManager propagates to the caller instead of being logged.
     */
    public void ucitajListuKategorijaApiCall(final CallbackInterfaceResponse callbackInterfaceResponse) {

        // getCategories() is called twice on a hit, once to test and once to return, so the caller
        // gets whatever the second call yields.
        if(StorageManager.getInstance().getCategories() != null) {
            callbackInterfaceResponse.getResponseObject(StorageManager.getInstance().getCategories());
        } else {
            try {
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    // The endpoint takes no request, which is why one StorageManager slot holds
                    // the whole list.
                    Call<KategorijaResponse> call = apiService.ucitajListuKategorija();
                    ucitajListuKategorijaRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<KategorijaResponse>() {
                        @Override
                        public void onFailure(Call<KategorijaResponse> call, Throwable t) {
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajListuKategorijaApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajListuKategorijaApiCall - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }

                        @Override
                        public void onResponse(Call<KategorijaResponse> call, Response<KategorijaResponse> response) {
                            // Only a successful non-null body reaches StorageManager, so a failed
                            // load leaves getCategories() null and the next call retries the
                            // server.
                            if(response.isSuccessful() && response.body() != null) {
                                KategorijaResponse mKategorijaResponse = response.body();
                                if(mKategorijaResponse != null) {
                                    // Once this copy() is stored, the first branch of this method
                                    // answers every later call.
                                    StorageManager.getInstance().setCategories(mKategorijaResponse.copy());
                                    callbackInterfaceResponse.getResponseObject(mKategorijaResponse);
                                } else {
                                    callbackInterfaceResponse.onError();
                                }
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }
                    });
                } else {
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            } catch (Exception e) {
                // Covers only the network path; the StorageManager check above is outside this
                // try.
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajListuKategorijaApiCall", e);
            }
        }
    }

    /**
     * Caches EquipmentResponse through get/set under the JSON of the CategoryRequests and returns
     * a hit before any connectivity check.
     */
    public void ucitajOpremuZaKategoriju(final CategoryRequests mCategoryRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            final String id = gson.toJson(mCategoryRequest);
            if (LocalCache.getInstance().get(id, EquipmentResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get(id, EquipmentResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    // The Call is kept in ucitajOpremuPoKategoriji; this field has no Request
                    // suffix, unlike most of the others.
                    Call<EquipmentResponse> call = apiService.ucitajOpremuPoKategoriji(mCategoryRequest);
                    ucitajOpremuPoKategoriji = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<EquipmentResponse>() {

                        @Override
                        public void onResponse(Call<EquipmentResponse> call, Response<EquipmentResponse> response) {
                            // Unlike the filters method, any non-null successful body is cached,
                            // with no check of its contents.
                            if (response.isSuccessful() && response.body() != null) {
                                EquipmentResponse equipmentResponse = response.body();

                                LocalCache.getInstance().set(id, equipmentResponse.copy());
                                callbackInterfaceResponse.getResponseObject(equipmentResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<EquipmentResponse> call, Throwable t) {
                            // Cancellation is only logged; NoConnectivityException on a live call
                            // shows the toast; onError follows in both cases.
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajOpremuZaKategorijuApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajOpremuZaKategorijuApiCall - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }
                    });
                } else {
                    // Offline with no cached equipment: toast only.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajOpremuZaKategorijuApiCall", e);
        }
    }

    /**
     * Follows the brands method: get2/set2 keyed by the OglasFilterRequest JSON, but the endpoint
     * is ucitajListuProductaPoBrendu and the body is a ProductsResponse.
     */
    public void ucitajProduktePoBrenduApiCall(final OglasFilterRequest mOglasFilterRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            final String id = gson.toJson(mOglasFilterRequest);
            if (LocalCache.getInstance().get2(id, ProductsResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get2(id, ProductsResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    Call<ProductsResponse> call = apiService.ucitajListuProductaPoBrendu(mOglasFilterRequest);
                    ucitajProduktePoBrenduRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<ProductsResponse>() {

                        @Override
                        public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                            // A successful non-null body of any content is cached as its copy()
                            // and the body itself goes to the caller.
                            if (response.isSuccessful() && response.body() != null) {
                                ProductsResponse mProductsResponse = response.body();
                                LocalCache.getInstance().set2(id, mProductsResponse.copy());
                                callbackInterfaceResponse.getResponseObject(mProductsResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<ProductsResponse> call, Throwable t) {
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajProduktePoBrenduApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajProduktePoBrenduApiCall - onFailure  ",t.getLocalizedMessage());
                            // This failure path also prints the stack trace to standard error
                            // after the LogUtil entry.
                            t.printStackTrace();
                            callbackInterfaceResponse.onError();
                        }
                    });
                } else {
                    // Offline with no cached products: toast only.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajProduktePoBrenduApiCall", e);
        }
    }

    /**
     * Caches ServiceResponse through get2/set2 under the JSON of the DinamickiFilterRequest, the
     * same request type that the save and service-type methods take.
     */
    public void ucitajServisePoKategorijiApiCall(final DinamickiFilterRequest mDinamickiFilterRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            final String id = gson.toJson(mDinamickiFilterRequest);
            if (LocalCache.getInstance().get2(id, ServiceResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get2(id, ServiceResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    // Posts the filter to ucitajListuServisaPoKategoriji; the result is keyed only
                    // by the request's JSON and the class passed to get2.
                    Call<ServiceResponse> call = apiService.ucitajListuServisaPoKategoriji(mDinamickiFilterRequest);
                    ucitajServisePoKategorijiRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<ServiceResponse>() {

                        @Override
                        public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                            // Only a successful non-null body is cached; an error response leaves
                            // no entry, so the next equal request goes to the server.
                            if (response.isSuccessful() && response.body() != null) {
                                ServiceResponse mServiceResponse = response.body();

                                LocalCache.getInstance().set2(id, mServiceResponse.copy());
                                callbackInterfaceResponse.getResponseObject(mServiceResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<ServiceResponse> call, Throwable t) {
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajServisePoKategorijiApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajServisePoKategorijiApiCall - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }
                    });

                } else {
                    // Offline with no cached services: toast only.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajServisePoKategorijiApiCall", e);
        }
    }

    /**
     * Takes no request: the specification list is cached through get2/set2 under the fixed
     * LISTA_SPECIFIKACIJA key, so after the first success every call returns that entry.
     */
    public void ucitajSpecifikacije(final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            if(LocalCache.getInstance().get2(LISTA_SPECIFIKACIJA, SpecificationResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get2(LISTA_SPECIFIKACIJA, SpecificationResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    // The endpoint has no arguments, matching the single constant key.
                    Call<SpecificationResponse> call = apiService.ucitajSpecifikacije();
                    ucitajSpecifikacije = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<SpecificationResponse>() {

                        @Override
                        public void onResponse(Call<SpecificationResponse> call, Response<SpecificationResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                SpecificationResponse mSpecificationResponse = response.body();
                                // The copy() goes to the cache and the original body to the
                                // caller.
                                LocalCache.getInstance().set2(LISTA_SPECIFIKACIJA, mSpecificationResponse.copy());
                                callbackInterfaceResponse.getResponseObject(mSpecificationResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<SpecificationResponse> call, Throwable t) {
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajSpecifikacije - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajSpecifikacije - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }
                    });

                } else {
                    // Offline with nothing cached: toast only, and no callback.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajSpecifikacije", e);
        }
    }

    /**
     * Builds the cache key but does not look it up, so every call with connectivity goes to the
     * server. A successful body is stored with set as the body itself, not a copy(), so the cache
     * entry and the object handed to the caller are the same reference.
     */
    public void ucitajSpecifikacijeZaKategoriju(final CategoryRequests mCategoryRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
        final String id = gson.toJson(mCategoryRequest);
            // No cache branch precedes this check, so offline callers always get the toast, even
            // when an entry exists under this key.
            if (InternetManager.isInternetAvailable() == true) { // execute the request
                final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                Call<CategorySpecificationResponse> call = apiService.ucitajSpecifikacijePoKategoriji(mCategoryRequest);
                ucitajSpecifikacijePoKategoriji = call;

                APIHelper.enqueueWithRetry(call, 3, new Callback<CategorySpecificationResponse>() {

                    @Override
                    public void onResponse(Call<CategorySpecificationResponse> call, Response<CategorySpecificationResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            CategorySpecificationResponse categorySpecificationResponse = response.body();
                            // Passes the same reference that getResponseObject receives next, so a
                            // change the caller makes to that object is also a change to the
                            // object stored in the cache.
                            LocalCache.getInstance().set(id, categorySpecificationResponse);
                            callbackInterfaceResponse.getResponseObject(categorySpecificationResponse);
                        } else {
                            callbackInterfaceResponse.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<CategorySpecificationResponse> call, Throwable t) {
                        if (call.isCanceled()) {
                            // Cancellation is only logged; on a live call a
                            // NoConnectivityException shows the toast; onError follows either way.
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajSpecifikacijeZaKategoriju - onFailure - request canceled ", null);
                        } else {
                            if (t instanceof NoConnectivityException) {
                                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                            }
                        }
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajSpecifikacijeZaKategoriju - onFailure  ",t.getLocalizedMessage());
                        callbackInterfaceResponse.onError();
                    }
                });

            } else {
                // Offline: toast only, and no callback.
                ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajSpecifikacijeZaKategoriju", e);
        }
    }

    /**
     * Caches ServiceTypeResponse through get/set under the plain JSON of the
     * DinamickiFilterRequest and fetches from ucitajListuTipovaServisaPoServisId.
     */
    public void ucitajTipoveServisaPoServisuApiCall(final DinamickiFilterRequest mDinamickiFilterRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            final String id = gson.toJson(mDinamickiFilterRequest);
            // This method and ucitajTipoveServisaPoServisuICategoryIdApiCall both cache
            // ServiceTypeResponse, but the other one prefixes its key, so their entries stay apart.
            if (LocalCache.getInstance().get(id, ServiceTypeResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get(id, ServiceTypeResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    Call<ServiceTypeResponse> call = apiService.ucitajListuTipovaServisaPoServisId(mDinamickiFilterRequest);
                    ucitajTipoveServisePoServisuRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<ServiceTypeResponse>() {

                        @Override
                        public void onResponse(Call<ServiceTypeResponse> call, Response<ServiceTypeResponse> response) {
                            // A successful non-null body is cached as its copy() under the
                            // unprefixed key and the body goes to the caller.
                            if (response.isSuccessful() && response.body() != null) {
                                ServiceTypeResponse mServiceTypeResponse = response.body();

                                LocalCache.getInstance().set(id, mServiceTypeResponse.copy());
                                callbackInterfaceResponse.getResponseObject(mServiceTypeResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<ServiceTypeResponse> call, Throwable t) {
                            // Failure handling matches the other methods: log a cancellation,
                            // toast on NoConnectivityException, then log and call onError.
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajTipoveServisaPoServisuApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajTipoveServisaPoServisuApiCall - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }
                    });

                } else {
                    // Offline with no cached service types: toast only.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajTipoveServisaPoServisuApiCall", e);
        }
    }

    public void ucitajTipoveServisaPoServisuICategoryIdApiCall(final DinamickiFilterRequest mDinamickiFilterRequest, final CallbackInterfaceResponse callbackInterfaceResponse) {
        try {
            // For a request whose JSON is J, the method above stores under J while this one stores
            // under tipoviServisaPoKategoriji: followed by J.
            final String id = "tipoviServisaPoKategoriji:" + gson.toJson(mDinamickiFilterRequest);
            // Shares the cache methods with ucitajTipoveServisaPoServisuApiCall, but prefixes its
            // key because it calls a different endpoint.
            if (LocalCache.getInstance().get(id, ServiceTypeResponse.class) != null) {
                callbackInterfaceResponse.getResponseObject(LocalCache.getInstance().get(id, ServiceTypeResponse.class));
            } else {
                if (InternetManager.isInternetAvailable() == true) { // execute the request
                    final ApiService apiService = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext())
                            .create(ApiService.class);

                    // Calls ucitajListuTipovaServisaPoServisIdIKategoriji and keeps the Call in
                    // getUcitajTipoveServisePoServisuIKategorijiRequest.
                    Call<ServiceTypeResponse> call = apiService.ucitajListuTipovaServisaPoServisIdIKategoriji(mDinamickiFilterRequest);
                    getUcitajTipoveServisePoServisuIKategorijiRequest = call;

                    APIHelper.enqueueWithRetry(call, 3, new Callback<ServiceTypeResponse>() {

                        @Override
                        public void onResponse(Call<ServiceTypeResponse> call, Response<ServiceTypeResponse> response) {
                            // Caches the copy() under the prefixed key; an error response leaves
                            // no entry, so an equal request later goes back to the server.
                            if (response.isSuccessful() && response.body() != null) {
                                ServiceTypeResponse mServiceTypeResponse = response.body();

                                LocalCache.getInstance().set(id, mServiceTypeResponse.copy());
                                callbackInterfaceResponse.getResponseObject(mServiceTypeResponse);
                            } else {
                                callbackInterfaceResponse.onError();
                            }
                        }

                        @Override
                        public void onFailure(Call<ServiceTypeResponse> call, Throwable t) {
                            if (call.isCanceled()) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajTipoveServisaPoServisuICategoryIdApiCall - onFailure - request canceled ", null);
                            } else {
                                if (t instanceof NoConnectivityException) {
                                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                                }
                            }
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(2,TAG, "ucitajTipoveServisaPoServisuICategoryIdApiCall - onFailure  ",t.getLocalizedMessage());
                            callbackInterfaceResponse.onError();
                        }
                    });
                } else {
                    // Offline with nothing cached under the prefixed key: toast only.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                }
            }
        } catch (Exception e) {
            // Logs exceptions from the synchronous part, including serialization and cache lookup,
            // without notifying the callback.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,"ucitajTipoveServisaPoServisuICategoryIdApiCall", e);
        }
    }
}
