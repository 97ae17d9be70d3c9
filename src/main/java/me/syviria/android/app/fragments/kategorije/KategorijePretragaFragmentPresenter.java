/*
 * Sits between the category screen and KategorijeController. Both load methods show the progress
 * bar, start the call and handle its two outcomes the same way. On a response they cast it to
 * KategorijaResponse, pass it to ucitajListuKategorijaSuccess and then hide the bar. On an error
 * they hide the bar and then report the failure. Because the group load reports through the same
 * success method, it replaces the list the screen shows. setLayoutData only hands control back to
 * the view's setLayout.
 */
package me.syviria.android.app.fragments.kategorije;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.kategorije.GrupaRequest;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.util.LogUtil;

public class KategorijePretragaFragmentPresenter {

    public static final String TAG = KategorijePretragaFragmentPresenter.class.getSimpleName();

    /**
     * The view is held for the presenter's whole life so that callbacks arriving after a request
     * can still update it.
     */
    private View view;

    public KategorijePretragaFragmentPresenter(View kategorijePretragaFragmentPresenter) {
        this.view = kategorijePretragaFragmentPresenter;
    }

    /**
     * Loads the categories of one group; the request carries only the group id.
     */
    public void getKategorijaByGrupa(int grupaId){

        try {

            GrupaRequest grupaRequest = new GrupaRequest();
            grupaRequest.setGroup(grupaId);
            view.showProgressBar();

            KategorijeController.getInstance().ucitajListuGrupaApiCall(grupaRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    KategorijaResponse kategorijaResponse = (KategorijaResponse) responseObject;

                    // The view receives the data before the progress bar is hidden, so the new
                    // list is in place when the loader disappears.
                    view.ucitajListuKategorijaSuccess(kategorijaResponse);

                    view.hideProgressBar();
                }

                @Override
                public void onError() {

                    view.hideProgressBar();
                    view.ucitajListuKategorijaFailure();

                }
            });
        } catch (Exception e){

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getKategorijaByGrupa", e);

        }

    }

    /**
     * Loads the full category list with no request body; the screen calls this once per view
     * creation.
     */
    public void getListaKategorija()
    {
        try {

            view.showProgressBar();

                KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object responseObject) {

                        KategorijaResponse kategorijaResponse = (KategorijaResponse) responseObject;

                        view.ucitajListuKategorijaSuccess(kategorijaResponse);

                        view.hideProgressBar();
                    }

                    @Override
                    public void onError() {

                        // On error the bar is hidden before the failure toast is shown.
                        view.hideProgressBar();
                        view.ucitajListuKategorijaFailure();

                    }
                });
        } catch (Exception e) {

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "getListaKategorija", e);

        }
    }

    /**
     * Called by the screen before getListaKategorija so its listeners are set before data arrives.
     */
    public void setLayoutData(){
        view.setLayout();
    }

    // ------------------------------------- View Interface ------------------------------------------------------

    public interface View extends BaseViewInterface {

        /**
         * Method that handles success server response
         */
        void ucitajListuKategorijaSuccess(KategorijaResponse kategorijaResponse);

        /**
         * Method that handles error from server
         * returns if the call was not succeeded
         */
        void ucitajListuKategorijaFailure();
    }
}
