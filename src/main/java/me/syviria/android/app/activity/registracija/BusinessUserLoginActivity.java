package me.syviria.android.app.activity.registracija;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import me.syviria.android.app.R;
import me.syviria.android.app.constants.Constants;

/**
 * Password login of a business user, opened from phone entry instead of the SMS code screen. The
 * extras give the phone (dial code and number, no "+"), the business name and its username; the
 * login itself is ZdravoKorisnikActivity.ulogujSe (POST /auth/login), which stores the user and
 * token and opens the main screen.
 */
public class BusinessUserLoginActivity extends AppCompatActivity {

    public static final String TAG = "BusinessUserLoginActivity";

    private String brojTelefona;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_user_login);

        brojTelefona = getIntent().getStringExtra(Constants.BROJ_TELEFONA);
        ((TextView) findViewById(R.id.tvNazivFirme)).setText(getIntent().getStringExtra(Constants.BUSINESS_NAME));
        ((TextView) findViewById(R.id.tvKorisnickoIme)).setText(getIntent().getStringExtra(Constants.BUSINESS_USERNAME));
        // The extra carries no "+", so one is added to format the number internationally, with
        // "ME" as the default region. Without the extra the field keeps its layout text.
        if (brojTelefona != null) {
            ((TextView) findViewById(R.id.tvBrojTelefona)).setText(PhoneNumberUtils.formatNumber("+" + brojTelefona, "ME"));
        }

        EditText etLozinka = findViewById(R.id.etLozinka);
        // The password is read at click time; the phone is passed as received, also when null.
        findViewById(R.id.btnUlogujSe).setOnClickListener(v ->
                ZdravoKorisnikActivity.ulogujSe(this, brojTelefona, etLozinka.getText().toString()));
    }
}
