package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Dialog;
import android.app.Fragment;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Listing;
import me.syviria.android.app.server.model.OglasResponse.list.ListingRoot;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;
import okhttp3.RequestBody;

public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();

    // Paket izabran od strane korisnika za oglas
    private Listing odabraniPaket = null;
    private MessageReceiver messageReceiver;

    private Map<String, RequestBody> mapRequest = new HashMap<>();
    private static String seoLocal;
    private static Ad adForEditLocal;
    private static LinkedList<MediaSlike> slike;

    @BindView(R.id.posalji_oglas_btn)
    Button posalji_oglas_btn;

    // Slanje koda
    @BindView(R.id.user_telefon)
    EditText user_telefon;
    @BindView(R.id.user_kod)
    EditText user_kod;

    @BindView(R.id.sms_linear)
    LinearLayout sms_linear;
    @BindView(R.id.posaljiPonovo)
    Button posaljiPonovo;
    @BindView(R.id.user_lokacija)
    PopupTextView user_lokacija;

    private SendRequest sendRequest = null;

    private ProgressBarManager progressBarManager;

    List<Drzava> countries = new ArrayList<>();
    List<City> cities = new ArrayList<>();

    City city;
    List<Lokacija> locations = new ArrayList<>();
    Lokacija location;

    @BindView(R.id.besplatan_izaberi_btn)
    Button besplatan_izaberi_btn;
    @BindView(R.id.promo_pet_izaberi_btn)
    Button promo_pet_izaberi_btn;
    @BindView(R.id.promo_deset_izaberi_btn)
    Button promo_deset_izaberi_btn;

    String currentText = "";

    // brojac slanja kodova
    long brojSlanjaKoda = 0;
    private CountDownTimer countDownTimer;
    //za promenu broja telefona
    @BindView(R.id.promeniBroj)
    TextView promeniBroj;
    @BindView(R.id.nemaKodaTV)
    TextView nemaKodaTV;
    int attemptCount = 0;
    int preostaloVreme = 0;

    @BindView(R.id.timeRemaining)
    TextView timeRemaining;
    @BindView(R.id.kodPoslat)
    TextView kodPoslat;

    // Ovo je dijalog kada se posalje kod
    private Dialog kodDialog;

    boolean codeEntryShown = false;
    private Editable kod;

    class SendRequest extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Packing and sending the ad runs off the UI thread; the result is always "success",
            // so onPostExecute cannot tell a failed submission from a good one.
            proveriSpakujPodatke();
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            result.equalsIgnoreCase("success");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Listens for the Play Services SMS retriever broadcast on the application context, so the
     * registration is not tied to this fragment's activity; nothing is registered if the fragment
     * is detached.
     */
    private void registerSmsReceiver(final Void aVoid) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        if (getActivity() != null) {
            getActivity().getApplicationContext().registerReceiver(messageReceiver, intentFilter);
        }
    }

    private static void logException(Exception exception) {
        LogUtil.printExceptions(exception);
    }

    /**
     * Index 0 of the listings is the free package, 1 the five promo, 2 the ten promo; the three
     * select methods rely on that order and on at least three entries.
     */
    private void selectFreePackage(Field field, View view) {
        // Only one package is selected at a time: the chosen button shows "izabran" and the blue
        // style, and the others are reset.
        odabraniPaket = ((ListingRoot) field.getListings().get(0)).getListing();
        besplatan_izaberi_btn.setText(getString(R.string.izabran));
        promo_pet_izaberi_btn.setText(getString(R.string.izaberi));
        promo_deset_izaberi_btn.setText(getString(R.string.izaberi));
        besplatan_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
        promo_pet_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
        promo_deset_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
    }

    private void selectPromoFivePackage(Field field, View view) {
        odabraniPaket = ((ListingRoot) field.getListings().get(1)).getListing();
        besplatan_izaberi_btn.setText(getString(R.string.izaberi));
        promo_pet_izaberi_btn.setText(getString(R.string.izabran));
        promo_deset_izaberi_btn.setText(getString(R.string.izaberi));
        besplatan_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
        promo_pet_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
        promo_deset_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
    }

    private void selectPromoTenPackage(Field field, View view) {
        odabraniPaket = ((ListingRoot) field.getListings().get(2)).getListing();
        besplatan_izaberi_btn.setText(getString(R.string.izaberi));
        promo_pet_izaberi_btn.setText(getString(R.string.izaberi));
        promo_deset_izaberi_btn.setText(getString(R.string.izabran));
        besplatan_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
        promo_pet_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
        promo_deset_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
    }

    private void startTimerForCode() {
        try {
            // The third send of the code gets a 5 minute wait (300000 ms); every other count,
            // including values past 3, gets 2 minutes (120000 ms).
            if (brojSlanjaKoda != 3) {
                pokreniBrojac(120000);
            } else {
                pokreniBrojac(300000);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Same wait rule as the no-argument overload, but tick and finish events are passed to the
     * given callback.
     */
    private void startTimerForCode(TimerFunctions callback) {
        try {
            if (brojSlanjaKoda != 3) {
                pokreniBrojac(120000, callback);
            } else {
                pokreniBrojac(300000, callback);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void showSendingState() {
        try {
            posalji_oglas_btn.setClickable(false);
            if (getActivity() != null) {
                posalji_oglas_btn.setBackground(getActivity().getDrawable(R.color.gray_normal));
            }
            posalji_oglas_btn.setText("Oglas se šalje...");
            progressBarManager.displayProgressDialogMessage("Oglas se šalje");
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void showProgressMessage(String message) {
        try {
            progressBarManager.displayProgressDialogMessage(message);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * The spinner's parent row is painted red and its label turned white to mark a missing
     * required value.
     */
    private void highlightSpinnerError(Map.Entry<String, TextViewModel> set) {
        ((ViewGroup) set.getValue().getSpinnerObject().getParent()).setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
        set.getValue().getLabelaTextView().setTextColor(Color.WHITE);
    }

    private void highlightEditTextError(Map.Entry<String, EditTextModel> set) {
        ((ViewGroup) set.getValue().getEditText().getParent().getParent()).setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
        set.getValue().getLabelaTextView().setTextColor(Color.WHITE);
    }

    private void highlightSwappError() {
        try {
            // Only the "Swapp" row is marked when present; the toast about required fields is
            // shown either way.
            if (spinnersList.get("Swapp") != null) {
                ((ViewGroup) spinnersList.get("Swapp").getSpinnerObject().getParent()).setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        showToastOnThread("Polja sa * su obavezna.");
    }

    private static void setTextIfNotNull(EditText editText, String code) {
        if (editText == null) {
            return;
        }
        editText.setText(code);
    }

    private void onChangePhoneClicked(EditText codeEditText, TextView tvNoCode, Button btnResend, View view) {
        // Changing the number is allowed only when this is not the first attempt and at most 60000
        // remains on the timer; otherwise the user is told to wait at least a minute.
        if (attemptCount != 1 && preostaloVreme <= 60000) {
            user_telefon.setEnabled(true);
            if (getActivity() != null) {
                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
            }
            sms_linear.setVisibility(View.GONE);
            // countDownTimer and kodDialog must already exist here, i.e. a code must have been
            // sent and the dialog shown, or this throws.
            countDownTimer.cancel();
            currentText = "";
            kod = null;
            codeEditText.setText("");
            attemptCount = 0;
            // Resetting the send counter means the next send starts again on the 2 minute wait
            // instead of the 5 minute one.
            brojSlanjaKoda = 0L;
            codeEntryShown = false;
            tvNoCode.setVisibility(View.GONE);
            btnResend.setClickable(true);
            if (getActivity() != null) {
                btnResend.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
            }
            kodDialog.dismiss();
        } else {
            ToastManager.showToast("Morate sačekati najmanje jedan minut da biste promenili broj telefona");
        }
    }

    private void onResendClicked(final String userPhone, Button btnResend, TextView tvNoCode, TextView tvTimer, TextView tvChangePhone, View view) {
        posaljiKod(userPhone, btnResend, tvNoCode, new TimerFunctions() {
            @Override
            public void onTick(int seconds) {
                // preostaloVreme is read by onChangePhoneClicked to decide whether a number change
                // is allowed.
                preostaloVreme = seconds;
            }

            @Override
            public void onTick(String message) {
                tvTimer.setText(message);
            }

            @Override
            public void onFinish() {
                try {
                    tvChangePhone.setVisibility(View.VISIBLE);
                    // The timer text is set to zero by hand on finish, since the last tick may not
                    // show it.
                    tvTimer.setText("SAČEKAJTE 00:00");
                    btnResend.setClickable(true);
                    if (getActivity() != null) {
                        btnResend.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void showCodeDialog(String userPhone) {
        try {
            kodDialog = new Dialog(getActivity());
            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
            kodDialog.requestWindowFeature(1);
            final WindowManager.LayoutParams params = kodDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            kodDialog.getWindow().setAttributes(params);

            kodDialog.setContentView(R.layout.popup_verifikacija_koda_dodaj_oglas);
            // The dialog cannot be dismissed by back or an outside touch, so leaving it goes only
            // through the change-number link or a completed code.
            kodDialog.setCancelable(false);
            kodDialog.setCanceledOnTouchOutside(false);

            final Button btnResend = kodDialog.findViewById(R.id.posaljiPonovo);
            final TextView tvNoCode = kodDialog.findViewById(R.id.nemaKodaTV);
            final TextView tvTimer = kodDialog.findViewById(R.id.timeRemaining);
            final EditText codeEditText = kodDialog.findViewById(R.id.user_kod);
            final TextView tvCodeSentTo = kodDialog.findViewById(R.id.kodPoslat);
            final TextView tvChangePhone = kodDialog.findViewById(R.id.promeniBroj);

            tvChangePhone.setText(Html.fromHtml("Ako ste unjeli pogrešan broj <b><u>kliknite ovdje</u></b>"));
            tvChangePhone.setVisibility(View.GONE);
            String codePhone;

            // On Android N and newer a span marks the number bold; older versions build the same
            // text as HTML.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                codePhone = "SMS kod je poslat na broj \n" + PhoneNumberUtils.formatNumber(userPhone, "ME");
                SpannableStringBuilder str = new SpannableStringBuilder(codePhone);
                // the number after the 27-character prefix is shown in bold
                str.setSpan(new StyleSpan(Typeface.BOLD), 27, codePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCodeSentTo.setText(str);
            } else {
                tvCodeSentTo.setText(Html.fromHtml("SMS kod je poslat na broj <br><b>" + PhoneNumberUtils.formatNumber(userPhone, "ME") + "</b>"));
            }

            codeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s == null) {
                        return;
                    }

                    // The request fires only when the field holds exactly 6 characters, so a
                    // partial code or a pasted longer string never submits; each edit that lands
                    // on length 6 starts a new SendRequest.
                    if (s.toString().length() != 6) {
                        return;
                    } else {
                        // The Editable itself is kept, not its text, so later edits to the field
                        // are seen through this reference until it is cleared.
                        kod = s;
                        sendRequest = new SendRequest();
                        sendRequest.execute();
                    }
                }
            });

            // An SMS code picked up by the receiver is written into the field, which then triggers
            // the 6 character check above.
            messageReceiver.bindListener(codeCallback -> setTextIfNotNull(codeEditText, codeCallback));
            tvChangePhone.setOnClickListener(clickedView -> onChangePhoneClicked(codeEditText, tvNoCode, btnResend, clickedView));
            btnResend.setOnClickListener(clickedView -> onResendClicked(userPhone, btnResend, tvNoCode, tvTimer, tvChangePhone, clickedView));

            // The first code is sent as soon as the dialog is built, before it is shown, so the
            // timer is already running when the user sees it.
            posaljiKod(userPhone, btnResend, tvNoCode, new TimerFunctions() {
                @Override
                public void onTick(int seconds) {
                    preostaloVreme = seconds;
                }

                @Override
                public void onTick(String message) {
                    tvTimer.setText(message);
                }

                @Override
                public void onFinish() {
                    try {
                        tvChangePhone.setVisibility(View.VISIBLE);
                        tvTimer.setText("SAČEKAJTE 00:00");

                        btnResend.setClickable(true);
                        if (getActivity() != null) {
                            btnResend.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            kodDialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * The user's choice is stored as the text "true" or "false" under syncOglasi before the ad is
     * sent.
     */
    private void onSyncAnswer(boolean result) {
        mapRequest.put("syncOglasi", toRequestBody(String.valueOf(result)));
        posaljiPodatke();
    }

    private void askSyncOglasi() {
        PopupManager.askSyncOglasi(getActivity(), result -> onSyncAnswer(result));
    }

    private void hideProgressBar() {
        try {
            if (progressBarManager != null) {
                progressBarManager.dismissProgressDialog();
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void openAddImagesList(View view) {
        if (getActivity() == null) {
            return;
        }
        FragmentSetter.getInstance(getActivity()).addListaSlikaFragment(this, seoLocal, adForEditLocal, slike);
    }

    private void onLocationSelected(PopupTextView popupTextView, ObjectItem selectedItem, int selectedIndex) {
        try {
            // Index 0 is the "Izaberi" placeholder, so choosing it clears the location.
            if (selectedIndex == 0) {
                location = null;
            } else {
                location = (Lokacija) selectedItem.item;
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void onCitySelected(PopupTextView popupTextView, ObjectItem selectedItem, int selectedIndex) {
        try {
            // Clearing the city also empties the location list, so no location from the old city
            // can stay selectable.
            if (selectedIndex == 0) {
                city = null;
                user_lokacija.setItems(null);
            } else {
                city = (City) selectedItem.item;
                RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(city.getId(), new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object viewObject) {
                        final LokacijaResponse lokacijaResponse = (LokacijaResponse) viewObject;
                        locations = lokacijaResponse.getLocations();
                        LinkedList<ObjectItem> list = new LinkedList<>();
                        // The placeholder goes first so list positions line up with the index 0
                        // check in onLocationSelected.
                        list.add(new ObjectItem("Izaberi"));
                        for (Lokacija l : locations) {
                            list.add(new ObjectItem(l));
                        }
                        user_lokacija.setItems(list);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Puts the phone field back into edit mode and resets all code state, like
     * onChangePhoneClicked but with no wait check.
     */
    private void onResendCodeClicked(View view) {
        try {
            user_telefon.setEnabled(true);
            if (getActivity() != null) {
                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
            }
            sms_linear.setVisibility(View.GONE);
            countDownTimer.cancel();
            currentText = "";
            user_kod.setText("");
            attemptCount = 0;
            brojSlanjaKoda = 0L;
            codeEntryShown = false;
            nemaKodaTV.setVisibility(View.GONE);
            posaljiPonovo.setClickable(true);
            if (getActivity() != null) {
                posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void onSendCodeClicked(View view) {
        posaljiKod(currentText);
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    interface TimerFunctions {
        void onTick(int seconds);
        void onTick(String str);
        void onFinish();
    }
}
