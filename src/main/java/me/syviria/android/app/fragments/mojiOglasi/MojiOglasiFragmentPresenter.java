/*
 * Drives the screen that lists the current user's own listings. It fills in requests for
 * OglasiController and shows the progress bar before each call. When a callback arrives it hides
 * the bar and turns the server's numeric status codes into toasts, a limit dialog, or
 * success/failure calls on the View interface. The only state is the View passed to the
 * constructor, which every callback writes to. Each action method catches exceptions and logs them
 * to LogUtil instead of rethrowing. The row-changing actions pass the caller's positionToRemove
 * back unchanged so the view can update that row.
 */
package me.syviria.android.app.fragments.mojiOglasi;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.BaseViewInterface;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.OglasResponse.mojiOglasi.MojiOglasiRequest;
import me.syviria.android.app.server.model.OglasResponse.mojiOglasi.PromoRequest;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.util.LogUtil;

/**
 * Holds no data besides the view. Every result is pushed to the view through callbacks instead of
 * being returned, so all public methods are void.
 */
public class MojiOglasiFragmentPresenter {

    /**
     * Passed as the tag to every LogUtil.add call in this class.
     */
    public static final String TAG = "MojiOglasiFragmentPresenter";

    /**
     * Set once in the constructor. Every success and error callback below calls into it, so it
     * must remain usable for as long as requests can still be answered.
     */
    private View view;

    public MojiOglasiFragmentPresenter(View view) {
        this.view = view;
    }

    /**
     * Static so it can be called from inside the obnoviOglas callback. It shows a title-less
     * dialog whose text is filled with an addon count taken from the stored user data. Its button
     * opens the active-addons fragment and then closes the dialog.
     */
    public static void dostignutLimitObnoveOglasaDialog(final Activity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_poruka_limit_obnove_oglasa);
            TextView poruka_broj_txt = dialog.findViewById(R.id.poruka_broj_txt);
            String text = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_dostignut_limit_obnove);
            // Default used when no active addon matches. Example: a user with no "refresh" addon
            // sees the message formatted with 1.
            int brojAddona = 1;
            // If getUserData() or the list is null, the resulting exception skips the rest of the
            // method. The outer catch logs it and no dialog is shown.
            List<Addon> activeAddonList = StorageManager.getInstance().getUserData().getActiveAddons();
            // Only the first addon whose action label equals "refresh", ignoring case, is used.
            // The break stops the search there.
            for (Addon activeAddon : activeAddonList) {
                try {
                    if (activeAddon.getAction().getLabel().equalsIgnoreCase("refresh")) {
                        // The count is turned to text, parsed as a double, then truncated to int.
                        // This means a value printed as "3.0" yields 3 and "2.9" yields 2.
                        brojAddona = (int) Double.parseDouble(activeAddon.getActionCount().toString());
                        break;
                    }
                } catch (Exception e) {
                    // An addon with a missing action, label or count is logged and skipped, so one
                    // bad entry does not stop the search for a valid one.
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }
            // The resource string is used as a String.format pattern. It must therefore contain a
            // placeholder that accepts an int, or formatting fails and the outer catch logs it.
            String poruka = String.format(text, brojAddona);
            poruka_broj_txt.setText(poruka);
            Button pogledaj_vise_btn = dialog.findViewById(R.id.pogledaj_vise_btn);
            pogledaj_vise_btn.setText("Pogledaj dodatke");
            // Navigates before dismissing, using the activity passed in. That activity must still
            // be alive when the button is pressed.
            pogledaj_vise_btn.setOnClickListener(v -> {
                FragmentSetter.getInstance(activity).setAktivniDodaciFragment();
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dostignutLimitObnoveOglasaDialog", e);
        }
    }

    /**
     * Delegates straight to the view, which builds its own layout.
     */
    public void setLayoutData() {
        view.setLayout();
    }

    /**
     * Requests one page of 20 of the user's listings, newest first. The tab tag and
     * showAllStatusItems decide the status and type filters. showProgressBar is also passed on to
     * the success callback.
     */
    public void ucitajMojeOglase(int page, String activeTabTag, boolean showAllStatusItems, boolean showProgressBar) {

        try {
            MojiOglasiRequest mojiOglasiRequest = new MojiOglasiRequest();
            mojiOglasiRequest.setLimit(20);
            mojiOglasiRequest.setPage(page);
            String type = "all";
            // The "Active" tag is checked before showAllStatusItems. It always sends status
            // "Published" with type "paid", even when all statuses are requested. A null
            // activeTabTag throws here, so nothing is sent and the progress bar is never shown.
            if (activeTabTag.equalsIgnoreCase("Active")) {
                mojiOglasiRequest.setStatus("Published");
                type = "paid";
            } else if (!showAllStatusItems) {
                mojiOglasiRequest.setStatus(activeTabTag);
            }
            mojiOglasiRequest.setType(type);
            mojiOglasiRequest.setSortBy("dateDesc");
            // The token and both user fields come from StorageManager. Calling this before user
            // data is stored throws and is only logged.
            mojiOglasiRequest.setToken(StorageManager.getInstance().getToken());
            mojiOglasiRequest.setUserId(StorageManager.getInstance().getUserData().getId());
            mojiOglasiRequest.setAdUser(StorageManager.getInstance().getUserData().getId());
            mojiOglasiRequest.setShowProfile(true);

            // Shown only on request, but hideProgressBar is called in both callbacks regardless.
            if (showProgressBar)
                view.showProgressBar();

            OglasiController.getInstance().ucitajMojeOglaseApiCall(mojiOglasiRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    OglasModel response = (OglasModel) object;
                    // Hands the flag back so the view can tell a spinner-driven load from a silent
                    // one, for example a swipe refresh.
                    view.ucitajMojeOglaseSuccess(response, showProgressBar);
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajMojeOglaseFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajMojeOglase", e);
        }
    }

    /**
     * detalji oglasa koji se salje kao parametar
     */
    public void ucitajDetaljeOglasaZaPregled(DodajUFavoriteOglasRequest oglas, boolean otvoriPregledDetalja) {
        try {
            view.showProgressBar();
            OglasiController.getInstance().ucitajDetaljeOglasa(oglas, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    OglasDetaljiPregledResponse mojiOglasDetaljiPregledResponse = (OglasDetaljiPregledResponse) object;
                    view.ucitajDetaljeOglasaZaPregledSuccess(mojiOglasDetaljiPregledResponse, otvoriPregledDetalja);
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    view.ucitajDetaljeOglasaZaPregledFailure();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajDetaljeOglasaZaPregled", e);
        }
    }

    /**
     * A null request is ignored without any view call. Success reports back only the given
     * position; the response object is not read.
     */
    public void postaviKaoProdato(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest, int positionToRemove) {
        if (dodajUFavoriteOglasRequest != null) {
            try {
                view.showProgressBar();
                OglasiController.getInstance().postaviKaoProdatoApiCall(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {
                        view.hideProgressBar();
                        view.postaviKaoProdatoSuccess(positionToRemove);
                    }

                    @Override
                    public void onError() {
                        view.hideProgressBar();
                        view.postaviKaoProdatoFailure();
                    }
                });
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "obnoviOglas", e);
            }
        }

    }

    /**
     * Renews a listing. Status 0 shows a success toast and reports success. Status -1 and -2 show
     * their own toasts, and -3 opens the renewal-limit dialog on the given activity. Any other
     * status or a null response only reports failure.
     */
    public void obnoviOglas(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest, int positionToRemove, Activity activity) {
        if (dodajUFavoriteOglasRequest != null) {
            try {
                view.showProgressBar();
                OglasiController.getInstance().obnoviOglasApiCall(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {
                        DodajUFavoriteOglasRequest response = (DodajUFavoriteOglasRequest) object;
                        // The null check comes first in each condition, so a null response falls
                        // through to obnoviOglasFailure without a toast.
                        if (response != null && response.getStatus() == 0) {
                            String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_uspesno_obnovljen);
                            ToastManager.showToast(message);
                            view.obnoviOglasSuccess(positionToRemove);
                        } else {
                            if (response != null && response.getStatus() == -1) {
                                String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_nemozete_obnoviti_neobjavljen);
                                ToastManager.showToast(message);
                            } else if (response != null && response.getStatus() == -2) {
                                String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_vec_jednom_obnovljen);
                                ToastManager.showToast(message);
                            } else if (response != null && response.getStatus() == -3) {
                                dostignutLimitObnoveOglasaDialog(activity);
                            }

                            // Reached for every non-zero status, including -3, so the view gets a
                            // failure call even when the dialog is shown.
                            view.obnoviOglasFailure();
                        }
                        // In both branches the progress bar is hidden only after the success or
                        // failure call.
                        view.hideProgressBar();
                    }

                    @Override
                    public void onError() {
                        view.hideProgressBar();
                        view.obnoviOglasFailure();
                    }
                });
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "obnoviOglas", e);
            }
        }
    }

    /**
     * Success requires a non-null response with status 0. Every other outcome reports
     * pauzirajOglasFailure.
     */
    public void pauzirajOglas(final DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest, int positionToRemove) {
        if (dodajUFavoriteOglasRequest != null) {
            try {
                view.showProgressBar();
                OglasiController.getInstance().pauzirajOglasAliCall(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {
                        DodajUFavoriteOglasRequest reponse = (DodajUFavoriteOglasRequest) object;
                        // Called on every response, before the status is checked, whether or not
                        // the pause succeeded.
                        SplashActivity.getAllUserData();
                        if (reponse != null && reponse.getStatus() == 0) {
                            view.pauzirajOglasSuccess(positionToRemove);
                        } else {
                            view.pauzirajOglasFailure();
                        }
                        view.hideProgressBar();
                    }

                    @Override
                    public void onError() {
                        view.hideProgressBar();
                        view.pauzirajOglasFailure();
                    }
                });
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "pauzirajOglas", e);
            }
        }
    }

    /**
     * Turns on automatic renewal. Status 0 gives a success toast and view call. Status -1, -3, -4
     * and -5 each show their own toast before failure is reported. Other codes, including -2,
     * report failure silently. The activity parameter is not used in this method.
     */
    public void ukljuciAutoObnovuOglasa(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest, int positionToRemove, Activity activity) {
        if (dodajUFavoriteOglasRequest != null) {
            try {
                view.showProgressBar();
                OglasiController.getInstance().ukljuciAutoObnovuOglasaApiCall(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {
                        DodajUFavoriteOglasRequest response = (DodajUFavoriteOglasRequest) object;
                        if (response != null && response.getStatus() == 0) {
                            String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_auto_obnova_uspesno_ukljucena);
                            ToastManager.showToast(message);
                            view.ukljuciAutoObnovuOglasaSuccess(positionToRemove);
                        } else {
                            if (response != null && response.getStatus() == -1) {
                                String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_auto_obnova_samo_objavljeni);
                                ToastManager.showToast(message);
                            } else if (response != null && response.getStatus() == -3) {
                                String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_auto_obnova_limit);
                                ToastManager.showToast(message);
                            } else if (response != null && response.getStatus() == -4) {
                                String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_auto_obnova_vec_aktivan);
                                ToastManager.showToast(message);
                            } else if (response != null && response.getStatus() == -5) {
                                String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_auto_obnova_bez_addona);
                                ToastManager.showToast(message);
                            }

                            // Every non-zero status and a null response reach this call, whether
                            // or not a toast was shown.
                            view.ukljuciAutoObnovuOglasaFailure();
                        }
                        view.hideProgressBar();
                    }

                    @Override
                    public void onError() {
                        view.hideProgressBar();
                        view.ukljuciAutoObnovuOglasaFailure();
                    }
                });
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ukljuciAutoObnovuOglasa", e);
            }
        }
    }

    /**
     * Turns off automatic renewal. Only status 0 counts as success. Status -1 adds a toast before
     * the failure call, and any other result reports failure without a message.
     */
    public void iskljuciAutoObnovuOglasa(DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest, int positionToRemove, Activity activity) {
        if (dodajUFavoriteOglasRequest != null) {
            try {
                view.showProgressBar();
                OglasiController.getInstance().iskljuciAutoObnovuOglasaApiCall(dodajUFavoriteOglasRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {
                        DodajUFavoriteOglasRequest response = (DodajUFavoriteOglasRequest) object;
                        if (response != null && response.getStatus() == 0) {
                            String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_auto_obnova_uspesno_iskljucena);
                            ToastManager.showToast(message);
                            view.iskljuciAutoObnovuOglasaSuccess(positionToRemove);
                        } else {
                            if (response != null && response.getStatus() == -1) {
                                String message = SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_auto_obnova_nije_aktivan);
                                ToastManager.showToast(message);
                            }
                            view.iskljuciAutoObnovuOglasaFailure();
                        }
                        view.hideProgressBar();
                    }

                    @Override
                    public void onError() {
                        view.hideProgressBar();
                        view.iskljuciAutoObnovuOglasaFailure();
                    }
                });
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "iskljuciAutoObnovuOglasa", e);
            }
        }
    }

    /**
     * Sends a promotion request after stamping it with from "App". This changes the caller's
     * object. A null request throws at that line and is only logged.
     */
    public void promocijaOglasa(PromoRequest request) {
        try {
            request.setFrom("App");
            view.showProgressBar();
            OglasiController.getInstance().promocijaOglasa(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    PromoRequest response = (PromoRequest) object;
                    // A null response is treated the same as a response with no status.
                    Integer status = response != null ? response.getStatus() : null;
                    if (status != null && status == 0) {
                        view.promocijaOglasaSuccess();
                    } else {
                        // promocijaOglasaFailure is called with the raw status first. For -1, -2
                        // and no status it is then called a second time with the same value, so
                        // the view must tolerate repeated calls.
                        view.promocijaOglasaFailure(status);
                        if (status == null) {
                            view.promocijaOglasaFailure(null);
                        } else if (status == -1) {
                            view.promocijaOglasaFailure(-1);
                        } else if (status == -2) {
                            view.promocijaOglasaFailure(-2);
                        }
                    }
                    view.hideProgressBar();
                }

                @Override
                public void onError() {
                    view.hideProgressBar();
                    // A transport error is reported as a null status, the same as a response
                    // without a status.
                    view.promocijaOglasaFailure(null);
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "promocijaOglasa", e);
        }
    }

    /**
     * Callback contract the presenter relies on. showProgressBar and hideProgressBar come from
     * BaseViewInterface. Each operation has a success and a failure method, and every request
     * started here ends in exactly one hideProgressBar plus at least one of them.
     */
    public interface View extends BaseViewInterface {
        void ucitajMojeOglaseSuccess(OglasModel oglasModel, boolean showProgressBar);

        void ucitajMojeOglaseFailure();

        void ucitajDetaljeOglasaZaPregledSuccess(OglasDetaljiPregledResponse detaljiOglasa, boolean showDetail);

        void ucitajDetaljeOglasaZaPregledFailure();

        /**
         * positionToRemove is the value the caller passed to the presenter, returned unchanged.
         */
        void obnoviOglasSuccess(int positionToRemove);

        void obnoviOglasFailure();

        void pauzirajOglasSuccess(int positionToRemove);

        void pauzirajOglasFailure();

        void postaviKaoProdatoSuccess(int positionToRemove);

        void postaviKaoProdatoFailure();

        void ukljuciAutoObnovuOglasaSuccess(int positionToRemove);

        void ukljuciAutoObnovuOglasaFailure();

        void iskljuciAutoObnovuOglasaSuccess(int positionToRemove);

        void iskljuciAutoObnovuOglasaFailure();

        void promocijaOglasaSuccess();


        /**
         * Receives the raw server status, or null when there was no response, no status, or a
         * transport error.
         */
        void promocijaOglasaFailure(Integer status);
    }
}
