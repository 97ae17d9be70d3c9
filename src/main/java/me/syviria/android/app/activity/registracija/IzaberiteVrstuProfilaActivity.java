/*
 * Builds the account-type picker. onCreate fills llVrsteProfila from the user types already held
 * in LocalCache. When none are cached, it asks RegistracijaApiCallController for them, caches the
 * answer and then fills the list. prikaziVrsteProfila turns each type into a Button; a click
 * records that type as the registration's selected profile and starts the next screen with the
 * type's name.
 */
package me.syviria.android.app.activity.registracija;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.UserType;
import me.syviria.android.app.server.model.UserTypeResponse;

/**
 * Lets a new user choose the account type: one button per user type from LocalCache (loaded
 * through /usertype/list when the cache is empty). The choice goes to
 * LocalDataRegistration.selectedUserTypeProfile and PopuniProfilActivity opens with its name.
 */
public class IzaberiteVrstuProfilaActivity extends AppCompatActivity {

    public static final String TAG = "IzaberiteVrstuProfilaActivity";

    private LinearLayout llVrsteProfila;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izaberite_vrstu_profila);
        llVrsteProfila = findViewById(R.id.llVrsteProfila);

        // A cached list is shown as is, even an empty one, and no request is sent. The early
        // return stops the network call from also redrawing the buttons.
        if (LocalCache.getInstance().getUserTypes() != null) {
            prikaziVrsteProfila(LocalCache.getInstance().getUserTypes());
            return;
        }
        RegistracijaApiCallController.getInstance().ucitajVrstePorfilaKorisnika(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {
                // The answer is cached before it is drawn, so a later visit to this screen takes
                // the early-return branch.
                List<UserType> userTypes = ((UserTypeResponse) responseObject).getUserTypes();
                LocalCache.getInstance().setUserTypes(userTypes);
                prikaziVrsteProfila(userTypes);
            }

            @Override
            public void onError() {
                // On failure nothing is cached and the list stays empty, so the next visit to this
                // screen tries the request again.
                ToastManager.showToast(getString(R.string.registracija_nemoguce_ucitati_listu));
            }
        });
    }

    private void prikaziVrsteProfila(List<UserType> userTypes) {
        // Clearing first means a repeated call replaces the buttons instead of adding to them; a
        // null list leaves the container empty.
        llVrsteProfila.removeAllViews();
        if (userTypes == null) {
            return;
        }
        for (UserType userType : userTypes) {
            Button button = new Button(this);
            button.setText(userType.getName());
            // Each lambda captures its own userType. This screen stays on the back stack, so going
            // back and tapping another type overwrites the earlier choice in
            // LocalDataRegistration.
            button.setOnClickListener(v -> {
                LocalCache.getInstance().getLocalDataRegistration().setSelectedUserTypeProfile(userType);
                Intent intent = new Intent(this, PopuniProfilActivity.class);
                intent.putExtra(Constants.PROFIL_KORISNIKA, userType.getName());
                startActivity(intent);
            });
            llVrsteProfila.addView(button);
        }
    }
}
