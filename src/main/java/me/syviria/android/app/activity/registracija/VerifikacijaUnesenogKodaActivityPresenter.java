/*
 * Handles the countdown and the registration code check for the verification screen, reporting
 * back only through its View interface. pokreniBrojac runs an Android CountDownTimer that sends
 * mm:ss text every second and signals when it finishes. proveriUneseniKod posts the phone, code
 * and country id to the server. Before calling the matching view callback, it stores the returned
 * user info and status in both the LocalCache registration data and StorageManager. setLayoutData
 * simply hands layout setup back to the view.
 */
package me.syviria.android.app.activity.registracija;

import android.os.CountDownTimer;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.SmsCheckRequest;
import me.syviria.android.app.server.model.SmsCheckResponse;
import me.syviria.android.app.util.LogUtil;

public class VerifikacijaUnesenogKodaActivityPresenter {
    private View view;
    public static final String TAG = "VerifikacijaUnesenogKodaActivityPresenter";

    public VerifikacijaUnesenogKodaActivityPresenter(View view) {
        this.view = view;
    }

    /**
     * Pads to two digits: 0 gives "00", 7 gives "07" and 42 gives "42". Values of 100 or more
     * return unchanged, but the caller passes only 0 to 59.
     */
    private String twoDigitString(long number) {
        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    public void pokreniBrojac(long milisekundiBrojaca) {
        try {
            // Each call starts an independent timer ticking every 1000 ms. Failures are logged
            // rather than thrown.
            new CountDownTimer(milisekundiBrojaca, 1000) {
                @Override
                public void onTick(long leftTimeInMilliseconds) {
                    // Example: 299500 ms left gives 299500 / 1000 = 299 and 299 % 60 = 59 seconds,
                    // and 299500 / 60000 = 4 minutes, so the view receives "04:59".
                    int milliseconds = (int) leftTimeInMilliseconds;
                    int seconds = milliseconds / 1000 % 60;
                    int minutes = milliseconds / 60000 % 60;

                    view.prikaziTrenutnoVremeBrojaca(twoDigitString(minutes) + ":" + twoDigitString(seconds));
                }

                @Override
                public void onFinish() {
                    view.brojacZavrsioOdbrojavanje();
                }
            }.start();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "pokreniBrojac", e);
        }
    }

    public void proveriUneseniKod(String brojTelefona, String kod, int drzava) {
        try {
            view.showProgressBar();
            // The first character of the number is dropped before it is sent.
            String brojTelSyviria = brojTelefona.substring(1);

            SmsCheckRequest request = new SmsCheckRequest();
            request.setPhone(brojTelSyviria);
            request.setCode(kod);
            request.setCountryId(drzava);

            RegistracijaApiCallController.getInstance().proveriValidnostSmsKoda(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    // Status -1 is a wrong code. Statuses 0 and 1 both store the returned user
                    // info and continue registration, while 2 stores it and reports the number as
                    // already in use. Any other status only hides the progress bar.
                    SmsCheckResponse sms = (SmsCheckResponse) responseObject;
                    if (sms.getStatus() == -1) {
                        LocalCache.getInstance().getLocalDataRegistration().setUserStatus(-1);
                        StorageManager.getInstance().setUserStatus(-1);
                        view.proveraKodaPogresanKod();
                    } else if (sms.getStatus() == 0) {
                        LocalCache.getInstance().getLocalDataRegistration().setUserInfo(sms.getUserInfo());
                        LocalCache.getInstance().getLocalDataRegistration().setUserStatus(0);
                        StorageManager.getInstance().setUserInfo(sms.getUserInfo());
                        StorageManager.getInstance().setUserStatus(0);
                        view.poluregistrovanKorinik();

                    } else if (sms.getStatus() == 1) {
                        LocalCache.getInstance().getLocalDataRegistration().setUserInfo(sms.getUserInfo());
                        StorageManager.getInstance().setUserInfo(sms.getUserInfo());
                        LocalCache.getInstance().getLocalDataRegistration().setUserStatus(1);
                        StorageManager.getInstance().setUserStatus(1);
                        view.poluregistrovanKorinik();
                    } else if (sms.getStatus() == 2) {
                        LocalCache.getInstance().getLocalDataRegistration().setUserInfo(sms.getUserInfo());
                        StorageManager.getInstance().setUserInfo(sms.getUserInfo());
                        LocalCache.getInstance().getLocalDataRegistration().setUserStatus(2);
                        StorageManager.getInstance().setUserStatus(2);
                        view.phoneAlreadyInUsage();
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    // A failed request is shown to the user as a wrong code.
                    view.proveraKodaPogresanKod();
                    view.hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "proveriUnesniKod", e);
        }

    }

    public void setLayoutData() {
        view.setLayout();
    }

    /**
     * Callbacks the activity implements. The presenter calls them from timer and server callbacks,
     * and calls setLayout once from setLayoutData.
     */
    public interface View extends BaseViewInterface {

        void poluregistrovanKorinik();

        void prikaziTrenutnoVremeBrojaca(String vreme);

        void brojacZavrsioOdbrojavanje();

        void proveraKodaPogresanKod();

        void phoneAlreadyInUsage();
    }
}
