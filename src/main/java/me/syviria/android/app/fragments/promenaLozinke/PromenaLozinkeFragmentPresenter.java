/*
 * Presenter for the password-change screen, and the View contract the fragment implements. The
 * password change is sent as a registration-style request that carries the stored user id, token
 * and new password. On a reply that contains a user, the stored user data and access token are
 * replaced and the view is told it succeeded. On a reply without a user, the problem goes to
 * Crashlytics and the view is told it failed.
 */
package me.syviria.android.app.fragments.promenaLozinke;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.LogUtil;

public class PromenaLozinkeFragmentPresenter {
    public static final String TAG = PromenaLozinkeFragmentPresenter.class.getSimpleName();
    /**
     * The screen driven by this presenter, set once in the constructor and used from the network
     * callbacks.
     */
    private View view;

    public PromenaLozinkeFragmentPresenter(View view) {
        this.view = view;
    }

    /**
     * A null password is ignored without any feedback; the fragment's checks normally prevent it
     * from getting here.
     */
    public void promeniLozinku(String sifra) {
        if (sifra != null) {
            try {
                RegistrujSeRequest requestObject = new RegistrujSeRequest();
                // The same stored id fills both the string userId and the user field of the
                // request.
                requestObject.setUserId(String.valueOf(StorageManager.getInstance().getUserData().getId()));
                requestObject.setUser(StorageManager.getInstance().getUserData().getId());
                requestObject.setToken(StorageManager.getInstance().getToken());
                requestObject.setPassword(sifra);
                // The loader is shown only after the request has been built. If reading the stored
                // user or token throws, the catch below logs it and no loader appears.
                view.showProgressBar();
                RegistracijaApiCallController.getInstance().registrujSeCall(requestObject, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {
                        // A null reply object skips both success and failure, so the user only
                        // sees the loader disappear.
                        if (object != null) {
                            RegistrujSeResponse odgovor = (RegistrujSeResponse) object;
                            // A user in the reply is the success signal; the returned token
                            // replaces the stored one, keeping later calls authorised.
                            if (odgovor.getUser() != null) {
                                StorageManager.getInstance().saveUserData(odgovor.getUser());
                                StorageManager.getInstance().saveAccessToken(odgovor.getToken());
                                view.promeniLozinkuSuccess();
                            } else {
                                // Logs the server status and error at priority 6, which is
                                // Android's ERROR level, and also records them as a non-fatal
                                // exception.
                                CrashlyticsReport.log(6, "updateLicnePodatke", "odgovor nema user-a. status: " + odgovor.getStatus() + ", err: " + odgovor.getError());
                                CrashlyticsReport.logException(new Exception("status: " + odgovor.getStatus() + ", err: " + odgovor.getError()));
                                view.promeniLozinkuFailure();
                            }

                        }
                        view.hideProgressBar();
                    }

                    @Override
                    public void onError() {
                        // Network errors hide the bar and report the failure to the view.
                        view.hideProgressBar();
                        view.promeniLozinkuFailure();
                    }
                });
            } catch (Exception e) {
                // Only failures while building or starting the call land here; the callbacks above
                // handle the outcome of the request itself.
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "promeniLozinku", e);
            }
        }
    }

    /**
     * Lets the view set up its listeners once the presenter exists, so the fragment's click
     * handlers can use the presenter field.
     */
    public void setLayoutData() {
        view.setLayout();
    }

    /**
     * Adds the two outcome callbacks to the base view contract, which supplies showProgressBar,
     * hideProgressBar and setLayout.
     */
    public interface View extends BaseViewInterface {
        void promeniLozinkuSuccess();

        void promeniLozinkuFailure();
    }
}
