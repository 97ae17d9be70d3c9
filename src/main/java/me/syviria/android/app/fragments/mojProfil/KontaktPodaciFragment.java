package me.syviria.android.app.fragments.mojProfil;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.views.PopupTextView;

/**
 * Kontakt podaci: the user's phones with their Viber and WhatsApp flags, and the e-mail. "Dodaj
 * broj" opens the SMS code flow (VerifikacijaNalogaActivity with is_from_moj_kontakt), which adds
 * the number with /user/update phonesAdd and comes back through MainActivity. The flags and the
 * e-mail are saved with /user/update (phonesUpdate, email) through MojProfilPresenter.
 */
public class KontaktPodaciFragment extends Fragment implements MojProfilPresenter.View {

    /**
     * Also used to find this fragment by its tag.
     */
    public static final String TAG = KontaktPodaciFragment.class.getSimpleName();

    TextView nazad;
    LinearLayout llTelefoni;
    Button btnDodajBroj;
    EditText etEmail;
    TextView tvEmailStatus;
    Button btnSacuvaj;
    ProgressBar loader_bar;

    private MojProfilPresenter mojProfilPresenter;

    /**
     * The phones shown in llTelefoni, in the order of their rows.
     */
    private List<Phone> telefoni = new ArrayList<>();

    public static KontaktPodaciFragment newInstance() {
        KontaktPodaciFragment fragment = new KontaktPodaciFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kontakt_podaci, container, false);

        nazad = view.findViewById(R.id.nazad);
        llTelefoni = view.findViewById(R.id.llTelefoni);
        btnDodajBroj = view.findViewById(R.id.btnDodajBroj);
        etEmail = view.findViewById(R.id.etEmail);
        tvEmailStatus = view.findViewById(R.id.tvEmailStatus);
        btnSacuvaj = view.findViewById(R.id.btnSacuvaj);
        loader_bar = view.findViewById(R.id.loader_bar);

        // The presenter gets this fragment as its view, so it must exist before the click
        // listeners can call it.
        mojProfilPresenter = new MojProfilPresenter(this);
        mojProfilPresenter.setujLayout();

        // A number just added by the SMS code flow is stored locally without its id; the refresh
        // brings the server's copy of the phones.
        SplashActivity.getAllUserData(() -> {
            // The refresh can answer after the user has left this screen; prikaziPodatke touches
            // the views and getActivity(), so it runs only while the fragment is added and still
            // has its view.
            if (isAdded() && getView() != null)
                prikaziPodatke();
        });

        return view;
    }

    @Override
    public void setLayout() {
        nazad.setOnClickListener(v -> getActivity().onBackPressed());

        btnDodajBroj.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), VerifikacijaNalogaActivity.class);
            // Per the class comment, this flag makes VerifikacijaNalogaActivity add the number to
            // this user with phonesAdd.
            intent.putExtra("is_from_moj_kontakt", true);
            startActivity(intent);
        });

        btnSacuvaj.setOnClickListener(v -> sacuvajPodatke());

        prikaziPodatke();
    }

    /**
     * Fills the phone rows and the e-mail from the stored user.
     */
    private void prikaziPodatke() {
        User user = StorageManager.getInstance().getUserData();
        // Without a stored user there is nothing to fill, and the previous rows stay as they were.
        if (user == null)
            return;

        // Rows and telefoni are cleared and refilled together, so row i of llTelefoni always
        // belongs to telefoni.get(i); sacuvajPodatke reads the checkboxes by that index.
        llTelefoni.removeAllViews();
        telefoni.clear();
        if (user.getPhones() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (Phone phone : user.getPhones()) {
                // Each row is inflated with llTelefoni as parent but not attached, so its layout
                // params come from llTelefoni before addView.
                View red = inflater.inflate(R.layout.item_kontakt_telefon, llTelefoni, false);
                // A number just added by the SMS code flow is stored with its "+", the server's
                // copies without it.
                String broj = phone.getPhone() != null && phone.getPhone().startsWith("+") ? phone.getPhone() : "+" + phone.getPhone();
                ((TextView) red.findViewById(R.id.tvBrojTelefona)).setText(broj);
                ((CheckBox) red.findViewById(R.id.chkViber)).setChecked(phone.isViber());
                ((CheckBox) red.findViewById(R.id.chkWhatsapp)).setChecked(phone.isWhatsapp());
                llTelefoni.addView(red);
                telefoni.add(phone);
            }
        }

        String email = emailKorisnika(user);
        etEmail.setText(email);
        // With no e-mail there is nothing to be verified, so the status line is hidden.
        if (email.isEmpty()) {
            tvEmailStatus.setVisibility(View.GONE);
        } else {
            tvEmailStatus.setVisibility(View.VISIBLE);
            // The status comes from the stored user, not from what is typed in etEmail.
            tvEmailStatus.setText(getString(user.isEmailVerified() ? R.string.pregled_oglasa_email_verifikovan2 : R.string.pregled_oglasa_email_neverifikovan));
        }
    }

    /**
     * Sends the flags of every shown phone as phonesUpdate. The e-mail is sent only when it was
     * changed, because the server marks a sent e-mail as not verified.
     */
    private void sacuvajPodatke() {
        User user = StorageManager.getInstance().getUserData();
        if (user == null)
            return;

        RegistrujSeRequest registrujSeRequest = new RegistrujSeRequest();
        // The same id goes out twice, once as text in userId and once as the user field.
        registrujSeRequest.setUserId(String.valueOf(user.getId()));
        registrujSeRequest.setUser(user.getId());
        registrujSeRequest.setToken(StorageManager.getInstance().getToken());

        List<Phone> phonesUpdate = new ArrayList<>();
        // The loop runs over telefoni, not llTelefoni's children, and relies on both having the
        // same order and size.
        for (int i = 0; i < telefoni.size(); i++) {
            View red = llTelefoni.getChildAt(i);
            Phone phone = telefoni.get(i);
            // These setters change the Phone objects that prikaziPodatke put in telefoni, before
            // the server has answered.
            phone.setViber(((CheckBox) red.findViewById(R.id.chkViber)).isChecked());
            phone.setWhatsapp(((CheckBox) red.findViewById(R.id.chkWhatsapp)).isChecked());
            phonesUpdate.add(phone);
        }
        registrujSeRequest.setPhonesUpdate(phonesUpdate);

        // The typed e-mail is trimmed, so trailing spaces alone do not count as a change.
        String email = etEmail.getText().toString().trim();
        // An empty field is never sent, so the e-mail cannot be cleared from here.
        if (!email.isEmpty() && !email.equals(emailKorisnika(user)))
            registrujSeRequest.setEmail(email);

        mojProfilPresenter.updateLicnePodatke(registrujSeRequest);
    }

    /**
     * The user's e-mail address; an absent e-mail gives "".
     */
    private String emailKorisnika(User user) {
        if (user.getEmail() != null && user.getEmail().getAddress() != null)
            return user.getEmail().getAddress();
        return "";
    }

    @Override
    public void uspesnoSuSacuvaniPodaci() {
        ToastManager.showToast(getResources().getString(R.string.informacije_uspesno_su_sacuvani_podaci));
        // Redraws from the stored user right away; the reload that follows brings the server's
        // copy.
        prikaziPodatke();
        SplashActivity.getAllUserData();
    }

    @Override
    public void handleErrorFromResponse() {
        ToastManager.showToast(getResources().getString(R.string.nije_moguce_izvrsiti_operaciju));
    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Override
    public void ucitajListuDrzavaFailure() {

    }

    @Override
    public void popuniSpinerListaDrzava(List<Drzava> drzave, PopupTextView etDrzava, PopupTextView etRegija, PopupTextView etGrad) {

    }

    @Override
    public void popunSpinerLokacije(List<Lokacija> lokacije, PopupTextView etUseoZa) {

    }

    @Override
    public void popuniSpinerListaGradova(GradoviSaRegionimaResponse gradoviSaRegionimaResponse, PopupTextView etGrad, PopupTextView etRegija) {

    }
}
