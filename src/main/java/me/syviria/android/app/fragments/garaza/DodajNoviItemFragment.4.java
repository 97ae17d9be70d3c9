package me.syviria.android.app.fragments.garaza;
import android.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    private static Ad adForEditLocal;
    City city;
    List<Drzava> drzave;

    boolean codeConfirmed;

    //NOVO SWAPP
    private String swapp;
    private View add_more_button;
    private List<SwappAddAd> swapps;

    /**
     * Preselects the edited ad's city in the "city" spinner, but only while the user has not
     * picked one (clicked item is null), so a user choice is never overwritten. It matches on city
     * name ignoring case, takes the first match, and skips entries that are not City items.
     */
    private static void selectEditCity() {
        try {
            if (DodajNoviOglasFragment.spinnersList.get("city") != null &&
                    DodajNoviOglasFragment.spinnersList.get("city").getSpinnerObject() != null &&
                    DodajNoviOglasFragment.spinnersList.get("city").getClickedItemSpinner() == null &&
                    DodajNoviOglasFragment.spinnersList.get("city").getListDataToPopulateSpinner() != null) {
                final List<Object> list = DodajNoviOglasFragment.spinnersList.get("city").getListDataToPopulateSpinner();
                for (int i = 0; i < list.size(); i++) {
                    // A list entry that is not an ObjectItem throws ClassCastException here, which
                    // the catch below only logs, so the city stays unselected.
                    if (((ObjectItem)list.get(i)).item instanceof City &&
                            ((City)((ObjectItem)list.get(i)).item).getName()!= null &&
                            ((City)((ObjectItem)list.get(i)).item).getName().equalsIgnoreCase(adForEditLocal.getCity().getName())) {
                        DodajNoviOglasFragment.spinnersList.get("city").getSpinnerObject().setSelection(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * The select* helpers touch spinner views, so they are posted to the UI thread. When the
     * fragment is detached and has no activity, the call is dropped.
     */
    private void selectEditCityOnUiThread () {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditCity());
        }
    }

    /**
     * Preselects the edited ad's location by name, only when the user has not chosen one yet. A
     * missing location on the ad ends in the catch and is only logged.
     */
    private static void selectEditLocation () {
        try {
            if (DodajNoviOglasFragment.spinnersList.get("location") != null &&
                    DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject() != null &&
                    DodajNoviOglasFragment.spinnersList.get("location").getClickedItemSpinner() == null) {
                DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject().setSelection(DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject().getPosition(new ObjectItem<String>(adForEditLocal.getLocation().getName())));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditLocationOnUiThread () {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditLocation());
        }
    }

    /**
     * Same rule as the location preselect, applied to the "serviceType" spinner.
     */
    private static void selectEditServiceType () {
        try {
            if (DodajNoviOglasFragment.spinnersList.get("serviceType") != null &&
                    DodajNoviOglasFragment.spinnersList.get("serviceType").getSpinnerObject() != null &&
                    DodajNoviOglasFragment.spinnersList.get("serviceType").getClickedItemSpinner() == null) {
                DodajNoviOglasFragment.spinnersList.get("serviceType").getSpinnerObject().setSelection(DodajNoviOglasFragment.spinnersList.get("serviceType").getSpinnerObject().getPosition(new ObjectItem<String>(adForEditLocal.getServiceType().getName())));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditServiceTypeOnUiThread () {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditServiceType());
        }
    }

    /**
     * Fills the category of swap row i, keyed KATEGORIJA + sufixUnderscore + i, unless the user
     * has already picked one.
     */
    private static void selectEditSwappCategory (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getCategory().getTitle()))));
                    }
                    // Every row except the one whose index equals the ad's swap count clicks "add
                    // more", which creates the next row to fill. With 3 swaps, rows 1 and 2 each
                    // add a row and row 3 adds none. This click happens even when the category was
                    // already chosen.
                    if(i != adForEditLocal.getAdsSwapps().size()) {
                        SpinnerDodajOglasGenerator.dodaj_jos_model_relative.performClick();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappCategoryOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappCategory(i, swappAd));
        }
    }

    /**
     * The brand, model, service and service-type helpers below follow the category rule for row i
     * but never add rows.
     */
    private static void selectEditSwappBrand (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getBrand().getName()))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappBrandOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappBrand(i, swappAd));
        }
    }

    private static void selectEditSwappModel (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getProduct().getModel()))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappModelOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappModel(i, swappAd));
        }
    }

    private static void selectEditSwappService (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.SERVICE + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.SERVICE + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getService().getName()))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappServiceOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappService(i, swappAd));
        }
    }

    private static void selectEditSwappServiceType (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.TIP_SERVISA + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.TIP_SERVISA + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getServiceType().getName()))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappServiceTypeOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappServiceType(i, swappAd));
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                            //
    //                                   GENERISANA POLJA                                         //
    //                                                                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////


    private void highlightMissingEditText (EditTextModel editTextModel) {
        try {
            //EditText

            ((ViewGroup)editTextModel.getEditText().getParent().getParent())
                    .setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            //Label
            editTextModel.getLabelaTextView().setTextColor(Color.WHITE);
            editTextModel.getLabelaTextView().setPadding(20, 0, 0, 0);

            if (editTextModel.getField().isRequired()) {
                editTextModel.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory_invert, 0);
            }

        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Spinner version of the missing-field highlight. Here the red goes on the spinner's direct
     * parent, not its grandparent.
     */
    private void highlightMissingSpinner (TextViewModel textViewModel) {
        try {
            //Spinner
            ((ViewGroup)textViewModel.getSpinnerObject().getParent()).setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            //Label
            textViewModel.getLabelaTextView().setTextColor(Color.WHITE);
            textViewModel.getLabelaTextView().setPadding(20, 0, 0, 0);
            if (textViewModel.getField().isRequired()) {
                textViewModel.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory_invert, 0);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Clears the red highlight from this field's spinner, then stores the condition: position 1
     * becomes "new" and every other position becomes "used". If no spinner is keyed by the field
     * type, the exception is ignored and nothing is stored.
     */
    private void setDynamicItemCondition(PopupTextView nameMyModelTextField, Field fieldIterator, PopupTextView conditionTextField, ObjectItem selectedItem, int position) {
        if(DodajNoviOglasFragment.spinnersList.get(nameMyModelTextField.getTag().toString())!=null) {
            ((ViewGroup) DodajNoviOglasFragment.spinnersList.get(nameMyModelTextField.getTag().toString()).getSpinnerObject().getParent()).setBackgroundColor(getActivity().getResources().getColor(R.color.defaultBackgroundColor));
        }
        try {
            DodajNoviOglasFragment.spinnersList.get(fieldIterator.getType()).setClickedItemSpinner(position==1?"new":"used");
        } catch (Exception e) {

        }

    }

    /**
     * Counts only the non-null entries in swapps, because removed rows are nulled rather than
     * deleted. Example: [a, null, b] counts 2, so the button shows when garagePosition is 3 or
     * more. This method only ever shows the button and never hides it.
     */
    private void showAddMoreIfNeeded(int garagePosition, View addSwappList) {
        int counter = 0;
        for (SwappAddAd swappAddAdRequest: swapps) {
            if(swappAddAdRequest != null) {
                counter++;
            }
        }
        if(garagePosition > counter){
            add_more_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the displayed swap label to the value kept in swapp: "Bez zamjene" becomes "No",
     * "Svejedno" becomes "Yes", and so on. "Izaberi" maps to null. Any other label returns early,
     * so state and rows stay untouched.
     */
    private void onSwappTypeSelected(LinearLayout swappAddView, LinkedList listData, View.OnClickListener me, int counterForAll, PopupTextView vTypeTextField, ObjectItem selectedItem, int selectedPosition) {
        String swappByName = null;
        if(selectedItem.toString().equals("Bez zamjene")) {
            swappByName = "No";
        } else if (selectedItem.toString().equals("Zamjena za jeftinije")) {
            swappByName = "Cheaper";
        } else if (selectedItem.toString().equals("Zamjena u istoj cijeni")) {
            swappByName = "Same";
        } else if (selectedItem.toString().equals("Zamjena za skuplje")) {
            swappByName = "Expensive";
        } else if (selectedItem.toString().equals("Svejedno")) {
            swappByName = "Yes";
        } else if (selectedItem.toString().equals("Izaberi")) {
            swappByName = null;
        } else {
            return;
        }

        // "No" and no choice both mean there are no swap rows to show
        if(swappByName==null || swappByName.equals("No")) {
            // Both choices drop every swap row and hide "add more", since there is nothing left to
            // add.
            swapp = swappByName;
            swapps.clear();
            swappAddView.removeAllViews();

            add_more_button.setVisibility(View.GONE);
        } else {
            swapp = swappByName;
            // Any real swap type restarts from a single row at index 0. The old rows and their
            // data are discarded rather than kept.
            swapps.clear();
            swappAddView.removeAllViews();

            swappAddView.addView(napraviSwappDropdown(listData, swappAddView, 0, me));
            int counter = 0;
            for (SwappAddAd swappAddAdRequest: swapps) {
                if(swappAddAdRequest != null) {
                    counter++;
                }
            }
            if(counterForAll > counter){
                add_more_button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds a swap row while the limit counterForAll exceeds either the list size or the non-null
     * count. After a remove, the size can stay at the limit while the count drops, so the blank
     * check lets a row be added in that case.
     */
    private void onAddSwappClicked(int counterForAll, LinearLayout swappAddView, LinkedList listData, View.OnClickListener me, View addSwappList) {
        int counter = 0;
        for (SwappAddAd swappAddAdRequest: swapps) {
            if(swappAddAdRequest != null) {
                counter++;
            }
        }
        if(counterForAll > swapps.size() || counterForAll > counter) {
            boolean swappIsBlank = false;
            for (int i = 0; i < swapps.size(); i++) {
                if(swapps.get(i) == null) {
                    swappIsBlank = true;
                    break;
                }
            }
            if (counterForAll > swapps.size() || swappIsBlank) {
                // The new row takes index swapps.size() even when it replaces a nulled slot.
                // Example: limit 2 and swapps [a, null] give a row at index 2.
                swappAddView.addView(napraviSwappDropdown(listData, swappAddView, swapps.size(), me));
            }
        }
        // Recounts after the add, because building the row can change swapps. The button hides
        // once the non-null count reaches the limit.
        counter=0;
        for (SwappAddAd swappAddAdRequest: swapps) {
            if(swappAddAdRequest != null) {
                counter++;
            }
        }
        if(counterForAll <= counter){
            add_more_button.setVisibility(View.GONE);
        }
    }

    /**
     * Removes row garagePosition's views and nulls its slot instead of removing it. Keeping the
     * slot keeps later rows' indexes, and their "Swapps-...-n" spinner keys, aligned with the
     * list.
     */
    private void onRemoveSwappClicked(int garagePosition, LinearLayout swappAddView, TextView removeSwappButtonNew, LinearLayout swappTypeLayout, View.OnClickListener me, View removeSwappList) {
        TextViewModel cat = DodajNoviOglasFragment.spinnersList.get("Swapps-Category-"+garagePosition);
        if (cat!=null && cat.getViewSpinner()!=null) {
            swappAddView.removeView(cat.getViewSpinner());
        }
        swappAddView.removeView(removeSwappButtonNew);
        swappAddView.removeView(swappTypeLayout);

        if(swapps.size() > garagePosition) {
            swapps.set(garagePosition, null);
        }

        // Passes the remove view to the shared listener so the button state is re-evaluated after
        // the removal.
        me.onClick(removeSwappList);
    }

    /**
     * A new brand clears the chosen product, since a model belongs to one brand. When this row has
     * a model spinner, it also reloads that row's models for the category and brand.
     */
    private void onSwappBrandSelected(int garagePosition, Child category, PopupTextView bBrandModelFieldName, ObjectItem selectedItem, int position) {
        if (selectedItem.item instanceof Brand) {
            swapps.get(garagePosition).setBrand(((Brand)selectedItem.item).getId());
            swapps.get(garagePosition).setProduct(null);

            if (DodajNoviOglasFragment.spinnersList.keySet().contains("Swapps-Model-" + garagePosition)) {

                final OglasFilterRequest oglasFilterRequest = new OglasFilterRequest();
                oglasFilterRequest.setCategory(category.getId());
                oglasFilterRequest.setBrand(swapps.get(garagePosition).getBrand());

                KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(oglasFilterRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object response) {
                        final LinkedList<ObjectItem> data = SelectView.toObjectItemArray(((ProductsResponse) response).getProducts());
                        // "Izaberi" is put at position 0 as the no-choice entry ahead of the
                        // loaded products.
                        data.add(0, new ObjectItem("Izaberi"));
                        DodajNoviOglasFragment.spinnersList.get("Swapps-Model-" + garagePosition).getSpinnerObject().setItems(data);
                    }
                    @Override
                    public void onError() { }
                });

            }

        } else {
            // A non-Brand item (the placeholder) clears both brand and product and empties the
            // model list.
            swapps.get(garagePosition).setBrand(null);
            swapps.get(garagePosition).setProduct(null);

            if (DodajNoviOglasFragment.spinnersList.keySet().contains("Swapps-Model-" + garagePosition)) {
                DodajNoviOglasFragment.spinnersList.get("Swapps-Model-" + garagePosition).getSpinnerObject().setItems(new LinkedList<ObjectItem>());
            }
        }
    }

    private void onSwappModelSelected(int garagePosition, PopupTextView bBrandModelFieldName, ObjectItem selectedItem, int position) {
        // A non-Product item, such as the "Izaberi" placeholder, stores null as the product.
        swapps.get(garagePosition).setProduct(selectedItem.item instanceof Product ? ((Product) selectedItem.item).getId() : null);
    }
}
