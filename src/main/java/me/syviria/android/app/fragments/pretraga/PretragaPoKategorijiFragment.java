/*
 * Builds and runs the search-by-category screen. It loads a category's filter descriptions through
 * the presenter and turns them into dropdowns, text fields, checkboxes, and geo, compatibility,
 * swap and price sections. When the user searches or saves, it turns their choices into a
 * DinamickiFilterRequest. ucitajFilterePoKategorijiSucces stores the response and calls
 * kreirajDinamickiFilter, which clears and rebuilds every view and registry, then posts
 * onDinamickiFilterLoaded to add the late sections and reapply values cached in LocalCache through
 * restoreCachedFormData. Selections live in static maps and fields shared by all instances, and
 * the callId counter lets delayed work from an outdated rebuild be dropped.
 */
package me.syviria.android.app.fragments.pretraga;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.create.CustomViewObjectItem;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.create.SelectViewDropdownAdapter;
import me.syviria.android.app.fragments.filterGenerator.pretrage.CheckboxGenerator;
import me.syviria.android.app.fragments.filterGenerator.pretrage.EditTextGenerator;
import me.syviria.android.app.fragments.filterGenerator.pretrage.EditTextRangeGenerator;
import me.syviria.android.app.fragments.filterGenerator.pretrage.SpinnerGenerator;
import me.syviria.android.app.fragments.filterGenerator.pretrage.SpinnerRangeGenerator;
import me.syviria.android.app.fragments.grupe.TitleObjectItem;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Compatibility;
import me.syviria.android.app.server.model.OglasResponse.CompatibilityCategory;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.Sorting;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.equipment.CategoryRequests;
import me.syviria.android.app.server.model.equipment.EquipmentResponse;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.EditTextRangeModel;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.RangeRequest;
import me.syviria.android.app.server.model.pretraga.SpecificationRequest;
import me.syviria.android.app.server.model.pretraga.SpinnerRangeModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.server.model.sacuvanePretrage.SortBy;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupDropdownTextView;
import me.syviria.android.app.views.PopupTextView;

/**
 * This fragment serves for searching ads by categories
 *
 * Fragment that builds the search-by-category filter form. Much of its state is static, so every
 * instance shares it and the most recent newInstance call decides the category slug and shop name.
 *
 * Search-by-category screen. Selection state lives in static fields, so it is shared by every
 * instance and outlives this fragment; reset it explicitly when a new search starts.
 */
public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {


    /**
     * "TAG" which will be used for logging.
     */
    public static final String TAG = PretragaPoKategorijiFragment.class.getSimpleName();
    /**
     * Created anew in each onCreateView with the fragment as its view. Because it is static, the
     * presenter built last is the one every instance and callback below talks to, for filter
     * loads, spinner item loads and saving.
     */
    public static PretragaPoKategorijiFragmentPresenter pretragaPoKategorijiFragmentPresenter;
    /**
     * Last non-null filter response, stored by ucitajFilterePoKategorijiSucces. resetFilters and
     * toggleDetaljnaPretraga rebuild the form from it. kreirajRequest reads its category id, its
     * sortings and whether it carries filters, which in basic mode decides where the price comes
     * from.
     */
    public static PretragaFilteriResponse pretragaFilteriResponseLocal;
    /**
     * Set by ucitajListuGradovaSaRegionimaSuccess with the latest city-with-regions response,
     * which the presenter hands over together with the edit text model that asked for it.
     */
    public static GradoviSaRegionimaResponse gradoviSaRegionimaResponseLocal;

    /**
     * Registry of every dropdown on the form, keyed by names such as "Geo-Country", "Comp-Brand",
     * "Swapp", "priceType" or an equipment group title. Insertion order is kept, so kreirajRequest
     * and restoreCachedFormData walk the dropdowns in the order they were built.
     * kreirajDinamickiFilter clears it at the start of each rebuild, and applySearch and
     * toggleDetaljnaPretraga copy it into LocalCache first.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    /**
     * Form with edit texts.
     *
     * Static and keyed by name, so building a section again replaces the earlier entry rather than
     * adding a new one.
     */
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    /**
     * Form with checkboxes.
     */
    public static LinkedHashMap<String , CheckboxModel> checkBoxList = new LinkedHashMap<>();
    /**
     * Controlling and dependent dropdowns, looked up by a specification id turned into a string.
     * kreirajDinamickiFilter reads the entry under a specification's dependent id to see what is
     * selected, and the entry under the specification's own id to show or hide that field.
     */
    public static LinkedHashMap<String , TextViewModel> dependSpinnersList = new LinkedHashMap<>();
    /**
     * Dependent text inputs, keyed by specification id as a string. kreirajDinamickiFilter sets
     * their parent views to VISIBLE or GONE from the controlling dropdown's current selection.
     */
    public static LinkedHashMap<String , EditTextModel> dependEditTextList = new LinkedHashMap<>();
    /**
     * Ids of equipment chosen in the equipment dropdowns. napraviMultiselectDropdown adds an id
     * once and removes it on deselect. kreirajRequest sends the list, and ticked equipment
     * checkboxes are added to a copy of it.
     */
    public static LinkedList<Integer> equipmentList = new LinkedList<>();
    /**
     * Compatibility choices, where -1 means nothing chosen. compCategory gates the whole
     * Compatibility block in kreirajRequest; brand and product are sent as they stand even while
     * still -1, and year only when set. Choosing a category resets brand and product, and choosing
     * a brand resets product.
     */
    public static Integer compCategory = -1;
    public static Integer compYear = -1;
    public static Integer compBrand = -1;
    public static Integer compProduct = -1;
    /**
     * Geo choices, -1 when unset. The single values are sent when isGeoMultiselect is false, the
     * geoCities and geoLocations lists when it is true. Picking a country resets city, location
     * and both lists, and the "Izaberi" country at position 0 also resets the country.
     */
    public static Integer geoCountry = -1;
    public static Integer geoCity = -1;
    public static Integer geoLocation = -1;
    public static List<Integer> geoCities = new ArrayList<>();
    public static List<Integer> geoLocations = new ArrayList<>();
    /**
     * Price bounds written by the watchers in napraviCenaSektor (-1 when the field is empty) and
     * the chosen PriceTypes id. In kreirajRequest a from value of 0 is sent as null while 0 is
     * kept for to. So priceFrom 0 with priceTo -1 gives the list [null, null], which is still sent
     * because priceFrom is not -1.
     */
    public static Integer priceFrom = -1;
    public static Integer priceTo = -1;
    public static Integer priceType = -1;
    public static final Category categoryLocal = null;
    /**
     * Category slug in use. newInstance and onCategorySelected write it. onCreateView loads
     * filters for it, napuniKategorijePopup preselects the category whose seo matches it, and
     * applySearch puts it on the request as categorySeo.
     */
    private static String seoLocal;
    /**
     * Saved search given to newInstance. onCategorySelected keeps its category in step with the
     * dropdown, and onDestroy drops it.
     */
    private static SacuvanaPretraga sacuvanaPretragaLocal;
    /**
     * Shop name from newInstance. When set, onCreateView turns the save button into a close button
     * and shows the name as the title, and saveSearchOrGoBack goes back instead of saving.
     */
    private static String nazivProdavniceLocal;
    /**
     * Dependency index built during each rebuild: controlling specification id, then a value of
     * it, then the dependent type, then the specifications that depend on that value. For example,
     * a specification with dependent 12, dependentValues ["A", "B"] and type "show" is added to
     * depend[12]["A"]["show"] and depend[12]["B"]["show"]. It is cleared at the start of each
     * rebuild that has filters.
     */
    public static HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> depend = new HashMap<>();
    /**
     * Both flags are set to true at the start of every rebuild that has filters, and onDestroy
     * resets only isModelMultiselect. kreirajRequest reads isModelMultiselect to choose between
     * the list form and the single id form for both brand and product.
     */
    public static boolean isModelMultiselect = false;
    public static boolean isBrandMultiselect = false;
    /**
     * Only assigned in onCreate when restoring from saved state, by looking the fragment up under
     * TAG.
     */
    PretragaPoKategorijiFragment fragment;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.filter_container_lin)
    LinearLayout filter_container_lin;
    /**
     * Progress bar manager.
     */
    ProgressBarManager progressBarManager;
    private final int TIP_FILTERA_BASIC = 1;
    private final int TIP_FILTERA_DETAILED = 2;
    /**
     * 1 builds only filters ranked "basic". 2 builds only those ranked "detailed", plus equipment,
     * swap and a price section with a type dropdown. toggleDetaljnaPretraga flips the value using
     * TIP_FILTERA_OSNOVNA and TIP_FILTERA_DETALJNA, which hold the same 1 and 2.
     */
    private int tipFilteraSelected = TIP_FILTERA_BASIC;
    @BindView(R.id.tekstualna_pretraga)
    LinearLayout tekstualna_pretraga;
    @BindView(R.id.pretrazi_btn)
    Button pretrazi_btn;
    @BindView(R.id.ponisti)
    TextView ponisti;
    @BindView(R.id.title2)
    TextView title;
    @BindView(R.id.detaljna_btn)
    Button detaljna_btn;
    @BindView(R.id.sacuvaj_btn)
    Button sacuvaj_btn;
    @BindView(R.id.kategorija_spinner)
    LinearLayout kategorija_spinner;
    @BindView(R.id.tvNazad)
    TextView tvNazad;
    @BindView(R.id.searh_buttons)
    LinearLayout searh_buttons;
    /**
     * True when napuniKategorijePopup found the saved category by seo. The next category pick then
     * closes the dialog at once, without following nextSelect, and clears the flag.
     */
    private boolean shouldClose;
    /**
     * Category last chosen in the dialog. While the dialog is open, onBackPressed uses it to
     * choose between stepping back to the category list and closing the dialog. The
     * specification-step handlers use its title to relabel the dropdown.
     */
    private Child selectedCategory;
    private LayoutInflater layoutInflater;
    /**
     * Listener for the category list, kept so resetCategorySpinner can put it back after a
     * specification step has replaced it.
     */
    private PopupDropdownTextView.OnItemSelected onItemSelected;
    private List<Option> listaOpcija = new ArrayList<>();
    private PrikazGradovaSaRegionomListaAdapter prikazGradovaSaRegionomListaAdapter;
    /**
     * Parallel lists: the label at an index in swappTypes maps to the request token at the same
     * index in swappTypesEng. restoreCachedFormData selects position indexOf(token) + 1, where the
     * +1 steps over "Izaberi" at position 0. For "Same", index 2 gives position 3, the "Zamjena u
     * istoj cijeni" row; an unknown token gives -1 + 1 = 0, the "Izaberi" row.
     */
    private List<String> swappTypes = new ArrayList<>();
    private List<String> swappTypesEng = new ArrayList<>();
    private PrikazMultiselektDialogaAdapter prikazMultiselektDialogaAdapter;
    /**
     * Whether the geo-location fields allow selecting multiple values.
     */
    private boolean isGeoMultiselect;
    /**
     * Limits the equipment section to one per reset. The equipment callback adds the section only
     * while this is false and then sets it, and kreirajDinamickiFilter resets it.
     */
    private boolean addedEquipment = false;
    private boolean isSpecificationSelect = false;

    /**
     * Shop whose ads are searched, read from the "prodavnica" argument. When set, the category
     * list only holds the shop's categories and the search buttons row is hidden. applySearch then
     * sends the shop's user id and opens the shop details instead of the ads list.
     */
    private User prodavnica;
    @BindView(R.id.alreadySelected)
    LinearLayout alreadySelected;
    /**
     * Category dialog items built by napuniKategorijePopup, with "Izaberi" first.
     * resetCategorySpinner reloads them after a specification step.
     */
    private List<ObjectItem> list = new ArrayList<>();
    private PopupDropdownTextView categorySpinner;
    /**
     * Swap token ("No", "Cheaper", "Same", "Expensive", "Yes"), or null when nothing is chosen.
     * swapps holds the swap category, brand, model and specification choices and is sent only once
     * it has a category.
     */
    private String swapp = null;
    private SwappAddAd swapps = new SwappAddAd();
    /**
     * Rebuild counter. kreirajDinamickiFilter and ucitajFilterePoKategorijiFailure take a new
     * value and pass it to their delayed follow-ups, which return at once if the counter has moved
     * on by then.
     */
    private int callId = 0;

    /**
     * Fills the two swap lists in matching order, so an index into one points at the same choice
     * in the other.
     */
    public PretragaPoKategorijiFragment() {

        swappTypes.add("Bez zamjene");
        swappTypes.add("Zamjena za jeftinije");
        swappTypes.add("Zamjena u istoj cijeni");
        swappTypes.add("Zamjena za skuplje");
        swappTypes.add("Svejedno");
        swappTypesEng.add("No");
        swappTypesEng.add("Cheaper");
        swappTypesEng.add("Same");
        swappTypesEng.add("Expensive");
        swappTypesEng.add("Yes");

    }

    // Loads the category groups, then the categories, and hands both to the callback.
    private void initKategorijePopup(InitDone initDone) {

        // The category load starts only after the groups arrive, so both responses reach the
        // callback together. If either call fails, its onError does nothing and the callback never
        // runs, so the category dropdown is not built.
        KategorijeController.getInstance().ucitajListuGrupa(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {

                GrupeResponse grupeResponse = (GrupeResponse) responseObject;

                KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object responseObject) {
                        KategorijaResponse kategorijaResponse = (KategorijaResponse) responseObject;
                        initDone.done(grupeResponse, kategorijaResponse);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Receives the groups and the categories in a single call once both loads have finished.
     */
    interface InitDone {
        void done(GrupeResponse grupeResponse, KategorijaResponse kategorijaResponse);
    }


    static {
        // Static initializers run in textual order, so this block runs after the field
        // initializers above and leaves each of these maps and the list as a fresh empty instance.
        spinnersList = new LinkedHashMap<>();
        editTextList = new LinkedHashMap<>();
        checkBoxList = new LinkedHashMap<>();
        dependSpinnersList = new LinkedHashMap<>();
        dependEditTextList = new LinkedHashMap<>();
        equipmentList = new LinkedList<>();
    }

    /**
     * Rebuilds the filter area from a response. It clears every view and static registry, shows
     * the progress dialog and adds the filters of the selected rank by input type, recording
     * dependencies as it goes. In detailed mode it also adds equipment and a geo block with
     * locations. It then asks the presenter for brand, service and city items, and finally
     * schedules onDinamickiFilterLoaded and a fallback dismissal of the progress dialog. With no
     * category or no filters, only a geo block is built.
     */
    private void kreirajDinamickiFilter(final PretragaFilteriResponse pretragaFilteriResponse) {
        // Each rebuild takes a new sequence number; the delayed onDinamickiFilterLoaded call at the
        // end receives it, so work posted by an older rebuild can be told apart from the latest one.
        int currCall = ++callId;
        try {
            // The registries are static, so values left over from the previous form would
            // otherwise be read by kreirajRequest and restored onto views no longer on screen.
            filter_container_lin.removeAllViews();
            addedEquipment = false;
            equipmentList.clear();
            spinnersList.clear();
            editTextList.clear();
            checkBoxList.clear();
            dependSpinnersList.clear();
            dependEditTextList.clear();

            // The progress dialog is skipped while the category dialog is showing, so a rebuild
            // started from a category pick does not cover that dialog.
            if (categorySpinner == null || categorySpinner.getDialog() == null || !categorySpinner.getDialog().isShowing())
                progressBarManager.displayProgressDialogMessage("U\u010ditavanje");
            // Reset first. In basic mode a city filter with input "select" keeps it false and one
            // with "multiselect" sets it true, while detailed mode and the no-filter case set it
            // true. kreirajRequest reads it to choose between single and list geo values.
            isGeoMultiselect = false;
            if (pretragaFilteriResponse.getCategory() != null && pretragaFilteriResponse.getCategory().getFilters() != null) {

                // Sorts the filters in their natural order, which becomes the order their views
                // are added in.
                Collections.sort(pretragaFilteriResponse.getCategory().getFilters());

                // Dependencies from the previous rebuild are dropped here, and both multiselect
                // flags start true.
                depend.clear();
                isBrandMultiselect = true;
                isModelMultiselect = true;
                if (tipFilteraSelected == 1) {
                    for (Filter currenFilter : pretragaFilteriResponse.getCategory().getFilters()) {
                        // In basic mode an "empty" filter adds nothing, not even dependency
                        // entries, and a filter ranked otherwise is passed over.
                        if (currenFilter.getRank().equalsIgnoreCase("basic")) {
                            if (!currenFilter.getType().equalsIgnoreCase("empty")) {
                                if (currenFilter.getInput().equalsIgnoreCase("select")) {
                                    // Only the geo filter named "city" builds a location block, as
                                    // single select and without the location dropdown. Any other
                                    // geo filter is skipped by continue, which also skips its
                                    // dependency entries.
                                    if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("geo")) {
                                        if (currenFilter.getName().equalsIgnoreCase("city")) {
                                            isGeoMultiselect = false;
                                            napraviGeoDropdown(filter_container_lin, layoutInflater, spinnersList, true, false, false);
                                        } else continue;
                                    } else {
                                        // Compatibility filters go to
                                        // napraviCompatibilityDropdown, which builds a dropdown or
                                        // the universal checkbox according to the filter's name.
                                        // Every other select filter goes to the spinner generator.
                                        if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("compatibility")) {
                                            napraviCompatibilityDropdown(currenFilter, pretragaFilteriResponse.getCategory(), filter_container_lin, layoutInflater, spinnersList, getActivity());
                                        } else
                                            SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                    }
                                } else if (currenFilter.getInput().equalsIgnoreCase("multiselect")) {
                                    // Same split for multiselect: a geo "city" filter builds a
                                    // multiselect location block without the location dropdown,
                                    // and other geo filters are skipped.
                                    if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("geo")) {
                                        if (currenFilter.getName().equalsIgnoreCase("city")) {
                                            isGeoMultiselect = true;
                                            napraviGeoDropdown(filter_container_lin, layoutInflater, spinnersList, true, false, true);
                                        } else continue;

                                    } else if (currenFilter.getName() != null && currenFilter.getName().equalsIgnoreCase("product")) {
                                        SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                        isModelMultiselect = true;
                                    } else if (currenFilter.getName() != null && currenFilter.getName().equalsIgnoreCase("brand")) {
                                        SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                        isBrandMultiselect = true;
                                    } else
                                        SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                } else if (currenFilter.getInput().equalsIgnoreCase("text")) {
                                    EditTextGenerator.getInstance().kreirajEditTextProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                } else if (currenFilter.getInput().equalsIgnoreCase("checkbox")) {
                                    if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("compatibility")) {
                                        napraviCompatibilityDropdown(currenFilter, pretragaFilteriResponse.getCategory(), filter_container_lin, layoutInflater, spinnersList, getActivity());
                                    } else
                                        CheckboxGenerator.getInstance().kreirajCheckBoxProvera(currenFilter, filter_container_lin, layoutInflater);
                                } else if (currenFilter.getInput().equalsIgnoreCase("range")) {
                                    if (currenFilter.getSpecification() != null) {
                                        if (currenFilter.getSpecification().getType().equalsIgnoreCase("input")) {
                                            EditTextRangeGenerator.getInstance().kreirajEditTextInputRangeProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                        } else if (currenFilter.getSpecification().getType().equalsIgnoreCase("select")) {
                                            SpinnerRangeGenerator.getInstance().kreirajSpinnerRangeProvera(currenFilter, filter_container_lin, layoutInflater);
                                        }
                                    } else {
                                        EditTextRangeGenerator.getInstance().kreirajEditTextInputRangeProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                    }
                                }
                                // Dependency bookkeeping for the filter just built. A positive
                                // dependent id means this specification is tied to another one.
                                // Each of its dependentValues files it under
                                // depend[dependent][value][dependentType], creating the inner maps
                                // on first use.
                                final Specification specification = currenFilter.getSpecification();

                                if (specification != null) {

                                    int dependent = specification.getDependent();
                                    if (dependent > 0) {
                                        if (!depend.containsKey(dependent)) {
                                            depend.put(dependent, new HashMap<>());
                                        }
                                        if (specification.getDependentValues() != null) {
                                            for (String value : specification.getDependentValues()) {
                                                if (!depend.get(dependent).containsKey(value)) {
                                                    depend.get(dependent).put(value, new HashMap<>());
                                                }
                                                if (!depend.get(dependent).get(value).containsKey(specification.getDependentType())) {
                                                    depend.get(dependent).get(value).put(specification.getDependentType(), new ArrayList<>());
                                                }
                                                depend.get(dependent).get(value).get(specification.getDependentType()).add(specification);
                                            }
                                        }
                                        // For "show" dependents, visibility follows the
                                        // controlling dropdown found under the dependent id. For
                                        // example, specification 30 depending on 12 with values
                                        // ["A"] becomes VISIBLE if dropdown "12" currently shows
                                        // "A". It becomes GONE otherwise, including when "12" is
                                        // not registered or has nothing selected. Both lists were
                                        // cleared at the top, so only entries added since then can
                                        // match.
                                        if (specification.getDependentType().equalsIgnoreCase("show")) {
                                            if (dependSpinnersList.get(String.valueOf(specification.getDependent())) != null && dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject() != null && dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem() != null && specification.getDependentValues().contains(dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem().toString())) {

                                                if (dependEditTextList.get(String.valueOf(specification.getId())) != null && dependEditTextList.get(String.valueOf(specification.getId())).getParentView() != null) {

                                                    dependEditTextList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.VISIBLE);
                                                }
                                                if (dependSpinnersList.get(String.valueOf(specification.getId())) != null && dependSpinnersList.get(String.valueOf(specification.getId())).getParentView() != null) {

                                                    dependSpinnersList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.VISIBLE);
                                                }
                                            } else {

                                                if (dependEditTextList.get(String.valueOf(specification.getId())) != null && dependEditTextList.get(String.valueOf(specification.getId())).getParentView() != null) {
                                                    dependEditTextList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.GONE);
                                                }
                                                if (dependSpinnersList.get(String.valueOf(specification.getId())) != null && dependSpinnersList.get(String.valueOf(specification.getId())).getParentView() != null) {
                                                    dependSpinnersList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (tipFilteraSelected == 2) {
                    // Detailed mode builds only filters ranked "detailed". Geo select filters are
                    // skipped; the geo block for this mode is added after the loop as a
                    // multiselect with locations.
                    for (Filter currenFilter : pretragaFilteriResponse.getCategory().getFilters()) {
                        if (currenFilter.getRank().equalsIgnoreCase("detailed")) {
                            if (!currenFilter.getType().equalsIgnoreCase("empty")) {
                                if (currenFilter.getInput().equalsIgnoreCase("select")) {
                                    if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("geo")) {
                                        continue;
                                    }
                                    if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("compatibility")) {
                                        napraviCompatibilityDropdown(currenFilter, pretragaFilteriResponse.getCategory(), filter_container_lin, layoutInflater, spinnersList, getActivity());
                                    } else {
                                        SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                    }

                                } else if (currenFilter.getInput().equalsIgnoreCase("multiselect")) {
                                    if (currenFilter.getName() != null && currenFilter.getName().equalsIgnoreCase("product")) {

                                        SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                        isModelMultiselect = true;
                                    } else if (currenFilter.getName() != null && currenFilter.getName().equalsIgnoreCase("brand")) {

                                        SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                        isBrandMultiselect = true;
                                    } else
                                        SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());

                                } else if (currenFilter.getInput().equalsIgnoreCase("text")) {
                                    EditTextGenerator.getInstance().kreirajEditTextProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());

                                } else if (currenFilter.getInput().equalsIgnoreCase("checkbox")) {
                                    CheckboxGenerator.getInstance().kreirajCheckBoxProvera(currenFilter, filter_container_lin, layoutInflater);

                                } else if (currenFilter.getInput().equalsIgnoreCase("range")) {
                                    if (currenFilter.getSpecification() != null) {
                                        if (currenFilter.getSpecification().getType().equalsIgnoreCase("input")) {
                                            EditTextRangeGenerator.getInstance().kreirajEditTextInputRangeProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                        } else if (currenFilter.getSpecification().getType().equalsIgnoreCase("select")) {
                                            SpinnerRangeGenerator.getInstance().kreirajSpinnerRangeProvera(currenFilter, filter_container_lin, layoutInflater);
                                        }
                                    } else {
                                        EditTextRangeGenerator.getInstance().kreirajEditTextInputRangeProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());

                                    }
                                }
                            }
                            // Dependencies are registered for "empty" filters too
                            final Specification specification = currenFilter.getSpecification();
                            if (specification != null) {

                                int dependent = specification.getDependent();
                                if (dependent > 0) {
                                    if (!depend.containsKey(dependent)) {
                                        depend.put(dependent, new HashMap<>());
                                    }
                                    if (specification.getDependentValues() != null) {
                                        for (String value : specification.getDependentValues()) {
                                            if (!depend.get(dependent).containsKey(value)) {
                                                depend.get(dependent).put(value, new HashMap<>());
                                            }
                                            if (!depend.get(dependent).get(value).containsKey(specification.getDependentType())) {
                                                depend.get(dependent).get(value).put(specification.getDependentType(), new ArrayList<>());
                                            }
                                            depend.get(dependent).get(value).get(specification.getDependentType()).add(specification);
                                        }
                                    }
                                    if (specification.getDependentType().equalsIgnoreCase("show")) {

                                        if (dependSpinnersList.get(String.valueOf(specification.getDependent())) != null && dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject() != null && dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem() != null && specification.getDependentValues().contains(dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem().toString())) {

                                            if (dependEditTextList.get(String.valueOf(specification.getId())) != null && dependEditTextList.get(String.valueOf(specification.getId())).getParentView() != null) {
                                                dependEditTextList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.VISIBLE);
                                            }
                                            if (dependSpinnersList.get(String.valueOf(specification.getId())) != null && dependSpinnersList.get(String.valueOf(specification.getId())).getParentView() != null) {
                                                dependSpinnersList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.VISIBLE);
                                            }
                                        } else {

                                            if (dependEditTextList.get(String.valueOf(specification.getId())) != null && dependEditTextList.get(String.valueOf(specification.getId())).getParentView() != null) {
                                                dependEditTextList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.GONE);
                                            }
                                            if (dependSpinnersList.get(String.valueOf(specification.getId())) != null && dependSpinnersList.get(String.valueOf(specification.getId())).getParentView() != null) {
                                                dependSpinnersList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Loads the category's equipment. On the first response after the reset it
                    // adds an "OPREMA" title followed by one multiselect dropdown per equipment
                    // group. The section is added when the response arrives, so it follows
                    // whatever views are already in the container at that moment.
                    CategoryRequests categoryRequests = new CategoryRequests();
                    categoryRequests.setCategory(pretragaFilteriResponse.getCategory().getId());
                    KategorijeController.getInstance().ucitajOpremuZaKategoriju(categoryRequests, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object object) {
                            // Only the first response after each reset of the flag adds the
                            // section. kreirajDinamickiFilter resets the flag, so the next rebuild
                            // can add the section again.
                            if (addedEquipment)
                                return;
                            else
                                addedEquipment = true;

                            EquipmentResponse equipmentResponse = (EquipmentResponse) object;
                            if (equipmentResponse.getEquipment() == null || equipmentResponse.getEquipment().size() == 0) {
                                return;
                            }
                            // Groups equipment by getGrupa, keeping the order in which each group
                            // first appears; each group becomes one dropdown.
                            LinkedHashMap<String, List<Equipment>> equipmentHashMap = new LinkedHashMap<>();
                            for (Equipment currEquipment : equipmentResponse.getEquipment()) {
                                if (!equipmentHashMap.containsKey(currEquipment.getGrupa())) {
                                    equipmentHashMap.put(currEquipment.getGrupa(), new LinkedList<>());
                                }
                                equipmentHashMap.get(currEquipment.getGrupa()).add(currEquipment);
                            }
                            View equipmentView = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                            TextView title_sekcije = equipmentView.findViewById(R.id.title_sekcije);
                            title_sekcije.setText("OPREMA");
                            filter_container_lin.addView(equipmentView);
                            for (String category :
                                    equipmentHashMap.keySet()) {
                                List<Equipment> equipment = equipmentHashMap.get(category);
                                // The group name with its first letter upper-cased labels the
                                // dropdown and is also its key in spinnersList, so "comfort"
                                // becomes "Comfort". Three names get fixed labels instead, and
                                // restoreCachedFormData looks those three labels up as keys.
                                String title = category.substring(0, 1).toUpperCase() + category.substring(1);
                                if (category.equalsIgnoreCase("addition")) {
                                    title = "Dodatno";
                                }
                                if (category.equalsIgnoreCase("security")) {
                                    title = "Sigurnost";
                                }
                                if (category.equalsIgnoreCase("history")) {
                                    title = "Istorija";
                                }
                                napraviMultiselectDropdown(title, SelectView.toObjectItemArray(equipment));
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    // Detailed mode always gets a multiselect geo block that includes the location
                    // dropdown.
                    isGeoMultiselect = true;
                    napraviGeoDropdown(filter_container_lin, layoutInflater, spinnersList, true, true, true);
                }
                // Brand and service dropdowns are filled through the presenter only when nothing
                // is clicked in them yet. ucitajListuZaSpinnereSuccess then hands the response to
                // the spinner generator.
                if (spinnersList != null && !spinnersList.isEmpty()) {
                    if (spinnersList.get("brand") != null && spinnersList.get("brand").getClickedItemSpinner() == null) {
                        pretragaPoKategorijiFragmentPresenter.ucitajSpinnere(spinnersList.get("brand"));
                    }
                    if (spinnersList.get("service") != null && spinnersList.get("service").getClickedItemSpinner() == null) {
                        pretragaPoKategorijiFragmentPresenter.ucitajSpinnere(spinnersList.get("service"));
                    }
                }
                // Likewise, the city text field gets its city list only while no city is chosen in
                // it.
                if (editTextList != null && !editTextList.isEmpty()) {
                    if (editTextList.get("city") != null && editTextList.get("city").getSelectedCity() == null) {
                        pretragaPoKategorijiFragmentPresenter.ucitajListuGradovaSaRegionima(editTextList.get("city"));
                    }
                }

            } else {
                // With no category or no filters, only a multiselect geo block is built, with the
                // location dropdown in detailed mode only. The price section follows in
                // onDinamickiFilterLoaded.
                isGeoMultiselect = true;
                napraviGeoDropdown(filter_container_lin, layoutInflater, spinnersList, true, tipFilteraSelected == 2, true);
            }
        } catch (Exception e) {
            // Any exception stops building at that point. The views added so far stay, and the
            // finally block still schedules the follow-up steps.
            LogUtil.getInstance(getActivity()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajDinamickiFilter", e);
        } finally {
            // Hides the inline loader at once. The progress dialog stays until
            // restoreCachedFormData dismisses it or the fallback below fires.
            hideProgressBar();
            // onDinamickiFilterLoaded runs 1.5 seconds later with the sequence number of this
            // rebuild, so it can ignore calls that a newer rebuild has superseded.
            new Handler().postDelayed(() -> onDinamickiFilterLoaded(currCall, pretragaFilteriResponse), 1500);
            // Fallback: after 7 seconds the progress dialog is dismissed whatever state the form
            // is in. Timer runs the task on its own thread, so the work is posted to the UI
            // thread, and it stops if the fragment is no longer attached.
            new java.util.Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        try {
                            progressBarManager.dismissProgressDialog();
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    });
                }

            }, 7000L);

        }

    }

    // Builds the filter request from the selected spinner, edit text, checkbox, geo, price and compatibility values.
    private DinamickiFilterRequest kreirajRequest() {

        // Each section below adds to the request only when its source holds a value. An exception,
        // such as a number field holding text that Integer.parseInt cannot read, stops the filling
        // there. The request built so far is then returned with the default sort added.
        DinamickiFilterRequest request = null;

        try {
            request = new DinamickiFilterRequest();

            // Token and user id are attached only when StorageManager has them.
            if (StorageManager.getInstance().getToken() != null) {
                request.setToken(StorageManager.getInstance().getToken());
            }

            if (StorageManager.getInstance().getUserData() != null) {
                request.setUserId(StorageManager.getInstance().getUserData().getId());
            }

            // The category id comes from the last loaded filter response, not from the dropdown.
            if (pretragaFilteriResponseLocal != null && pretragaFilteriResponseLocal.getCategory() != null)
                request.setCategory(pretragaFilteriResponseLocal.getCategory().getId());

            if (swapp != null)
                request.setSwapp(swapp);
            // swapps is sent only once a swap category has been chosen; the chosen token is sent
            // on its own.
            if (swapps.getCategory() != null)
                request.setSwapps(swapps);

            List<SpecificationRequest> specReqList = new ArrayList<>();

            if (equipmentList != null && equipmentList.size() != 0) {
                request.setEquipment(equipmentList);
            }

            // Walks every dropdown in build order. Entries with no filter are read only when they
            // are the sort dropdown, matched by name against the sort title string.
            if (spinnersList != null) {
                for (Map.Entry<String, TextViewModel> stringModelEntry : spinnersList.entrySet()) {
                    if (stringModelEntry.getValue().getFilter() == null) {
                        if (getString(R.string.oglasi_title_sortiraj).equalsIgnoreCase(stringModelEntry.getValue().getSpinnerName())) {
                            String str = (String) stringModelEntry.getValue().getClickedItemSpinner();
                            if (str != null) {
                                SortBy sortBy = new SortBy();
                                // The four fixed sort labels each map to a field and an order:
                                // newest to activated desc, oldest to activated asc, highest price
                                // to price desc, lowest price to price asc.
                                if (str.equalsIgnoreCase(getString(R.string.pretrage_sacuvane_oglasi_najnovije))) {
                                    sortBy.setBy("activated");
                                    sortBy.setOrder("desc");
                                    request.setSortBy(sortBy);
                                } else if (str.equalsIgnoreCase(getString(R.string.pretrage_sacuvane_oglasi_najstariji))) {
                                    sortBy.setBy("activated");
                                    sortBy.setOrder("asc");
                                    request.setSortBy(sortBy);
                                } else if (str.equalsIgnoreCase(getString(R.string.pretrage_sacuvane_cena_najveca))) {
                                    sortBy.setBy("price");
                                    sortBy.setOrder("desc");
                                    request.setSortBy(sortBy);
                                } else if (str.equalsIgnoreCase(getString(R.string.pretrage_sacuvane_cena_najmanja))) {
                                    sortBy.setBy("price");
                                    sortBy.setOrder("asc");
                                    request.setSortBy(sortBy);
                                } else {
                                    // Any other label is matched against the category's own
                                    // sortings. The text is lowercased and must contain the
                                    // sorting label and either its asc or desc text, all
                                    // compared in lower case. Every matching sorting overwrites
                                    // the previous one, so the last match in the list wins.
                                    for (Sorting sortings : pretragaFilteriResponseLocal.getCategory().getSortings()) {

                                        String strLower = str.toLowerCase();
                                        if (strLower.contains(sortings.getLabel().toLowerCase())) {

                                            if (strLower.contains(sortings.getAsc().toLowerCase())) {
                                                sortBy = new SortBy();
                                                sortBy.setSpecification(sortings.getSpecification());
                                                sortBy.setOrder("asc");
                                                request.setSortBy(sortBy);
                                            } else if (strLower.contains(sortings.getDesc().toLowerCase())) {
                                                sortBy = new SortBy();
                                                sortBy.setSpecification(sortings.getSpecification());
                                                sortBy.setOrder("desc");
                                                request.setSortBy(sortBy);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A city dropdown stores an ObjectItem wrapping the City as its clicked
                        // item, so the id is read through the wrapper.
                        if ("city".equalsIgnoreCase(stringModelEntry.getValue().getFilter().getName())) {
                            Object city = stringModelEntry.getValue().getClickedItemSpinner();
                            if (city != null)
                                request.setCity(((City) ((ObjectItem) city).item).getId());
                        } else if (stringModelEntry.getValue().getFilter().getType().equalsIgnoreCase("specification")) {
                            Specification spec = stringModelEntry.getValue().getFilter().getSpecification();

                            SpecificationRequest specReq = null;
                            if (stringModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("multiselect")) {
                                List<String> stringList = new ArrayList<>();

                                if (stringModelEntry.getValue().getSpinnerObject().getSelectedItems() == null || stringModelEntry.getValue().getSpinnerObject().getSelectedItems().isEmpty()) {
                                    continue;
                                }
                                for (ObjectItem objectItem : stringModelEntry.getValue().getSpinnerObject().getSelectedItems()) {
                                    stringList.add(objectItem.toString());
                                }

                                specReq = new SpecificationRequest();
                                specReq.setId(spec.getId());
                                specReq.setValues(stringList);
                            } else if (stringModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("select")) {
                                if (stringModelEntry.getValue().getClickedItemSpinner() != null) {
                                    specReq = new SpecificationRequest();
                                    specReq.setId(spec.getId());

                                    if (stringModelEntry.getValue().getClickedItemSpinner() instanceof String) {
                                        specReq.setValue(stringModelEntry.getValue().getClickedItemSpinner().toString());

                                        specReqList.add(specReq);
                                    }
                                }
                                // The select case adds its own entry, so it continues here to
                                // avoid the shared add below.
                                continue;

                            } else if (stringModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("range")) {

                                // Range bounds are parsed from the clicked String items. If both
                                // are set and reversed they are swapped, so from 2010 and to 2005
                                // are sent as 2005 to 2010. With neither set, the entry is
                                // skipped.
                                RangeRequest range = new RangeRequest();
                                specReq = new SpecificationRequest();
                                specReq.setId(spec.getId());

                                if (stringModelEntry.getValue().getSpinnerRangeModel().getClickedItemSpinnerRangeFrom() != null) {
                                    if (stringModelEntry.getValue().getSpinnerRangeModel().getClickedItemSpinnerRangeFrom() instanceof String) {
                                        range.setFrom(Integer.parseInt(stringModelEntry.getValue().getSpinnerRangeModel().getClickedItemSpinnerRangeFrom().toString()));
                                        specReq.setRange(range);
                                    }
                                }

                                if (stringModelEntry.getValue().getSpinnerRangeModel().getClickedItemSpinnerRangeTo() != null) {
                                    if (stringModelEntry.getValue().getSpinnerRangeModel().getClickedItemSpinnerRangeTo() instanceof String) {
                                        range.setTo(Integer.parseInt(stringModelEntry.getValue().getSpinnerRangeModel().getClickedItemSpinnerRangeTo().toString()));
                                        specReq.setRange(range);
                                    }
                                }

                                if (range.getFrom() != null || range.getTo() != null) {
                                    if (range.getFrom() != null && range.getTo() != null) {
                                        if (range.getFrom() > range.getTo()) {
                                            int tmp = range.getFrom();
                                            range.setFrom(range.getTo());
                                            range.setTo(tmp);
                                        }
                                    }
                                    specReq.setRange(range);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }

                            specReqList.add(specReq);

                        } else if (stringModelEntry.getValue().getFilter().getType().equalsIgnoreCase("model")) {
                            if (stringModelEntry.getValue().getFilter().getName().equalsIgnoreCase("service")) {
                                if (stringModelEntry.getValue().getClickedItemSpinner() != null && stringModelEntry.getValue().getClickedItemSpinner() instanceof Service)
                                    request.setService(((Service) stringModelEntry.getValue().getClickedItemSpinner()).getId());
                            } else if (stringModelEntry.getValue().getFilter().getName().equalsIgnoreCase("serviceType")) {
                                if (stringModelEntry.getValue().getClickedItemSpinner() != null && stringModelEntry.getValue().getClickedItemSpinner() instanceof ServiceType)
                                    request.setServiceType(((ServiceType) stringModelEntry.getValue().getClickedItemSpinner()).getId());
                            } else if (stringModelEntry.getValue().getFilter().getName().equalsIgnoreCase("brand")) {
                                if (isModelMultiselect) {
                                    if (stringModelEntry.getValue().getClickedItemsSpinner() != null && !stringModelEntry.getValue().getClickedItemsSpinner().isEmpty()) {
                                        List<Integer> brandsList = new ArrayList<>();
                                        for (Brand brand : (List<Brand>) (List) stringModelEntry.getValue().getClickedItemsSpinner()) {
                                            brandsList.add(brand.getId());
                                        }

                                        request.setBrands(brandsList);
                                    }
                                } else {
                                    Brand brand = (Brand) stringModelEntry.getValue().getClickedItemSpinner();
                                    if (brand != null)
                                        request.setBrand(brand.getId());
                                }
                            } else if (stringModelEntry.getValue().getFilter().getName().equalsIgnoreCase("product")) {
                                if (isModelMultiselect) {
                                    if (stringModelEntry.getValue().getClickedItemsSpinner() != null && !stringModelEntry.getValue().getClickedItemsSpinner().isEmpty()) {
                                        List<Integer> productsList = new ArrayList<>();
                                        for (Product product : (List<Product>) (List) stringModelEntry.getValue().getClickedItemsSpinner()) {
                                            productsList.add(product.getId());
                                        }

                                        request.setProducts(productsList);
                                    }
                                } else {
                                    Product product = (Product) stringModelEntry.getValue().getClickedItemSpinner();
                                    if (product != null)
                                        request.setProduct(product.getId());
                                }
                            }
                        }
                    }
                }
            }

            // edittext
            if (editTextList != null) {
                // Walks every text-field model; a model with no filter is skipped.
                for (Map.Entry<String, EditTextModel> EditTextModelEntry : editTextList.entrySet()) {
                    if (EditTextModelEntry.getValue().getFilter() == null) {
                        continue;
                    }

                    if ("specification".equalsIgnoreCase(EditTextModelEntry.getValue().getFilter().getType())) {
                        Specification spec = EditTextModelEntry.getValue().getFilter().getSpecification();

                        SpecificationRequest specReq;
                        // Multiselect text fields hold options. The titles of the checked ones are
                        // sent, and nothing is sent when none is checked.
                        if (EditTextModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("multiselect")) {
                            List<String> stringList = new ArrayList<>();

                            for (Option opt : EditTextModelEntry.getValue().getOptions()) {
                                if (opt.isChecked()) {
                                    stringList.add(opt.getTitle());
                                }
                            }

                            if (!stringList.isEmpty()) {
                                specReq = new SpecificationRequest();
                                specReq.setId(spec.getId());
                                specReq.setValues(stringList);

                                specReqList.add(specReq);
                            }

                        } else if (EditTextModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("range")) {

                            // Number range on a specification: blank sides are left null, and the
                            // entry is dropped when both are blank. For example, from "100" and to
                            // blank gives a range of 100 to null. Text that is not a whole number
                            // makes parseInt throw, which ends the filling.
                            if (EditTextModelEntry.getValue().getFilter().getSpecification().getType().equalsIgnoreCase("input")) {
                                specReq = new SpecificationRequest();

                                RangeRequest range = new RangeRequest();
                                specReq.setId(spec.getId());

                                if (EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString() != null && !EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString().isEmpty()) {
                                    range.setFrom(Integer.parseInt(EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString()));
                                    specReq.setRange(range);
                                }

                                if (EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString() != null && !EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString().isEmpty()) {
                                    range.setTo(Integer.parseInt(EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString()));
                                    specReq.setRange(range);
                                }

                                if (range.getFrom() != null || range.getTo() != null) {
                                    specReq.setRange(range);
                                } else {
                                    continue;
                                }

                                specReqList.add(specReq);
                            }

                        } else if (EditTextModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("text")) {
                            if (EditTextModelEntry.getValue().getEditText() != null && EditTextModelEntry.getValue().getEditText().getText() != null && !EditTextModelEntry.getValue().getEditText().getText().toString().isEmpty()) {
                                specReq = new SpecificationRequest();

                                specReq.setId(spec.getId());
                                specReq.setValue(EditTextModelEntry.getValue().getEditText().getText().toString());
                                specReqList.add(specReq);
                            }
                        }
                    } else if (EditTextModelEntry.getValue().getFilter().getType().equalsIgnoreCase("property")) {
                        // The price filter sets the request's price list to [from, to], with a
                        // blank side becoming null. For example, from "50" and to blank gives [50,
                        // null].
                        if (EditTextModelEntry.getValue().getFilter().getName().equalsIgnoreCase("price")) {
                            List<Integer> list = new ArrayList<>();

                            list.add((EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString() != null && !EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString().isEmpty()) ? Integer.parseInt(EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString()) : null);
                            list.add((EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText() != null && !EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString().isEmpty()) ? Integer.parseInt(EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString()) : null);

                            if (!list.isEmpty()) {
                                request.setPrice(list);
                            }
                        } else {
                            // Any other property range is sent as a specification keyed by the
                            // filter's own id, not by a specification id. The same blank and
                            // both-blank rules as above apply.
                            SpecificationRequest specReq = new SpecificationRequest();

                            specReq.setId(EditTextModelEntry.getValue().getFilter().getId());

                            RangeRequest range = new RangeRequest();
                            if (EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString() != null && !EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString().isEmpty()) {
                                range.setFrom(Integer.parseInt(EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString()));
                                specReq.setRange(range);
                            } else {
                                range.setFrom(null);
                            }

                            if (EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText() != null && !EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString().isEmpty()) {
                                range.setTo(Integer.parseInt(EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString()));
                                specReq.setRange(range);
                            } else {
                                range.setTo(null);
                            }

                            if (range.getFrom() != null || range.getTo() != null) {
                                specReq.setRange(range);
                            } else {
                                continue;
                            }

                            specReqList.add(specReq);
                        }
                    } else if (EditTextModelEntry.getValue().getFilter().getName().equalsIgnoreCase("city")) {
                        if (EditTextModelEntry.getValue().getSelectedCity() != null)
                            request.setCity(EditTextModelEntry.getValue().getSelectedCity().getId());
                    } else if (EditTextModelEntry.getValue().getFilter().getName().equalsIgnoreCase("product")) {
                    }
                }
            }

            // Specifications are attached only when at least one was collected.
            if (!specReqList.isEmpty())
                request.setSpecifications(specReqList);

            // Compatibility is sent only once a category is chosen, and year is added only when
            // set.
            if (compCategory != -1) {
                Compatibility comp = new Compatibility();
                comp.setCategory(compCategory);
                comp.setBrand(compBrand);
                comp.setProduct(compProduct);
                if (compYear != -1) {
                    comp.setYear(compYear.toString());
                }

                request.setCompatibility(comp);
            }

            if (geoCountry != -1) {
                request.setCountry(geoCountry);
            }

            // Multiselect geo sends the city and location lists when they are non-empty. Otherwise
            // the single city and location ids are sent when set.
            if (isGeoMultiselect) {
                if (!geoCities.isEmpty())
                    request.setCities(geoCities);

                if (!geoLocations.isEmpty())
                    request.setLocations(geoLocations);
            } else {
                if (geoCity != -1) {
                    request.setCity(geoCity);
                }

                if (geoLocation != -1) {
                    request.setLocation(geoLocation);
                }
            }

            // Detailed mode takes the price from priceFrom and priceTo, which the price section's
            // watchers keep. For example, from 100 and to 500 gives [100, 500], and from blank
            // with to 0 gives [null, 0]. Nothing is sent when both are -1.
            if (tipFilteraSelected == 2) {
                List<Integer> list = new ArrayList<>();
                list.add((priceFrom != null && priceFrom > 0) ? priceFrom : null);
                list.add((priceTo != null && priceTo >= 0) ? priceTo : null);

                if (priceFrom != -1 || priceTo != -1) {
                    request.setPrice(list);
                }

            } else {
                // In basic mode these fields are used only when the category has no filter list,
                // the case where onDinamickiFilterLoaded adds a price section. Otherwise any price
                // filter was read in the text-field loop.
                if (pretragaFilteriResponseLocal.getCategory() != null && pretragaFilteriResponseLocal.getCategory().getFilters() != null) {
                } else {
                    List<Integer> list = new ArrayList<>();
                    list.add(priceFrom > 0 ? priceFrom : null);
                    list.add(priceTo >= 0 ? priceTo : null);

                    if (priceFrom != -1 || priceTo != -1) {
                        request.setPrice(list);
                    }
                }
            }

            // Checkbox pass: the compatibility checkbox sets universal on the compatibility block,
            // which exists only once a compatibility category is chosen. A ticked equipment
            // checkbox adds its equipment id.
            if (checkBoxList != null && !checkBoxList.isEmpty()) {
                for (CheckboxModel specificationCheckBox : checkBoxList.values()) {

                    if (specificationCheckBox.getFilter().getType().equalsIgnoreCase("compatibility")) {
                        if (request.getCompatibility() != null) {
                            request.getCompatibility().setUniversal(specificationCheckBox.isChecked());
                        }
                    } else if (specificationCheckBox.isChecked() && specificationCheckBox.getFilter().getEquipment() != null) {
                        // A ticked equipment checkbox joins the equipment dropdown's ids, in a
                        // copy so that the shared equipmentList stays the dropdown's own.
                        List<Integer> oprema = request.getEquipment() == null ? new ArrayList<>() : new ArrayList<>(request.getEquipment());
                        oprema.add(specificationCheckBox.getFilter().getEquipment().getId());
                        request.setEquipment(oprema);
                    }
                }
            }

            // Price type is sent only when one is chosen in its dropdown.
            if (priceType != -1) {
                request.setPriceType(priceType);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajRequest", e);
        }
        // With no sort chosen, or when an exception came before one was set, the request falls
        // back to Constants.DATE_DESC_OBJ.
        if (request.getSortBy() == null) {
            request.setSortBy(Constants.DATE_DESC_OBJ);
        }

        return request;
    }

    /**
     * Handler for the button on the already-selected row shown at the top of a specification step;
     * it closes the category dialog.
     */
    private void closeCategoryDialog(View view) {
        categorySpinner.closeDialog();
    }

    /**
     * Runs 1.5 seconds after a rebuild and does nothing when requestID no longer matches callId,
     * so a rebuild replaced in the meantime adds no duplicate sections. Detailed mode gets the
     * swap section when there is a category, plus a price section with a type dropdown. Basic mode
     * without filters gets a price section without the dropdown. It then adds the generator's
     * spinner built with no filter and restores cached values.
     */
    private void onDinamickiFilterLoaded(int requestID, PretragaFilteriResponse model) {
        try {
            if (callId != requestID)
                return;
            if (tipFilteraSelected == 2) {
                if (model.getCategory() != null)
                    this.napraviSwappDropdown(model.getCategory(), filter_container_lin, layoutInflater);
                this.napraviCenaSektor(filter_container_lin, layoutInflater);
            } else if (model.getCategory() == null || model.getCategory().getFilters() == null) {
                this.napraviCenaSektor(filter_container_lin, layoutInflater, false);
            }
            SpinnerGenerator.getInstance().kreirajNoviSpinner(null, layoutInflater, filter_container_lin, getActivity());
            this.setujePodatkeNaFormu();
        }catch (Exception e)
        {
            LogUtil.printExceptions(e);
        }

    }

    /**
     * Header or "Izaberi" rows clear the choice. For a real type, the enum id goes to priceType,
     * while the model stores the position, which restoreCachedFormData later feeds back to select.
     * For example, picking "Hitno" at position 3 sets priceType 3 and stores 3.
     */
    private static void onPriceTypeSelected(PopupTextView textView, ObjectItem item, int selected) {
        if (!(textView.getItem(selected).item instanceof PriceTypes)) {
            if (spinnersList.get("priceType") != null)
                spinnersList.get("priceType").setClickedItemSpinner(null);
            PretragaPoKategorijiFragment.priceType = -1;
            return;
        }

        PretragaPoKategorijiFragment.priceType = ((PriceTypes) textView.getItem(selected).item).getId();

        if (spinnersList.get("priceType") != null)
            spinnersList.get("priceType").setClickedItemSpinner(selected);
    }

    /**
     * Does nothing, compBrand included, when there is no Comp-Product dropdown. A non-brand row
     * clears brand and product and empties the product list. A brand stores its id, clears the
     * product, and loads that brand's products for the chosen compatibility category into the
     * product dropdown, with "Izaberi" first.
     */
    private void onCompatibilityBrandSelected(LinkedHashMap<String, TextViewModel> spinnerList, PopupTextView textView, ObjectItem objectItem, int i) {
        if (spinnerList.get("Comp-Product") == null) return;

        if (!(textView.getItem(i).item instanceof Brand)) {
            compBrand = -1;
            compProduct = -1;
            if (spinnerList.get("Comp-Brand") != null)
                spinnerList.get("Comp-Brand").setClickedItemSpinner(null);
            if (spinnerList.get("Comp-Product") != null) {
                try {
                    spinnerList.get("Comp-Product").setClickedItemSpinner(null);
                    spinnerList.get("Comp-Product").getSpinnerObject().setItems(null);
                }catch(Exception e){

                }
            }
            return;
        }

        compBrand = ((Brand) textView.getItem(i).item).getId();

        compProduct = -1;

        if (spinnerList.get("Comp-Brand") != null)
            spinnerList.get("Comp-Brand").setClickedItemSpinner((Brand) textView.getItem(i).item);
        if (spinnerList.get("Comp-Product") != null)
            spinnerList.get("Comp-Product").setClickedItemSpinner(null);

        OglasFilterRequest model = new OglasFilterRequest();
        model.setCategory(compCategory);
        model.setBrand(compBrand);

        KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(model, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object o) {
                // Products replace the model list with "Izaberi" first; the model's clicked item
                // was already cleared above.
                List<Product> products = ((ProductsResponse) o).getProducts();

                LinkedList<ObjectItem> objectsItems = new LinkedList<>();
                objectsItems.add(new ObjectItem("Izaberi"));

                for (Product product : products)
                    objectsItems.add(new ObjectItem(product));

                if (spinnerList.get("Comp-Product") != null)
                    spinnerList.get("Comp-Product").getSpinnerObject().setItems(objectsItems);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * A row that is not a product clears the product choice; a product stores its id and keeps the
     * product itself as the clicked item.
     */
    private static void onCompatibilityProductSelected(LinkedHashMap<String, TextViewModel> spinnerList, PopupTextView textView, ObjectItem objectItem, int i) {
        if (!(textView.getItem(i).item instanceof Product)) {
            if (spinnerList.get("Comp-Product") != null)
                spinnerList.get("Comp-Product").setClickedItemSpinner(null);
            compProduct = -1;
            return;
        }

        compProduct = ((Product) textView.getItem(i).item).getId();

        if (spinnerList.get("Comp-Product") != null)
            spinnerList.get("Comp-Product").setClickedItemSpinner((Product) textView.getItem(i).item);
    }

    /**
     * Keeps the universal checkbox model and the checkbox whose tag fired in step. It then hides
     * the brand, model and year rows when checked and shows them again when unchecked, working on
     * each dropdown's parent view. Does nothing if no model is registered under the firing tag.
     */
    private static void onCompatibilityCheckboxChanged(LinkedHashMap<String, TextViewModel> spinnerList, CompoundButton buttonView, boolean isChecked) {
        if (checkBoxList.get(buttonView.getTag().toString()) == null) return;

        checkBoxList.get(buttonView.getTag().toString()).setChecked(isChecked);
        checkBoxList.get("universal").setChecked(isChecked);

        if (isChecked) {
            if (spinnerList.get("Comp-Brand") != null)
                ((ViewGroup) spinnerList.get("Comp-Brand").getSpinnerObject().getParent()).setVisibility(View.GONE);
            if (spinnerList.get("Comp-Product") != null)
                ((ViewGroup) spinnerList.get("Comp-Product").getSpinnerObject().getParent()).setVisibility(View.GONE);
            if (spinnerList.get("Comp-Year") != null)
                ((ViewGroup) spinnerList.get("Comp-Year").getSpinnerObject().getParent()).setVisibility(View.GONE);
        } else {
            if (spinnerList.get("Comp-Brand") != null)
                ((ViewGroup) spinnerList.get("Comp-Brand").getSpinnerObject().getParent()).setVisibility(View.VISIBLE);
            if (spinnerList.get("Comp-Product") != null)
                ((ViewGroup) spinnerList.get("Comp-Product").getSpinnerObject().getParent()).setVisibility(View.VISIBLE);
            if (spinnerList.get("Comp-Year") != null)
                ((ViewGroup) spinnerList.get("Comp-Year").getSpinnerObject().getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-category row clears category, brand and product and empties both dependent dropdowns.
     * A category stores its id and a copy of itself as the clicked item, and resets brand and
     * product. When a brand dropdown exists, it shows the model row only if the category's
     * required options contain "Model", then loads the category's brands.
     */
    private void onCompatibilityCategorySelected(LinkedHashMap<String, TextViewModel> spinnerList, PopupTextView textView, ObjectItem objectItem, int i) {
        if (!(textView.getItem(i).item instanceof CompatibilityCategory)) {
            compCategory = -1;
            compBrand = -1;
            compProduct = -1;
            if (spinnerList.get("Comp-Category") != null)
                spinnerList.get("Comp-Category").setClickedItemSpinner(null);
            if (spinnerList.get("Comp-Brand") != null) {
                spinnerList.get("Comp-Brand").setClickedItemSpinner(null);
                spinnerList.get("Comp-Brand").getSpinnerObject().setItems(null);
            }
            if (spinnerList.get("Comp-Product") != null) {
                spinnerList.get("Comp-Product").setClickedItemSpinner(null);
                spinnerList.get("Comp-Product").getSpinnerObject().setItems(null);
            }
            return;
        }

        CompatibilityCategory cc = (CompatibilityCategory) textView.getItem(i).item;
        compCategory = cc.getId();

        compBrand = -1;

        compProduct = -1;

        if (spinnerList.get("Comp-Category") != null)
            spinnerList.get("Comp-Category").setClickedItemSpinner(new CompatibilityCategory(cc));
        if (spinnerList.get("Comp-Brand") != null) {
            spinnerList.get("Comp-Brand").setClickedItemSpinner(null);
            if (spinnerList.get("Comp-Product") != null) {
                spinnerList.get("Comp-Product").setClickedItemSpinner(null);
                if (cc.getRequiredAdOptions().contains("Model"))
                    ((ViewGroup)spinnerList.get("Comp-Product").getSpinnerObject().getParent()).setVisibility(View.VISIBLE);
                else
                    ((ViewGroup)spinnerList.get("Comp-Product").getSpinnerObject().getParent()).setVisibility(View.GONE);
            }

            OglasFilterRequest model = new OglasFilterRequest();
            model.setCategory(compCategory);

            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(model, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object o) {
                    // Builds the brand list as "Izaberi", then a "Popularni" title with starred
                    // brands if any, then a "Svi proizvođači" title followed by a second "Izaberi"
                    // and all brands. For example, brands A (starred) and B give Izaberi,
                    // Popularni, A, Svi proizvođači, Izaberi, A, B. The titles are bold and not
                    // clickable.
                    List<Brand> brands = ((BrandsResponse) o).getBrands();

                    LinkedList<ObjectItem> objectsItems = new LinkedList<>();
                    LinkedList<ObjectItem> popularni = new LinkedList<>();

                    objectsItems.add(new ObjectItem("Izaberi"));
                    for (Brand brand : brands) {
                        if (brand.isStared())
                            popularni.add(new ObjectItem(brand));
                        objectsItems.add(new ObjectItem(brand));
                    }

                    LinkedList<ObjectItem> result = new LinkedList<>();
                    result.push(new ObjectItem<>("Izaberi"));

                    if (!popularni.isEmpty()) {
                        TitleObjectItem tt = new TitleObjectItem("Popularni");
                        tt.isClickable = false;
                        tt.bold = true;
                        result.add(tt);
                        result.addAll(popularni);
                    }

                    TitleObjectItem tt = new TitleObjectItem("Svi proizvođači");
                    tt.isClickable = false;
                    tt.bold = true;
                    result.add(tt);
                    result.addAll(objectsItems);


                    if (spinnerList.get("Comp-Brand") != null) {
                        spinnerList.get("Comp-Brand").getSpinnerObject().setItems(result);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * A row that is not a year clears compYear and stores -1 as the clicked item; a year is stored
     * in both.
     */
    private static void onCompatibilityYearSelected(LinkedHashMap<String, TextViewModel> spinnerList, PopupTextView textView, ObjectItem objectItem, int i) {
        if (!(textView.getItem(i).item instanceof Integer)) {
            if (spinnerList.get("Comp-Year") != null)
                spinnerList.get("Comp-Year").setClickedItemSpinner(-1);
            compYear = -1;
            return;
        }
        compYear = (Integer) textView.getItem(i).item;

        if (spinnerList.get("Comp-Year") != null)
            spinnerList.get("Comp-Year").setClickedItemSpinner(compYear);
    }

/**
 * Back pressed inside the category dialog is handled like onBackPressed.
 */
private void onCategoryBackPressed() {
        onBackPressed();
    }

    /**
     * Handles a pick in the category dialog. A Child becomes the selected category, updates
     * seoLocal and the saved search, and reloads filters. The dialog then closes, unless
     * nextSelect asks for a specification, in which case that specification's options replace the
     * list until one is picked. Any other row, such as "Izaberi" or a group header, clears the
     * category and reloads filters for a null slug.
     */
    private void onCategorySelected(PopupDropdownTextView spinner, ObjectItem objectItem, final int selected) {
        if (objectItem.item instanceof Child) {
            final Child selectedChild = (Child) objectItem.item;

            categorySpinner.setText(selectedChild.getTitle());

            selectedCategory = selectedChild;

            this.seoLocal = selectedChild.getSeo();
            if (sacuvanaPretragaLocal != null)
                this.sacuvanaPretragaLocal.setCategory(selectedChild.toCategory());
            // Filter loading starts before the dialog decides whether to close, so the form
            // rebuilds behind the dialog while a specification is still being chosen.
            pretragaPoKategorijiFragmentPresenter.ucitajFilterePoKategoriji(seoLocal);

            categorySpinner.setText(selectedChild.getTitle());

            String nextSelect = selectedChild.getNextSelect();

            // shouldClose ends the flow after a preselected saved category, and an empty
            // nextSelect means there is no further step.
            if (shouldClose || nextSelect == null || nextSelect.isEmpty()) {
                categorySpinner.closeDialog();
                shouldClose = false;
                return;
            }

            // "s<id>" means a specification with that id has to be chosen next
            if (nextSelect.charAt(0) == 's') {
                try {
                    // For example, "s15" gives specification id 15. A value that is not a number
                    // throws, is logged, and the method returns with the dialog still open.
                    nextSelect = nextSelect.substring(1);
                    final int specificationId = Integer.parseInt(nextSelect);

                    isSpecificationSelect = true;
                    KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object o) {
                            // Shows the chosen category as a row at the top, followed by the
                            // options of the requested specification. Picking an option restores
                            // the category list, puts the value into the matching form field and
                            // closes the dialog. Dismissing the dialog only restores the list.
                            View alreadySelected = addAlreadySelected(selectedChild);
                            List<Specification> specificationList = ((SpecificationResponse) o).getSpecifications();

                            for (final Specification specification : specificationList) {
                                if (specification.getId() == specificationId) {
                                    List customViewObjectItem = SelectView.toObjectItemArray(specification.getOptions());
                                    customViewObjectItem.add(0, new CustomViewObjectItem(alreadySelected));

                                    categorySpinner.setItems(customViewObjectItem, -1);
                                    categorySpinner.setOnItemSelectedListener((textView, item, selected1) -> {
                                        resetCategorySpinner();
                                        categorySpinner.setText(selectedCategory.getTitle());
                                        setSpecification(specification, item.item.toString());
                                        categorySpinner.closeDialog();
                                    });

                                    categorySpinner.setOnDismissListener(dialog -> {
                                        resetCategorySpinner();
                                        categorySpinner.setText(selectedCategory.getTitle());
                                    });
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } catch (Exception e) {
                    LogUtil.getInstance(getActivity()).printException(e);
                }
                return;
            }
        }
        else {
            this.seoLocal = null;
            if (sacuvanaPretragaLocal != null)
                this.sacuvanaPretragaLocal.setCategory(null);
            pretragaPoKategorijiFragmentPresenter.ucitajFilterePoKategoriji(seoLocal);
        }

        // Reached when nextSelect is set but does not start with "s", and for any row that is not
        // a Child.
        categorySpinner.closeDialog();
    }

    /**
     * Fills the category dialog. Each group collects its children from every main category. A
     * group with one child shows just that child, and any other count shows its header followed by
     * the children. Group 8's children are gathered, sorted by text and placed after its header.
     * In shop mode only the shop's categories count, and a group with none is left out. "Izaberi"
     * goes first, then the saved category is preselected by seo.
     */
    private void napuniKategorijePopup(boolean sacuvajKategoriju, OnDone obj, GrupeResponse grupeResponse, KategorijaResponse kategorijaResponse) {
        list.clear();
        if (categorySpinner != null) {
            categorySpinner.clear(true);
        }

        // Children of group 8 are collected here and inserted sorted after that group's header
        List<ObjectItem> ostalo = new ArrayList<>();
        for (final GrupeResponse.Group group : grupeResponse.getGroups()) {
            ObjectItem<GrupeResponse.Group> tObjectItem = new ObjectItem<>(group, true);

            List<ObjectItem> djxGroupChild = new ArrayList<>();
            List<ObjectItem> djxGroupChildInner = new ArrayList<>();
            for (GlavnaKategorija glavnaKategorija : kategorijaResponse.getCategories()) {
                // Every main category is scanned for children of this group, so a group can gather
                // children from several main categories.
                for (Child child : glavnaKategorija.getChildren()) {
                    if (child.getGroup() != group.getId()) continue;

                    // In shop mode a child also goes into the inner list when its id matches one
                    // of the shop's categories; the plain list still gets every child of the
                    // group.
                    if (prodavnica != null && prodavnica.getAdsCategories() != null &&
                            prodavnica.getAdsCategories().getCategories() != null) {
                        for (me.syviria.android.app.server.model.prodavnice.Category cat : prodavnica.getAdsCategories().getCategories()) {
                            if (cat.getId().intValue() == child.getId()) {
                                ObjectItem<Child> childObjectItem = new ObjectItem<>(child, group);
                                childObjectItem.isVisible = false;
                                djxGroupChildInner.add(childObjectItem);
                                break;
                            }
                        }
                    }

                    ObjectItem<Child> childObjectItem = new ObjectItem<>(child, group);
                    childObjectItem.isVisible = false;
                    djxGroupChild.add(childObjectItem);
                }
            }

            if (prodavnica != null) {
                // Shop mode: group 8 with more than one match gets its header and sends its
                // children to the sorted list. Exactly one match is shown alone, any other
                // non-zero count shows header and children, and none adds nothing.
                if (group.getId() == 8 && djxGroupChildInner.size() > 1) {
                    this.list.add(tObjectItem);
                    ostalo.addAll(djxGroupChildInner);
                } else if (djxGroupChildInner.size() == 1)
                    this.list.add(new ObjectItem(djxGroupChildInner.get(0).item));
                else if (djxGroupChildInner.size() != 0) {
                    this.list.add(tObjectItem);
                    this.list.addAll(djxGroupChildInner);
                }
                continue;
            }

            if (group.getId() == 8) {
                this.list.add(tObjectItem);
                ostalo.addAll(djxGroupChild);
                continue;
            }

            // A group with exactly one child shows the child alone, without a group reference or
            // header. A group with none still adds its header.
            if (djxGroupChild.size() == 1)
                this.list.add(new ObjectItem(djxGroupChild.get(0).item));
            else {
                this.list.add(tObjectItem);
                this.list.addAll(djxGroupChild);
            }
        }

        // Sorted by each item's text, then inserted right after group 8's header in the loop
        // below.
        Collections.sort(ostalo, (o1, o2) -> o1.toString().compareTo(o2.toString()));

        for (int i = 0; i < this.list.size(); i++) {
            Object item = this.list.get(i).item;
            if (item instanceof GrupeResponse.Group && ((GrupeResponse.Group) item).getId() == 8) {
                this.list.addAll(i + 1, ostalo);
                break;
            }
        }

        View fragmentView = layoutInflater.inflate(R.layout.item_filter_dropdown_komponenta, null);
        TextView labela = (TextView) fragmentView.findViewById(R.id.labela);
        this.categorySpinner = (PopupDropdownTextView) fragmentView.findViewById(R.id.spinner);
        // Adding "Izaberi" at index 0 shifts every index by one, which is why preselection
        // searches the list after this insert.
        this.list.add(0, new ObjectItem("Izaberi"));
        int selectedIndex = -1;
        // Preselection compares slugs ignoring case and takes the first match, which also becomes
        // selectedCategory.
        if (sacuvajKategoriju) {
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i).item;
                if (!(item instanceof Child)) continue;
                Child child = (Child) item;
                if (child.getSeo().equalsIgnoreCase(this.seoLocal)) {
                    selectedIndex = i;
                    this.selectedCategory = child;
                    break;
                }
            }
        }

        // True only when the saved category was found, which makes its next pick close the dialog.
        shouldClose = selectedIndex != -1;

        // With a single category after "Izaberi", that category is selected
        if (this.list.size() == 2)
            selectedIndex = 1;
        else if (!sacuvajKategoriju)
            selectedIndex = 0;
        else if (selectedIndex == -1)
            selectedIndex = 0;

        labela.setText(getString(R.string.dodaj_oglas_izaberi_kategoriju));

        this.categorySpinner.setOnBackPressedListener(this::onCategoryBackPressed);
        // setCloseOnSelect(false) leaves closing to onCategorySelected, which may instead move on
        // to a specification step.
        this.categorySpinner.setItems(this.list, selectedIndex);
        this.categorySpinner.setCloseOnSelect(false);
        this.categorySpinner.setOnItemSelectedListener(onItemSelected =
                (textView, objectItem, selected) -> onCategorySelected(textView, objectItem, selected));
        this.categorySpinner.select(selectedIndex);


        // Each fill replaces the previous dropdown view in the category container.
        kategorija_spinner.removeAllViews();
        kategorija_spinner.addView(fragmentView, 0);
        if (obj != null)
            obj.done();
    }

    /**
     * Price types offered in the price section. The id is what kreirajRequest sends, and toString
     * gives the label shown.
     */
    enum PriceTypes {
        FIXED(1, "Fiksno"),
        NOGOTIABLE(2, "Po Dogovoru"),
        URGENT(3, "Hitno");


        String name;
        int id;

        PriceTypes(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    private static final int TIP_FILTERA_OSNOVNA = 1;
    private static final int TIP_FILTERA_DETALJNA = 2;

    /**
     * Maps a swap label to its token. "Bez zamjene" and "Izaberi" clear the swap details and the
     * area under the dropdown. The other four rebuild that area with a category dropdown of
     * swap-capable categories. Picking one resets swapps to that category and adds brand, model
     * and specification dropdowns as the category requires. Any other label changes nothing.
     */
    private void onSwappOptionSelected(LinearLayout linear, List<Child> children, PopupTextView popupTextView, ObjectItem selectedOption, int position) {

        if (selectedOption.toString().equals("Bez zamjene") || selectedOption.toString().equals("Izaberi") ) {

            if (selectedOption.toString().equals("Bez zamjene")) {
                swapp = "No";
            } else if (selectedOption.toString().equals("Izaberi")) {
                swapp = null;
            } else {
                return;
            }
            swapps.clear();
            linear.removeAllViews();

        } else {

            if(selectedOption.toString().equals("Zamjena za jeftinije")){
                swapp = "Cheaper";
            }else if(selectedOption.toString().equals("Zamjena u istoj cijeni")){
                swapp = "Same";
            }else if(selectedOption.toString().equals("Zamjena za skuplje")){
                swapp = "Expensive";
            }else if(selectedOption.toString().equals("Svejedno")){
                swapp = "Yes";
            }else{
                return;
            }

            swapps.clear();

            linear.removeAllViews();

            LinearLayout linearChild = new LinearLayout(getActivity());
            linearChild.setOrientation(LinearLayout.VERTICAL);
            // The category dropdown goes into linear and linearChild is appended after it, so the
            // per-category dropdowns appear beneath the category choice and are rebuilt on each
            // pick.
            TextViewModel spinnerCategory2 = napraviDropdownSelect("Swapps-Category", "Kategorija", SelectView.toObjectItemArray(children), linear, (popupTextView1, selectedOption1, position1) -> {

                swapps.clear();

                linearChild.removeAllViews();

                if (!(selectedOption1.item instanceof Child)) {
                    return;
                }

                Child category = ((Child) popupTextView1.getItem(position1).item);

                swapps.setCategory(category.getId());

                // Ucitavanje dinamickih filtera na osnovu izabrane kategorije
                boolean brandSelected = category.getRequiredAdOptions() == null ? false : category.getRequiredAdOptions().contains("Brand");
                boolean productSelected = category.getRequiredAdOptions() == null ? false : category.getRequiredAdOptions().contains("Model");
                boolean spec1Selected = category.getSwappSpecification1() != null;
                boolean spec2Selected = category.getSwappSpecification2() != null;
                boolean servicesSelected = category.getRequiredAdOptions() == null ? false : category.getRequiredAdOptions().contains("Services");


                if (brandSelected) {
                    // Picking a brand stores it, clears the model and, if a model dropdown is
                    // registered, loads that brand's products into it. Any other row clears brand
                    // and model and empties the model list. The model dropdown is built right
                    // after this one when the category needs a model.
                    TextViewModel spinnerBrand = napraviDropdownSelect("Swapps-Brand", "Proizvođač", new LinkedList<>(), linearChild, (popupTextView2, selectedOption2, position2) -> {
                        Object brandToLoad = selectedOption2.item;

                        if (brandToLoad instanceof Brand) {
                            swapps.setBrand(((Brand) brandToLoad).getId());
                            swapps.setProduct(null);
                            if(spinnersList.keySet().contains("Swapps-Model")) {
                                OglasFilterRequest filterRequest = new OglasFilterRequest();
                                filterRequest.setCategory(category.getId());
                                filterRequest.setBrand(swapps.getBrand());
                                KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(filterRequest, new CallbackInterfaceResponse() {
                                    @Override
                                    public void getResponseObject(Object response) {
                                        ProductsResponse brandResponse = (ProductsResponse) response;
                                        LinkedList<ObjectItem> list = SelectView.toObjectItemArray(brandResponse.getProducts());
                                        list.add(0, new ObjectItem("Izaberi"));
                                        spinnersList.get("Swapps-Model").getSpinnerObject().setItems(list);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }
                        } else {
                            swapps.setBrand(null);
                            swapps.setProduct(null);
                            if(spinnersList.keySet().contains("Swapps-Model")) {
                                spinnersList.get("Swapps-Model").getSpinnerObject().setItems(new LinkedList<>());
                            }
                        }
                    });

                    spinnersList.put("Swapps-Brand", spinnerBrand);

                    // Fills the brand dropdown for the chosen swap category, with "Izaberi" first.
                    OglasFilterRequest filterRequest = new OglasFilterRequest();
                    filterRequest.setCategory(category.getId());
                    KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(filterRequest, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object response) {
                            BrandsResponse brandResponse = (BrandsResponse) response;
                            LinkedList<ObjectItem> list = SelectView.toObjectItemArray(brandResponse.getBrands());
                            list.add(0, new ObjectItem("Izaberi"));
                            spinnerBrand.getSpinnerObject().setItems(list);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }

                if (productSelected) {
                    TextViewModel spinnerModel = napraviDropdownSelect("Swapps-Model", "Model", new LinkedList<>(), linearChild, (popupTextView2, selectedOption2, position2) -> {
                        Object product = selectedOption2.item;

                        if (product instanceof Product) {
                            swapps.setProduct(((Product) product).getId());
                        } else {
                            swapps.setProduct(null);
                        }
                    });
                    spinnersList.put("Swapps-Model", spinnerModel);
                }
                if (spec1Selected || spec2Selected) {
                    // Specifications load asynchronously. Each configured swap specification id is
                    // compared after going through Double, so a value printing as "7" or "7.0"
                    // matches id 7. Each specification found gets a dropdown, and position 0
                    // ("Izaberi") clears that specification and its value.
                    KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object response) {
                            SpecificationResponse specificationResponse = (SpecificationResponse) response;

                            Specification specification1 = null;
                            Specification specification2 = null;

                            for (Specification specification : specificationResponse.getSpecifications()) {
                                if (spec1Selected && specification.getId() == Double.valueOf(category.getSwappSpecification1().toString()).intValue()) {
                                    specification1 = specification;
                                }

                                if (spec2Selected && specification.getId() == Double.valueOf(category.getSwappSpecification2().toString()).intValue()) {
                                    specification2 = specification;
                                }
                            }

                            if (spec1Selected && specification1 != null) {
                                Specification finalSpecification1 = specification1;
                                TextViewModel spinnerSpec1 = napraviDropdownSelect("Swapps-Spec1", finalSpecification1.getTitle(), SelectView.toObjectItemArray(finalSpecification1.getOptions()), linearChild, (popupTextView22, selectedOption22, position22) -> {
                                    if (position22 == 0){
                                        swapps.setSpecification1(null);
                                        swapps.setSpecificationValue1(null);
                                    } else {
                                        swapps.setSpecification1(finalSpecification1.getId());
                                        swapps.setSpecificationValue1(selectedOption22.toString());
                                    }
                                });
                                spinnersList.put("Swapps-Spec1", spinnerSpec1);
                            }

                            if (spec2Selected && specification2 != null) {
                                Specification finalSpecification2 = specification2;
                                TextViewModel spinnerSpec2 = napraviDropdownSelect("Swapps-Spec2", finalSpecification2.getTitle(), SelectView.toObjectItemArray(finalSpecification2.getOptions()), linearChild, (popupTextView22, selectedOption22, position22) -> {
                                    if (position22 == 0){
                                        swapps.setSpecification2(null);
                                        swapps.setSpecificationValue2(null);
                                    } else {
                                        swapps.setSpecification2(finalSpecification2.getId());
                                        swapps.setSpecificationValue2(selectedOption22.toString());
                                    }
                                });
                                spinnersList.put("Swapps-Spec2", spinnerSpec2);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });

            linear.addView(linearChild);
        }
    }

    /**
     * Clears the registries and the compatibility, geo and price type values, and rebuilds the
     * form from the last response. It then empties the cached spinner and text-field lists, so the
     * restore scheduled by the rebuild finds nothing to reapply from them.
     */
    private void resetFilters(View view) {

        if (spinnersList != null) {
            spinnersList.clear();
        }

        if (editTextList != null) {
            editTextList.clear();
        }

        compProduct = -1;
        compBrand = -1;
        compYear = -1;
        compCategory = -1;
        geoLocation = -1;
        geoCity = -1;
        geoCountry = -1;
        geoCities.clear();
        geoLocations.clear();
        priceType = -1;

        filter_container_lin.removeAllViews();
        filter_container_lin.invalidate();

        kreirajDinamickiFilter(pretragaFilteriResponseLocal);

        if (LocalCache.getInstance().getSpinnersList() != null) {
            LocalCache.getInstance().getSpinnersList().clear();
        }
        if (LocalCache.getInstance().getEditTextList() != null) {
            LocalCache.getInstance().getEditTextList().clear();
        }
        if (LocalCache.getInstance().getCheckBoxList() != null) {
            LocalCache.getInstance().getCheckBoxList().size();
        }
    }

    private void goBack(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Guests are shown the login popup. In shop mode the button acts as close and goes back;
     * otherwise the current filters are saved.
     */
    private void saveSearchOrGoBack(View view) {
        if (!StorageManager.getInstance().isUserLoggedIn()) {
            PopupManager.userPopup(getActivity());
            return;
        }

        if (nazivProdavniceLocal != null) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }

        sacuvajPretraguRequest();
    }

    /**
     * Builds the request, tags it with the category slug and shop, and copies the dropdown, text
     * field and checkbox registries plus the swap state into LocalCache. The copies are new maps
     * over the same models, so the clear done by the next rebuild does not empty them and
     * restoreCachedFormData can reapply the values later. It then opens the shop details or the
     * ads list.
     */
    private void applySearch(View view) {
        DinamickiFilterRequest dinamickiFilterRequest = kreirajRequest();
        dinamickiFilterRequest.setCategorySeo(seoLocal);

        SacuvanaPretraga sacuvanePretrage = new SacuvanaPretraga();

        if (prodavnica != null) {
            dinamickiFilterRequest.setAdUser(prodavnica.getUserId());
            sacuvanePretrage.setProdavnica(prodavnica);
        }

        sacuvanePretrage.setDinamickiFilterRequest(dinamickiFilterRequest);

        Category cat = new Category();
        cat.setSeo(seoLocal);
        sacuvanePretrage.setCategory(cat);

        LocalCache.getInstance().setSpinnersList(new LinkedHashMap<>(spinnersList));
        LocalCache.getInstance().setEditTextList(new LinkedHashMap<>(editTextList));
        LocalCache.getInstance().setCheckBoxList(new LinkedHashMap<>(checkBoxList));

        LocalCache.getInstance().setSwapp(swapp);
        LocalCache.getInstance().setSwapps(new SwappAddAd(swapps));

        if (prodavnica != null) {
            FragmentSetter.getInstance(getActivity()).setProdavnicaDetaljiFragment(prodavnica, dinamickiFilterRequest);
        } else {
            FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanePretrage);
        }
    }

    /**
     * Switches between basic and detailed by comparing the button text with the two string
     * resources, then relabels the button. Current values are cached first and the form is rebuilt
     * for the other rank. The delayed restore reapplies the cached values to fields that exist
     * under the same keys.
     */
    private void toggleDetaljnaPretraga(View view) {
        if (detaljna_btn.getText().toString().equalsIgnoreCase(getString(R.string.pretraga_detaljna_btn))) {
            tipFilteraSelected = TIP_FILTERA_DETALJNA;
            detaljna_btn.setText(getString(R.string.pretraga_osnovna_btn));
        } else if (detaljna_btn.getText().toString().equalsIgnoreCase(getString(R.string.pretraga_osnovna_btn))) {
            tipFilteraSelected = TIP_FILTERA_OSNOVNA;
            detaljna_btn.setText(getString(R.string.pretraga_detaljna_btn));
        }

        LocalCache.getInstance().setSpinnersList(new LinkedHashMap<>(spinnersList));
        LocalCache.getInstance().setEditTextList(new LinkedHashMap<>(editTextList));
        LocalCache.getInstance().setCheckBoxList(new LinkedHashMap<>(checkBoxList));

        LocalCache.getInstance().setSwapp(swapp);
        LocalCache.getInstance().setSwapps(new SwappAddAd(swapps));

        filter_container_lin.removeAllViews();
        filter_container_lin.invalidate();

        kreirajDinamickiFilter(pretragaFilteriResponseLocal);
    }

    private void openTekstualnaPretraga(View view) {
        FragmentSetter.getInstance(getActivity()).setTekstualnaPretragaFragment();
    }

    /**
     * Restores the product dropdown. A multi-value cache maps each stored item to its position and
     * selects them all, while a single product is located by its model text. The progress dialog
     * is dismissed either way. runOnUiThread runs the work at once when already on the UI thread,
     * as it is from the Handler, so the cache is cleared only after the selection.
     */
    private void applyFormData(TextViewModel linkedText, PopupTextView popupTextView) {

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {

            try {
                if (linkedText != null && linkedText.getClickedItemsSpinner() != null) {
                    List<Integer> indexes = new ArrayList<>();
                    for (Object item : linkedText.getClickedItemsSpinner()) {
                        indexes.add(popupTextView.getPosition(new ObjectItem(item)));
                    }
                    popupTextView.select(indexes);
                } else if (linkedText != null && linkedText.getClickedItemSpinner() != null) {
                    int index = popupTextView.getPosition(new ObjectItem(((Product) linkedText.getClickedItemSpinner()).getModel()));
                    popupTextView.select(index);
                }
                if (progressBarManager != null) {
                    progressBarManager.dismissProgressDialog();
                }
            } catch (Exception e) {
                if (progressBarManager != null) {
                    progressBarManager.dismissProgressDialog();
                }
                LogUtil.getInstance(getActivity()).printException(e);
            }
        });

        LocalCache.getInstance().ocistiDinamickiFilterKes();
    }

    /**
     * Restores the form's spinners, text fields and checkboxes from the values saved in LocalCache.
     */
    private void restoreCachedFormData() {

      // Four independent passes follow (swap, dropdowns, text fields and checkboxes), each
      // catching its own errors so one failing entry or pass leaves the rest to run. The swap,
      // compatibility and geo steps use timers, waiting for lists that are filled by asynchronous
      // loads.
      try {

        try {

        	/**
			 * This is used for Swapp function.
 			 */
            if (LocalCache.getInstance().getSwapp() != null) {
                // The cached token is taken once and cleared, then the swap dropdown is set to its
                // position.
                this.swapp = new String(LocalCache.getInstance().getSwapp());
                LocalCache.getInstance().setSwapp(null);

            	TextViewModel spinnerModelSwapp = spinnersList.get("Swapp");
            	if (spinnerModelSwapp != null) {
            		spinnerModelSwapp.getSpinnerObject().setSelection(swappTypesEng.indexOf(swapp) + 1);

                    // Swap details are restored in a chain: the swap category 0.5 s later, the
                    // brand 1.5 s after that, and the model 1.5 s after that, each found by id in
                    // the dropdown's current items. A step ends the chain when its item is not
                    // found, as happens if the list has not loaded yet.
                    if (LocalCache.getInstance().getSwapps() != null) {
						this.swapps = new SwappAddAd(LocalCache.getInstance().getSwapps());
						LocalCache.getInstance().setSwapps(null);

                        Integer categoryId = this.swapps.getCategory();
                        Integer brandId = this.swapps.getBrand();
                        Integer modelId = this.swapps.getProduct();
                        Integer spec1Id = this.swapps.getSpecification1();
                        Integer spec2Id = this.swapps.getSpecification2();

                        String spec1Val = this.swapps.getSpecificationValue1();
                        String spec2Val = this.swapps.getSpecificationValue2();

                        if (categoryId != null) {

							new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) return;
                                    getActivity().runOnUiThread(() -> {
                                        try {
                                            TextViewModel textViewModel = spinnersList.get("Swapps-Category");
                                            boolean cat = false;
                                            if (textViewModel != null) {
                                                LinkedList<ObjectItem> llv = textViewModel.getSpinnerObject().getItems();
                                                if (llv != null && !llv.isEmpty()) {
                                                    for (int i = 0; i < llv.size(); i++) {
                                                        ObjectItem obj = llv.get(i);
                                                        if (obj.item instanceof me.syviria.android.app.server.model.kategorije.Child) {
                                                            Child swpCategory = (Child) obj.item;
                                                            if (swpCategory.getId() == categoryId) {
                                                                cat = true;
                                                                textViewModel.getSpinnerObject().setSelection(i);
                                                                break;
                                                            }

                                                        }
                                                    }
                                                }

                                                if (cat && brandId != null) {

													new Timer().schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            if (getActivity() == null) return;
                                                            getActivity().runOnUiThread(() -> {
                                                                try {
                                                                    TextViewModel textViewModel1 = spinnersList.get("Swapps-Brand");
                                                                    boolean brand = false;
                                                                    if (textViewModel1 != null) {
                                                                        LinkedList<ObjectItem> llv = textViewModel1.getSpinnerObject().getItems();
                                                                        if (llv != null && !llv.isEmpty()) {
                                                                            for (int i = 0; i < llv.size(); i++) {
                                                                                ObjectItem obj = llv.get(i);
                                                                                if (obj.item instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
                                                                                    me.syviria.android.app.server.model.OglasResponse.list.Brand swpBrand = (me.syviria.android.app.server.model.OglasResponse.list.Brand) obj.item;
                                                                                    if (swpBrand.getId() == brandId) {
                                                                                        brand = true;
                                                                                        textViewModel1.getSpinnerObject().setSelection(i);
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                        if (brand && modelId != null) {

																			new Timer().schedule(new TimerTask() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (getActivity() == null) return;
                                                                                    getActivity().runOnUiThread(() -> {
                                                                                        try {
                                                                                            TextViewModel textViewModel2 = spinnersList.get("Swapps-Model");
                                                                                            if (textViewModel2 != null) {
                                                                                                LinkedList<ObjectItem> llv = textViewModel2.getSpinnerObject().getItems();
                                                                                                if (llv != null && !llv.isEmpty()) {
                                                                                                    for (int i = 0; i < llv.size(); i++) {
                                                                                                        ObjectItem obj = llv.get(i);
                                                                                                        if (obj.item instanceof me.syviria.android.app.server.model.OglasResponse.list.Product) {
                                                                                                            me.syviria.android.app.server.model.OglasResponse.list.Product swpModel = (me.syviria.android.app.server.model.OglasResponse.list.Product) obj.item;
                                                                                                            if (swpModel.getId() == modelId) {
                                                                                                                textViewModel2.getSpinnerObject().setSelection(i);
                                                                                                                break;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        } catch (Exception e) {
                                                                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }, 1500);
                                                                        }
                                                                    }
                                                                } catch (Exception e) {
                                                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                                                }
                                                            });
                                                        }
                                                    }, 1500);
                                                }

                                                // Swap specifications are matched by value in the
                                                // same run as the category. If their dropdowns,
                                                // built after an asynchronous load, do not exist
                                                // yet, they are skipped.
                                                if (cat) {

                                                    if (spec1Id != null) {
                                                        TextViewModel textViewModel3 = spinnersList.get("Swapps-Spec1");
                                                        if (textViewModel3 != null) {
                                                            for (int i = 0; i < textViewModel3.getSpinnerObject().getItems().size(); i++) {
                                                                ObjectItem obj = (ObjectItem) textViewModel3.getSpinnerObject().getItems().get(i);
                                                                String s1 = obj.item.toString();
                                                                if (s1.equals(spec1Val)) {
                                                                    textViewModel3.getSpinnerObject().setSelection(textViewModel3.getSpinnerObject().getPosition(new ObjectItem(spec1Val)));
                                                                    break;
                                                                }
                                                            }

                                                        }
                                                    }

                                                    if (spec2Id != null) {
                                                        TextViewModel textViewModel4 = spinnersList.get("Swapps-Spec2");
                                                        if (textViewModel4 != null) {
                                                            for (int i = 0; i < textViewModel4.getSpinnerObject().getItems().size(); i++) {
                                                                ObjectItem obj = (ObjectItem) textViewModel4.getSpinnerObject().getItems().get(i);
                                                                String s2 = obj.item.toString();
                                                                if (s2.equals(spec2Val)) {
                                                                    textViewModel4.getSpinnerObject().setSelection(textViewModel4.getSpinnerObject().getPosition(new ObjectItem(spec2Val)));
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception e) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }
            	}
			}

		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}

        try {
			if (LocalCache.getInstance().getSpinnersList() != null) {

				// Walks the cached dropdowns. Entries without a filter are matched by key: sort by
				// its text; compatibility dropdowns by id, with brand after 1.5 s and model after
				// 3 s; year and price type by value and position; equipment groups by stored
				// positions; country by item identity; and cities and locations by id after
				// delays. Entries with a filter are restored according to the filter type.
				for (Map.Entry<?, ?> pair: LocalCache.getInstance().getSpinnersList().entrySet()) {
					try {
						if (((TextViewModel) pair.getValue()).getFilter() == null) {
							if (((TextViewModel) pair.getValue()).getSpinnerName() != null && ((TextViewModel) pair.getValue()).getSpinnerName().equalsIgnoreCase(getString(R.string.oglasi_title_sortiraj))) {
								// A sort dropdown missing from the new form throws here, and the
								// per-entry catch skips just this entry.
								PopupTextView newCmp = spinnersList.get(pair.getKey()).getSpinnerObject();
								if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {

									String spinnerText = ((TextViewModel) pair.getValue()).getClickedItemSpinner().toString();
									newCmp.setSelection(newCmp.getPosition(new ObjectItem(spinnerText)));
								}
							} else if (pair.getKey().equals("Comp-Category")) {

								if (spinnersList.get(pair.getKey()) != null) {

									((TextViewModel) pair.getValue()).getSpinnerObject();

									Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();

									if (obj != null && obj instanceof CompatibilityCategory) {

										for (int i = 0; i < spinnersList.get(pair.getKey()).getSpinnerObject().getItems().size(); i++) {

											Object chObj = spinnersList.get(pair.getKey()).getSpinnerObject().getItem(i).item;

											if (chObj instanceof CompatibilityCategory) {
												CompatibilityCategory child = (CompatibilityCategory) chObj;
												if (((CompatibilityCategory) obj).getId() == child.getId()) {

													spinnersList.get(pair.getKey()).getSpinnerObject().select(i);
													break;
												}
											}
										}
									}
								}
							} else if (pair.getKey().equals("Comp-Brand")) {
								if (spinnersList.get(pair.getKey()) != null) {

									((TextViewModel) pair.getValue()).getSpinnerObject();

									Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();

									if (obj != null && obj instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {

										PopupTextView brand = spinnersList.get(pair.getKey()).getSpinnerObject();

										new Timer().schedule(new TimerTask() {
											@Override
											public void run() {
												if (getActivity() == null) return;
												for (int i = 0; i < brand.getItems().size(); i++) {

													Object chObj = brand.getItem(i).item;

													if (chObj instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
														me.syviria.android.app.server.model.OglasResponse.list.Brand child = (Brand) chObj;
														if (((me.syviria.android.app.server.model.OglasResponse.list.Brand) obj).getId() == child.getId()) {
															int index = i;
															getActivity().runOnUiThread(() -> brand.select(index));
															break;
														}
													}
												}
											}
										}, 1500);
									}
								}
							} else if (pair.getKey().equals("Comp-Product")) {
								if (spinnersList.get(pair.getKey()) != null) {

									((TextViewModel) pair.getValue()).getSpinnerObject();

									Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();

									if (obj != null && obj instanceof me.syviria.android.app.server.model.OglasResponse.list.Product) {

										PopupTextView model = spinnersList.get(pair.getKey()).getSpinnerObject();

										new Timer().schedule(new TimerTask() {
											@Override
											public void run() {
												if (getActivity() == null) return;
												for (int i = 0; i < model.getItems().size(); i++) {

													Object chObj = model.getItem(i).item;

													if (chObj instanceof me.syviria.android.app.server.model.OglasResponse.list.Product) {
														me.syviria.android.app.server.model.OglasResponse.list.Product child = (Product) chObj;
														if (((me.syviria.android.app.server.model.OglasResponse.list.Product) obj).getId() == child.getId()) {
															int index = i;
															getActivity().runOnUiThread(() -> model.select(index));
															break;
														}
													}
												}
											}
										}, 3000);
									}
								}
							} else if (pair.getKey().equals("Comp-Year")) {
									if (spinnersList.get(pair.getKey()) != null) {

										((TextViewModel) pair.getValue()).getSpinnerObject();

										Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();

										if (obj != null) {
											spinnersList.get(pair.getKey()).getSpinnerObject().select(spinnersList.get(pair.getKey()).getSpinnerObject().getPosition(new ObjectItem(obj)));
										}
									}
                            } else if (pair.getKey().equals("priceType")) {

								if (spinnersList.get(pair.getKey()) != null) {
									PopupTextView priceType = spinnersList.get(pair.getKey()).getSpinnerObject();

									Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();
									if (obj != null && priceType != null) {
										// The stored value is the position saved by
										// onPriceTypeSelected, so it is selected as is.
										priceType.select((int) obj);
									}

								}
							} else if (pair.getKey().equals("Sigurnost") || pair.getKey().equals("Dodatno") || pair.getKey().equals("Istorija")) {

									if (spinnersList.get(pair.getKey()) != null) {

										if (((TextViewModel) pair.getValue()).getClickedItemsSpinner() != null && !((TextViewModel) pair.getValue()).getClickedItemsSpinner().isEmpty()) {

											PopupTextView oldCmp = spinnersList.get(pair.getKey()).getSpinnerObject();
											List<Integer> positionList = new ArrayList<>();
											for (Object o : ((TextViewModel) pair.getValue()).getClickedItemsSpinner()) {
												// Clicked positions saved by
												// napraviMultiselectDropdown are stored as Integers,
												// then parsed and selected directly.
												positionList.add(Integer.parseInt(o.toString()));
											}
											oldCmp.select(positionList);
										}
									}
							} else if (pair.getKey().equals("Geo-Country")) {
									if (spinnersList.get(pair.getKey()) != null) {

										PopupTextView country = spinnersList.get(pair.getKey()).getSpinnerObject();

										for (int i = 0; i < country.getItems().size(); i++) {
											try {
												// Countries are compared by reference with ==, not
												// by id.
												if (country.getItem(i).item == ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItem().item) {
													country.select(i);
													break;
												}
											} catch (Exception e) {
												LogUtil.printExceptions(e);
											}
										}
									}

							} else if (pair.getKey().equals("Geo-City")) {
								if (spinnersList.get(pair.getKey()) != null) {

									final String cityKey = (String) pair.getKey();

									// isGeoMultiselect here is the value set by the rebuild that
									// built the new form. Cities wait 1.5 s in multiselect mode
									// and 1 s in single mode; locations wait 3 s and 2 s. These
									// waits leave time for lists loaded after the country and city
									// choices.
									if (isGeoMultiselect) {

										List<ObjectItem> selectedItems = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItems();

										if (selectedItems != null && !selectedItems.isEmpty()) {
											List<Integer> list1 = new ArrayList<>();
											for (ObjectItem i: selectedItems) {
												if (i.item instanceof City) list1.add(((City) i.item).getId());
											}
											new Timer().schedule(new TimerTask() {
												@Override
												public void run() {
													if (getActivity() == null) return;
													getActivity().runOnUiThread(() -> {
														try {

															PopupTextView city = spinnersList.get(cityKey).getSpinnerObject();

															List<Integer> selectedCitiesList = new ArrayList<>();

															for (int i = 0; i < city.getItems().size(); i++) {

																try {

																	if(city.getItem(i).item instanceof City) {
																		if (list1.contains(((City) city.getItem(i).item).getId())) {
																			selectedCitiesList.add(i);
																		}
																	}

																} catch (Exception e) {
																	LogUtil.printExceptions(e);
																}
															}
															city.select(selectedCitiesList);

														} catch (Exception e) {
															LogUtil.printExceptions(e);
														}
													});
												}
											}, 1500);
										}

									} else {

										final ObjectItem selectedCity = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItem();

										if (selectedCity != null && selectedCity.item != null) {
											if (selectedCity.item instanceof City) {
												new Timer().schedule(new TimerTask() {
													@Override
													public void run() {
														if (getActivity() == null) return;
														getActivity().runOnUiThread(() -> {
															try {

																PopupTextView city = spinnersList.get(cityKey).getSpinnerObject();
																for (int i = 0; i < city.getItems().size(); i++) {

																	try {

																		if (city.getItem(i).item instanceof City && ((City) selectedCity.item).getId() == ((City) city.getItem(i).item).getId()) {
																			city.select(i);
																			return;
																		}

																	} catch (Exception e) {
																		LogUtil.printExceptions(e);
																	}
																}
															} catch (Exception e) {
																LogUtil.printExceptions(e);
															}
														});
													}
												}, 1000);
											}
										}
									}
								}
							} else if (pair.getKey().equals("Geo-Location")) {
								if (spinnersList.get(pair.getKey()) != null) {

									final String finalLocationKey = (String) pair.getKey();

									if ((isGeoMultiselect)) {

										List<ObjectItem> selectedItems = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItems();

										if (selectedItems != null && !selectedItems.isEmpty()) {

											List<Integer> list1 = new ArrayList<>();
											for (ObjectItem i: selectedItems) {
												if (i.item instanceof Lokacija) list1.add(((Lokacija) i.item).getId());
											}

											new Timer().schedule(new TimerTask() {
												@Override
												public void run() {
													if (getActivity() == null) return;
													getActivity().runOnUiThread(() -> {
														try {

															PopupTextView location = spinnersList.get(finalLocationKey).getSpinnerObject();
															List<Integer> selectedLocationsList = new ArrayList<>();

															for (int i = 0; i < location.getItems().size(); i++) {

																try {

																	if(location.getItem(i).item instanceof Lokacija) {
																		if (list1.contains(((Lokacija) location.getItem(i).item).getId())) {
																			selectedLocationsList.add(i);
																		}
																	}


																} catch (Exception e) {
																	LogUtil.printExceptions(e);
																}
															}

															location.select(selectedLocationsList);

														} catch (Exception e) {
															LogUtil.printExceptions(e);
														}
													});
												}
											}, 3000);
										}

									} else {

										final ObjectItem selectedLocation = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItem();
										if (selectedLocation != null) {
											if (selectedLocation.item != null) {

												new Timer().schedule(new TimerTask() {
													@Override
													public void run() {
														if (getActivity() == null) return;
														getActivity().runOnUiThread(() -> {
															try {

																PopupTextView location = spinnersList.get(finalLocationKey).getSpinnerObject();
																for (int i = 0; i < location.getItems().size(); i++) {

																	try {

																		if(location.getItem(i).item instanceof Lokacija && ((Lokacija) selectedLocation.item).getId() == ((Lokacija) location.getItem(i).item).getId()) {
																			location.select(i);
																			return;
																		}

																	} catch (Exception e) {
																		LogUtil.printExceptions(e);
																	}
																}

															} catch (Exception e) {
																LogUtil.printExceptions(e);
															}
														});
													}
												}, 2000);
											}
										}

									}
								}
							}
						} else if("city".equalsIgnoreCase(((TextViewModel) pair.getValue()).getFilter().getName())) {
							// Entries without a clicked city are skipped. A city filter dropdown
							// with no items first loads cities with regions (passing 1 to the
							// call), builds the list, then selects the cached city by id. With
							// items already present, it selects by id at once.
							if (((TextViewModel) pair.getValue()).getClickedItemSpinner() == null) continue;

							PopupTextView city = spinnersList.get(pair.getKey()).getSpinnerObject();

							if (city.getItems() == null || city.getItems().isEmpty()) {

								RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(1, new CallbackInterfaceResponse() {
									@Override
									public void getResponseObject(Object mObject) {
										try {
											if (mObject != null) {
												GradoviSaRegionimaResponse gradoviSaRegionimaResponse = (GradoviSaRegionimaResponse) mObject;

												if (gradoviSaRegionimaResponse.getRegions() != null) {
													PopupTextView city = spinnersList.get(pair.getKey()).getSpinnerObject();
													LinkedList<ObjectItem> items = new LinkedList<ObjectItem>();
													ObjectItem item = new ObjectItem("Izaberi");
													items.add(0, item);

													for (Region region : gradoviSaRegionimaResponse.getRegions()) {
														ObjectItem objItem = new ObjectItem(region, true);
														objItem.isClickable = false;
														items.add(objItem);

														for (City c : region.getCities()) {
															items.add(new ObjectItem(c, region));
														}
													}

													// The list starts with "Izaberi", and each region is
													// a non-clickable header followed by its cities; the
													// cached city is then found by matching ids.
													city.setItems(items, 0);
													city.select(city.getPosition(new ObjectItem(((TextViewModel) pair.getValue()).getClickedItemSpinner())));

													for (int i = 0; i < city.getItems().size(); i++) {

														try {


															if(city.getItems().get(i).item instanceof City && ((City) city.getItems().get(i).item).getId() == ((City) ((ObjectItem) ((TextViewModel) pair.getValue()).getClickedItemSpinner()).item).getId()) {
																city.select(i);
																break;
															}
														} catch (Exception e) {
															LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
														}
													}
												}
											}
										} catch (Exception e) {
											LogUtil.printExceptions(e);
										}
									}

									@Override
									public void onError() {
									}
								});
							} else {
								for(int i = 0; i < city.getItems().size(); i++) {
									try {
										if(city.getItems().get(i).item instanceof City && ((City) city.getItems().get(i).item).getId() == ((City) ((ObjectItem) ((TextViewModel) pair.getValue()).getClickedItemSpinner()).item).getId()) {
											city.select(i);
											break;
										}
									} catch (Exception e) {
										LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
									}
								}
							}

						} else if (((TextViewModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("specification")) {
							// Specification dropdowns: multiselect maps each cached selected item
							// to its position in the new dropdown and drops any not found (-1).
							// Select and range restore String values by their text.
							if (((TextViewModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("multiselect")) {

								if (spinnersList.get(pair.getKey()) != null) {
									TextViewModel textViewModel = (TextViewModel) pair.getValue();
									PopupTextView popupTextView = spinnersList.get(pair.getKey()).getSpinnerObject();

									PopupTextView selected = textViewModel.getSpinnerObject();

									if (selected != null && selected.getSelectedItems() != null && popupTextView != null) {
										List<Integer> selectedItems = new ArrayList<>();
										for (ObjectItem item : selected.getSelectedItems()) {
											int position = popupTextView.getPosition(item);
											if (position != -1) {
												selectedItems.add(position);
											}
										}

										popupTextView.select(selectedItems);
									}
								}
							} else if (((TextViewModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("select")) {
								PopupTextView  oldCmp = null;
								if (spinnersList.get(pair.getKey()) != null) {

									oldCmp = spinnersList.get(pair.getKey()).getSpinnerObject();
								}

								if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {
									if (((TextViewModel) pair.getValue()).getClickedItemSpinner() instanceof String) {
										String spinnerText = ((TextViewModel) pair.getValue()).getClickedItemSpinner().toString();
										oldCmp.setSelection(oldCmp.getPosition(new ObjectItem(spinnerText)));
									}
								}
							} else if (((TextViewModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("range")) {
								PopupTextView oldCmpRangeFrom = null;
								PopupTextView oldCmpRangeTo = null;
								if (spinnersList.get(pair.getKey()) != null) {

									final SpinnerRangeModel spinnerRangeModel = spinnersList.get(pair.getKey()).getSpinnerRangeModel();
									if (spinnerRangeModel != null) {
										oldCmpRangeFrom = spinnerRangeModel.getSpinnerRangeFrom();
										oldCmpRangeTo = spinnerRangeModel.getSpinnerRangeTo();
									}
								}

								if (((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeFrom() != null) {
									if(((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeFrom() instanceof String) {
										String spinnerText = ((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeFrom().toString();
										oldCmpRangeFrom.select(oldCmpRangeFrom.getPosition(new ObjectItem(spinnerText)));
									}
								}
								if (((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeTo() != null) {
									if(((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeTo() instanceof String) {
										String spinnerText = ((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeTo().toString();
										oldCmpRangeTo.select(oldCmpRangeTo.getPosition(new ObjectItem(spinnerText)));
									}
								}

							}
						} else if (((TextViewModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("model")) {
							// Model dropdowns: service and service type are restored by name.
							// Brand is restored from the cached "brand" entry, by id for each
							// stored brand in the multi-value case and for the single brand
							// otherwise.
							PopupTextView oldCmp = null;
							if (spinnersList.get(pair.getKey()) != null) {

								oldCmp = spinnersList.get(pair.getKey()).getSpinnerObject();
							}

							if(((TextViewModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("service")) {

								if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {

									if (((TextViewModel) pair.getValue()).getClickedItemSpinner() instanceof Service) {
										Service service = (Service) ((TextViewModel) pair.getValue()).getClickedItemSpinner();
										int index = oldCmp.getPosition(new ObjectItem(service.getName()));
										oldCmp.setSelection(index);
									}
								}
							} else if(((TextViewModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("serviceType")) {

								if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {

									if (((TextViewModel) pair.getValue()).getClickedItemSpinner() instanceof ServiceType) {
										ServiceType type = (ServiceType) ((TextViewModel) pair.getValue()).getClickedItemSpinner();
										int index = oldCmp.getPosition(new ObjectItem(type.getName()));
										oldCmp.setSelection(index);
									}
								}
							} else if(((TextViewModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("brand")) {
								if (spinnersList.get(pair.getKey()) != null) {
									PopupTextView  oldCmp2 = spinnersList.get(pair.getKey()).getSpinnerObject();

									oldCmp2 = spinnersList.get(pair.getKey()).getSpinnerObject();

									// Each cached brand adds the position of the first item in the
									// new dropdown with the same id.
									if (((TextViewModel) LocalCache.getInstance().getSpinnersList().get("brand")).getClickedItemsSpinner() != null) {
										List<Integer> brands = new ArrayList<>();
										for(Object br : ((TextViewModel) LocalCache.getInstance().getSpinnersList().get("brand")).getClickedItemsSpinner()) {
											if(br instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
												me.syviria.android.app.server.model.OglasResponse.list.Brand brand = (me.syviria.android.app.server.model.OglasResponse.list.Brand) br;


												for (int i = 0; i < oldCmp2.getItems().size(); i++) {

													if(oldCmp2.getItems().get(i).item instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
														me.syviria.android.app.server.model.OglasResponse.list.Brand c = (me.syviria.android.app.server.model.OglasResponse.list.Brand) oldCmp2.getItems().get(i).item;

														if (c.getId() == brand.getId()) {
															brands.add(i);
															break;
														}
														else {
															continue;
														}
													}
												}
											}
										}

										oldCmp2.select(brands);
									}
									else if (((TextViewModel) LocalCache.getInstance().getSpinnersList().get("brand")).getClickedItemSpinner() != null) {

										me.syviria.android.app.server.model.OglasResponse.list.Brand brand = (me.syviria.android.app.server.model.OglasResponse.list.Brand) ((TextViewModel) pair.getValue()).getClickedItemSpinner();

										if (brand != null) {

											for (int i = 0; i < oldCmp2.getItems().size(); i++) {

												if(oldCmp2.getItems().get(i).item instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
													me.syviria.android.app.server.model.OglasResponse.list.Brand c = (me.syviria.android.app.server.model.OglasResponse.list.Brand) oldCmp2.getItems().get(i).item;

													if (brand.getId() == c.getId()) {
														oldCmp2.setSelection(i);
														break;
													}
												}
											}
										}
									}
								}
							}
						}

					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}


        try {
			if (LocalCache.getInstance().getEditTextList() != null) {

				// Walks the cached text fields. The cached models still point at the old EditText
				// views, whose text is copied into the new fields. Multiselect fields take the
				// cached options, and their text lists the checked titles each followed by a
				// space. For example, A and C checked gives "A C ", and none checked gives
				// "Izaberi".
				for (Map.Entry<?, ?> pair: LocalCache.getInstance().getEditTextList().entrySet()) {
					try {
						if (((EditTextModel) pair.getValue()).getFilter() != null && ((EditTextModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("specification")) {
							if (((EditTextModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("multiselect")) {

								// Cached fields without a matching field in the new form are
								// skipped.
								if(editTextList.get(pair.getKey()) == null) continue;

								EditTextModel modelLocal = (EditTextModel) pair.getValue();
								editTextList.get(pair.getKey()).setEditTextName(modelLocal.getEditTextName());
								editTextList.get(pair.getKey()).setFilter(modelLocal.getFilter());
								editTextList.get(pair.getKey()).setOptions(modelLocal.getOptions());

								String selectedOptions = "";
								for(Option o : modelLocal.getOptions()) {
									try {
										if(o.isChecked()) {
											selectedOptions += o.getTitle() + " ";
										}
									} catch (Exception e) {
										LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
									}
								}

								editTextList.get(pair.getKey()).getEditText().setText(selectedOptions.isEmpty() ? "Izaberi" : selectedOptions);


							} else if (((EditTextModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("range")) {

								// Range fields are restored here only for specification type
								// "input".
								if (((EditTextModel) pair.getValue()).getFilter().getSpecification().getType().equalsIgnoreCase("input")) {
									EditText specFrom = null;
									EditText specTo = null;
									EditTextRangeModel editTextRangeModel = null;
									if (editTextList.get(pair.getKey()) != null) {

										editTextRangeModel = editTextList.get(pair.getKey()).getEditTextRangeModel();
										if (editTextRangeModel != null) {
											specFrom = editTextRangeModel.getEditTextRangeFrom();
											specTo = editTextRangeModel.getEditTextRangeTo();
										}
									}

									if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom() != null) {
										if (specFrom != null) {
											specFrom.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText().toString());
										}
									}

									if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo() != null) {

										if (specTo != null) {
											specTo.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText().toString());
										}
									}
								}
							} else if (((EditTextModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("text")) {

									EditText edit = null;

									edit = editTextList.get(pair.getKey()).getEditText();

									if (edit != null) {
										edit.setText(((EditTextModel) pair.getValue()).getEditText().getText());
									}
							}
						} else if (((EditTextModel) pair.getValue()).getFilter() != null && ((EditTextModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("property"))
						{
							if (((EditTextModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("price")) {

								EditText price1 = null;
								EditText price2 = null;

								if (editTextList.get(pair.getKey()) != null && editTextList.get(pair.getKey()).getEditTextRangeModel() != null) {

									final EditTextRangeModel editTextRangeModel = editTextList.get(pair.getKey()).getEditTextRangeModel();

									if (editTextRangeModel != null) {

										price1 = editTextRangeModel.getEditTextRangeFrom();
										price2 = editTextRangeModel.getEditTextRangeTo();
									}
								}

								if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText() != null) {
									if (price1 != null) {
										price1.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText().toString());
									}
								}

								if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText() != null) {
									if (price2 != null) {
										price2.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText().toString());
									}
								}
							} else {

								EditText rangeFrom = null;
								EditText rangeTo = null;

								if (editTextList.get(pair.getKey()) != null && editTextList.get(pair.getKey()).getEditTextRangeModel() != null) {

									final EditTextRangeModel editTextRangeModel = editTextList.get(pair.getKey()).getEditTextRangeModel();

									if (editTextRangeModel != null) {

										rangeFrom = editTextRangeModel.getEditTextRangeFrom();
										rangeTo = editTextRangeModel.getEditTextRangeTo();
									}
								}

								if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText() != null) {
									if (rangeFrom != null) {
										rangeFrom.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText().toString());
									}
								}

								if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText() != null) {
									if (rangeTo != null) {
										rangeTo.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText().toString());
									}
								}
							}
						}
						else if (((EditTextModel) pair.getValue()).getFilter() != null &&  ((EditTextModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("city")) {
							// A city field gets the cached city, regions, name and filter, and
							// shows the city name; this happens only when a city was chosen and
							// the field exists.
							if (((EditTextModel) pair.getValue()).getSelectedCity() != null && editTextList.get(pair.getKey()) != null) {

								EditTextModel modelLocal = (EditTextModel) pair.getValue();
								editTextList.get(pair.getKey()).setEditTextName(modelLocal.getEditTextName());
								editTextList.get(pair.getKey()).setFilter(modelLocal.getFilter());
								editTextList.get(pair.getKey()).setRegions(modelLocal.getRegions());
								editTextList.get(pair.getKey()).setSelectedCity(modelLocal.getSelectedCity());
								editTextList.get(pair.getKey()).getEditText().setText(modelLocal.getSelectedCity().getName());
							}
						} else if (pair.getKey().equals("priceCreated")) {
							if (editTextList.get(pair.getKey()) != null) {

								EditTextRangeModel oldRangeModel = editTextList.get(pair.getKey()).getEditTextRangeModel();
								EditTextRangeModel newRangeModel = ((EditTextModel) pair.getValue()).getEditTextRangeModel();

								if (newRangeModel != null && oldRangeModel != null) {

									oldRangeModel.getEditTextRangeFrom().setText(newRangeModel.getEditTextRangeFromClicked());
									oldRangeModel.getEditTextRangeTo().setText(newRangeModel.getEditTextRangeToClicked());
								}
							}
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}

        try {
			if (LocalCache.getInstance().getCheckBoxList() != null) {

				for (Map.Entry<?, ?> pair: LocalCache.getInstance().getCheckBoxList().entrySet()) {
					try {

						// The universal checkbox gets its cached state. A change of state fires
						// onCompatibilityCheckboxChanged, which hides or shows the compatibility
						// rows. Equipment and compatibility checkboxes get only their cached
						// filter, not their checked state.
						if (pair.getKey().equals("universal")) {
							final CheckboxModel model = checkBoxList.get(pair.getKey());
							model.getCheckBoxObject().setChecked(((CheckboxModel) pair.getValue()).isChecked());
						}
                        else if (((CheckboxModel) pair.getValue()).getFilter() != null && ((CheckboxModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("equipment")) {

                            if(checkBoxList.get(pair.getKey()) == null) continue;

                            CheckboxModel modelLocal = (CheckboxModel) pair.getValue();
							CheckboxModel model = (CheckboxModel) checkBoxList.get(pair.getKey());
                            model.setFilter(modelLocal.getFilter());

						} else if (((CheckboxModel) pair.getValue()).getFilter() != null && ((CheckboxModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("compatibility")) {

                            if(checkBoxList.get(pair.getKey()) == null) continue;

                            CheckboxModel modelLocal = (CheckboxModel) pair.getValue();
							CheckboxModel model = checkBoxList.get(pair.getKey());
                            model.setFilter(modelLocal.getFilter());
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}

			// This final step decides between two endings. When the cached product spinner has a
			// product filter, the rest is handed to applyFormData and the method returns
			// before the cache is cleared. In every other case the progress dialog is dismissed
			// and the cache is cleared.
			if(LocalCache.getInstance().getSpinnersList() != null) {

				if (LocalCache.getInstance().getSpinnersList().get("product") != null) {
				if (((TextViewModel) LocalCache.getInstance().getSpinnersList().get("product")).getFilter() != null) {

						if (((TextViewModel) LocalCache.getInstance().getSpinnersList().get("product")).getFilter().getName().equalsIgnoreCase("product")) {

							if (spinnersList.get("product") != null) {

								final PopupTextView finalPopupTextView = spinnersList.get("product").getSpinnerObject();

								if (finalPopupTextView != null) {

									TextViewModel productModel = (TextViewModel) LocalCache.getInstance().getSpinnersList().get("product");
									// Product selection waits 1.75 s to give the product list time
									// to be filled, and applyFormData clears the cache afterwards.
									Handler handler = new Handler();
									handler.postDelayed(() -> applyFormData(productModel, finalPopupTextView), 1750);
								} else {
									if (progressBarManager != null) {
										progressBarManager.dismissProgressDialog();
									}
								}
							} else {
								if (progressBarManager != null) {
									progressBarManager.dismissProgressDialog();
								}
							}
						} else {

							if (progressBarManager != null) {
								progressBarManager.dismissProgressDialog();
							}
						}
						// The cached filters are kept while the product spinner is still being restored.
						return;
					} else {

						if (progressBarManager != null) {
							progressBarManager.dismissProgressDialog();
						}
					}
				} else {

					if (progressBarManager != null) {
						progressBarManager.dismissProgressDialog();
					}
				}
			} else {

				if (progressBarManager != null) {
					progressBarManager.dismissProgressDialog();
				}
			}

			LocalCache.getInstance().ocistiDinamickiFilterKes();

		} catch(Exception e) {
				if (progressBarManager != null) {
					progressBarManager.dismissProgressDialog();
				}

				LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "setujePodatkeNaFormu", e);
				LogUtil.getInstance(getActivity()).printException(e);
		}
	}

    /**
     * Runs 1.2 s after a failed filter load, and only if no newer load has started. It gives the
     * form the generator's filterless spinner and a price section, with the type dropdown only in
     * detailed mode.
     */
    private void onUcitajFilterePoKategorijiFailure(int callIdIncoming) {
        // Ignore failures of requests that are no longer the current one
        if (callId != callIdIncoming) return;
        SpinnerGenerator.getInstance().kreirajNoviSpinner(null, layoutInflater, filter_container_lin, getActivity());
        if (tipFilteraSelected == 2) {
            napraviCenaSektor(filter_container_lin, layoutInflater);
        } else {
            napraviCenaSektor(filter_container_lin, layoutInflater, false);
        }
    }

    /**
     * Runs the restore on the UI thread; skipped when the fragment is detached.
     */
    private void setujePodatkeNaFormu() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> restoreCachedFormData());
    }

    /**
     * Builds the row shown above a specification's options: the chosen category's title, a button
     * that closes the dialog, and a back arrow that goes back in the activity.
     */
    public View addAlreadySelected(final Child yourValue) {
        View rowView = getActivity().getLayoutInflater().inflate(R.layout.already_selected_layout, null);
        TextView textView = (TextView) rowView.findViewById(R.id.text);
        Button button = (Button) rowView.findViewById(R.id.button);
        ImageView back = (ImageView) rowView.findViewById(R.id.back);
        textView.setText(yourValue.getTitle());
        button.setOnClickListener((v) -> closeCategoryDialog(v));

        back.setOnClickListener((v) -> goBack(v));

        return rowView;
    }

    interface OnDone {
        void done();
    }

    /**
     * Hides the inline loader bar only; the progress dialog is separate and handled by
     * progressBarManager.
     */
    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }


    /**
     * Loads groups and categories, then fills the category dialog. nepotrebanRefresh is passed on
     * as the flag that preselects the category matching seoLocal.
     */
    private void napraviKategorijePopup(boolean nepotrebanRefresh, OnDone onDone) {
        initKategorijePopup((grupeResponse, kategorijeRes) -> napuniKategorijePopup(nepotrebanRefresh, onDone, grupeResponse, kategorijeRes));
    }

    /**
     * Stores the slug and shop name in the static fields, so whichever newInstance ran last
     * decides them for every instance. The arguments bundle stays empty, so prodavnica is null in
     * onCreateView.
     */
    public static PretragaPoKategorijiFragment newInstance(String seoLocal, String nazivProdavniceLocal) {
        PretragaPoKategorijiFragment fragment = new PretragaPoKategorijiFragment();
        Bundle args = new Bundle();
        PretragaPoKategorijiFragment.seoLocal = seoLocal;
        PretragaPoKategorijiFragment.nazivProdavniceLocal = nazivProdavniceLocal;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as above, and the shop user goes into the arguments under "prodavnica", which
     * onCreateView reads to switch to shop mode.
     */
    public static PretragaPoKategorijiFragment newInstance(String seoLocal, String nazivProdavniceLocal, User user) {
        PretragaPoKategorijiFragment fragment = new PretragaPoKategorijiFragment();
        Bundle args = new Bundle();
        args.putSerializable("prodavnica", user);
        PretragaPoKategorijiFragment.seoLocal = seoLocal;
        PretragaPoKategorijiFragment.nazivProdavniceLocal = nazivProdavniceLocal;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a saved search: the slug and shop name come from it, and it is kept so category
     * changes update it. The saved search must have a category, since its seo is read directly.
     */
    public static PretragaPoKategorijiFragment newInstance(SacuvanaPretraga sacuvanaPretragaLocal) {
        PretragaPoKategorijiFragment fragment = new PretragaPoKategorijiFragment();
        Bundle args = new Bundle();
        seoLocal = sacuvanaPretragaLocal.getCategory().getSeo();
        nazivProdavniceLocal = sacuvanaPretragaLocal.getProdavnica() == null ? null
                : sacuvanaPretragaLocal.getProdavnica().getName();
        PretragaPoKategorijiFragment.sacuvanaPretragaLocal = sacuvanaPretragaLocal;
        if (sacuvanaPretragaLocal.getProdavnica() != null) {
            args.putSerializable("prodavnica", sacuvanaPretragaLocal.getProdavnica());
        }
        fragment.setArguments(args);
        return fragment;
    }

    // Dumps the dependency map to standard output for debugging
    private void printDepend() {
        // Prints each level of depend, noting any null or empty level and moving on to the next
        // key or value.
        if (depend == null) {
            System.out.println("Depend is null!!");
            return;
        }
        if (depend.size() == 0) {
            System.out.println("Depend size is 0!!");
            return;
        }
        for (Integer key : depend.keySet()) {
            System.out.println("Depend Key: " + key);
            HashMap<String, HashMap<String, List<Specification>>> dependentsOnValues = depend.get(key);
            if (dependentsOnValues == null) {
                System.out.println("dependentsOnValues is Null For Key: " + key);
                continue;
            }
            if (dependentsOnValues.size() == 0) {
                System.out.println("dependentsOnValues Size is 0 For Key: " + key);
                continue;
            }
            System.out.println("dependentsOnValues size: " + dependentsOnValues.size());
            for (String value : dependentsOnValues.keySet()) {
                System.out.println("Value: " + value);
                HashMap<String, List<Specification>> typeSpec = dependentsOnValues.get(value);
                if (typeSpec == null) {
                    System.out.println("typeSpec is Null For Value: " + value);
                    continue;
                }
                if (typeSpec.size() == 0) {
                    System.out.println("typeSpec Size is 0 For Value: " + value);
                    continue;
                }
                System.out.println("typeSpec size: " + typeSpec.size());
                for (String type : typeSpec.keySet()) {
                    System.out.println("Type: " + type);
                    List<Specification> specifications = typeSpec.get(type);
                    if (specifications == null) {
                        System.out.println("specifications is Null For Type: " + type);
                        continue;
                    }
                    if (specifications.size() == 0) {
                        System.out.println("specifications Size is 0 For Type: " + type);
                        continue;
                    }
                    System.out.println("specifications size: " + specifications.size());
                    for (Specification specification : specifications) {
                        System.out.println("Specification ID: " + specification.getId()
                                + ", Title: " + specification.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Country dropdown builder. The "Izaberi" row is itself a Drzava, so the list holds one type,
     * and it is added only when there are countries; the country listener treats position 0 as a
     * reset. The model is returned rather than registered, and the caller stores it under
     * "Geo-Country". Failures are logged and return null.
     */
    public TextViewModel drzaveSpiner(String tag, String label, LinkedList<ObjectItem> items, LinearLayout mainContainerLin, PopupTextView.OnItemSelected onItemSelected) {
        try {
            View view = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
            TextView labela = (TextView) view.findViewById(R.id.labela);
            PopupTextView spinnerView = (PopupTextView) view.findViewById(R.id.spinner);
            TextViewModel textViewModel = new TextViewModel();
            Drzava drzava = new Drzava();
            drzava.setName("Izaberi");
            ObjectItem objectItem = new ObjectItem<Drzava>(drzava);
            if (!items.isEmpty()) {
                items.add(0, objectItem);
            }
            labela.setText(label);
            spinnerView.setTag(label);


            spinnerView.setItems(items);
            spinnerView.setCloseOnSelect(true);
            try {
                spinnerView.setOnItemSelectedListener(onItemSelected);
            } catch (Exception e) {
                LogUtil.getInstance(getActivity()).printException(e);
            }


            textViewModel.setSpinnerObject(spinnerView);
            textViewModel.setSpinnerName(label);
            textViewModel.setViewSpinner(view);
            mainContainerLin.addView(view);
            return textViewModel;
        } catch (Exception e) {
            LogUtil.getInstance(getActivity()).printException(e);
            return null;
        }
    }

    /**
     * Multiselect dropdown for the geo blocks. "Izaberi" is added only when items is non-empty;
     * the geo callers pass empty lists and fill them later with setItems. The model is returned
     * for the caller to register.
     */
    public TextViewModel napraviBoljiDropdownMultiSelect(String tag, String label, LinkedList<ObjectItem> items, LinearLayout mainContainerLin, PopupTextView.OnItemsSelected onItemSelected) {
        try {
            View view = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
            TextView labela = (TextView) view.findViewById(R.id.labela);
            PopupTextView spinnerView = (PopupTextView) view.findViewById(R.id.spinner);
            TextViewModel textViewModel = new TextViewModel();

            ObjectItem objectItem = new ObjectItem<String>("Izaberi");
            if (!items.isEmpty()) {
                items.add(0, objectItem);
            }
            labela.setText(label);
            spinnerView.setTag(label);

            spinnerView.setItems(items);
            spinnerView.setCloseOnSelect(true);
            spinnerView.setMultiselect(true);
            try {
                spinnerView.setOnItemsSelectedListener(onItemSelected);
            } catch (Exception e) {
                LogUtil.getInstance(getActivity()).printException(e);
            }

            textViewModel.setSpinnerObject(spinnerView);
            textViewModel.setSpinnerName(label);
            textViewModel.setViewSpinner(view);
            mainContainerLin.addView(view);
            return textViewModel;
        } catch (Exception e) {
            LogUtil.getInstance(getActivity()).printException(e);
            return null;
        }
    }


    /**
     * Single-pick dropdown for the geo blocks. It matches the multiselect builder except that it
     * registers an OnItemSelected listener.
     */
    public TextViewModel napraviBoljiDropdownSelect(String tag, String label, LinkedList<ObjectItem> items, LinearLayout mainContainerLin, PopupTextView.OnItemSelected onItemSelected) {
        try {
            View view = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
            TextView labela = (TextView) view.findViewById(R.id.labela);
            PopupTextView spinnerView = (PopupTextView) view.findViewById(R.id.spinner);
            TextViewModel textViewModel = new TextViewModel();

            ObjectItem objectItem = new ObjectItem<String>("Izaberi");
            if (!items.isEmpty()) {
                items.add(0, objectItem);
            }
            labela.setText(label);
            spinnerView.setTag(label);

            spinnerView.setItems(items);
            spinnerView.setCloseOnSelect(true);
            spinnerView.setMultiselect(true);
            try {
                spinnerView.setOnItemSelectedListener(onItemSelected);
            } catch (Exception e) {
                LogUtil.getInstance(getActivity()).printException(e);
            }

            textViewModel.setSpinnerObject(spinnerView);
            textViewModel.setSpinnerName(label);
            textViewModel.setViewSpinner(view);
            mainContainerLin.addView(view);
            return textViewModel;
        } catch (Exception e) {
            LogUtil.getInstance(getActivity()).printException(e);
            return null;
        }
    }

    /**
     * Price section with the price type dropdown.
     */
    public void napraviCenaSektor(LinearLayout mainContainerLin, LayoutInflater inflater) {
        napraviCenaSektor(mainContainerLin, inflater, true);
    }

    /**
     * Builds the price section: a title, a from and to pair of number fields with euro signs, and
     * optionally the price type dropdown. The fields are registered under "priceCreated",
     * replacing any earlier entry. The watchers keep priceFrom, priceTo and the strings read back
     * on restore in step with the fields: typing 1, 12, 120 sets 1, 12, then 120, and clearing
     * sets -1. A number too large for int fails to parse and is logged, leaving the earlier value.
     */
    public void napraviCenaSektor(LinearLayout mainContainerLin, LayoutInflater inflater, boolean dodajDropdown) {
        View titleFilter = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
        TextView titleFilterTitle = (TextView) titleFilter.findViewById(R.id.title_sekcije);
        titleFilterTitle.setText("Cijena");
        mainContainerLin.addView(titleFilter);

        View cenaView = layoutInflater.inflate(R.layout.item_filter_range_editext_komponenta, null);
        TextView labelaFilterra = (TextView) cenaView.findViewById(R.id.labela);
        final EditText from = (EditText) cenaView.findViewById(R.id.from);
        final EditText to = (EditText) cenaView.findViewById(R.id.to);
        TextView merna_jedinica_left = (TextView) cenaView.findViewById(R.id.merna_jedinica_left);
        TextView merna_jedinica_right = (TextView) cenaView.findViewById(R.id.merna_jedinica_right);

        merna_jedinica_left.setVisibility(View.VISIBLE);
        merna_jedinica_right.setVisibility(View.VISIBLE);

        merna_jedinica_left.setText("\u20ac");
        merna_jedinica_right.setText("\u20ac");

        final EditTextModel editTextModel = new EditTextModel();
        final EditTextRangeModel editTextRangeModel = new EditTextRangeModel();
        editTextModel.setEditTextRangeModel(editTextRangeModel);

        editTextRangeModel.setEditTextRangeFrom(from);
        editTextRangeModel.setEditTextRangeTo(to);
        editTextList.put("priceCreated", editTextModel);
        // New price inputs start empty, so the stored bounds start unset as well.
        priceFrom = priceTo = -1;

        labelaFilterra.setText("Cijena");


        from.setInputType(InputType.TYPE_CLASS_NUMBER);
        to.setInputType(InputType.TYPE_CLASS_NUMBER);

        from.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    if (!charSequence.toString().isEmpty()) {
                        priceFrom = Integer.parseInt(charSequence.toString());
                        editTextRangeModel.setEditTextRangeFromClicked(charSequence.toString());
                    } else {
                        priceFrom = -1;
                        editTextRangeModel.setEditTextRangeFromClicked(null);
                    }
                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        to.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    if (!charSequence.toString().isEmpty()) {
                        priceTo = Integer.parseInt(charSequence.toString());
                        editTextRangeModel.setEditTextRangeToClicked(charSequence.toString());

                    } else {
                        priceTo = -1;
                        editTextRangeModel.setEditTextRangeToClicked(null);
                    }

                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mainContainerLin.addView(cenaView);

        if (dodajDropdown) {
            // One item per price type in declaration order; napraviDropdownSelect puts "Izaberi"
            // in front, so FIXED sits at position 1.
            LinkedList priceTypeItems = new LinkedList();
            for (PriceTypes price : PriceTypes.values()) {
                priceTypeItems.add(new ObjectItem(price));
            }
            napraviDropdownSelect("priceType", "Tip Cijene", priceTypeItems, mainContainerLin, (view, item, index) -> onPriceTypeSelected(view, item, index));
        }

    }

    /**
     * Builds the compatibility part named by the filter. This is a category dropdown from the
     * category's compatibility categories, a year dropdown, the universal checkbox, or brand and
     * model dropdowns that start empty and are filled when a category or brand is picked. Each
     * dropdown is registered under its "Comp-" key, and other names add nothing.
     */
    public void napraviCompatibilityDropdown(Filter filter, Category category, LinearLayout mainContainerLin, LayoutInflater inflater, LinkedHashMap<String, TextViewModel> pretragaFilterHashMap, Activity activity) {
        if (filter.getName().equalsIgnoreCase("category")) {
            List<CompatibilityCategory> compatibilityCategoryList = category.getCompatibilityCategories();
            LinkedList<ObjectItem> objectItems = new LinkedList<ObjectItem>();
            for (CompatibilityCategory compatibilityCategory : compatibilityCategoryList) {
                objectItems.add(new ObjectItem(compatibilityCategory));
            }
            TextViewModel texModel = napraviDropdownSelect("Comp-Category", "Odgovara Kategoriji", objectItems, mainContainerLin, (view, item, index) -> onCompatibilityCategorySelected(pretragaFilterHashMap, view, item, index));
            pretragaFilterHashMap.put("Comp-Category", texModel);
            return;
        } else if (filter.getName().equalsIgnoreCase("year")) {
            // The current year comes first, and the loop stops after adding 1900.
            LinkedList<ObjectItem> items = new LinkedList<>();
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            while (year >= 1900) {
                items.add(new ObjectItem(year));
                year--;
            }
            TextViewModel spinnerModel = napraviDropdownSelect("Comp-Year", "Odgovara Godi\u0161tu", items, mainContainerLin, (view, item, index) -> onCompatibilityYearSelected(pretragaFilterHashMap, view, item, index));
            pretragaFilterHashMap.put("Comp-Year", spinnerModel);
            return;
        } else if (filter.getName().equalsIgnoreCase("brand")) {
            TextViewModel spinnerModel = napraviDropdownSelect("Comp-Brand", "Odgovara Proizvo\u0111a\u010du", new LinkedList<ObjectItem>(), mainContainerLin, (view, item, index) -> onCompatibilityBrandSelected(pretragaFilterHashMap, view, item, index));
            pretragaFilterHashMap.put("Comp-Brand", spinnerModel);
            return;

        } else if (filter.getName().equalsIgnoreCase("product")) {
            TextViewModel spinnerModel = napraviDropdownSelect("Comp-Product", "Odgovara Modelu", new LinkedList<ObjectItem>(), mainContainerLin, (view, item, index) -> onCompatibilityProductSelected(pretragaFilterHashMap, view, item, index));
            pretragaFilterHashMap.put("Comp-Product", spinnerModel);
            return;
        } else if (filter.getName().equalsIgnoreCase("universal")) {
            View checkboxView = layoutInflater.inflate(R.layout.item_filter_checkbox_komponenta, null);

            TextView header = (TextView) checkboxView.findViewById(R.id.labela);
            final CheckBox checkBox = (CheckBox) checkboxView.findViewById(R.id.check_box);
            final CheckboxModel checkboxModel = new CheckboxModel();

            checkboxModel.setViewCheckbox(checkboxView);
            checkboxModel.setChecked(false);
            checkboxModel.setCheckBoxObject(checkBox);
            checkboxModel.setFilter(filter);
            header.setText("Ovaj predmet je univerzalan");
            checkboxModel.setTitle("Ovaj predmet je univerzalan");
            // The checkbox is tagged "universal", the key onCompatibilityCheckboxChanged and
            // restoreCachedFormData look up.
            checkBox.setTag("universal");

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCompatibilityCheckboxChanged(pretragaFilterHashMap, buttonView, isChecked));


            checkBoxList.put("universal", checkboxModel);
            mainContainerLin.addView(checkboxView);


            return;
        } else {
            return;
        }
    }

    /**
     * Puts the category list and its listener back after a specification step, then pushes the
     * items straight into the open dialog's adapter so the list on screen changes at once. The
     * dialog must exist, since it is read without a check.
     */
    private void resetCategorySpinner() {
        categorySpinner.setOnDismissListener(null);
        categorySpinner.setItems(list, -1);
        categorySpinner.setCloseOnSelect(false);
        categorySpinner.setOnItemSelectedListener(onItemSelected);
        RecyclerView list = (RecyclerView) categorySpinner.getDialog().findViewById(R.id.lista_opcija);
        if (list.getAdapter() != null) {
            ((SelectViewDropdownAdapter) list.getAdapter()).setItems(categorySpinner.getItems());
            ((SelectViewDropdownAdapter) list.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Builds the request and has the presenter save it; sacuvajPretraguApiSuccess reports success.
     * Exceptions are logged and nothing is sent.
     */
    private void sacuvajPretraguRequest() {
        try {
            DinamickiFilterRequest dinamickiFilterRequest = kreirajRequest();
            pretragaPoKategorijiFragmentPresenter.sacuvajPretraguApi(dinamickiFilterRequest);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "sacuvajPretraguRequest", e);
        }

    }

    /**
     * Shared dropdown builder. "Izaberi" is put at position 0 of the given list only when it
     * already has items, so lists that start empty, such as the compatibility brand list, get it
     * from the code that fills them. The model is stored in spinnersList under key, replacing any
     * earlier entry, and the view is added to mainLayout.
     */
    public TextViewModel napraviDropdownSelect(final String key, final String title,
                                               LinkedList<ObjectItem> items,
                                               LinearLayout mainLayout,
                                               final PopupTextView.OnItemSelected onItemClicked) {

        View spinnerLayout = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
        TextView labela = spinnerLayout.findViewById(R.id.labela);
        PopupTextView spinner = spinnerLayout.findViewById(R.id.spinner);
        TextViewModel model = new TextViewModel();
        ObjectItem izaberi = new ObjectItem("Izaberi");
        boolean hasItems = !items.isEmpty();
        if (hasItems) {
            items.add(0, izaberi);
        }
        labela.setText(title);
        spinner.setTag(title);
        model.setSpinnerObject(spinner);
        model.setSpinnerName(title);
        model.setViewSpinner(spinnerLayout);
        spinner.setItems(items);
        spinner.setCloseOnSelect(true);
        spinner.setOnItemSelectedListener(onItemClicked);
        spinnersList.put(key, model);
        mainLayout.addView(spinnerLayout);
        return model;
    }

    /**
     * Loads countries and builds the location block: an optional "Lokacija" title, the country
     * dropdown, a city dropdown (single or multiselect), and, with withLocation, a location
     * dropdown. Each pick resets whatever depends on it and loads the next list. The dropdowns go
     * into spinnersListTemp, and the chosen values go to the static geo fields.
     */
    public void napraviGeoDropdown(LinearLayout mainLayout, LayoutInflater layoutInflater,
                                   LinkedHashMap<String, TextViewModel> spinnersListTemp,
                                   final boolean addLocationTitle,
                                   final boolean withLocation,
                                   final boolean multiselect) {
        RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(final Object obj) {
                final DrzavaResponse drzavaResponse = (DrzavaResponse) obj;
                final List<Drzava> drzave = drzavaResponse.getCountries();
                final LinkedList<ObjectItem> objectItemList = new LinkedList<>();
                try {
                    // A country with a parent marks the item at position parent - 1 of the list
                    // built so far as a non-clickable parent and is added under it, so parent "1"
                    // refers to the first country. A parent outside the list throws, and the catch
                    // keeps only the countries added before it.
                    for (Drzava drzava : drzave) {
                        if (drzava.getParent() != null) {
                            objectItemList.get(Integer.parseInt(drzava.getParent()) - 1).isParent = true;
                            objectItemList.get(Integer.parseInt(drzava.getParent()) - 1).isClickable = false;
                            objectItemList.add(new ObjectItem<>(drzava, objectItemList.get(Integer.parseInt(drzava.getParent()) - 1).item));
                        } else {
                            objectItemList.add(new ObjectItem<>(drzava));
                        }

                    }
                } catch (Exception e) {
                    LogUtil.getInstance(getActivity()).printException(e);
                }
                final LinkedHashMap<String, TextViewModel> map = spinnersListTemp;


                if (addLocationTitle) {
                    View headerView = PretragaPoKategorijiFragment.this.layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                    TextView header_title = headerView.findViewById(R.id.title_sekcije);
                    header_title.setText("Lokacija");
                    mainLayout.addView(headerView);
                }
                map.put("Geo-Country", PretragaPoKategorijiFragment.this.drzaveSpiner("Geo-Country",
                        "Država",
                        objectItemList,
                        mainLayout,
                        (popupTextView, object, position) -> {
                    // Position 0 is the "Izaberi" country: every geo value and list is reset, and
                    // the city and location dropdowns are emptied.
                    if (position == 0) {
                        PretragaPoKategorijiFragment.geoLocation = PretragaPoKategorijiFragment.geoCity = PretragaPoKategorijiFragment.geoCountry = -1;
                        PretragaPoKategorijiFragment.geoCities.clear();
                        PretragaPoKategorijiFragment.geoLocations.clear();
                        if (map.get("Geo-City") != null) {
                            map.get("Geo-City").getSpinnerObject().setItems(null);
                        }
                        if (map.get("Geo-Location") != null) {
                            map.get("Geo-Location").getSpinnerObject().setItems(null);
                        }
                        return;

                    }
                    Drzava drzava1 = (Drzava) popupTextView.getItem(position).item;
                    PretragaPoKategorijiFragment.geoCountry = Integer.parseInt(drzava1.getId());

                    PretragaPoKategorijiFragment.geoLocation = PretragaPoKategorijiFragment.geoCity = -1;
                    PretragaPoKategorijiFragment.geoCities.clear();
                    PretragaPoKategorijiFragment.geoLocations.clear();

                    if (map.get("Geo-City") != null && map.get("Geo-City").getSpinnerObject() != null) {
                        RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(PretragaPoKategorijiFragment.geoCountry, new CallbackInterfaceResponse() {
                            @Override
                            public void getResponseObject(Object obj) {
                                // Cities are grouped under non-clickable region headers, and only
                                // the single-select list gets a leading "Izaberi". The location
                                // dropdown is emptied because its city is no longer chosen.
                                final List<Region> list_region = ((GradoviSaRegionimaResponse) obj).getRegions();
                                final LinkedList<ObjectItem> objectList = new LinkedList<>();
                                if (!multiselect) {
                                    objectList.add(new ObjectItem("Izaberi"));
                                }
                                for (Region region : list_region) {
                                    ObjectItem regionItem = new ObjectItem<>(region, true);
                                    regionItem.isClickable = false;
                                    objectList.add(regionItem);
                                    for (City city : region.getCities()) {
                                        ObjectItem tempObject = new ObjectItem(city, region);
                                        objectList.add(tempObject);
                                    }
                                }
                                PretragaPoKategorijiFragment.geoLocation = PretragaPoKategorijiFragment.geoCity = -1;
                                map.get("Geo-City").getSpinnerObject().setItems(objectList);
                                if (map.get("Geo-Location") != null) {
                                    map.get("Geo-Location").getSpinnerObject().setItems(null);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }

                }));


                if (!multiselect) {


                    map.put("Geo-City", PretragaPoKategorijiFragment.this.napraviBoljiDropdownSelect("Geo-City",
                            "Grad",
                            new LinkedList<ObjectItem>(),
                            mainLayout, (popupTextView, object, position) -> {
                        // A header or "Izaberi" clears city and location; a city stores its id and
                        // loads its locations with "Izaberi" first.
                        if (!(popupTextView.getItem(position).item instanceof City)) {
                            //neki header
                            PretragaPoKategorijiFragment.geoCity = PretragaPoKategorijiFragment.geoLocation = -1;
                            if (map.get("Geo-Location") != null) {
                                map.get("Geo-Location").getSpinnerObject().setItems(null);
                            }
                            return;
                        }
                        City city = (City) popupTextView.getItem(position).item;
                        PretragaPoKategorijiFragment.geoCity = city.getId();
                        PretragaPoKategorijiFragment.geoLocation = -1;
                        if (map.get("Geo-Location") != null && map.get("Geo-Location").getSpinnerObject() != null) {
                            RegistracijaApiCallController.getInstance()
                                    .ucitajLokacijeApiCall(PretragaPoKategorijiFragment.geoCity, new CallbackInterfaceResponse() {
                                        @Override
                                        public void getResponseObject(Object obj) {
                                            final List<Lokacija> list_region = ((LokacijaResponse) obj).getLocations();
                                            final LinkedList<ObjectItem> objectList = new LinkedList<>();
                                            objectList.add(new ObjectItem("Izaberi"));

                                            for (Lokacija lokacija : list_region) {
                                                objectList.add(new ObjectItem(lokacija));
                                            }
                                            PretragaPoKategorijiFragment.geoLocation = -1;
                                            map.get("Geo-Location").getSpinnerObject().setItems(objectList);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                        }
                    }));
                    if (!withLocation) {

                        return;
                    }
                    map.put("Geo-Location", PretragaPoKategorijiFragment.this.napraviBoljiDropdownSelect("Geo-Location",
                            "Lokacija",
                            new LinkedList<ObjectItem>(),
                            mainLayout,
                            (popupTextView, object, position) -> {
                                // A non-location row stores -1, and a location stores its id.
                                PretragaPoKategorijiFragment.geoLocation = !(popupTextView.getItem(position).item instanceof Lokacija)
                                        ? Integer.valueOf(-1) : ((Lokacija) popupTextView.getItem(position).item).getId();

                            }));
                } else {

                    map.put("Geo-City",
                            PretragaPoKategorijiFragment.this.napraviBoljiDropdownMultiSelect("Geo-City", "Grad", new LinkedList<ObjectItem>(), mainLayout,
                                    new PopupTextView.OnItemsSelected() {
                                        @Override
                                        public void onItemClicked(PopupTextView popupTextView, ObjectItem object, int position) {

                                            // Multiselect city picks: selecting a city adds its id
                                            // once and appends a bold underlined title with the
                                            // city's name plus its locations to the location list.
                                            // Deselecting removes the id and filters out that
                                            // city's locations and title. For example, choosing
                                            // cities X and Y yields title X, X's locations, title
                                            // Y, Y's locations; dropping X leaves title Y and Y's
                                            // locations.
                                            if (!(popupTextView.getItem(position).item instanceof City)) {
                                                //neki header
                                                return;
                                            }
                                            final City city1 = (City) popupTextView.getItem(position).item;
                                            if (object.isSelected) {
                                                if (!PretragaPoKategorijiFragment.geoCities.contains(city1.getId())) {
                                                    PretragaPoKategorijiFragment.geoCities.add(new Integer(city1.getId()));

                                                    if (map.get("Geo-Location") != null && map.get("Geo-Location").getSpinnerObject() != null) {
                                                        RegistracijaApiCallController.getInstance()
                                                                .ucitajLokacijeApiCall(city1.getId(), new CallbackInterfaceResponse() {
                                                                    @Override
                                                                    public void getResponseObject(Object obj) {
                                                                        final List<Lokacija> list_region = ((LokacijaResponse) obj).getLocations();
                                                                        LinkedList<ObjectItem> objectList = map.get("Geo-Location").getSpinnerObject().getItems();
                                                                        if (objectList == null) {
                                                                            objectList = new LinkedList<>();
                                                                        }
                                                                        TitleObjectItem titleObjectItem = new TitleObjectItem(city1.getName());
                                                                        titleObjectItem.underline = true;
                                                                        titleObjectItem.bold = true;
                                                                        titleObjectItem.isClickable = false;
                                                                        objectList.add(titleObjectItem);
                                                                        for (Lokacija lokacija : list_region) {
                                                                            objectList.add(new ObjectItem(lokacija));
                                                                        }
                                                                        map.get("Geo-Location").getSpinnerObject().setItems(objectList);
                                                                    }

                                                                    @Override
                                                                    public void onError() {

                                                                    }
                                                                });
                                                    }
                                                }
                                            } else {

                                                //ukloni je
                                                PretragaPoKategorijiFragment.geoCities.remove(new Integer(city1.getId()));
                                                if (map.get("Geo-Location") != null && map.get("Geo-Location").getSpinnerObject() != null) {

                                                    LinkedList<ObjectItem> listItems = map.get("Geo-Location").getSpinnerObject().getItems();
                                                    if (listItems == null || listItems.size() == 0) {
                                                        return;
                                                    }
                                                    LinkedList<ObjectItem> listItemsFiltered = new LinkedList<>();
                                                    for (ObjectItem tempObject : listItems) {
                                                        if (tempObject.item instanceof Lokacija) {
                                                            Lokacija lokacija = (Lokacija) tempObject.item;
                                                            if (lokacija.getCity().intValue() != city1.getId()) {
                                                                listItemsFiltered.add(tempObject);
                                                            }
                                                        } else if (tempObject instanceof TitleObjectItem) {
                                                            if (!city1.getName().equalsIgnoreCase(tempObject.getName())) {
                                                                listItemsFiltered.add(tempObject);
                                                            }
                                                        }
                                                    }
                                                    map.get("Geo-Location").getSpinnerObject().setItems(listItemsFiltered);

                                                }

                                            }

                                        }

                                        @Override
                                        public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {

                                        }
                                    }));
                    if (!withLocation) {
                        return;
                    }
                    map.put("Geo-Location", PretragaPoKategorijiFragment.this.napraviBoljiDropdownMultiSelect("Geo-Location",
                            "Lokacija",
                            new LinkedList<ObjectItem>(),
                            mainLayout,
                            new PopupTextView.OnItemsSelected() {
                                @Override
                                public void onItemClicked(PopupTextView popupTextView, ObjectItem object, int position) {
                                    // Keeps geoLocations in step with the ticks, adding an id once
                                    // and removing it on untick, and records the last clicked
                                    // location in geoLocation.
                                    if (!(popupTextView.getItem(position).item instanceof Lokacija)) {
                                        //neki header
                                        return;
                                    }
                                    Lokacija city = (Lokacija) popupTextView.getItem(position).item;
                                    if (object.isSelected) {
                                        if (!PretragaPoKategorijiFragment.geoLocations.contains(new Integer(city.getId().intValue()))) {
                                            PretragaPoKategorijiFragment.geoLocations.add(new Integer(city.getId().intValue()));
                                        }
                                    } else {
                                        PretragaPoKategorijiFragment.geoLocations.remove(new Integer(city.getId().intValue()));
                                    }
                                    PretragaPoKategorijiFragment.geoLocation = ((Lokacija) popupTextView.getItem(position).item).getId();
                                }

                                @Override
                                public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {

                                }
                            }));
                }


            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Builds one equipment group dropdown, labelled and keyed by the group title, with every item
     * unselected and no "Izaberi" row. Clicking an Equipment item keeps equipmentList and the
     * model's clicked positions in step. For example, clicking the item at position 3 with id 41
     * adds 41 and 3, and unclicking removes both; the positions are what restoreCachedFormData
     * selects again.
     */
    public void napraviMultiselectDropdown(final String key, LinkedList<ObjectItem> items) {
        for (ObjectItem objectItem : items) {
            objectItem.isSelected = false;
        }
        View spinnerLayout = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
        TextView labela = spinnerLayout.findViewById(R.id.labela);
        PopupTextView spinner = spinnerLayout.findViewById(R.id.spinner);

        spinner.setTag(key);
        labela.setText(key);
        TextViewModel model = new TextViewModel();
        model.setParentView(spinnerLayout);
        model.setViewSpinner(spinner);
        model.setSpinnerObject(spinner);
        spinnersList.put(key, model); //napravi objekat spinnera
        spinner.setItems(items, false);
        spinner.setCloseOnSelect(true);

        spinner.setMultiselect(true);
        spinner.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
            @Override
            public void onItemClicked(PopupTextView popupTextView, ObjectItem object, int position) {
                if (object.item instanceof Equipment) {
                    if (spinnersList.get(key).getClickedItemsSpinner() == null) {
                        spinnersList.get(key).setClickedItemsSpinner(new ArrayList<>());
                    }
                    int id = ((Equipment) object.item).getId();
                    if (object.isSelected) {
                        if (!equipmentList.contains(id))
                            equipmentList.add(id);
                        if (!spinnersList.get(key).getClickedItemsSpinner().contains(new Integer(position))) {
                            spinnersList.get(key).getClickedItemsSpinner().add(new Integer(position));
                        }

                    } else {
                        equipmentList.remove(new Integer(id));
                        spinnersList.get(key).getClickedItemsSpinner().remove(new Integer(position));
                    }

                }
            }

            @Override
            public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {

            }
        });
        filter_container_lin.addView(spinnerLayout);
    }

    /**
     * Loads all categories, keeps the children marked as swap-capable, and builds the swap section
     * from them.
     */
    public void napraviSwappDropdown(Category category, final LinearLayout layout, final LayoutInflater layoutInflater) {

        KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object obj) {
                final KategorijaResponse response = (KategorijaResponse) obj;
                List<Child> swappList = new ArrayList<>();
                for (GlavnaKategorija kategorija : response.getCategories()) {
                    for (Child child : kategorija.getChildren()) {
                        if (child.isSwappPresence()) {
                            swappList.add(child);
                        }
                    }
                }
                PretragaPoKategorijiFragment.this.napraviSwappDropdown(category, swappList, layout, layoutInflater);
            }

            @Override
            public void onError() {

            }
        });


    }

    /**
     * Builds the "ZAMJENA" title and the swap dropdown, whose choices are handled by
     * onSwappOptionSelected.
     */
    public void napraviSwappDropdown(Category category, final List<Child> swappList, final LinearLayout layout, final LayoutInflater layoutInflater) {
        View headerView = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
        TextView header_title = headerView.findViewById(R.id.title_sekcije);
        header_title.setText("ZAMJENA");
        layout.addView(headerView);
        // tempLayout is added after the spinner, so content added by onSwappOptionSelected shows
        // right under the swap dropdown.
        final LinearLayout tempLayout = new LinearLayout(getActivity());
        tempLayout.setOrientation(LinearLayout.VERTICAL);

        final LinkedList<ObjectItem> items = new LinkedList<>();
        items.add(new ObjectItem("Bez zamjene"));
        items.add(new ObjectItem("Zamjena za jeftinije"));
        items.add(new ObjectItem("Zamjena u istoj cijeni"));
        items.add(new ObjectItem("Zamjena za skuplje"));
        items.add(new ObjectItem("Svejedno"));
        PretragaPoKategorijiFragment.spinnersList.put("Swapp", PretragaPoKategorijiFragment.this.napraviDropdownSelect("Swapp",
                "Zamjena",
                items,
                layout,
                (p, obiInterface, popupTextviewPosition) ->
                        onSwappOptionSelected(tempLayout, swappList, p, obiInterface, popupTextviewPosition)
        ));
        layout.addView(tempLayout);


    }


    /**
     * Returns true when the back press was used by the category dialog. With a category already
     * chosen, back steps out of its specification step to the full list; otherwise it closes the
     * dialog. Returns false when the dialog is not showing.
     */
    public boolean onBackPressed() {

        if (categorySpinner != null && categorySpinner.getDialog() != null && categorySpinner.getDialog().isShowing()) {
            if (selectedCategory != null) {
                selectedCategory = null;
                resetCategorySpinner();
                return true;
            } else {
                categorySpinner.closeDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Errors in super.onCreate are logged and the method goes on. On recreation, the fragment
     * registered under TAG is looked up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        if (savedInstanceState != null) {
            fragment = (PretragaPoKategorijiFragment) this.getFragmentManager().findFragmentByTag(TAG);
        }
    }

    /**
     * Binds the views before the presenter sets up the layout, since setLayout attaches listeners
     * to them. It resets the dropdown, text field, checkbox and equipment registries and the
     * compatibility ids, and shows the progress dialog. It then starts the filter load for
     * seoLocal and the category dialog load side by side. Arguments must be present, which each
     * newInstance ensures.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pretraga_po_kategoriji, container, false);

        try {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            ButterKnife.bind(this, view);

            // A missing "prodavnica" argument means normal mode, and a present one switches the
            // screen to shop mode.
            if(getArguments().getSerializable("prodavnica") == null) {
                this.prodavnica = null;
            }else{
                this.prodavnica = (User) getArguments().getSerializable("prodavnica");
            }
            spinnersList.clear();
            editTextList.clear();
            checkBoxList.clear();
            equipmentList.clear();
            compCategory = -1;
            compBrand = -1;
            compProduct = -1;
            compYear = -1;

            pretragaPoKategorijiFragmentPresenter = new PretragaPoKategorijiFragmentPresenter(this);
            pretragaPoKategorijiFragmentPresenter.setLayout();

            progressBarManager = new ProgressBarManager(getActivity());
            if(categorySpinner == null || (categorySpinner.getDialog() == null || !categorySpinner.getDialog().isShowing())) {
                progressBarManager.displayProgressDialogMessage("Učitavanje");
            }

            pretragaPoKategorijiFragmentPresenter.ucitajFilterePoKategoriji(seoLocal);
            napraviKategorijePopup(true, null);

            if(nazivProdavniceLocal != null){
                sacuvaj_btn.setText(getString(R.string.pretraga_zatvori_btn));
                sacuvaj_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.close_icon, 0, 0, 0);
                title.setText(nazivProdavniceLocal);
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }


        return view;
    }



    /**
     * Drops the saved search and resets the model multiselect flag; other static state stays until
     * the next onCreateView or rebuild.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sacuvanaPretragaLocal = null;
        isModelMultiselect = false;
    }

    /**
     * Marks the fragment registered under TAG as retained across configuration changes.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            if (getFragmentManager().findFragmentByTag(TAG) != null) {
                //set the Retain Instance
                getFragmentManager().findFragmentByTag(TAG).setRetainInstance(true);
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            if (getFragmentManager().findFragmentByTag(TAG) != null) {
                boolean retainInstance = getFragmentManager().findFragmentByTag(TAG).getRetainInstance();
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Reports success and refreshes the saved ads, users and searches held by SplashActivity.
     */
    @Override
    public void sacuvajPretraguApiSuccess() {
        ToastManager.showToast(getString(R.string.informacije_uspesno_su_sacuvani_podaci));
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
    }

    /**
     * Attaches the button handlers; in shop mode the row of search buttons is hidden.
     */
    @Override
    public void setLayout() {
        ponisti.setOnClickListener(v -> resetFilters(v));
        if(prodavnica != null){
            searh_buttons.setVisibility(View.GONE);
        }else{
            searh_buttons.setVisibility(View.VISIBLE);
        }
        tvNazad.setOnClickListener(v -> goBack(v));
        sacuvaj_btn.setOnClickListener(v -> saveSearchOrGoBack(v));
        pretrazi_btn.setOnClickListener(v -> applySearch(v));
        detaljna_btn.setOnClickListener(v -> toggleDetaljnaPretraga(v));
        tekstualna_pretraga.setOnClickListener(v -> openTekstualnaPretraga(v));

    }

    /**
     * Sets the value with a single delayed retry allowed.
     */
    public void setSpecification(Specification spec, String value) {
        setSpecification(spec, value, false);
    }

    /**
     * Puts a specification value into the form field titled like the specification. A text field
     * checks the first option whose title matches ignoring case, building options from the
     * specification when it has none. It then shows the checked titles joined by ", ", so A and B
     * give "A, B" once the trailing two characters are cut. A dropdown selects the value's
     * position. With neither present and run false, it tries once more 3 s later with run true.
     */
    public void setSpecification(Specification spec, String value, boolean run) {
        try {
            if(editTextList.get(String.valueOf(spec.getTitle())) != null){
                EditTextModel editTextModel = editTextList.get(String.valueOf(spec.getTitle()));
                List<Option> list = editTextModel.getOptions();
                if(list == null || list.isEmpty()){
                    list = new ArrayList<>();
                    if(spec.getOptions() == null){
                        return;
                    }
                    for(String s : spec.getOptions()){
                        Option option = new Option();
                        option.setChecked(false);
                        option.setTitle(s);
                        list.add(option);
                    }
                    if(editTextModel.getOptions() != null){
                        editTextModel.getOptions().clear();
                    }else{
                        editTextModel.setOptions(new ArrayList<>());
                    }
                    editTextModel.getOptions().addAll(new ArrayList<>(listaOpcija));
                }

                for(int i = 0; i < list.size(); i++){
                    if(list.get(i).getTitle().equalsIgnoreCase(value)){
                        list.get(i).setChecked(true);
                        break;
                    }
                }

                editTextModel.setOptions(list);
                StringBuilder stringBuilder = new StringBuilder();

                for (Option option : list) {
                    if (option.isChecked()) {
                        stringBuilder.append(option.getTitle()).append(", ");
                    }
                }

                String finalTextSuma = stringBuilder.toString();
                if (finalTextSuma.length() != 0) {
                    finalTextSuma = finalTextSuma.substring(0, finalTextSuma.length() - 2);
                }

                editTextModel.getEditText().setText(finalTextSuma);
            }else if(spinnersList.get(String.valueOf(spec.getTitle())) != null){
                PopupTextView spinner = spinnersList.get(String.valueOf(spec.getTitle())).getSpinnerObject();
                if(spinner == null){
                    return;
                }
                int resPosition = spinner.getPosition(new ObjectItem(value));
                spinner.select(resPosition);
            }else{
                if(!run) {
                    // filters may not be built yet, retry once later
                    new Timer().schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    if(getActivity() == null){
                                        return;
                                    }
                                    getActivity().runOnUiThread(() -> {
                                        try {
                                            setSpecification(spec, value, true);
                                        } catch (Exception e) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                        }
                                    });
                                }
                            },
                            3000
                    );
                }
            }
        }catch(Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }
    /**
     * Failed filter load: a new callId makes any pending onDinamickiFilterLoaded from an earlier
     * rebuild return early, and the form and registries are cleared. A fallback form follows after
     * 1.2 s, and the progress dialog is dismissed after 7 s.
     */
    @Override
    public void ucitajFilterePoKategorijiFailure() {
        try{
            callId++;
            final int callIdPosition = callId;
            filter_container_lin.removeAllViews();
            spinnersList.clear();
            editTextList.clear();
            checkBoxList.clear();
            dependSpinnersList.clear();
            dependEditTextList.clear();
            hideProgressBar();
            new Handler().postDelayed(() -> onUcitajFilterePoKategorijiFailure(callIdPosition), 1200);

            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            if(getActivity() == null){
                                return;
                            }
                            getActivity().runOnUiThread(() -> {
                                try{
                                    progressBarManager.dismissProgressDialog();
                                }catch(Exception e){
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                }

                            });
                        }
                    },
                    7000
            );
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * A null response is ignored. Otherwise it becomes the stored response, the geo and
     * compatibility ids are reset, and the form is rebuilt; the price values and geo id lists are
     * not reset here.
     */
    @Override
    public void ucitajFilterePoKategorijiSucces(PretragaFilteriResponse pretragaFilteriResponse) {
        if(pretragaFilteriResponse == null){
            return;
        }
        PretragaPoKategorijiFragment.pretragaFilteriResponseLocal = pretragaFilteriResponse;
        geoLocation = geoCountry = geoCity = compCategory = compYear = compBrand = compProduct = -1;

        kreirajDinamickiFilter(pretragaFilteriResponseLocal);
    }

    @Override
    public void ucitajListuBrendovaFailure() {

    }

    @Override
    public void ucitajListuGradovaSaRegionimaSuccess(GradoviSaRegionimaResponse gradoviSaRegionimaResponse, EditTextModel editTextModel) {
        PretragaPoKategorijiFragment.gradoviSaRegionimaResponseLocal = gradoviSaRegionimaResponse;
    }

    /**
     * Hands a non-null response for a dropdown to the spinner generator, which fills the given
     * model; type is passed through unchanged.
     */
    @Override
    public void ucitajListuZaSpinnereSuccess(Object response, TextViewModel textViewModel, int type) {
        if (response != null) {
            SpinnerGenerator.getInstance().popuniSpinnerIzApiResponsa(response, textViewModel, type, getActivity());
        }
    }

    public interface ParentObject {

    }
}
