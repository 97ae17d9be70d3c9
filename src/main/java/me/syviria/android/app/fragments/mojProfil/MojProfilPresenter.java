/*
 * Presenter for the profile screen: it sits between a View implementation and the
 * RegistracijaApiCallController singleton. Each loading or saving method follows the same pattern:
 * show the progress bar, start one asynchronous API call, then in the callback cast the result and
 * hand the data to the view or report an error, and finally hide the progress bar. The two save
 * methods store the returned user and token in StorageManager before telling the view that saving
 * succeeded. An exception thrown while starting a call is logged through LogUtil at level 2 rather
 * than passed on.
 */
package me.syviria.android.app.fragments.mojProfil;

import android.util.Log;

import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MojProfilPresenter {

    /**
     * Receives every callback result. It is set once in the constructor and never cleared, so a
     * callback that arrives later still calls into this same view.
     */
    private View view;
    public static final String TAG = "MojProfilPresenter";

    /**
     * Contract the screen implements; showProgressBar, hideProgressBar and setLayout, used below,
     * come from BaseViewInterface.
     */
    public interface View extends BaseViewInterface {
        void handleErrorFromResponse();

        void ucitajListuDrzavaFailure();

        /**
         * The PopupTextView arguments are only passed through from the presenter's caller, so the
         * view knows which fields to fill with the loaded data.
         */
        void popuniSpinerListaDrzava(List<Drzava> drzave, final PopupTextView etDrzava, final PopupTextView etRegija, final PopupTextView etGrad);

        void popunSpinerLokacije(List<Lokacija> lokacije, PopupTextView etUseoZa);

        void uspesnoSuSacuvaniPodaci();

        void popuniSpinerListaGradova(GradoviSaRegionimaResponse gradoviSaRegionimaResponse, final PopupTextView etGrad, final PopupTextView etRegija);
    }

    public MojProfilPresenter(View view) {
        this.view = view;
    }

    public void setujLayout() {
        this.view.setLayout();
    }

    /**
     * Loads the country list. The three fields are never read here; they are handed back to the
     * view together with the countries. Every success and error path ends in hideProgressBar,
     * which balances the showProgressBar call.
     */
    public void ucitajListuDrzava(final PopupTextView etDrzava, final PopupTextView etRegija, final PopupTextView etGrad) {
        try {
            view.showProgressBar();

            RegistracijaApiCallController
                    .getInstance()
                    .ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {

                        @Override
                        public void getResponseObject(Object o) {
                            DrzavaResponse responseObject = (DrzavaResponse) o;
                            // A null response or a response without a country list takes the same
                            // failure path as onError.
                            if (responseObject != null && responseObject.getCountries() != null) {
                                view.popuniSpinerListaDrzava(responseObject.getCountries(), etDrzava, etRegija, etGrad);
                            } else {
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

        } catch (Exception ex) {
            // This catch covers only exceptions raised while the call is being started; exceptions
            // thrown later inside the callback methods do not pass through here.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuDrzava", ex);
        }
    }

    /**
     * Loads the locations for the given country id and fills etUseoZa with them.
     */
    public void ucitajListuLokacija(int drzavaId, final PopupTextView etUseoZa) {
        try {
            view.showProgressBar();

            RegistracijaApiCallController
                    .getInstance()
                    .ucitajLokacijeApiCall(drzavaId, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object o) {
                            LokacijaResponse responseObject = (LokacijaResponse) o;
                            if (responseObject != null && responseObject.getLocations() != null) {
                                view.popunSpinerLokacije(responseObject.getLocations(), etUseoZa);
                            } else {
                                // A missing location list goes to the general error handler, not
                                // to the country-specific failure method.
                                view.handleErrorFromResponse();
                            }

                            view.hideProgressBar();
                        }

                        @Override
                        public void onError() {
                            view.hideProgressBar();
                        }

                    });
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuDrzava", ex);
        }
    }

    /**
     * Sends the edited profile through registrujSeCall. The response counts as a success only if
     * it carries a user. The user and token are stored before uspesnoSuSacuvaniPodaci runs, so
     * storage already holds the new data when the view is told that saving succeeded.
     */
    public void updateLicnePodatke(RegistrujSeRequest updateRequest) {
        try {
            view.showProgressBar();

            RegistracijaApiCallController
                    .getInstance()
                    .registrujSeCall(updateRequest, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object o) {
                            // A null response reaches neither the success branch nor the error
                            // branch; only the progress bar is hidden.
                            if (o != null) {
                                RegistrujSeResponse responseObject = (RegistrujSeResponse) o;
                                if (responseObject.getUser() != null) {
                                    //sacuvaj token u StorageManager-u
                                    StorageManager.getInstance().saveUserData(responseObject.getUser());
                                    StorageManager.getInstance().saveAccessToken(responseObject.getToken());

                                    view.uspesnoSuSacuvaniPodaci();

                                } else {
                                    // Records the response status and error text twice: once as an
                                    // ERROR-level log entry and once as an exception built from
                                    // the same text.
                                    CrashlyticsReport.log(Log.ERROR, "updateLicnePodatke", "odgovor nema user-a. status: " + responseObject.getStatus() + ", err: " + responseObject.getError());
                                    CrashlyticsReport.logException(new Exception("status: " + responseObject.getStatus() + ", err: " + responseObject.getError()));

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
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "updateLicnePodatke", ex);
        }
    }

    /**
     * Multipart variant of the update: a map of named form fields plus one file part. A response
     * is handled as in updateLicnePodatke, except that the failure branch logs nothing to
     * Crashlytics.
     */
    public void updejtujPodatkeILogo(Map<String, RequestBody> loggedUserReqBody, MultipartBody.Part body) {
        try {
            view.showProgressBar();

            RegistracijaApiCallController
                    .getInstance()
                    .registrujKorisnika(loggedUserReqBody, body, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object o) {
                            if (o != null) {
                                RegistrujSeResponse responseObject = (RegistrujSeResponse) o;

                                if (responseObject.getUser() != null) {
                                    //sacuvaj token u StorageManager-u
                                    StorageManager.getInstance().saveUserData(responseObject.getUser());
                                    StorageManager.getInstance().saveAccessToken(responseObject.getToken());

                                    view.uspesnoSuSacuvaniPodaci();

                                } else {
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
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "updejtujPodatkeILogo", ex);
        }
    }

    /**
     * Loads cities grouped with regions for the given region id and passes them to the view along
     * with the two fields to fill.
     */
    public void usitajGradove(int regionId, final PopupTextView etGrad, final PopupTextView etRegija) {
        try {
            view.showProgressBar();
            view.showProgressBar();

            RegistracijaApiCallController
                    .getInstance()
                    .ucitajGradoveSaRegionimaApiCall(regionId, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object o) {
                            // The result is cast and forwarded as it arrived, so the view also
                            // receives null if the callback delivers null.
                            view.popuniSpinerListaGradova((GradoviSaRegionimaResponse) o, etGrad, etRegija);
                            view.hideProgressBar();
                        }

                        @Override
                        public void onError() {
                            view.hideProgressBar();
                        }
                    });
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuGradova", ex);
        }
    }
}
