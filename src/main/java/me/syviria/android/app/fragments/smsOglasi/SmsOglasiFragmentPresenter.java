/*
 * Loads one page of SMS ads for a screen and hands the result to that screen's view. The request
 * always asks for 20 items and adds type and group filters only when they are not -1. It goes
 * through the shared OglasiController, and its callback reports success or failure back to the
 * view. The view's progress bar is shown before the call and hidden when either callback runs.
 */
package me.syviria.android.app.fragments.smsOglasi;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiRequest;
import me.syviria.android.app.server.model.smsOglasi.SMSOglasi;
import me.syviria.android.app.util.LogUtil;

public class SmsOglasiFragmentPresenter {

    public static final String TAG = "SmsOglasiFragmentPresenter";

    private View view;

    public SmsOglasiFragmentPresenter(View view) {
        this.view = view;
    }

    public void setLayoutData() {
        this.view.setLayout();
    }


    /**
     * Pass -1 for type or groupCode to leave that filter out of the request. The append flag is
     * not sent to the server. It is handed back unchanged to the success callback so the view can
     * tell a follow-up page from a fresh load.
     */
    public void ucitajSmsOglase(int page, int type, int groupCode, final boolean append) {
        try {

            this.view.showProgressBar();

            SacuvaniOglasiRequest request = new SacuvaniOglasiRequest();
            request.setPage(page);
            request.setLimit(20);
            if(type != -1) request.setType(type);
            if(groupCode != -1) request.setGroup(groupCode);

            OglasiController.getInstance().ucitajSmsOglaseApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object obj) {
                    // The controller is expected to deliver an SMSOglasi here; any other object
                    // type makes this cast throw inside the callback.
                    SMSOglasi response = (SMSOglasi) obj;
                    view.ucitajSmsOglaseSuccess(response,append);
                    view.hideProgressBar();
                }

                @Override
                public void onError() {

                    // On error the bar is hidden first, then the view is told the load failed.
                    view.hideProgressBar();
                    view.ucitajSmsOglaseFailure();

                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here; they are
            // logged with level 2 and the method name.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(
                    2, TAG, "ucitajSmsOglase",
                    e);
        }
    }


    public interface View extends BaseViewInterface {

        void ucitajSmsOglaseSuccess(SMSOglasi response,boolean append);
        void ucitajSmsOglaseFailure();

    }

}
