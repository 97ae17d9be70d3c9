package me.syviria.android.app.fragments.pretraga;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectViewDropdownAdapter;
import me.syviria.android.app.fragments.filterGenerator.pretrage.SpinnerGenerator;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.CompatibilityCategory;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.EditTextRangeModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupDropdownTextView;
import me.syviria.android.app.views.PopupTextView;

/**
 * Fragment that builds the search-by-category filter form. Much of its state is static, so every
 * instance shares it and the most recent newInstance call decides the category slug and shop name.
 */
public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {
    public static final String TAG = PretragaPoKategorijiFragment.class.getSimpleName();
    private int callId;
    /**
     * Nested lookup, read by printDepend as integer key, then value, then type, then the list of
     * specifications. It is static and shared across all instances.
     */
    public static HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> depend;
    private int tipFilteraSelected;

    private LayoutInflater layoutInflater;

    private PopupDropdownTextView categorySpinner;
    private List<ObjectItem> list;
    private PopupDropdownTextView.OnItemSelected onItemSelected;


    @BindView(R.id.filter_container_lin)
    LinearLayout filter_container_lin;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;

    public static PretragaPoKategorijiFragmentPresenter pretragaPoKategorijiFragmentPresenter;
    private static SacuvanaPretraga sacuvanaPretragaLocal;

    private static String seoLocal = null;
    private static String nazivProdavniceLocal = null;

    /**
     * The callId check stops a late failure from an older request from adding views to a form that
     * a newer request now owns.
     */
    private void onUcitajFilterePoKategorijiFailure(int callIdIncoming) {
        // Ignore failures of requests that are no longer the current one
        if (callId != callIdIncoming) return;
        // After a failed filter load the form still gets a spinner and a price section, so the
        // user is not left with an empty container.
        SpinnerGenerator.getInstance().kreirajNoviSpinner(null, layoutInflater, filter_container_lin, getActivity());
        // When tipFilteraSelected is 2, the two-argument overload adds the price-type dropdown.
        // Any other value builds the price inputs without it.
        if (tipFilteraSelected == 2) {
            napraviCenaSektor(filter_container_lin, layoutInflater);
        } else {
            napraviCenaSektor(filter_container_lin, layoutInflater, false);
        }
    }

    /**
     * getActivity() is null once the fragment is detached. Returning early avoids a crash when a
     * response arrives after that. The form work is posted to the UI thread because callers may be
     * on a background thread.
     */
    private void setujePodatkeNaFormu() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> setujePodatkeNaFormuUi());
    }

    /**
     * Builds one row for an already chosen category. It is inflated with no parent, so the caller
     * must add it to a container for it to show.
     */
    public View addAlreadySelected(final Child yourValue) {
        View rowView = getActivity().getLayoutInflater().inflate(R.layout.already_selected_layout, null);
        TextView textView = (TextView) rowView.findViewById(R.id.text);
        Button button = (Button) rowView.findViewById(R.id.button);
        ImageView back = (ImageView) rowView.findViewById(R.id.back);
        textView.setText(yourValue.getTitle());
        button.setOnClickListener((v) -> onAlreadySelectedButtonClick(v));

        back.setOnClickListener((v) -> onAlreadySelectedBackClick(v));

        return rowView;
    }

    /**
     * Price type options for the dropdown, with ids 1 to 3. toString returns the display name,
     * which is the text the dropdown item shows.
     */
    enum PriceTypes {
        FIXED(1, "Fiksno"),
        NOGOTIABLE(2, "Po Dogovoru"),
        URGENT(3, "Hitno");

        public String getName() {
            return name;
        }

        String name;
        int id;

        public int getId() {
            return id;
        }

        PriceTypes(int id, String name) {
            this.name = name;
            this.id = id;
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    /**
     * Callback run once the category popup has finished its setup.
     */
    interface OnDone {
        void done();
    }

    ;

    @Override
    public void hideProgressBar() {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        loader_bar.setVisibility(View.GONE);
    }


    /**
     * nepotrebanRefresh and onDone are only captured here. They are used after initKategorijePopup
     * delivers its group and category responses.
     */
    private void napraviKategorijePopup(boolean nepotrebanRefresh, OnDone onDone) {
        initKategorijePopup((grupeResponse, kategorijeRes) -> onKategorijePopupInit(nepotrebanRefresh, onDone, grupeResponse, kategorijeRes));
    }

    /**
     * The values are written to static fields, not to the Bundle, so args stays empty here. A
     * second newInstance call replaces these values for every live instance.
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
     * Only the shop User goes into the arguments, under the key "prodavnica". The slug and the
     * name still go to static fields.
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
     * The saved search must have a category, because getCategory().getSeo() is read without a null
     * check. The shop is optional: with no shop, the name becomes null and no "prodavnica"
     * argument is set.
     */
    public static PretragaPoKategorijiFragment newInstance(SacuvanaPretraga sacuvanaPretragaLocal) {
        PretragaPoKategorijiFragment fragment = new PretragaPoKategorijiFragment();
        Bundle args = new Bundle();
        seoLocal = sacuvanaPretragaLocal.getCategory().getSeo();
        nazivProdavniceLocal = sacuvanaPretragaLocal.getProdavnica() == null ? null
                : sacuvanaPretragaLocal.getProdavnica().getName();
        // Kept in a static field, so it stays set for later instances until it is overwritten.
        PretragaPoKategorijiFragment.sacuvanaPretragaLocal = sacuvanaPretragaLocal;
        if (sacuvanaPretragaLocal.getProdavnica() != null) {
            args.putSerializable("prodavnica", sacuvanaPretragaLocal.getProdavnica());
        }
        fragment.setArguments(args);
        return fragment;
    }

    // Dumps the dependency map to standard output for debugging
    private void printDepend() {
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
     * Returns null, and does not throw, if building the spinner fails. Callers must handle null.
     * When inflation fails, nothing is added to mainContainerLin.
     */
    public TextViewModel drzaveSpiner(String tag, String label, LinkedList<ObjectItem> items, LinearLayout mainContainerLin, PopupTextView.OnItemSelected onItemSelected) {
        try {
            View view = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
            TextView labela = (TextView) view.findViewById(R.id.labela);
            PopupTextView spinnerView = (PopupTextView) view.findViewById(R.id.spinner);
            TextViewModel textViewModel = new TextViewModel();
            Drzava drzava = new Drzava();
            drzava.setName("Izaberi");
            // The placeholder is wrapped in a Drzava so that the list holds a single item type.
            ObjectItem objectItem = new ObjectItem<Drzava>(drzava);
            // The placeholder goes in at index 0 of the caller's own list, so real entries start
            // at index 1. An empty list stays empty and gets no placeholder. Passing the same list
            // twice adds a second placeholder.
            if (!items.isEmpty()) {
                items.add(0, objectItem);
            }
            labela.setText(label);
            spinnerView.setTag(label);


            spinnerView.setItems(items);
            spinnerView.setCloseOnSelect(true);
            // A failure to attach the listener is only logged. The spinner is still added, but
            // selections are not reported.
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
     * Same layout and placeholder rule as drzaveSpiner. Here every selection is reported through
     * OnItemsSelected.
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
     * Turns multiselect on but attaches the single-item listener. Returns null on failure, the
     * same as the other builders.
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
     * Static and keyed by name, so building a section again replaces the earlier entry rather than
     * adding a new one.
     */
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<String, EditTextModel>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<String, CheckboxModel>();

    /**
     * Shared by all instances. -1 means the field was cleared. null means no price was ever typed.
     */
    public static Integer priceFrom;
    public static Integer priceTo;

    /**
     * Default overload, which also adds the price-type dropdown.
     */
    public void napraviCenaSektor(LinearLayout mainContainerLin, LayoutInflater inflater) {
        napraviCenaSektor(mainContainerLin, inflater, true);
    }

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
        // Each call overwrites the "priceCreated" entry, so only the latest price inputs are
        // tracked.
        editTextList.put("priceCreated", editTextModel);

        labelaFilterra.setText("Cijena");


        // TYPE_CLASS_NUMBER only shapes the keyboard. Input can still be too large for an int, for
        // example 99999999999.
        from.setInputType(InputType.TYPE_CLASS_NUMBER);
        to.setInputType(InputType.TYPE_CLASS_NUMBER);

        from.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Empty text maps to -1 and a null raw value. Text that does not parse as an
                    // int is logged, and priceFrom keeps its previous value.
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
                    // Same rule as the lower bound: empty gives -1, and an unparsable value is
                    // logged while the old priceTo is kept.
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
            LinkedList priceTypeItems = new LinkedList();
            // One item per enum constant, in declaration order: fixed, negotiable, urgent.
            for (PriceTypes price : PriceTypes.values()) {
                priceTypeItems.add(new ObjectItem(price));
            }
            napraviDropdownSelect("priceType", "Tip Cijene", priceTypeItems, mainContainerLin, (view, item, index) -> onPriceTypeSelected(view, item, index));
        }

    }

    /**
     * Builds one compatibility control, chosen by the filter name without regard to case. Any name
     * not matched below adds nothing. The dropdown models are stored in pretragaFilterHashMap
     * under their "Comp-" keys.
     */
    public void napraviCompatibilityDropdown(Filter filter, Category category, LinearLayout mainContainerLin, LayoutInflater inflater, LinkedHashMap<String, TextViewModel> pretragaFilterHashMap, Activity activity) {
        if (filter.getName().equalsIgnoreCase("category")) {
            List<CompatibilityCategory> compatibilityCategoryList = category.getCompatibilityCategories();
            LinkedList<ObjectItem> objectItems = new LinkedList<ObjectItem>();
            // Every compatibility category becomes an item. The list from the category is used as
            // is, with no null check.
            for (CompatibilityCategory compatibilityCategory : compatibilityCategoryList) {
                objectItems.add(new ObjectItem(compatibilityCategory));
            }
            TextViewModel texModel = napraviDropdownSelect("Comp-Category", "Odgovara Kategoriji", objectItems, mainContainerLin, (view, item, index) -> onCompatibilityCategorySelected(pretragaFilterHashMap, view, item, index));
            pretragaFilterHashMap.put("Comp-Category", texModel);
            return;
        } else if (filter.getName().equalsIgnoreCase("year")) {
            // Years run from the current year down to 1900 inclusive, newest first. If the current
            // year is Y, that gives Y - 1899 items.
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
            // Brand and product start with empty lists. Their content is expected to be filled
            // later, outside this method.
            TextViewModel spinnerModel = napraviDropdownSelect("Comp-Brand", "Odgovara Proizvo\u0111a\u010du", new LinkedList<ObjectItem>(), mainContainerLin, (view, item, index) -> onCompatibilityBrandSelected(pretragaFilterHashMap, view, item, index));
            pretragaFilterHashMap.put("Comp-Brand", spinnerModel);
            return;

        } else if (filter.getName().equalsIgnoreCase("product")) {
            TextViewModel spinnerModel = napraviDropdownSelect("Comp-Product", "Odgovara Modelu", new LinkedList<ObjectItem>(), mainContainerLin, (view, item, index) -> onCompatibilityProductSelected(pretragaFilterHashMap, view, item, index));
            pretragaFilterHashMap.put("Comp-Product", spinnerModel);
            return;
        } else if (filter.getName().equalsIgnoreCase("universal")) {
            // The universal checkbox is stored in the static checkBoxList, not in
            // pretragaFilterHashMap. It starts unchecked.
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
            checkBox.setTag("universal");

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onUniversalCheckedChanged(pretragaFilterHashMap, buttonView, isChecked));


            checkBoxList.put("universal", checkboxModel);
            mainContainerLin.addView(checkboxView);


            return;
        } else {
            return;
        }
    }

    /**
     * The dismiss listener is cleared first so that resetting the items does not trigger it. -1
     * means no preselected item.
     */
    private void resetCategorySpinner() {
        categorySpinner.setOnDismissListener(null);
        categorySpinner.setItems(list, -1);
        categorySpinner.setCloseOnSelect(false);
        categorySpinner.setOnItemSelectedListener(onItemSelected);
        // This local list hides the field for the rest of the method. It assumes the dialog
        // already exists and contains lista_opcija.
        RecyclerView list = (RecyclerView) categorySpinner.getDialog().findViewById(R.id.lista_opcija);
        // The dialog's adapter holds its own copy of the items. It is refreshed here so an open
        // dialog shows the reset list.
        if (list.getAdapter() != null) {
            ((SelectViewDropdownAdapter) list.getAdapter()).setItems(categorySpinner.getItems());
            ((SelectViewDropdownAdapter) list.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Builds the request from the current form and saves it through the shared presenter. Any
     * failure is logged and not rethrown.
     */
    private void sacuvajPretraguRequest() {
        try {
            DinamickiFilterRequest dinamickiFilterRequest = kreirajRequest();
            pretragaPoKategorijiFragmentPresenter.sacuvajPretraguApi(dinamickiFilterRequest);
        } catch (Exception e) {
            // Logging uses the application context, so it still works when getActivity() is null.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "sacuvajPretraguRequest", e);
        }

    }

}
