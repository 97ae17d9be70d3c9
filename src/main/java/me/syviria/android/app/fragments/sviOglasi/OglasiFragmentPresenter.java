/*
 * Runs four server calls for the ads list screen through the shared OglasiController and forwards
 * each result to the view: loading the ad list, loading one ad's details for preview, adding to
 * favourites and removing from favourites. Each call is wrapped in a try/catch that logs only
 * synchronous failures at level 2. Each callback casts the returned object to the expected model
 * and calls the matching view method. The list load toggles the view's own progress bar, the
 * detail load uses an optional progress dialog, and the favourite calls show no progress.
 */
package me.syviria.android.app.fragments.sviOglasi;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.util.LogUtil;

public class OglasiFragmentPresenter {

    public static final String TAG = "OglasiFragmentPresenter";

    private View view;

    public OglasiFragmentPresenter(View view) {
        this.view = view;
    }

    public void setLayoutData() {
        this.view.setLayout();
    }


    /**
     * The request object is passed through untyped; the controller decides how to read it. The
     * append flag is only echoed back to the view so it can add the page to the list or replace
     * it.
     */
    public void ucitajListuOglasa(Object obj, final boolean append) {
        try {

            this.view.showProgressBar();

            OglasiController.getInstance().ucitajListuOglasaApiCall(obj, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object obj) {
                    // The cast assumes the controller returns an OglasModel for this call.
                    OglasModel response = (OglasModel) obj;
                    view.ucitajListuOglasaSuccess(response,append);
                    view.hideProgressBar();
                }

                @Override
                public void onError() {

                    // On error the failure is reported before the bar is hidden, the reverse of
                    // the success order.
                    view.ucitajListuOglasaFailure();
                    view.hideProgressBar();

                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                    2, TAG, "ucitajListuOglasa",
                    e);
        }
    }

    /**
     * The request type used for favourites also identifies the ad whose details are fetched. When
     * progressBarManager is null, no dialog is shown and the call still runs.
     */
    public void ucitajDetaljeOglasaZaPregled(DodajUFavoriteOglasRequest request,final ProgressBarManager progressBarManager) {
        try {

            if(progressBarManager != null) progressBarManager.displayProgressDialogMessage("Učitavaju se podaci oglasa");

            OglasiController.getInstance().ucitajDetaljeOglasa(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object obj) {
                    OglasDetaljiPregledResponse response = (OglasDetaljiPregledResponse) obj;
                    view.ucitajDetaljeOglasaZaPregledSuccess(response);
                    if(progressBarManager != null) progressBarManager.dismissProgressDialog();
                }

                @Override
                public void onError() {
                    // The dialog is dismissed before the view hears of the failure, so any message
                    // the view shows is not covered by the dialog.
                    if(progressBarManager != null) progressBarManager.dismissProgressDialog();
                    view.ucitajDetaljeOglasaZaPregledFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                    2, TAG, "ucitajDetaljeOglasaZaPregled",
                    e);
        }
    }

    /**
     * Nothing is shown while this runs. On success the reply is cast back to the same request type
     * and given to the view.
     */
    public void dodajUFavoriteOglas(DodajUFavoriteOglasRequest request) {
        try {


            OglasiController.getInstance().dodajOglasUFavoriteApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object obj) {
                    DodajUFavoriteOglasRequest response = (DodajUFavoriteOglasRequest) obj;
                    view.dodajUFavoriteOglasSuccess(response);
                }

                @Override
                public void onError() {
                    view.dodajUFavoriteOglasFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                    2, TAG, "dodajUFavoriteOglas",
                    e);
        }
    }

    /**
     * The result of a removal is reported through the same dodajUFavoriteOglasSuccess and
     * dodajUFavoriteOglasFailure callbacks as an addition.
     */
    public void izbaciIzFavoritaOglas(DodajUFavoriteOglasRequest request) {
        try {


            OglasiController.getInstance().ukloniOglasIzFavoritaApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object obj) {
                    DodajUFavoriteOglasRequest response = (DodajUFavoriteOglasRequest) obj;
                    view.dodajUFavoriteOglasSuccess(response);
                }

                @Override
                public void onError() {
                    view.dodajUFavoriteOglasFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                    2, TAG, "izbaciIzFavoritaOglas",
                    e);
        }
    }

    /**
     * Contract the fragment implements. Besides the progress and layout methods from
     * BaseViewInterface, it receives one success and one failure callback for each server call.
     */
    public interface View extends BaseViewInterface {

        void ucitajListuOglasaSuccess(OglasModel response,boolean append);
        void ucitajListuOglasaFailure();

        void ucitajDetaljeOglasaZaPregledSuccess(OglasDetaljiPregledResponse response);
        void ucitajDetaljeOglasaZaPregledFailure();

        void dodajUFavoriteOglasSuccess(DodajUFavoriteOglasRequest request);
        void dodajUFavoriteOglasFailure();

        /**
         * This presenter never calls the removal callbacks or the empty-list message methods
         * below.
         */
        void izbaciIzFavoritaOglasSuccess(DodajUFavoriteOglasRequest request);
        void izbaciIzFavoritaOglasFailure();

        void prikaziPorukuListaOglasaPrazna();
        void sakrijPorukuListaOglasaPrazna();
    }

}
