/*
 * Drives the profile-completion screen. It loads countries, then regions with cities for a chosen
 * country, then locations for a chosen city. It also submits the registration form and refreshes
 * the stored user profile. Every request goes through the RegistracijaApiCallController singleton
 * with a callback, and results reach the screen only through the View interface. The presenter's
 * only state is the view; user data and the token are kept in StorageManager and LocalCache. Every
 * loading or submitting method except ucitajKorisnickiProfil shows the progress bar before its
 * request and hides it in the callback.
 */
package me.syviria.android.app.activity.registracija;

import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.UserInfo;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.util.LogUtil;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PopuniProfilPresenter {
    public static final String TAG = "PopuniProfilPresenter";
    /**
     * Every callback calls through this reference, so the screen must still accept these calls
     * whenever a response arrives.
     */
    View view;

    /**
     * Callbacks the screen implements. showProgressBar, hideProgressBar and setLayout are not
     * declared here, so they come from BaseViewInterface.
     */
    public interface View extends BaseViewInterface{
        void ucitajListuDrzavaFailure();
        void popuniSpinerListaDrzava(List<Drzava> listDrzava);
        void popuniSpinerListaGradova(List<Region> region);
        void popuniSpinerListaLokacija(List<Lokacija> region);
        void handleErrorFromResponse();
        void startujSledeciActivity();
    }
    public PopuniProfilPresenter(View view){
        this.view = view;
    }
    public void setujLayout(){
        view.setLayout();
    }

    /**
     * Refreshes the saved user from the server by username. The user in StorageManager is used
     * first; otherwise the UserInfo in LocalCache's registration data is used; if neither exists,
     * the method returns without a request. A non-null response replaces the stored user with its
     * getUser(). Errors are ignored, and no view method is called on any path.
     */
    public void ucitajKorisnickiProfil(){
        try{
            User u = StorageManager.getInstance().getUserData();

            if (u != null){
                KorisnickiPodaciRequest korisnickiPodaciRequest = new KorisnickiPodaciRequest();
                korisnickiPodaciRequest.setUsername(u.getUsername());
                RegistracijaApiCallController.getInstance().ucitajKorisnikiProfilByUsernameApiCall(korisnickiPodaciRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object responseObject) {
                        KorisnickiPodaciResponse okResponse = (KorisnickiPodaciResponse) responseObject;
                        if (okResponse != null) {
                            StorageManager.getInstance().saveUserData(okResponse.getUser());
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
            else{
                //ako korisnik nije ulogovan
                if(LocalCache.getInstance().getLocalDataRegistration().getUserInfo() == null){
                    return;
                }
                UserInfo korisnik = LocalCache.getInstance().getLocalDataRegistration().getUserInfo();
                KorisnickiPodaciRequest korisnickiPodaciRequest = new KorisnickiPodaciRequest();
                korisnickiPodaciRequest.setUsername(korisnik.getUsername());
                RegistracijaApiCallController.getInstance().ucitajKorisnikiProfilByUsernameApiCall(korisnickiPodaciRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object responseObject) {
                        KorisnickiPodaciResponse okResponse = (KorisnickiPodaciResponse) responseObject;
                        if (okResponse != null) {
                            StorageManager.getInstance().saveUserData(okResponse.getUser());
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }catch (Exception e) {
            // Only exceptions raised while building and sending the request land here. A callback
            // that runs after this method returns is outside this try.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajKorisnickiProfil", e);
        }
    }

    /**
     * A response with a country list fills the country picker. A null response, a null list or an
     * error calls ucitajListuDrzavaFailure. Each of these callback paths hides the progress bar.
     */
    public void ucitajListuDrzava(){
        try {
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    if(responseObject != null) {
                        DrzavaResponse listResponse = (DrzavaResponse) responseObject;
                        if (listResponse.getCountries() != null) {
                           view.popuniSpinerListaDrzava(listResponse.getCountries());
                        }
                        else{
                            view.ucitajListuDrzavaFailure();
                        }
                    }
                    else {
                        view.ucitajListuDrzavaFailure();
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.ucitajListuDrzavaFailure();
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuDrzava", e);
        }
    }
    /**
     * Loads regions with their cities for country idDrzave. A null regions list calls
     * handleErrorFromResponse. A null response or an error only hides the progress bar, so the
     * screen gets no failure callback in those two cases.
     */
    public void usitajGradove(int idDrzave){
        try{
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(idDrzave, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    if(responseObject != null) {
                        GradoviSaRegionimaResponse response = (GradoviSaRegionimaResponse) responseObject;
                        if(response.getRegions() != null){
                            view.popuniSpinerListaGradova(response.getRegions());
                        }
                        else{
                            view.handleErrorFromResponse();
                        }
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });

        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajGradoveApiCall", e);

        }
    }

    /**
     * Loads locations for city idGrda. A null response, a null list or an error calls no view
     * method besides hideProgressBar, because this loader has no failure callback.
     */
    public void usitajListuLokacijja(int idGrda){
        try{
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(idGrda, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    if(responseObject != null) {
                        LokacijaResponse response = (LokacijaResponse) responseObject;
                        if(response.getLocations() != null){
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
        }catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuDrzava", e);
        }
    }
    /**
     * Sends the registration as a multipart request: the named text parts in param, plus the part
     * body.
     */
    public void zavrsiRegistraciju(Map<String, RequestBody> param, MultipartBody.Part body){
        try{
            view.showProgressBar();
            RegistracijaApiCallController.getInstance().registrujKorisnika(param, body, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    // The progress bar is hidden first, so it disappears on every response,
                    // including a null one.
                    view.hideProgressBar();
                    if(responseObject != null){
                         RegistrujSeResponse response = (RegistrujSeResponse) responseObject;
                        // A response with a user counts as success. The user and the token are
                        // saved before startujSledeciActivity is called. A response without a user
                        // shows the proverite_unete_podateke toast, and a null response does
                        // nothing beyond hiding the progress bar.
                        if(response.getUser() != null){
                            StorageManager.getInstance().saveUserData(response.getUser());
                            StorageManager.getInstance().saveAccessToken(response.getToken());
                            view.startujSledeciActivity();
                        }
                        else{
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.proverite_unete_podateke));
                        }
                    }
                }
                @Override
                public void onError() {
                    view.hideProgressBar();
                    // An error shows the same toast as a response without a user.
                    ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.proverite_unete_podateke));

                }
            });
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "zavrsiRegistraciju", e);
        }
    }
}
