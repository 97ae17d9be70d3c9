/*
 * Loads data from the server for the shops screen and passes each result to a View that the
 * fragment implements. Most loaders follow the same pattern. They show the progress bar, call a
 * singleton API controller with an anonymous CallbackInterfaceResponse, cast the returned Object
 * to the expected response type, hand its list to a View method, and hide the progress bar.
 * Location pickers work in a chain: countries, then regions by country id, then locations by
 * region id. Service pickers use categories to get services, then service types by service id.
 * Exceptions thrown while starting a call are caught and logged through LogUtil at level 2.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.app.Activity;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.apiCallControllers.ProdavniceApiController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.prodavnice.ListaKorisnikaPoTipuRequest;
import me.syviria.android.app.server.model.prodavnice.ListaUseraResponse;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;
import me.syviria.android.app.util.LogUtil;

public class ProdavniceFragmentPresenter {

    /**
     * Built from ProdavniceFragment rather than this presenter, so log entries from here carry the
     * fragment's class name.
     */
    public static final String TAG = ProdavniceFragment.class.getSimpleName();

    /**
     * Set once in the constructor and read inside every callback when a response arrives. Whatever
     * is passed in must still accept calls at that point.
     */
    View view;
    private Object passObject;

    public ProdavniceFragmentPresenter(View view) {
        this.view = view;
    }

    /**
     * Methods the presenter calls to push results back. Besides these, it uses showProgressBar,
     * hideProgressBar and setLayout, which come from BaseViewInterface.
     */
    public interface View extends BaseViewInterface {

        void ucitajListuKategorijaSuccess(KategorijaResponse body);

        void ucitajListuKategorijaFailure();

        void ucitajListuOglasaSuccess(OglasModel body, boolean doRefresh);

        void ucitajListuOglasaFailure();

        void popuniAdapterKorisnici(List<User> users, boolean doRefresh);

        void popuniSpinerListaDrzava(List<Drzava> countries);

        void popuniSpinerListaGradova(List<Region> regions);

        void popuniSpinerListaLokacija(List<Lokacija> locations);

        void otvoriDialogOdabirLoakcije();

        void popuniSpinerServisa(List<Service> services);

        void popuniSpinerServisTipova(List<ServiceType> serviceTypes);
    }

    /**
     * One-method callback used by ucitajDetaljeKorisnika, which returns the loaded profile to the
     * caller instead of through View.
     */
    public interface onDone {
        public void onDone(Object object);
    }

    /**
     * Requests a user profile by username. A non-null response is cast to KorisnickiPodaciResponse
     * and passed to callback, so callback must be non-null whenever the server returns data. A
     * null response skips the callback and only hides the progress bar. On error the View hears
     * about it through ucitajListuOglasaFailure.
     */
    public void ucitajDetaljeKorisnika(final KorisnickiPodaciRequest request, final onDone callback) {
        try {
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajKorisnikiProfilByUsernameApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    if (object != null) {
                        KorisnickiPodaciResponse response = (KorisnickiPodaciResponse) object;
                        callback.onDone(response);
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.ucitajListuOglasaFailure();
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            // hideProgressBar is called only from the two callbacks, so if the controller throws
            // here the progress bar shown above is not hidden by this method.
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
            "ucitajListuOglasa", e);
        }
    }


    /**
     * Loads the category list. The response is cast and forwarded without a null check, so
     * ucitajListuKategorijaSuccess can receive null. On success the View is updated before the bar
     * is hidden. On error the bar is hidden first, then the failure is reported.
     */
    public void getListaKategorija() {
        try {
            view.showProgressBar();
            KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    KategorijaResponse response = (KategorijaResponse) object;
                    view.ucitajListuKategorijaSuccess(response);
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajListuKategorijaFailure();
                }
            });
        } catch (Exception e) {
        LogUtil.getInstance(
                SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
            "getListaKategorija", e);
        }
    }

    /**
     * Opens the ad preview for a shop detail screen. Progress goes through the optional
     * ProgressBarManager, not the View, and every use of it is guarded because it may be null.
     * activity is used to get the FragmentSetter that adds the preview on top of fragment.
     */
    public void ucitajDetaljeOglasaZaPregled(final ProdavnicaDetaljiFragment fragment, DodajUFavoriteOglasRequest request, final Activity activity, final ProgressBarManager progressBarManager) {
        try {
            if (progressBarManager != null)
                progressBarManager.displayProgressDialogMessage("Učitavaju se podaci oglasa");
            OglasiController.getInstance().ucitajDetaljeOglasa(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    OglasDetaljiPregledResponse response = (OglasDetaljiPregledResponse) object;
                    // The dialog is dismissed before the branch, so it closes whether the preview
                    // opens or the error toast is shown.
                    if (progressBarManager != null)
                        progressBarManager.dismissProgressDialog();
                    // A preview is opened only when both the response and its getAdPRegled() are
                    // non-null. Any other case, including an empty server reply, falls through to
                    // the toast.
                    if (response != null && response.getAdPRegled() != null) {
                        // Stored in a static field before the fragment is added, so the value is
                        // already set when addPregledOglasaFragment runs.
                        PregledOglasaFragment.oglasZaPregled = response.getAdPRegled();
                        FragmentSetter.getInstance(activity).addPregledOglasaFragment(fragment, response);
                    } else {
                        ToastManager.showToast("Nije moguce ucitati detalje oglasa.");
                    }
                }

                @Override
                public void onError() {
                    if (progressBarManager != null)
                        progressBarManager.dismissProgressDialog();
                    ToastManager.showToast("Nije moguce ucitati detalje oglasa.");
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajDetaljeOglasaZaPregled", e);
        }
    }

    /**
     * Delegates straight to the View's setLayout.
     */
    public void setLayoutData() {
        view.setLayout();
    }


    /**
     * Loads the services for a fixed category id, 30. The request carries only that category. The
     * service types for a service are fetched separately through getListaTipServisa.
     */
    public void getListaServisa() {
        try {
            view.showProgressBar();
            DinamickiFilterRequest request=new DinamickiFilterRequest();
            request.setCategory(30);
            KategorijeController.getInstance().ucitajServisePoKategorijiApiCall(request,new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // A null response or a null services list leaves the spinner unchanged. The
                    // progress bar is still hidden.
                    if(object!=null){
                        ServiceResponse response=(ServiceResponse)object;
                        if(response.getServices()!=null){
                            view.popuniSpinerServisa(response.getServices());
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
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajListuDrzava", e);
        }
    }


    /**
     * Same flow as getListaServisa, but the request carries only serviceId, and the result fills
     * the service-type spinner.
     */
    public void getListaTipServisa(int serviceId) {
        try {
            view.showProgressBar();
            DinamickiFilterRequest request=new DinamickiFilterRequest();
            request.setService(serviceId);
            KategorijeController.getInstance().ucitajTipoveServisaPoServisuApiCall(request,new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    if(object!=null){
                        ServiceTypeResponse response=(ServiceTypeResponse)object;
                        if(response.getServiceTypes()!=null){
                            view.popuniSpinerServisTipova(response.getServiceTypes());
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
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajListuDrzava", e);
        }
    }

    /**
     * First step of the location chain. The countries fill a spinner, and a country id from that
     * list is what usitajGradove takes. A null response or list leaves the spinner unchanged.
     */
    public void ucitajListuDrzava() {
        try {
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    if(object!=null){
                        DrzavaResponse response=(DrzavaResponse)object;
                        if(response.getCountries()!=null){
                            view.popuniSpinerListaDrzava(response.getCountries());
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
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajListuDrzava", e);
        }
    }

    /**
     * Loads the regions for countryId. Unlike the other loaders, the regions list is forwarded
     * without its own null check, so popuniSpinerListaGradova can receive null when the response
     * has no regions.
     */
    public void usitajGradove(int countryId) {
        try {
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(countryId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    if(object!=null){
                        GradoviSaRegionimaResponse response=(GradoviSaRegionimaResponse)object;
                        List<Region> regions= response.getRegions();
                        view.popuniSpinerListaGradova(response.getRegions());
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajListuDrzava", e);
        }
    }

    /**
     * Last step of the location chain. It loads locations for a region id taken from the list
     * usitajGradove supplied. A null response or list is ignored apart from hiding the bar.
     */
    public void usitajListuLokacijja(int regionId) {
        try {
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(regionId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    if(object!=null){
                        LokacijaResponse response=(LokacijaResponse)object;
                        if(response.getLocations()!=null){
                            view.popuniSpinerListaLokacija(response.getLocations());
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
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajListuDrzava", e);
        }
    }

    /**
     * Only forwards to the View, which opens the location-picker dialog.
     */
    public void otvoriDijalogZaOdabirLokacija() {
        view.otvoriDialogOdabirLoakcije();
    }

    /**
     * Loads a user's ads into the list. handleTipKorisnika is forwarded unchanged as the doRefresh
     * flag of ucitajListuOglasaSuccess. The request is sorted by Constants.DATE_DESC_OBJ
     * regardless of any sort the caller set.
     */
    public void ucitajListuOglasaKorisnika(DinamickiFilterRequest filterRequest, final int adUserId, int status, int page ,  String userType, String offerType, String type, final boolean handleTipKorisnika) {
        // A caller-supplied filter is changed in place, not copied. After this call it keeps the
        // adUser, limit, page, status, type and sort written below, which matters if the same
        // object is reused for the next page.
        if(filterRequest== null) filterRequest=new DinamickiFilterRequest();
        filterRequest.setAdUser(adUserId);
        filterRequest.setLimit(status);
        filterRequest.setPage(page);
        filterRequest.setStatus(offerType);
        filterRequest.setType(type);
        filterRequest.setSortBy(Constants.DATE_DESC_OBJ);
        try {
            view.showProgressBar();
            OglasiController.getInstance().ucitajListuOglasaApiCall(filterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // Cast and forwarded without a null check, so a null body reaches
                    // ucitajListuOglasaSuccess as null.
                    OglasModel response = (OglasModel) object;
                    view.ucitajListuOglasaSuccess(response,handleTipKorisnika);
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.ucitajListuOglasaFailure();
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajListuOglasa", e);
        }
    }

    /**
     * Loads users for a user type. Here the progress bar is hidden before the list is delivered. A
     * null response or null users list produces no View call on success.
     */
    public void ucitajListuKorisnika(ListaKorisnikaPoTipuRequest request, final boolean doRefresh) {
        try {
            view.showProgressBar();
            ProdavniceApiController.getInstance().ucitajListuKorisnika(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    view.hideProgressBar();
                    if(object!=null) {
                        ListaUseraResponse response = (ListaUseraResponse) object;
                        if (response.getUsers()!=null){
                            view.popuniAdapterKorisnici(response.getUsers(), doRefresh);
                        }
                    }
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    // On error the View gets a null list with doRefresh false, so
                    // popuniAdapterKorisnici must handle null.
                    view.popuniAdapterKorisnici(null, false);
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajListuDrzava", e);
        }
    }
}
