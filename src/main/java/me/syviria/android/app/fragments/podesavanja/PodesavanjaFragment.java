/*
 * Builds a settings screen with two check boxes backed by StorageManager. One toggles the locally
 * stored notification flag. The other toggles the user's allowMessages value, saves it locally and
 * sends it to the server through RegistracijaApiCallController; it is wired up only when a user is
 * logged in. onCreateView inflates the layout, binds the annotated fields with ButterKnife and
 * then calls setLayout, so the view fields are non-null only after binding. When the server
 * answers with a user, the stored user data and access token are replaced by the ones in the
 * response.
 */
package me.syviria.android.app.fragments.podesavanja;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.syviria.android.app.R;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;

public class PodesavanjaFragment extends Fragment {

    public static final String TAG = PodesavanjaFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that.
     */
    @BindView(R.id.dopusti_notifikacije_cb) CheckBox dopusti_notifikacije_cb;
    @BindView(R.id.message_layout) LinearLayout message_layout;
    @BindView(R.id.allow_messages_cb) CheckBox allow_messages_cb;
    @BindView(R.id.nazad) TextView nazad;

    /**
     * The arguments bundle is empty, so the fragment carries no per-instance parameters and reads
     * everything from StorageManager.
     */
    public static PodesavanjaFragment newInstance() {
        Bundle bundle = new Bundle();
        PodesavanjaFragment fragment = new PodesavanjaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_podesavanja, container, false);
        // Must run before setLayout, which dereferences the bound view fields.
        ButterKnife.bind(this, view);
        setLayout();

        return view;
    }

    public void setLayout() {
        // getActivity() is evaluated at click time, not when the listener is attached.
        nazad.setOnClickListener(view -> getActivity().onBackPressed());
        // The stored value is applied before the listener is attached, so this setChecked does not
        // fire the listener and write the same value back.
        dopusti_notifikacije_cb.setChecked(StorageManager.getInstance().areNotificationsAllowed());
        dopusti_notifikacije_cb.setOnCheckedChangeListener((buttonView, isChecked) -> StorageManager.getInstance().allowNotifications(isChecked));
        // When nobody is logged in, allow_messages_cb gets no listener and its layout is hidden.
        if (StorageManager.getInstance().isUserLoggedIn()) {
            User user = StorageManager.getInstance().getUserData();
            // Same order as above: initial state first, listener second, so restoring the state
            // triggers no server call.
            allow_messages_cb.setChecked(user.isAllowMessages());
            allow_messages_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The user is re-read from storage on every toggle instead of reusing the copy
                // from setLayout. This way any data saved since, such as a user returned by an
                // earlier server response, is what gets updated.
                User userData = StorageManager.getInstance().getUserData();
                userData.setAllowMessages(isChecked);
                StorageManager.getInstance().saveUserData(userData);
                // Sync the changed setting with the server
                RegistrujSeRequest registrujSeRequest = new RegistrujSeRequest();
                // The same id is sent twice, once as a string userId and once through setUser.
                registrujSeRequest.setUserId(String.valueOf(userData.getId()));
                registrujSeRequest.setUser(userData.getId());
                registrujSeRequest.setToken(StorageManager.getInstance().getToken());
                registrujSeRequest.setAllowMessages(isChecked);
                // Each toggle sends one request, so flipping the box back and forth sends one
                // request per flip.
                RegistracijaApiCallController.getInstance().registrujSeCall(registrujSeRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object responseObject) {
                        // A null response or a response without a user leaves local storage as it
                        // was after the toggle. onError is empty, so a failed call also keeps the
                        // locally saved value.
                        if (responseObject != null) {
                            RegistrujSeResponse registrujSeResponse = ((RegistrujSeResponse) responseObject);
                            if (registrujSeResponse.getUser() != null) {
                                User userData = registrujSeResponse.getUser();
                                StorageManager.getInstance().saveUserData(userData);
                                // The token from the response overwrites the stored one only when
                                // a user came back with it.
                                StorageManager.getInstance().saveAccessToken(registrujSeResponse.getToken());
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            });
        }
        else {
            message_layout.setVisibility(View.GONE);
        }
    }
}
