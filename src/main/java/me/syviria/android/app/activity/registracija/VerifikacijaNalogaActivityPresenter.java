/*
 * Mediates between the account verification screen and the server. Simple actions are forwarded
 * straight to the View. Loading the country list and requesting an SMS code go through singleton
 * API controllers, whose callbacks report back to the View. Each network call shows the progress
 * bar first and hides it from its callback, so show and hide arrive asynchronously. Exceptions
 * thrown while starting a call or opening a page are logged at level 2 with the method name
 * instead of being propagated.
 */
package me.syviria.android.app.activity.registracija;

import android.app.Activity;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.apiCallControllers.ZahtevZaSmsController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.SmsRequest;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.util.ExternalWebPageManager;
import me.syviria.android.app.util.LogUtil;

public class VerifikacijaNalogaActivityPresenter {

    public static final String TAG = VerifikacijaNalogaActivityPresenter.class.getSimpleName();

    /**
     * The screen this presenter drives. It is assigned only in the constructor and used by every
     * callback, so replies that arrive later still go to this same View instance.
     */
    private View view;

    public VerifikacijaNalogaActivityPresenter(View view) {
        this.view = view;
    }

    public void validirajPolja() {
        view.validacijaPolja();
    }

    public void potvrdiVerifikaciju() {
        view.potvrdiVerifikaciju();
    }
    /**
     * Opens the terms page in an external browser. A failure is only logged, so the user sees
     * nothing happen.
     */
    public void prikaziUsloveKoristenja(Activity context) {
        try {
            ExternalWebPageManager.getInstance().openExternalBrowser("https://carsite.example/uslovi-koriscenja", context);
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "prikaziUsloveKoristenja", ex);
        }
    }

    /**
     * Requests the country list. A null response, or one without countries, is reported as a
     * failure. On every callback path the progress bar is hidden after the View has been notified.
     */
    public void ucitajListuDrzava() {
        try {
            view.showProgressBar();

            RegistracijaApiCallController.getInstance()
                    .ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object object) {
                            if (object != null) {
                                DrzavaResponse response = (DrzavaResponse) object;
                                if(response.getCountries() != null) {
                                    view.ucitajListuDrzavaSuccess(response.getCountries());
                                }else{
                                    view.ucitajListuDrzavaFailure();
                                }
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
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2, TAG,
                    "ucitajListuDrzava",
                    ex);
        }
    }

    /**
     * Works like prikaziUsloveKoristenja, but opens the privacy page.
     */
    public void prikaziPolitikuPrivatnosti(Activity context) {
        try {
            ExternalWebPageManager.getInstance().openExternalBrowser("https://carsite.example/politika-privatnosti", context);
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "prikaziPolitikuPrivatnosti", ex);
        }
    }

    /**
     * Asks the server to send a verification code to brojTel, with drzavnaOznaka as the app code.
     * Accepted codes are passed to notifyOnSmsAdded, and rejected ones become toasts.
     */
    public void posaljiBrojZaSmsKod(String brojTel, String drzavnaOznaka, onSMSAdded notifyOnSmsAdded) {
        try {
            view.showProgressBar();

            SmsRequest zahtevObjekat = new SmsRequest();
            // Drops the first character of the number, so "+38267123456" becomes "38267123456". An
            // empty string throws here, and the exception ends in the catch below.
            zahtevObjekat.setPhone(brojTel.substring(1));
            zahtevObjekat.setAppCode(drzavnaOznaka);
            // The force, from-app and SMS-test flags are set to true on every request.
            zahtevObjekat.setForce(true);
            zahtevObjekat.setFromApp(true);
            zahtevObjekat.setSmsTest(true);

            ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(zahtevObjekat, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // The bar is hidden before the null check, so it also disappears when no
                    // object is delivered; in that case nothing else happens.
                    view.hideProgressBar();
                    if (object == null) {
                        return;
                    }

                    SmsResponse response = (SmsResponse) object;
                    // Only response codes 0 and 2 count as success. Code -1 shows a toast asking
                    // to retry in a minute, and any other code shows a generic not-sent toast.
                    if (response.getResponseCode() == 0 || response.getResponseCode() == 2) {
                        notifyOnSmsAdded.onSMSAdded(response);
                    } else {
                        if (response.getResponseCode() == -1) {
                            ToastManager.showToast("Kod nije poslat jer nije prošlo dovoljno vremena od prošlog pokušaja. Probajte opet za minut.");
                        } else {
                            ToastManager.showToast("Kod nije poslat.");
                        }
                    }
                }

                @Override
                public void onError() {
                    // A failed call only hides the progress bar: no toast is shown and
                    // notifyOnSmsAdded is not called.
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(
                    SyviriaApp.getInstance().getApplicationContext()).add(2,
                    TAG,
                    "posaljiBrojZaSmsKod",
                    e);
        }
    }

    public void setujLayout() {
        view.setLayout();
    }


    /**
     * These are the callbacks the presenter uses. The progress and layout methods it calls come
     * from BaseViewInterface.
     */
    public interface View extends BaseViewInterface {
        void validacijaPolja();

        void potvrdiVerifikaciju();

        void otvoriActivity(SmsResponse smsResponse);

        void ucitajListuDrzavaSuccess(List<Drzava> drzave);

        void ucitajListuDrzavaFailure();
    }

    /**
     * Receives the SmsResponse when the server answers with code 0 or 2.
     */
    public interface onSMSAdded {
        void onSMSAdded(SmsResponse smsResponse);
    }

}
