/*
 * Runs the network side of the saved-ads screen for a View implementation. It builds requests from
 * the stored token and user id, calls OglasiController, and reports results back through the View
 * callbacks. Every call shows the progress bar before sending the request and hides it on both the
 * success and error paths. Exceptions thrown while building or sending a request are logged, and
 * no callback is made.
 */
package me.syviria.android.app.fragments.sacuvaniOglasi;

import android.app.Activity;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiResponse;
import me.syviria.android.app.util.LogUtil;

public class SacuvaniOglasiFragmentPresenter {

    public final static String TAG = SacuvaniOglasiFragmentPresenter.class.getSimpleName();

    private View view;

    public SacuvaniOglasiFragmentPresenter(View baseViewInterface) {
        this.view = baseViewInterface;
    }

    /**
     * Lets the view wire up its widgets; the fragment calls this once, before the first load.
     */
    public void setLayoutData() {
        view.setLayout();
    }

    //request poziv sacuvane oglase
    public void ucitajSacuvaneOglase(final int page, final String status, final boolean clear) {
        // Pages hold 20 ads. Page and status come from the caller, and clear is passed through
        // unchanged as clearDb so the view knows whether to replace or append.
        try {
            SacuvaniOglasiRequest sacuvaniOglasiRequest = new SacuvaniOglasiRequest();
            sacuvaniOglasiRequest.setLimit(20);
            sacuvaniOglasiRequest.setPage(page);
            sacuvaniOglasiRequest.setStatus(status);
            sacuvaniOglasiRequest.setToken(StorageManager.getInstance().getToken());
            sacuvaniOglasiRequest.setUserId(StorageManager.getInstance().getUserData().getId());

            view.showProgressBar();

            OglasiController.getInstance().ucitajListuSacuvanihOglasaApiCall(sacuvaniOglasiRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object o) {
                    // The callback object is cast to SacuvaniOglasiResponse; the view gets the
                    // result first, and the progress bar is hidden afterwards.
                    SacuvaniOglasiResponse sacuvaniOglasiResponse = (SacuvaniOglasiResponse) o;

                    view.ucitajSacuvaneOglaseSuccess(sacuvaniOglasiResponse, clear);

                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    // On error the progress bar is hidden before the failure callback shows the
                    // empty view.
                    view.hideProgressBar();
                    view.ucitajSacuvaneOglaseFailure();
                }
            });

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajSacuvaneOglase", e);
        }
    }

    //metoda za ucitavanje detalja oglasa
    public void ucitajDetaljeOglasaZaPregled(DodajUFavoriteOglasRequest request, final Activity activity) {
        try {
            view.showProgressBar();
            // The activity is kept for the callback, where FragmentSetter uses it to open the
            // preview screen.
            OglasiController.getInstance().ucitajDetaljeOglasa(request, new CallbackInterfaceResponse() {
                @Override
                public void onError() {
                    view.hideProgressBar();
                    ToastManager.showToast("Nije moguce ucitati detalje oglasa.");

                }

                @Override
                public void getResponseObject(Object o) {
                    OglasDetaljiPregledResponse oglasDetaljiPregledResponse = (OglasDetaljiPregledResponse) o;

                    // The preview fragment opens only when both the response and its ad data are
                    // present; otherwise the same toast as the error path is shown.
                    if (oglasDetaljiPregledResponse != null && oglasDetaljiPregledResponse.getAdPRegled() != null) {
                        FragmentSetter.getInstance(activity).setPregledOglasaFragment(oglasDetaljiPregledResponse);
                    } else {
                        ToastManager.showToast("Nije moguce ucitati detalje oglasa.");
                    }

                    view.hideProgressBar();

                }
            });

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajDetaljeOglasaZaPregled", e);
        }
    }

    //request poziv izbaci iz favorita oglas
    public void izbaciIzFavoritaOglas(final DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest) {
        try {
            view.showProgressBar();

            OglasiController.getInstance().ukloniOglasIzFavoritaApiCall(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object o) {
                    // The callback object is passed on as a DodajUFavoriteOglasRequest; the
                    // fragment removes its remembered ad rather than reading this value.
                    view.izbaciIzFavoritaOglasSuccess((DodajUFavoriteOglasRequest) o);
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.izbaciIzFavoritaOglasFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "izbaciIzFavoritaOglas", e);
        }
    }

    /**
     * Callbacks the fragment implements on top of BaseViewInterface, which supplies the setLayout
     * and progress bar methods called in this class.
     */
    public interface View extends BaseViewInterface {

        void ucitajSacuvaneOglaseSuccess(SacuvaniOglasiResponse sacuvaniOglasiResponse, boolean clearDb);

        void ucitajSacuvaneOglaseFailure();

        void izbaciIzFavoritaOglasSuccess(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest);

        void izbaciIzFavoritaOglasFailure();
    }

}
