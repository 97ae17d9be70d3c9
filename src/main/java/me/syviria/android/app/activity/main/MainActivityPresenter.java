/*
 * Links the main screen to the registration API controller. It forwards layout setup to the view,
 * loads the logged-in user's profile to store its drawer counters, and loads user profile types
 * into the local cache. Results reach the screen through the View callbacks. An exception thrown
 * while starting a request is logged with this class's name as tag.
 */
package me.syviria.android.app.activity.main;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciIDRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.UserTypeResponse;
import me.syviria.android.app.util.LogUtil;

public class MainActivityPresenter {
    /**
     * Adds one callback to the base view contract, fired only after the profile counters have been
     * stored.
     */
    public interface View extends BaseViewInterface {
        void ucitajKorisnickePodatkeSuccess();
    }

    private View view;

    public static final String TAG = MainActivityPresenter.class.getSimpleName();

    public MainActivityPresenter(View view) {
        this.view = view;
    }

    public void setLayoutData() {
        view.setLayout();
    }

    public void ucitajKorisnickePodatke() {
        try {
            KorisnickiPodaciIDRequest korisnickiPodaciIDRequest = new KorisnickiPodaciIDRequest();
            // Only a logged-in user's id, token and userId are filled in; otherwise the request is
            // sent with its fields unset. The two id fields are read from stored user data only
            // when a token exists, while the token itself is copied as it is.
            if (StorageManager.getInstance().isUserLoggedIn()) {
                if (StorageManager.getInstance().getToken() != null)
                    korisnickiPodaciIDRequest.setId(StorageManager.getInstance().getUserData().getId());
                korisnickiPodaciIDRequest.setToken(StorageManager.getInstance().getToken());
                if (StorageManager.getInstance().getToken() != null)
                    korisnickiPodaciIDRequest.setUserId(StorageManager.getInstance().getUserData().getId());
            }
            RegistracijaApiCallController.getInstance().ucitajKorisnikiProfilByIDApiCall(korisnickiPodaciIDRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    KorisnickiPodaciResponse korisnickiPodaciResponse = (KorisnickiPodaciResponse) response;
                    // Counters are saved before the view is notified, so the view's success
                    // handler can read them from storage.
                    StorageManager.getInstance().saveDrawerProfileCounters(korisnickiPodaciResponse);
                    view.ucitajKorisnickePodatkeSuccess();
                }

                @Override
                public void onError() {

                }
            });
        }catch (Exception e) { LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajKorisnickePodatke", e); }
    }

    /**
     * The progress bar is hidden on both success and error.
     */
    public void ucitajVrsteProfila() {
        // An exception thrown while starting the call is caught and logged at level 2 under this
        // method's name.
        try {
            RegistracijaApiCallController.getInstance().ucitajVrstePorfilaKorisnika(new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    UserTypeResponse userTypeResponse = (UserTypeResponse) response;
                    // User types are cached before the progress bar is hidden.
                    LocalCache.getInstance().setUserTypes(userTypeResponse.getUserTypes());
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });
        }catch (Exception e) { LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajVrsteProfila", e); }
    }
}
