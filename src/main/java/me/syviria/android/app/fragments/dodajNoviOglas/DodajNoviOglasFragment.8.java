package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.ZahtevZaSmsController;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Listing;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;
import okhttp3.RequestBody;

public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View,
        DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener{


    public static final String TAG = DodajNoviOglasFragment.class.getSimpleName();
    private LayoutInflater layoutInflater;
    private Map<String, RequestBody> mapRequest = new HashMap<>();

    /**
     * Static presenter, so every instance and posaljiPodatke use whichever presenter was set last.
     */
    public static DodajNoviOglasFragmentPresenter dodajNoviOglasFragmentPresenter;
    /**
     * Static and shared across instances: maps an integer key to a value, then to a type, then to
     * its dependent specifications. It outlives any one fragment, so entries stay until cleared.
     */
    public static HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> depend = new HashMap<>();
    private static Ad adForEditLocal;

    @BindView(R.id.user_telefon)
    EditText user_telefon;

    @BindView(R.id.posaljiPonovo)
    Button posaljiPonovo;

    @BindView(R.id.besplatan_izaberi_btn)
    Button besplatan_izaberi_btn;
    @BindView(R.id.promo_pet_izaberi_btn)
    Button promo_pet_izaberi_btn;
    @BindView(R.id.promo_deset_izaberi_btn)
    Button promo_deset_izaberi_btn;

    @BindView(R.id.kartica_title_1)
    TextView kartica_title_1;
    @BindView(R.id.kartica_title_2)
    TextView kartica_title_2;
    @BindView(R.id.kartica_title_3)
    TextView kartica_title_3;

    @BindView(R.id.cena_kartica_1)
    TextView cena_kartica_1;
    @BindView(R.id.cena_kartica_2)
    TextView cena_kartica_2;
    @BindView(R.id.cena_kartica_3)
    TextView cena_kartica_3;

    @BindView(R.id.opisDuziLL0)
    LinearLayout opisDuziLL0;
    @BindView(R.id.opisDuziLL)
    LinearLayout opisDuziLL;
    @BindView(R.id.opisDuzi2LL)
    LinearLayout opisDuziLL2;


    private void popuniPakete(Field listings) {
        try {
            if (listings != null && listings.getListings() != null) {

                // Expects at least three listing entries in order: free, promo five, promo ten.
                // Fewer entries throw, and the catch below logs it, leaving the cards unfilled and
                // the buttons without listeners.
                Listing listing = listings.getListings().get(0).getListing();
                Listing listing2 = listings.getListings().get(1).getListing();
                Listing listing3 = listings.getListings().get(2).getListing();

                if (listing != null) {
                    kartica_title_1.setText(listing.getName());
                    cena_kartica_1.setText(Utils.parseDouble(listing.getPrice()) + "€");
                }
                if (listing2 != null) {
                    kartica_title_2.setText(listing2.getName());
                    cena_kartica_2.setText(Utils.parseDouble(listing2.getPrice()) + "€");
                }
                if (listing3 != null) {
                    kartica_title_3.setText(listing3.getName());
                    cena_kartica_3.setText(Utils.parseDouble(listing3.getPrice()) + "€");
                }

                if (listing != null) {
                    for (String option : listing.getOptions()) {
                        // Each option string is rendered as HTML, one row per option, into the
                        // column for its package.
                        View view = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                        ((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(option));
                        opisDuziLL0.addView(view);
                    }
                }

                if (listing2 != null) {
                    for (String option : listing2.getOptions()) {
                        View view = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                        ((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(option));
                        opisDuziLL.addView(view);
                    }
                }

                // The duration row for the five-day promo is added after listing2's options,
                // whether listing2 is null or not, so it always ends that column.
                View viewPet = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                ((TextView) viewPet.findViewById(R.id.textView)).setText(Html.fromHtml(getString(R.string.dodaj_oglas_promo_pet_trajanje_title) + " <font color=#FF7C09><u>" + getString(R.string.dodaj_oglas_promo_pet_trajanje_pet_title) + "</u></font>\n"));
                opisDuziLL.addView(viewPet);

                if (listing3 != null) {
                    for (String option : listing3.getOptions()) {
                        View view = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                        ((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(option));
                        opisDuziLL2.addView(view);
                    }
                }

                // The ten-day duration row uses the same title string as the five-day one; only
                // the highlighted part differs.
                View viewDeset = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                ((TextView) viewDeset.findViewById(R.id.textView)).setText(Html.fromHtml(getString(R.string.dodaj_oglas_promo_pet_trajanje_title) + " <font color=#FF7C09><u>" + getString(R.string.dodaj_oglas_promo_pet_trajanje_deset_title) + "</u></font>\n"));
                opisDuziLL2.addView(viewDeset);

                // Listeners are set only when the listings are present, so with null input the
                // buttons do nothing.
                besplatan_izaberi_btn.setOnClickListener(v -> onBesplatanIzaberiClick(listings, v));

                promo_pet_izaberi_btn.setOnClickListener(v -> onPromoPetIzaberiClick(listings, v));

                promo_deset_izaberi_btn.setOnClickListener(v -> onPromoDesetIzaberiClick(listings, v));

            }
        } catch (Exception e) {
            // Any failure while filling the packages is logged at level 2 and otherwise swallowed;
            // cards filled before the failure stay filled.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "popuniPakete", e);
        }
    }

    private void posaljiKod(String telefon) {
        try {
            // Once attemptCount passes 3 no further sends are tried. The count only rises when a
            // request lands inside the wait window, not on a successful send.
            if (attemptCount > 3) {
                return;
            }
            // Re-enable the button first, so a press rejected by the wait window leaves it usable.
            // A send that goes ahead disables it again below.
            posaljiPonovo.setClickable(true);
            if (getActivity() != null)
                posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));

            // posle drugog pokusaja ceka se pet minuta, inace dva
            if (brojSlanjaKoda + (2 + (attemptCount == 2 ? 3 : 0)) * 60 * 1000 > System.currentTimeMillis()) {
                showToastOnThread("Nije prošao " + (attemptCount == 2 ? "pet" : "dva") + " minuta od poslednjeg pokušaja.");
                if (attemptCount == 3) {
                    nemaKodaTV.setVisibility(View.VISIBLE);
                }
                // The count goes up only on a rejected, too-early attempt. So the longer
                // five-minute window applies after two early presses, not after two real sends.
                attemptCount++;
                return;
            }
            // Record the send time before the request goes out, so the next press measures its
            // window from here even if the request later fails.
            brojSlanjaKoda = System.currentTimeMillis();
            if (getActivity() != null)
                posaljiPonovo.setBackground(getActivity().getDrawable(R.color.border_sivi));
            posaljiPonovo.setClickable(false);

            try {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> pokreniTajmerPosaljiPonovo());
            } catch (Exception ex) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
            }

            //posalji zahtev za slanje sms
            ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(telefon, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    RegistrujSeResponse registrujSeResponse = (RegistrujSeResponse) object;

                    // Statuses are checked only when there is no error. -1 and 1 give the phone
                    // field and button back, 0 and 2 leave the UI waiting for the code, and any
                    // other status changes nothing.
                    if (registrujSeResponse.getError() == null) {
                        switch (registrujSeResponse.getStatus()) {
                            case -1:
                                ToastManager.showToast("Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
                                posaljiPonovo.setClickable(true);
                                if (getActivity() != null)
                                    posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                                user_telefon.setEnabled(true);
                                if (getActivity() != null)
                                    user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                                break;
                            case 0:
                                ToastManager.showToast("Kod je poslat.");
                                // A successful send returns early, so codeEntryShown keeps its
                                // value. Only the -1, 1 and error paths clear it.
                                return;
                            case 1:
                                // broj vec koriscen
                                ToastManager.showToast("Broj se već koristi.");
                                posaljiPonovo.setClickable(true);
                                if (getActivity() != null)
                                    posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                                user_telefon.setEnabled(true);
                                if (getActivity() != null)
                                    user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                                break;
                            case 2:
                                ToastManager.showToast("Kod je poslat.");
                                return;
                            default:
                                return;
                        }
                    } else {
                        ToastManager.showToast("Kod nije poslat.");
                    }
                    // Reached after -1, 1 or an error response, so code entry counts as closed and
                    // a new request can open it.
                    codeEntryShown = false;
                }

                @Override
                public void onError() {
                    ToastManager.showToast("Kod nije poslat.");
                    codeEntryShown = false;
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Time in ms of the last allowed send; 0 means none yet, so the first press is never held
     * back.
     */
    long brojSlanjaKoda = 0;
    /**
     * Counts presses rejected by the wait window; it sets the window length and when the "no code"
     * text appears.
     */
    int attemptCount = 0;
    boolean codeEntryShown = false;

    @BindView(R.id.nemaKodaTV)
    TextView nemaKodaTV;

    /**
     * Variant of posaljiKod for a caller-supplied button, "no code" text and timer callbacks. It
     * shares brojSlanjaKoda and attemptCount with the other overload, so a send through either one
     * restarts the wait for both.
     */
    private void posaljiKod(String phone, Button sendButton, TextView codeMissingText, TimerFunctions function) {
        try {
            if (attemptCount > 3) {
                return;
            }
            sendButton.setClickable(true);
            if (getActivity() != null)
                sendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));

            // posle drugog pokusaja ceka se pet minuta, inace dva
            if (brojSlanjaKoda + (2 + (attemptCount == 2 ? 3 : 0)) * 60 * 1000 > System.currentTimeMillis()) {
                showToastOnThread("Nije prošao " + (attemptCount == 2 ? "pet" : "dva") + " minuta od poslednjeg pokušaja.");
                if (attemptCount == 2) {
                    codeMissingText.setVisibility(View.VISIBLE);
                }
                attemptCount++;
                return;
            }
            brojSlanjaKoda = System.currentTimeMillis();
            if (getActivity() != null)
                sendButton.setBackground(getActivity().getDrawable(R.color.border_sivi));
            sendButton.setClickable(false);

            try {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> pokreniTajmer(function));
            } catch (Exception ex) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
            }

            //posalji zahtev za slanje sms
            ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(phone, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // This overload reads SmsResponse.getResponseCode and has no separate error
                    // branch; -1 and 1 restore the inputs, 0 and 2 return early.
                    SmsResponse smsResponse = (SmsResponse) object;

                    switch (smsResponse.getResponseCode()) {
                        case -1:
                            ToastManager.showToast("Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
                            sendButton.setClickable(true);
                            if (getActivity() != null)
                                sendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                            // The phone field is always user_telefon, even when the button and
                            // text come from the caller.
                            user_telefon.setEnabled(true);
                            if (getActivity() != null)
                                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                            break;
                        case 0:
                            ToastManager.showToast("Kod je poslat.");
                            return;
                        case 1:
                            // broj vec koriscen
                            ToastManager.showToast("Broj se već koristi.");
                            sendButton.setClickable(true);
                            if (getActivity() != null)
                                sendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                            user_telefon.setEnabled(true);
                            if (getActivity() != null)
                                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                            break;
                        case 2:
                            ToastManager.showToast("Kod je poslat.");
                            return;
                        default:
                            return;
                    }

                    codeEntryShown = false;
                }

                @Override
                public void onError() {
                    ToastManager.showToast("Kod nije poslat.");
                    codeEntryShown = false;
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Timer callbacks for the resend countdown: progress as text or as whole seconds, and a finish
     * hook.
     */
    interface TimerFunctions {
        void onTick(String string);

        void onTick(int numOfSeconds);

        void onFinish();
    }

    /**
     * Shows the upload progress on the UI thread, then sends the same request map. The static
     * adForEditLocal picks the call: null creates a new ad, anything else updates the existing
     * one.
     */
    private void posaljiPodatke() {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> prikaziSlanjePodataka());
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        // The request goes out even when getActivity is null and the progress view could not be
        // shown.
        if (adForEditLocal == null) {
            dodajNoviOglasFragmentPresenter.dodajOglas(mapRequest, null);
        } else {
            dodajNoviOglasFragmentPresenter.updateOglasa(mapRequest, null);
        }
    }

    /**
     * Prints every level of depend to standard output and reports null or empty maps and lists at
     * each level instead of skipping them.
     */
    private void printDepend() {

        if (depend == null) {
            System.out.println("Depend is null!!");
        } else if (depend.size() == 0) {
            System.out.println("Depend size is 0!!");
        } else {
            for (Integer keys : depend.keySet()) {
                System.out.println("Depend Key: " + keys);

                HashMap<String, HashMap<String, List<Specification>>> dependentsOnValues =
                        depend.get(keys);

                if (dependentsOnValues == null) {
                    System.out.println("dependentsOnValues is Null For Key: " + keys);
                } else if (dependentsOnValues.size() == 0) {
                    System.out.println("dependentsOnValues Size is 0 For Key: " + keys);
                } else {

                    System.out.println("dependentsOnValues size: " + dependentsOnValues.size());

                    for (String values : dependentsOnValues.keySet()) {

                        System.out.println("Value: " + values);

                        HashMap<String, List<Specification>> typeSpec =
                                dependentsOnValues.get(values);

                        if (typeSpec == null) {
                            System.out.println("typeSpec is Null For Value: " + values);
                        } else if (typeSpec.size() == 0) {
                            System.out.println("typeSpec Size is 0 For Value: " + values);
                        } else {

                            System.out.println("typeSpec size: " + typeSpec.size());

                            for (String type : typeSpec.keySet()) {

                                System.out.println("Type: " + type);

                                List<Specification> specifications =
                                        typeSpec.get(type);

                                if (specifications == null) {
                                    System.out.println("specifications is Null For Type: " + type);
                                } else if (specifications.size() == 0) {
                                    System.out.println("specifications Size is 0 For Type: " + type);
                                } else {

                                    System.out.println("specifications size: " + specifications.size());


                                    for (Specification listSpec : specifications) {
                                        System.out.println("Specification ID: " + listSpec.getId() + ", Title: " + listSpec.getTitle());
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }

    }


}
