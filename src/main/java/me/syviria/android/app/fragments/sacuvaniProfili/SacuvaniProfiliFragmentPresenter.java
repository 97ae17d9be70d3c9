/*
 * Loads the signed-in user's saved profiles one page at a time and reports the result to a View
 * that the fragment implements. The presenter holds only that View. ucitajSacuvaneProfile shows
 * the progress bar and builds the request from the stored token and user id. The callback then
 * updates the view and hides the bar.
 */
package me.syviria.android.app.fragments.sacuvaniProfili;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniProfiliRequest;
import me.syviria.android.app.server.model.sacuvaniProfili.SacuvaniProfiliResponse;
import me.syviria.android.app.util.LogUtil;

public class SacuvaniProfiliFragmentPresenter {
	public static final String TAG = "SacuvaniProfiliFragmentPresenter";
	private View                view;
	
	
	public SacuvaniProfiliFragmentPresenter(View view) {
		this.view = view;
	}
	
	public void setLayoutData() {
		view.setLayout();
	}
	
	
	public void ucitajSacuvaneProfile(final int page, final int type, final boolean reset) {
		try {
			view.showProgressBar();
			SacuvaniProfiliRequest request = new SacuvaniProfiliRequest();
			request.setToken(StorageManager.getInstance().getToken());
			request.setPage(page);
			request.setType(type);
			// The page size is fixed at 20 items per request, whatever page and type the caller
			// passes.
			request.setLimit(20);
			request.setUserId(StorageManager.getInstance().getUserData().getId());
			
			RegistracijaApiCallController.getInstance().ucitajSacuvaneProfileApiCall(request, new CallbackInterfaceResponse() {
				@Override
				public void getResponseObject(Object object) {
					// The cast assumes the controller returns a SacuvaniProfiliResponse. The
					// caller's reset flag is passed on unchanged.
					SacuvaniProfiliResponse result = (SacuvaniProfiliResponse) object;
					view.ucitajSacuvaneProfileSuccess(result, reset);
					view.hideProgressBar();
				}
				
				@Override
				public void onError() {
					view.hideProgressBar();
					view.ucitajSacuvaneProfileFailure();
				}
			});
		} catch( Exception e ) {
			// An exception thrown while building or sending the request is logged here and not
			// rethrown, and neither callback method runs.
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajSacuvaneProfile", e);
		}
		
	}
	
	
	/**
	 * These are the callbacks the fragment must implement; the success callback also receives the
	 * caller's reset flag.
	 */
	public interface View extends BaseViewInterface {
		void ucitajSacuvaneProfileSuccess(SacuvaniProfiliResponse ostalProfilResponse, boolean reset);
		
		void ucitajSacuvaneProfileFailure();
	}
	
	
}
