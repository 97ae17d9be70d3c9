package me.syviria.android.app.fragments.pretraga;

import android.app.Fragment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.filterGenerator.pretrage.CheckboxGenerator;
import me.syviria.android.app.fragments.filterGenerator.pretrage.EditTextGenerator;
import me.syviria.android.app.fragments.filterGenerator.pretrage.EditTextRangeGenerator;
import me.syviria.android.app.fragments.filterGenerator.pretrage.SpinnerGenerator;
import me.syviria.android.app.fragments.filterGenerator.pretrage.SpinnerRangeGenerator;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.equipment.CategoryRequests;
import me.syviria.android.app.server.model.equipment.EquipmentResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupDropdownTextView;

public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {


    public static final String TAG = PretragaPoKategorijiFragment.class.getSimpleName();
    public static LinkedHashMap<String, TextViewModel> spinnersList;
    public static LinkedHashMap<String, EditTextModel> editTextList;
    public static LinkedHashMap<String, CheckboxModel> checkBoxList;
    public static LinkedHashMap<String, TextViewModel> dependSpinnersList;
    public static LinkedHashMap<String, EditTextModel> dependEditTextList;

    public static LinkedList<Integer> equipmentList;
    public static PretragaPoKategorijiFragmentPresenter pretragaPoKategorijiFragmentPresenter;

    public static boolean isModelMultiselect = false;
    public static boolean isBrandMultiselect = false;

    public static HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> depend;
    private LayoutInflater layoutInflater;

    @BindView(R.id.filter_container_lin)
    LinearLayout filter_container_lin;

    private int tipFilteraSelected;
    private PopupDropdownTextView categorySpinner;
    private boolean addedEquipment;
    private List<ObjectItem> list;
    ProgressBarManager progressBarManager;

    private boolean isGeoMultiselect;
    private int callId = 0;


    static {
        spinnersList = new LinkedHashMap<>();
        editTextList = new LinkedHashMap<>();
        checkBoxList = new LinkedHashMap<>();
        dependSpinnersList = new LinkedHashMap<>();
        dependEditTextList = new LinkedHashMap<>();
        equipmentList = new LinkedList<>();
    }

    private void kreirajDinamickiFilter(final PretragaFilteriResponse pretragaFilteriResponse) {
        // Each rebuild takes a new sequence number; the delayed showGeo call at the end receives
        // it, so work posted by an older rebuild can be told apart from the latest one.
        int currCall = ++callId;
        try {
            // Every static registry is emptied before any view is built, because the generators
            // and dropdown helpers fill these shared maps as they create views; stale entries from
            // a previous category would otherwise point at views no longer in the container.
            filter_container_lin.removeAllViews();
            // Reset before the equipment request goes out, so the callback of this rebuild is
            // allowed to add the equipment section once.
            addedEquipment = false;
            equipmentList.clear();
            spinnersList.clear();
            editTextList.clear();
            checkBoxList.clear();
            dependSpinnersList.clear();
            dependEditTextList.clear();

            // The loading message is shown only when no category picker dialog is open, so it does
            // not stack on top of a dialog the user is still using.
            if (categorySpinner == null || categorySpinner.getDialog() == null || !categorySpinner.getDialog().isShowing())
                progressBarManager.displayProgressDialogMessage("U\u010ditavanje");
            isGeoMultiselect = false;
            if (pretragaFilteriResponse.getCategory() != null && pretragaFilteriResponse.getCategory().getFilters() != null) {

                // Sorting happens before any view is built, because views are appended to the
                // container in loop order; the on-screen order of filters follows the sort order
                // of Filter.
                Collections.sort(pretragaFilteriResponse.getCategory().getFilters());

                // The dependency map is cleared only when the response has filters; it is static
                // and must already be initialised elsewhere, since the static block here does not
                // create it.
                depend.clear();
                // Both flags start true on every rebuild with filters, so the later assignments to
                // true inside the loops leave them unchanged.
                isBrandMultiselect = true;
                isModelMultiselect = true;
                // Mode 1 builds only filters ranked "basic"; mode 2 builds only those ranked
                // "detailed" and then adds equipment and geo sections.
                if (tipFilteraSelected == 1) {
                    for (Filter currenFilter : pretragaFilteriResponse.getCategory().getFilters()) {
                        // getRank, getType and getInput are called without null checks here, so a
                        // filter missing any of them throws and the catch block ends the rebuild
                        // early, leaving the container partly filled.
                        if (currenFilter.getRank().equalsIgnoreCase("basic")) {
                            if (!currenFilter.getType().equalsIgnoreCase("empty")) {
                                if (currenFilter.getInput().equalsIgnoreCase("select")) {
                                    if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("geo")) {
                                        // Among "geo" filters only the one named "city" produces a
                                        // view; any other geo filter is skipped entirely,
                                        // including its dependency registration below.
                                        if (currenFilter.getName().equalsIgnoreCase("city")) {
                                            isGeoMultiselect = false;
                                            // For "select" the geo dropdown is built as single
                                            // choice (last argument false) and the geo flag is set
                                            // to match.
                                            napraviGeoDropdown(filter_container_lin, layoutInflater, spinnersList, true, false, false);
                                        } else continue;
                                    } else {
                                        if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("compatibility")) {
                                            napraviCompatibilityDropdown(currenFilter, pretragaFilteriResponse.getCategory(), filter_container_lin, layoutInflater, spinnersList, getActivity());
                                        } else
                                            SpinnerGenerator.getInstance().kreirajSpinnerProvera(currenFilter, filter_container_lin, layoutInflater, getActivity());
                                    }
                                } else if (currenFilter.getInput().equalsIgnoreCase("multiselect")) {
                                    if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("geo")) {
                                        if (currenFilter.getName().equalsIgnoreCase("city")) {
                                            isGeoMultiselect = true;
                                            // For "multiselect" the same geo dropdown is built
                                            // with multiple choice enabled (last argument true).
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
                                    // A range filter uses a text input range unless its
                                    // specification says "select"; with no specification it falls
                                    // back to the text input range, while a specification with any
                                    // other type produces no view.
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
                                // In mode 1 dependencies are registered only for filters that are
                                // not "empty", because this block sits inside that check; mode 2
                                // registers them for every detailed filter.
                                final Specification specification = currenFilter.getSpecification();

                                if (specification != null) {

                                    int dependent = specification.getDependent();
                                    // Zero or a negative value means the filter depends on
                                    // nothing.
                                    if (dependent > 0) {
                                        // depend is keyed as parent filter id, then parent value,
                                        // then dependent type, ending in the list of
                                        // specifications. For example a specification with
                                        // dependent 7, values ["a","b"] and type "show" is added
                                        // to depend[7]["a"]["show"] and depend[7]["b"]["show"].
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
                                        // getDependentType is used here without a null check, and
                                        // getDependentValues is read again below even though it
                                        // may be null; a null there throws and ends the rebuild
                                        // through the catch block.
                                        if (specification.getDependentType().equalsIgnoreCase("show")) {
                                            // The dependent view is shown only when the parent
                                            // spinner with that id is already registered and its
                                            // selected item text is in the allowed values;
                                            // otherwise it is hidden. Since the registries are
                                            // cleared at the start, a parent must come earlier in
                                            // the sorted list than its dependent for this to find
                                            // it.
                                            if (dependSpinnersList.get(String.valueOf(specification.getDependent())) != null && dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject() != null && dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem() != null && specification.getDependentValues().contains(dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem().toString())) {

                                                // A dependent field may be registered either as a
                                                // text input or as a spinner under its own id, so
                                                // both registries are checked.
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
                    for (Filter currenFilter : pretragaFilteriResponse.getCategory().getFilters()) {
                        if (currenFilter.getRank().equalsIgnoreCase("detailed")) {
                            if (!currenFilter.getType().equalsIgnoreCase("empty")) {
                                if (currenFilter.getInput().equalsIgnoreCase("select")) {
                                    if (currenFilter.getType() != null && currenFilter.getType().equalsIgnoreCase("geo")) {
                                        // Geo "select" filters are skipped in mode 2; the geo
                                        // dropdown is added once after the loop instead.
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
                    // Equipment is requested only in mode 2, and the section is added to the
                    // container when the response arrives, after the geo dropdown added below.
                    CategoryRequests categoryRequests = new CategoryRequests();
                    categoryRequests.setCategory(pretragaFilteriResponse.getCategory().getId());
                    KategorijeController.getInstance().ucitajOpremuZaKategoriju(categoryRequests, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object object) {
                            // The guard lets only the first response after a rebuild add the
                            // equipment section, so a repeated callback does not add the section
                            // twice.
                            if (addedEquipment)
                                return;
                            else
                                addedEquipment = true;

                            EquipmentResponse equipmentResponse = (EquipmentResponse) object;
                            // A null or empty equipment list leaves the section out, including its
                            // title.
                            if (equipmentResponse.getEquipment() == null || equipmentResponse.getEquipment().size() == 0) {
                                return;
                            }
                            // Insertion order is kept, so groups appear in the order the server
                            // first lists them.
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
                                // The group name gets an uppercase first letter, for example
                                // "comfort" becomes "Comfort"; an empty group name would throw
                                // here. The three known groups below get fixed titles instead.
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
                    // The geo dropdown in mode 2 is always multiple choice; the fifth argument
                    // true marks it as the mode 2 variant.
                    isGeoMultiselect = true;
                    napraviGeoDropdown(filter_container_lin, layoutInflater, spinnersList, true, true, true);
                }
                // After building, brand and service spinners with nothing selected yet get their
                // options loaded through the presenter; keys are filter names, so these match only
                // filters named "brand" and "service".
                if (spinnersList != null && !spinnersList.isEmpty()) {
                    if (spinnersList.get("brand") != null && spinnersList.get("brand").getClickedItemSpinner() == null) {
                        pretragaPoKategorijiFragmentPresenter.ucitajSpinnere(spinnersList.get("brand"));
                    }
                    if (spinnersList.get("service") != null && spinnersList.get("service").getClickedItemSpinner() == null) {
                        pretragaPoKategorijiFragmentPresenter.ucitajSpinnere(spinnersList.get("service"));
                    }
                }
                if (editTextList != null && !editTextList.isEmpty()) {
                    // The city list is loaded only when a "city" text input exists with no city
                    // chosen yet.
                    if (editTextList.get("city") != null && editTextList.get("city").getSelectedCity() == null) {
                        pretragaPoKategorijiFragmentPresenter.ucitajListuGradovaSaRegionima(editTextList.get("city"));
                    }
                }

            } else {
                // With no category or no filters, only the geo dropdown is built, as multiple
                // choice, in the variant of the current mode.
                isGeoMultiselect = true;
                napraviGeoDropdown(filter_container_lin, layoutInflater, spinnersList, true, tipFilteraSelected == 2, true);
            }
        } catch (Exception e) {
            // Any failure while building is logged to both the activity log and the application
            // log, and the finally block still runs, so the progress indicator is always cleared
            // and the geo step still runs.
            LogUtil.getInstance(getActivity()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajDinamickiFilter", e);
        } finally {
            // The progress indicator is hidden as soon as building ends, even though the equipment
            // request may still be pending.
            hideProgressBar();
            // showGeo runs 1.5 seconds later with the sequence number of this rebuild, so it can
            // ignore calls that a newer rebuild has superseded.
            new Handler().postDelayed(() -> showGeo(currCall, pretragaFilteriResponse), 1500);
            // A second dismissal after 7 seconds clears a progress dialog that stayed open. The
            // timer thread cannot touch views, so it switches to the UI thread, and it returns
            // early when the fragment is no longer attached to an activity.
            new java.util.Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        try {
                            // Dismissal can fail if the dialog is already gone; the error is only
                            // logged.
                            progressBarManager.dismissProgressDialog();
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    });
                }

            }, 7000L);

        }

    }
}
