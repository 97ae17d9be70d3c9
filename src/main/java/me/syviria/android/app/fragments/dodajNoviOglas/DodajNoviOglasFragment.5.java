package me.syviria.android.app.fragments.dodajNoviOglas;
import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    /**
     * These maps are static, so they outlive a single fragment instance and hold views until they
     * are replaced or cleared.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();
    List<Drzava> countries = new ArrayList<>();
    List<Lokacija> locations = new ArrayList<>();

    String currentText = "";

    City city;

    private String swapp = null;
    /**
     * Entries may be null after a row is removed; every count of rows in use skips nulls.
     */
    private List<SwappAddAd> swapps = new ArrayList<>(3);
    private View add_more_button;


    /**
     * Callbacks may arrive off the main thread; without an attached activity the update is
     * dropped.
     */
    private void refreshSwappOnUi(final int brojac, final AdsSwapps as) {
        if(this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshSwapp(brojac, as);
                }
            });
        }
    }

    private void selectSwappServiceTypeOnUi(final int brojac, final AdsSwapps as) {
        if(this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectSwappServiceType(brojac, as);
                }
            });
        }
    }

    private static void selectSwappServiceType(int brojac, AdsSwapps as) {
        try {

            // Service type spinners are keyed by TIP_SERVISA plus the underscore suffix and the
            // row counter.
            if(spinnersList.get(SpinnerDodajOglasGenerator.TIP_SERVISA + SpinnerDodajOglasGenerator.sufixUnderscore + brojac)!=null){
                TextViewModel spinner = spinnersList.get(SpinnerDodajOglasGenerator.TIP_SERVISA + SpinnerDodajOglasGenerator.sufixUnderscore + brojac);
                // only preselect when the user has not chosen a service type yet
                if(spinner!=null && spinner.getClickedItemSpinner()==null){
                    // The position is found by matching an ObjectItem built from the service type
                    // name, so it relies on ObjectItem equality by that name.
                    final int positionToSet=spinner.getSpinnerObject().getPosition(new ObjectItem<>(as.getServiceType().getName()));
                    spinner.getSpinnerObject().setSelection(positionToSet);
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void markEditTextRed(final EditTextModel editText) {
        try {
            // The highlighted container is the edit text's grandparent, so it depends on that view
            // nesting in the layout.
            ViewGroup parent = (ViewGroup) editText.getEditText().getParent().getParent();
            parent.setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            ((TextView) editText.getLabelaTextView()).setTextColor(Color.WHITE);
            editText.getLabelaTextView().setPadding(20,0,0,0);
            // Required fields get the inverted star icon so it stays visible on the red
            // background.
            if(editText.getField().isRequired()) {
                editText.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory_invert, 0);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    private static void performCheckBoxClick (final CheckBox checkbox, View view){
        checkbox.performClick();
    }

    private void markSpinnerRed(final TextViewModel textView) {
        try {
            // Unlike the edit text case, the spinner's direct parent is the highlighted container.
            ViewGroup parent = (ViewGroup) textView.getSpinnerObject().getParent();
            parent.setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            ((TextView) textView.getLabelaTextView()).setTextColor(Color.WHITE);
            textView.getLabelaTextView().setPadding(20,0,0,0);
            if(textView.getField().isRequired()) {
                textView.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory_invert, 0);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }


    /**
     * The checkbox tag must be a key of checkBoxList; an unknown tag returns before any price
     * field is touched.
     */
    private static void onCheckBoxChanged(CompoundButton buttonView, boolean isChecked) {
        final String buttonSelectedTag = buttonView.getTag().toString();

        if(checkBoxList.get(buttonSelectedTag)!=null) {
            checkBoxList.get(buttonSelectedTag).setChecked(isChecked);
        }else{
            return;
        }

        try{
            // Checked means the price is negotiable, so price, old price and both price type
            // spinners are hidden; unchecking shows them again and resets the price label.
            if(isChecked){//DOGOVOR
                if(editTextList.get("price")!=null) {
                    editTextList.get("price").getParentView().setVisibility(View.GONE);
                }


                if(editTextList.get("oldPrice")!=null) {
                    editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
                }
                if(spinnersList.get("priceType")!=null) {
                    spinnersList.get("priceType").getParentView().setVisibility(View.GONE);
                }
                if(spinnersList.get("vrstaCijene")!=null) {
                    spinnersList.get("vrstaCijene").getParentView().setVisibility(View.GONE);
                }
            }else{//OVA CIJENA
                if(editTextList.get("price")!=null) {
                    editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                    editTextList.get("price").getLabelaTextView().setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                }

                if(editTextList.get("oldPrice")!=null) {
                    editTextList.get("oldPrice").getParentView().setVisibility(View.VISIBLE);
                }
                if(spinnersList.get("priceType")!=null) {
                    spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                }
                if(spinnersList.get("vrstaCijene")!=null) {
                    spinnersList.get("vrstaCijene").getParentView().setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){}

    }

    private static void performCheckBoxClickAlt (final CheckBox checkbox, View view){
        checkbox.performClick();
    }

    private static void onSimpleCheckBoxChanged(CompoundButton buttonView, boolean isChecked) {
        if(checkBoxList.get(buttonView.getTag().toString())!=null) {
            checkBoxList.get(buttonView.getTag().toString()).setChecked(isChecked);
        }
    }

    private void onSpinnerItemSelected(PopupTextView spinner, final Field spinnerField, PopupTextView view, ObjectItem objectItem, int pos) {

        // Selecting any item resets the red error highlight set by markSpinnerRed.
        if(spinnersList.get(spinner.getTag().toString())!=null) {
            ViewGroup parent = (ViewGroup) spinnersList.get(spinner.getTag().toString()).getSpinnerObject().getParent();
            parent.setBackgroundColor(getActivity().getResources().getColor(R.color.defaultBackgroundColor));
            ((TextView) parent.findViewById(R.id.labela)).setTextColor(Color.BLACK);
        }
        try {
            // Position 1 is recorded as "new" and every other position, including 0, as "used".
            String clickedItem = pos == 1 ? "new" : "used";
            // The key is the field type rather than the spinner tag, so this only updates a
            // spinner registered under its type name.
            spinnersList.get(spinnerField.getType()).setClickedItemSpinner(clickedItem);
        }catch (Exception e){};


    }



    //<editor-fold desc="SERVIS JE DODAVANJE SWAPPOVASKE LOGIKE">
    private void showAddMoreIfNeeded(int velicina, View view) {
        int brojacNeNULL = 0;
        for(SwappAddAd sa : this.swapps){
            if(sa!=null){
                brojacNeNULL++;
            }
        }
        if(velicina > brojacNeNULL) {
            add_more_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the Serbian/Montenegrin swapp option labels to the codes "No", "Cheaper", "Same",
     * "Expensive" and "Yes"; any unknown label returns before the rows are touched.
     */
    private void onSwappOptionSelected(final LinearLayout wrapper, final LinkedList swappList, final View.OnClickListener removeEntrance,final int velicina, PopupTextView spinnerObject,ObjectItem objectItem,int pos) {
        try{
            if(spinnersList.get("Swapp")!=null && getActivity()!=null) {
                ViewGroup parent = (ViewGroup) spinnersList.get("Swapp").getSpinnerObject().getParent();
                parent.setBackgroundColor(getActivity().getResources().getColor(R.color.defaultBackgroundColor));
                ((TextView) parent.findViewById(R.id.labela)).setTextColor(Color.BLACK);
            }
         } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
         }

        // "Bez zamjene" and the placeholder "Izaberi" both remove all swapp rows and hide the add
        // button; only the stored code differs, "No" versus null.
        if(objectItem.toString().equals("Bez zamjene")||objectItem.toString().equals("Izaberi")){
            if(objectItem.toString().equals("Bez zamjene")){
                this.swapp = "No";
            }else if(objectItem.toString().equals("Izaberi")){
                this.swapp = null;
            }else{
                return;
            }
            // Rows are cleared and the first dropdown rebuilt at index 0 every time a swapp type
            // is chosen, so picking another type discards rows already filled in.
            swapps.clear();
            wrapper.removeAllViews();
            add_more_button.setVisibility(View.GONE);
        }else{
            if(objectItem.toString().equals("Zamjena za jeftinije")){
                this.swapp = "Cheaper";
            }else if(objectItem.toString().equals("Zamjena u istoj cijeni")){
                this.swapp = "Same";
            }else  if(objectItem.toString().equals("Zamjena za skuplje")){
                this.swapp = "Expensive";
            }else  if(objectItem.toString().equals("Svejedno")){
                this.swapp = "Yes";
            }else{
                return;
            }
            swapps.clear();
            wrapper.removeAllViews();
            wrapper.addView(this.napraviSwappDropdown(swappList, wrapper, 0, removeEntrance));
            int brojacNeNULL = 0;
            for(SwappAddAd sa : this.swapps){
                if(sa!=null){
                    brojacNeNULL++;
                }
            }
            // swapps was just cleared, so the count is zero and the add button shows whenever
            // velicina is positive.
            if(velicina > brojacNeNULL) {
                this.add_more_button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * velicina is the maximum number of swapp rows; non-null entries count as rows in use.
     */
    private void addSwappRow(final int velicina, final LinearLayout wrapper, final LinkedList swappList, final View.OnClickListener removeEntrance, View view) {
        int brojacNeNULL = 0;

        for(SwappAddAd sa : this.swapps){
            if(sa!=null){
                brojacNeNULL++;
            }
        }

        // a new row is added when below the limit and there is a free (removed) slot or room for one more
        if(velicina>this.swapps.size() || velicina > brojacNeNULL){
            // The new row always gets index swapps.size(), even when an earlier slot is null, so a
            // freed slot is never reused and the list keeps growing.
            wrapper.addView(this.napraviSwappDropdown(swappList, wrapper, this.swapps.size(), removeEntrance));
        }

        brojacNeNULL = 0;

        for(SwappAddAd sa : this.swapps){
            if(sa!=null){
                brojacNeNULL++;
            }
        }

        // The button is hidden only when the number of non-null rows reaches the limit.
        if(velicina <= brojacNeNULL) {
           add_more_button.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the row's category dropdown, label and wrapper from the layout, then hands control
     * to removeEntrance with the same view.
     */
    private void removeSwappRow(final int i, final LinearLayout swappmainwrapper, final TextView dropdownSwappLabela,final LinearLayout swappWrapper,final View.OnClickListener removeEntrance, View view) {
            // The lookup key uses the row index, so it only finds the category dropdown when rows
            // are registered under their slot index.
            if(spinnersList.get("Swapps-Category-"+i)!=null && spinnersList.get("Swapps-Category-"+i).getViewSpinner() != null){
                swappmainwrapper.removeView(spinnersList.get("Swapps-Category-"+i).getViewSpinner());
            }
        swappmainwrapper.removeView(dropdownSwappLabela);
        swappmainwrapper.removeView(swappWrapper);
        // the slot is kept as null so that the indexes of the other rows stay valid
        if(this.swapps.size() > i) {
            this.swapps.set(i, null);
        }
        removeEntrance.onClick(view);
    }

    /**
     * Choosing a new brand always clears the product, because a model from the old brand would not
     * belong to the new one.
     */
    private void onSwappBrandSelected(final int index, final Child child, PopupTextView view, ObjectItem item, int position) {
        if (item.item instanceof Brand) {
            swapps.get(index).setBrand(((Brand) item.item).getId());
            swapps.get(index).setProduct(null);
            if (spinnersList.keySet().contains("Swapps-Model-" + index)) {
                OglasFilterRequest request = new OglasFilterRequest();
                request.setCategory(child.getId());
                request.setBrand(swapps.get(index).getBrand());
                // The model list arrives asynchronously and replaces the items of the model
                // dropdown registered for this index at the time the response comes back.
                KategorijeController.getInstance()
                        .ucitajProduktePoBrenduApiCall(request, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object o) {
                        LinkedList list = SelectView.toObjectItemArray(((ProductsResponse) o).getProducts());
                        // Index 0 is the "Izaberi" placeholder; choosing it leaves item.item
                        // without a Brand or Product, which routes to the clearing branch.
                        list.add(0, new ObjectItem("Izaberi"));
                        DodajNoviOglasFragment.spinnersList.get("Swapps-Model-" + index).getSpinnerObject().setItems(list);
                    }

                    @Override
                    public void onError() {}
                });
            }
        } else {
            // Any item that is not a Brand, including the placeholder, clears both brand and
            // product and empties the model dropdown.
            swapps.get(index).setBrand(null);
            swapps.get(index).setProduct(null);
            if (spinnersList.keySet().contains("Swapps-Model-" + index)) {
                spinnersList.get("Swapps-Model-" + index).getSpinnerObject().setItems(new LinkedList<ObjectItem>());
            }
        }
    }

    private void onSwappModelSelected(int index, PopupTextView view, ObjectItem item, int position) {
        SwappAddAd ad;
        Integer productId;
        // A non-Product item stores a null product on the row, which must already exist in swapps
        // at this index.
        if (item.item instanceof Product) {
            ad = swapps.get(index);
            productId = ((Product) item.item).getId();
        } else {
            ad = swapps.get(index);
            productId = null;
        }
        ad.setProduct(productId);
    }

    private void onSwappCategorySelected(final int index, final LinearLayout wrapper, PopupTextView view, ObjectItem item, int position) {
        // A row selected at an index past the end of the list appends a new entry; a slot nulled
        // by removal is refilled in place, so row indexes match list positions.
        if (index >= swapps.size()) {
            swapps.add(new SwappAddAd());
        } else if (swapps.get(index) == null) {
            swapps.set(index, new SwappAddAd());
        }
        // Changing the category resets every field of the row and rebuilds its dependent
        // dropdowns, so brand, model and specifications chosen for the old category are dropped.
        swapps.get(index).clear();
        wrapper.removeAllViews();
        // A non-category item such as the placeholder leaves the row empty but still present in
        // the list.
        if (!(item.item instanceof Child)) {
            return;
        }
        // The child is read from the view at the given position, which matches item.item only when
        // the view's list is the one that produced the item.
        final Child child = (Child) view.getItem(position).item;
        swapps.get(index).setCategory(child.getId());
        boolean hasBrand = child.getRequiredAdOptions() == null ? false : child.getRequiredAdOptions().contains("Brand");
        boolean hasModel = child.getRequiredAdOptions() == null ? false : child.getRequiredAdOptions().contains("Model");
        final boolean hasSpec1 = child.getSwappSpecification1() != null;
        final boolean hasSpec2 = child.getSwappSpecification2() != null;
        if (child.getRequiredAdOptions() != null) {
            child.getRequiredAdOptions().contains("Services");
        }
        if (hasBrand) {
            final TextViewModel brandModel = napraviDropdownSelect("Swapps-Brand-" + index, "Proizvo\u0111a\u010d",
                    new LinkedList<ObjectItem>(), wrapper,
                    (brandView, brandItem, brandPosition) -> onSwappBrandSelected(index, child, brandView, brandItem, brandPosition));
            spinnersList.put("Swapps-Brand-" + index, brandModel);
            OglasFilterRequest request = new OglasFilterRequest();
            request.setCategory(child.getId());
            KategorijeController.getInstance()
                    .ucitajBrendovePoKategorijiApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object o) {
                    LinkedList<ObjectItem> list = SelectView.toObjectItemArray(((BrandsResponse) o).getBrands());
                    list.add(0, new ObjectItem("Izaberi"));
                    brandModel.getSpinnerObject().setItems(list);
                }

                @Override
                public void onError() {}
            });
        }
        if (hasModel) {
            TextViewModel modelModel = napraviDropdownSelect("Swapps-Model-" + index, "Model", new LinkedList<ObjectItem>(), wrapper,
                    (modelView, modelItem, modelPosition) -> onSwappModelSelected(index, modelView, modelItem, modelPosition));
            spinnersList.put("Swapps-Model-" + index, modelModel);
        }
        if (hasSpec1 || hasSpec2) {
            KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                // position 0 is the empty choice, which clears the specification
                private void onSpecification1Selected(int swappIndex, int specificationId, PopupTextView specView, ObjectItem specItem, int specPosition) {
                    // specificationId is fixed when the dropdown is built, so it does not change
                    // with the selected option; only the stored value text does.
                    if (specPosition == 0) {
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecification1(null);
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecificationValue1(null);
                    } else {
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecification1(specificationId);
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecificationValue1(specItem.toString());
                    }
                }

                private void onSpecification2Selected(int swappIndex, int specificationId, PopupTextView specView, ObjectItem specItem, int specPosition) {
                    if (specPosition == 0) {
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecification2(null);
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecificationValue2(null);
                    } else {
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecification2(specificationId);
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecificationValue2(specItem.toString());
                    }
                }

                @Override
                public void getResponseObject(Object o) {
                    Specification specification1 = null;
                    Specification specification2 = null;
                    for (Specification specification : ((SpecificationResponse) o).getSpecifications()) {
                        // The swapp specification ids are converted through their string form to a
                        // double and then an int, so a value like "12.0" or 12.0 matches the
                        // specification with id 12.
                        if (hasSpec1 && specification.getId()
                                == Double.valueOf(child.getSwappSpecification1().toString()).intValue()) {
                            specification1 = specification;
                        }
                        if (hasSpec2 && specification.getId()
                                == Double.valueOf(child.getSwappSpecification2().toString()).intValue()) {
                            specification2 = specification;
                        }
                    }
                    // A specification id with no match in the response produces no dropdown, even
                    // when the category declares it.
                    if (hasSpec1 && specification1 != null) {
                        final int specId = specification1.getId();
                        TextViewModel specModel = DodajNoviOglasFragment.this.napraviDropdownSelect("Swapps-Spec1-" + index,
                                specification1.getTitle(), SelectView.toObjectItemArray(specification1.getOptions()), wrapper,
                                (specView, specItem, specPosition) -> onSpecification1Selected(index, specId, specView, specItem, specPosition));
                        DodajNoviOglasFragment.spinnersList.put("Swapps-Spec1-" + index, specModel);
                    }
                    if (hasSpec2 && specification2 != null) {
                        final int specId = specification2.getId();
                        TextViewModel specModel = DodajNoviOglasFragment.this.napraviDropdownSelect("Swapps-Spec2-" + index,
                                specification2.getTitle(), SelectView.toObjectItemArray(specification2.getOptions()), wrapper,
                                (specView, specItem, specPosition) -> onSpecification2Selected(index, specId, specView, specItem, specPosition));
                        DodajNoviOglasFragment.spinnersList.put("Swapps-Spec2-" + index, specModel);
                    }
                }

                @Override
                public void onError() {}
            });
        }
    }

    //</editor-fold>
}
