package me.syviria.android.app.fragments.garaza;

import android.app.Dialog;
import android.app.Fragment;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    private static LinkedList<MediaSlike> slike;
    @BindView(R.id.imageView)
    ImageView imageView;
    View contentView;
    City city;
    Lokacija location;
    Button actionButton, cancelButton;
    private ProgressBarManager progressBarManager;
    private CountDownTimer countDownTimer;
    @BindView(R.id.posalji_oglas_btn)
    Button posalji_oglas_btn;
    @BindView(R.id.user_lokacija)
    PopupTextView user_lokacija;
    @BindView(R.id.nemaKodaTV)
    TextView nemaKodaTV;
    @BindView(R.id.user_kod)
    EditText user_kod;
    @BindView(R.id.kodPoslat)
    TextView kodPoslat;
    @BindView(R.id.sms_linear)
    LinearLayout sms_linear;
    @BindView(R.id.user_telefon)
    EditText user_telefon;
    @BindView(R.id.posaljiPonovo)
    Button posaljiPonovo;
    @BindView(R.id.promeniBroj)
    TextView promeniBroj;
    @BindView(R.id.timeRemaining)
    TextView timeRemaining;

    private MessageReceiver messageReceiver;
    private Dialog kodDialog;
    private Editable kod;
    private SendRequest sendRequest;

    List<Drzava> drzave;
    List<Lokacija> lokacije;

    String phone;
    long codeType;
    int codeState;
    int remainingTime;
    boolean codeConfirmed;

    private List<SwappAddAd> swapps;

    /**
     * Runs proveriSpakujPodatke() off the main thread; the result string is always "success", so
     * onPostExecute has no failure branch to take.
     */
    class SendRequest extends AsyncTask<Void, Integer, String> { //AsyncTask<Params, Progress, return type>

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            proveriSpakujPodatke();
            return "success";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            s.equalsIgnoreCase("success");
        }
    }

    interface TimerFunctions {

        void onTick(int timePassed);
        void onTick(String timePassed);
        void onFinish();
    }

    /** Resets the swap entry at the given index and builds its brand, model and specification dropdowns. */
    private void onSwappCategorySelected(int index, LinearLayout container, PopupTextView view, ObjectItem item, int position) {
        // The swap list grows by at most one entry per call, so an index more than one past the
        // end throws; callers must select swap categories in order.
        if (index >= swapps.size()) {
            swapps.add(new SwappAddAd());
        } else if (swapps.get(index) == null) {
            swapps.set(index, new SwappAddAd());
        }
        // The entry is cleared and its views removed before the category check, so picking a
        // non-category row still wipes any earlier brand, model and specification choices for this
        // index.
        swapps.get(index).clear();
        container.removeAllViews();
        if (!(item.item instanceof Child)) {
            return;
        }
        // The child is read from the view at the given position, not from item; the instanceof
        // check above only guards item, so the two must refer to the same row.
        final Child child = (Child) view.getItem(position).item;
        swapps.get(index).setCategory(child.getId());
        // Brand and model dropdowns appear only when the category's required options list those
        // exact strings; a null list means neither is shown.
        boolean hasBrand = child.getRequiredAdOptions() != null && child.getRequiredAdOptions().contains("Brand");
        boolean hasModel = child.getRequiredAdOptions() != null && child.getRequiredAdOptions().contains("Model");
        final boolean hasSpec1 = child.getSwappSpecification1() != null;
        final boolean hasSpec2 = child.getSwappSpecification2() != null;
        if (child.getRequiredAdOptions() != null) {
            child.getRequiredAdOptions().contains("Services");
        }
        if (hasBrand) {
            // Spinner keys carry the swap index, for example "Swapps-Brand-2", so each swap entry
            // keeps its own dropdowns in the shared spinnersList map; reusing an index replaces
            // the earlier entries.
            final TextViewModel brandModel = napraviDropdownSelect("Swapps-Brand-" + index, "Proizvođač", new LinkedList<>(), container,
                    (brandView, brandItem, brandPosition) -> onSwappBrandSelected(index, child, brandView, brandItem, brandPosition));
            DodajNoviOglasFragment.spinnersList.put("Swapps-Brand-" + index, brandModel);
            OglasFilterRequest request = new OglasFilterRequest();
            request.setCategory(child.getId());
            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    LinkedList<ObjectItem> objectItems = SelectView.toObjectItemArray(((BrandsResponse) object).getBrands());
                    // "Izaberi" is inserted at position 0 as the no-choice row, which is why
                    // selection handlers treat position 0 as cleared.
                    objectItems.add(0, new ObjectItem("Izaberi"));
                    brandModel.getSpinnerObject().setItems(objectItems);
                }

                @Override
                public void onError() {
                }
            });
        }
        // The model dropdown starts empty; onSwappBrandSelected is handed the brand choice and is
        // where any model list would be loaded.
        if (hasModel) {
            TextViewModel modelModel = napraviDropdownSelect("Swapps-Model-" + index, "Model", new LinkedList<>(), container,
                    (modelView, modelItem, modelPosition) -> onSwappModelSelected(index, modelView, modelItem, modelPosition));
            DodajNoviOglasFragment.spinnersList.put("Swapps-Model-" + index, modelModel);
        }
        if (hasSpec1 || hasSpec2) {
            KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                private void onSpecification1Selected(int swappIndex, int specificationId, PopupTextView specView, ObjectItem specItem, int specPosition) {
                    // Position 0 is the placeholder row, so choosing it clears both the
                    // specification id and its value rather than storing the placeholder text.
                    if (specPosition == 0) {
                        swapps.get(swappIndex).setSpecification1(null);
                        swapps.get(swappIndex).setSpecificationValue1(null);
                    } else {
                        swapps.get(swappIndex).setSpecification1(specificationId);
                        swapps.get(swappIndex).setSpecificationValue1(specItem.toString());
                    }
                }

                private void onSpecification2Selected(int swappIndex, int specificationId, PopupTextView specView, ObjectItem specItem, int specPosition) {
                    if (specPosition == 0) {
                        swapps.get(swappIndex).setSpecification2(null);
                        swapps.get(swappIndex).setSpecificationValue2(null);
                    } else {
                        swapps.get(swappIndex).setSpecification2(specificationId);
                        swapps.get(swappIndex).setSpecificationValue2(specItem.toString());
                    }
                }

                @Override
                public void getResponseObject(Object object) {
                    Specification firstSpecification = null;
                    Specification secondSpecification = null;
                    // The category stores specification ids as objects that are parsed through
                    // their string form as a double and truncated, so a value such as "12.0"
                    // matches a specification with id 12.
                    for (Specification specification : ((SpecificationResponse) object).getSpecifications()) {
                        if (hasSpec1 && specification.getId()
                                == Double.valueOf(child.getSwappSpecification1().toString()).intValue()) {
                            firstSpecification = specification;
                        }
                        if (hasSpec2 && specification.getId()
                                == Double.valueOf(child.getSwappSpecification2().toString()).intValue()) {
                            secondSpecification = specification;
                        }
                    }
                    // A dropdown is added only if the requested id was actually found in the
                    // response; an id with no match silently adds nothing.
                    if (hasSpec1 && firstSpecification != null) {
                        int id = firstSpecification.getId();
                        // These dropdowns are added from an asynchronous response, so they can
                        // appear in the container after the brand and model dropdowns, and after a
                        // later reselection has cleared it.
                        TextViewModel specModel = napraviDropdownSelect("Swapps-Spec1-" + index,
                                firstSpecification.getTitle(), SelectView.toObjectItemArray(firstSpecification.getOptions()), container,
                                (specView, specItem, specPosition) -> onSpecification1Selected(index, id, specView, specItem, specPosition));
                        DodajNoviOglasFragment.spinnersList.put("Swapps-Spec1-" + index, specModel);
                    }
                    if (hasSpec2 && secondSpecification != null) {
                        int id = secondSpecification.getId();
                        TextViewModel specModel = napraviDropdownSelect("Swapps-Spec2-" + index,
                                secondSpecification.getTitle(), SelectView.toObjectItemArray(secondSpecification.getOptions()), container,
                                (specView, specItem, specPosition) -> onSpecification2Selected(index, id, specView, specItem, specPosition));
                        DodajNoviOglasFragment.spinnersList.put("Swapps-Spec2-" + index, specModel);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /** Registers the SMS receiver once SMS retrieval has started. */
    private void onSmsRetrieverStarted(Void result) {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered on the application context, so it outlives this fragment's
        // activity unless it is unregistered elsewhere.
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        if (getActivity() != null) {
            getActivity().getApplicationContext().registerReceiver(messageReceiver, intentFilter);
        }
    }

    private static void onSmsRetrieverFailed(Exception e) {
        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
    }

    private static File imageToFile(Image image) {
        return new File(image.getPath());
    }

    /** Starts the countdown; a blocked number (type 3) waits longer. */
    private void startCodeCountdown() {
        try {
            // Code type 3 gets a five-minute countdown (300000 ms); every other type gets two
            // minutes (120000 ms).
            if (codeType != 3) {
                pokreniBrojac(120000);
            } else {
                pokreniBrojac(300000);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void startCodeCountdown(TimerFunctions timerFunctions) {
        try {
            if (codeType != 3) {
                pokreniBrojac(120000, timerFunctions);
            } else {
                pokreniBrojac(300000, timerFunctions);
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
            posalji_oglas_btn.setText("Šalju se podaci");
            progressBarManager.displayProgressDialogMessage("Šalju se podaci");
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void showProgressMessage(String msg) {
        try {
            progressBarManager.displayProgressDialogMessage(msg);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private static void fillReceivedCode(EditText codeInput, String code) {
        if (codeInput == null) {
            return;
        }
        codeInput.setText(code);
    }

    /** Lets the user enter another number, but only after at least one minute of the countdown has passed. */
    private void onDialogChangeNumberClicked(EditText codeInput, TextView noCodeText, Button resendButton, View v) {
        // remainingTime is in milliseconds, so 60000 means at most one minute is left; with the
        // two-minute countdown that is at least one minute passed, while with the five-minute
        // countdown four minutes must pass. A codeState of 1 always blocks the change.
        if (codeState != 1 && remainingTime <= 60000) {
            user_telefon.setEnabled(true);
            if (getActivity() != null)
                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
            sms_linear.setVisibility(View.GONE);
            // countDownTimer must already exist here, or this throws; it is expected to be set by
            // the countdown started when the code was sent.
            countDownTimer.cancel();
            // Resetting phone, code and state lets the next entry start a fresh verification from
            // state 0.
            phone = "";
            kod = null;
            codeInput.setText("");
            codeState = 0;
            codeType = 0;
            codeConfirmed = false;
            noCodeText.setVisibility(View.GONE);
            resendButton.setClickable(true);
            if (getActivity() != null)
                resendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
            kodDialog.dismiss();
            return;
        }
        ToastManager.showToast("Morate sačekati najmanje jedan minut da biste promenili broj telefona");
    }

    private void onDialogResendClicked(String phoneNumber, Button resendButton, TextView noCodeText, TextView timeText, TextView changeNumberText, View v) {
        posaljiKod(phoneNumber, resendButton, noCodeText, new TimerFunctions() {
            @Override
            public void onTick(int timePassed) {
                // Stores the remaining milliseconds that the change-number rule reads.
                remainingTime = timePassed;
            }

            @Override
            public void onTick(String timePassed) {
                timeText.setText(timePassed);
            }

            @Override
            public void onFinish() {
                try {
                    changeNumberText.setVisibility(View.VISIBLE);
                    timeText.setText("SAČEKAJTE 00:00");
                    resendButton.setClickable(true);
                    if (getActivity() != null)
                        resendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                } catch (Exception e) {
                }
            }
        });
    }

    /** Shows the SMS code verification dialog and sends the code to the given number. */
    private void showCodeDialog(String phoneNumber) {
        try {
            // The dialog is built fresh on each call and replaces any earlier one in kodDialog, so
            // only the latest dialog is dismissed by the change-number action.
            kodDialog = new Dialog(getActivity());
            kodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams attributes = kodDialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            kodDialog.getWindow().setAttributes(attributes);
            kodDialog.setContentView(R.layout.popup_verifikacija_koda_dodaj_oglas);
            // The dialog cannot be closed by back or an outside touch; it leaves only through the
            // change-number path or other code that dismisses it.
            kodDialog.setCancelable(false);
            kodDialog.setCanceledOnTouchOutside(false);
            Button resendButton = (Button) kodDialog.findViewById(R.id.posaljiPonovo);
            TextView noCodeText = (TextView) kodDialog.findViewById(R.id.nemaKodaTV);
            TextView timeText = (TextView) kodDialog.findViewById(R.id.timeRemaining);
            EditText codeInput = (EditText) kodDialog.findViewById(R.id.user_kod);
            TextView codeSentText = (TextView) kodDialog.findViewById(R.id.kodPoslat);
            TextView changeNumberText = (TextView) kodDialog.findViewById(R.id.promeniBroj);
            // Html.fromHtml is used here to underline and bold the link text.
            changeNumberText.setText(Html.fromHtml("Ako ste unjeli pogrešan broj <b><u>kliknite ovdje</u></b>"));
            changeNumberText.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 24) {
                // The number is formatted for the "ME" region before being shown.
                String message = "SMS kod je poslat na broj \n" + PhoneNumberUtils.formatNumber(phoneNumber, "ME");
                SpannableStringBuilder builder = new SpannableStringBuilder(message);
                // bold the number after the 27-character prefix
                builder.setSpan(new StyleSpan(Typeface.BOLD), 27, message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                codeSentText.setText(builder);
            } else {
                codeSentText.setText(Html.fromHtml("SMS kod je poslat na broj <br><b>" + PhoneNumberUtils.formatNumber(phoneNumber, "ME")
                        + "</b>"));
            }
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable == null) {
                        return;
                    }
                    // Submission fires only when exactly six characters are present, so each edit
                    // that reaches length 6 starts a new request, including when the SMS receiver
                    // fills the field.
                    if (editable.toString().length() != 6) {
                        return;
                    }
                    kod = editable;
                    sendRequest = new SendRequest();
                    sendRequest.execute();
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                }
            });
            // A code taken from an incoming SMS is written into the field, which triggers the
            // six-character check above.
            messageReceiver.bindListener(code -> fillReceivedCode(codeInput, code));
            changeNumberText.setOnClickListener(v -> onDialogChangeNumberClicked(codeInput, noCodeText, resendButton, v));
            resendButton.setOnClickListener(v -> onDialogResendClicked(phoneNumber, resendButton, noCodeText, timeText, changeNumberText, v));
            // The first code is sent as soon as the dialog is set up, with the same timer
            // callbacks that the resend button uses.
            posaljiKod(phoneNumber, resendButton, noCodeText, new TimerFunctions() {
                @Override
                public void onTick(int timePassed) {
                    remainingTime = timePassed;
                }

                @Override
                public void onTick(String timePassed) {
                    timeText.setText(timePassed);
                }

                @Override
                public void onFinish() {
                    try {
                        changeNumberText.setVisibility(View.VISIBLE);
                        timeText.setText("SAČEKAJTE 00:00");
                        resendButton.setClickable(true);
                        if (getActivity() != null)
                            resendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                    } catch (Exception e) {
                    }
                }
            });
            kodDialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void dismissProgress() {
        try {
            if (progressBarManager != null) {
                progressBarManager.dismissProgressDialog();
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private static void onScreenshotScanned(String path, Uri uri) {
    }

    private void onSendClicked(View v) {
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private void onLocationSelected(PopupTextView view, ObjectItem item, int position) {
        try {
            // Position 0 is the "Izaberi" placeholder, so it means no location chosen.
            if (position == 0) {
                location = null;
            } else {
                location = (Lokacija) item.item;
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void onCitySelected(PopupTextView view, ObjectItem item, int position) {
        try {
            if (position == 0) {
                // Clearing the city also empties the location list so that no location from the
                // previous city stays selectable.
                city = null;
                user_lokacija.setItems(null);
            } else {
                city = (City) item.item;
                // Locations are loaded asynchronously; a slow response for an older city can
                // overwrite the list after a newer city has been picked.
                RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(city.getId(), new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {

                        LokacijaResponse response = (LokacijaResponse) object;
                        lokacije = response.getLocations();
                        LinkedList<ObjectItem> objectItems = new LinkedList<>();
                        // The placeholder row keeps list positions one ahead of the lokacije
                        // indices.
                        objectItems.add(new ObjectItem("Izaberi"));
                        for (Lokacija lokacija : lokacije) {
                            objectItems.add(new ObjectItem(lokacija));
                        }
                        user_lokacija.setItems(objectItems);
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

    private void onResetPhoneClicked(View v) {
        user_telefon.setEnabled(true);
        if (getActivity() != null)
            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
        sms_linear.setVisibility(View.GONE);
        countDownTimer.cancel();
        phone = "";
        user_kod.setText("");
        codeState = 0;
        codeType = 0;
        codeConfirmed = false;

        nemaKodaTV.setVisibility(View.GONE);
        posaljiPonovo.setClickable(true);
        if (getActivity() != null)
            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
    }

    private void onResendClicked(View v) {
        posaljiKod(phone);
    }

    private void onImageClicked(View v) {
        otvoriGaleriju();
    }

    /** Hides all images and shows the placeholder logo. */
    private void onRemoveImagesClicked(View v) {
        for (Medium medium : slike) {
            // Images are hidden and unmarked as main rather than removed, so the list keeps its
            // entries and order.
            Boolean hidden = Boolean.FALSE;
            medium.setVisible(hidden);
            medium.setMain(hidden);
        }
        // The placeholder logo needs an activity to load its drawable; without one, only the image
        // flags change.
        if (getActivity() == null) {
            return;
        }
        imageView.setImageDrawable(getActivity().getDrawable(R.drawable.ic_nema_logo));
    }

    private void onBackClicked(View v) {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }
}
