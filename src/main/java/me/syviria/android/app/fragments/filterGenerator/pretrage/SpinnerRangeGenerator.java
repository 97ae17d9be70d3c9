/*
 * Builds range filter rows, each a label plus a "from" and a "to" PopupTextView, and registers
 * them in the static spinnersList and dependSpinnersList maps shared with
 * PretragaPoKategorijiFragment. kreirajSpinnerRangeProvera is the entry point: it re-adds a row
 * already cached under the filter's name or specification title, or else kreirajNoviSpinnerRange
 * inflates a new one. For specification filters, popuniSpinnerRangeIzFiltera loads the options
 * into both spinners and wires listeners that store the picked values in the row's
 * SpinnerRangeModel. Each spinner's tag holds its map key, which is how the listeners find their
 * model. Each method catches its own exceptions and logs them through LogUtil.
 */
package me.syviria.android.app.fragments.filterGenerator.pretrage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.pretraga.SpinnerRangeModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

import static me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment.dependSpinnersList;
import static me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment.spinnersList;

public class SpinnerRangeGenerator {

    public static final String TAG = SpinnerRangeGenerator.class.getSimpleName();

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static SpinnerRangeGenerator instance = null;

    private SpinnerRangeGenerator(){

    }
    public static SpinnerRangeGenerator getInstance(){
        if(instance == null){
            instance = new SpinnerRangeGenerator();
        }
        return instance;
    }

    /**
     * Inflates a row and wraps its views in a TextViewModel with a SpinnerRangeModel. It registers
     * the row under the filter name or, failing that, the specification title, then appends it to
     * the container. A filter with neither is still inflated and added, but unlabelled and
     * unregistered.
     */
    private void kreirajNoviSpinnerRange(final Filter filter, LayoutInflater inflater, LinearLayout filteriContainer) {
        try {

            View viewSpinnerRange = inflater.inflate(R.layout.item_filter_range_spinner_komponenta, null);

            TextView labela = viewSpinnerRange.findViewById(R.id.labela);
            PopupTextView spinnerFrom = viewSpinnerRange.findViewById(R.id.from);
            PopupTextView spinnerTo = viewSpinnerRange.findViewById(R.id.to);

            TextViewModel viewModel = new TextViewModel();
            SpinnerRangeModel spinnerRange = new SpinnerRangeModel();
            spinnerRange.setSpinnerRangeFrom(spinnerFrom);
            spinnerRange.setSpinnerRangeTo(spinnerTo);
            viewModel.setIdCategory(filter.getCategory());
            viewModel.setSpinnerRangeModel(spinnerRange);
            viewModel.setViewSpinner(viewSpinnerRange);
            viewModel.setFilter(filter);
            viewModel.setParentView(viewSpinnerRange);
            if (filter.getName() != null) {
                // Capitalises only the first character, so "engine size" shows as "Engine size".
                // An empty name makes substring throw; the catch logs it and no row is added.
                labela.setText(filter.getName().substring(0, 1).toUpperCase() + filter.getName().substring(1));
                viewModel.setSpinnerName(filter.getName());
                spinnerFrom.setTag(filter.getName());
                spinnerTo.setTag(filter.getName());
                // Registering under the name lets kreirajSpinnerRangeProvera reuse this row. This
                // branch does not call popuniSpinnerRangeIzFiltera, so these spinners get no
                // options here.
                spinnersList.put(filter.getName(), viewModel);

            } else if (filter.getSpecification() != null) {
                // When a measure is present it is appended in parentheses, e.g. title "power" with
                // measure "kW" gives "Power (kW)".
                if (filter.getSpecification().getMeasure() != null && !filter.getSpecification().getMeasure().isEmpty()) {
                    labela.setText(filter.getSpecification()
                            .getTitle().substring(0, 1)
                            .toUpperCase() + filter.getSpecification().getTitle().substring(1)
                            + " (" + filter.getSpecification().getMeasure() + ")");
                }
                else
                {
                    labela.setText(filter.getSpecification()
                            .getTitle().substring(0, 1)
                            .toUpperCase() + filter.getSpecification().getTitle().substring(1));
                }

                // The title is both the map key and both spinner tags; the listeners rely on the
                // tag matching this key.
                viewModel.setSpinnerName(filter.getSpecification().getTitle());
                spinnerFrom.setTag(filter.getSpecification().getTitle());
                spinnerTo.setTag(filter.getSpecification().getTitle());
                spinnersList.put(filter.getSpecification().getTitle(), viewModel);
                // Also indexed by the specification id as a string, e.g. id 12 under "12".
                dependSpinnersList.put(String.valueOf(filter.getSpecification().getId()), viewModel);
                // Must run after the put above, because popuniSpinnerRangeIzFiltera looks the
                // model up by spinner tag. It only fills the model's backing lists when that entry
                // exists.
                popuniSpinnerRangeIzFiltera(filter, spinnerFrom, spinnerTo);
            }
            filteriContainer.addView(viewSpinnerRange);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajNoviSpinnerRange", e);
        }
    }

    /**
     * Fills both spinners from the specification's options with a leading placeholder, copies the
     * raw options into the model's from/to lists, and installs the selection listeners. A null
     * specification throws and is logged. Nothing happens when the options list is null.
     */
    private void popuniSpinnerRangeIzFiltera(Filter filter, PopupTextView spinnerFrom, PopupTextView spinnerTo) {
        try {
            if (filter != null) {

                if (filter.getSpecification().getOptions() != null){
                    // Casting through Object lets the options be treated as List<String> whatever
                    // their declared type; because of erasure, the elements are not checked here.
                    final LinkedList<ObjectItem> options = SelectView.toObjectItemArray(((List<String>) (Object) filter.getSpecification().getOptions()));
                    // The placeholder at index 0 shifts every option by one, so spinner position p
                    // maps to backing-list index p - 1.
                    options.add(0, new ObjectItem("Izaberi"));

                    // sacuvaj friku
                    if(spinnersList.get(spinnerFrom.getTag().toString()) != null){
                        // The backing lists get the raw options without the placeholder; the
                        // listeners read the chosen value from them.
                        spinnersList.get(spinnerFrom.getTag().toString()).getSpinnerRangeModel().getListDataToPopulateSpinnerFrom().addAll(filter.getSpecification().getOptions());
                    }

                    if(spinnersList.get(spinnerTo.getTag().toString()) != null){
                        spinnersList.get(spinnerTo.getTag().toString()).getSpinnerRangeModel().getListDataToPopulateSpinnerTo().addAll(filter.getSpecification().getOptions());
                    }

                    spinnerFrom.setHint(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.od_dropdown));
                    spinnerFrom.setCloseOnSelect(true);
                    // Listener for the "from" spinner. A real item stores its value as the range
                    // start; the placeholder clears the start and resets the "to" spinner.
                    spinnerFrom.setOnItemSelectedListener((view, item, position) -> {
                        try {
                            if(position != 0){
                                if(spinnersList.get(view.getTag().toString()) != null){
                                    List<Object> listToPopulate = spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().getListDataToPopulateSpinnerFrom();
                                    if(listToPopulate != null){
                                        Object clickedItemFrom = spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().getClickedItemSpinnerRangeFrom();
                                        Object clickedItemTo = spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().getClickedItemSpinnerRangeTo();
                                        // Example: options [1000, 2000, 3000] are shown as
                                        // [placeholder, 1000, 2000, 3000]; picking position 2
                                        // reads index 1 and stores 2000.
                                        clickedItemFrom = listToPopulate.get(position-1);
                                        spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().setClickedItemSpinnerRangeFrom(clickedItemFrom);
                                    }
                                }

                            }else{
                                if(spinnersList.get(view.getTag().toString()) != null){
                                    spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().setClickedItemSpinnerRangeFrom(null);
                                }
                                // The reset gives the "to" spinner a fresh copy of the full
                                // options and rebuilds its backing list from the specification, so
                                // positions and list indexes stay aligned.
                                spinnerTo.setItems(new LinkedList<>(options), false);
                                if(spinnersList.get(spinnerTo.getTag().toString()) != null){
                                    spinnersList.get(spinnerTo.getTag().toString()).getSpinnerRangeModel().getListDataToPopulateSpinnerTo().clear();
                                    spinnersList.get(spinnerTo.getTag().toString()).getSpinnerRangeModel().getListDataToPopulateSpinnerTo().addAll(filter.getSpecification().getOptions());
                                }

                            }
                        }catch (Exception e){

                        }
                    });

                    // Each spinner gets its own LinkedList copy rather than sharing options.
                    spinnerFrom.setItems(new LinkedList<>(options), -1);


                    spinnerTo.setHint(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.od_dropdown));
                    spinnerTo.setCloseOnSelect(true);
                    // Mirrors the "from" listener. A real item stores the range end; the
                    // placeholder clears it and resets the "from" spinner and its backing list to
                    // the full options.
                    spinnerTo.setOnItemSelectedListener((view, item, position) -> {
                        try {
                            if(position != 0){
                                if(spinnersList.get(view.getTag().toString()) != null){
                                    List<Object> listToPopulate = spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().getListDataToPopulateSpinnerTo();
                                    if(listToPopulate != null){
                                        Object clickedItemTo = spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().getClickedItemSpinnerRangeTo();
                                        Object clickedItemFrom = spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().getClickedItemSpinnerRangeFrom();
                                        // Same offset as above: position 3 in [placeholder, 1000,
                                        // 2000, 3000] stores 3000.
                                        clickedItemTo = listToPopulate.get(position-1);
                                        spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().setClickedItemSpinnerRangeTo(clickedItemTo);
                                    }
                                }

                            }else{
                                if(spinnersList.get(view.getTag().toString()) != null){
                                    spinnersList.get(view.getTag().toString()).getSpinnerRangeModel().setClickedItemSpinnerRangeTo(null);
                                }
                                spinnerFrom.setItems(new LinkedList<>(options), false);
                                if(spinnersList.get(spinnerFrom.getTag().toString()) != null){
                                    spinnersList.get(spinnerFrom.getTag().toString()).getSpinnerRangeModel().getListDataToPopulateSpinnerFrom().clear();
                                    spinnersList.get(spinnerFrom.getTag().toString()).getSpinnerRangeModel().getListDataToPopulateSpinnerFrom().addAll(filter.getSpecification().getOptions());
                                }
                            }
                        }catch (Exception e){

                        }
                    });

                    spinnerTo.setItems(new LinkedList<>(options), -1);
                }
            }


        } catch (Exception e) {
            // A failure while filling is logged here and the caller still adds the row, possibly
            // with empty spinners.
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "popuniSpinnerRangeIzFiltera", e);
        }
    }

    /**
     * Attaches the cached view when a row for this filter is already in spinnersList, instead of
     * building another. It does nothing for a filter with neither name nor specification.
     */
    public void kreirajSpinnerRangeProvera(Filter filter, LinearLayout filteriContainer, LayoutInflater inflater) {
        try {
            // znaci prvo proveri da li vec imas tu instancu
            // vrati tu , ne stvaraj novu view
            if (filter.getName() != null) {
                // The name takes priority; when a name is set, the specification title is never
                // checked.
                if (spinnersList.get(filter.getName()) != null) {
                    View viewQGrid = spinnersList.get(filter.getName()).getViewSpinner();
                    filteriContainer.addView(viewQGrid);
                    return;
                }
                // znaci stvaraj novu, nema vec u hash tabeli filtera za ovu kategoriju
            } else if (filter.getSpecification() != null) {
                if (spinnersList.get(filter.getSpecification().getTitle()) != null) {
                    View viewQGrid = spinnersList.get(filter.getSpecification().getTitle()).getViewSpinner();
                    filteriContainer.addView(viewQGrid);
                    return;
                }
            } else {
                // Without a name or specification there is no key to cache under, so no row is
                // made.
                return;
            }
            // Reached only when no cached row exists for the filter's key.
            kreirajNoviSpinnerRange(filter, inflater, filteriContainer);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajSpinnerRangeProvera", e);
        }
    }

}
