/*
 * Shows a search form for one store, filled from the User and the category identifier in its
 * arguments. onCreateView binds the views, sets the store name and category text, then builds a
 * presenter. The presenter first has setLayout fill the city spinner from the user's addresses,
 * then requests filter data for the category. It answers through popuniSpinereZaFilter, which
 * attaches adapters and listeners to the four filter spinners, or through
 * popuniSpinereZaFilterFailure, which shows a toast. korisnikObj is shared by onCreateView,
 * setLayout and popuniSpinereZaFilter, so it must be read from the arguments before the presenter
 * runs.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.kategorije.KategorijePretragaFragment;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserAddress;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.server.model.prodavnice.FilterResponse;

public class PretragaProdavniceFragment extends Fragment implements PretragaProadvnicePrezenter.View {


    public static final String TAG = PretragaProdavniceFragment.class.getSimpleName();
    @BindView(R.id.tvPretragaImeProdavnice)
    TextView tvImeProdavnice;

    @BindView(R.id.tvKategorija)
    TextView tvKategorija;

    @BindView(R.id.spnProizvodjac)
    Spinner spnProizvodjac;

    @BindView(R.id.spnModel)
    Spinner spnModel;

    @BindView(R.id.spnKaroserija)
    Spinner spnKaroserija;

    @BindView(R.id.spnGorivo)
    Spinner spnGorivo;

    @BindView(R.id.etKilometrazaOD)
    EditText etKilometrazaOD;

    @BindView(R.id.etKilometrazaDO)
    EditText etKilometrazaDO;

    @BindView(R.id.etKubikazaOD)
    EditText etKubikazaOD;

    @BindView(R.id.etetKubikazaDO)
    EditText etetKubikazaDO;

    @BindView(R.id.etCijenaOD)
    EditText etCijenaOD;

    @BindView(R.id.etCijenaDO)
    EditText etCijenaDO;

    @BindView(R.id.spnGradPretraga)
    Spinner spnGradPretraga;

    @BindView(R.id.btnZatvori)
    Button btnZAtvori;

    @BindView(R.id.btnPretrazi)
    Button btnPretrazi;

    public static final String IME_PRODAVNICE = "ime_prodavnice";
    public static final String IME_KATEGORIJE = "ime_kategorije";


    private User korisnikObj;
    private PretragaProadvnicePrezenter pretragaProadvnicePrezenter;

    /**
     * Use this factory rather than the constructor, so the User and the category identifier are
     * kept in the fragment's arguments Bundle. onCreateView reads them back under the same keys,
     * and the User goes in through putSerializable.
     */
    public static PretragaProdavniceFragment newInstance(User korisnik, String primary_css_id) {
        PretragaProdavniceFragment pretragaProdavniceFragment = new PretragaProdavniceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KategorijePretragaFragment.KORISNIK, korisnik);
        // primary_css_id is stored under IME_KATEGORIJE. It is shown as the category text and is
        // also sent as the seo value of the filter request.
        bundle.putString(IME_KATEGORIJE, primary_css_id);
        pretragaProdavniceFragment.setArguments(bundle);
        return pretragaProdavniceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pretraga_oglasa_po_izbranoj_kategoriji, container, false);
        // Binding must come before any field access below, because until then every @BindView
        // field is null.
        ButterKnife.bind(this, view);
        // Read before the presenter is built, because setLayout and popuniSpinereZaFilter both use
        // korisnikObj. A fragment created without newInstance has no arguments and fails here.
        korisnikObj = (User) getArguments().getSerializable(KategorijePretragaFragment.KORISNIK);
        tvImeProdavnice.setText(korisnikObj.getName());
        tvKategorija.setText(getArguments().getString(IME_KATEGORIJE));
        FilterRequestSeo filterRequestSeo = new FilterRequestSeo();
        filterRequestSeo.setSeo((getArguments().getString(IME_KATEGORIJE)));
        pretragaProadvnicePrezenter = new PretragaProadvnicePrezenter(this);
        // setLayout runs before the request and does not depend on it, so the city spinner is
        // filled even when the filter load fails.
        pretragaProadvnicePrezenter.setLayout();
        pretragaProadvnicePrezenter.ucitajPodatkeZaFilter(filterRequestSeo);
        return view;
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    /**
     * The loop over the category filters adds nothing, so lista stays empty.
     * The spnProizvodjac, spnModel, spnKaroserija and spnGorivo spinners all share
     * popuniSpinnerAdapter, which is backed by lista.
     */
    @Override
    public void popuniSpinereZaFilter(FilterResponse filterResponse) {
        // The response can arrive when the fragment has no activity. Without that context the
        // adapters cannot be built, so the method returns early.
        if (getActivity() == null) return;
        List<String> lista = new ArrayList<>();
        for (int i = 0; i < filterResponse.getCategory().getFilters().size(); i++) {

        }
        // Closed spinners use the platform item layout, while the open list uses the app's custom
        // dropdown row.
        ArrayAdapter<String> popuniSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lista);
        popuniSpinnerAdapter.setDropDownViewResource(R.layout.custom_simple_spinner_dropdown_item);
        spnProizvodjac.setAdapter(popuniSpinnerAdapter);

        spnProizvodjac.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        List<String> imeGradovaLista1 = new ArrayList<>();

        ArrayAdapter<String> popuniSpinnerAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, imeGradovaLista1);
        popuniSpinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnModel.setAdapter(popuniSpinnerAdapter);

        spnModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });






        List<String> imeGradovaLista2 = new ArrayList<>();

        // City names go to imeGradovaLista2, not to lista, which backs the four filter spinners.
        for (int i = 0; i < korisnikObj.getUserAddresses().size(); i++) {
            // Adds one entry per address in list order, duplicates included. getCity().getName()
            // is called on each address, so every address must have a city.
            imeGradovaLista2.add(((UserAddress) korisnikObj.getUserAddresses().get(i)).getCity().getName());
        }

        // popuniSpinnerAdapter2 is not attached to a spinner, and spnKaroserija gets the shared
        // adapter.
        ArrayAdapter<String> popuniSpinnerAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, imeGradovaLista2);
        popuniSpinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnKaroserija.setAdapter(popuniSpinnerAdapter);

        spnKaroserija.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        List<String> imeGradovaLista3 = new ArrayList<>();

        ArrayAdapter<String> popuniSpinnerAdapter3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, imeGradovaLista3);
        popuniSpinnerAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnGorivo.setAdapter(popuniSpinnerAdapter);

        spnGorivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    public void popuniSpinereZaFilterFailure() {
        // getString needs the fragment to be attached, so a failure reported after detaching is
        // dropped rather than throwing.
        if (getActivity() == null) return;
        ToastManager.showToast(getString(R.string.nije_moguce_izvrsiti_operaciju));
    }

    /**
     * The presenter calls this from onCreateView, after korisnikObj is set and the views are
     * bound. It fills spnGradPretraga with one city name per user address, in address order. A
     * user with two addresses in the same city sees that city twice, and a user with no addresses
     * gets an empty spinner.
     */
    @Override
    public void setLayout() {
        List<String> imeGradovaLista = new ArrayList<>();
        for (int i = 0; i < korisnikObj.getUserAddresses().size(); i++) {
            imeGradovaLista.add(((UserAddress) korisnikObj.getUserAddresses().get(i)).getCity().getName());
        }

        ArrayAdapter<String> popuniSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, imeGradovaLista);
        // Uses the same layouts as the filter spinner: the platform item when closed and the
        // custom row in the dropdown.
        popuniSpinnerAdapter.setDropDownViewResource(R.layout.custom_simple_spinner_dropdown_item);
        spnGradPretraga.setAdapter(popuniSpinnerAdapter);

        spnGradPretraga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
}
