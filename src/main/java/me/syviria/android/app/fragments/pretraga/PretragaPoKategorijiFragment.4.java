package me.syviria.android.app.fragments.pretraga;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.CustomViewObjectItem;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.filterGenerator.pretrage.SpinnerGenerator;
import me.syviria.android.app.fragments.grupe.TitleObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.OglasResponse.CompatibilityCategory;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupDropdownTextView;
import me.syviria.android.app.views.PopupTextView;

/**
 * Search-by-category screen. Selection state lives in static fields, so it is shared by every
 * instance and outlives this fragment; reset it explicitly when a new search starts.
 */
public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {

    public static PretragaPoKategorijiFragmentPresenter pretragaPoKategorijiFragmentPresenter;
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();
    /**
     * Compatibility and price-type selections; -1 means nothing is chosen. They start null, not
     * -1, until a handler runs.
     */
    public static Integer compCategory, compYear, compBrand, compProduct, priceType;
    private static String seoLocal;


    private static SacuvanaPretraga sacuvanaPretragaLocal;
    private List<ObjectItem> list;
    private LayoutInflater layoutInflater;
    private PopupDropdownTextView categorySpinner;    private User prodavnica;

    private boolean isSpecificationSelect;

    @BindView(R.id.kategorija_spinner)
    LinearLayout kategorija_spinner;
    @BindView(R.id.filter_container_lin)
    LinearLayout filter_container_lin;

    private Child selectedCategory;
    private boolean shouldClose;
    private int tipFilteraSelected;
    private int callId;

    private PopupDropdownTextView.OnItemSelected onItemSelected;
    PretragaPoKategorijiFragment fragment;
    ProgressBarManager progressBarManager;

    /**
     * Applies a filter response from the presenter. Responses whose request id is not the latest
     * callId are dropped, so a slow reply for an earlier category cannot overwrite the form.
     */
    private void onDinamickiFilterLoaded(int requestID, PretragaFilteriResponse model) {
        try {
            if (callId != requestID)
                return;
            // Filter type 2 always gets the price section, plus the swap dropdown when the
            // response has a category. Other types get the reduced price section only when the
            // response has no category or no filters.
            if (tipFilteraSelected == 2) {
                if (model.getCategory() != null)
                    this.napraviSwappDropdown(model.getCategory(), filter_container_lin, layoutInflater);
                this.napraviCenaSektor(filter_container_lin, layoutInflater);
            } else if (model.getCategory() == null || model.getCategory().getFilters() == null) {
                this.napraviCenaSektor(filter_container_lin, layoutInflater, false);
            }
            // Runs after the price section so the generated spinners come below it, and before
            // setujePodatkeNaFormu so stored values have views to fill.
            SpinnerGenerator.getInstance().kreirajNoviSpinner(null, layoutInflater, filter_container_lin, getActivity());
            this.setujePodatkeNaFormu();
        }catch (Exception e)
        {
            LogUtil.printExceptions(e);
        }

    }

    /**
     * Any item that is not a PriceTypes (the "Izaberi" row) clears the choice and sets priceType
     * to -1.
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
     * Does nothing when the screen has no "Comp-Product" spinner, because this handler exists only
     * to feed products for the chosen brand.
     */
    private void onCompatibilityBrandSelected(LinkedHashMap<String, TextViewModel> spinnerList, PopupTextView textView, ObjectItem objectItem, int i) {
        if (spinnerList.get("Comp-Product") == null) return;

        // Choosing a non-brand row clears brand and product and empties the product list, so no
        // product from the old brand stays selectable.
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

        // A new brand always drops the previous product, because product ids belong to one brand.
        compProduct = -1;

        if (spinnerList.get("Comp-Brand") != null)
            spinnerList.get("Comp-Brand").setClickedItemSpinner((Brand) textView.getItem(i).item);
        if (spinnerList.get("Comp-Product") != null)
            spinnerList.get("Comp-Product").setClickedItemSpinner(null);

        // Products are requested by both category and brand, so compCategory must already be set
        // by the category handler.
        OglasFilterRequest model = new OglasFilterRequest();
        model.setCategory(compCategory);
        model.setBrand(compBrand);

        KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(model, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object o) {
                List<Product> products = ((ProductsResponse) o).getProducts();

                LinkedList<ObjectItem> objectsItems = new LinkedList<>();
                // "Izaberi" is always row 0, so picking it sends a non-Product item and clears the
                // product.
                objectsItems.add(new ObjectItem("Izaberi"));

                // Each response replaces the list; replies arriving out of order can leave
                // products of an earlier brand showing.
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
     * Only tags already present in checkBoxList are handled. The "universal" entry is always set
     * to the same state and must exist, or this throws.
     */
    private static void onCompatibilityCheckboxChanged(LinkedHashMap<String, TextViewModel> spinnerList, CompoundButton buttonView, boolean isChecked) {
        if (checkBoxList.get(buttonView.getTag().toString()) == null) return;

        checkBoxList.get(buttonView.getTag().toString()).setChecked(isChecked);
        checkBoxList.get("universal").setChecked(isChecked);

        // A universal part needs no brand, product or year, so those rows are hidden while checked
        // and shown again when unchecked. The stored comp values are left as they are.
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
     * Choosing a non-category row clears category, brand and product, and empties both dependent
     * lists.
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

        // A new category invalidates brand and product, because both lists depend on it.
        compBrand = -1;

        compProduct = -1;

        if (spinnerList.get("Comp-Category") != null)
            spinnerList.get("Comp-Category").setClickedItemSpinner(new CompatibilityCategory(cc));
        if (spinnerList.get("Comp-Brand") != null) {
            spinnerList.get("Comp-Brand").setClickedItemSpinner(null);
            // The product row is shown only when the category's required ad options contain
            // "Model".
            if (spinnerList.get("Comp-Product") != null) {
                spinnerList.get("Comp-Product").setClickedItemSpinner(null);
                if (cc.getRequiredAdOptions().contains("Model"))
                    ((ViewGroup)spinnerList.get("Comp-Product").getSpinnerObject().getParent()).setVisibility(View.VISIBLE);
                else
                    ((ViewGroup)spinnerList.get("Comp-Product").getSpinnerObject().getParent()).setVisibility(View.GONE);
            }

            // Brands are loaded only when a "Comp-Brand" spinner exists, keyed by category alone.
            OglasFilterRequest model = new OglasFilterRequest();
            model.setCategory(compCategory);

            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(model, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object o) {
                    List<Brand> brands = ((BrandsResponse) o).getBrands();

                    LinkedList<ObjectItem> objectsItems = new LinkedList<>();
                    LinkedList<ObjectItem> popularni = new LinkedList<>();

                    objectsItems.add(new ObjectItem("Izaberi"));
                    // Starred brands appear twice: in "Popularni" and in the full list.
                    for (Brand brand : brands) {
                        if (brand.isStared())
                            popularni.add(new ObjectItem(brand));
                        objectsItems.add(new ObjectItem(brand));
                    }

                    // push puts "Izaberi" at the head. The finished list is: Izaberi, optional
                    // Popularni header and brands, Svi proizvođači header, Izaberi again, all
                    // brands. Both headers cannot be clicked.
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
     * Any non-Integer row resets the year: both the stored compYear and the spinner selection
     * become -1.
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

private void onCategoryBackPressed() {
        onBackPressed();
    }

    /**
     * Handles a row picked in the category dialog. A Child stores its seo, updates the saved
     * search and reloads the filters. Any other row clears the category and loads the filters with
     * a null seo.
     */
    private void onCategorySelected(PopupDropdownTextView spinner, ObjectItem objectItem, final int selected) {
        if (objectItem.item instanceof Child) {
            final Child selectedChild = (Child) objectItem.item;

            // The title is set before and after the filter load is started. Keep the second call
            // after the presenter call.
            categorySpinner.setText(selectedChild.getTitle());

            selectedCategory = selectedChild;

            this.seoLocal = selectedChild.getSeo();
            if (sacuvanaPretragaLocal != null)
                this.sacuvanaPretragaLocal.setCategory(selectedChild.toCategory());
            pretragaPoKategorijiFragmentPresenter.ucitajFilterePoKategoriji(seoLocal);

            categorySpinner.setText(selectedChild.getTitle());

            String nextSelect = selectedChild.getNextSelect();

            // The dialog closes when there is no next step, or when shouldClose is set by
            // restoring a saved category. The flag is used only once.
            if (shouldClose || nextSelect == null || nextSelect.isEmpty()) {
                categorySpinner.closeDialog();
                shouldClose = false;
                return;
            }

            // "s<id>" means a specification with that id has to be chosen next
            if (nextSelect.charAt(0) == 's') {
                try {
                    // Example: nextSelect "s12" gives specificationId 12. A value that cannot be
                    // parsed is logged and the dialog stays open.
                    nextSelect = nextSelect.substring(1);
                    final int specificationId = Integer.parseInt(nextSelect);

                    isSpecificationSelect = true;
                    KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object o) {
                            // The dialog is reused. The picked category's view is put at row 0
                            // above the specification options, and new listeners replace the
                            // category listener until resetCategorySpinner runs.
                            View alreadySelected = addAlreadySelected(selectedChild);
                            List<Specification> specificationList = ((SpecificationResponse) o).getSpecifications();

                            for (final Specification specification : specificationList) {
                                if (specification.getId() == specificationId) {
                                    List customViewObjectItem = SelectView.toObjectItemArray(specification.getOptions());
                                    customViewObjectItem.add(0, new CustomViewObjectItem(alreadySelected));

                                    categorySpinner.setItems(customViewObjectItem, -1);
                                    // Whether a specification option is picked or the dialog is
                                    // dismissed, the category list is restored and the chosen
                                    // category title shown.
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

        categorySpinner.closeDialog();
    }

    /**
     * Rebuilds the category dropdown from groups and categories. When prodavnica is set, only
     * categories listed in its ads categories are kept.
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
                for (Child child : glavnaKategorija.getChildren()) {
                    // Children are matched to groups by id. A child whose group matches no group
                    // is never listed.
                    if (child.getGroup() != group.getId()) continue;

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

                    // Every matching child is collected here whether or not prodavnica lists it.
                    // When prodavnica is set, only the inner list is used below.
                    ObjectItem<Child> childObjectItem = new ObjectItem<>(child, group);
                    childObjectItem.isVisible = false;
                    djxGroupChild.add(childObjectItem);
                }
            }

            if (prodavnica != null) {
                // With prodavnica set: group 8 gets its header and its children sorted later, but
                // only when it has more than one child. A group with a single child shows that
                // child alone with no header. Empty groups are left out.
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

            // Without prodavnica, a group with one child is shown as that child alone; otherwise
            // the header comes first, followed by its children.
            if (djxGroupChild.size() == 1)
                this.list.add(new ObjectItem(djxGroupChild.get(0).item));
            else {
                this.list.add(tObjectItem);
                this.list.addAll(djxGroupChild);
            }
        }

        // Sorted by toString text, so the order depends on how ObjectItem renders the child.
        Collections.sort(ostalo, (o1, o2) -> o1.toString().compareTo(o2.toString()));

        for (int i = 0; i < this.list.size(); i++) {
            Object item = this.list.get(i).item;
            // Inserted only after the first group-8 header. When that header is absent, the
            // collected children are never shown.
            if (item instanceof GrupeResponse.Group && ((GrupeResponse.Group) item).getId() == 8) {
                this.list.addAll(i + 1, ostalo);
                break;
            }
        }

        // Inflated with no parent. Its layout params come only from the XML root, with no
        // container to size against.
        View fragmentView = layoutInflater.inflate(R.layout.item_filter_dropdown_komponenta, null);
        TextView labela = (TextView) fragmentView.findViewById(R.id.labela);
        this.categorySpinner = (PopupDropdownTextView) fragmentView.findViewById(R.id.spinner);
        // "Izaberi" goes in at index 0 after grouping, so every index found below is counted with
        // it included.
        this.list.add(0, new ObjectItem("Izaberi"));
        int selectedIndex = -1;
        if (sacuvajKategoriju) {
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i).item;
                if (!(item instanceof Child)) continue;
                Child child = (Child) item;
                // Restores the category whose seo matches seoLocal, ignoring case. A null seoLocal
                // never matches, but a child with a null seo would throw here.
                if (child.getSeo().equalsIgnoreCase(this.seoLocal)) {
                    selectedIndex = i;
                    this.selectedCategory = child;
                    break;
                }
            }
        }

        // A restored category makes the next selection close the dialog instead of asking for a
        // specification.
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
        this.categorySpinner.setItems(this.list, selectedIndex);
        // The dialog stays open on selection, so onCategorySelected decides when to close it, for
        // instance to ask for a specification first.
        this.categorySpinner.setCloseOnSelect(false);
        this.categorySpinner.setOnItemSelectedListener(onItemSelected =
                (textView, objectItem, selected) -> onCategorySelected(textView, objectItem, selected));
        // select runs after the listener is set, so selecting the initial item triggers
        // onCategorySelected and loads its filters.
        this.categorySpinner.select(selectedIndex);


        // Any earlier dropdown is removed first, so repeated rebuilds leave only one.
        kategorija_spinner.removeAllViews();
        kategorija_spinner.addView(fragmentView, 0);
        if (obj != null)
            obj.done();
    }

    /**
     * Price types with the ids sent as priceType; the name is shown in the dropdown.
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

    interface OnDone {
        void done();
    }

}
