package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;
import okhttp3.RequestBody;

// This file is an excerpt of the DodajNoviOglasFragment class: the part that handles price
// field visibility, and the filling of spinners and checkboxes when an existing ad is edited.
// Members from other parts used here:
//   public static RequestBody toRequestBody(Object o)
public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {
    /**
     * These maps are static, so they are shared by every instance of the fragment, and each lookup
     * below assumes they hold the views of the form currently on screen.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();
    /**
     * The ad being edited is held statically so the static selectors can read it; it must be set
     * before they run.
     */
    private static Ad adForEditLocal;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.posalji_oglas_btn)
    Button posalji_oglas_btn;
    private ProgressBarManager progressBarManager;
    private Map<String, RequestBody> mapRequest = new HashMap<>();
    PriceType selectedPriceType;
    City city;
    String textValue = "";

    // Shows the price field for the chosen price type and hides the generic price fields
    private void applyPriceType(PriceType priceType, LinearLayout cijene, String contactBtnTag, String mappingName) {
        try {
            selectedPriceType = priceType;
            // Every child of cijene is hidden first, so only the fields made visible below remain;
            // a failure on one child is logged and the loop continues.
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            if (editTextList.get("price") != null) {
                editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                if (priceType.getPriceName() != null) {
                    editTextList.get("price").getLabelaTextView().setText(priceType.getPriceName());
                }
                editTextList.get("price").getField().setRequired(true);

            }

            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.GONE);
                // The hidden spinner stops being required so that validation does not block the
                // form on a field the user cannot see.
                spinnersList.get("priceType").getField().setRequired(false);
            }

            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
            }


            if (checkBoxList.get(contactBtnTag) != null) {
                checkBoxList.get(contactBtnTag).getViewCheckbox().setVisibility(View.VISIBLE);
            }


            if (spinnersList.get(mappingName) != null) {
                spinnersList.get(mappingName).getParentView().setVisibility(View.VISIBLE);

            }

            if (editTextList.get(mappingName) != null) {

                editTextList.get(mappingName).getParentView().setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Fills the product spinner from the edited ad only if the user has not picked an item yet.
     * getPosition relies on ObjectItem equality with a new ObjectItem built from the model, and
     * setSelection is called with whatever position it returns.
     */
    private static void selectProductForEdit() {
        try {
            // Any null along the chain from adForEditLocal is caught below and only logged, so a
            // missing product leaves the spinner unselected.
            if (spinnersList.get("product") != null && spinnersList.get("product").getSpinnerObject() != null
                    && spinnersList.get("product").getClickedItemSpinner() == null) {

                // set edited model name
                spinnersList.get("product").getSpinnerObject().setSelection(spinnersList.get("product").getSpinnerObject().getPosition(new ObjectItem(adForEditLocal.getProduct().getModel())));

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * The static selectors touch views, so they are posted to the UI thread; nothing runs if the
     * fragment is no longer attached to an activity.
     */
    private void selectProductOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectProductForEdit();
            });
        }
    }

    private static void selectCityForEdit() {
        try {
            if (spinnersList.get("city") != null && spinnersList.get("city").getSpinnerObject() != null
                    && spinnersList.get("city").getClickedItemSpinner() == null) {

                // Cities are compared by name, ignoring case, and not by ObjectItem equality; the
                // first matching index wins and items that are not City are skipped.
                List<Object> list = spinnersList.get("city").getListDataToPopulateSpinner();

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // The cast to ObjectItem assumes every list element is one; a different
                        // element type throws, and the exception is logged, ending the search.
                        if (((ObjectItem) list.get(i)).item instanceof City) {
                            if (((City) ((ObjectItem) list.get(i)).item).getName() != null
                                    && ((City) ((ObjectItem) list.get(i)).item).getName().equalsIgnoreCase(adForEditLocal.getCity().getName())) {
                                // set edited  city name
                                spinnersList.get("city").getSpinnerObject().setSelection(i);
                                break;
                            }
                        }
                    }
                }


            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectCityOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectCityForEdit();
            });
        }
    }

    private static void selectLocationForEdit() {
        try {
            if (spinnersList.get("location") != null && spinnersList.get("location").getSpinnerObject() != null
                    && spinnersList.get("location").getClickedItemSpinner() == null) {

                // set edited location name
                spinnersList.get("location").getSpinnerObject().setSelection(spinnersList.get("location").getSpinnerObject().getPosition(new ObjectItem(adForEditLocal.getLocation().getName())));

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectLocationOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectLocationForEdit();
            });
        }
    }

    private static void selectServiceTypeForEdit() {
        try {
            if (spinnersList.get("serviceType") != null && spinnersList.get("serviceType").getSpinnerObject() != null
                    && spinnersList.get("serviceType").getClickedItemSpinner() == null) {

                // set edited service type name
                spinnersList.get("serviceType").getSpinnerObject().setSelection(spinnersList.get("serviceType").getSpinnerObject().getPosition(new ObjectItem(adForEditLocal.getServiceType().getName())));

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectServiceTypeOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectServiceTypeForEdit();
            });
        }
    }

    private static void selectCategoryForEdit(int i, AdsSwapps adsSwapps) {
        try {
            // Keys are built as category prefix + sufixUnderscore + i, so the index must match the
            // one used when the generator created the row.
            if (spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel spinnerAutomakeModel = spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                if (spinnerAutomakeModel != null) {
                    // A spinner that already has a clicked item keeps the user's choice; only
                    // untouched spinners are filled from the ad being edited.
                    if (spinnerAutomakeModel.getClickedItemSpinner() == null) {
                        // set edited category title
                        spinnerAutomakeModel.getSpinnerObject().setSelection(spinnerAutomakeModel.getSpinnerObject().getPosition(new ObjectItem(adsSwapps.getCategory().getTitle())));
                    }

                    // Do not open Add more category button if it's the last option
                    if (i != adForEditLocal.getAdsSwapps().size()) {
                        SpinnerDodajOglasGenerator.dodaj_jos_model_relative.performClick();
                    }
                }


            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectCategoryOnUiThread(int i, AdsSwapps adsSwapps) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectCategoryForEdit(i, adsSwapps);
            });
        }
    }

    private static void selectBrandForEdit(int i, AdsSwapps adsSwapps) {
        try {
            if (spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel spinnerAutomakeModel = spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                if (spinnerAutomakeModel != null) {
                    if (spinnerAutomakeModel.getClickedItemSpinner() == null) {
                        // set edited brand name
                        spinnerAutomakeModel.getSpinnerObject().setSelection(spinnerAutomakeModel.getSpinnerObject().getPosition(new ObjectItem(adsSwapps.getBrand().getName())));
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectBrandOnUiThread(int i, AdsSwapps adsSwapps) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectBrandForEdit(i, adsSwapps);
            });
        }
    }

    private static void selectModelForEdit(int i, AdsSwapps adsSwapps) {
        try {
            if (spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel spinnerAutomakeModel = spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                if (spinnerAutomakeModel != null) {
                    if (spinnerAutomakeModel.getClickedItemSpinner() == null) {
                        // set edited model name
                        spinnerAutomakeModel.getSpinnerObject().setSelection(spinnerAutomakeModel.getSpinnerObject().getPosition(new ObjectItem(adsSwapps.getProduct().getModel())));
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectModelOnUiThread(int i, AdsSwapps adsSwapps) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectModelForEdit(i, adsSwapps);
            });
        }
    }

    private static void selectServiceForEdit(int i, AdsSwapps adsSwapps) {
        try {
            if (spinnersList.get(SpinnerDodajOglasGenerator.SERVICE + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel spinnerAutomakeModel = spinnersList.get(SpinnerDodajOglasGenerator.SERVICE + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                if (spinnerAutomakeModel != null) {
                    if (spinnerAutomakeModel.getClickedItemSpinner() == null) {
                        // set edited service name
                        spinnerAutomakeModel.getSpinnerObject().setSelection(spinnerAutomakeModel.getSpinnerObject().getPosition(new ObjectItem(adsSwapps.getService().getName())));
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectPriceTypeForEdit() {

        if (adForEditLocal == null || adForEditLocal.getTypeOfPrice() == null) {
            return;
        }

        PriceType priceType = adForEditLocal.getTypeOfPrice();
        // This throws a NullPointerException if no spinner was registered under "vrstaCijene",
        // because there is no surrounding try here.
        PopupTextView spinner = spinnersList.get("vrstaCijene").getSpinnerObject();

        for (int j = 0; j < spinner.getItems().size(); j++) {

            // Items are matched by their toString against the price type name, ignoring case; only
            // the first match is selected, and if none matches nothing is selected and no request
            // part is added.
            if (!((ObjectItem) spinner.getItems().get(j)).item.toString().equalsIgnoreCase(priceType.getName())) {
                continue;
            }

            spinner.select(j);

            // The checkbox key is "noPrice_" plus the price type's price-on-request name, so a
            // checkbox registered under any other tag is left untouched and the ad's
            // price-on-request flag is not restored.
            CheckboxModel checkboxModel = checkBoxList.get("noPrice_" + priceType.getPriceOnRequestName());
            if (checkboxModel != null && checkboxModel.getCheckBoxObject() != null) {
                checkboxModel.getCheckBoxObject().setChecked(adForEditLocal.isPriceOnRequest());
            }

            // The mapping name of the ad's price type is sent as the text "null" whenever that
            // type has an additional specification.
            if (adForEditLocal != null && adForEditLocal.getTypeOfPrice() != null
                            && adForEditLocal.getTypeOfPrice().getAdditionalSpecification() != null
                            && adForEditLocal.getTypeOfPrice().getAdditionalSpecification() != null) {
                mapRequest.put(adForEditLocal.getTypeOfPrice().getMappingName(), toRequestBody("null"));
            }
            break;
        }
    }

    private interface VoidFunction {
        void run();
    }

    private static void clickCheckBox(CheckBox checkbox, View v) {
        checkbox.performClick();
    }

    /**
     * Same as showPriceFieldsForDefault, but also shows v. selectedPriceType is cleared so no
     * type-specific field stays selected.
     */
    private void showPriceFieldsAndShowView(LinearLayout cijene, View v) {
        try {
            selectedPriceType = null;
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }
            if (editTextList.get("price") != null) {
                editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                editTextList.get("price").getLabelaTextView().setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                editTextList.get("price").getField().setRequired(true);

            }
            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.VISIBLE);
            }

            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                spinnersList.get("priceType").getField().setRequired(true);

            }
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void showPriceFieldsForDefault(LinearLayout cijene) {
        try {
            selectedPriceType = null;
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            if (editTextList.get("price") != null) {
                editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                editTextList.get("price").getLabelaTextView().setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                editTextList.get("price").getField().setRequired(true);

            }
            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.VISIBLE);
            }

            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                spinnersList.get("priceType").getField().setRequired(true);

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Hides price and old price and drops the price requirement, so only the price-type spinner
     * must be filled.
     */
    private void hidePriceFieldsAndShowView(LinearLayout cijene, View v) {
        try {
            selectedPriceType = null;
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }
            if (editTextList.get("price") != null) {

                editTextList.get("price").getParentView().setVisibility(View.GONE);
                editTextList.get("price").getField().setRequired(false);
            }
            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
            }
            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                spinnersList.get("priceType").getField().setRequired(true);
            }
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Unlike hidePriceFieldsAndShowView, the hidden price field stays required, so validation
     * still expects a price even though it is not shown.
     */
    private void hidePriceFieldsKeepRequired(LinearLayout cijene, View v) {
        try {
            selectedPriceType = null;
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            if (editTextList.get("price") != null) {
                editTextList.get("price").getParentView().setVisibility(View.GONE);
                editTextList.get("price").getField().setRequired(true);

            }
            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
            }
            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                spinnersList.get("priceType").getField().setRequired(true);

            }
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Mirrors the checkbox state into the model stored under the button's tag; checked hides the
     * price field and price-type spinner, unchecked shows them again with the default label.
     * Required flags are not changed here. A null tag throws before the lookup.
     */
    private static void onPriceCheckboxChanged(CompoundButton buttonView, boolean isChecked) {

        if (checkBoxList.get(buttonView.getTag().toString()) != null) {
            checkBoxList.get(buttonView.getTag().toString()).setChecked(isChecked);


            try {
                if (isChecked) {
                    if (editTextList.get("price") != null) {
                        editTextList.get("price").getParentView().setVisibility(View.GONE);
                    }

                    if (spinnersList.get("priceType") != null)
                        spinnersList.get("priceType").getParentView().setVisibility(View.GONE);
                } else {
                    if (editTextList.get("price") != null) {
                        editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                        editTextList.get("price").getLabelaTextView().setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                    }

                    if (spinnersList.get("priceType") != null)
                        spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }


        }
    }

    /**
     * Looks up the action by the selected item's text and runs it. A missing key gives null, and
     * the resulting exception is logged and ignored.
     */
    private static void runSelectedAction(HashMap mapaZaGalaktikuINestaliMe, PopupTextView adapterView, ObjectItem selectedItem, int position) {
        try {
            ((DodajNoviOglasFragment.VoidFunction) mapaZaGalaktikuINestaliMe.get(selectedItem.toString())).run();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Returns the submit button to its clickable idle state and hides the loader. The text line
     * calls getActivity() without a null check, so when detached it throws and is logged, leaving
     * the loader visible.
     */
    private void resetSubmitButton() {

        try {


            if (progressBarManager != null) {
                progressBarManager.dismissProgressDialog();

            }

            posalji_oglas_btn.setClickable(true);
            if (getActivity() != null)
                posalji_oglas_btn.setBackground(getActivity().getDrawable(R.drawable.blue_btn_selector));
            posalji_oglas_btn.setText(getActivity().getString(R.string.dodaj_oglas_posalji));
            loader_bar.setVisibility(View.GONE);

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

        }
    }

}
