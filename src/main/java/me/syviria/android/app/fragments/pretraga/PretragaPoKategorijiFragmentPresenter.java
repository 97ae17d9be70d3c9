/*
 * Sits between a search-by-category screen and the server controllers. Each public method builds a
 * request, shows the view's progress bar and starts a call through a controller singleton. That
 * call's callback hides the bar and passes the result back through the nested View interface.
 * ucitajSpinnere reads a TextViewModel and picks which list request to send. Exceptions thrown
 * while a method runs are caught and logged under TAG with the method name, and failures reported
 * by the server arrive in each callback's onError.
 */
package me.syviria.android.app.fragments.pretraga;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserAddress;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.util.LogUtil;

public class PretragaPoKategorijiFragmentPresenter {
    public static final String TAG = "PretragaPoKategorijiFragmentPresenter";

    /**
     * This is the nested View interface below, not android.view.View. It must be non-null, because
     * every method calls it before any request is sent.
     */
    private View view;

    public PretragaPoKategorijiFragmentPresenter(View view) {
        this.view = view;
    }

    // metoda koja poziva pretrazivanje oglasa sa kreiranim filterom
    public void pretraziSaKreiranimFilterom(DinamickiFilterRequest request) {
        try {
            // The progress bar shown here is hidden by whichever callback fires, on success or on
            // error.
            view.showProgressBar();
            OglasiController.getInstance().pretraziSaKreiranimFilterom(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    OglasModel response = (OglasModel) responseObject;
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            // Logged at level 2 together with TAG and the method name.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "pretraziSaKreiranimFilterom", e);
        }
    }

    //metoda za cuvanje pretrage
    public void sacuvajPretraguApi(DinamickiFilterRequest filterRequest) {
        try {
            view.showProgressBar();
            // Success is reported to the view without reading the response. On error only the
            // progress bar is hidden, and the view gets no failure call.
            KategorijeController.getInstance().sacuvajPretraguApiCall(filterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    view.hideProgressBar();
                    view.sacuvajPretraguApiSuccess();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "sacuvajPretraguApi", e);
        }
    }

    //metoda za pocetno setovanje layout-a
    public void setLayout() {
        this.view.setLayout();
    }

    //metoda za ucitavanje filtera po kategoriji
    public void ucitajFilterePoKategoriji(String icon) {
        try {
            FilterRequestSeo filterRequestSeo = new FilterRequestSeo();
            // The argument goes into the seo field as it is, with no check for null or empty.
            filterRequestSeo.setSeo(icon);
            this.view.showProgressBar();
            KategorijeController.getInstance().ucitajFilterePoKategorijiApiCall(filterRequestSeo, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    // The success callback expects a PretragaFilteriResponse, and any other object
                    // fails this cast.
                    PretragaFilteriResponse response = (PretragaFilteriResponse) responseObject;
                    view.ucitajFilterePoKategorijiSucces(response);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajFilterePoKategorijiFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajFilterePoKategoriji", e);
        }
    }

    //metoda za ucitavanje listi brendova
    public void ucitajListuBrendova(int category, TextViewModel item) {
        try {
            OglasFilterRequest oglasFilterRequest = new OglasFilterRequest();
            oglasFilterRequest.setCategory(category);
            this.view.showProgressBar();
            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(oglasFilterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    // The raw response is passed back with the TextViewModel that asked for it and
                    // with the category, so the view can tell which spinner to fill. The brand,
                    // product, service and service-type loaders all share this callback.
                    view.ucitajListuZaSpinnereSuccess(responseObject, item, category);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    // All four list loaders report failure through this same view method.
                    view.ucitajListuBrendovaFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuBrendova", e);
        }
    }

    //metoda za ucitavanje GradoviRegion
    public void ucitajListuGradovaSaRegionima(EditTextModel item) {
        try {
            boolean isLoggedIn = StorageManager.getInstance().isUserLoggedIn();
            // Country id starts at 1. For a logged-in user, the first address marked main replaces
            // it: addresses [non-main country 3, main country 5] give 5. With no main address or a
            // null list the default stays. For a guest, the cached verification country id is used
            // only when it is above 0.
            int idCountry = 1;
            if (isLoggedIn) {
                List<UserAddress> userAddresses = StorageManager.getInstance().getUserData().getUserAddresses();
                if (userAddresses != null)
                    for (UserAddress userAddresse : userAddresses) {
                        if (userAddresse.isMain()) {
                            idCountry = userAddresse.getCountry().getId();
                            break;
                        }
                    }
            } else {
                if (LocalCache.getInstance().getIdDrzaveSaVerifikacijeNaloga() > 0)
                    idCountry = LocalCache.getInstance().getIdDrzaveSaVerifikacijeNaloga();
            }
            this.view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(idCountry, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    GradoviSaRegionimaResponse gradoviRegioni = (GradoviSaRegionimaResponse) response;
                    // Unlike the other loaders, this one hands the result to the view before
                    // hiding the progress bar. It also passes back the EditTextModel that made the
                    // request.
                    view.ucitajListuGradovaSaRegionimaSuccess(gradoviRegioni, item);
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuGradovaSaRegionima", e);
        }
    }

    //metoda za ucitavanje listi produkta po brendu
    public void ucitajListuProduktaPoBrendu(int brand, int category, TextViewModel item) {
        try {
            OglasFilterRequest oglasFilterRequest = new OglasFilterRequest();
            oglasFilterRequest.setCategory(category);
            // Both brand and category are sent, but only the category is passed back to the view
            // as the id.
            oglasFilterRequest.setBrand(brand);
            this.view.showProgressBar();
            KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(oglasFilterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    view.ucitajListuZaSpinnereSuccess(responseObject, item, category);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajListuBrendovaFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuProduktaPoBrendu", e);
        }
    }

    //metoda za ucitavanje listi servisa po kategoriji
    public void ucitajListuServisaPoKategoriji(int category, TextViewModel item) {
        try {

            DinamickiFilterRequest servisPoKategorijiRequest = new DinamickiFilterRequest();
            servisPoKategorijiRequest.setCategory(category);

            this.view.showProgressBar();
            KategorijeController.getInstance().ucitajServisePoKategorijiApiCall(servisPoKategorijiRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    view.ucitajListuZaSpinnereSuccess(responseObject, item, category);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajListuBrendovaFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuServisaPoKategoriji", e);
        }
    }

    public void ucitajListuTipovaServisaPoServisu(int service, TextViewModel item) {
        try {
            DinamickiFilterRequest servisPoKategorijiRequest = new DinamickiFilterRequest();
            // Only the service id is sent, and that same value is passed back as the id.
            servisPoKategorijiRequest.setService(service);

            this.view.showProgressBar();
            KategorijeController.getInstance().ucitajTipoveServisaPoServisuApiCall(servisPoKategorijiRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    view.ucitajListuZaSpinnereSuccess(responseObject, item, service);
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajListuBrendovaFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuTipovaServisaPoServisu", e);
        }
    }

    //metoda za ucitavanje spinnera
    public void ucitajSpinnere(TextViewModel tvm) {
        // A null model sends nothing.
        if (tvm != null) {
            try {

                // The spinner name is compared ignoring case. "brand" and "service" start the
                // matching loader with the model's category, and any other name sends nothing. A
                // null name throws and is logged below.
                if (tvm.getSpinnerName().equalsIgnoreCase("brand")) //potrebno je ucitati brand
                {
                    ucitajListuBrendova(tvm.getIdCategory(), tvm);

                } else if (tvm.getSpinnerName().equalsIgnoreCase("service")) {
                    ucitajListuServisaPoKategoriji(tvm.getIdCategory(), tvm);
                }

            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajSpinnere", e);
            }
        }
    }

    /**
     * pretraga po kategoriji fragment View interface
     **/

    public interface View extends BaseViewInterface {
        /**
         * id is the category for brand, product and service lists, and the service id for
         * service-type lists.
         */
        void ucitajListuZaSpinnereSuccess(Object response, TextViewModel tvm, int id);

        void ucitajListuBrendovaFailure();

        void ucitajFilterePoKategorijiSucces(PretragaFilteriResponse response);

        void ucitajFilterePoKategorijiFailure();

        /**
         * Receives the cities together with the EditTextModel that asked for them.
         */
        void ucitajListuGradovaSaRegionimaSuccess(GradoviSaRegionimaResponse response, EditTextModel tvm);

        void sacuvajPretraguApiSuccess();
    }
}
