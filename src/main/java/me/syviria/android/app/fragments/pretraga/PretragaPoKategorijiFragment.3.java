package me.syviria.android.app.fragments.pretraga;

import android.app.Fragment;
import android.view.View;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.OglasResponse.Compatibility;
import me.syviria.android.app.server.model.OglasResponse.Sorting;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.RangeRequest;
import me.syviria.android.app.server.model.pretraga.SpecificationRequest;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;
import me.syviria.android.app.server.model.sacuvanePretrage.SortBy;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupDropdownTextView;

public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {

    /**
     * These maps and fields are static, so every instance of this fragment shares them and their
     * values outlive any single fragment; kreirajRequest reads them all as the current search
     * state.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();
    public static LinkedList<Integer> equipmentList = new LinkedList<>();
    /**
     * For the compatibility, geo and price Integers, -1 means "not selected"; kreirajRequest
     * leaves out any part still at -1.
     */
    public static Integer compCategory;
    public static Integer compYear;
    public static Integer compBrand;
    public static Integer compProduct;

    public static Integer geoCountry;
    public static Integer geoCity;
    public static Integer geoLocation;
    public static List<Integer> geoCities;
    public static List<Integer> geoLocations;

    public static Integer priceFrom;
    public static Integer priceTo;
    public static Integer priceType;

    public static PretragaFilteriResponse pretragaFilteriResponseLocal;

    private boolean isGeoMultiselect;
    /**
     * When true, the brand and product spinners are read as lists of selected items
     * (brands/products); otherwise as one clicked item (brand/product).
     */
    public static boolean isModelMultiselect;
    private int tipFilteraSelected;

    public static final String TAG = PretragaPoKategorijiFragment.class.getSimpleName();

    private PopupDropdownTextView categorySpinner;
    private List<ObjectItem> list;
    private String swapp;
    private SwappAddAd swapps;

    // Builds the filter request from the selected spinner, edit text, checkbox, geo, price and compatibility values.
    private DinamickiFilterRequest kreirajRequest() {

        DinamickiFilterRequest request = null;

        try {
            request = new DinamickiFilterRequest();

            if (StorageManager.getInstance().getToken() != null) {
                request.setToken(StorageManager.getInstance().getToken());
            }

            if (StorageManager.getInstance().getUserData() != null) {
                request.setUserId(StorageManager.getInstance().getUserData().getId());
            }

            if (pretragaFilteriResponseLocal != null && pretragaFilteriResponseLocal.getCategory() != null)
                request.setCategory(pretragaFilteriResponseLocal.getCategory().getId());

            if (swapp != null)
                request.setSwapp(swapp);
            // swapps is read here without a null check, so it has to be set before a request is
            // built.
            if (swapps.getCategory() != null)
                request.setSwapps(swapps);

            List<SpecificationRequest> specReqList = new ArrayList<>();

            // Equipment is sent only when at least one item is selected; an empty list leaves the
            // field unset.
            if (equipmentList != null && equipmentList.size() != 0) {
                request.setEquipment(equipmentList);
            }

            if (spinnersList != null) {
                for (Map.Entry<String, TextViewModel> stringModelEntry : spinnersList.entrySet()) {
                    // A spinner with no filter is read only if it is the sort spinner; any other
                    // spinner without a filter is ignored.
                    if (stringModelEntry.getValue().getFilter() == null) {
                        // The sort spinner is matched by its localized title, so this check
                        // depends on the label resource matching the spinner name, ignoring case.
                        if (getString(R.string.oglasi_title_sortiraj).equalsIgnoreCase(stringModelEntry.getValue().getSpinnerName())) {
                            String str = (String) stringModelEntry.getValue().getClickedItemSpinner();
                            if (str != null) {
                                SortBy sortBy = new SortBy();
                                // The four fixed choices are matched by localized label and map to
                                // "activated" or "price" with "asc" or "desc".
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
                                    // sorting label and either its asc or desc text. Every
                                    // matching sorting overwrites the previous one, so the last
                                    // match in the list wins.
                                    for (Sorting sortings : pretragaFilteriResponseLocal.getCategory().getSortings()) {

                                        String strLower = str.toLowerCase();
                                        if (strLower.contains(sortings.getLabel())) {

                                            if (strLower.contains(sortings.getAsc())) {
                                                sortBy = new SortBy();
                                                sortBy.setSpecification(sortings.getSpecification());
                                                sortBy.setOrder("asc");
                                                request.setSortBy(sortBy);
                                            } else if (strLower.contains(sortings.getDesc())) {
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
                        // The city spinner holds an ObjectItem wrapping a City; only its id is
                        // sent.
                        if ("city".equalsIgnoreCase(stringModelEntry.getValue().getFilter().getName())) {
                            Object city = stringModelEntry.getValue().getClickedItemSpinner();
                            if (city != null)
                                request.setCity(((City) ((ObjectItem) city).item).getId());
                        } else if (stringModelEntry.getValue().getFilter().getType().equalsIgnoreCase("specification")) {
                            Specification spec = stringModelEntry.getValue().getFilter().getSpecification();

                            SpecificationRequest specReq = null;
                            if (stringModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("multiselect")) {
                                List<String> stringList = new ArrayList<>();

                                // A multiselect with nothing selected adds no specification;
                                // continue skips the shared add below.
                                if (stringModelEntry.getValue().getSpinnerObject().getSelectedItems() == null || stringModelEntry.getValue().getSpinnerObject().getSelectedItems().isEmpty()) {
                                    continue;
                                }
                                for (ObjectItem objectItem : stringModelEntry.getValue().getSpinnerObject().getSelectedItems()) {
                                    // Each selected item is sent as its toString() text.
                                    stringList.add(objectItem.toString());
                                }

                                specReq = new SpecificationRequest();
                                specReq.setId(spec.getId());
                                specReq.setValues(stringList);
                            } else if (stringModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("select")) {
                                // Select values are added inside this branch, and only when the
                                // clicked item is a String. The continue keeps the shared add
                                // below from adding the same entry again or adding an empty one.
                                if (stringModelEntry.getValue().getClickedItemSpinner() != null) {
                                    specReq = new SpecificationRequest();
                                    specReq.setId(spec.getId());

                                    if (stringModelEntry.getValue().getClickedItemSpinner() instanceof String) {
                                        specReq.setValue(stringModelEntry.getValue().getClickedItemSpinner().toString());

                                        specReqList.add(specReq);
                                    }
                                }
                                continue;

                            } else if (stringModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("range")) {

                                RangeRequest range = new RangeRequest();
                                specReq = new SpecificationRequest();
                                specReq.setId(spec.getId());

                                if (stringModelEntry.getValue().getSpinnerRangeModel().getClickedItemSpinnerRangeFrom() != null) {
                                    if (stringModelEntry.getValue().getSpinnerRangeModel().getClickedItemSpinnerRangeFrom() instanceof String) {
                                        // Range values are parsed from strings with
                                        // Integer.parseInt; text that is not a number throws, and
                                        // the catch below ends request building.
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
                                        // A reversed range is swapped before it is sent. For
                                        // example, from 2010 and to 2005 becomes from 2005 to
                                        // 2010.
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
                                // Specification inputs other than multiselect, select and range
                                // are ignored.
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
                                // isModelMultiselect decides whether brand and product send id
                                // lists or a single id.
                                if (isModelMultiselect) {
                                    if (stringModelEntry.getValue().getClickedItemsSpinner() != null && !stringModelEntry.getValue().getClickedItemsSpinner().isEmpty()) {
                                        List<Integer> brandsList = new ArrayList<>();
                                        // The clicked items come back as a raw list and are cast
                                        // to Brand; every element must really be a Brand or the
                                        // loop throws ClassCastException.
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
                                        // The same raw-list cast applies here: every element must
                                        // be a Product.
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
                // Edit-text entries without a filter cannot be mapped to a request field and are
                // skipped.
                for (Map.Entry<String, EditTextModel> EditTextModelEntry : editTextList.entrySet()) {
                    if (EditTextModelEntry.getValue().getFilter() == null) {
                        continue;
                    }

                    if ("specification".equalsIgnoreCase(EditTextModelEntry.getValue().getFilter().getType())) {
                        Specification spec = EditTextModelEntry.getValue().getFilter().getSpecification();

                        SpecificationRequest specReq;
                        if (EditTextModelEntry.getValue().getFilter().getInput().equalsIgnoreCase("multiselect")) {
                            List<String> stringList = new ArrayList<>();

                            // Only checked options are sent, by title; if none are checked, no
                            // specification is added.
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

                            // A range filter becomes a request entry here only when its
                            // specification type is "input".
                            if (EditTextModelEntry.getValue().getFilter().getSpecification().getType().equalsIgnoreCase("input")) {
                                specReq = new SpecificationRequest();

                                RangeRequest range = new RangeRequest();
                                specReq.setId(spec.getId());

                                // An empty field leaves that bound null. A non-numeric entry makes
                                // parseInt throw, which ends request building in the catch.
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
                            // A text input is sent only when the field exists and is not empty.
                            if (EditTextModelEntry.getValue().getEditText() != null && EditTextModelEntry.getValue().getEditText().getText() != null && !EditTextModelEntry.getValue().getEditText().getText().toString().isEmpty()) {
                                specReq = new SpecificationRequest();

                                specReq.setId(spec.getId());
                                specReq.setValue(EditTextModelEntry.getValue().getEditText().getText().toString());
                                specReqList.add(specReq);
                            }
                        }
                    } else if (EditTextModelEntry.getValue().getFilter().getType().equalsIgnoreCase("property")) {
                        if (EditTextModelEntry.getValue().getFilter().getName().equalsIgnoreCase("price")) {
                            List<Integer> list = new ArrayList<>();

                            // Position 0 holds the lower bound and position 1 the upper, with null
                            // for an empty field. The list always has two entries, so price is set
                            // whenever this filter is present, even as [null, null].
                            list.add((EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString() != null && !EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString().isEmpty()) ? Integer.parseInt(EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeFrom().getText().toString()) : null);
                            list.add((EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText() != null && !EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString().isEmpty()) ? Integer.parseInt(EditTextModelEntry.getValue().getEditTextRangeModel().getEditTextRangeTo().getText().toString()) : null);

                            if (!list.isEmpty()) {
                                request.setPrice(list);
                            }
                        } else {
                            SpecificationRequest specReq = new SpecificationRequest();

                            // Non-price properties use the filter's own id rather than a
                            // specification id.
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

                            // A property range with both fields empty is not sent.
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

            // Compatibility is built only when a category is chosen. Brand and product are copied
            // as they are, and the year is sent as a string only when it is not -1.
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

            // In multiselect mode the city and location lists are sent when they are not empty.
            // Otherwise single ids are sent, and geoCity overwrites any city set earlier from a
            // spinner or edit text.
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

            // For filter type 2 the static priceFrom and priceTo are used. A lower bound of 0 or
            // less becomes null, while an upper bound of 0 is kept. For example, from 0 and to
            // 5000 gives [null, 5000].
            if (tipFilteraSelected == 2) {
                List<Integer> list = new ArrayList<>();
                list.add((priceFrom != null && priceFrom > 0) ? priceFrom : null);
                list.add((priceTo != null && priceTo >= 0) ? priceTo : null);

                // Price is sent if either bound is not -1, so from 0 with to -1 still sends [null,
                // null].
                if (priceFrom != -1 || priceTo != -1) {
                    request.setPrice(list);
                }

            } else {
                // When the category supplies its own filters, price comes from the edit-text
                // "price" property above, and the static price fields are not read here.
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

            // Both price bounds are reset to -1 after use, so a later request does not carry over
            // this price unless it is set again.
            priceFrom = priceTo = -1;

            if (checkBoxList != null && !checkBoxList.isEmpty()) {
                for (CheckboxModel specificationCheckBox : checkBoxList.values()) {

                    // Compatibility checkboxes only set the universal flag on an existing
                    // compatibility object. That is why this step has to run after compatibility
                    // is built, and why the flag is dropped when no category was chosen.
                    if (specificationCheckBox.getFilter().getType().equalsIgnoreCase("compatibility")) {
                        if (request.getCompatibility() != null) {
                            request.getCompatibility().setUniversal(specificationCheckBox.isChecked());
                        }
                    }
                }
            }

            // A price type of -1 means none is selected, and the field is left out.
            if (priceType != -1) {
                request.setPriceType(priceType);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajRequest", e);
        }
        // This runs outside the try, so a request that failed partway still gets the default
        // newest-first sort when no sort was set.
        if (request.getSortBy() == null) {
            request.setSortBy(Constants.DATE_DESC_OBJ);
        }

        return request;
    }

    private void closeCategoryDialog(View view) {
        categorySpinner.closeDialog();
    }

    private void goBack(View view) {
        onBackPressed();
    }
}
