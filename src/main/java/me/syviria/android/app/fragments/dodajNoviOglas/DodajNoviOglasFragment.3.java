package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.EditTextDodajOglasGenerator;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityAddAd;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

// Fragment for adding a new ad or editing an existing one; builds the ad form from a category's fields.
public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener{


    /**
     * A non-null value puts the form into edit mode. This changes the title, the packages, the
     * form switch and how the progress dialog closes.
     */
    private static Ad adForEditLocal;
    public static final String TAG = me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment.class.getSimpleName();

    public static List<CompatibilityAddAd> compatibilityModels = null;
    public static LinkedHashMap<String, me.syviria.android.app.server.model.pretraga.TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, me.syviria.android.app.server.model.pretraga.CheckboxModel> checkBoxList = new LinkedHashMap<>();
    public static LinkedHashMap<String, me.syviria.android.app.server.model.pretraga.TextViewModel> dependSpinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, me.syviria.android.app.server.model.pretraga.EditTextModel> dependEditTextList = new LinkedHashMap<>();
    /**
     * The dependency index is built as depend[dependent id][controlling value][dependent type],
     * holding a list of specs. It is static and is never cleared in this method, so entries build
     * up across rebuilds.
     */
    public static HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> depend = new HashMap();

    private LayoutInflater layoutInflater;
    


    @BindView(R.id.main)
    LinearLayout main;

    @BindView(R.id.category_name)
    TextView category_name;

    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;

    @BindView(R.id.kratka_forma)
    LinearLayout kratka_forma;

    @BindView(R.id.kratka_duga_forma)
    LinearLayout kratka_duga_forma;

    @BindView(R.id.promo_paketi_linear)
    LinearLayout promo_paketi_linear;

    @BindView(R.id.besplatan_izaberi_btn)
    Button besplatan_izaberi_btn;

    @BindView(R.id.main_title)
    TextView main_title;

    City city;

    String textValue = "";

    private ProgressBarManager progressBarManager;

    /**
     * Builds the add/edit form from the category's field list, one field at a time in list order,
     * so the views appear in the same order the category gives. The static generator state and
     * compatibilityModels are reset first, so a form built for an earlier category leaves nothing
     * behind. The static maps (spinnersList, checkBoxList, depend and the rest) are not cleared
     * here.
     */
    private void kreirajFormuDinamicki(final CategoryResponse categoryResponse){

        try {
            compatibilityModels = null;
            SpinnerDodajOglasGenerator.clear();
            EditTextDodajOglasGenerator.clear();

            Field title = null;

            if (categoryResponse.getCategory() != null && categoryResponse.getCategory().getTitle() != null && !categoryResponse.getCategory().getTitle().isEmpty()){
                category_name.setVisibility(View.VISIBLE);
                category_name.setText(categoryResponse.getCategory().getTitle());
            }

            if (categoryResponse.getCategory() != null && categoryResponse.getCategory().getFields() != null) {

                for (final Field field : categoryResponse.getCategory().getFields()) {

                    // Once the fragment is detached, the loop stops building fields, and the
                    // remaining fields are skipped.
                    if (getActivity() != null) {

                        // Each field has its own try block, so a failure on one field is logged
                        // and the following fields are still built.
                        try {

                            field.setCategoryId(categoryResponse.getCategory().getId());

                            // Brand and product become required only when the category's
                            // required-options list contains "Brand" or "Model". That list must
                            // not be null, or the call throws.
                            if (field.getType().equalsIgnoreCase("brand")) {
                                if (categoryResponse.getCategory().getRequiredAdOptions().contains("Brand"))
                                    field.setRequired(true);

                                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                            } else {
                                if (field.getType().equalsIgnoreCase("product")) {
                                    if (categoryResponse.getCategory().getRequiredAdOptions().contains("Model"))
                                        field.setRequired(true);

                                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                } else {
                                    if (field.getType().equalsIgnoreCase("condition")) {
                                        field.setRequired(true);
                                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                                        List<String> list = new ArrayList<>();
                                        list.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_polovno));
                                        if (categoryResponse.getCategory().isCondition())
                                            list.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_novo));

                                        final LinkedList<ObjectItem> values = SelectView.toObjectItemArray(list);
                                        // This lookup depends on kreirajNoviSpinner having
                                        // registered the condition spinner in spinnersList under
                                        // field.getType(). If that entry is missing, the call
                                        // throws, and the per-field catch below logs it and skips
                                        // the rest of this field.
                                        final PopupTextView spinnerObject = spinnersList.get(field.getType()).getSpinnerObject();
                                        spinnerObject.setItems(values);
                                        spinnerObject.setCloseOnSelect(true);
                                        spinnerObject.setOnItemSelectedListener((view, item, select) -> {
                                            // Selection index 1 is the second list entry. It
                                            // exists only when the category allows the "new"
                                            // condition. Choosing it sets the "swapp" spinner to 1
                                            // and hides it. Choosing index 0 sets it to 0 and
                                            // shows it again. These listeners need a "swapp" entry
                                            // in spinnersList when they fire.
                                            if (select == 1) {
                                                spinnersList.get("swapp").getSpinnerObject().setSelection(1);
                                                spinnersList.get("swapp").getParentView().setVisibility(View.GONE);
                                            } else if(select == 0) {
                                                spinnersList.get("swapp").getSpinnerObject().setSelection(0);
                                                spinnersList.get("swapp").getParentView().setVisibility(View.VISIBLE);
                                            }
                                        });

                                    } else {
                                        if (field.getType().equalsIgnoreCase("swapp")) {
                                            field.setRequired(true);

                                            // The swapp field is built by napraviSwappDropdown
                                            // rather than the generic spinner path. This registers
                                            // the "swapp" entry that the condition listener relies
                                            // on.
                                            napraviSwappDropdown(categoryResponse.getCategory(), 3, filteri_container_linear, layoutInflater);
                                        } else {
                                            if (field.getType().equalsIgnoreCase("compatibility")) {

                                                // The compatibility header and spinners are added
                                                // only when the field has categories.
                                                // compatibilityModels stays null otherwise.
                                                if (field.getCategories() != null && !field.getCategories().isEmpty()) {
                                                    View view = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                                    TextView title_sekcije = view.findViewById(R.id.title_sekcije);
                                                    title_sekcije.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_compat_title));
                                                    filteri_container_linear.addView(view);

                                                    compatibilityModels = new ArrayList<>();

                                                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajCompatibilitySpinere(field, categoryResponse.getCategory(), getActivity());

                                                }
                                            } else {
                                                if (field.getType().equalsIgnoreCase("equipment")) {

                                                    field.setRequired(true);


                                                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());


                                                } else {
                                                    if (field.getType().equalsIgnoreCase("specification")) {
                                                        if (field.getSpecification().getType().equalsIgnoreCase("input")) {
                                                            EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(field, layoutInflater, filteri_container_linear, getActivity());
                                                        } else {

                                                            if (field.getSpecification().getType().equalsIgnoreCase("select")) {
                                                                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                                            } else {
                                                                if (field.getSpecification().getType().equalsIgnoreCase("multiselect")) {
                                                                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                                                } else {
                                                                    if (field.getSpecification().getType().equalsIgnoreCase("date")) {
                                                                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        Specification spec = field.getSpecification();
                                                        // A dependent value above 0 registers this spec in
                                                        // depend under
                                                        // depend[dependent][value][dependentType]. Each
                                                        // matching value gets its own entry. For example,
                                                        // dependent 7 with values ["a","b"] and type "show"
                                                        // adds the spec to both depend[7]["a"]["show"] and
                                                        // depend[7]["b"]["show"].
                                                        int shouldShow = spec.getDependent();
                                                        if (shouldShow > 0) {
                                                            if (!depend.containsKey(shouldShow)) {
                                                                depend.put(shouldShow, new HashMap<String, HashMap<String, List<Specification>>>());
                                                            }
                                                            if (spec.getDependentValues() != null) {
                                                                for (String value : spec.getDependentValues()) {

                                                                    if (!depend.get(shouldShow).containsKey(value)) {
                                                                        depend.get(shouldShow).put(value, new HashMap<String, List<Specification>>());
                                                                    }

                                                                    if (!depend.get(shouldShow).get(value).containsKey(spec.getDependentType())) {
                                                                        depend.get(shouldShow).get(value).put(spec.getDependentType(), new ArrayList<Specification>());
                                                                    }


                                                                    depend.get(shouldShow).get(value).get(spec.getDependentType()).add(spec);
                                                                }
                                                            } else if (spec.getDependentRatio() != null) {
                                                                String value = spec.getDependentRatio().toString();
                                                                if (!depend.get(shouldShow).containsKey(value)) {
                                                                    depend.get(shouldShow).put(value, new HashMap<String, List<Specification>>());
                                                                }

                                                                if (!depend.get(shouldShow).get(value).containsKey(spec.getDependentType())) {
                                                                    depend.get(shouldShow).get(value).put(spec.getDependentType(), new ArrayList<Specification>());
                                                                }


                                                                depend.get(shouldShow).get(value).get(spec.getDependentType()).add(spec);
                                                            }

                                                            // The initial visibility of a "show" dependent is
                                                            // set from the current selection of its controlling
                                                            // spinner. That spinner is looked up by the
                                                            // dependent id as a string. The views stay visible
                                                            // only when that selection text is one of the spec's
                                                            // dependent values. Otherwise they are hidden.
                                                            if (spec.getDependentType().equalsIgnoreCase("show")) {
                                                                if (dependSpinnersList.get(String.valueOf(spec.getDependent())) != null &&
                                                                        dependSpinnersList.get(String.valueOf(spec.getDependent())).getSpinnerObject() != null
                                                                        &&
                                                                        dependSpinnersList.get(String.valueOf(spec.getDependent())).getSpinnerObject().getSelectedItem() != null
                                                                        &&
                                                                        spec.getDependentValues().contains(dependSpinnersList.get(String.valueOf(spec.getDependent())).getSpinnerObject().getSelectedItem().toString())) {
                                                                    if (dependEditTextList.get(String.valueOf(spec.getId())) != null && dependEditTextList.get(String.valueOf(spec.getId())).getParentView() != null) {
                                                                        dependEditTextList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.VISIBLE);
                                                                    }

                                                                    if (dependSpinnersList.get(String.valueOf(spec.getId())) != null && dependSpinnersList.get(String.valueOf(spec.getId())).getParentView() != null) {
                                                                        dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.VISIBLE);
                                                                    }

                                                                } else {
                                                                    if (dependEditTextList.get(String.valueOf(spec.getId())) != null && dependEditTextList.get(String.valueOf(spec.getId())).getParentView() != null) {
                                                                        dependEditTextList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.GONE);
                                                                    }

                                                                    if (dependSpinnersList.get(String.valueOf(spec.getId())) != null && dependSpinnersList.get(String.valueOf(spec.getId())).getParentView() != null) {
                                                                        dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.GONE);
                                                                    }


                                                                }
                                                            }


                                                        }

                                                    } else {
                                                        if (field.getType().equalsIgnoreCase("title")) {

                                                            field.setRequired(true);
                                                            // The title field creates no view at this point. It
                                                            // is kept and added later, just before the
                                                            // description inside priceAndDescription. If no
                                                            // title field comes earlier in the list, no title
                                                            // input is added.
                                                            title = field;
                                                            List<Category> catList = new ArrayList<>();
                                                            catList.add(categoryResponse.getCategory());
                                                            field.setCategories(catList);

                                                        } else {
                                                            if (field.getType().equalsIgnoreCase("geo")) {
                                                                View view = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                                                TextView title_sekcije = view.findViewById(R.id.title_sekcije);
                                                                title_sekcije.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_lokacije_title));

                                                                filteri_container_linear.addView(view);

                                                                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity(), true);

                                                                // A geo field must have at least one child. The
                                                                // model is looked up under the first child's type,
                                                                // and the section header is attached to it.
                                                                me.syviria.android.app.server.model.pretraga.TextViewModel textViewModel = spinnersList.get(field.getFields().get(0).getType());

                                                                textViewModel.setAdditionalView(view);

                                                            } else {
                                                                if (field.getType().equalsIgnoreCase("priceAndDescription")) {

                                                                    field.setRequired(true);
                                                                    View view = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                                                    TextView title_sekcije = view.findViewById(R.id.title_sekcije);
                                                                    title_sekcije.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena_title));

                                                                    filteri_container_linear.addView(view);


                                                                        // The Boolean comparison treats a null
                                                                        // getHasNoPrice() as false, so the "price on
                                                                        // request" checkbox is added only when the value is
                                                                        // true.
                                                                        if (new Boolean(true).equals(categoryResponse.getCategory().getHasNoPrice())) {

                                                                            View checkBoxView = layoutInflater.inflate(R.layout.item_filter_checkbox_komponenta, null);

                                                                            final TextView labela = checkBoxView.findViewById(R.id.labela);
                                                                            final CheckBox check_box = checkBoxView.findViewById(R.id.check_box);

                                                                            final me.syviria.android.app.server.model.pretraga.CheckboxModel checkboxModel = new me.syviria.android.app.server.model.pretraga.CheckboxModel();
                                                                            checkboxModel.setViewCheckbox(checkBoxView);
                                                                            checkboxModel.setChecked(false);
                                                                            checkboxModel.setCheckBoxObject(check_box);

                                                                            // Tapping anywhere on the row toggles the checkbox.
                                                                            // Its checked state is read later through the model
                                                                            // registered under the "noPrice" key.
                                                                            checkBoxView.setOnClickListener(v -> check_box.setChecked(!check_box.isChecked()));

                                                                            labela.setText("Cijena na upit");
                                                                            checkboxModel.setTitle("Cijena na upit");
                                                                            check_box.setTag("noPrice");

                                                                            check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                                                            });

                                                                            checkBoxList.put("noPrice", checkboxModel);

                                                                            filteri_container_linear.addView(checkBoxView);

                                                                        }


                                                                    for (Field child : field.getFields()) {
                                                                        if (child.getType().equalsIgnoreCase("price")) {

                                                                            child.setRequired(true);

                                                                            EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(child, layoutInflater, filteri_container_linear, getActivity());

                                                                        } else {
                                                                            if (child.getType().equalsIgnoreCase("oldPrice")) {
                                                                                EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(child, layoutInflater, filteri_container_linear, getActivity());

                                                                                // The addon check for the old price runs only for
                                                                                // logged-in users.
                                                                                if (StorageManager.getInstance().isUserLoggedIn())
                                                                                    checkAddonsForPrice();

                                                                                /**
                                                                                 * Kad su logovani
                                                                                 */

                                                                            } else {

                                                                                if (child.getType().equalsIgnoreCase("description")) {

                                                                                    boolean  priceAdded = false;

                                                                                    // The title input is placed directly before the
                                                                                    // description input. Because of this, the title
                                                                                    // field must appear earlier in the list than
                                                                                    // priceAndDescription.
                                                                                    if (title != null) {
                                                                                        EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(title, layoutInflater, filteri_container_linear, getActivity());

                                                                                        if (StorageManager.getInstance().isUserLoggedIn() && StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getActiveAddons() != null && !StorageManager.getInstance().getUserData().getActiveAddons().isEmpty()) {
                                                                                            for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                                                                                                // The use-title checkbox appears only for a
                                                                                                // logged-in user whose active addons include the one
                                                                                                // with id 25. It is registered under
                                                                                                // "useTitleForCompiledTitle".
                                                                                                if (addon.getId() != null && addon.getId().intValue() == 25) {
                                                                                                    priceAdded = true;
                                                                                                }
                                                                                            }
                                                                                        }

                                                                                        if (priceAdded) {

                                                                                            View checkBoxView = layoutInflater.inflate(R.layout.item_filter_checkbox_komponenta, null);

                                                                                            final TextView labela = checkBoxView.findViewById(R.id.labela);
                                                                                            final CheckBox check_box = checkBoxView.findViewById(R.id.check_box);

                                                                                            final me.syviria.android.app.server.model.pretraga.CheckboxModel checkboxModel = new me.syviria.android.app.server.model.pretraga.CheckboxModel();
                                                                                            checkboxModel.setViewCheckbox(checkBoxView);
                                                                                            checkboxModel.setChecked(false);
                                                                                            checkboxModel.setCheckBoxObject(check_box);

                                                                                            checkBoxView.setOnClickListener(v -> check_box.setChecked(!check_box.isChecked()));

                                                                                            labela.setText("Primjeni na Naslov oglasa");
                                                                                            checkboxModel.setTitle("Primjeni na Naslov oglasa");
                                                                                            check_box.setTag("useTitleForCompiledTitle");

                                                                                            check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                                                                            });

                                                                                            checkBoxList.put("useTitleForCompiledTitle", checkboxModel);

                                                                                            filteri_container_linear.addView(checkBoxView);


                                                                                        }

                                                                                    }
                                                                                    EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(child, layoutInflater, filteri_container_linear, getActivity());

                                                                                } else {
                                                                                    if (child.getType().equalsIgnoreCase("priceType")) {
                                                                                        child.setRequired(true);

                                                                                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(child, getActivity());

                                                                                        // view here is the priceAndDescription section
                                                                                        // header. Attaching it to the priceType spinner
                                                                                        // model links that header to the spinner model.
                                                                                        TextViewModel textViewModel = spinnersList.get(child.getType());
                                                                                        textViewModel.setAdditionalView(view);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    if (field.getType().equalsIgnoreCase("duration")) {
                                                                        View view = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                                                        TextView naslov = view.findViewById(R.id.title_sekcije);
                                                                        naslov.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_trajanje));
                                                                        view.setPadding(0, 0, 0, 10);
                                                                        filteri_container_linear.addView(view);

                                                                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                                                                        // The duration header is attached to the duration
                                                                        // spinner's model, which links the two.
                                                                        TextViewModel textViewModel = spinnersList.get(field.getType());
                                                                        textViewModel.setAdditionalView(view);
                                                                    } else {
                                                                        if (field.getType().equalsIgnoreCase("service")) {
                                                                            field.setRequired(true);

                                                                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                                                        } else {
                                                                            if (field.getType().equalsIgnoreCase("serviceType")) {

                                                                                field.setRequired(true);
                                                                                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());


                                                                            } else {
                                                                                if (field.getType().equalsIgnoreCase("listings")) {
                                                                                    field.setRequired(true);
                                                                                    // A listings field creates no spinner. Instead it
                                                                                    // fills the promo package section.
                                                                                    popuniPakete(field);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }

                    } else {
                        break;
                    }
                }

                // The main container is shown only once the category has a field list. When the
                // list is null, main stays in its current state.
                main.setVisibility(View.VISIBLE);
            }

            if (categoryResponse.getCategory() != null && categoryResponse.getCategory().isHasShortForm()){
                kratka_duga_forma.setVisibility(View.VISIBLE);

                if (adForEditLocal == null){
                    // With a short form available, a new ad starts on the short form through a
                    // simulated click. An ad being edited keeps its current state.
                    kratka_forma.performClick();
                }

            }else{
                kratka_duga_forma.setVisibility(View.GONE);
            }

            // The short/long form switch is always hidden while editing, even for categories that
            // have a short form.
            if (adForEditLocal != null){
                kratka_duga_forma.setVisibility(View.GONE);
            }

            // In edit mode the form is filled only after a 1500 ms delay, and the progress dialog
            // is dismissed 500 ms after that. The delay runs on a Timer thread, so every UI step
            // is posted back with runOnUiThread.
            if (adForEditLocal != null){
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer fires even when the fragment has been detached in the
                        // meantime. getActivity() is then null, and the task returns without
                        // touching views.
                        if (getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            try {
                                editujOglas();
                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            } finally {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(() -> {
                                            if (progressBarManager != null) {
                                                progressBarManager.dismissProgressDialog();
                                            }
                                        });
                                    }
                                }, 500);
                            }

                        });
                    }
                }, 1500);


                // The promo packages are hidden while editing. A new ad instead gets the free
                // option preselected through a simulated click.
                promo_paketi_linear.setVisibility(View.GONE);

                main_title.setText(getString(R.string.izmeni_oglas_title));
            }else {
                main_title.setText(getString(R.string.dodaj_oglas_title));
                besplatan_izaberi_btn.performClick();
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajFormuDinamicki", e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }finally {
            // In add mode the dialog is dismissed here at once, even after an exception. In edit
            // mode it stays up until the delayed Timer chain above dismisses it.
            if (adForEditLocal == null){
                progressBarManager.dismissProgressDialog();
            }
        }
    }

}
