/*
 * Builds and saves the user's address forms. onCreateView reads the location limit and the stored
 * addresses from StorageManager, then asks the presenter to set up the layout. setLayout builds
 * the first address block and wires the back, add-address and save buttons. Each block has
 * country, city and location popups, street, zip and coordinate fields, and, for non-free
 * accounts, six working-hour popups. Block state lives in two maps keyed by view tag and in four
 * lists indexed by address number minus one. Popup contents arrive through the presenter's view
 * callbacks (popuniSpinerListaDrzava, popuniSpinerListaGradova, popunSpinerLokacije). Saving runs
 * proveriObaveznaPoalja, then setujPodatkeZaSlanje, then hands the built request to the presenter.
 */
package me.syviria.android.app.fragments.mojProfil;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.AddressesAdd;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserAddress;
import me.syviria.android.app.server.model.UserInfo;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class MojaAdresaFragment extends Fragment implements MojProfilPresenter.View {


    /**
     * Tag suffixes for the three place popups. A popup's tag and its key in spnMapaAdresa are both
     * its view id, then the suffix, then the address number, so each block's popups can be found
     * again by number.
     */
    public static final String LOKACIJA_TAG = "Lokacija_";
    public static final String GRAD_TAG = "Grad_";
    public static final String DRZAVA_TAG = "Drzava_";

    /**
     * Suffixes for the six working-hour popups, joined the same way as the place suffixes and used
     * as keys in spnRangeHashMap.
     */
    public static final String SPN_RADNI_DAN_OD_TAG = "SPN_RADNI_DAN_OD_TAG_";
    public static final String SPN_RADNI_DAN_DO_TAG = "SPN_RADNI_DAN_DO_TAG_";
    public static final String SPN_SUBOTA_OD_TAG = "SPN_SUBOTA_OD_TAG_";
    public static final String SPN_SUBOTA_DO_TAG = "SPN_SUBOTA_DO_TAG_";
    public static final String SPN_NEDELJA_OD_TAG = "SPN_NEDELJA_OD_TAG_";
    public static final String SPN_NEDELJA_DO_TAG = "SPN_NEDELJA_DO_TAG_";

    private static final String BROJ_SPINERA = "broj_spinnera";

    public static final String TAG = MojaAdresaFragment.class.getSimpleName();


    /**
     * Bound by ButterKnife in onCreateView. A click goes back through the activity.
     */
    @BindView(R.id.nazad)
    TextView nazad;


    private InputMethodManager imm;

    /**
     * Save button. Its click handler is set in setLayout.
     */
    @BindView(R.id.btnSacuvaj)
    Button btnSacuvaj;

    /**
     * The six working-hour popups of the most recently built block. Each call to
     * setujSpinereZaRadnoVreme reassigns them, and ucitajKorisnickiProfil preselects the stored
     * hours on them.
     */
    PopupTextView spnOD;
    PopupTextView spnDO;
    PopupTextView spnSUBOD;
    PopupTextView spnSUBDO;
    PopupTextView spnNEDOD;
    PopupTextView spnNEDDO;

    /**
     * Street and zip fields of the most recently built block, reassigned for each new block.
     */
    EditText etUlica;
    EditText etPostanski;
    /**
     * Counts the selection events on country popups. popuniSpinerListaGradova preselects the
     * stored city only while it is exactly 1.
     */
    int countrySelectCount;

    /**
     * Number of stored addresses, or 1 when the user data has no address list. It bounds both
     * adding and saving.
     */
    private int brojPostojecihAdresa;

    /**
     * Hour labels for the "from" popups, rebuilt in setujSpinereZaRadnoVreme.
     */
    List<String> spnHrOptions;

    /**
     * Rebuilt on each save by setujPodatkeZaSlanje. It is set to null when building fails, and the
     * save handler reads that as an error.
     */
    private RegistrujSeRequest registrujSeRequest;
    // listuj sve adrese korisnika
    private List<UserAddress> listaPostojecihAdresaKorisnika = new ArrayList<>();

    /**
     * One flag shared by every block. The last checkbox change wins, and setujPodatkeZaSlanje
     * writes it into every address.
     */
    private boolean isGlavnaAdresa;
    /**
     * Container that holds the inflated address blocks.
     */
    @BindView(R.id.llWrapperZaDodavanjeAdrese)
    LinearLayout llWrapperZaDodavanjeAdrese;

    /**
     * Add-address control. Its visibility depends on the account type and on the limit checks.
     */
    @BindView(R.id.llDodajAdresuWrapper)
    LinearLayout llDodajAdresuWrapper;
    /**
     * Overwritten in onCreateView with the first package's location limit when user data, packages
     * and addresses are present.
     */
    private int brojAdresaLimit = 1; // korisnik u paketu ima pravo da ima samo jednu adresu

    // video kada dodajem koliko sam puta ubacio adresu


    private int brojAdresa = 1;
    /**
     * Per-address values kept as strings, where slot n - 1 belongs to block n. The text watchers
     * fill them after a one-second pause, and setujPodatkeZaSlanje reads them.
     */
    List<String> streets = new ArrayList<>();
    List<String> zipCodes = new ArrayList<>();
    List<String> longitudes = new ArrayList<>();
    List<String> latitudes = new ArrayList<>();

    /**
     * Views of the most recently built block, reassigned by setujSpinereZaDrzavuGradILokaciju.
     */
    CheckBox chkGlavnaAdresa;
    TextView tvGlavnAdresaLabel;
    LinearLayout llKoordinateIRAdnoVremeWrapper;
    TextView tvKoordoinateAdresaTitle;
    TextView tvRadnoVremeAdresa;
    TextView tvAdresaNaslov;
    EditText etlongituda;
    EditText etlatituda;

    /**
     * Set in onCreateView from the activity and used to inflate the popup rows of each block.
     */
    LayoutInflater inflater;
    // linkedHashMap
    LinkedHashMap<String, SpinnerModel> spnMapaAdresa = new LinkedHashMap<>();
    /**
     * Six keys per block map to three SpinnerRangeModel objects, one per day group. The from key
     * and the to key of a group share the same model.
     */
    LinkedHashMap<String, SpinnerRangeModel> spnRangeHashMap = new LinkedHashMap<>();

    /**
     * Created in onCreateView with this fragment as its view. It loads countries, cities and
     * locations and sends the save request.
     */
    private MojProfilPresenter mojProfilPresenter;

    /**
     * Debounce delay of the text watchers.
     */
    private final long DELAY = 1000; // milliseconds

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them.
     * newInstance uses it.
     */
    public MojaAdresaFragment() {
    }

    /**
     * Runs after the add handler has raised brojAdresa. It refreshes the add button's visibility,
     * then inflates a new block numbered brojAdresa and appends it through the shared setup
     * methods.
     */
    private void dodajLayout() {
        if (!MainActivity.isFreeKorisnik) {
            // This check uses strict less-than, while setLayout, the save handler and the stored
            // count check of the add handler use less-than-or-equal.
            if (brojAdresa < brojAdresaLimit && brojPostojecihAdresa < brojAdresaLimit) {
                llDodajAdresuWrapper.setVisibility(View.VISIBLE);
            } else {
                llDodajAdresuWrapper.setVisibility(View.GONE);
            }
        } else {
            llDodajAdresuWrapper.setVisibility(View.GONE);
        }

        try {
            // A local inflater is used to inflate the block root. The popup rows inside it use the
            // field inflater.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.item_adresa, null, false);
            setujSpinereZaDrzavuGradILokaciju(view);
            // Free accounts get no working-hour popups, so spnRangeHashMap gets no entries for
            // their blocks.
            if (!MainActivity.isFreeKorisnik) {
                setujSpinereZaRadnoVreme(view);
            }
        } catch (Exception e) {
            // Any failure while building the block is logged and the form stays as it was.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(1, TAG, "kreirajNoviSpinner Dodavanje adresa", e);
        }
    }

    /**
     * Creates the fragment with an empty argument bundle. Nothing in this class reads the
     * arguments.
     */
    public static MojaAdresaFragment newInstance() {
        MojaAdresaFragment fragment = new MojaAdresaFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Proveri da li su sva obaveza polja popunjena pre nego sto se podaci salju na server.
     */
    private boolean proveriObaveznaPoalja() {
        // Walks spnMapaAdresa in insertion order, which is country, city and location of block 1,
        // then of block 2, and so on, so the first popup with no choice gets the error.
        try {
            for (Map.Entry<String, SpinnerModel> set :
                    spnMapaAdresa.entrySet()) {
                // The value is already typed SpinnerModel, so this test only rules out null.
                if (set.getValue() instanceof SpinnerModel) {
                    SpinnerModel lokacijaModel = set.getValue();
                    // A model with no clicked item fails. Choosing the "Izaberi" placeholder also
                    // clears the clicked item, so it fails too.
                    if (lokacijaModel != null && lokacijaModel.getClickedItemSpinner() == null) {

                        ToastManager.showToast(getResources().getString(R.string.informacije_odaberi) + " " + lokacijaModel.getSpinnerName());
                        // Makes the block row focusable so requestFocus can move the screen to the
                        // missing field.
                        lokacijaModel.getViewSpinner().setFocusable(true);
                        lokacijaModel.getViewSpinner().setFocusableInTouchMode(true);
                        lokacijaModel.getViewSpinner().requestFocus();

                        final TextView spiner = lokacijaModel.getSpinnerObject(); // get the reference of spinner
                        // An empty error string shows only the error icon on the popup.
                        spiner.setError(""); // show my error icon

                        spiner.setTextColor(getResources().getColor(R.color.crvena_greska)); // show the red text
                        spiner.setText(getResources().getString(R.string.izaberi) + " " + lokacijaModel.getSpinnerName()); // change the text

                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(1, TAG, "proveriObaveznaPoalja", e);

        }
        if (etUlica.getText() != null) {
            // The debounced watcher may not have stored the typed street yet, so the last block's
            // street is taken from its field into its own slot here. An empty field gives a single
            // space. If an earlier block's street is missing, the list stays short and the check
            // below refuses the save.
            String ulica = !etUlica.getText().toString().isEmpty() ? etUlica.getText().toString() : " ";
            // Example with brojAdresa 2 and streets holding one entry: the size equals 1, so the
            // text is appended as slot 1.
            if (streets.size() == brojAdresa - 1) {
                streets.add(ulica);
            } else if (streets.size() >= brojAdresa) {
                // If the watcher already stored a value for this block, it is replaced with the
                // field's current text.
                streets.set(brojAdresa - 1, ulica);
            }
        }

        // Paid accounts need exactly one street per block. For example, brojAdresa 2 with only one
        // stored street refuses the save. For any account, an empty last street field also refuses
        // it.
        if ((streets.size() != brojAdresa && !MainActivity.isFreeKorisnik)
                || (etUlica.getText() != null && etUlica.getText().toString().isEmpty())) {
            // The toast covers both cases of the condition above.
            ToastManager.showToast(getResources().getString(R.string.informacije_unesite_ulicu_i_broj));
            return false;
        }

        // True means every place popup has a choice and the street checks passed.
        return true;
    }

    /**
     * Builds a fresh RegistrujSeRequest from all blocks 1 to brojAdresa. It matches popups to
     * block i by their tags, copies street, zip and coordinates from the lists at i - 1, and puts
     * block 1 in the update list and the rest in the add list.
     */
    private void setujPodatkeZaSlanje() {
        try {
            List<AddressesAdd> addressesAddList = new ArrayList<>();
            registrujSeRequest = new RegistrujSeRequest();

            // prodji kroz sve dodate adrese
            for (int i = 1; i <= brojAdresa; i++) {
                // One AddressesAdd is built for each block number i.
                AddressesAdd addressesAdd = new AddressesAdd();
                for (Map.Entry<String, SpinnerModel> set : spnMapaAdresa.entrySet()) {
                    if (set.getValue() instanceof SpinnerModel) {
                        SpinnerModel lokacijaModel = set.getValue();
                        // A place popup belongs to block i when its tag contains "_" followed by
                        // i. For example, a tag ending in "Grad_2" is picked up when i is 2.
                        if (lokacijaModel.getSpinnerObject().getTag().toString().contains("_" + String.valueOf(i))) {
                            // dodaj country , city i loakacija

                            if (lokacijaModel.getClickedItemSpinner() instanceof Drzava) {
                                // The country id is held as a string on Drzava and parsed to int.
                                // A non-numeric id throws, and the catch below discards the
                                // request.
                                addressesAdd.setCountry(Integer.parseInt(((Drzava) lokacijaModel.getClickedItemSpinner()).getId()));
                            }

                            if (lokacijaModel.getClickedItemSpinner() instanceof City) {
                                City cityModel = (City) lokacijaModel.getClickedItemSpinner();
                                addressesAdd.setCity(cityModel.getId());
                                // The region comes from the chosen city, so it needs no popup of
                                // its own.
                                addressesAdd.setRegion(cityModel.getRegion());
                            }
                            if (lokacijaModel.getClickedItemSpinner() instanceof Lokacija) {
                                addressesAdd.setLocation(((Lokacija) lokacijaModel.getClickedItemSpinner()).getId());
                            }
                        }
                    }
                }

                // vrednosti iz spinnera radno vreme
                for (Map.Entry<String, SpinnerRangeModel> set : spnRangeHashMap.entrySet()) {
                    // Each model sits under two keys, so it is visited twice, and each test below
                    // checks the specific tag that belongs to block i.
                    if (set.getValue() instanceof SpinnerRangeModel) {
                        SpinnerRangeModel lokacijaModel = set.getValue();
                        // tag spinera Od
                        if (lokacijaModel.getSpinnerRangeFrom().getTag().toString().contains(SPN_RADNI_DAN_OD_TAG + i)) {
                            addressesAdd.setMonfriFrom(lokacijaModel.getClickedItemSpinnerRangeFrom()); // vrednost "od" radni dan
                            if (lokacijaModel.getClickedItemSpinnerRangeFrom() != null && lokacijaModel.getClickedItemSpinnerRangeFrom().equals("Od")) {
                                addressesAdd.setMonfriFrom(null);
                            }
                        }
                        if (lokacijaModel.getSpinnerRangeTo().getTag().toString().contains(SPN_RADNI_DAN_DO_TAG + i)) {
                            addressesAdd.setMonfriTo(lokacijaModel.getClickedItemSpinnerRangeTo());
                            if (lokacijaModel.getClickedItemSpinnerRangeTo() != null && lokacijaModel.getClickedItemSpinnerRangeTo().equals("Do")) {
                                addressesAdd.setMonfriTo(null);
                            }
                        }
                        if (lokacijaModel.getSpinnerRangeFrom().getTag().toString().contains(SPN_SUBOTA_OD_TAG + i)) {
                            addressesAdd.setSaturdayFrom(lokacijaModel.getClickedItemSpinnerRangeFrom());
                            if (lokacijaModel.getClickedItemSpinnerRangeFrom() != null && lokacijaModel.getClickedItemSpinnerRangeFrom().equals("Od")) {
                                addressesAdd.setSaturdayFrom(null);
                            }
                        }
                        if (lokacijaModel.getSpinnerRangeTo().getTag().toString().contains(SPN_SUBOTA_DO_TAG + i)) {
                            addressesAdd.setSaturdayTo(lokacijaModel.getClickedItemSpinnerRangeTo());
                            if (lokacijaModel.getClickedItemSpinnerRangeTo() != null && lokacijaModel.getClickedItemSpinnerRangeTo().equals("Do")) {
                                addressesAdd.setSaturdayTo(null);
                            }
                        }
                        if (lokacijaModel.getSpinnerRangeFrom().getTag().toString().contains(SPN_NEDELJA_OD_TAG + i)) {
                            addressesAdd.setSundayFrom(lokacijaModel.getClickedItemSpinnerRangeFrom());
                            if (lokacijaModel.getClickedItemSpinnerRangeFrom() != null && lokacijaModel.getClickedItemSpinnerRangeFrom().equals("Od")) {
                                addressesAdd.setSundayFrom(null);
                            }
                        }
                        if (lokacijaModel.getSpinnerRangeTo().getTag().toString().contains(SPN_NEDELJA_DO_TAG + i)) {
                            addressesAdd.setSundayTo(lokacijaModel.getClickedItemSpinnerRangeTo());
                            if (lokacijaModel.getClickedItemSpinnerRangeTo() != null && lokacijaModel.getClickedItemSpinnerRangeTo().equals("Do")) {
                                addressesAdd.setSundayTo(null);
                            }
                        }

                    }
                }
                // EditText broj i ulica
                addressesAdd.setStreet(streets.get(i - 1));
                // da li je oznacena glavna adresa
                addressesAdd.setMain(isGlavnaAdresa);

                // Zip Code
                if (etPostanski.getText() != null) {
                    // An empty zip field leaves the zip unset instead of reading the list.
                    if (!etPostanski.getText().toString().equals("")) {
                        // The zip, longitude and latitude lists fill only after the one-second
                        // debounce. If a field has text but its list is still short, get(i - 1)
                        // throws and the catch below discards the request.
                        addressesAdd.setZip(zipCodes.get(i - 1));
                    }
                }
                // lon
                if (etlongituda.getText() != null) {
                    // The coordinates are parsed from the stored strings, not from the fields.
                    if (!etlongituda.getText().toString().equals("")) {
                        // Float.valueOf throws NumberFormatException on text that is not a number,
                        // which the catch below also handles.
                        addressesAdd.setLon(Float.valueOf(longitudes.get(i - 1)));
                    }
                }
                // lat
                if (etlatituda.getText() != null) {
                    if (!etlatituda.getText().toString().equals("")) {
                        addressesAdd.setLat(Float.valueOf(latitudes.get(i - 1)));
                    }
                }

                // VAZNO ukoliko je u pitanju prva adresa ona se "updatujuje"
                if (i == 1) { // prva adresa korisnika, uvek se "updatuje"
                    // Block 1 always updates the first stored address by its id. If the stored
                    // user has no addresses, get(0) throws and the request is discarded.
                    addressesAdd.setIdAddress(StorageManager.getInstance().getDrawerProfileCounters().getUser().getUserAddresses().get(0).getAdressessId());
                    List<AddressesAdd> listUpdate = new ArrayList<>();
                    listUpdate.add(addressesAdd);
                    registrujSeRequest.setAddressesUpdate(listUpdate);
                } else {
                    // dodaj addresAdd u AddressAddList
                    addressesAddList.add(addressesAdd);
                }
            }
            // The add list is set even when empty, for example when only block 1 exists.
            registrujSeRequest.setAddressesAdd(addressesAddList);
            // User id, token and user are taken from the stored profile and session at the time of
            // saving.
            registrujSeRequest.setUserId(String.valueOf(StorageManager.getInstance().getDrawerProfileCounters().getUser().getId()));
            registrujSeRequest.setToken(StorageManager.getInstance().getToken());
            registrujSeRequest.setUser(StorageManager.getInstance().getDrawerProfileCounters().getUser().getId());

        } catch (Exception e) {
            // A null request tells the save handler to show the error toast instead of sending.
            registrujSeRequest = null;
            Log.e(TAG, e.toString());
            CrashlyticsReport.log(Log.ERROR, "setujPodatkeZaSlanje", "setujPodatkeZaSlanje");
            CrashlyticsReport.logException(e);
        }


    }

    /**
     * Builds the place popups and fields of block brojAdresa inside the given view, registers the
     * popups in spnMapaAdresa, inserts the view into the container and asks the presenter for
     * countries.
     */
    private void setujSpinereZaDrzavuGradILokaciju(View view) {
        LinearLayout llSpinerWrapper = (LinearLayout) view.findViewById(R.id.llSpinnerWrapper);
        // The same row layout is inflated three times, once each for country, city and location.
        View view1 = inflater.inflate(R.layout.item_spiner_adrese, null);
        View view2 = inflater.inflate(R.layout.item_spiner_adrese, null);
        View view3 = inflater.inflate(R.layout.item_spiner_adrese, null);

        TextView tvUlicaIBroj = (TextView) view.findViewById(R.id.ulicaIBroj);
        // The mandatory-star icon on the street label is shown only when the stored user type id
        // is not 1.
        if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getType() != null) {
            if (StorageManager.getInstance().getUserData().getType().getId() != 1) { // ukoliko nije FREE korisnik onda mu dodaj crvenu zvezdicu
                tvUlicaIBroj.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
            }
        }

        // All three popups share one view id, so the tag suffix and address number are what tell
        // them apart.
        PopupTextView spnDrzava = (PopupTextView) view1.findViewById(R.id.spnSpiner);
        PopupTextView spnGrad = (PopupTextView) view2.findViewById(R.id.spnSpiner);
        PopupTextView spnLokacija = (PopupTextView) view3.findViewById(R.id.spnSpiner);

        // The country row keeps its default title from the layout. The city and location rows get
        // their own titles.
        TextView tvSpinerNaslov2 = (TextView) view2.findViewById(R.id.tvSpinerNaslov);
        tvSpinerNaslov2.setText(getResources().getString(R.string.registracija_grad));

        TextView tvSpinerNaslov3 = (TextView) view3.findViewById(R.id.tvSpinerNaslov);
        tvSpinerNaslov3.setText(getResources().getString(R.string.prodavnica_lokacija));

        // dodaj views u spinner wrapper
        llSpinerWrapper.addView(view1);
        llSpinerWrapper.addView(view2);
        llSpinerWrapper.addView(view3);

        // setuj tagove za spinnere
        spnDrzava.setTag(spnDrzava.getId() + DRZAVA_TAG + brojAdresa);
        // Example: if the city popup's id is 42 and brojAdresa is 2, the tag and map key are
        // "42Grad_2".
        spnGrad.setTag(spnGrad.getId() + GRAD_TAG + brojAdresa);
        spnLokacija.setTag(spnLokacija.getId() + LOKACIJA_TAG + brojAdresa);

        SpinnerModel spinnerModelDrzava = new SpinnerModel();
        spinnerModelDrzava.setSpinnerObject(spnDrzava);
        spinnerModelDrzava.setViewSpinner(view1);
        spinnerModelDrzava.setSpinnerName(getResources().getString(R.string.registracija_spiner_drzava));


        SpinnerModel spinnerModelGrad = new SpinnerModel();
        spinnerModelGrad.setSpinnerObject(spnGrad);
        spinnerModelGrad.setViewSpinner(view2);
        spinnerModelGrad.setSpinnerName(getResources().getString(R.string.registracija_grad));

        SpinnerModel spinnerModelLokacija = new SpinnerModel();
        spinnerModelLokacija.setSpinnerObject(spnLokacija);
        spinnerModelLokacija.setViewSpinner(view3);
        spinnerModelLokacija.setSpinnerName(getResources().getString(R.string.informacije_odaberi_lokaciju));

        // dodaj u mapu adresa tag adrese kao kljuc za HashMapu i address element koji korisnik odabere
        spnMapaAdresa.put(spnDrzava.getId() + DRZAVA_TAG + brojAdresa, spinnerModelDrzava);
        // Keys are inserted in the order country, city, location, and proveriObaveznaPoalja checks
        // them in that order.
        spnMapaAdresa.put(spnGrad.getId() + GRAD_TAG + brojAdresa, spinnerModelGrad);
        spnMapaAdresa.put(spnLokacija.getId() + LOKACIJA_TAG + brojAdresa, spinnerModelLokacija);

        // The loop body works on the same view in each pass. It looks up the fields again,
        // detaches and reinserts the view, requests countries and adds listeners, so a later block
        // passes through it brojAdresa times.
        for (int i = 0; i < brojAdresa; i++) {
            chkGlavnaAdresa = (CheckBox) view.findViewById(R.id.chkGlavnaAdresa);
            tvGlavnAdresaLabel = (TextView) view.findViewById(R.id.tvGlavnAdresaLabel);

            etUlica = (EditText) view.findViewById(R.id.etUlicaBroj);
            etPostanski = (EditText) view.findViewById(R.id.etPostanskiBroj);

            etlongituda = (EditText) view.findViewById(R.id.etlongituda);
            etlatituda = (EditText) view.findViewById(R.id.etlatituda);
            // koordinate i radno vreme wrapper
            llKoordinateIRAdnoVremeWrapper = (LinearLayout) view.findViewById(R.id.llKoordinateIRAdnoVremeWrapper);


            if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getType() != null) {
                // Type id 1 is treated as a free account here, as in the code's own comment: both
                // the add button and the coordinates and hours section are hidden.
                if (StorageManager.getInstance().getUserData().getType().getId() == 1) { // korisnik je tipa free
                    llDodajAdresuWrapper.setVisibility(View.GONE);
                    llKoordinateIRAdnoVremeWrapper.setVisibility(View.GONE);
                }
            }

            tvKoordoinateAdresaTitle = (TextView) view.findViewById(R.id.tvKoordoinateAdresaTitle);
            // The format string receives the address number, so block 2 shows a title numbered 2.
            tvKoordoinateAdresaTitle.setText(String.format(getResources().getString(R.string.informacije_koordinate_adresa), String.valueOf(brojAdresa))); // dodaj broj adrese

            tvRadnoVremeAdresa = (TextView) view.findViewById(R.id.tvRadnoVremeAdresa);
            tvRadnoVremeAdresa.setText(String.format(getResources().getString(R.string.informacije_radno_vrijeme), String.valueOf(brojAdresa))); // dodaj broj adrese

            tvAdresaNaslov = (TextView) view.findViewById(R.id.tvAdresaNaslov);
            tvAdresaNaslov.setText(String.format(getResources().getString(R.string.informacije_adresa_naslov), String.valueOf(brojAdresa))); // dodaj broj adrese

            // setuj vrednosti za postojeca polja iz adresa
            // ulica i broj iz postojece adrese sa istim rednim brojem
            if (listaPostojecihAdresaKorisnika.size() == brojAdresa) {
                // The street is prefilled only when the number of stored addresses equals this
                // block's number.
                if (listaPostojecihAdresaKorisnika.get(brojAdresa - 1).getStreet() != null) {
                    if (!listaPostojecihAdresaKorisnika.get(brojAdresa - 1).getStreet().equals("")) {
                        etUlica.setText(listaPostojecihAdresaKorisnika.get(brojAdresa - 1).getStreet());
                        // Stored as entered, since the street watcher is added only below.
                        if (streets.size() == brojAdresa - 1) streets.add(etUlica.getText().toString());
                    }
                }
            }
            // The same rule as above, but based on the activity's flag instead of the stored user
            // type.
            if (MainActivity.isFreeKorisnik) { // ukoliko je korisnik TIPA free onda mu treba sakriti dugme za dodavanje adresa
                llDodajAdresuWrapper.setVisibility(View.GONE);
            }

            // ukoliko view ima roditelja potrebnno ga je ukloniti pre nego sto on se dodaje na novog roditelja
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);

            // Inserting at index i puts the view at brojAdresa - 1 after the last pass, right
            // after the earlier blocks.
            llWrapperZaDodavanjeAdrese.addView(view, i);

            // spiner drzava
            mojProfilPresenter.ucitajListuDrzava(spnDrzava, spnGrad, spnLokacija);


            // ukoliko korisnik ima besplatan nalog onda nije u mogucnosti da unese koordinate za adresu
            if (MainActivity.isFreeKorisnik) {
                // Free accounts cannot enter coordinates or hours, so their lists stay empty and
                // the request leaves those values unset.
                llKoordinateIRAdnoVremeWrapper.setVisibility(View.GONE);
            }

            // add listeners
            chkGlavnaAdresa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // The single shared flag is updated from any block's checkbox.
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // ukoliko je oznacena glavna adresa azuriraj u pozadini vrednost adresa

                    isGlavnaAdresa = isChecked;
                }
            });


            // listane na text change za edit tekst
            uzmiVrednostiIzEditPolja();
        }

    }

    /**
     * Method is used for setting adapters for 6 spinners for a weekly working hours
     */
    private void setujSpinereZaRadnoVreme(View view) {
        // Builds 26 labels: "Od", then "00:00" to "09:00", then "10:00" to "24:00". Hour h sits at
        // index h + 1, so "08:00" is at index 9.
        spnHrOptions = new ArrayList<>();
        spnHrOptions.add("Od");
        for (int i = 0; i <= 9; i++) {
            spnHrOptions.add("0".concat(String.valueOf(i)).concat(":00"));

        }
        for (int i = 10; i < 25; i++) {
            spnHrOptions.add(String.valueOf(i).concat(":00"));
        }

        // The same 26 labels with "Do" as the placeholder, for the "to" popups.
        List<String> list2 = new ArrayList<>();
        list2.add("Do");
        for (int i = 0; i <= 9; i++) {
            list2.add("0".concat(String.valueOf(i)).concat(":00"));
        }
        for (int i = 10; i < 25; i++) {
            list2.add(String.valueOf(i).concat(":00"));
        }

        // Spinneri
        // 1. OD 2. DO 3.SUBOTA OD 4. SUBOTA DO 5. NEDELJA OD 6. NEDELJA DO

        // KONTEJNER ZA DINAMICNO KREIRANJE SPINNERA KOJI REPREZENTUJU RADNO VREME
        LinearLayout llSpinnerWrapper = (LinearLayout) view.findViewById(R.id.llRadnoVremeSpinneriWrapper);

        // One row per day group: weekdays, Saturday and Sunday. Each row holds a from popup and a
        // to popup.
        View v = inflater.inflate(R.layout.item_spinner_radno_vreme, null);
        View v2 = inflater.inflate(R.layout.item_spinner_radno_vreme, null);
        View v3 = inflater.inflate(R.layout.item_spinner_radno_vreme, null);

        // postavi naslove

        TextView tvRadniDani = (TextView) v2.findViewById(R.id.tvRadniDani);
        // The first row keeps its layout title. The Saturday and Sunday rows are retitled.
        tvRadniDani.setText(getResources().getString(R.string.informacije_subota));

        TextView tvRadniDani3 = (TextView) v3.findViewById(R.id.tvRadniDani);
        tvRadniDani3.setText(getResources().getString(R.string.informacije_nedelja));


        // Both popups of each row are found by the same ids in different row views. Their tags,
        // set below, tell them apart.
        spnOD = (PopupTextView) v.findViewById(R.id.spnOD);
        spnDO = (PopupTextView) v.findViewById(R.id.spnDO);
        spnSUBOD = (PopupTextView) v2.findViewById(R.id.spnOD);
        spnSUBDO = (PopupTextView) v2.findViewById(R.id.spnDO);
        spnNEDOD = (PopupTextView) v3.findViewById(R.id.spnOD);
        spnNEDDO = (PopupTextView) v3.findViewById(R.id.spnDO);

        // dodaj views u kontejner koji ih sadrzi
        llSpinnerWrapper.addView(v);
        llSpinnerWrapper.addView(v2);
        llSpinnerWrapper.addView(v3);

        // setuj tagove za spinnere
        spnOD.setTag(spnOD.getId() + SPN_RADNI_DAN_OD_TAG + brojAdresa);
        // Example: a weekday "to" popup with id 7 in block 1 gets the tag
        // "7SPN_RADNI_DAN_DO_TAG_1".
        spnDO.setTag(spnDO.getId() + SPN_RADNI_DAN_DO_TAG + brojAdresa);
        spnSUBOD.setTag(spnSUBOD.getId() + SPN_SUBOTA_OD_TAG + brojAdresa);
        spnSUBDO.setTag(spnSUBDO.getId() + SPN_SUBOTA_DO_TAG + brojAdresa);
        spnNEDOD.setTag(spnNEDOD.getId() + SPN_NEDELJA_OD_TAG + brojAdresa);
        spnNEDDO.setTag(spnNEDDO.getId() + SPN_NEDELJA_DO_TAG + brojAdresa);

        // FROM TO SPINNER MODELI DA BI MOGLI DA SE POPUNE
        SpinnerRangeModel rangeSpnNedeljaModel = new SpinnerRangeModel();
        // The model declared first pairs the weekday from and to popups.
        rangeSpnNedeljaModel.setSpinnerRangeFrom(spnOD);
        rangeSpnNedeljaModel.setSpinnerRangeTo(spnDO);

        SpinnerRangeModel spinnerRangeSabotaModel = new SpinnerRangeModel();
        spinnerRangeSabotaModel.setSpinnerRangeFrom(spnSUBOD);
        spinnerRangeSabotaModel.setSpinnerRangeTo(spnSUBDO);


        SpinnerRangeModel spinnerRangeSundayModel = new SpinnerRangeModel();
        spinnerRangeSundayModel.setSpinnerRangeFrom(spnNEDOD);
        spinnerRangeSundayModel.setSpinnerRangeTo(spnNEDDO);


        // dodaj u HashMapu tag spinnera kao kljuc i model spinnera od-do
        spnRangeHashMap.put(spnOD.getId() + SPN_RADNI_DAN_OD_TAG + brojAdresa, rangeSpnNedeljaModel);
        // Both tags of a pair map to the same model, so each listener below reaches the shared
        // model through its own tag.
        spnRangeHashMap.put(spnDO.getId() + SPN_RADNI_DAN_DO_TAG + brojAdresa, rangeSpnNedeljaModel);
        spnRangeHashMap.put(spnSUBOD.getId() + SPN_SUBOTA_OD_TAG + brojAdresa, spinnerRangeSabotaModel);
        spnRangeHashMap.put(spnSUBDO.getId() + SPN_SUBOTA_DO_TAG + brojAdresa, spinnerRangeSabotaModel);
        spnRangeHashMap.put(spnNEDOD.getId() + SPN_NEDELJA_OD_TAG + brojAdresa, spinnerRangeSundayModel);
        spnRangeHashMap.put(spnNEDDO.getId() + SPN_NEDELJA_DO_TAG + brojAdresa, spinnerRangeSundayModel);


        // za radni dan OD
        spnRangeHashMap.get(spnOD.getTag().toString()).getListDataToPopulateSpinnerFrom().addAll(spnHrOptions);
        // za radni dan DO
        spnRangeHashMap.get(spnDO.getTag().toString()).getListDataToPopulateSpinnerTo().addAll(list2);
        // za subotu OD
        spnRangeHashMap.get(spnSUBOD.getTag().toString()).getListDataToPopulateSpinnerFrom().addAll(spnHrOptions);
        // za subotu DO
        spnRangeHashMap.get(spnSUBDO.getTag().toString()).getListDataToPopulateSpinnerTo().addAll(list2);
        // za nedelju OD
        spnRangeHashMap.get(spnNEDOD.getTag().toString()).getListDataToPopulateSpinnerFrom().addAll(spnHrOptions);
        // za nedelju DO
        spnRangeHashMap.get(spnNEDOD.getTag().toString()).getListDataToPopulateSpinnerTo().addAll(list2);

        // The popup items are built from the same list the listener reads, so an item's position
        // indexes that list directly.
        spnOD.setItems(SelectView.toObjectItemArray(spnHrOptions));
        spnOD.setCloseOnSelect(true);


        // Example: picking position 9 stores "08:00" as this model's from value. Picking position
        // 0 stores "Od", which setujPodatkeZaSlanje turns into null.
        spnOD.setOnItemSelectedListener((view1, color, position) -> {
            if (spnRangeHashMap.get(view1.getTag().toString()) != null) {
                // vrati listu od
                List<String> list1 = spnRangeHashMap.get(view1.getTag().toString()).getListDataToPopulateSpinnerFrom();
                // za poziciju iz HashMapne dodaj odabranu vrednost
                spnRangeHashMap.get(view1.getTag().toString()).setClickedItemSpinnerRangeFrom(list1.get((int) position));
            }
        });

        // do
        spnDO.setItems(SelectView.toObjectItemArray(list2));
        spnDO.setCloseOnSelect(true);
        // Looks up the model by this popup's tag and stores the label at the chosen position in
        // the to list.
        spnDO.setOnItemSelectedListener((view12, color, position) -> {
            // vrati listu do
            List<String> list11 = spnRangeHashMap.get(view12.getTag().toString()).getListDataToPopulateSpinnerTo();
            spnRangeHashMap.get(view12.getTag().toString()).setClickedItemSpinnerRangeTo(list11.get((int) position));
        });

        // subota od
        spnSUBOD.setItems(SelectView.toObjectItemArray(spnHrOptions));
        spnSUBOD.setCloseOnSelect(true);
        // Saturday from: same pattern, writing the from value of the Saturday model.
        spnSUBOD.setOnItemSelectedListener((view121, color, position) -> {
            List<String> list3 = spnRangeHashMap.get(view121.getTag().toString()).getListDataToPopulateSpinnerFrom();
            spnRangeHashMap.get(view121.getTag().toString()).setClickedItemSpinnerRangeFrom(list3.get((int) position));
        });

        // subota do
        spnSUBDO.setItems(SelectView.toObjectItemArray(spnHrOptions));
        spnSUBDO.setCloseOnSelect(true);
        // Saturday to: the stored value comes from the to list at the chosen position.
        spnSUBDO.setOnItemSelectedListener((view122, color, position) -> {
            List<String> list3 = spnRangeHashMap.get(view122.getTag().toString()).getListDataToPopulateSpinnerTo();
            spnRangeHashMap.get(view122.getTag().toString()).setClickedItemSpinnerRangeTo(list3.get((int) position));
        });

        // nedelja od
        spnNEDOD.setItems(SelectView.toObjectItemArray(spnHrOptions));
        spnNEDOD.setCloseOnSelect(true);
        // Sunday from: same pattern on the Sunday model.
        spnNEDOD.setOnItemSelectedListener((view123, color, position) -> {
            List<String> list4 = spnRangeHashMap.get(view123.getTag().toString()).getListDataToPopulateSpinnerFrom();
            spnRangeHashMap.get(view123.getTag().toString()).setClickedItemSpinnerRangeFrom(list4.get((int) position));
        });

        // nedelja do
        spnNEDDO.setItems(SelectView.toObjectItemArray(spnHrOptions));
        spnNEDDO.setCloseOnSelect(true);
        // Sunday to: same pattern, writing the Sunday model's to value.
        spnNEDDO.setOnItemSelectedListener((view124, color, position) -> {
            List<String> list5 = spnRangeHashMap.get(view124.getTag().toString()).getListDataToPopulateSpinnerTo();
            spnRangeHashMap.get(view124.getTag().toString()).setClickedItemSpinnerRangeTo(list5.get((int) position));
        });
    }

    /**
     * Metoda je takoza da se unese iz eddit text polja za ulicu i postanski broj pa onda se te iste vrednosti
     * salju na save
     */
    private void uzmiVrednostiIzEditPolja() {
        // The street watcher stores its own block's field, at its own index.
        final EditText ulica = etUlica;
        // The block number is captured now, so block 1's watcher keeps writing slot 0 even after
        // brojAdresa grows.
        final int adresa = brojAdresa;
        etUlica.addTextChangedListener(new TextWatcher() {
            // A timer per watcher, so a new keystroke can cancel the pending store of this field
            // only.
            private Timer timer;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the pending store as soon as the text changes again.
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Debounce: every keystroke cancels the pending timer in onTextChanged, and a new
                // task is scheduled for any non-empty input. Only the text from the last burst is
                // stored, after DELAY milliseconds. Each watcher has its own timer, so typing in
                // one field does not cancel a pending store for another.
                if (s.length() > 0) // at least one character entered
                {
                    // A java.util.Timer runs the task on its own background thread, not on the UI
                    // thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Reads the captured field when the task runs, so it stores the text
                            // as it is after the pause.
                            if (ulica.getText() != null && !ulica.getText().toString().isEmpty()) {
                                // The block's entry is added after those of the earlier blocks. If
                                // the list already has an entry for this block, it is overwritten.
                                if (streets.size() == adresa - 1) {
                                    streets.add(ulica.getText().toString());
                                } else if (streets.size() >= adresa) {
                                    streets.set(adresa - 1, ulica.getText().toString());
                                }
                            }
                        }
                    }, DELAY);
                }
            }
        });

        // postanski broj
        etPostanski.addTextChangedListener(new TextWatcher() {
            // The zip, longitude and latitude watchers read etPostanski, etlongituda, etlatituda
            // and brojAdresa when the task runs, not values captured when the watcher was added.
            private Timer timer;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() > 0) // at least one character entered
                {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (etPostanski.getText() != null && !etPostanski.getText().toString().isEmpty()) {
                                // While the list holds fewer than brojAdresa entries the zip is
                                // appended. Otherwise slot brojAdresa - 1 is replaced.
                                if (zipCodes.size() < brojAdresa) {
                                    zipCodes.add(etPostanski.getText().toString());
                                } else {
                                    zipCodes.set(brojAdresa - 1, etPostanski.getText().toString());
                                }
                            }
                        }
                    }, DELAY);
                }
            }
        });

        // longitude
        etlongituda.addTextChangedListener(new TextWatcher() {
            private Timer timer;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() > 0) // at least one character entered
                {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (etlongituda.getText() != null && !etlongituda.getText().toString().isEmpty()) {
                                // Longitude follows the same append-or-replace rule as the zip.
                                if (longitudes.size() < brojAdresa) {
                                    longitudes.add(etlongituda.getText().toString());
                                } else {
                                    longitudes.set(brojAdresa - 1, etlongituda.getText().toString());
                                }
                            }
                        }
                    }, DELAY);
                }
            }
        });
        // latitude
        etlatituda.addTextChangedListener(new TextWatcher() {
            private Timer timer;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() > 0) // at least one character entered
                {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (etlatituda.getText() != null && !etlatituda.getText().toString().isEmpty()) {
                                // Appends when short, then always writes slot brojAdresa - 1 with
                                // the same text.
                                if (latitudes.size() < brojAdresa) {
                                    latitudes.add(etlatituda.getText().toString());
                                }
                                latitudes.set(brojAdresa - 1, etlatituda.getText().toString());

                            }
                        }
                    }, DELAY);
                }
            }
        });

    }

    @Override
    public void handleErrorFromResponse() {
        // Shows a generic failure toast for an error response.
        ToastManager.showToast(getResources().getString(R.string.nije_moguce_izvrsiti_operaciju));
    }

    @Override
    public void hideProgressBar() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // OSVEZAVANJE DANIH O KORISNIKU ****************
        SplashActivity.getAllUserData();

        // The layout must be inflated and bound before setujLayout, because setLayout uses the
        // bound views.
        View view = inflater.inflate(R.layout.fragment_osnovne_informacije_adresa, container, false);
        ButterKnife.bind(this, view);

        // inflater layout
        this.inflater = LayoutInflater.from(getActivity());

        // Keyboard service taken from the activity.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // prosledi this kao view
        mojProfilPresenter = new MojProfilPresenter(this);

        // DATA u pozadini
        if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getPackages() != null && StorageManager.getInstance().getUserData().getUserAddresses() != null) {
            // The limit is a string on the first package and is parsed here. A missing package
            // list or a non-numeric value throws out of onCreateView.
            brojAdresaLimit = Integer.valueOf(StorageManager.getInstance().getUserData().getPackages().get(0).getLocationLimit());
        } else {
            // Without user data the limit defaults to one address.
            brojAdresaLimit = 1;
        }

        if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getUserAddresses() != null) {
            brojPostojecihAdresa = StorageManager.getInstance().getUserData().getUserAddresses().size();
            // Keeps the stored address list so blocks can prefill by number.
            listaPostojecihAdresaKorisnika = StorageManager.getInstance().getUserData().getUserAddresses();
        } else {
            // With no address list the count is treated as 1 and the prefill list stays empty.
            brojPostojecihAdresa = 1;
        }

        // Called last, after the limit and the stored addresses are known, because the layout
        // checks use them.
        mojProfilPresenter.setujLayout(); // setuj dinamicko ucitavanje layouta adrese
        return view;
    }

    @Override
    public void popunSpinerLokacije(List<Lokacija> listaLokacija, PopupTextView spnLokacija) {

        // The locations are converted to popup items, and a placeholder is put first so that
        // nothing is chosen by default.
        LinkedList<ObjectItem> listaLokacijaObjectItem = SelectView.toObjectItemArray(listaLokacija);
        // dodaj na 0. poziciju ObjectItem
        ObjectItem objectItem = new ObjectItem("Izaberi");
        // With the placeholder at index 0, location n of the list is at index n.
        listaLokacijaObjectItem.add(0, objectItem);
        spnLokacija.setItems(listaLokacijaObjectItem);
        spnLokacija.setCloseOnSelect(true);


        // ako postoji "stara" adresa korisnika setuj vrednosti na spiner
        if (listaPostojecihAdresaKorisnika.size() >= brojAdresa && listaPostojecihAdresaKorisnika.get(brojAdresa - 1).getLocation() != null) {
            // location
            for (int i = 0; i < spnLokacija.getItems().size(); i++) {
                // Items are matched to the stored location by name, and the first match is
                // selected.
                if (spnLokacija.getItems().get(i).getName() != null) {
                    if (spnLokacija.getItems().get(i).getName().equals(listaPostojecihAdresaKorisnika.get(brojAdresa - 1).getLocation().getName())) {
                        spnLokacija.select(i);
                        break;
                    }
                }
            }
        }

        // Choosing the placeholder clears the block's location, so validation asks for one again.
        spnLokacija.setOnItemSelectedListener((view, color, position) -> {
            if (color.item instanceof Lokacija) {
                spnMapaAdresa.get(view.getTag().toString()).setClickedItemSpinner(color.item);
            } else {
                spnMapaAdresa.get(view.getTag().toString()).setClickedItemSpinner(null);
            }
        });
    }

    @Override
    public void popuniSpinerListaDrzava(List<Drzava> listaDrzava, PopupTextView spnDrzava, PopupTextView spnGrad, PopupTextView spnLokacija) {
        // Keeps the raw country list on the model whose key is this popup's tag.
        spnMapaAdresa.get(spnDrzava.getTag().toString()).getListDataToPopulateSpinner().addAll(listaDrzava); // za spiner drzava dodaj listu drzava

        // Countries are sorted by PopupManager before the placeholder is added at index 0.
        LinkedList<ObjectItem> listaDrzavaObjectItem = PopupManager.countryListToObjectItemList(PopupManager.sortCountries(listaDrzava));
        // dodaj na 0. poziciju ObjectItem
        ObjectItem objectItem = new ObjectItem("Izaberi");
        listaDrzavaObjectItem.add(0, objectItem);

        spnDrzava.setItems(listaDrzavaObjectItem);
        spnDrzava.setCloseOnSelect(true);

        // The stored country is preselected by name, only when the stored address count equals
        // this block's number. The loop has no break, so the last name match is selected.
        if (listaPostojecihAdresaKorisnika.size() == brojAdresa) {
            for (int i = 0; i < spnDrzava.getItems().size(); i++) {
                // Assumes the stored address has a country, since getCountry() is dereferenced
                // without a null check.
                if (spnDrzava.getItems().get(i).getName().equals(listaPostojecihAdresaKorisnika.get(brojAdresa - 1).getCountry().getName())) {
                    spnDrzava.select(i);
                }
            }
        }


        spnDrzava.setOnItemSelectedListener((view, color, position) -> {
            // Counted before anything else, so the first selection makes the count 1 when the city
            // list later arrives.
            countrySelectCount += 1;
            // potrebno je osloboditi prethodno selektovane lokacije
            spnLokacija.setItems(new LinkedList<>());
            // osloboditi i listu lokacija, jer su one vezan za grad, ako se promeni grad mora i listu lokacija na clean
            spnMapaAdresa.get(spnLokacija.getTag().toString()).getListDataToPopulateSpinner().clear();
            // A real country loads its cities through the presenter and records the choice. The
            // placeholder clears the city items and the choice.
            if (color.item instanceof Drzava) {
                Drzava kliknutaDrzava = (Drzava) color.item;
                // ucitaj gradove za drzavu koju je user radang kliknuo
                mojProfilPresenter.usitajGradove(Integer.valueOf(kliknutaDrzava.getId()), spnGrad, spnLokacija);
                // postavi izabranu drzavu
                spnMapaAdresa.get(view.getTag().toString()).setClickedItemSpinner(color.item);
            } else {
                // With no country the city popup is emptied, and the location popup was already
                // cleared above.
                spnGrad.setItems(new LinkedList<>());
                spnMapaAdresa.get(view.getTag().toString()).setClickedItemSpinner(null);
            }

        });
    }

    @Override
    public void popuniSpinerListaGradova(GradoviSaRegionimaResponse gradoviSaRegionimaResponse,
                                         PopupTextView spnGrad, PopupTextView spnLokacija) {

        // The response groups cities under regions.
        List<Region> regionList = gradoviSaRegionimaResponse.getRegions();

        LinkedList<ObjectItem> listaGradovaObjectItem = new LinkedList<>();
        // dodaj na 0. poziciju ObjectItem
        ObjectItem objectItem = new ObjectItem("Izaberi");
        // The placeholder at index 0 means no city is chosen.
        listaGradovaObjectItem.add(0, objectItem);

        for (Region region : regionList) {
            // Each region becomes a header that cannot be clicked, followed by its cities.
            // Example: regions A with 2 cities and B with 1 give 1 + 1 + 2 + 1 + 1 = 6 items.
            ObjectItem item = new ObjectItem(region, true);
            item.isClickable = false;
            listaGradovaObjectItem.add(item);
            for (City city : region.getCities()) {
                // Each city item also carries its region.
                listaGradovaObjectItem.add(new ObjectItem(city, region));
            }
        }
        spnGrad.setItems(listaGradovaObjectItem);
        // The popup closes when an item is chosen.
        spnGrad.setCloseOnSelect(true);
        // grad postojece adrese se bira samo posle prvog izbora drzave
        if (countrySelectCount == 1) {

            // After the first country selection, the stored city of the matching address is
            // selected by name.
            if (listaPostojecihAdresaKorisnika.size() == brojAdresa) {
                // city
                if (listaPostojecihAdresaKorisnika.get(brojAdresa - 1).getCity() != null) {
                    try {
                        for (int i = 0; i < spnGrad.getItems().size(); i++) {
                            if (spnGrad.getItems().get(i).getName() != null) {
                                if (spnGrad.getItems().get(i).getName().equals(listaPostojecihAdresaKorisnika.get(brojAdresa - 1).getCity().getName())) {
                                    // The loop has no break, so if two cities share the name, the
                                    // later one is selected.
                                    spnGrad.select(i);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures while matching are only logged, and the popup is left without a
                        // preselection.
                        e.printStackTrace();
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }


        // The model is looked up by this popup's tag, so a block only changes its own city.
        spnGrad.setOnItemSelectedListener((view, color, position) -> {
            if (spnMapaAdresa.get(view.getTag().toString()) != null) {
                // Picking a city records it and asks the presenter for that city's locations. Any
                // other item clears the city and empties the location popup.
                if (color.item instanceof City) {
                    spnMapaAdresa.get(view.getTag().toString()).setClickedItemSpinner(color.item);
                    // tada uzmi id grada vezan za njega uzmi listu lokacija za spinner lokacija i onda ga popuni
                    City selectedCity = (City) color.item;
                    // The location list arrives later through popunSpinerLokacije.
                    mojProfilPresenter.ucitajListuLokacija(selectedCity.getId(), spnLokacija);
                } else {
                    spnMapaAdresa.get(view.getTag().toString()).setClickedItemSpinner(null);
                    spnLokacija.setItems(new LinkedList<>());
                }
            }
        });
    }

    @Override
    public void setLayout() {
        // Back navigation is delegated to the activity.
        this.nazad.setOnClickListener((v) -> {
            getActivity().onBackPressed();
        });
        try {
            // Builds block brojAdresa, which is 1 here, with the same steps dodajLayout uses for
            // later blocks.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.item_adresa, null, false);
            setujSpinereZaDrzavuGradILokaciju(view);

            // Working-hour popups are built only for non-free accounts.
            if (!MainActivity.isFreeKorisnik) {
                setujSpinereZaRadnoVreme(view);
            }
            // ucitaj lice podatke
            ucitajKorisnickiProfil();

            if (!MainActivity.isFreeKorisnik) {
                // The button stays visible at the limit, where a click shows a message. The same
                // check guards saving.
                if (brojAdresa <= brojAdresaLimit && brojPostojecihAdresa <= brojAdresaLimit) {
                    llDodajAdresuWrapper.setVisibility(View.VISIBLE);
                } else {
                    llDodajAdresuWrapper.setVisibility(View.GONE);
                }
            } else {
                llDodajAdresuWrapper.setVisibility(View.GONE);
            }

            // Adds a block only below the limit. Example: with a limit of 3 and brojAdresa 1, a
            // click raises brojAdresa to 2 and builds block 2.
            llDodajAdresuWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At the limit the counter is left unchanged and a toast explains why.
                    if (brojAdresa < brojAdresaLimit && brojPostojecihAdresa <= brojAdresaLimit) {
                        brojAdresa++; // povecaj broj lkacija
                        dodajLayout();
                    } else {
                        ToastManager.showToast(getResources().getString(R.string.informacije_nije_moguce_dodati_jos_adresa));
                    }
                }
            });

            // The save handler validates, builds and sends in that order. It sends only when the
            // request was built.
            btnSacuvaj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the counts exceed the limit, a click does nothing.
                    if (brojAdresa <= brojAdresaLimit && brojPostojecihAdresa <= brojAdresaLimit) {
                        if (proveriObaveznaPoalja()) {
                            // Validation first fills the last block's street slot, which the
                            // request builder then reads.
                            setujPodatkeZaSlanje();
                            if (registrujSeRequest != null) {
                                // The presenter reports success through uspesnoSuSacuvaniPodaci or
                                // failure through handleErrorFromResponse.
                                mojProfilPresenter.updateLicnePodatke(registrujSeRequest);
                            } else {
                                // A null request means setujPodatkeZaSlanje hit an exception.
                                ToastManager.showToast(getResources().getString(R.string.nije_moguce_izvrsiti_operaciju));
                            }
                        }
                    }
                }

            });
        } catch (Exception e) {
            // Any setup failure is printed and logged, and the form stays partly built.
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(1, TAG, "kreirajNoviSpinner Dodavanje adresa", e);

        }
    }

    @Override
    public void showProgressBar() {
    }

    /**
     * setuj UI
     */
    public void ucitajKorisnickiProfil() {
        // Fills the first block from the stored user: zip, visibility of the coordinates and hours
        // section, the main-address checkbox, and the six stored hours. Without stored user data
        // it fetches the profile by the cached username and only saves it.
        try {
            User user = StorageManager.getInstance().getUserData();
            if (user != null) {
                // The first stored address is read directly. An empty address list throws, and the
                // catch below logs it.
                if (user.getUserAddresses().get(0).getZip() != null) {
                    // This method runs from setLayout after the address layout is inflated, so
                    // the address field references are assigned.
                    etPostanski.setText((String) user.getUserAddresses().get(0).getZip());
                }

                // radno vreme ako je korisnik tipa podrzavljenja prodavcaa

                if (user.getType().getId() != 1) {
                    // The section is shown for any type id other than 1, the id this code treats
                    // as free.
                    llKoordinateIRAdnoVremeWrapper.setVisibility(View.VISIBLE);
                } else {
                    llKoordinateIRAdnoVremeWrapper.setVisibility(View.GONE);
                }


                // With a single stored address, the main-address choice is hidden.
                if (user.getUserAddresses().size() == 1) { // ukoliko korisnik ima tacno jednu glavnu adresu iz baze
                    // sakri view za main adresu
                    chkGlavnaAdresa.setVisibility(View.GONE);
                    tvGlavnAdresaLabel.setVisibility(View.GONE);
                }


                // RADNO VREME
                // radni dan OD
                if (user.getUserAddresses().get(0).getMonfriFrom() != null) {
                    // The hour index is the first two digits plus 1. For example, "08:00" gives 8
                    // + 1 = 9, which matches "08:00" in the 26-entry list where index 0 is the
                    // placeholder.
                    int selektovanIndexZaOD = Integer.parseInt(user.getUserAddresses().get(0).getMonfriFrom().substring(0, 2)) + 1;
                    spnOD.setSelection(selektovanIndexZaOD);
                /*
                    radni dan DO
                 */
                    int selektovanIndexZaDO = Integer.parseInt(user.getUserAddresses().get(0).getMonfriTo().substring(0, 2)) + 1;
                    // The other five hours are parsed without their own null checks. A null
                    // throws, and the catch skips the remaining selections.
                    spnDO.setSelection(selektovanIndexZaDO);
                    /*
                    radno vreme SUBOTO OD
                     */
                    int selektovaniIndexZaSOD = Integer.parseInt(user.getUserAddresses().get(0).getSaturdayFrom().substring(0, 2)) + 1;
                    spnSUBOD.setSelection(selektovaniIndexZaSOD);
                    /*
                    radno vreme SUBOTA DO
                     */
                    int selektovaniIndexZaSDO = Integer.parseInt(user.getUserAddresses().get(0).getSaturdayTo().substring(0, 2)) + 1;
                    spnSUBDO.setSelection(selektovaniIndexZaSDO);
                    /*
                    radno vreme NEDELJEOD
                     */
                    int selektovaniIndexZaNEDOD = Integer.parseInt(user.getUserAddresses().get(0).getSundayFrom().substring(0, 2)) + 1;
                    spnNEDOD.setSelection(selektovaniIndexZaNEDOD);
                    /*
                    radno vreme NEDELJA DO
                     */
                    int selektovaniIndexZaNEDDO = Integer.parseInt(user.getUserAddresses().get(0).getSundayTo().substring(0, 2)) + 1;
                    spnNEDDO.setSelection(selektovaniIndexZaNEDDO);
                }
            } else {
                // postoji "cache" sa informacijama iz localCache-a
                if (LocalCache.getInstance().getLocalDataRegistration().getUserInfo() != null) {
                    UserInfo userInfo = LocalCache.getInstance().getLocalDataRegistration().getUserInfo();

                    KorisnickiPodaciRequest korisnickiPodaciRequest = new KorisnickiPodaciRequest();
                    korisnickiPodaciRequest.setUsername(userInfo.getUsername());
                    // The fetched profile is saved for later use. This form is not refilled from
                    // it.
                    RegistracijaApiCallController.getInstance().ucitajKorisnikiProfilByUsernameApiCall(korisnickiPodaciRequest, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object object) {
                            // snimi podatke korisnika
                            KorisnickiPodaciResponse response = (KorisnickiPodaciResponse) object;
                            if (response != null) {
                                // A null response leaves storage unchanged, and onError does
                                // nothing.
                                StorageManager.getInstance().saveUserData(response.getUser());
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while filling the profile is logged, and the form keeps its defaults.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajKorisnickiProfil", e);
        }
    }

    @Override
    public void ucitajListuDrzavaFailure() {
        // Country loading failed, so the generic failure toast is shown.
        ToastManager.showToast(getResources().getString(R.string.nije_moguce_izvrsiti_operaciju));
    }

    @Override
    public void uspesnoSuSacuvaniPodaci() {
        // osvezi podatke
        SplashActivity.getAllUserData();
        // Confirms the save after the stored user data refresh is started.
        ToastManager.showToast(getResources().getString(R.string.informacije_uspesno_su_sacuvani_podaci));
    }
}
