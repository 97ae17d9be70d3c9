/*
 * Mediates between MojPaketFragment and the registration API. setujLayout only forwards to the
 * view's setLayout, and ucitajListuPaketa fetches the packages for an account type id and passes
 * them back through the View interface. The progress bar is shown before the request and hidden in
 * both callbacks, whether or not packages came back.
 */
package me.syviria.android.app.fragments.mojPaket;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.PopuniProfilResponse.Paket;
import me.syviria.android.app.server.model.PopuniProfilResponse.PaketiResponse;
import me.syviria.android.app.util.LogUtil;

public class MojPaketFragmentPresenter {
    public static final String TAG = "MojPaketFragmentPresenter";
    private View view;


    /**
     * Besides its BaseViewInterface methods, the view must accept the loaded package list.
     */
    public interface View extends BaseViewInterface {
        void popuniSpinerPaketi(List<Paket> paketi);
    }


    public MojPaketFragmentPresenter(View view) {
        this.view = view;
    }

    public void setujLayout() {
        view.setLayout();
    }


    public void ucitajListuPaketa(int tip) {
        try {
            view.showProgressBar();

            RegistracijaApiCallController.getInstance().ucitajListuPaketa(tip, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object o) {
                    // A null response or a null package list leaves the picker unchanged, but the
                    // progress bar is still hidden below.
                    if (o != null) {
                        PaketiResponse response = ((PaketiResponse) o);
                        if (response.getPackages() != null) {
                            view.popuniSpinerPaketi(response.getPackages());
                        }
                    }

                    view.hideProgressBar();

                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                }
            });

        } catch (Exception e) {
            // An exception thrown while starting the request is logged under TAG and not rethrown.
            // Neither callback runs in that case, so hideProgressBar is not called here.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuPaketa", e);
        }
    }
}
