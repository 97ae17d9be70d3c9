/*
 * Loads the filter data for a store search and passes the outcome to a View. The caller creates
 * the presenter with its View, calls setLayout to let the View set itself up, then calls
 * ucitajPodatkeZaFilter. That method shows progress and asks ProdavniceApiController for the
 * filter. In the callback it picks the View's success or failure method and then hides progress.
 */
package me.syviria.android.app.fragments.prodavnice;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.ProdavniceApiController;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.server.model.prodavnice.FilterResponse;
import me.syviria.android.app.util.LogUtil;

public class PretragaProadvnicePrezenter {


    public static final String TAG = PretragaProadvnicePrezenter.class.getSimpleName();
    /**
     * Set once by the constructor and read by both methods and by the callback, so a null View
     * fails on first use.
     */
    View view;

    public PretragaProadvnicePrezenter(View view) {
        this.view = view;
    }


    public void setLayout() {
        this.view.setLayout();
    }

    public void ucitajPodatkeZaFilter(FilterRequestSeo filterRequestSeo) {
        try {
            this.view.showProgressBar();
            ProdavniceApiController.getInstance().ucitajFilter(filterRequestSeo, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // Success needs both a non-null object and a non-null category. Either one
                    // missing goes to the failure method, so the View only receives a response
                    // whose getCategory() is non-null.
                    if (object != null) {
                        FilterResponse filterResponse = (FilterResponse) object;
                        if (filterResponse.getCategory() != null) {
                            view.popuniSpinereZaFilter(filterResponse);
                        } else {
                            view.popuniSpinereZaFilterFailure();
                        }
                    } else {
                        view.popuniSpinereZaFilterFailure();
                    }
                    // Runs after either branch, so progress is hidden whether the filter was shown
                    // or not.
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.popuniSpinereZaFilterFailure();
                    view.hideProgressBar();
                }
            });
        } catch (Exception ex) {
            // Exceptions thrown out of ucitajFilter are only logged here and are not passed to the
            // View.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitaj podatke za filter", ex);
        }
    }

    /**
     * The fragment implements this contract. popuniSpinereZaFilter gets a response with a non-null
     * category, and popuniSpinereZaFilterFailure covers null responses, null categories and
     * errors.
     */
    public interface View extends BaseViewInterface {

        void popuniSpinereZaFilter(FilterResponse s);

        void popuniSpinereZaFilterFailure();
    }
}
