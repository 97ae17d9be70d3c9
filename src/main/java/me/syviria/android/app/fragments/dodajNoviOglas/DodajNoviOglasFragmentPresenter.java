/*
 * Presents the create-and-edit form for ads. It builds request objects and passes them to
 * singleton API controllers with anonymous callbacks, then turns each callback result into calls
 * on the View interface. Most loaders show a progress bar before sending and hide it in both the
 * success and the error callback. The only state is the view given to the constructor. Callbacks
 * capture the method arguments, such as a category id or a target field, so each result can be
 * routed back. Submission reports either success or a localized failure text, and ponistiZahtev
 * cancels in-flight create and update calls held by OglasiController.
 */
package me.syviria.android.app.fragments.dodajNoviOglas;

import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.GradoviResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.DodajOglasResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.util.LogUtil;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DodajNoviOglasFragmentPresenter {
    /**
     * Passed as the tag to every LogUtil entry written by this presenter, alongside the name of
     * the failing method.
     */
    public static final String TAG = "DodajNoviOglasFragmentPresenter";

    /**
     * Contract the hosting screen implements. showProgressBar, hideProgressBar and setLayout,
     * which are also called here, come from BaseViewInterface. Of the text-based pair, only
     * sakrijProgresBar is called in this class, and only in submission error callbacks.
     */
    public interface View extends BaseViewInterface {
        void dodajOglasSuccess(Ad ad, DodajOglasResponse.SimpleUser simpleUser);

        void dodajOglasFailure(String msg);

        void ucitajFiltereZaDodavanjeOglasaSuccess(CategoryResponse response);

        void ucitajFiltereZaDodavanjeOglasaFailure();

        /**
         * The response is untyped, so the implementer must check its runtime type. Depending on
         * the loader it can be a BrandsResponse, GradoviResponse, GradoviSaRegionimaResponse,
         * LokacijaResponse, ServiceResponse, ServiceTypeResponse, the product response, or null.
         * The TextViewModel identifies which field requested it.
         */
        void ucitajListuZaSpinnereSuccess(Object response, TextViewModel viewModelType);

        /**
         * Used only by the String overload of ucitajListuProduktaPoBrendu, which also echoes back
         * the brand id it asked for.
         */
        void ucitajListuProduktaPoBrenduSuccess(Object response, String txt, int brandId);

        void prikaziProgresBar(String text);

        void sakrijProgresBar();
    }

    /**
     * Every callback below holds this reference and calls it whenever its response arrives;
     * nothing here clears it.
     */
    private View view;

    public DodajNoviOglasFragmentPresenter(View view) {
        this.view = view;
    }

    /**
     * Sends form fields and file parts as a multipart create request. Unlike the loaders, this
     * method never calls showProgressBar, and the success callback hides no progress bar; only
     * onError hides both indicators.
     */
    public void dodajOglas(Map<String, RequestBody> data, MultipartBody.Part[] signFiles) {
        try {
            OglasiController.getInstance().dodajOglas(data, signFiles, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    // A null response skips the status checks and goes straight to the generic
                    // failure in the outer else.
                    DodajOglasResponse addAdResponse = (DodajOglasResponse) response;
                    if (addAdResponse != null) {
                        try {
                            // Success needs all three conditions: adStatus exactly 0, userStatus
                            // absent or non-negative, and no error text or an empty one. For
                            // example, adStatus 0 with userStatus -1 fails here and, since 0 is
                            // not 1, 2 or 3, reaches the user_status_1 message.
                            if (addAdResponse.getAdStatus() != null && addAdResponse.getAdStatus() == 0 &&
                                    (addAdResponse.getUserStatus() == null || addAdResponse.getUserStatus() >= 0) &&
                                    (addAdResponse.getError() == null || addAdResponse.getError().isEmpty())) {
                                view.dodajOglasSuccess(addAdResponse.getAd(), addAdResponse.getUser());
                            } else {
                                // Ad status codes are checked before user status codes, so
                                // adStatus 2 together with userStatus -2 reports the status 2
                                // message, not the user one.
                                if (addAdResponse.getAdStatus() != null && addAdResponse.getAdStatus() == 1) {
                                    view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_error_status_1));
                                } else if (addAdResponse.getAdStatus() != null && addAdResponse.getAdStatus() == 2) {
                                    view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_error_status_2));
                                } else if (addAdResponse.getAdStatus() != null && addAdResponse.getAdStatus() == 3) {
                                    view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_error_status_3));
                                } else if (addAdResponse.getUserStatus() != null && addAdResponse.getUserStatus() == -1) {
                                    view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.user_status_1));
                                } else if (addAdResponse.getUserStatus() != null && addAdResponse.getUserStatus() == -2) {
                                    view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.user_status_2));
                                } else {
                                    // Any other combination shows the server's error text as-is
                                    // when it is non-null, otherwise the generic message. For
                                    // example, adStatus 5 with error "x" shows "x".
                                    view.dodajOglasFailure(addAdResponse.getError() != null ? addAdResponse.getError() : SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("dodajOglasResponse Error: " + e.getMessage());
                            System.out.println("Stack trace!");
                            for (StackTraceElement ele : e.getStackTrace()) {
                                System.out.println(ele.toString());
                            }
                            view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                        }
                    } else {
                        System.out.println("dodajOglasResponse is null");
                        view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                    }
                }

                @Override
                public void onError() {
                    // Hides both progress indicator kinds before reporting the generic failure,
                    // because a request error carries no response to inspect.
                    view.hideProgressBar();
                    view.sakrijProgresBar();
                    view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                    System.out.println("onError");
                }
            });
        } catch (Exception e) {
            // The outer catch covers only exceptions thrown while starting the call, not those
            // raised later inside the callbacks. It logs under the name "posaljiOglas" rather than
            // this method's name.
            System.out.println("Exception e");
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "posaljiOglas", e);
            view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
            System.out.println("Dodaj Oglas Error: " + e.getMessage());
            System.out.println("Stack trace!");
            for (StackTraceElement ele : e.getStackTrace()) {
                System.out.println(ele.toString());
            }
        }
    }

    /**
     * Cancels whichever stored create or update call exists. The null checks let this run even
     * when nothing was sent. Failures are logged and swallowed, so callers need no handling.
     */
    public void ponistiZahtev() {
        try {
            if (OglasiController.getInstance().getPosaljiOglasRequestCall() != null) {
                OglasiController.getInstance().getPosaljiOglasRequestCall().cancel();
            }
            if (OglasiController.getInstance().getUpdateOglasRequestCall() != null) {
                OglasiController.getInstance().getUpdateOglasRequestCall().cancel();
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ponistiZahtev", e);
        }
    }

    public void setLayoutData() {
        // Pure delegation, kept so the screen's layout setup goes through the presenter.
        view.setLayout();
    }

    public void ucitajFiltereZaDodavanjeOglasa(String parentCategoryalias) {
        {
            try {
                FilterRequestSeo filterRequestSeo = new FilterRequestSeo();
                // The category alias travels in the seo field. The user id and token are attached
                // only for a logged-in user; otherwise the request goes without them.
                filterRequestSeo.setSeo(parentCategoryalias);
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    filterRequestSeo.setId(StorageManager.getInstance().getUserData().getId());
                    filterRequestSeo.setToken(StorageManager.getInstance().getToken());
                }

                // Shown before the request is started; each of the two callbacks hides it again.
                view.showProgressBar();

                OglasiController.getInstance().ucitajFiltereZaDodavanjeOglasa(filterRequestSeo, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object response) {
                        view.hideProgressBar();
                        // The cast has no null check, so a null response reaches the view as null.
                        view.ucitajFiltereZaDodavanjeOglasaSuccess((CategoryResponse) response);
                    }

                    @Override
                    public void onError() {
                        // Only hides the progress bar; the filter failure callback is not called
                        // on this path.
                        view.hideProgressBar();
                    }
                });
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajFiltereZaDodavanjeOglasa", e);
            }
        }
    }


    public void ucitajListuBrendovaPoKategoriji(int categoryId, TextViewModel txt) {
        try {
            OglasFilterRequest oglasFilterRequest = new OglasFilterRequest();
            // Only the category is set on the filter request; brand and other fields stay at their
            // defaults.
            oglasFilterRequest.setCategory(categoryId);

            view.showProgressBar();

            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(oglasFilterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {

                    BrandsResponse list = (BrandsResponse) response;
                    if (list != null && list.getBrands() != null) {
                        // Stamps each returned brand with the category it was requested for, taken
                        // from the captured parameter. For example, a request for category 12
                        // calls setCategoryId(12) on every brand in the list.
                        for (Brand brand : list.getBrands()) {
                            brand.setCategoryId(categoryId);
                        }
                    }

                    view.hideProgressBar();
                    // Delivered even when the response or its brand list is null, so the view must
                    // handle a null or empty BrandsResponse.
                    view.ucitajListuZaSpinnereSuccess(list, txt);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuBrendovaPoKategoriji", e);
        }
    }

    public void ucitajListuGradovaByDrzavaId(int drzavaId, TextViewModel txt) {
        try {
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajGradoveApiCall(drzavaId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object baseResponse) {
                    // A null response leads to no view call at all, only the hidden progress bar.
                    // A response with a null city list gives the view null instead of the
                    // response.
                    if (baseResponse != null) {
                        GradoviResponse gradoviResponse = (GradoviResponse) baseResponse;
                        if (gradoviResponse.getListaGradova() != null) {
                            view.ucitajListuZaSpinnereSuccess(baseResponse, txt);
                        } else {
                            view.ucitajListuZaSpinnereSuccess(null, txt);
                        }
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuGradovaByDrzavaId", e);
        }
    }

    /**
     * Same flow as the plain city loader, but it checks the regions list of a
     * GradoviSaRegionimaResponse. Its log entries reuse the name ucitajListuGradovaByDrzavaId, so
     * failures from both city loaders log under one name.
     */
    public void ucitajListuGradovaByDrzavaIdSaRegionima(int drzavaId, TextViewModel txt) {
        try {
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(drzavaId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object baseResponse) {
                    if (baseResponse != null) {
                        GradoviSaRegionimaResponse gradoviResponse = (GradoviSaRegionimaResponse) baseResponse;
                        if (gradoviResponse.getRegions() != null) {
                            view.ucitajListuZaSpinnereSuccess(baseResponse, txt);
                        } else {
                            view.ucitajListuZaSpinnereSuccess(null, txt);
                        }
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuGradovaByDrzavaId", e);
        }
    }

    public void ucitajListuLokacijaByGradId(int gradId, TextViewModel txt) {
        try {
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(gradId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object baseResponse) {
                    if (baseResponse != null) {
                        LokacijaResponse lokacijaResponse = (LokacijaResponse) baseResponse;
                        // Unlike the city loaders, a null locations list results in no view call,
                        // so the view keeps its previous contents.
                        if (lokacijaResponse.getLocations() != null) {
                            view.ucitajListuZaSpinnereSuccess(baseResponse, txt);
                        }
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuLokacijaByGradId", e);
        }
    }

    /**
     * Both overloads send the same category-and-brand request. This one routes the result to the
     * shared spinner callback, keyed by TextViewModel.
     */
    public void ucitajListuProduktaPoBrendu(int brandId, int categoryId, TextViewModel txt) {
        try {
            OglasFilterRequest oglasFilterRequest = new OglasFilterRequest();
            oglasFilterRequest.setCategory(categoryId);
            oglasFilterRequest.setBrand(brandId);

            view.showProgressBar();

            KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(oglasFilterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    view.hideProgressBar();
                    view.ucitajListuZaSpinnereSuccess(response, txt);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuProduktaPoBrendu", e);
        }
    }

    /**
     * This overload routes the result to the product-specific callback with the plain text and the
     * brand id, so the view can tell which brand the products belong to.
     */
    public void ucitajListuProduktaPoBrendu(int brandId, int categoryId, String txt) {
        try {
            OglasFilterRequest oglasFilterRequest = new OglasFilterRequest();
            oglasFilterRequest.setCategory(categoryId);
            oglasFilterRequest.setBrand(brandId);

            view.showProgressBar();

            KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(oglasFilterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    view.hideProgressBar();
                    view.ucitajListuProduktaPoBrenduSuccess(response, txt, brandId);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuProduktaPoBrendu", e);
        }
    }

    public void ucitajListuServisaPoKategoriji(int categoryId, TextViewModel txt) {
        try {
            // Uses DinamickiFilterRequest rather than OglasFilterRequest, with only the category
            // set.
            DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
            dinamickiFilterRequest.setCategory(categoryId);

            view.showProgressBar();

            KategorijeController.getInstance().ucitajServisePoKategorijiApiCall(dinamickiFilterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {

                    ServiceResponse list = (ServiceResponse) response;
                    if (list != null && list.getServices() != null) {
                        // Like brands, each service is stamped with the requested category id
                        // before delivery.
                        for (Service service : list.getServices()) {
                            service.setCategoryId(categoryId);
                        }
                    }

                    view.hideProgressBar();
                    // Passes the raw response, which is the same object as the stamped list, so
                    // the category ids set above are visible to the view.
                    view.ucitajListuZaSpinnereSuccess(response, txt);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    // On error this loader also reports a filter-loading failure, which the brand,
                    // city, location and product loaders do not do.
                    view.ucitajFiltereZaDodavanjeOglasaFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuServisaPoKategoriji", e);
        }
    }

    public void ucitajListuTipovaServisaPoServisuIKategoriji(int serviceId, int categoryId, TextViewModel txt) {
        try {
            // Service types are looked up by both the chosen service and its category. No stamping
            // is applied to the result.
            DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
            dinamickiFilterRequest.setService(serviceId);
            dinamickiFilterRequest.setCategory(categoryId);

            view.showProgressBar();

            KategorijeController.getInstance().ucitajTipoveServisaPoServisuICategoryIdApiCall(dinamickiFilterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    view.hideProgressBar();

                    ServiceTypeResponse list = (ServiceTypeResponse) response;
                    view.ucitajListuZaSpinnereSuccess(list, txt);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajFiltereZaDodavanjeOglasaFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuTipovaServisaPoServisuIKategoriji", e);
        }
    }

    /**
     * Sends an edit over the same multipart transport as dodajOglas, but through
     * OglasiController.updateOglas. No status codes are examined here.
     */
    public void updateOglasa(Map<String, RequestBody> data, MultipartBody.Part[] signFiles) {
        try {
            OglasiController.getInstance().updateOglas(data, signFiles, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {

                    DodajOglasResponse addAdResponse = (DodajOglasResponse) response;
                    if (addAdResponse != null) {
                        // Counts as success when an ad is returned or the error text is absent or
                        // empty. For example, ad null with error "" succeeds, while ad null with
                        // error "x" fails with "x". An ad with a non-empty error still succeeds.
                        if (addAdResponse.getAd() != null ||
                                (addAdResponse.getError() == null || addAdResponse.getError().isEmpty())) {
                            // Success passes null for both the ad and the user, so
                            // dodajOglasSuccess must accept nulls.
                            view.dodajOglasSuccess(null, null);
                        } else {
                            view.dodajOglasFailure(addAdResponse.getError() != null ? addAdResponse.getError() : SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                        }
                    } else {
                        view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                    }
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.sakrijProgresBar();
                    view.dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                }
            });
        } catch (Exception e) {
            // Unlike dodajOglas, a synchronous failure here is only logged; the view receives no
            // failure callback.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "updateOglasa", e);
        }
    }
}
