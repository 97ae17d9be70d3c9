/*
 * Verifies a phone number with a six-character SMS code. It is used either during registration or
 * when a logged-in user adds a number from their contacts. The SMS Retriever is started, and a
 * bound MessageReceiver drops the received text into the code field. Six characters in the field
 * trigger a server check: the presenter handles the registration flow, and a direct registration
 * call handles the add-number flow. Each result then leads to the profile form, the main screen or
 * a wrong-code dialog. An attempt counter in LocalCache, seeded at 1, works with the presenter's
 * countdowns to gate resending: one minute, one minute, then five minutes, after which the button
 * stays off.
 */
package me.syviria.android.app.activity.registracija;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.interfaces.MessageListener;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.apiCallControllers.ZahtevZaSmsController;
import me.syviria.android.app.server.model.LocalDataRegistration;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.server.model.settings.Settings;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.MessageReceiver;

/**
 * Serves as the presenter's View and as the MessageListener. Results from the presenter, the SMS
 * receiver and this class's own server call all arrive at the same UI methods.
 */
public class VerifikacijaUnesenogKodaActivity extends AppCompatActivity implements VerifikacijaUnesenogKodaActivityPresenter.View,
        MessageListener {
    public static final String TAG = "VerifikacijaUnesenogKodaActivity";

    @BindView(R.id.sacekajte_txt)
    TextView sacekajte_txt;
    @BindView(R.id.posalji_ponovo_btn)
    Button posalji_ponovo_btn;
    @BindView(R.id.kod_greska)
    TextView kod_greska;
    @BindView(R.id.loading)
    ProgressBar progressBar;
    @BindView(R.id.poslat_na_broj_txt)
    TextView poslat_na_broj_txt;
    @BindView(R.id.pogresan_broj_txt)
    TextView pogresan_broj_txt;
    @BindView(R.id.kod_edit)
    EditText kod_edit;
    /**
     * Last value delivered by the receiver; it is also copied into the code field and LocalCache.
     */
    private String smsKod;

    private VerifikacijaUnesenogKodaActivityPresenter verifKodaActivityPresenter;

    private String brojTelefona;
    /**
     * Country id sent with the registration code check. It stays 0 when the "drzava" extra is
     * absent, because the parse is then skipped.
     */
    private int drzavaId;
    private String drzavaKod;
    private MessageReceiver messageReceiver;

    /**
     * True only when the caller asked for the add-number flow and a user is already logged in. It
     * selects which server check runs and where each result leads.
     */
    private boolean isFromMojiKontakti;

    /**
     * Countdown lengths in milliseconds: 60000 is one minute for the first waits, and 300000 is
     * five minutes for the final one.
     */
    private final long MINUT_ODBROJAVANJA = 60000L;
    private final long PET_MINUTA_ODBROJAVANJA = 300000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifikacija_unesenog_koda);
        ButterKnife.bind(this);

        verifKodaActivityPresenter = new VerifikacijaUnesenogKodaActivityPresenter(this);

        Intent verifikacijaIntent = getIntent();
        if (verifikacijaIntent != null) {
            brojTelefona = verifikacijaIntent.getStringExtra("broj_telefona");
            // Only the displayed copy is formatted with the "ME" region rules; the raw string in
            // brojTelefona is what the requests send.
            poslat_na_broj_txt.setText(PhoneNumberUtils.formatNumber(brojTelefona, "ME"));

            if (verifikacijaIntent.getStringExtra("drzava") != null) {
                drzavaId = Integer.valueOf(verifikacijaIntent.getStringExtra("drzava"));
            }
            drzavaKod = verifikacijaIntent.getStringExtra("kod_drzave");
            if (verifikacijaIntent.hasExtra("is_from_moj_kontakt")) {
                // Both conditions must hold, so a logged-out user arriving with the flag still
                // takes the registration path.
                isFromMojiKontakti = (verifikacijaIntent.getBooleanExtra("is_from_moj_kontakt", false))
                        && StorageManager.getInstance().isUserLoggedIn();
            }
        }
        // Calls through the presenter straight back to setLayout, which wires the listeners and
        // restores any saved code.
        verifKodaActivityPresenter.setLayoutData();

        // The receiver is created and bound here but registered only after startSmsRetriever
        // succeeds. That is why onDestroy tolerates a receiver that was never registered.
        messageReceiver = new MessageReceiver();
        messageReceiver.bindListener(this);


        /****** INICIJALIZACIJA ZA PRIJEM SMS PORUKE ******/
        try {
            SmsRetrieverClient client = SmsRetriever.getClient(this);

            // The matching SMS message arrives via a broadcast with action SmsRetriever#SMS_RETRIEVED_ACTION.
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(aVoid -> {
                System.out.println("addOnSuccessListener");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

                // Registered on the application context, so onDestroy unregisters it from that
                // same context.
                getApplicationContext().registerReceiver(messageReceiver, intentFilter);
            });
            task.addOnFailureListener(e -> {
                System.out.println("addOnFailureListener");
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                // Failed to start retriever, inspect Exception for more details
            });
        }catch (Exception e) {
            System.out.println("EXCEPTION: addOnFailureListener");
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            // Failed to start retriever, inspect Exception for more details
            CrashlyticsReport.log(Log.ERROR, "Sms Retriever Verifikacija", "Error Happened");
            CrashlyticsReport.logException(e);
        }

        // Starts the first one-minute wait and seeds the attempt counter at 1. Each successful
        // resend or wrong-code retry adds one, and the display methods read the counter to enable
        // or disable resending.
        verifKodaActivityPresenter.pokreniBrojac(MINUT_ODBROJAVANJA);
        LocalCache.getInstance().setBrojPokusajaSlanjaSMS(1);
        // The support text from settings is set now but stays hidden until the five-minute wait
        // starts.
        kod_greska.setVisibility(View.INVISIBLE);

        Settings settings = StorageManager.getInstance().getSettings();
        if (settings != null) {
            kod_greska.setText(settings.getSupport());
        }

        // Requests the profile types from the server; this screen reacts to neither the reply nor
        // an error.
        RegistracijaApiCallController.getInstance().ucitajVrstePorfilaKorisnika(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the typed code so that setLayout can restore it when the activity is created
        // again.
        LocalCache.getInstance().set2("kod_edit", kod_edit.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only once the retriever has started; otherwise this throws.
        try {
            getApplicationContext().unregisterReceiver(messageReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void poluregistrovanKorinik() {
        // Add-number flow: appends the verified number to the stored user's phone list, creating
        // the list if it is null. It then saves the user and opens the main screen with the
        // number.
        if (isFromMojiKontakti) {
            List<Phone> phones = StorageManager.getInstance().getUserData()
                    .getPhones();
            if (phones == null) {
                phones = new ArrayList<>();
            }
            Phone phone = new Phone();
            phone.setPhone(brojTelefona);
            phones.add(phone);

            User user = StorageManager.getInstance().getUserData();
            if (user != null) {
                user.setPhones(phones);
            }

            StorageManager.getInstance().saveUserData(user);
            otvoriMainEkran();
        } else {
            // Registration flow: marks the pending registration as a free user and opens the
            // profile form with the same profile name. This screen is not finished, so it remains
            // in the back stack.
            LocalDataRegistration localData = LocalCache.getInstance().getLocalDataRegistration();
            localData.setSelectedUserTypeProfile(Constants.FREE_KORISNIK);
            Intent popuniProfilIntent = new Intent(this, PopuniProfilActivity.class);
            popuniProfilIntent.putExtra("profil_korisnika", Constants.FREE_KORISNIK.getName());
            startActivity(popuniProfilIntent);
        }
    }

    @Override
    public void phoneAlreadyInUsage() {
        if (isFromMojiKontakti) {
            // Cleared so that otvoriMainEkran does not attach the number for the main screen.
            brojTelefona = "";
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            otvoriMainEkran();
                        }
                    });
            dlgAlert.setMessage("Poštovani ovaj broj telefona je već iskorišten od strane drugog korisnika. Ako ste to vi, molimo da probajte da se ulogujete.");
            dlgAlert.create().show();
        } else {
            showProgressBar();
            // The user info saved during the code check becomes the stored user, and its token
            // becomes the access token, before all user data is loaded.
            StorageManager.getInstance().saveUserData(StorageManager.getInstance().getUserInfo().toUser());
            StorageManager.getInstance().saveAccessToken(StorageManager.getInstance().getUserInfo().getToken());


            SplashActivity.getAllUserData(() -> {
                hideProgressBar();
                // Together these three flags start MainActivity in a fresh task with every earlier
                // screen removed. The registration cache is then cleared and this screen finishes.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                LocalCache.getInstance().clearAll();
                finish();

            });
        }
    }

    @Override
    public void proveraKodaPogresanKod() {
        otvoriPogresanKodDialog();
    }

    @Override
    public void prikaziTrenutnoVremeBrojaca(String oduzetoVreme) {
        // While counting with two or more attempts, both views are disabled. Otherwise the text is
        // re-enabled only if one of them was enabled, and in every case the button stays dimmed
        // until the countdown ends.
        if (LocalCache.getInstance().getBrojPokusajaSlanjaSMS() >= 2) {
            sacekajte_txt.setEnabled(false);
            posalji_ponovo_btn.setEnabled(false);
            posalji_ponovo_btn.setAlpha(0.4f);
        } else if (sacekajte_txt.isEnabled() || posalji_ponovo_btn.isEnabled()) {
            sacekajte_txt.setEnabled(true);
            posalji_ponovo_btn.setEnabled(false);
            posalji_ponovo_btn.setAlpha(0.4f);
        }
        // Example: with 65 seconds left, the presenter passes "01:05", which is appended after the
        // wait label.
        sacekajte_txt.setText(getString(R.string.registracija_sacekajte) + " " + oduzetoVreme);
    }

    @Override
    public void brojacZavrsioOdbrojavanje() {
        // Example: after the first two waits the counter is 1 or 2, so the button returns at full
        // opacity. After the five-minute wait the counter is 3, so both views stay disabled and no
        // further resend is possible here.
        if (LocalCache.getInstance().getBrojPokusajaSlanjaSMS() > 2) {
            sacekajte_txt.setEnabled(false);
            posalji_ponovo_btn.setEnabled(false);
            posalji_ponovo_btn.setAlpha(0.5f);
            sacekajte_txt.setText(getString(R.string.registracija_sacekajte) + " " + "00:00");
        } else {
            sacekajte_txt.setEnabled(false);
            posalji_ponovo_btn.setEnabled(true);
            posalji_ponovo_btn.setAlpha(1.0f);
            sacekajte_txt.setText(getString(R.string.registracija_sacekajte) + " " + "00:00");
        }
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setLayout() {
        // The wrong-number link returns to the number entry screen and finishes this one.
        pogresan_broj_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unosTelefonaIntent = new Intent(VerifikacijaUnesenogKodaActivity.this, VerifikacijaNalogaActivity.class);
                startActivity(unosTelefonaIntent);
                finish();
            }
        });

        posalji_ponovo_btn.setOnClickListener(view -> pokusajPonovo());
        // Restores the code saved in onStop, then clears that cache entry. This runs before the
        // watcher is attached, so a restored six-character code does not trigger a check by
        // itself.
        kod_edit.setText(LocalCache.getInstance().get2("kod_edit", String.class));
        LocalCache.getInstance().set2("kod_edit", null);

        kod_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on any change that leaves exactly six characters, including text placed by
                // messageReceived. Shorter or longer input sends nothing.
                if (s.length() == 6) {
                    //proveri unos koda
                    if (isFromMojiKontakti) {
                        proveriKodZaDodavanjeBroja(brojTelefona, kod_edit.getText().toString());
                    } else
                        verifKodaActivityPresenter.proveriUneseniKod(brojTelefona, kod_edit.getText().toString(), drzavaId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void messageReceived(String message) {
        // Placing the received text in the field runs the watcher, so a six-character value is
        // checked without the user typing.
        smsKod = message;
        kod_edit.setText(smsKod);
        LocalCache.getInstance().setSmsCode(smsKod);

    }

    public void pokusajPonovo() {
        // Codes 0 and 2 count as sent. The wait then restarts: one minute at count 1, or five
        // minutes with the support text shown at count 2. After that the count grows by one. Code
        // -1 shows the too-soon toast and any other code a generic toast; a null response only
        // hides the progress bar.
        ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(brojTelefona, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {
                if (responseObject != null) {
                    SmsResponse smsResponse = (SmsResponse) responseObject;
                    if (smsResponse.getResponseCode() == 0 || smsResponse.getResponseCode() == 2) {
                        if (LocalCache.getInstance().getBrojPokusajaSlanjaSMS() == 1) {
                            verifKodaActivityPresenter.pokreniBrojac(MINUT_ODBROJAVANJA);
                        } else if (LocalCache.getInstance().getBrojPokusajaSlanjaSMS() == 2) {
                            verifKodaActivityPresenter.pokreniBrojac(PET_MINUTA_ODBROJAVANJA);
                            kod_greska.setVisibility(View.VISIBLE);
                        }
                        LocalCache.getInstance().setBrojPokusajaSlanjaSMS(LocalCache.getInstance().getBrojPokusajaSlanjaSMS() + 1);
                    } else if (smsResponse.getResponseCode() == -1) {
                        ToastManager.showToast("Kod nije poslat jer nije prošlo dovoljno vremena od prošlog pokušaja. Probajte opet za minut..");
                    } else {
                        ToastManager.showToast("Kod nije poslat.");
                    }
                }
                hideProgressBar();
            }

            @Override
            public void onError() {
                hideProgressBar();
            }
        });
    }

    private void otvoriMainEkran() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Only a non-empty number is attached, so after phoneAlreadyInUsage the main screen
        // receives none.
        if (!brojTelefona.isEmpty()) {
            mainIntent.putExtra("broj_telefona", brojTelefona);
        }
        startActivity(mainIntent);
        finish();
    }

    private void otvoriPogresanKodDialog() {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_pogresan_kod);
            TextView porukaDialogTxt = dialog.findViewById(R.id.poruka_broj_txt);
            Button pokusajteOpetBtn = dialog.findViewById(R.id.pokusajte_ponovo_btn);
            // Wrapped in HTML so the phone number appears in bold after the subtitle.
            String message = getString(R.string.registracija_pogresan_kod_subtitle) + " " + "<b>" + brojTelefona + "</b> ";
            porukaDialogTxt.setText(Html.fromHtml(message));
            pokusajteOpetBtn.setOnClickListener(view -> {
                // Advances the same counter and countdowns as a resend but sends no request. Count
                // 1 restarts one minute; count 2 starts five minutes and shows the support text;
                // then the count grows by one.
                if (LocalCache.getInstance().getBrojPokusajaSlanjaSMS() == 1) {
                    verifKodaActivityPresenter.pokreniBrojac(MINUT_ODBROJAVANJA);
                } else if (LocalCache.getInstance().getBrojPokusajaSlanjaSMS() == 2) {
                    verifKodaActivityPresenter.pokreniBrojac(PET_MINUTA_ODBROJAVANJA);
                    kod_greska.setVisibility(View.VISIBLE);
                }
                LocalCache.getInstance().setBrojPokusajaSlanjaSMS(LocalCache.getInstance().getBrojPokusajaSlanjaSMS() + 1);
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "pogresanKodDialog", e);
        }

    }

    /**
     * Sends the logged-in user's id and token, with the number (minus its first character) and the
     * code as a phone to add. Status 0 leads to poluregistrovanKorinik, 1 or 2 to
     * phoneAlreadyInUsage, and any other status to the wrong-code dialog. A null reply or an error
     * only hides the progress bar.
     */
    public void proveriKodZaDodavanjeBroja(String brojTelefona, String kod) {
        RegistrujSeRequest request = new RegistrujSeRequest();
        request.setUserId(String.valueOf(StorageManager.getInstance().getUserData().getUserId()));
        request.setUser(StorageManager.getInstance().getUserData().getUserId());
        request.setToken(StorageManager.getInstance().getToken());
        List<Phone> phones = new ArrayList<>();
        Phone phone = new Phone();
        phone.setPhone(brojTelefona.substring(1));
        phone.setCode(kod);
        phones.add(phone);
        request.setPhonesAdd(phones);
        RegistracijaApiCallController.getInstance().registrujSeCall(request, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {
                if (responseObject != null) {
                    RegistrujSeResponse response = (RegistrujSeResponse) responseObject;
                    int status = response.getStatus();
                    if (status == 0) {
                        poluregistrovanKorinik();
                    } else if (status == 2 || status == 1) {
                        phoneAlreadyInUsage();
                    } else {
                        proveraKodaPogresanKod();
                    }
                }
                hideProgressBar();
            }

            @Override
            public void onError() {
                hideProgressBar();
            }
        });
    }
}
