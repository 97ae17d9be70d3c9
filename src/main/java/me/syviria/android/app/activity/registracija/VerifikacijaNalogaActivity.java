/*
 * Collects a country and a phone number, confirms the number in a dialog, and hands it to the
 * presenter to request an SMS code. The server reply is routed to the next registration screen.
 * setLayout wires the form: underlined links resolved through Firebase Dynamic Links, the country
 * popup filled from the country-list API, and a watcher on the number field. The chosen country is
 * kept in drzavaId and drzavaKod and mirrored into LocalCache. The typed number survives stop and
 * start through the LocalCache key "brojTel". proveriUneseniKod posts a code check and sends the
 * user onward by the returned status.
 */
package me.syviria.android.app.activity.registracija;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.CustomViewObjectItem;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.managers.ads.Tags;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.SmsCheckRequest;
import me.syviria.android.app.server.model.SmsCheckResponse;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class VerifikacijaNalogaActivity extends AppCompatActivity implements VerifikacijaNalogaActivityPresenter.View {

    /**
     * Log tag passed to LogUtil in the catch blocks below.
     */
    public static final String TAG = "VerifikacijaNalogaActivity";

    /**
     * Intent extra key for the phone number on both screens otvoriActivity can open: without the
     * leading "+" for the business login, with it otherwise.
     */
    public static final String BROJ_TELEFONA = "broj_telefona";
    public static final String SMS_KOD = "sms_kod";
    public static boolean isFragmentPoped = false;
    /**
     * Holds the activity that ran setLayout most recently; getInstance returns null until
     * setLayout has run.
     */
    private static VerifikacijaNalogaActivity instance;

    @BindView(R.id.wrong_version)
    GridLayout wrongVersion;

    @BindView(R.id.under_construction)
    GridLayout under_construction;

    @BindView(R.id.verifikacijaNaloga)
    LinearLayout verifikacijaNaloga;

    @BindView(R.id.pogresan_broj)
    Button pogresan_broj;

    @BindView(R.id.potvrdi_btn)
    Button potvrdi_btn;

    @BindView(R.id.loading)
    ProgressBar pb;

    @BindView(R.id.broj_tel_edit)
    EditText broj_tel_edit;

    @BindView(R.id.cod_zemlje_txt)
    TextView cod_zemlje_txt;

    @BindView(R.id.drzava_txt)
    PopupTextView drzava_txt;

    @BindView(R.id.uslovi)
    TextView uslovi;

    /**
     * Confirmation dialog, built anew on each otvoriDialogZaPotvrduBroja call;
     * onRequestPermissionsResult may also dismiss it, so it is null-checked there.
     */
    private AlertDialog alert;

    @BindView(R.id.tvNaslov)
    TextView tvNaslov;

    private VerifikacijaNalogaActivityPresenter verifikacijaNalogaActivityPresenter;

    /**
     * Country id and dial code from the last popup or list selection; they stay null until a
     * country is picked, and validacijaPolja checks the country text rather than these fields.
     */
    private String drzavaId;
    private String drzavaKod;
    /**
     * Full number with "+" and dial code, set when the confirmation dialog opens; otvoriActivity,
     * the wrong-code dialog and the SMS request all read it from here.
     */
    private String brojMobilnog = "";
    private String usloviLink;

    /**
     * Set from the "is_from_moj_kontakt" extra; when true, business users are not sent to the
     * business login and isThisPhone is forced to false.
     */
    private boolean isFromMojiKontakti;
    private boolean isThisPhone = false;


    @BindView(R.id.politika)
    TextView politika;

    private String politikaLink;
    int counter = 1;

    public static VerifikacijaNalogaActivity getInstance() {
        return instance;
    }

    private void otvoriDialogZaPotvrduBroja(){

        // Concatenates the displayed "+code" and the typed digits; for example "+12" and "345678"
        // give "+12345678".
        brojMobilnog = cod_zemlje_txt.getText().toString().concat(broj_tel_edit.getText().toString());

        View mView = this.getLayoutInflater().inflate(R.layout.dialog_potvrdi_broj, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(mView);
        alert = alertDialog.create();

        Button btnIzmijeni = mView.findViewById(R.id.btnIzmijeni);
        Button btnDa = mView.findViewById(R.id.btnDA);
        TextView tvBrojMobilnog = mView.findViewById(R.id.tvBrojMobilnog);

        // The formatted string is only shown in the dialog; brojMobilnog keeps the unformatted
        // value that is sent to the server.
        String formatirajBroj = PhoneNumberUtils.formatNumber(brojMobilnog,"ME");

        tvBrojMobilnog.setText(formatirajBroj);

        btnIzmijeni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog leaves the form as it is, so the user can edit the number and
                // confirm again.
                alert.dismiss();
            }
        });

        // Each dialog opening replaces this listener; it restores the confirm button's text,
        // clickability and blue background.
        pogresan_broj.setOnClickListener((v)->{
            potvrdi_btn.setText(getString(R.string.registracija_potvrdi_btn));
            potvrdi_btn.setClickable(true);
            potvrdi_btn.setBackground(getDrawable(R.drawable.blue_btn_selector));
        });

        btnDa.setOnClickListener((v)->{
            // The reply from the presenter's request reaches otvoriActivity, which picks the next
            // screen. The dialog is dismissed at once, without waiting for that reply.
            verifikacijaNalogaActivityPresenter.posaljiBrojZaSmsKod(brojMobilnog, null, (response) -> otvoriActivity(response));
            alert.dismiss();
        });

        alert.show();

    }

    private void otvoriDialogZaPrikazDrzava(List<Drzava> drzavas){
        try {
            // A null or empty list opens no dialog at all.
            if(drzavas==null || drzavas.isEmpty()){
                return;
            }

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_drzave);

            RecyclerView rvDrzave = dialog.findViewById(R.id.lista_drzava);
            SearchView pretraga = dialog.findViewById(R.id.pretraga_edit);

            rvDrzave.setHasFixedSize(true);
            rvDrzave.setLayoutManager(new LinearLayoutManager(this));

            // The selection callback copies the country into the visible fields, the two id fields
            // and LocalCache, then closes the dialog. It runs later on a tap, outside the try
            // block, so a non-numeric id that makes Integer.valueOf throw is not caught here.
            ListaDrzavaAdapter adapter = new ListaDrzavaAdapter(drzavas, VerifikacijaNalogaActivity.this, (drzava) -> {
                drzava_txt.setText(drzava.getName());
                cod_zemlje_txt.setText("+" + drzava.getDialCode());
                drzavaId = drzava.getId();
                drzavaKod = drzava.getDialCode();
                LocalCache.getInstance().setIdDrzaveSaVerifikacijeNaloga(Integer.valueOf(drzava.getId()));
                LocalCache.getInstance().setDrzavaSaVerifikacijeNaloga(drzava);
                dialog.dismiss();
            });

            pretraga.setQueryHint(getString(R.string.registracija_pretraga_title));
            pretraga.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke narrows the adapter's list; returning false leaves the
                    // SearchView's default handling in place.
                    if (adapter != null) {
                        adapter.filter(newText);
                    }
                    return false;
                }
            });

            rvDrzave.setAdapter(adapter);

            dialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "otvoriDialogZaPrikazDrzava", e);
        }
    }

    private void otvoriPogresanKodDialog(){
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_pogresan_kod);

            TextView porukaTEkst = dialog.findViewById(R.id.poruka_broj_txt);
            Button btn = dialog.findViewById(R.id.pokusajte_ponovo_btn);

            // The number is wrapped in bold tags and rendered with Html.fromHtml, giving for
            // example "subtitle <b>+12345678</b>".
            porukaTEkst.setText(Html.fromHtml(getString(R.string.registracija_pogresan_kod_subtitle) + " " + "<b>" + brojMobilnog + "</b> " + ""));

            btn.setOnClickListener((v)->{
                // Each press of the retry button adds one to the stored SMS attempt count; opening
                // the dialog alone does not change it.
                LocalCache.getInstance().setBrojPokusajaSlanjaSMS(LocalCache.getInstance().getBrojPokusajaSlanjaSMS()+1);
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "pogresanKodDialog", e);
        }
    }

    private void requestSMSPermission() {
        // Request code 1 matches the case handled in onRequestPermissionsResult, which looks only
        // at the first entry, READ_SMS.
        ActivityCompat.requestPermissions(VerifikacijaNalogaActivity.this,
                new String[]{"android.permission.READ_SMS",
                        "android.permission.RECEIVE_SMS",
                        "android.permission.READ_PHONE_STATE"}, 1);
    }

    public void blockApp() {
        try {
            // The UI changes are posted to the main thread so this can be called from a background
            // callback; the catch covers only the posting, not errors inside the runnable.
            runOnUiThread(() -> {
                Button viewById = wrongVersion.findViewById(R.id.azuriraj_aplikaciju);
                // The update button opens the store listing URL with ACTION_VIEW.
                viewById.setOnClickListener(view -> {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=me.syviria"));
                    startActivity(i);
                });
                // Hiding the form and showing the wrong-version panel leaves no way to continue
                // registration from this screen.
                verifikacijaNaloga.setVisibility(View.GONE);
                this.wrongVersion.setVisibility(View.VISIBLE);

            });
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
        }
    }

    @Override
    public void hideProgressBar() {
        this.pb.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifikacija_naloga);
        ButterKnife.bind(this);
        Intent intent= getIntent();
        // Defaults to false when the extra is absent.
        isThisPhone = intent.getBooleanExtra("isThisPhone", false);

        if(intent.hasExtra("is_from_moj_kontakt")) {
            // The alternate title is shown whenever the extra exists, even if its value is false.
            tvNaslov.setText(getResources().getString(R.string.registracija_unosenje_novog_broja_titl));
            isFromMojiKontakti = intent.getBooleanExtra("is_from_moj_kontakt", false);
            if (isFromMojiKontakti) {
                isThisPhone = false;
            }
        }

        // The presenter must exist before setujLayout, because the confirm button and dialog
        // callbacks call through this field.
        verifikacijaNalogaActivityPresenter = new VerifikacijaNalogaActivityPresenter(this);
        verifikacijaNalogaActivityPresenter.setujLayout();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case 1: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // dismiss the dialog only when permission is granted
                        if(alert!=null)
                        alert.dismiss();
                    } else {
                        // permission denied
                        ToastManager.showToast(getResources().getString(R.string.morat_odobriti_sms));
                    }

                    return;
                }
            }
        } catch (Exception ex) {
            LogUtil.printExceptions(ex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the digits saved in onStop, then clears the key so a later start without a save
        // begins empty; "kod_edit" is cleared as well.
        broj_tel_edit.setText(LocalCache.getInstance().get2("brojTel", String.class));
        LocalCache.getInstance().set2("brojTel", null);
        LocalCache.getInstance().set2("kod_edit", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever another screen covers this one, including after otvoriActivity starts the
        // next screen, so the full number written there under "brojTel" is replaced by the raw
        // edit text.
        LocalCache.getInstance().set2("brojTel", broj_tel_edit.getText().toString());
    }

    @SuppressLint("MissingPermission")
    @Override
    public void otvoriActivity(SmsResponse response) {
        // Business users go to the business login unless the screen was opened from contacts;
        // everyone else continues to code entry.
        if (response.isBusinessUser() && !isFromMojiKontakti) {
            Intent intent = new Intent(this, BusinessUserLoginActivity.class);
            // substring(1) drops the leading "+", so "+12345678" is sent as "12345678".
            intent.putExtra(VerifikacijaNalogaActivity.BROJ_TELEFONA, brojMobilnog.substring(1));
            intent.putExtra("business_name", response.getName());
            intent.putExtra("business_username", response.getUsername());
            startActivity(intent);
        } else {
            // The number, dial code and country id are stored in the registration data and also
            // passed as extras to the code-entry screen.
            LocalCache.getInstance().getLocalDataRegistration().setPhoneNumber(brojMobilnog);
            LocalCache.getInstance().getLocalDataRegistration().setCountryCode(drzavaKod);
            LocalCache.getInstance().getLocalDataRegistration().setCountryId(drzavaId);
            LocalCache.getInstance().set2("brojTel", brojMobilnog);
            LocalCache.getInstance().set2("kod_edit", null);
            Intent intent = new Intent(this, VerifikacijaUnesenogKodaActivity.class);
            intent.putExtra(VerifikacijaNalogaActivity.BROJ_TELEFONA, brojMobilnog);
            intent.putExtra("kod_drzave", drzavaKod);
            intent.putExtra("drzava", drzavaId);
            intent.putExtra("is_from_moj_kontakt", isFromMojiKontakti);

            // The device id is read only when READ_PHONE_STATE is granted; any exception from
            // getDeviceId is swallowed so the navigation below still happens.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager =
                            (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    StorageManager.getInstance().addTags(new Tags().setIMEI(telephonyManager.getDeviceId()));
                } catch (Exception ignored) {
                }
            }
            // Stored whether or not the device id was added.
            StorageManager.getInstance().setPhone(brojMobilnog);
            startActivity(intent);
        }
    }

    @Override
    public void potvrdiVerifikaciju() {
        // Reached through the View interface; it only opens the confirmation dialog.
        this.otvoriDialogZaPotvrduBroja();
    }

    /**
     * Sends the entered code for checking, then stores user data and navigates by the returned
     * status. brojTel must be non-null and start with one character to drop, normally "+", since
     * substring(1) is called on it.
     */
    public void proveriUneseniKod(String brojTel, String sms_kod, int drzava) {
        try{
            showProgressBar();
            String brojTelBezTelefonskogPoziva=brojTel.substring(1);

            SmsCheckRequest smsCheckRequest=new SmsCheckRequest();

            smsCheckRequest.setPhone(brojTelBezTelefonskogPoziva);
            smsCheckRequest.setCode(sms_kod);
            // The country is sent as the int id, not as the dial code.
            smsCheckRequest.setCountryId(drzava);

            RegistracijaApiCallController.getInstance().proveriValidnostSmsKoda(smsCheckRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    SmsCheckResponse smsCheckResponse=(SmsCheckResponse)responseObject;
                    Intent intent;
                    // Status -1 records that status and shows the wrong-code dialog; the screen
                    // stays open.
                    if(smsCheckResponse.getStatus()==-1){
                        LocalCache.getInstance().getLocalDataRegistration().setUserStatus(-1);
                        StorageManager.getInstance().setUserStatus(-1);
                        otvoriPogresanKodDialog();
                    } else if (smsCheckResponse.getStatus() == 0) {
                        LocalCache.getInstance().getLocalDataRegistration().setUserInfo(smsCheckResponse.getUserInfo());
                        LocalCache.getInstance().getLocalDataRegistration().setUserStatus(0);
                        StorageManager.getInstance().setUserInfo(smsCheckResponse.getUserInfo());
                        StorageManager.getInstance().setUserStatus(0);
                        intent = new Intent(VerifikacijaNalogaActivity.this, IzaberiteVrstuProfilaActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else if (smsCheckResponse.getStatus() == 1) {
                        LocalCache.getInstance().getLocalDataRegistration().setUserInfo(smsCheckResponse.getUserInfo());
                        StorageManager.getInstance().setUserInfo(smsCheckResponse.getUserInfo());
                        LocalCache.getInstance().getLocalDataRegistration().setUserStatus(1);
                        StorageManager.getInstance().setUserStatus(1);
                        intent = new Intent(VerifikacijaNalogaActivity.this, ZdravoKorisnikActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                    else if (smsCheckResponse.getStatus() == 2) {
                        LocalCache.getInstance().getLocalDataRegistration().setUserInfo(smsCheckResponse.getUserInfo());
                        StorageManager.getInstance().setUserInfo(smsCheckResponse.getUserInfo());
                        LocalCache.getInstance().getLocalDataRegistration().setUserStatus(2);
                        StorageManager.getInstance().setUserStatus(2);
                        intent = new Intent(VerifikacijaNalogaActivity.this, ZdravoKorisnikActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                    // Reached for every status, including values outside -1 to 2, which change
                    // nothing else.
                    hideProgressBar();
                }

                @Override
                public void onError() {
                    // A failed call is shown the same way as a wrong code.
                    otvoriPogresanKodDialog();
                    hideProgressBar();
                }
            });
        }catch(Exception ex){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "proveriUnesniKod", ex);
        }
    }

    @Override
    public void setLayout() {
        SpannableString uSloviCorisenja = new SpannableString(getString(R.string.registracija_uslovi));
        // The span runs from 0 to the text's length, so the entire label is underlined.
        uSloviCorisenja.setSpan(new UnderlineSpan(), 0, uSloviCorisenja.length(), 0);
        uslovi.setText(uSloviCorisenja);
        uslovi.setOnClickListener((view)->{
            // The link is filled in asynchronously below; a tap before it arrives, or when it
            // never arrives, does nothing.
            if(usloviLink!=null && !usloviLink.isEmpty()){
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(usloviLink));
                // resolveActivity returns null when no app can open the URL; the tap is then
                // ignored instead of starting an activity that cannot be resolved.
                if (webIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(webIntent);
                }
            }
        });

        pogresan_broj.setVisibility(View.GONE);

        SpannableString politikaPrivatnosti = new SpannableString(getString(R.string.registracija_politika));
        politikaPrivatnosti.setSpan(new UnderlineSpan(), 0, politikaPrivatnosti.length(), 0);
        politika.setText(politikaPrivatnosti);
        politika.setOnClickListener(v->{
            if(politikaLink!=null && !politikaLink.isEmpty()){
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(politikaLink));
                if (webIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(webIntent);
                }
            }
        });
        broj_tel_edit.setText("");

        // Each success listener stores the resolved deep link as a string; a null result or link
        // leaves the field null, which keeps the tap handlers above inactive.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(Uri.parse("https://links.example/politika-privatnosti"))
                .addOnSuccessListener((data) -> {
                    if(data!=null && data.getLink()!=null){
                        politikaLink = data.getLink().toString();
                    }

                });
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(Uri.parse("https://links.example/uslovi-koriscenja"))
                .addOnSuccessListener((data) -> {
                    if(data!=null && data.getLink()!=null){
                        usloviLink = data.getLink().toString();
                    }
                });


        try {
            // Tags the app version; a missing package name only prints the stack trace.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            StorageManager.getInstance().addTags(new Tags().setAppVersion(pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The wrong-number button is made unclickable and grey in addition to being hidden above.
        pogresan_broj.setClickable(false);
        pogresan_broj.setBackground(getDrawable(R.color.border_sivi));
        // Confirm hands validation to the presenter rather than checking the fields here.
        potvrdi_btn.setOnClickListener((v)->{
            verifikacijaNalogaActivityPresenter.validirajPolja();
        });

        RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {
                DrzavaResponse response = (DrzavaResponse) responseObject;
                // Countries are sorted and turned into popup items; an error leaves the popup with
                // no items and shows no message.
                LinkedList<ObjectItem> items = PopupManager.createCountryViews(PopupManager.sortCountries(response.getCountries()), VerifikacijaNalogaActivity.this);
                drzava_txt.setItems(items);
            }

            @Override
            public void onError() {

            }
        });
        // Single selection that closes the popup on a pick.
        drzava_txt.setMultiselect(false);
        drzava_txt.setCloseOnSelect(true);
        drzava_txt.setOnItemSelectedListener((view, item, position) -> {
            // The country is carried either in a CustomViewObjectItem's object field or in the
            // plain item field. Both branches apply the same updates as the list dialog's
            // callback, and Integer.valueOf throws on a non-numeric id.
            if (item instanceof CustomViewObjectItem) {
                Drzava drzava = (Drzava) ((CustomViewObjectItem) item).object;
                drzava_txt.setText(drzava.getName());
                this.cod_zemlje_txt.setText("+" + drzava.getDialCode());
                drzavaId = drzava.getId();
                drzavaKod = drzava.getDialCode();
                LocalCache.getInstance().setIdDrzaveSaVerifikacijeNaloga(Integer.valueOf(drzava.getId()));
                LocalCache.getInstance().setDrzavaSaVerifikacijeNaloga(drzava);
            } else {
                Drzava drzava = (Drzava) item.item;
                drzava_txt.setText(drzava.getName());
                this.cod_zemlje_txt.setText("+" + drzava.getDialCode());
                drzavaId = drzava.getId();
                drzavaKod = drzava.getDialCode();
                LocalCache.getInstance().setIdDrzaveSaVerifikacijeNaloga(Integer.valueOf(drzava.getId()));
                LocalCache.getInstance().setDrzavaSaVerifikacijeNaloga(drzava);
            }
        });

        broj_tel_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // the number is entered without the leading zero
                if(s.toString().startsWith("0")){
                    broj_tel_edit.setText(null);
                }
            }
        });
        // Assigned only here, at the end of setLayout.
        instance = this;

        RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void showProgressBar() {
        this.pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void ucitajListuDrzavaFailure() {
        // Shows a toast only; the country popup is unaffected.
        ToastManager.showToast(getResources().getString(R.string.registracija_nemoguce_ucitati_listu));
    }

    @Override
    public void ucitajListuDrzavaSuccess(List<Drzava> drzavas) {
        // An empty or null list opens nothing.
        otvoriDialogZaPrikazDrzava(drzavas);
    }

    public void underConstruction() {
        try {
            // Same posting pattern as blockApp, swapping the form for the under-construction
            // panel.
            runOnUiThread(() -> {
                verifikacijaNaloga.setVisibility(View.GONE);
                this.under_construction.setVisibility(View.VISIBLE);
            });
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
        }
    }

    @Override
    public void validacijaPolja() {
        String poruka=null;
        // The country counts as missing when its text is blank or equals the placeholder, compared
        // ignoring case.
        if(drzava_txt.getText().toString().trim().isEmpty() || drzava_txt.getText().toString().trim().equalsIgnoreCase(getString(R.string.izaberi_dropdown))){
            poruka=getString(R.string.registracija_drzava_empty);
        }else if(broj_tel_edit.getText().toString().trim().isEmpty()){
            poruka=getString(R.string.registracija_tel_empty);
        }else{
            // With both fields filled, the presenter's potvrdiVerifikaciju is called and no toast
            // follows, since poruka stays null.
            verifikacijaNalogaActivityPresenter.potvrdiVerifikaciju();
        }

        if(!(poruka==null)){
            ToastManager.showToast(poruka);
        }
    }
}
