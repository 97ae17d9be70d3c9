package me.syviria.android.app.fragments.garaza;
import android.app.Fragment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Adsspecification;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.Date;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();
    Button actionButton;
    Button cancelButton;

    /* Modeli ocjena po id-u specifikacije. */
    private HashMap<String, RatingModel> ratingModels;

    boolean codeConfirmed;

    private View add_more_button;

    List<Drzava> drzave;
    City city;

    private List<SwappAddAd> swapps;

    /**
     * This holds one star-rating field: its form field, its views, its bar and the last rating
     * applied. ratingModels keys these by specification id string.
     */
    public static class RatingModel {
        private Field field;
        private View additionalView;
        private View parentView;
        private SimpleRatingBar ratingBar;
        private int rating;

        public View getAdditionalView() {
            return additionalView;
        }

        public Field getField() {
            return field;
        }

        public View getParentView() {
            return parentView;
        }

        public int getRating() {
            return rating;
        }

        public SimpleRatingBar getRatingBar() {
            return ratingBar;
        }

        public void setAdditionalView(View additionalView) {
            this.additionalView = additionalView;
        }

        public void setField(Field field) {
            this.field = field;
        }

        public void setParentView(View parentView) {
            this.parentView = parentView;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public void setRatingBar(SimpleRatingBar ratingBar) {
            this.ratingBar = ratingBar;
        }
    }

    /**
     * Metoda za editovanje oglasa.
     * Popunjava sve elemente forme podacima oglasa.
     */
    private void editujOglas() {
        try {

            // Odabir tipa zamjene.
            if (adForEditLocal.getSwapp() != null) {
                // The category spinner's position is one more than the swap type's index in
                // swappTypesEng, so that list's order must match the spinner's entries after its
                // first one. A value missing from the list gives indexOf -1, which selects
                // position 0.
                if (DodajNoviOglasFragment.spinnersList.get("Swapp") != null && DodajNoviOglasFragment.spinnersList.get("Swapp").getSpinnerObject() != null) {
                    DodajNoviOglasFragment.spinnersList.get("Swapp").getSpinnerObject().setSelection(swappTypesEng.indexOf(adForEditLocal.getSwapp()) + 1);
                }
                if (adForEditLocal.getAdsSwapps() != null && !adForEditLocal.getAdsSwapps().isEmpty()) {
                    int i = 0;
                    for (AdsSwapps adsSwapps : adForEditLocal.getAdsSwapps()) {
                        // A null entry still uses up a slot, so later swaps keep their row
                        // numbers. For example, with [null, A], A fills row 1, not row 0.
                        if (adsSwapps == null) {
                            i++;
                            continue;
                        }
                        // Najvise tri zamjene.
                        if (i >= 3) {
                            break;
                        }
                        try {
                            // This is an effectively final copy of the loop counter, which the
                            // delayed TimerTask callbacks below capture.
                            final int index = new Integer(i);
                            // Row 0 is already on the form. Each later row is created by clicking
                            // the add button, which must happen before its
                            // "Swapps-Category-<index>" spinner is looked up below.
                            if (index != 0) {
                                add_more_button.performClick();
                            }
                            PopupTextView wantedSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Category-" + (index)).getSpinnerObject();
                            // The swap model at this row index receives the chosen category id, so
                            // swaps must have as many entries as there are rows created.
                            SwappAddAd tempSwappAddAd = swapps.get(index);
                            Category category = adsSwapps.getCategory();
                            final Brand brand = adsSwapps.getBrand();
                            final Product product = adsSwapps.getProduct();
                            Specification spec1 = adsSwapps.getSpecification1();
                            Specification spec2 = adsSwapps.getSpecification2();
                            Object spec1Value = adsSwapps.getSpecificationValue1();
                            Object spec2Value = adsSwapps.getSpecificationValue2();
                            boolean spinnerSet = false;
                            for (int j = 0; j < wantedSpinner.getItems().size(); j++) {
                                Object object = wantedSpinner.getItem(j).item;
                                if (object instanceof Child) {
                                    Child child = (Child) object;
                                    // Categories are matched by id. If no entry matches,
                                    // spinnerSet stays false and no brand or spec selection is
                                    // scheduled for this row.
                                    if (child.getId() == category.getId()) {
                                        wantedSpinner.setSelection(j);
                                        tempSwappAddAd.setCategory(child.getId());
                                        spinnerSet = true;
                                        break;
                                    }
                                }
                            }
                            // The brand is picked 1500 ms after the category is set, not right
                            // away. The product is picked another 1500 ms later, about 3000 ms in
                            // total. Each step waits for the spinner chained to the previous
                            // choice.
                            if (spinnerSet && brand != null) {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Timer callbacks run on a background thread. A null
                                        // activity means the fragment is detached, so the callback
                                        // gives up. Otherwise the spinner work is sent to the UI
                                        // thread.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(() -> {
                                            try {
                                                TextViewModel boolSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Brand-" + (index));
                                                // The brand spinner may not exist for this row yet,
                                                // or its items may not be loaded. In either case the
                                                // callback returns quietly and the product step is
                                                // never scheduled.
                                                if (boolSpinner == null) {
                                                    return;
                                                }
                                                LinkedList<ObjectItem> items = boolSpinner.getSpinnerObject().getItems();
                                                if (items == null || items.isEmpty()) {
                                                    return;
                                                }
                                                boolean brandFound = false;
                                                for (int i1 = 0; i1 < items.size(); i1++) {
                                                    Object o = items.get(i1).item;
                                                    if (o instanceof Brand) {
                                                        if (((Brand) o).getId() == brand.getId()) {
                                                            boolSpinner.getSpinnerObject().setSelection(i1);
                                                            brandFound = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                // The product is only chosen once a matching brand
                                                // has been selected, because the model spinner
                                                // depends on it.
                                                if (brandFound && product != null) {
                                                    new Timer().schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            if (getActivity() == null) {
                                                                return;
                                                            }
                                                            getActivity().runOnUiThread(() -> {
                                                                try {
                                                                    // The model spinner of this row is keyed
                                                                    // "Swapps-Model-<index>", using the same index as
                                                                    // the category and brand spinners.
                                                                    TextViewModel boolSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Model-" + (index));
                                                                    if (boolSpinner == null) {
                                                                        return;
                                                                    }
                                                                    LinkedList<ObjectItem> items = boolSpinner.getSpinnerObject().getItems();
                                                                    if (items == null || items.isEmpty()) {
                                                                        return;
                                                                    }
                                                                    for (int i1 = 0; i1 < items.size(); i1++) {
                                                                        Object o = items.get(i1).item;
                                                                        if (o instanceof Product) {
                                                                            if (((Product) o).getId() == product.getId()) {
                                                                                boolSpinner.getSpinnerObject().setSelection(i1);
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                } catch (Exception e) {
                                                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                                                }
                                                            });
                                                        }
                                                    }, 1500);
                                                }
                                            } catch (Exception e) {
                                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                            }
                                        });
                                    }
                                }, 1500);
                            }
                            // The two specification spinners of the swap row are filled 500 ms
                            // after the category is set. Their values are matched by comparing
                            // each item's toString with the stored value.
                            if (spinnerSet) {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(() -> {
                                            try {
                                                // Each specification is set only when both its
                                                // definition and its value are present. A missing
                                                // spinner is skipped.
                                                if (spec1Value != null && spec1 != null) {
                                                    TextViewModel boolSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Spec1-" + (index));
                                                    if (boolSpinner != null) {
                                                        for (int i1 = 0; i1 < boolSpinner.getSpinnerObject().getItems().size(); i1++) {
                                                            if (boolSpinner.getSpinnerObject().getItems().get(i1).item.toString().equals(spec1Value)) {
                                                                boolSpinner.getSpinnerObject().setSelection(i1);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (spec2Value != null && spec2 != null) {
                                                    TextViewModel boolSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Spec2-" + (index));
                                                    if (boolSpinner != null) {
                                                        for (int i1 = 0; i1 < boolSpinner.getSpinnerObject().getItems().size(); i1++) {
                                                            if (boolSpinner.getSpinnerObject().getItems().get(i1).item.toString().equals(spec2Value)) {
                                                                boolSpinner.getSpinnerObject().setSelection(i1);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                            }
                                        });
                                    }
                                }, 500);
                            }
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                        i++;
                    }
                }
            }

            /** SPINNERI */
            if (DodajNoviOglasFragment.spinnersList != null) {
                // Each spinner's fields are filled in their own try block, so one failing field
                // does not stop the rest.
                for (Map.Entry<String, TextViewModel> entry : DodajNoviOglasFragment.spinnersList.entrySet()) {
                    try {
                        // Entries with no field type cannot be matched to an ad property and are
                        // skipped.
                        if (entry.getValue().getField() == null || entry.getValue().getField().getType() == null) {
                            continue;
                        }
                        // Marka
                        if (entry.getValue().getField().getType().equalsIgnoreCase("brand")) {
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            // The brand is found by its display name wrapped in an ObjectItem, so
                            // spinner items must compare equal by name.
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(adForEditLocal.getBrand().getName())));

                        }
                        // Stanje
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("condition")) {
                            if (adForEditLocal.getCondition() == null) {
                                continue;
                            }
                            String add = null;
                            // Only "used" and "new" are mapped to labels. Any other condition
                            // leaves add null and selects whatever position null maps to.
                            if (adForEditLocal.getCondition().equalsIgnoreCase("used")) {
                                add = getString(R.string.pregled_oglasa_stanje_polovno);
                            } else if (adForEditLocal.getCondition().equalsIgnoreCase("new")) {
                                add = getString(R.string.pregled_oglasa_stanje_novo);
                            }
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(add)));
                        }
                        // Drzava
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("country")) {
                            // The stored country is applied only when the user has not already
                            // picked one. Countries are matched case-insensitively by name.
                            if (entry.getValue().getSpinnerObject() != null && entry.getValue().getClickedItemSpinner() == null) {
                                List<Object> listaDrzava = entry.getValue().getListDataToPopulateSpinner();
                                if (listaDrzava != null) {
                                    for (int i = 0; i < listaDrzava.size(); i++) {
                                        // Every entry in this list is assumed to be an ObjectItem
                                        // holding a Drzava. Any other entry throws here, and the
                                        // exception is logged for this field.
                                        Drzava drzava = (Drzava) ((ObjectItem) listaDrzava.get(i)).item;
                                        if (drzava.getName().equalsIgnoreCase(adForEditLocal.getCountry().getName())) {
                                            entry.getValue().getSpinnerObject().setSelection(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Tip cijene
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("priceType")) {
                            if (entry.getValue().getSpinnerObject() != null) {
                                // The stored price type is used directly as the spinner position.
                                // For example, price type 2 selects the third entry.
                                entry.getValue().getSpinnerObject().setSelection(Integer.parseInt(String.valueOf(adForEditLocal.getPriceType())));
                            }
                        }
                        // Zamjena
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("swapp")) {
                            String add = null;
                            // The swap codes No, Yes, Cheaper, Same and Expensive map to localized
                            // labels. An unknown code leaves add null.
                            if (adForEditLocal.getSwapp().equalsIgnoreCase("No")) {
                                add = getString(R.string.pretrage_sacuvane_bez_zamjene);
                            } else if (adForEditLocal.getSwapp().equalsIgnoreCase("Yes")) {
                                add = getString(R.string.pretrage_sacuvane_svejedno);
                            } else if (adForEditLocal.getSwapp().equalsIgnoreCase("Cheaper")) {
                                add = getString(R.string.pretrage_sacuvane_za_jeftinije);
                            } else if (adForEditLocal.getSwapp().equalsIgnoreCase("Same")) {
                                add = getString(R.string.pretrage_sacuvane_u_istoj_ceni);
                            } else if (adForEditLocal.getSwapp().equalsIgnoreCase("Expensive")) {
                                add = getString(R.string.pretrage_sacuvane_za_skuplje);
                            }
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(add)));
                        }
                        // Duration
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("duration")) {
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            // Duration is left alone once the user has clicked an item, so a
                            // manual choice is not overwritten.
                            if (entry.getValue().getClickedItemSpinner() != null) {
                                continue;
                            }
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(String.valueOf(adForEditLocal.getDuration()))));
                        }
                        // Servis
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("service")) {
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            // Service follows the same rule: a manual choice takes priority over
                            // the stored service name.
                            if (entry.getValue().getClickedItemSpinner() != null) {
                                continue;
                            }
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(String.valueOf(adForEditLocal.getService().getName()))));
                        }
                        // SPECIFIKACIJA
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("specification")) {
                            if (adForEditLocal.getAdsspecifications() == null || adForEditLocal.getAdsspecifications().isEmpty()) {
                                continue;
                            }
                            for (Adsspecification adsspecification : adForEditLocal.getAdsspecifications()) {
                                // Specification spinners are keyed by the specification id as a
                                // string. For example, id 14 is stored under "14".
                                if (entry.getKey().equalsIgnoreCase(String.valueOf(adsspecification.getSpecification().getId()))) {
                                    if (entry.getValue().getSpinnerObject() == null) {
                                        continue;
                                    }
                                    entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(String.valueOf(adsspecification.getValue()))));
                                }
                            }
                        }
                        //Dodatna oprema
                        else if (entry.getValue().getField().getGroup() != null) {
                            // Equipment spinners in the security, history and addition groups are
                            // multi-select. All positions whose Equipment id occurs in the ad are
                            // selected at once.
                            if (entry.getValue().getField().getGroup().equalsIgnoreCase("security") ||
                                    entry.getValue().getField().getGroup().equalsIgnoreCase("history") ||
                                    entry.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
                                if (entry.getValue().getSpinnerObject() != null && entry.getValue().getSpinnerObject().getItems() != null) {
                                    if (adForEditLocal.getEquipment() != null) {
                                        if (!adForEditLocal.getEquipment().isEmpty()) {
                                            String group = entry.getValue().getField().getGroup();
                                            List<Integer> dodatnaOprema = new ArrayList<>();
                                            List<Integer> idEquipmenta = new ArrayList<>();
                                            for (Equipment equipment : adForEditLocal.getEquipment()) {
                                                idEquipmenta.add(equipment.getId());
                                            }
                                            // Positions are collected by their index in the
                                            // spinner items. Items that are not Equipment, such as
                                            // a header, are never selected.
                                            for (int i = 0; i < entry.getValue().getSpinnerObject().getItems().size(); i++) {
                                                Object obj = entry.getValue().getSpinnerObject().getItem(i).item;
                                                if (obj instanceof Equipment) {
                                                    if (idEquipmenta.contains(((Equipment) obj).getId())) {
                                                        dodatnaOprema.add(i);
                                                    }
                                                }
                                            }
                                            // A single select call with the full list of
                                            // positions, rather than one call per item, sets every
                                            // matching entry together.
                                            entry.getValue().getSpinnerObject().select(dodatnaOprema);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
            }


            /** EDIT TEXTOVI */
            if (DodajNoviOglasFragment.editTextList != null) {
                for (Map.Entry<String, EditTextModel> entry : DodajNoviOglasFragment.editTextList.entrySet()) {
                    try {
                        // Unlike the spinner loop, this loop does not check the field itself for
                        // null. A null field throws, and only that entry's catch logs it.
                        if (entry.getValue().getField().getType() == null) {
                            continue;
                        }
                        // Naslov
                        if (entry.getValue().getField().getType().equalsIgnoreCase("title")) {
                            if (entry.getValue().getEditText() == null) {
                                continue;
                            }
                            entry.getValue().getEditText().setText(adForEditLocal.getTitle());
                        }
                        //Cijena
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("price")) {
                            if (entry.getValue().getEditText() == null) {
                                continue;
                            }
                            entry.getValue().getEditText().setText(String.valueOf(adForEditLocal.getPrice()));
                        }
                        // Opis
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("description")) {
                            if (entry.getValue().getEditText() == null) {
                                continue;
                            }
                            entry.getValue().getEditText().setText(adForEditLocal.getDescription());
                        }
                        // Dodatna oprema
                        else if (entry.getValue().getField().getGroup() != null) {
                            if (entry.getValue().getField().getGroup().equalsIgnoreCase("security") ||
                                    entry.getValue().getField().getGroup().equalsIgnoreCase("history") ||
                                    entry.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
                                if (adForEditLocal.getEquipment() == null || adForEditLocal.getEquipment().isEmpty()) {
                                    continue;
                                }
                                // The group is reduced to its lowercase canonical name so it can
                                // be compared with each equipment's own group.
                                String grupa = null;
                                if (entry.getValue().getField().getGroup().equalsIgnoreCase("security")) {
                                    grupa = "security";
                                } else if (entry.getValue().getField().getGroup().equalsIgnoreCase("history")) {
                                    grupa = "history";
                                } else if (entry.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
                                    grupa = "addition";
                                }
                                // Matching options are ticked, and their titles are joined with a
                                // space for the text field. For example, "ABS" and "ESP" give "ABS
                                // ESP ".
                                StringBuilder stringBuilder = new StringBuilder();
                                for (Equipment equipment : adForEditLocal.getEquipment()) {
                                    for (Option option : entry.getValue().getOptions()) {
                                        if (equipment.getGrupa().equalsIgnoreCase(grupa) && option.getTitle().equalsIgnoreCase(equipment.getTitle())) {
                                            option.setChecked(true);
                                            stringBuilder.append(option.getTitle()).append(" ");
                                        }
                                    }
                                }
                                entry.getValue().getEditText().setText(stringBuilder.toString());
                            }
                        }
                        // SPECIFIKACIJA
                        else if ("specification".equalsIgnoreCase(entry.getValue().getField().getType())) {
                            if (adForEditLocal.getAdsspecifications() == null || adForEditLocal.getAdsspecifications().isEmpty()) {
                                continue;
                            }
                            for (Adsspecification adsspecification : adForEditLocal.getAdsspecifications()) {
                                if (entry.getKey() == null) {
                                    continue;
                                }
                                if (entry.getKey().equalsIgnoreCase(String.valueOf(adsspecification.getSpecification().getId()))) {
                                    if ("input".equalsIgnoreCase(adsspecification.getType())) {
                                        entry.getValue().getEditText().setText(adsspecification.getValue());
                                    } else if ("multiselect".equalsIgnoreCase(adsspecification.getType())) {
                                        // A multiselect value is stored as a JSON array of
                                        // strings, for example ["Alu","Kozni"].
                                        List<String> options = new Gson().fromJson(adsspecification.getValue(), List.class);
                                        String str = "";
                                        for (String option : options) {
                                            str += option + ", ";
                                        }
                                        // This drops the trailing ", ". For example, "Alu, Kozni,
                                        // " becomes "Alu, Kozni". An empty array makes substring
                                        // throw, and the catch for this entry logs it.
                                        entry.getValue().getEditText().setText(str.substring(0, str.length() - 2));
                                        // Options whose titles equal one of the stored values are
                                        // ticked, so reopening the picker shows the saved choice.
                                        // This comparison is case-sensitive.
                                        for (Option option : entry.getValue().getOptions()) {
                                            for (String optionValue : options) {
                                                if (option.getTitle().equals(optionValue)) {
                                                    option.setChecked(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
            }

            try {
                // Listing 1, 2 and 3 select the free, five-promo and ten-promo listing by clicking
                // the matching button. Any other value selects nothing.
                if (adForEditLocal.getListing() == 1) {
                    besplatan_izaberi_btn.performClick();
                } else if (adForEditLocal.getListing() == 2) {
                    promo_pet_izaberi_btn.performClick();
                } else if (adForEditLocal.getListing() == 3) {
                    promo_deset_izaberi_btn.performClick();
                }
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }

            // This second pass sets specifications by their own type rather than the form field's
            // type. It also covers fields that depend on another field and only appear later.
            for (Adsspecification adsspecification : adForEditLocal.getAdsspecifications()) {
                try {
                    if (adsspecification.getSpecification().getType().equalsIgnoreCase("select")) {
                        // A dependent specification's spinner is only filled after its parent is
                        // chosen, so its value is applied 700 ms later on the UI thread.
                        if (adsspecification.getSpecification().getDependent() > 0) {
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            try {
                                                TextViewModel model = DodajNoviOglasFragment.spinnersList.get(String.valueOf(adsspecification.getSpecification().getId()));
                                                if (model == null) {
                                                    return;
                                                }
                                                // The position is shifted by one only when the list
                                                // starts with the "Izaberi" placeholder. For
                                                // example, a match at list index 3 selects spinner
                                                // position 4.
                                                boolean spec1Prefix = false;
                                                for (int i = 0; i < model.getListDataToPopulateSpinner().size(); i++) {
                                                    if (model.getListDataToPopulateSpinner().get(i).toString().equals(adsspecification.getValue())) {
                                                        if ("Izaberi".equals(model.getListDataToPopulateSpinner().get(0).toString())) {
                                                            spec1Prefix = true;
                                                        }
                                                        model.getSpinnerObject().setSelection(i + (spec1Prefix ? 1 : 0));
                                                        return;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                            }
                                        });
                                    }
                                }
                            }, 700);

                        } else {
                            TextViewModel model = DodajNoviOglasFragment.spinnersList.get(String.valueOf(adsspecification.getSpecification().getId()));
                            if (model == null) {
                                continue;
                            }
                            for (int i = 0; i < model.getListDataToPopulateSpinner().size(); i++) {
                                if (model.getListDataToPopulateSpinner().get(i).toString().equals(adsspecification.getValue())) {
                                    // Here the spinner is assumed to always have one entry ahead
                                    // of the data list, so list index i maps to position i + 1.
                                    model.getSpinnerObject().setSelection(i + 1);
                                    break;
                                }
                            }
                        }
                    } else if (adsspecification.getSpecification().getType().equalsIgnoreCase("input")) {
                        // A dependent input field is likewise filled 700 ms later. If its edit
                        // text does not exist by then, it is skipped.
                        if (adsspecification.getSpecification().getDependent() > 0) {
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            try {
                                                if (DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                                                    return;
                                                }
                                                DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())).getEditText().setText(adsspecification.getValue());
                                            } catch (Exception e) {
                                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                            }
                                        });
                                    }
                                }
                            }, 700);
                        } else {
                            if (DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                                continue;
                            }
                            DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())).getEditText().setText(adsspecification.getValue());
                        }
                    } else if (adsspecification.getSpecification().getType().equalsIgnoreCase("multiselect")) {
                        if (DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                            continue;
                        }
                        EditTextModel model = DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId()));
                        // This parses the same JSON array format and joins the values with ", " as
                        // in the edit-text loop.
                        List<String> options = new Gson().fromJson(adsspecification.getValue(), List.class);
                        String str = "";
                        for (String option : options) {
                            str += option + ", ";
                        }
                        model.getEditText().setText(str.substring(0, str.length() - 2));
                        for (Option option : model.getOptions()) {
                            for (String optionValue : options) {
                                if (option.getTitle().equals(optionValue)) {
                                    option.setChecked(true);
                                }
                            }
                        }
                    } else if (adsspecification.getSpecification().getType().equalsIgnoreCase("date")) {
                        if (DodajNoviOglasFragment.spinnersList.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                            continue;
                        }
                        // Date specifications live in the spinner map. The stored value is passed
                        // straight to the Date constructor.
                        DodajNoviOglasFragment.spinnersList.get(String.valueOf(adsspecification.getSpecification().getId())).getSpinnerObject().selectDate(new Date(adsspecification.getValue()));
                    } else if (adsspecification.getSpecification().getType().equalsIgnoreCase("stars")) {
                        if (ratingModels.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                            continue;
                        }
                        RatingModel ratingModel = ratingModels.get(String.valueOf(adsspecification.getSpecification().getId()));
                        // The rating must be an integer string. For example, "4" shows four stars.
                        // A non-numeric value throws and is logged for this specification only.
                        ratingModel.setRating(Integer.parseInt(adsspecification.getValue()));
                        ratingModel.getRatingBar().setRating(ratingModel.getRating());
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            // These callbacks run on this thread's looper, timed from this point. The ad reference
            // is cleared at 1000 ms, the action and cancel buttons are clicked at 1100 ms, and the
            // code-confirmed flag is reset at 2000 ms. Each callback depends on that order.
            new Handler().postDelayed(() -> clickActionButton(), 1100);

            new Handler().postDelayed(() -> clearAdForEditLocal(), 1000);

            new Handler().postDelayed(() -> resetCodeConfirmed(), 2000);

            new Handler().postDelayed(() -> clickCancelButton(), 1100);


            // This part runs synchronously, before the 1000 ms clear, so adForEditLocal is still
            // set. Each delayed task captures its own AdsSwapps instead of reading the ad later.
            if (adForEditLocal.getAdsSwapps() == null) {
                return;
            }
            for (int i = 0; i < adForEditLocal.getAdsSwapps().size(); i++) {
                try {
                    final AdsSwapps adsSwapps = adForEditLocal.getAdsSwapps().get(i);
                    // Swap numbers are 1-based, and each step's delay grows with the number. For
                    // swap 1, the category runs at 1400 ms, brand at 2400, service at 2600, and
                    // product and service type at 3600. For swap 2, the category runs at 2100 ms
                    // and the brand at 3600.
                    final int swappNumber = i + 1;


                    if (adsSwapps.getCategory() != null) {
                        // Category comes first in every row, since brand and product depend on it.
                        new Handler().postDelayed(() -> selectSwappCategory(swappNumber, adsSwapps), (swappNumber + 1) * 700);

                    }
                    if (adsSwapps.getBrand() != null) {
                        new Handler().postDelayed(() -> selectSwappBrand(swappNumber, adsSwapps), (swappNumber + 1) * 1200);
                    }
                    if (adsSwapps.getProduct() != null) {
                        new Handler().postDelayed(() -> selectSwappProduct(swappNumber, adsSwapps), (swappNumber + 1) * 1800);
                    }

                    if (adsSwapps.getService() != null) {
                        new Handler().postDelayed(() -> selectSwappService(swappNumber, adsSwapps), (swappNumber + 1) * 1300);
                    }
                    if (adsSwapps.getServiceType() != null) {
                        new Handler().postDelayed(() -> selectSwappServiceType(swappNumber, adsSwapps), (swappNumber + 1) * 1800);
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

        } catch (Exception e) {
            // Any failure that is not caught per field ends the whole fill. It is both printed and
            // recorded at level 2 under this method's name.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "editujOglas", e);
        }
    }

    /**
     * Lista sa svim tipovima zamjene. Pazi na redoslijed.
     */
    private List<String> swappTypesEng;
    /**
     * Oglas koji se edituje.
     */
    private static Ad adForEditLocal;

    /**
     * Dugmad za izbor tipa listinga.
     */
    @BindView(R.id.besplatan_izaberi_btn)
    Button besplatan_izaberi_btn;
    @BindView(R.id.promo_pet_izaberi_btn)
    Button promo_pet_izaberi_btn;
    @BindView(R.id.promo_deset_izaberi_btn)
    Button promo_deset_izaberi_btn;
    OglasPaidFree oglasPaidFree;
    View contentView;
}
