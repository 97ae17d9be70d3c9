package me.syviria.android.app.fragments.garaza;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.model.Image;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Listing;
import me.syviria.android.app.server.model.OglasResponse.list.ListingRoot;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;

/**
 * This fragment builds and toggles the dynamic ad form, the package cards and the image picker.
 * The form field models live in the static maps of DodajNoviOglasFragment, which it shares with
 * other screens.
 */
public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {


    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();

    public static CategoryResponse categoryResponseLocal;
    public static CategoryResponse gottenResponse;

    @BindView(R.id.duga_forma_title)
    TextView duga_forma_title;
    @BindView(R.id.duga_forma_subtitle)
    TextView duga_forma_subtitle;
    @BindView(R.id.duga_forma_radio)
    ImageView duga_forma_radio;
    @BindView(R.id.kratka_forma_title)
    TextView kratka_forma_title;
    @BindView(R.id.kratka_forma_subtitle)
    TextView kratka_forma_subtitle;
    @BindView(R.id.kratka_forma_radio)
    ImageView kratka_forma_radio;
    @BindView(R.id.kartica_title_1)
    TextView kartica_title_1;
    @BindView(R.id.cena_kartica_1)
    TextView cena_kartica_1;
    @BindView(R.id.opis2)
    TextView promo_pet_opis_txt;
    @BindView(R.id.opis_duzi)
    TextView opis_duzi;
    @BindView(R.id.kartica_title_2)
    TextView kartica_title_2;
    @BindView(R.id.cena_kartica_2)
    TextView cena_kartica_2;
    @BindView(R.id.opis22)
    TextView promo_deset_opis_txt;
    @BindView(R.id.opis_duzi2)
    TextView opis_duzi2;
    @BindView(R.id.promo_pet_izaberi_btn)
    Button promo_pet_izaberi_btn;
    @BindView(R.id.promo_deset_izaberi_btn)
    Button promo_deset_izaberi_btn;
    @BindView(R.id.besplatan_izaberi_btn)
    Button besplatan_izaberi_btn;
    @BindView(R.id.kartica_title_3)
    TextView kartica_title_3;
    @BindView(R.id.cena_kartica_3)
    TextView cena_kartica_3;
    @BindView(R.id.kratka_forma)
    LinearLayout kratka_forma;
    @BindView(R.id.duga_forma)
    LinearLayout duga_forma;
    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;



    List<Drzava> drzave;

    private ArrayList<Image> listaSlikaImage;

    private static Ad adForEditLocal;
    private static LinkedList<MediaSlike> slike;


    private SendRequest sendRequest;

    /**
     * The short form highlights its own card and hides optional inputs with their extra views.
     */
    private void odaberiKratkuFormu(View view) {
        duga_forma.setBackgroundColor(getResources().getColor(R.color.border_sivi));
        kratka_forma.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        if (getActivity() != null) {
            duga_forma_radio.setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_off));
        }
        if (getActivity() != null) {
            kratka_forma_radio.setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_on));
        }

        duga_forma_title.setTextColor(getResources().getColor(R.color.black));
        duga_forma_subtitle.setTextColor(getResources().getColor(R.color.black));

        kratka_forma_title.setTextColor(getResources().getColor(R.color.white));
        kratka_forma_subtitle.setTextColor(getResources().getColor(R.color.white));


        for (Map.Entry<String, TextViewModel> entry : DodajNoviOglasFragment.spinnersList.entrySet()) {
            TextViewModel spinner = entry.getValue();
            if (spinner.getField() != null) {

                if (!spinner.getField().isRequired()) {

                    // Some models have no stored container. In that case the parent of the input
                    // view is hidden or shown, so the input and its label change together.
                    ViewGroup vg = spinner.getViewSpinner();
                    if (vg == null) {
                        vg = (ViewGroup) spinner.getSpinnerObject().getParent();
                    }
                    vg.setVisibility(View.GONE);
                    if (spinner.getAdditionalView() != null){
                        spinner.getAdditionalView().setVisibility(View.GONE);
                    }

                }
            }
        }
        for (Map.Entry<String, EditTextModel> entry : DodajNoviOglasFragment.editTextList.entrySet()) {
            EditTextModel et = entry.getValue();
            if (et.getField() != null) {
                // Three kinds of optional edit text stay visible on the short form: those with no
                // specification check match, specifications titled "Oznaka" (any case), and fields
                // of type "description". Every other optional field is hidden.
                if (!et.getField().isRequired() && !(et.getField().getSpecification() != null && et.getField().getSpecification().getTitle().equalsIgnoreCase("Oznaka")) && !et.getField().getType().equalsIgnoreCase("description")) {

                    ViewGroup vg = et.getViewEditText();
                    if (vg == null) {
                        vg = (ViewGroup) et.getEditText().getParent();
                    }

                    vg.setVisibility(View.GONE);
                    if (et.getAdditionalView() != null){
                        et.getAdditionalView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The long form highlights its own card and shows the optional inputs again, following their
     * dependency rules.
     */
    private void odaberiDugaFormu(View view) {
        duga_forma.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        kratka_forma.setBackgroundColor(getResources().getColor(R.color.border_sivi));
        if (getActivity() != null) {
            duga_forma_radio.setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_on));
        }
        if (getActivity() != null) {
            kratka_forma_radio.setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_off));
        }

        duga_forma_title.setTextColor(getResources().getColor(R.color.white));
        duga_forma_subtitle.setTextColor(getResources().getColor(R.color.white));

        kratka_forma_title.setTextColor(getResources().getColor(R.color.black));
        kratka_forma_subtitle.setTextColor(getResources().getColor(R.color.black));


        for (Map.Entry<String, TextViewModel> entry : DodajNoviOglasFragment.spinnersList.entrySet()) {
            TextViewModel spinner = entry.getValue();
            if (spinner.getField() != null) {

                // Only optional fields change here. Required fields are never hidden by the short
                // form, so they need no restoring.
                if (!spinner.getField().isRequired()) {


                    ViewGroup vg = spinner.getViewSpinner();
                    if (vg == null) {
                        vg = (ViewGroup) spinner.getSpinnerObject().getParent();
                    }
                    if (spinner.getField().getType().equalsIgnoreCase("specification")) {
                        Specification spec = spinner.getField().getSpecification();
                        // A dependent value of 0 means the field has no dependency and is always
                        // shown on the long form.
                        if (spec.getDependent() == 0) {
                            //nije dependent

                            vg.setVisibility(View.VISIBLE);
                            if (spinner.getAdditionalView()!= null){
                                spinner.getAdditionalView().setVisibility(View.VISIBLE);
                            }
                        } else {
                            //Dependent je na listi, iscitaj Dependent Type
                            //Obradi "type"
                            String dependentType = spec.getDependentType();
                            String nameOfDependent = null;
                            //Ukoliko je depend na spiskou
                            if (DodajNoviOglasFragment.dependSpinnersList.containsKey(spec.getDependent())) {
                                nameOfDependent = DodajNoviOglasFragment.dependSpinnersList.get(spec.getDependent()).getClickedItemSpinner().toString();
                            } else if (DodajNoviOglasFragment.dependEditTextList.containsKey(spec.getDependent())) {
                                //Ukoliko je depend na editText-u
                                nameOfDependent = DodajNoviOglasFragment.dependEditTextList.get(spec.getDependent()).getEditText().getText().toString();
                            }

                            // This pass only ever sets views to VISIBLE. A field whose rule fails
                            // keeps whatever visibility it already had, such as GONE from the
                            // short form. Any dependentType other than "show" or "hide" leaves the
                            // field unchanged.
                            if ("show".equals(dependentType)) {
                                //Ukoliko je -dependentType show-
                                if (spec.getDependentValues().contains(nameOfDependent)) {
                                    vg.setVisibility(View.VISIBLE);
                                    if (spinner.getAdditionalView()!= null){
                                        spinner.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    //Ako ne postoji vredonst u listi, nema potrebe za prikazivanjem
                                }
                            } else if ("hide".equals(dependentType)) {

                                //Ukoliko je -dependentType hide-
                                if (!spec.getDependentValues().contains(nameOfDependent)) {
                                    vg.setVisibility(View.VISIBLE);
                                    if (spinner.getAdditionalView()!= null){
                                        spinner.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        //Nije specification!

                        vg.setVisibility(View.VISIBLE);
                        if (spinner.getAdditionalView()!= null){
                            spinner.getAdditionalView().setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }
        for (Map.Entry<String, EditTextModel> entry : DodajNoviOglasFragment.editTextList.entrySet()) {
            EditTextModel et = entry.getValue();
            if (et.getField() != null) {
                if (!et.getField().isRequired()) {

                    ViewGroup vg = et.getViewEditText();
                    if (vg == null) {
                        vg = (ViewGroup) et.getEditText().getParent();
                    }
                    if (et.getField().getType().equalsIgnoreCase("specification")) {
                        Specification spec = et.getField().getSpecification();
                        if (spec.getDependent() == 0) {
                            //nije dependent

                            vg.setVisibility(View.VISIBLE);
                            if (et.getAdditionalView()!= null){
                                et.getAdditionalView().setVisibility(View.VISIBLE);
                            }
                        } else {
                            //Dependent je na listi, iscitaj Dependent Type
                            //Obradi "type"
                            String dependentType = spec.getDependentType();
                            String nameOfDependent = null;
                            //Ukoliko je depend na spiskou
                            if (DodajNoviOglasFragment.dependSpinnersList.containsKey(spec.getDependent())) {
                                nameOfDependent = DodajNoviOglasFragment.dependSpinnersList.get(spec.getDependent()).getClickedItemSpinner().toString();
                            } else if (DodajNoviOglasFragment.dependEditTextList.containsKey(spec.getDependent())) {
                                nameOfDependent = DodajNoviOglasFragment.dependEditTextList.get(spec.getDependent()).getEditText().getText().toString();
                            }

                            if ("show".equals(dependentType)) {
                                if (spec.getDependentValues().contains(nameOfDependent)) {
                                    vg.setVisibility(View.VISIBLE);
                                    if (et.getAdditionalView() != null){
                                        et.getAdditionalView().setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    //Ako ne postoji vredonst u listi, nema potrebe za prikazivanjem
                                }
                            } else if ("hide".equals(dependentType)) {
                                if (!spec.getDependentValues().contains(nameOfDependent)) {
                                    vg.setVisibility(View.VISIBLE);
                                    if (et.getAdditionalView()!= null){
                                        et.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        //Nije specification!

                        vg.setVisibility(View.VISIBLE);
                        if (et.getAdditionalView()!= null){
                            et.getAdditionalView().setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }

    }

    /**
     * The packing of form data runs on a background thread. doInBackground always returns
     * "success", whatever the packing did.
     */
    class SendRequest extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... voids) {
            proveriSpakujPodatke();

            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            result.equalsIgnoreCase("success");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    private void resetujFormu(View view) {
        // The shared static maps are cleared before the views are removed and the form is rebuilt.
        // Without this, stale entries would point at detached views, and the next form toggle
        // would act on them.
        DodajNoviOglasFragment.spinnersList.clear();
        DodajNoviOglasFragment.editTextList.clear();
        DodajNoviOglasFragment.checkBoxList.clear();

        filteri_container_linear.removeAllViews();
        filteri_container_linear.invalidate();

        // The form is rebuilt from categoryResponseLocal, not from gottenResponse set in
        // newInstance.
        kreirajFormuDinamicki(categoryResponseLocal);


    }

    private void posaljiOglas(View view) {
        // An AsyncTask can run only once, so each send creates a new task.
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private void posaljiOglasDrugi(View view) {

        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private static String seoLocal;


    public static DodajNoviItemFragment newInstance(CategoryResponse response, Ad adForEdit, LinkedList<MediaSlike> slikeLocal) {
        DodajNoviItemFragment fragment = new DodajNoviItemFragment();
        Bundle args = new Bundle();

        // The arguments bundle stays empty; all state is kept in static fields instead. Every
        // instance therefore shares the response, ad and images from the latest newInstance call,
        // and the state is not restored from arguments.
        seoLocal = response.getCategory().getSeo();
        gottenResponse = response;
        adForEditLocal = adForEdit;
        slike = slikeLocal;
        fragment.setArguments(args);
        return fragment;
    }


    private void otvoriGaleriju() {
        try {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
            ImagePickerConfig config = new ImagePickerConfig();
            config.setFolderTitle("Slike");

            // Already chosen images are excluded from the picker
            config.setExcludedImages(listaSlikaImage.stream().map(image -> slikaUFajl(image)).collect(Collectors.toList()));
            config.setImageTitle("Klikni da selektuješ");
            config.setArrowColor(Color.BLACK);
            config.setIncludeVideo(false);
            // The limit of one means a single image is picked per opening of the gallery.
            config.setLimit(1);
            config.setShowCamera(true);
            intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);

            // The picker is started from the activity, so the result arrives in the activity's
            // onActivityResult with request code 12865. The handler there must use the same
            // number.
            getActivity().startActivityForResult(intent, 12865);
        } catch (Exception ex) {
            // Any failure while building or starting the picker is logged at level 2 and not
            // rethrown, so the gallery simply does not open.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriGaleriju", ex);
        }
    }

    private Listing odabraniPaket;

    private void popuniPakete(Field polje) {
        try {
            if (polje != null && polje.getListings() != null) {
                // At least three listings are expected. Index 0 belongs to the free card, 1 to the
                // five card and 2 to the ten card. With fewer, get throws and the catch below logs
                // it. The text and click listeners after this point are then never set.
                ListingRoot nulti = polje.getListings().get(0);
                ListingRoot prvi = polje.getListings().get(1);
                ListingRoot drugi = polje.getListings().get(2);


                Listing lovoNulti = nulti.getListing();
                Listing lovoPrvi = prvi.getListing();
                Listing lovoDrugi = drugi.getListing();

                // A listing with no data leaves its card showing the layout's default title and
                // price.
                if (lovoNulti != null) {
                    kartica_title_1.setText(lovoNulti.getName());
                    // The price is shown with a euro sign appended. For example, a price of 5 is
                    // shown as "5€".
                    cena_kartica_1.setText(String.valueOf(lovoNulti.getPrice()) + "€");
                }
                if (lovoPrvi != null) {
                    kartica_title_2.setText(lovoPrvi.getName());
                    cena_kartica_2.setText(String.valueOf(lovoPrvi.getPrice()) + "€");
                }
                if (lovoDrugi != null) {
                    kartica_title_3.setText(lovoDrugi.getName());
                    cena_kartica_3.setText(String.valueOf(lovoDrugi.getPrice()) + "€");
                }
            }


            // Html.fromHtml renders the period in orange and underlined. HTML treats the trailing
            // "\n" as whitespace, not as a line break.
            String vidljivost = getString(R.string.dodaj_oglas_promo_pet_trajanje_title) + " <font color=#FF7C09><u>" + getString(R.string.dodaj_oglas_promo_pet_trajanje_pet_title) + "</u></font>" + "\n";

            String iazdvojen_naslovna = getString(R.string.dodaj_oglas_promo_iazdvojen_naslovna);
            String iazdvojen_kategorija = getString(R.string.dodaj_oglas_promo_iazdvojen_kategorija);
            String oznacen_placen = getString(R.string.dodaj_oglas_promo_oznacen_placen);

            promo_pet_opis_txt.setText(Html.fromHtml(vidljivost), TextView.BufferType.SPANNABLE);
            // This plain text is not parsed as HTML, so the "\n" separators do give three lines.
            opis_duzi.setText(iazdvojen_naslovna + "\n" + iazdvojen_kategorija + "\n" + oznacen_placen);


            String vidljivostDva = getString(R.string.dodaj_oglas_promo_pet_trajanje_title) + " <font color=#FF7C09><u>" + getString(R.string.dodaj_oglas_promo_pet_trajanje_deset_title) + "</u></font>" + "\n";

            String iazdvojen_naslovna2 = getString(R.string.dodaj_oglas_promo_iazdvojen_naslovna);
            String iazdvojen_kategorija2 = getString(R.string.dodaj_oglas_promo_iazdvojen_kategorija);
            String oznacen_placen2 = getString(R.string.dodaj_oglas_promo_oznacen_placen);

            promo_deset_opis_txt.setText(Html.fromHtml(vidljivostDva), TextView.BufferType.SPANNABLE);
            opis_duzi2.setText(iazdvojen_naslovna2 + "\n" + iazdvojen_kategorija2 + "\n" + oznacen_placen2);


            besplatan_izaberi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listing is read from polje when the button is clicked, not when the
                    // listener is set. The chosen package is then the listing at index 0 at that
                    // moment.
                    odabraniPaket = polje.getListings().get(0).getListing();

                    // Exactly one of the three buttons shows the selected label and the blue
                    // background. The other two are reset to the default label and gray, so the
                    // selection stays exclusive.
                    besplatan_izaberi_btn.setText(getString(R.string.izabran));
                    promo_pet_izaberi_btn.setText(getString(R.string.izaberi));
                    promo_deset_izaberi_btn.setText(getString(R.string.izaberi));


                    besplatan_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
                    promo_pet_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                    promo_deset_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                }
            });


            promo_pet_izaberi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    odabraniPaket = polje.getListings().get(1).getListing();


                    besplatan_izaberi_btn.setText(getString(R.string.izaberi));
                    promo_pet_izaberi_btn.setText(getString(R.string.izabran));
                    promo_deset_izaberi_btn.setText(getString(R.string.izaberi));


                    besplatan_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                    promo_pet_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
                    promo_deset_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                }
            });


            promo_deset_izaberi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    odabraniPaket = polje.getListings().get(2).getListing();


                    besplatan_izaberi_btn.setText(getString(R.string.izaberi));
                    promo_pet_izaberi_btn.setText(getString(R.string.izaberi));
                    promo_deset_izaberi_btn.setText(getString(R.string.izabran));


                    besplatan_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                    promo_pet_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                    promo_deset_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
                }
            });
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "popuniPakete", ex);
        }
    }


}
