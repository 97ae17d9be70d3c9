/*
 * Shows the signed-in user's package, lets them browse the packages offered for their account
 * type, and offers a phone call to change it. onCreateView binds the views, then creates the
 * presenter and calls setujLayout, which calls back into setLayout. setLayout fills the fixed
 * texts and asks the presenter to load the packages, which it later hands to popuniSpinerPaketi.
 * Picking an entry in the package picker rewrites the price, limit and label fields from that
 * Paket, and openViewForTipKorisnika relabels or hides sections by account type name. User data
 * comes from the StorageManager singleton and must contain at least one package.
 */
package me.syviria.android.app.fragments.mojPaket;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.PopuniProfilResponse.Paket;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Package;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

/**
 * Fragment u kome korisnik vidi i bira paket.
 */
public class MojPaketFragment extends Fragment implements MojPaketFragmentPresenter.View {
    public static final String TAG = MojPaketFragment.class.getSimpleName();
    @BindView(R.id.tvCijenaPaketa)
    TextView tvCijenaPaketa;
    @BindView(R.id.spnPaketOglasa)
    PopupTextView spnPaketOglasa;
    @BindView(R.id.llCijenaPaketaWrapper)
    LinearLayout llCijenaPaketaWrapper;
    @BindView(R.id.CijenaPaketaLabel)
    TextView CijenaPaketaLabel;
    @BindView(R.id.pdv)
    TextView pdv;
    @BindView(R.id.limit)
    TextView limit;

    @BindView(R.id.tvVrednostGratisOglasaLabel)
    TextView tvVrednostGratisOglasaLabel;
    @BindView(R.id.tvVrednostGratisOglasa)
    TextView tvVrednostGratisOglasa;
    @BindView(R.id.llVrednostGratisPlcenihOglasa)
    LinearLayout llVrednostGratisPlcenihOglasa;


    @BindView(R.id.tvBrojVidljivihAktivnihOglasa)
    TextView tvBrojVidljivihAktivnihOglasa;
    @BindView(R.id.tvBrojBrojGratisOglasa)
    TextView ivBrojBrojGratisOglasa;
    @BindView(R.id.tvBrojGratisPlacenihOglasaLabel)
    TextView tvBrojGratisPlacenihOglasaLabel;

    @BindView(R.id.llBrojPlacenihOglasa)
    LinearLayout llBrojPlacenihOglasa;
    @BindView(R.id.tvBrojLokacijaNaMapiLabel)
    TextView tvBrojLokacijaNaMapiLabel;
    @BindView(R.id.tvBrojLokacijaNaMapi)
    TextView tvBrojLokacijaNaMapi;
    @BindView(R.id.llBrojLokacijaNaMapi)
    LinearLayout llBrojLokacijaNaMapi;
    @BindView(R.id.ivPretragaUnutarProfila)
    ImageView ivPretragaUnutarProfila;
    @BindView(R.id.tvPretragaLabel)
    TextView tvPretragaLabel;
    @BindView(R.id.llPretragaWrapper)
    LinearLayout llPretragaWrapper;
    @BindView(R.id.ivListingUkategoriji)
    ImageView ivListingUkategoriji;
    @BindView(R.id.tvListingUKategorijiLabel)
    TextView tvListingUKategorijiLabel;
    @BindView(R.id.llListingUKategorijiWrapper)
    LinearLayout llListingUKategorijiWrapper;

    @BindView(R.id.llMogucnostProOznakeWrapper)
    LinearLayout llMogucnostProOznakeWrapper;

    @BindView(R.id.ivMogucnostProOznake)
    ImageView ivMogucnostProOznake;

    @BindView(R.id.tvIzabraniPaket)
    TextView tvIzabraniPaket;

    @BindView(R.id.pozivTelefona)
    TextView pozivTelefona;

    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    private MojPaketFragmentPresenter mojPaketFragmentPresenter;

    /**
     * Name of the package last picked in the picker; stays empty until the first pick.
     */
    private String paket = "";

    /**
     * Account type name taken from stored user data; openViewForTipKorisnika switches on it, so it
     * has to be set and non-null before that call.
     */
    private String profilKorisnika;

    @BindView(R.id.nazad)
    TextView nazad;


    @BindView(R.id.btnPozoviNas)
    Button btnPozoviNas;


    /**
     * First entry of the stored package list, treated as the user's current package;
     * popuniSpinnerPaketi uses its id to preselect the picker entry.
     */
    Package userPackage;

    /**
     * The arguments Bundle stays empty; everything the fragment shows is read from StorageManager.
     */
    public static MojPaketFragment newInstance() {
        MojPaketFragment fragment = new MojPaketFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Metoda koja prikazuje tekstove paketa prema tipu korisnika
     */
    private void openViewForTipKorisnika() {
        // Only the six listed names change the layout; any other name leaves the default labels
        // and sections. A null name would throw NullPointerException in this switch.
        switch (profilKorisnika) {
            case "Auto salon":
                tvListingUKategorijiLabel.setText(getResources().getString(R.string.registracija_listing_u_kategoriji_auto_saloni));
                break;
            case "Auto plac":
                tvListingUKategorijiLabel.setText(getResources().getString(R.string.registracija_listing_u_kategoriji_auto_placevi));
                break;
            case "Auto otpad":
                tvListingUKategorijiLabel.setText(getResources().getString(R.string.registracija_listing_u_kategoriji_auto_otpad));
                break;
            case "Prodavnica":
                tvListingUKategorijiLabel.setText(getResources().getString(R.string.registracija_listing_u_kategoriji_proadvnice));
                break;
            case "Servisi i Usluge":
                tvListingUKategorijiLabel.setText(getResources().getString(R.string.registracija_listing_u_kategoriji_auto_adresar));
                tvBrojLokacijaNaMapiLabel.setText(getResources().getString(R.string.registracija_prikaz_vase_lokacije_adresar));
                break;
            // For Korisnik, llMogucnostProOznakeWrapper is made visible and five other wrappers
            // are hidden. It is the only case that changes visibility rather than label text.
            case "Korisnik":
                llMogucnostProOznakeWrapper.setVisibility(View.VISIBLE);
                llBrojLokacijaNaMapi.setVisibility(View.GONE);
                llBrojPlacenihOglasa.setVisibility(View.GONE);
                llPretragaWrapper.setVisibility(View.GONE);
                llVrednostGratisPlcenihOglasa.setVisibility(View.GONE);
                llListingUKategorijiWrapper.setVisibility(View.GONE);

                break;
        }
    }

    private void requestCALLPermission() {
        // Request code 1 is the value onRequestPermissionsResult checks for, so the two must stay
        // equal.
        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CALL_PHONE"}, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moj_paket, container, false);
        // Binding must come first, because setujLayout below calls straight into setLayout, which
        // writes to the bound views.
        ButterKnife.bind(this, view);

        mojPaketFragmentPresenter = new MojPaketFragmentPresenter(this);
        mojPaketFragmentPresenter.setujLayout();
        profilKorisnika = StorageManager.getInstance().getUserData().getType().getName();

        // get(0) throws if the stored package list is empty. popuniSpinnerPaketi compares each
        // offered id with this package, so it has to be set before the package list is delivered.
        userPackage = StorageManager.getInstance().getUserData().getPackages().get(0);
        // Depends on profilKorisnika, which is assigned two lines above.
        openViewForTipKorisnika();

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Prilikom upucivanja poziva provjeravamo da li korisnik ima taj permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any exception from the dial intent or the toast is logged, not rethrown.
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case 1: {

                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:+382 20 000 000"));
                        startActivity(callIntent);
                    }
                    else
                    {
                        ToastManager.showToast(getResources().getString(R.string.morat_odobriti_poziv));
                    }
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }


    /**
     * Metoda koja popunjava spnner listu paketa po jednoj posebnoj opciji.
     */
    private void popuniSpinnerPaketi(List<Paket> items) {
        // Picker entries are the package names in list order, so a picker position equals an index
        // into items.
        List<String> paketi = new ArrayList<>();

        // Defaults to the first entry when no id matches; if several match, the last one wins.
        // Example: ids [3, 7, 9] with current package 7 select index 1.
        int trenutniIndex = 0;

        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).getId() == userPackage.getId()) {
                trenutniIndex = i;
            }

            paketi.add(items.get(i).getName());
        }

        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_item, paketi);
        dataAdapter.setDropDownViewResource(R.layout.custom_simple_spinner_dropdown_item);

        // The listener below uses the picked position to index items, which works because the
        // names were added in the same order.
        spnPaketOglasa.setItems(SelectView.toObjectItemArray(paketi));
        spnPaketOglasa.setSelection(trenutniIndex);

        spnPaketOglasa.setCloseOnSelect(true);
        // Each pick copies that Paket's values into the detail fields and the limit line.
        spnPaketOglasa.setOnItemSelectedListener((view, item, position) -> {


                paket = items.get(position).getName();
                // Remembered so the limit popup shows limits for the picked package; before any
                // pick it is the user's current package.
                paketInt = items.get(position).getId();
                tvIzabraniPaket.setText(paket);

                // Each nullable field follows the same pattern. It is hidden when the value is
                // null, and its text is still written, where String.valueOf gives "null". The view
                // stays hidden until a pick with a value rewrites it.
                if (items.get(position).getAdLimit() == null) {
                    tvBrojVidljivihAktivnihOglasa.setVisibility(View.GONE);
                } else {
                    tvBrojVidljivihAktivnihOglasa.setVisibility(View.VISIBLE);
                }
                tvBrojVidljivihAktivnihOglasa.setText(String.valueOf(items.get(position).getAdLimit()));
                if (items.get(position).getPrice() == null) {
                    tvCijenaPaketa.setVisibility(View.GONE);

                } else {
                    tvCijenaPaketa.setVisibility(View.VISIBLE);
                }

                // A null price yields "null Eura" in the hidden view.
                tvCijenaPaketa.setText(String.valueOf(items.get(position).getPrice()).concat(" Eura"));
                if (items.get(position).getLocationLimit() == null) {
                    tvBrojLokacijaNaMapi.setVisibility(View.GONE);
                } else {
                    tvBrojLokacijaNaMapi.setVisibility(View.VISIBLE);
                }

                tvBrojLokacijaNaMapi.setText(String.valueOf(items.get(position).getLocationLimit()));

                if (items.get(position).getPaidLimit() == null) {
                    ivBrojBrojGratisOglasa.setVisibility(View.GONE);
                } else {
                    ivBrojBrojGratisOglasa.setVisibility(View.VISIBLE);
                }

                ivBrojBrojGratisOglasa.setText(String.valueOf(items.get(position).getPaidLimit()));

                if (items.get(position).getPaidLimit() != null) {
                    // Computed only when a paid limit exists: the paid limit multiplied by 15,
                    // followed by " Eura". When the limit is null, the previous text is left in
                    // place.
                    tvVrednostGratisOglasa.setText(items.get(position).getPaidLimit() * 15 + " Eura");
                }

                // When the static MainActivity.isFreeKorisnik flag is set, ivMogucnostProOznake
                // shows the ic_nema drawable; otherwise its image is not touched.
                if (MainActivity.isFreeKorisnik) {
                    Drawable picture = getActivity().getDrawable(R.drawable.ic_nema);
                    ivMogucnostProOznake.setImageDrawable(picture);
                }

                // The limit line now names the picked package in bold, replacing the
                // current-package name that setLayout wrote first.
                String upadjeniTest = "<b>" + paket + "</b>";
                limit.setText(Html.fromHtml(getString(R.string.registracija_limit_na_kategorije_novi, upadjeniTest)));

        });
    }

    /**
     * Package id passed to PopupManager.packageLimits when the limit line is tapped.
     */
    private int paketInt;


    /**
     * The presenter calls this only when the response and its package list are both non-null.
     */
    @Override
    public void popuniSpinerPaketi(List<Paket> items) {
        popuniSpinnerPaketi(items);
    }


    /**
     * Reached only through the presenter's setujLayout from onCreateView. It starts the package
     * load first, then fills the texts that do not depend on it.
     */
    @Override
    public void setLayout() {

        // Until a pick in the picker, the limit popup uses the user's current package.
        paketInt = StorageManager.getInstance().getUserData().getPackages().get(0).getId();

        mojPaketFragmentPresenter.ucitajListuPaketa(StorageManager.getInstance().getUserData().getType().getId());

        // The call text ends with the phone number in bold; Html.fromHtml turns the b tags into
        // styling.
        String textZaPoziv = getString(R.string.moj_paket_mozete_promeniti_1_mesecno);

        textZaPoziv += " " + "<b>" + "+382 20 000 000" + "</b>";

        pozivTelefona.setText(Html.fromHtml(textZaPoziv));

                /*
                 * PDV informacija
                 */

        String pdvTekst = getString(R.string.moj_paket_pdv);

        String konacanTekst = "<b>" + pdvTekst + "</b>";

        // registracija_bez_pdva is a format string, and the bold moj_paket_pdv text fills its
        // placeholder.
        pdv.setText(Html.fromHtml(getString(R.string.registracija_bez_pdva, konacanTekst)));

                /*
                 * Pogledaj limite
                 */

        String upadjeniTest = "<b>" + StorageManager.getInstance().getUserData().getPackages().get(0).getName() + "</b>";

        // Before any pick, the limit line names the current package, the first entry in the stored
        // list.
        limit.setText(Html.fromHtml(getString(R.string.registracija_limit_na_kategorije_novi, upadjeniTest)));

        // The lambda reads paketInt at tap time, so it follows later picks without being set
        // again.
        limit.setOnClickListener(v -> PopupManager.packageLimits(paketInt, getActivity()));

        // Back goes through the activity's back handling rather than removing the fragment here.
        nazad.setOnClickListener(v -> getActivity().onBackPressed());

        spnPaketOglasa.setEnabled(true);

        // This path dials without a permission check, since ACTION_DIAL only opens the dialer.
        btnPozoviNas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:+382 20 000 000"));
                startActivity(callIntent);
            }
        });
    }

    /**
     * The presenter shows the loader when the load starts and hides it on success, on an empty
     * response and on error.
     */
    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }
}
