/*
 * Screen for changing the signed-in user's password. On creation it inflates the layout, binds the
 * views, and builds a presenter around itself; the presenter then calls back into setLayout to
 * wire the buttons. The save button checks both fields before asking the presenter to send the new
 * password. The presenter reports back through showProgressBar, hideProgressBar and the success
 * and failure callbacks, which show a toast.
 */
package me.syviria.android.app.fragments.promenaLozinke;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.syviria.android.app.R;
import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.managers.ToastManager;

public class PromenaLozinkeFragment extends Fragment implements PromenaLozinkeFragmentPresenter.View {

    public static final String TAG = PromenaLozinkeFragment.class.getSimpleName();

    @BindView(R.id.nova_sifra)
    EditText nova_sifra;
    @BindView(R.id.nova_ponovi_sifra)
    EditText nova_ponovi_sifra;
    @BindView(R.id.sacuvaj_btn)
    Button sacuvaj_btn;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.nazad)
    TextView nazad;
    private PromenaLozinkeFragmentPresenter promenaLozinkeFragmentPresenter;

    /**
     * The arguments bundle is always empty; the screen needs no input to start.
     */
    public static PromenaLozinkeFragment newInstance() {
        PromenaLozinkeFragment fragment = new PromenaLozinkeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Called by the presenter once a reply or a network error arrives, so the loader only shows
     * while a request is in flight.
     */
    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before the presenter is built, because setLayoutData calls straight
        // back into setLayout, which uses the bound button and text fields.
        View view = inflater.inflate(R.layout.fragment_promena_lozinke, container, false);
        ButterKnife.bind(this, view);

        promenaLozinkeFragmentPresenter = new PromenaLozinkeFragmentPresenter(this);
        promenaLozinkeFragmentPresenter.setLayoutData();


        // Declares that the fragment takes part in the options menu, though no menu methods are
        // overridden here.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void promeniLozinkuFailure() {
        // Uses the application context rather than the fragment's, so the string can still be
        // resolved if the reply arrives after the fragment has been detached.
        ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.promena_neuspesno_promenjena));
    }

    @Override
    public void promeniLozinkuSuccess() {
        ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.promena_uspesno_promenjena));
    }

    @Override
    public void setLayout() {
        // The text acts as a back button and defers to the activity's normal back handling.
        nazad.setOnClickListener(v -> getActivity().onBackPressed());
        sacuvaj_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three checks run in order, and only the first that fails shows its toast: both
                // fields filled, both at least 6 characters after trimming, then equal. For
                // example, "abc" in both fields gives the 6-character toast, and "secret1" against
                // "secret2" gives the mismatch toast.
                if (!nova_sifra.getText().toString().trim().isEmpty() && !nova_ponovi_sifra.getText().toString().isEmpty()) {
                    if (nova_sifra.getText().toString().trim().length() >= 6 && nova_ponovi_sifra.getText().toString().trim().length() >= 6) {
                        // The comparison is case-sensitive; the repeat field's trimmed text is what
                        // gets sent.
                        if (nova_sifra.getText().toString().trim().equals(nova_ponovi_sifra.getText().toString().trim())) {
                            promenaLozinkeFragmentPresenter.promeniLozinku(nova_ponovi_sifra.getText().toString().trim());
                        } else {
                            ToastManager.showToast(getString(R.string.promena_missmatch));
                        }
                    } else {
                        ToastManager.showToast(getString(R.string.promena_missmatch_6_character));
                    }
                } else {
                    ToastManager.showToast(getString(R.string.promena_empty));
                }
            }
        });
    }


    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }
}
