/*
 * Builds the server requests for the saved-search screen and routes their results to a View.
 * ucitajSacuvanePretrage loads one page of 20 saved searches; ukloniSacuvanuPretragu deletes one
 * by id. Both read the token and user id from StorageManager, show the view's progress bar before
 * calling OglasiController, and hide it in both callbacks. If building a request throws, the
 * exception is logged and no view callback is made.
 */
package me.syviria.android.app.fragments.sacuvanePretrage;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretragaRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanePretrageResponse;
import me.syviria.android.app.util.LogUtil;

public class SacuvanePretrageFragmentPresenter {

    public static final String TAG = SacuvanePretrageFragmentPresenter.class.getSimpleName();
    /**
     * The presenter keeps this view for its whole lifetime and calls it from the controller
     * callbacks.
     */
    private SacuvanePretrageFragmentPresenter.View view;


    public SacuvanePretrageFragmentPresenter(SacuvanePretrageFragmentPresenter.View view) {
        this.view = view;
    }


    /**
     * Delegates straight to the view, so the view wires its widgets at the moment the presenter is
     * ready.
     */
    public void setLayoutData() {
        view.setLayout();
    }


    /**
     * The clear flag is not sent to the server; it is passed through unchanged to the view's
     * success handler to choose replace or append.
     */
    public void ucitajSacuvanePretrage(final int page, final boolean clear) {
        try {
            OglasFilterRequest oglasFilterRequest = new OglasFilterRequest();
            oglasFilterRequest.setPage(page);

            // Page size is fixed at 20 rows per request.
            oglasFilterRequest.setLimit(20);

            oglasFilterRequest.setToken(StorageManager.getInstance().getToken());
            oglasFilterRequest.setUserId(StorageManager.getInstance().getUserData().getId());

            view.showProgressBar();
            OglasiController.getInstance().ucitajSacuvanePretrage(oglasFilterRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    view.hideProgressBar();
                    // The cast assumes the controller delivers a SacuvanePretrageResponse for this
                    // call.
                    SacuvanePretrageResponse sacuvanePretrageResponse = (SacuvanePretrageResponse) object;
                    view.ucitajSacuvanePretrageSuccess(sacuvanePretrageResponse, clear);
                }

                // On a failed call the view's failure handler stops the refresh; a list already
                // loaded keeps its contents.
                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajSacuvanePretrageFailure();
                }
            });

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajSacuvanePretrage", e);
        }
    }

    public void ukloniSacuvanuPretragu(int idSearch) {
        try {
            view.showProgressBar();
            SacuvanaPretragaRequest sacuvanaPretragaRequest = new SacuvanaPretragaRequest();
            sacuvanaPretragaRequest.setToken(StorageManager.getInstance().getToken());
            sacuvanaPretragaRequest.setUserId(StorageManager.getInstance().getUserData().getId());
            sacuvanaPretragaRequest.setSavedSearchId(idSearch);


            view.showProgressBar();
            OglasiController.getInstance().ukloniSacuvanuPretragu(sacuvanaPretragaRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    view.hideProgressBar();
                    view.ukloniSacuvanuPretraguSucccess();
                }

                @Override
                public void onError() {
                    // On a failed delete the progress bar is hidden, the list is left as it is and
                    // the view gets no other callback.
                    view.hideProgressBar();
                }
            });

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ukloniSacuvanuPretragu ", e);
        }
    }

    /**
     * Contract the fragment implements; setLayout and the progress-bar methods the presenter calls
     * come from BaseViewInterface.
     */
    public interface View extends BaseViewInterface {

        void ucitajSacuvanePretrageFailure();

        void ucitajSacuvanePretrageSuccess(SacuvanePretrageResponse sacuvanePretrageResponse, boolean clear);

        void ukloniSacuvanuPretraguSucccess();


    }

}
