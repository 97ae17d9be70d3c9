/*
 * Runs the profile form as the view side of PopuniProfilPresenter. onCreate resolves the profile
 * type, then asks the presenter to set up the layout and load the countries. Country, city and
 * location form a cascade: each pick clears the lower selections and their lists and asks the
 * presenter for the next list, which comes back through popuniSpinerListaGradova or
 * popuniSpinerListaLokacija. The chosen place, gender and logo live in fields that
 * proveriObaveznaPolja checks and napraviZahtev reads when the finish button is pressed. The
 * presenter reports back through the progress, error and startujSledeciActivity callbacks.
 */
package me.syviria.android.app.activity.registracija;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.R;
import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.LocalDataRegistration;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.AddressesAdd;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.UserInfo;
import me.syviria.android.app.server.model.UserType;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Completes the profile of a new user after the SMS code check. A free profile gives name, surname
 * and gender; any other profile type gives the company name and logo instead. Everyone gives the
 * country, city, location and street, the contacts and a password. It is sent as a multipart
 * /user/update through PopuniProfilPresenter, which stores the returned user and token; the main
 * screen then opens in a new task.
 */
public class PopuniProfilActivity extends AppCompatActivity implements PopuniProfilPresenter.View {

    public static final String TAG = "PopuniProfilActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvIme)
    TextView tvIme;
    @BindView(R.id.etIme)
    EditText etIme;
    @BindView(R.id.tvPrezimeLabel)
    TextView tvPrezimeLabel;
    @BindView(R.id.etPrezime)
    EditText etPrezime;
    @BindView(R.id.ivMuski)
    ImageView ivMuski;
    @BindView(R.id.ivZenski)
    ImageView ivZenski;
    @BindView(R.id.llLogoWrapper)
    LinearLayout llLogoWrapper;
    @BindView(R.id.ivLogoFirme)
    ImageView ivLogoFirme;
    @BindView(R.id.spnDrzava)
    PopupTextView spnDrzava;
    @BindView(R.id.spnGrad)
    PopupTextView spnGrad;
    @BindView(R.id.spnGLokacija)
    PopupTextView spnLokacija;
    @BindView(R.id.tvUlicaIBrojLabel)
    TextView tvUlicaIBrojLabel;
    @BindView(R.id.etUlicaBroj)
    EditText etUlicaBroj;
    @BindView(R.id.etTelefon)
    EditText etTelefon;
    @BindView(R.id.etViber)
    PopupTextView etViber;
    @BindView(R.id.etWhatsApp)
    PopupTextView etWhatsApp;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etSifra)
    EditText etSifra;
    @BindView(R.id.etPonoviteSifru)
    EditText etPonoviteSifru;
    @BindView(R.id.btnZavrsiRegistraciju)
    Button btnZavrsiRegistraciju;
    @BindView(R.id.dodaj_logo_btn)
    Button dodaj_logo_btn;
    @BindView(R.id.ukloni_logo_btn)
    Button ukloni_logo_btn;
    @BindView(R.id.pol_linear)
    LinearLayout pol_linear;

    /**
     * Labels of the two Viber and WhatsApp options; jeIzabranoDa compares the picked item's text
     * with DA to set the phone flags.
     */
    private static final String DA = "Da";
    private static final String NE = "Ne";
    /**
     * Request code of the logo chooser, checked in onActivityResult so that only that result is
     * read.
     */
    private final int GALLERY_IMAGE_REQ_CODE = 102;

    private PopuniProfilPresenter popuniProfilPresenter;
    /**
     * Resolved once in onCreate; its id is sent as the type part and decides isFreeKorisnik.
     */
    private UserType izabraniTipProfila;
    private boolean isFreeKorisnik;
    /**
     * Null until a gender icon is tapped, then "m" or "f"; validation blocks a free profile while
     * it is null.
     */
    private String pol;
    /**
     * Holds the picked logo as a ready multipart part. Null means no logo, and it is not sent for
     * a free profile.
     */
    private MultipartBody.Part logo = null;

    /**
     * The place chain: a new country pick clears city and location, and a new city pick clears
     * location, so no lower pick outlives a change above it.
     */
    private Drzava izabranaDrzava;
    private City izabraniGrad;
    private Lokacija izabranaLokacija;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popuni_profil);
        ButterKnife.bind(this);

        // The code screen sets the free profile; the profile-type screen sets the chosen one.
        izabraniTipProfila = LocalCache.getInstance().getLocalDataRegistration().getSelectedUserTypeProfile();
        if (izabraniTipProfila == null) {
            izabraniTipProfila = Constants.FREE_KORISNIK;
        }
        // A profile is free only when its id equals KORISNIK_FIZICKO_LICE. The FREE_KORISNIK
        // fallback is tested the same way.
        isFreeKorisnik = izabraniTipProfila.getId() == Constants.KORISNIK_FIZICKO_LICE;

        popuniProfilPresenter = new PopuniProfilPresenter(this);
        popuniProfilPresenter.setujLayout();
        popuniProfilPresenter.ucitajListuDrzava();
    }

    @Override
    public void setLayout() {
        // The type name passed by the profile-type screen is appended to the title; without the
        // extra the title stays unchanged.
        String profil = getIntent().getStringExtra(Constants.PROFIL_KORISNIKA);
        if (profil != null) {
            tvTitle.setText(tvTitle.getText() + ": " + profil);
        }

        // A free profile shows the gender choice and hides the logo. Other types hide gender and
        // surname and relabel the name field for the shop name.
        if (isFreeKorisnik) {
            pol_linear.setVisibility(View.VISIBLE);
            llLogoWrapper.setVisibility(View.GONE);
            ivMuski.setOnClickListener(v -> {
                // Tapping a gender stores its code and swaps both icons, so only the chosen one
                // shows as selected.
                pol = "m";
                ivMuski.setImageResource(R.drawable.ic_pol_musko_selected);
                ivZenski.setImageResource(R.drawable.ic_pol_zensko);
            });
            ivZenski.setOnClickListener(v -> {
                pol = "f";
                ivMuski.setImageResource(R.drawable.ic_pol_musko);
                ivZenski.setImageResource(R.drawable.ic_pol_zensko_selected);
            });
        } else {
            llLogoWrapper.setVisibility(View.VISIBLE);
            pol_linear.setVisibility(View.GONE);
            etPrezime.setVisibility(View.GONE);
            tvPrezimeLabel.setVisibility(View.GONE);
            tvIme.setText(getResources().getString(R.string.registracija_ime_prodavnica));
            dodaj_logo_btn.setOnClickListener(v -> {
                // Opens a system chooser for a single image of any type; the result arrives in
                // onActivityResult under GALLERY_IMAGE_REQ_CODE.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Odaberi"), GALLERY_IMAGE_REQ_CODE);
            });
            ukloni_logo_btn.setOnClickListener(v -> {
                // Removing drops the pending part and shows the placeholder, so the update is sent
                // without a logo.
                logo = null;
                ivLogoFirme.setImageResource(R.drawable.ic_nema_logo);
            });
        }

        // The registered number is offered as the contact phone.
        LocalDataRegistration localData = LocalCache.getInstance().getLocalDataRegistration();
        if (localData.getPhoneNumber() != null) {
            etTelefon.setText(localData.getPhoneNumber());
        }
        // Both messenger pickers get the same No/Yes list, and having no choice counts as No.
        postaviDaNe(etViber);
        postaviDaNe(etWhatsApp);

        btnZavrsiRegistraciju.setOnClickListener(v -> {
            // Validation runs first and requires a country, city and street, which napraviZahtev
            // then reads from izabranaDrzava and izabraniGrad without null checks.
            if (proveriObaveznaPolja()) {
                // A free profile passes null, so no logo part is sent for it even if logo were
                // set.
                popuniProfilPresenter.zavrsiRegistraciju(napraviZahtev(), isFreeKorisnik ? null : logo);
            }
        });
    }

    private void postaviDaNe(PopupTextView popupTextView) {
        // NE is added before DA. Single select and close-on-select make the popup behave like a
        // spinner.
        LinkedList<ObjectItem> items = new LinkedList<>();
        items.add(new ObjectItem<>(NE));
        items.add(new ObjectItem<>(DA));
        popupTextView.setMultiselect(false);
        popupTextView.setCloseOnSelect(true);
        popupTextView.setItems(items);
    }

    private boolean jeIzabranoDa(PopupTextView popupTextView) {
        // Returns false both when nothing is picked and when NE is picked; only the exact text DA
        // gives true.
        return popupTextView.getSelectedItem() != null && DA.equals(popupTextView.getSelectedItem().toString());
    }

    /**
     * The checks of the profile screens: the name, a free user's gender, country, city and
     * location as in the address form, the street, and the password rules of the password form.
     */
    private boolean proveriObaveznaPolja() {
        // Checks run top to bottom and only the first failure is shown, so a form missing both
        // name and country reports just the name. The location check counts the placeholder item:
        // a city with no locations gives a one-item list, or an empty list after a reset, and the
        // form passes without a location.
        String poruka = null;
        if (etIme.getText().toString().trim().isEmpty()) {
            poruka = getString(R.string.informacije_unesite_ime);
        } else if (isFreeKorisnik && pol == null) {
            poruka = getString(R.string.informacije_odaberite_pol);
        } else if (izabranaDrzava == null) {
            poruka = getString(R.string.informacije_odaberi) + " " + getString(R.string.registracija_spiner_drzava);
        } else if (izabraniGrad == null) {
            poruka = getString(R.string.informacije_odaberi) + " " + getString(R.string.registracija_grad);
        } else if (izabranaLokacija == null && spnLokacija.getItems() != null && spnLokacija.getItems().size() > 1) {
            // Only a city that offers locations needs one.
            poruka = getString(R.string.informacije_odaberi) + " " + getString(R.string.informacije_odaberi_lokaciju);
        } else if (etUlicaBroj.getText().toString().trim().isEmpty()) {
            poruka = getString(R.string.informacije_unesite_ulicu_i_broj);
        } else if (etSifra.getText().toString().trim().isEmpty() || etPonoviteSifru.getText().toString().trim().isEmpty()) {
            // Both fields are trimmed before the check, so a password made only of spaces counts
            // as empty.
            poruka = getString(R.string.promena_empty);
        } else if (etSifra.getText().toString().trim().length() < 6 || etPonoviteSifru.getText().toString().trim().length() < 6) {
            // Length is measured after trimming: " abc12 " becomes "abc12", five characters, and
            // fails the six-character minimum.
            poruka = getString(R.string.promena_missmatch_6_character);
        } else if (!etSifra.getText().toString().trim().equals(etPonoviteSifru.getText().toString().trim())) {
            // Only trimmed values are compared and sent, so "secret1 " and "secret1" match and the
            // password sent is "secret1".
            poruka = getString(R.string.promena_missmatch);
        }

        if (poruka != null) {
            ToastManager.showToast(poruka);
            return false;
        }
        return true;
    }

    /**
     * The parts of /user/update, named as in RegistrujSeRequest. The user is the one the code
     * check returned; the address and the phone go as JSON lists in addressesAdd and phonesAdd.
     */
    private Map<String, RequestBody> napraviZahtev() {
        Map<String, RequestBody> mapRequest = new HashMap<>();
        // The user returned by the code check is used first and the stored user is the fallback.
        // With neither, the userId, user and token parts are left out.
        UserInfo userInfo = LocalCache.getInstance().getLocalDataRegistration().getUserInfo();
        if (userInfo == null) {
            userInfo = StorageManager.getInstance().getUserInfo();
        }
        if (userInfo != null) {
            // The id goes in two parts: userId as its string form and user through toRequestBody.
            mapRequest.put("userId", toRequestBody(String.valueOf(userInfo.getId())));
            mapRequest.put("user", toRequestBody(userInfo.getId()));
            mapRequest.put("token", toRequestBody(userInfo.getToken()));
        }
        mapRequest.put("type", toRequestBody(izabraniTipProfila.getId()));
        mapRequest.put("name", toRequestBody(etIme.getText().toString().trim()));
        if (isFreeKorisnik) {
            if (!etPrezime.getText().toString().trim().isEmpty()) {
                mapRequest.put("surname", toRequestBody(etPrezime.getText().toString().trim()));
            }
            // Sent only for a free profile, where validation has already required a gender, so pol
            // is "m" or "f" here.
            mapRequest.put("gender", toRequestBody(pol));
        }
        if (!etEmail.getText().toString().trim().isEmpty()) {
            mapRequest.put("email", toRequestBody(etEmail.getText().toString().trim()));
        }
        mapRequest.put("password", toRequestBody(etSifra.getText().toString().trim()));

        AddressesAdd adresa = new AddressesAdd();
        // Country ids are strings in the list and are parsed to int for the address. The region
        // comes from the chosen city, not from a separate pick.
        adresa.setCountry(Integer.parseInt(izabranaDrzava.getId()));
        adresa.setRegion(izabraniGrad.getRegion());
        adresa.setCity(izabraniGrad.getId());
        if (izabranaLokacija != null) {
            // A location is optional here because validation skips it when the city offers none.
            adresa.setLocation(izabranaLokacija.getId());
        }
        adresa.setStreet(etUlicaBroj.getText().toString().trim());
        // The single address is marked main and wrapped in a one-element list, sent as a JSON
        // array in addressesAdd.
        adresa.setMain(true);
        List<AddressesAdd> adrese = new ArrayList<>();
        adrese.add(adresa);
        mapRequest.put("addressesAdd", toRequestBody(adrese));

        String telefon = etTelefon.getText().toString().trim();
        // An empty phone field sends no phonesAdd part, and the Viber and WhatsApp answers are
        // then dropped. Otherwise one visible phone goes as a JSON array.
        if (!telefon.isEmpty()) {
            Phone phone = new Phone();
            // Numbers are sent without the "+", as in the code check.
            phone.setPhone(telefon.startsWith("+") ? telefon.substring(1) : telefon);
            phone.setViber(jeIzabranoDa(etViber));
            phone.setWhatsapp(jeIzabranoDa(etWhatsApp));
            phone.setVisible(true);
            List<Phone> telefoni = new ArrayList<>();
            telefoni.add(phone);
            mapRequest.put("phonesAdd", toRequestBody(telefoni));
        }
        return mapRequest;
    }

    /**
     * Strings go as plain text, anything else as its Gson JSON.
     */
    private static RequestBody toRequestBody(Object value) {
        // Example: "Ana" is sent as Ana, the integer 5 as 5, and a one-element AddressesAdd list
        // as a JSON array with one object. Every part is labelled text/plain.
        String text = value instanceof String ? (String) value : new Gson().toJson(value);
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a content URI is read; a cancelled chooser leaves any
        // earlier logo in place.
        if (requestCode == GALLERY_IMAGE_REQ_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The stream is read fully into memory in 8 KB chunks, then shrunk by
            // FileManager.compressCapture before upload. try-with-resources closes the stream even
            // when reading fails.
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = inputStream.read(chunk)) != -1) {
                    buff.write(chunk, 0, n);
                }
                byte[] bytes = FileManager.compressCapture(buff.toByteArray(), 250);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), bytes);
                // The part is named "logo" with the file name logo.jpg whatever the source format,
                // and it replaces any earlier pick.
                logo = MultipartBody.Part.createFormData("logo", "logo.jpg", requestBody);
                // The preview shows the original image from the URI, not the compressed bytes that
                // will be sent.
                ivLogoFirme.setImageURI(uri);
            } catch (Exception e) {
                // On a read or compress failure the error is logged and logo keeps its previous
                // value.
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "onActivityResult", e);
            }
        }
    }

    @Override
    public void popuniSpinerListaDrzava(List<Drzava> listDrzava) {
        // Countries are sorted and a placeholder is put at index 0, so each list position is one
        // more than the country's sorted index.
        LinkedList<ObjectItem> items = PopupManager.countryListToObjectItemList(PopupManager.sortCountries(listDrzava));
        items.add(0, new ObjectItem<>(getString(R.string.izaberi)));
        spnDrzava.setMultiselect(false);
        spnDrzava.setCloseOnSelect(true);
        spnDrzava.setItems(items);
        spnDrzava.setOnItemSelectedListener((view, item, position) -> {
            // Any pick, the placeholder included, first clears city and location and empties both
            // lists. Only a Drzava item then sets the country and asks for its cities.
            izabraniGrad = null;
            izabranaLokacija = null;
            spnGrad.setItems(new LinkedList<>());
            spnLokacija.setItems(new LinkedList<>());
            if (item.item instanceof Drzava) {
                izabranaDrzava = (Drzava) item.item;
                popuniProfilPresenter.usitajGradove(Integer.valueOf(izabranaDrzava.getId()));
            } else {
                izabranaDrzava = null;
            }
        });

        // The country picked with the phone number is preselected.
        String idDrzave = LocalCache.getInstance().getLocalDataRegistration().getCountryId();
        // The loop stops at the first item whose id equals the country saved during phone entry.
        // With no saved id or no match, nothing is preselected.
        for (int i = 0; idDrzave != null && i < items.size(); i++) {
            if (items.get(i).item instanceof Drzava && idDrzave.equals(((Drzava) items.get(i).item).getId())) {
                spnDrzava.select(i);
                break;
            }
        }
    }

    @Override
    public void popuniSpinerListaGradova(List<Region> regioni) {
        LinkedList<ObjectItem> items = new LinkedList<>();
        // Example: two regions of three cities each give 1 placeholder, 2 headers and 6 cities, 9
        // items in all.
        items.add(new ObjectItem<>(getString(R.string.izaberi)));
        // Region headers can't be picked, only their cities.
        for (Region region : regioni) {
            ObjectItem regionItem = new ObjectItem<>(region, true);
            regionItem.isClickable = false;
            items.add(regionItem);
            if (region.getCities() != null) {
                for (City city : region.getCities()) {
                    items.add(new ObjectItem<>(city, region));
                }
            }
        }
        spnGrad.setMultiselect(false);
        spnGrad.setCloseOnSelect(true);
        spnGrad.setItems(items);
        spnGrad.setOnItemSelectedListener((view, item, position) -> {
            // A new city pick clears the location and its list before loading the new city's
            // locations, so the old location is not kept.
            izabranaLokacija = null;
            spnLokacija.setItems(new LinkedList<>());
            if (item.item instanceof City) {
                izabraniGrad = (City) item.item;
                popuniProfilPresenter.usitajListuLokacijja(izabraniGrad.getId());
            } else {
                izabraniGrad = null;
            }
        });
    }

    @Override
    public void popuniSpinerListaLokacija(List<Lokacija> lokacije) {
        LinkedList<ObjectItem> items = new LinkedList<>();
        // The placeholder always comes first, so an empty answer leaves one item and validation
        // then lets the form pass without a location.
        items.add(new ObjectItem<>(getString(R.string.izaberi)));
        for (Lokacija lokacija : lokacije) {
            items.add(new ObjectItem<>(lokacija));
        }
        spnLokacija.setMultiselect(false);
        spnLokacija.setCloseOnSelect(true);
        spnLokacija.setItems(items);
        // Picking the placeholder resets the location to null.
        spnLokacija.setOnItemSelectedListener((view, item, position) ->
                izabranaLokacija = item.item instanceof Lokacija ? (Lokacija) item.item : null);
    }

    @Override
    public void ucitajListuDrzavaFailure() {
        // The country list stays empty, so validation keeps reporting a missing country.
        ToastManager.showToast(getString(R.string.registracija_nemoguce_ucitati_listu));
    }

    @Override
    public void handleErrorFromResponse() {
        // A failed update leaves the form as filled, so the user can press finish again.
        ToastManager.showToast(getString(R.string.nije_moguce_izvrsiti_operaciju));
    }

    /**
     * The presenter has stored the user and token; the main screen reads them and loads the rest.
     */
    @Override
    public void startujSledeciActivity() {
        // The registration data in LocalCache is dropped once the update has succeeded. The flags
        // start MainActivity in a fresh task, so Back does not return to the registration screens.
        LocalCache.getInstance().clearAll();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The screen has no progress view; the finish button is disabled while a call runs.
     */
    @Override
    public void showProgressBar() {
        // Disabling the button stops a second tap from sending another update while one runs;
        // hideProgressBar turns it back on.
        btnZavrsiRegistraciju.setEnabled(false);
    }

    @Override
    public void hideProgressBar() {
        btnZavrsiRegistraciju.setEnabled(true);
    }
}
