/*
 * Shows a greeting and the phone number of an already registered user, reads a password and passes
 * the login to the static ulogujSe. ulogujSe checks the input, sends a PrijaviSeRequest through
 * the login API controller and, on success, saves the user and token. It then runs
 * SplashActivity.getAllUserData and restarts into MainActivity. The phone number comes from the
 * registration cache, with StorageManager as a fallback, and is kept in a field without its
 * leading plus. ulogujSe looks up loading, tvGreska and btnUlogujSe by id in whichever activity it
 * is given, so that activity's layout must contain all three.
 */
package me.syviria.android.app.activity.registracija;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.ZdravoKorisnikUlogujSeApiController;
import me.syviria.android.app.server.model.PrijaviSeRequest;
import me.syviria.android.app.server.model.PrijaviSeResponse;
import me.syviria.android.app.server.model.UserInfo;
import me.syviria.android.app.util.LogUtil;

/**
 * Greets a user whom the code check found already registered and logs them in with the password
 * of the registered number (POST /auth/login). The user and token are stored and the main screen
 * opens in a new task. ulogujSe is shared with BusinessUserLoginActivity.
 */
public class ZdravoKorisnikActivity extends AppCompatActivity {

    public static final String TAG = "ZdravoKorisnikActivity";

    private String brojTelefona;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zdravo_korisnik);

        TextView tvPozdrav = findViewById(R.id.tvPozdrav);
        TextView tvBrojTelefona = findViewById(R.id.tvBrojTelefona);
        EditText etLozinka = findViewById(R.id.etLozinka);
        Button btnUlogujSe = findViewById(R.id.btnUlogujSe);

        UserInfo userInfo = LocalCache.getInstance().getLocalDataRegistration().getUserInfo();
        // The greeting text is replaced only when a non-empty name is cached; otherwise the
        // layout's own text stays.
        if (userInfo != null && userInfo.getName() != null && !userInfo.getName().isEmpty()) {
            tvPozdrav.setText("Zdravo, " + userInfo.getName() + "!");
        }

        // The number typed on the phone-entry screen, with its "+"; the login sends it without.
        brojTelefona = LocalCache.getInstance().getLocalDataRegistration().getPhoneNumber();
        // Falls back to the stored phone when the registration cache has none; if both are null
        // the field stays null, and a tap ends in the fill-all-fields toast.
        if (brojTelefona == null) {
            brojTelefona = StorageManager.getInstance().getPhone();
        }
        if (brojTelefona != null) {
            // The number is shown with its plus and formatted with ME as the default country; the
            // plus is removed only after that, so "+38267123456" is shown formatted but sent as
            // "38267123456".
            tvBrojTelefona.setText(PhoneNumberUtils.formatNumber(brojTelefona, "ME"));
            if (brojTelefona.startsWith("+")) {
                brojTelefona = brojTelefona.substring(1);
            }
        }

        // The lambda reads the field and the password text when the button is tapped, not when the
        // listener is set.
        btnUlogujSe.setOnClickListener(v -> ulogujSe(this, brojTelefona, etLozinka.getText().toString()));
    }

    /**
     * Password login for a screen with the views loading, tvGreska and btnUlogujSe. The phone is
     * the dial code and number without "+". The checks and error texts are those of the login
     * form in PopupManager; a success is stored as the code screen stores a known user.
     */
    static void ulogujSe(AppCompatActivity activity, String brojTelefona, String lozinka) {
        View loading = activity.findViewById(R.id.loading);
        TextView tvGreska = activity.findViewById(R.id.tvGreska);
        Button btnUlogujSe = activity.findViewById(R.id.btnUlogujSe);
        // The last server error is hidden on every attempt, including one that the checks below
        // stop.
        tvGreska.setVisibility(View.GONE);
        // A null phone, an empty phone and an empty password all give the same toast; lozinka
        // itself must not be null.
        if (brojTelefona == null || brojTelefona.isEmpty() || lozinka.isEmpty()) {
            ToastManager.showToast("Molimo vas da popunite sva polja.");
            return;
        }
        // Length counts UTF-16 chars: "12345" is rejected, "123456" passes.
        if (lozinka.length() < 6) {
            ToastManager.showToast("Lozinka mora biti najmanje 6 karaktera.");
            return;
        }

        PrijaviSeRequest prijaviSeRequest = new PrijaviSeRequest();
        prijaviSeRequest.setPhone(brojTelefona);
        prijaviSeRequest.setPassword(lozinka);

        // Loading stays visible and the button takes no clicks until one of the two callbacks
        // runs, so one tap sends one request.
        loading.setVisibility(View.VISIBLE);
        btnUlogujSe.setClickable(false);
        ZdravoKorisnikUlogujSeApiController.getInstance().ulogujeSeCall(prijaviSeRequest, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                try {
                    loading.setVisibility(View.GONE);
                    btnUlogujSe.setClickable(true);
                    // A response of another type or a null response throws here and is only logged
                    // in the catch below; loading is already hidden and the button enabled again.
                    PrijaviSeResponse response = (PrijaviSeResponse) object;
                    if (response.getError() != null) {
                        String error = response.getError();
                        // Known server messages are matched without regard to case and replaced
                        // with localized strings; any other message is shown as the server sent
                        // it.
                        if (error.equalsIgnoreCase("Invalid username or password!")) {
                            error = activity.getString(R.string.nesipravna_sifra);
                        } else if (error.equalsIgnoreCase("Invalid phone or password")) {
                            error = activity.getString(R.string.nesipravan_broj_sifra);
                        } else if (error.equalsIgnoreCase("No authentication for user with given phone found!")) {
                            error = activity.getString(R.string.nepostojeci_broj);
                        }
                        ToastManager.showToast(error);
                        tvGreska.setText(error);
                        tvGreska.setVisibility(View.VISIBLE);
                        return;
                    }

                    // User and token are saved before getAllUserData starts; the screen moves on
                    // only inside that method's callback.
                    StorageManager.getInstance().saveUserData(response.getUser());
                    StorageManager.getInstance().saveAccessToken(response.getToken());
                    loading.setVisibility(View.VISIBLE);
                    SplashActivity.getAllUserData(() -> {
                        loading.setVisibility(View.GONE);
                        Intent intent = new Intent(activity, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task,
                        // so Back from there does not return to the registration screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        // The registration cache is cleared only after MainActivity has been
                        // started, because this screen read the phone and name from it.
                        LocalCache.getInstance().clearAll();
                        activity.finish();
                    });
                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }
            }

            @Override
            public void onError() {
                // On a request failure the button works again, but tvGreska stays hidden and the
                // message appears only as a toast.
                loading.setVisibility(View.GONE);
                btnUlogujSe.setClickable(true);
                ToastManager.showToast("Nije moguće izvršiti akciju. Molimo vas probajte ponovo");
            }
        });
    }
}
