/*
 * Links the report form to the ad API controller. Each request method shows the view's loader,
 * starts a callback-based call through OglasiController, and in either callback hides the loader
 * before passing the result to the matching View method. The nested View interface lists those
 * result callbacks, which the form implements. setLayoutData simply hands control back to the
 * view's setLayout. An exception thrown while starting a call is logged and swallowed, and no view
 * callback runs then.
 */
package me.syviria.android.app.fragments.pregledOglasa.prijavaOglasa;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijavaOglasaTipoviPrijaveResponse;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijaviOglasRequest;
import me.syviria.android.app.util.LogUtil;

public class PrijavaOglasaFragmentPresenter {

    public static final String TAG = "PrijavaOglasaFragmentPresenter";
    /**
     * Every result is delivered to this view; the presenter keeps it for its whole lifetime.
     */
    private View view;

    /**
     * Constructor
     */
    public PrijavaOglasaFragmentPresenter(View view) {
        this.view = view;
    }



    public void posaljiPrijaviOglasa(PrijaviOglasRequest request) {
        try {
            view.showProgressBar();
            OglasiController.getInstance().prijaviOglasApiCall(request, new CallbackInterfaceResponse() {
                // The response object is ignored, so any response that reaches this callback
                // counts as a successful report. The loader is hidden before the view is told.
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    view.successfulReport();
                }
                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.unsuccessfulReport();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "posaljiPrijaviOglasa", e);
        }
    }


    public void setLayoutData(){view.setLayout();}


    public void ucitajTipovePrijaveOglasa() {
        try {
            view.showProgressBar();
            OglasiController.getInstance().ucitajListuTipovaPrijaveOglasaApiCall(new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    view.hideProgressBar();
                    // The response is cast without a check; a response of another type throws
                    // ClassCastException here.
                    PrijavaOglasaTipoviPrijaveResponse lastSearchData = (PrijavaOglasaTipoviPrijaveResponse) responseObject;
                    view.ucitajTipovePrijaveOglasaSuccess(lastSearchData);
                }
                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajTipovePrijaveOglasaFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajTipovePrijaveOglasa", e);
        }
    }



    /**
     * Interface view methods
     */
    public interface View extends BaseViewInterface {

        //PrijavaOglasa calls
        void ucitajTipovePrijaveOglasaSuccess(PrijavaOglasaTipoviPrijaveResponse lastSearchData);
        void ucitajTipovePrijaveOglasaFailure();
        void successfulReport();
        void unsuccessfulReport();

    }

}
