package me.syviria.android.app.activity.registracija;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.syviria.android.app.R;

/**
 * First step of registration: the user says whether the number to register is in this phone or in
 * another one. The answer goes to VerifikacijaNalogaActivity as the "isThisPhone" extra.
 */
public class KojiTelefonActivity extends AppCompatActivity {

    public static final String TAG = "KojiTelefonActivity";

    @BindView(R.id.ovajTelefon)
    Button ovajTelefon;

    @BindView(R.id.drugiTelefon)
    Button drugiTelefon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_koji_telefon);
        // Binds after setContentView, when the bound views exist.
        ButterKnife.bind(this);

        ovajTelefon.setOnClickListener(v -> otvoriUnosBroja(true));
        drugiTelefon.setOnClickListener(v -> otvoriUnosBroja(false));
    }

    /**
     * Every press opens a new verification screen, and this one stays below it.
     * VerifikacijaNalogaActivity must read the extra under the same "isThisPhone" key.
     */
    private void otvoriUnosBroja(boolean isThisPhone) {
        Intent intent = new Intent(this, VerifikacijaNalogaActivity.class);
        intent.putExtra("isThisPhone", isThisPhone);
        startActivity(intent);
    }
}
