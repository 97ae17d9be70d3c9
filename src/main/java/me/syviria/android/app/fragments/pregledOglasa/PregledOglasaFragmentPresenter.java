/*
 * Mediates between the ad-viewing fragment, through the View interface, and OglasiController for
 * adding an ad or profile to favorites and removing it again. Each action shows the progress bar,
 * starts the API call, and in the callback hides the bar before reporting success or failure to
 * the view. Exceptions raised while starting a call or laying out are caught and handed to LogUtil
 * at level 2 instead of propagating. showProgressBar, hideProgressBar and setLayout come from
 * BaseViewInterface, since View declares none of them.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteProfilRequest;
import me.syviria.android.app.util.LogUtil;

public class PregledOglasaFragmentPresenter {

    public static final String TAG = PregledOglasaFragmentPresenter.class.getSimpleName();
    /**
     * Set once in the constructor; every callback reports back into this same view.
     */
    private PregledOglasaFragmentPresenter.View view;

    public PregledOglasaFragmentPresenter(PregledOglasaFragmentPresenter.View view) {
        this.view = view;
    }

    /**
     * Delegates to view.setLayout; an exception there is logged and swallowed.
     */
    public void setLayoutData() {
        try {
            view.setLayout();
        }
        catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "setLayoutData", e);
        }
    }

    public void dodajUFavoriteOglas(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest) {
        try {
            view.showProgressBar();
            // The bar is hidden before the result callback, so the view sees it gone when it
            // handles success or failure.
            OglasiController.getInstance().dodajOglasUFavoriteApiCall(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    // The response object is ignored; any non-error callback counts as success.
                    view.hideProgressBar();
                    view.dodajUFavoriteOglasSuccess();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.dodajUFavoriteOglasFailure();
                }
            });
        }
        catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dodajUFavoriteOglas", e);
        }
    }

    public void dodajUFavoriteProfil(DodajUFavoriteProfilRequest dodajUFavoriteProfilRequest) {
        try {
            view.showProgressBar();
            OglasiController.getInstance().dodajProfilUFavoriteApiCall(dodajUFavoriteProfilRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    view.dodajUFavoriteProfilSucces();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.dodajUFavoriteProfilFailure();
                }
            });
        }
        catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dodajUFavoriteProfil", e);
        }
    }

    /**
     * Removal reuses the add request type. On error it reports through dodajUFavoriteOglasFailure,
     * because View declares no separate failure callback for removal.
     */
    public void ukloniIzFavoriteOglas(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest) {
        try {
            view.showProgressBar();
            OglasiController.getInstance().ukloniOglasIzFavoritaApiCall(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    view.ukloniIzFavoriteOglasSuccess();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.dodajUFavoriteOglasFailure();
                }
            });
        }
        catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dodajUFavoriteOglas", e);
        }
    }

    /**
     * Same pattern for profiles: the add request type is reused, and failures go to
     * dodajUFavoriteProfilFailure.
     */
    public void ukloniIzFavoriteProfil(DodajUFavoriteProfilRequest dodajUFavoriteProfilRequest) {
        try {
            view.showProgressBar();
            OglasiController.getInstance().ukloniProfilIzFavoriteApiCall(dodajUFavoriteProfilRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    view.ukloniIzFavoriteProfilSucces();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.dodajUFavoriteProfilFailure();
                }
            });
        }
        catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dodajUFavoriteProfil", e);
        }
    }

    /**
     * Implemented by the fragment. There are four success callbacks, one per action, and two
     * failure callbacks, each shared by the add and remove variant of that kind.
     */
    public interface View extends BaseViewInterface {
        void dodajUFavoriteOglasSuccess();
        void dodajUFavoriteOglasFailure();
        void dodajUFavoriteProfilSucces();
        void dodajUFavoriteProfilFailure();
        void ukloniIzFavoriteOglasSuccess();
        void ukloniIzFavoriteProfilSucces();
    }
}
