package me.syviria.android.app.fragments.pretraga;
import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {

    private static final int TIP_FILTERA_OSNOVNA = 1;
    private static final int TIP_FILTERA_DETALJNA = 2;

    private int tipFilteraSelected;

    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();
    private static String seoLocal;
    private static String nazivProdavniceLocal;

    public static PretragaFilteriResponse pretragaFilteriResponseLocal;
    ProgressBarManager progressBarManager;
    private User prodavnica;

    @BindView(R.id.filter_container_lin)
    LinearLayout filter_container_lin;

    @BindView(R.id.detaljna_btn)
    Button detaljna_btn;


    PretragaPoKategorijiFragment fragment;


    public static Integer compCategory;
    public static Integer compYear;
    public static Integer compBrand;
    public static Integer compProduct;

    public static Integer geoCountry;
    public static Integer geoCity;
    public static Integer geoLocation;

    private String swapp;

    private SwappAddAd swapps;

    private List<ObjectItem> list;

    private void onSwappOptionSelected(LinearLayout linear, List<Child> children, PopupTextView popupTextView, ObjectItem selectedOption, int position) {

        // Only "Bez zamjene" and "Izaberi" reach this branch, so the inner else can never run;
        // both options drop any swap criteria already collected and clear the child views.
        if (selectedOption.toString().equals("Bez zamjene") || selectedOption.toString().equals("Izaberi") ) {

            if (selectedOption.toString().equals("Bez zamjene")) {
                // "No" marks a search for ads that refuse a swap, while null (from "Izaberi")
                // leaves swap out of the filter.
                swapp = "No";
            } else if (selectedOption.toString().equals("Izaberi")) {
                swapp = null;
            } else {
                return;
            }
            swapps.clear();
            linear.removeAllViews();

        } else {

            // Each swap option label maps to the fixed value sent as swapp; an unlisted label
            // returns early and leaves the earlier swap state and views untouched.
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

            // Switching swap type discards the earlier category, brand, model and specification
            // picks, so old criteria never mix with the new type.
            swapps.clear();

            linear.removeAllViews();

            // The inner container holds the views that depend on the chosen swap category, so a
            // new category can clear them without removing the category dropdown itself.
            LinearLayout linearChild = new LinearLayout(getActivity());
            linearChild.setOrientation(LinearLayout.VERTICAL);
            TextViewModel spinnerCategory2 = napraviDropdownSelect("Swapps-Category", "Kategorija", SelectView.toObjectItemArray(children), linear, (popupTextView1, selectedOption1, position1) -> {

                // Picking another swap category resets every swap field before the dependent
                // dropdowns are rebuilt for the new category.
                swapps.clear();

                linearChild.removeAllViews();

                // Non-Child entries such as a placeholder return here, leaving swapps cleared and
                // no dependent dropdowns shown.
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
                    TextViewModel spinnerBrand = napraviDropdownSelect("Swapps-Brand", "Proizvođač", new LinkedList<>(), linearChild, (popupTextView2, selectedOption2, position2) -> {
                        Object brandToLoad = selectedOption2.item;

                        if (brandToLoad instanceof Brand) {
                            swapps.setBrand(((Brand) brandToLoad).getId());
                            // A new brand makes any earlier model invalid, so the product is
                            // cleared before the model list is reloaded.
                            swapps.setProduct(null);
                            // The model list is only loaded when a "Swapps-Model" dropdown was
                            // built, that is when the category also requires "Model".
                            if(spinnersList.keySet().contains("Swapps-Model")) {
                                OglasFilterRequest filterRequest = new OglasFilterRequest();
                                filterRequest.setCategory(category.getId());
                                filterRequest.setBrand(swapps.getBrand());
                                KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(filterRequest, new CallbackInterfaceResponse() {
                                    @Override
                                    public void getResponseObject(Object response) {
                                        ProductsResponse brandResponse = (ProductsResponse) response;
                                        LinkedList<ObjectItem> list = SelectView.toObjectItemArray(brandResponse.getProducts());
                                        // A leading "Izaberi" entry lets the user return to no
                                        // selection; choosing it reaches the non-Product branch
                                        // and clears the product.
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

                    // Registered by key so the brand callback and the saved-state copies in
                    // LocalCache can find this dropdown.
                    spinnersList.put("Swapps-Brand", spinnerBrand);

                    OglasFilterRequest filterRequest = new OglasFilterRequest();
                    filterRequest.setCategory(category.getId());
                    // The brand dropdown is created empty and filled once the brands for the
                    // category arrive; on error it stays empty.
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
                // One specifications request serves both swap specifications; each one is matched
                // by id from the full list.
                if (spec1Selected || spec2Selected) {
                    KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object response) {
                            SpecificationResponse specificationResponse = (SpecificationResponse) response;

                            Specification specification1 = null;
                            Specification specification2 = null;

                            for (Specification specification : specificationResponse.getSpecifications()) {
                                // The category stores the specification id as a generic object, so
                                // it is parsed through its text as a double and truncated to int;
                                // for example "12.0" gives 12.
                                if (spec1Selected && specification.getId() == Double.valueOf(category.getSwappSpecification1().toString()).intValue()) {
                                    specification1 = specification;
                                }

                                if (spec2Selected && specification.getId() == Double.valueOf(category.getSwappSpecification2().toString()).intValue()) {
                                    specification2 = specification;
                                }
                            }

                            // If no specification with the stored id is returned, its dropdown is
                            // skipped and the matching swapps fields stay null.
                            if (spec1Selected && specification1 != null) {
                                Specification finalSpecification1 = specification1;
                                TextViewModel spinnerSpec1 = napraviDropdownSelect("Swapps-Spec1", finalSpecification1.getTitle(), SelectView.toObjectItemArray(finalSpecification1.getOptions()), linearChild, (popupTextView22, selectedOption22, position22) -> {
                                    // Position 0 is treated as the no-choice entry, so it clears
                                    // both the specification id and its value.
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

            // Added after the category dropdown so the dependent filters appear below it inside
            // the swap container.
            linear.addView(linearChild);
        }
    }

    /**
     * Clears both the static dropdown and text maps and the LocalCache copies, then rebuilds the
     * filters from the last filter response so default views are shown again.
     */
    private void resetFilters(View view) {

        if (spinnersList != null) {
            spinnersList.clear();
        }

        if (editTextList != null) {
            editTextList.clear();
        }

        // -1 is the value used here for "nothing selected" in the compatibility and location
        // fields.
        compProduct = -1;
        compBrand = -1;
        compYear = -1;
        compCategory = -1;
        geoLocation = -1;
        geoCity = -1;
        geoCountry = -1;

        filter_container_lin.removeAllViews();
        filter_container_lin.invalidate();

        // Rebuilding happens before the cache is cleared, while the maps are already empty.
        kreirajDinamickiFilter(pretragaFilteriResponseLocal);

        if (LocalCache.getInstance().getSpinnersList() != null) {
            LocalCache.getInstance().getSpinnersList().clear();
        }
        if (LocalCache.getInstance().getEditTextList() != null) {
            LocalCache.getInstance().getEditTextList().clear();
        }
        if (LocalCache.getInstance().getCheckBoxList() != null) {
            // Checkbox state is neither cleared here nor in the static checkBoxList.
            LocalCache.getInstance().getCheckBoxList().size();
        }
    }

    private void goBack(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Guests get the login popup instead; inside a shop search (nazivProdavniceLocal set) the
     * button only goes back, and only a logged-in user outside a shop saves the search.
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
     * Builds the request from the current filter views, snapshots the filter state into LocalCache
     * so it can be restored, and opens either the shop details or the ad list.
     */
    private void applySearch(View view) {
        DinamickiFilterRequest dinamickiFilterRequest = kreirajRequest();
        dinamickiFilterRequest.setCategorySeo(seoLocal);

        SacuvanaPretraga sacuvanePretrage = new SacuvanaPretraga();

        if (prodavnica != null) {
            // In a shop the results are limited to that shop's ads through its user id.
            dinamickiFilterRequest.setAdUser(prodavnica.getUserId());
            sacuvanePretrage.setProdavnica(prodavnica);
        }

        sacuvanePretrage.setDinamickiFilterRequest(dinamickiFilterRequest);

        Category cat = new Category();
        cat.setSeo(seoLocal);
        sacuvanePretrage.setCategory(cat);

        // Copies are stored so that later clearing of the static maps does not empty the cached
        // state.
        LocalCache.getInstance().setSpinnersList(new LinkedHashMap<>(spinnersList));
        LocalCache.getInstance().setEditTextList(new LinkedHashMap<>(editTextList));
        LocalCache.getInstance().setCheckBoxList(new LinkedHashMap<>(checkBoxList));

        LocalCache.getInstance().setSwapp(swapp);
        // A new SwappAddAd is stored so later edits to swapps do not change the cached snapshot.
        LocalCache.getInstance().setSwapps(new SwappAddAd(swapps));

        if (prodavnica != null) {
            FragmentSetter.getInstance(getActivity()).setProdavnicaDetaljiFragment(prodavnica, dinamickiFilterRequest);
        } else {
            FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanePretrage);
        }
    }

    /**
     * The button text decides the mode: a label that matches neither string leaves the mode
     * unchanged, but the filters are still rebuilt.
     */
    private void toggleDetaljnaPretraga(View view) {
        if (detaljna_btn.getText().toString().equalsIgnoreCase(getString(R.string.pretraga_detaljna_btn))) {
            tipFilteraSelected = TIP_FILTERA_DETALJNA;
            detaljna_btn.setText(getString(R.string.pretraga_osnovna_btn));
        } else if (detaljna_btn.getText().toString().equalsIgnoreCase(getString(R.string.pretraga_osnovna_btn))) {
            tipFilteraSelected = TIP_FILTERA_OSNOVNA;
            detaljna_btn.setText(getString(R.string.pretraga_detaljna_btn));
        }

        // The current choices are cached before the views are removed so the rebuilt basic or
        // detailed filters can restore them.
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
     * Restores earlier selections into a dropdown on the UI thread and dismisses the progress
     * dialog whether or not this succeeds.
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
                        // Multi-select state holds raw items, so each is wrapped in an ObjectItem
                        // to find its position in the dropdown.
                        indexes.add(popupTextView.getPosition(new ObjectItem(item)));
                    }
                    popupTextView.select(indexes);
                } else if (linkedText != null && linkedText.getClickedItemSpinner() != null) {
                    // A single saved pick is treated as a Product and matched by its model name;
                    // any other type throws and is logged in the catch.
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

        // This runs right after the UI task is posted, so the cache is cleared before or while the
        // restore runs.
        LocalCache.getInstance().ocistiDinamickiFilterKes();
    }

}
