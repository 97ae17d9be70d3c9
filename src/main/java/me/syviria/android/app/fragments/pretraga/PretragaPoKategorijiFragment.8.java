package me.syviria.android.app.fragments.pretraga;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.grupe.TitleObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupDropdownTextView;
import me.syviria.android.app.views.PopupTextView;

public class PretragaPoKategorijiFragment
        extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {
    public static final String TAG = PretragaPoKategorijiFragment.class.getSimpleName();
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedList<Integer> equipmentList = new LinkedList<>();
    public static Integer geoCountry;
    public static Integer geoCity;
    public static Integer geoLocation;
    public static List<Integer> geoCities;
    public static List<Integer> geoLocations;
    PretragaPoKategorijiFragment fragment;
    @BindView(R.id.filter_container_lin)
    LinearLayout filter_container_lin;


    private PopupDropdownTextView categorySpinner;
    private LayoutInflater layoutInflater;


    private Child selectedCategory;
    private List<ObjectItem> list;

    public TextViewModel napraviDropdownSelect(final String key, final String title,
                                               LinkedList<ObjectItem> items,
                                               LinearLayout mainLayout,
                                               final PopupTextView.OnItemSelected onItemClicked) {

        View spinnerLayout = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
        TextView labela = spinnerLayout.findViewById(R.id.labela);
        PopupTextView spinner = spinnerLayout.findViewById(R.id.spinner);
        TextViewModel model = new TextViewModel();
        ObjectItem izaberi = new ObjectItem("Izaberi");
        // "Izaberi" is added at position 0 only when there are options, so an empty list stays
        // empty and position 0 always means no choice when the list is filled. The items list
        // passed in is changed directly.
        boolean hasItems = !items.isEmpty();
        if (hasItems) {
            items.add(0, izaberi);
        }
        labela.setText(title);
        spinner.setTag(title);
        model.setSpinnerObject(spinner);
        model.setSpinnerName(title);
        model.setViewSpinner(spinnerLayout);
        spinner.setItems(items);
        spinner.setCloseOnSelect(true);
        spinner.setOnItemSelectedListener(onItemClicked);
        // The static map is written under key, so a later dropdown with the same key replaces the
        // earlier model while the earlier view stays in the layout.
        spinnersList.put(key, model);
        mainLayout.addView(spinnerLayout);
        return model;
    }

    public void napraviGeoDropdown(LinearLayout mainLayout, LayoutInflater layoutInflater,
                                   LinkedHashMap<String, TextViewModel> spinnersListTemp,
                                   final boolean addLocationTitle,
                                   final boolean withLocation,
                                   final boolean multiselect) {
        RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(final Object obj) {
                final DrzavaResponse drzavaResponse = (DrzavaResponse) obj;
                final List<Drzava> drzave = drzavaResponse.getCountries();
                final LinkedList<ObjectItem> objectItemList = new LinkedList<>();
                try {
                    for (Drzava drzava : drzave) {
                        if (drzava.getParent() != null) {
                            // A country with a parent is attached to the item at index parent-1,
                            // so parent ids are treated as 1-based positions in this list and a
                            // parent must come before its children; otherwise get throws and the
                            // catch below stops the loop, leaving only the items built so far.
                            objectItemList.get(Integer.parseInt(drzava.getParent()) - 1).isParent = true;
                            objectItemList.get(Integer.parseInt(drzava.getParent()) - 1).isClickable = false;
                            objectItemList.add(new ObjectItem<>(drzava, objectItemList.get(Integer.parseInt(drzava.getParent()) - 1).item));
                        } else {
                            objectItemList.add(new ObjectItem<>(drzava));
                        }

                    }
                } catch (Exception e) {
                    LogUtil.getInstance(getActivity()).printException(e);
                }
                final LinkedHashMap<String, TextViewModel> map = spinnersListTemp;


                if (addLocationTitle) {
                    View headerView = PretragaPoKategorijiFragment.this.layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                    TextView header_title = headerView.findViewById(R.id.title_sekcije);
                    header_title.setText("Lokacija");
                    mainLayout.addView(headerView);
                }
                map.put("Geo-Country", PretragaPoKategorijiFragment.this.drzaveSpiner("Geo-Country",
                        "Država",
                        objectItemList,
                        mainLayout,
                        (popupTextView, object, position) -> {
                    if (position == 0) {
                        // Position 0 is the "Izaberi" entry added by drzaveSpiner's list, so
                        // choosing it clears the whole geo filter: every id goes back to -1 and
                        // the city and location lists are emptied.
                        PretragaPoKategorijiFragment.geoLocation = PretragaPoKategorijiFragment.geoCity = PretragaPoKategorijiFragment.geoCountry = -1;
                        // geoCities and geoLocations are only declared here and never assigned, so
                        // this clear needs them set before the country spinner is used, or it
                        // throws NullPointerException.
                        PretragaPoKategorijiFragment.geoCities.clear();
                        PretragaPoKategorijiFragment.geoLocations.clear();
                        if (map.get("Geo-City") != null) {
                            map.get("Geo-City").getSpinnerObject().setItems(null);
                        }
                        if (map.get("Geo-Location") != null) {
                            map.get("Geo-Location").getSpinnerObject().setItems(null);
                        }
                        return;

                    }
                    Drzava drzava1 = (Drzava) popupTextView.getItem(position).item;
                    PretragaPoKategorijiFragment.geoCountry = Integer.parseInt(drzava1.getId());

                    // A new country makes any earlier city or location choice invalid, so both are
                    // reset before the cities for the new country are requested.
                    PretragaPoKategorijiFragment.geoLocation = PretragaPoKategorijiFragment.geoCity = -1;
                    PretragaPoKategorijiFragment.geoCities.clear();
                    PretragaPoKategorijiFragment.geoLocations.clear();

                    // The city spinner is put into the map after this listener is registered, so
                    // the check keeps a selection made before that from dereferencing a missing
                    // entry.
                    if (map.get("Geo-City") != null && map.get("Geo-City").getSpinnerObject() != null) {
                        RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(PretragaPoKategorijiFragment.geoCountry, new CallbackInterfaceResponse() {
                            @Override
                            public void getResponseObject(Object obj) {
                                final List<Region> list_region = ((GradoviSaRegionimaResponse) obj).getRegions();
                                final LinkedList<ObjectItem> objectList = new LinkedList<>();
                                // Only single-select lists start with "Izaberi"; in multiselect a
                                // pick-nothing row would become a selectable item.
                                if (!multiselect) {
                                    objectList.add(new ObjectItem("Izaberi"));
                                }
                                for (Region region : list_region) {
                                    // Region rows act as non-clickable headers, with each region's
                                    // cities listed right after it, so the list is grouped by
                                    // region.
                                    ObjectItem regionItem = new ObjectItem<>(region, true);
                                    regionItem.isClickable = false;
                                    objectList.add(regionItem);
                                    for (City city : region.getCities()) {
                                        ObjectItem tempObject = new ObjectItem(city, region);
                                        objectList.add(tempObject);
                                    }
                                }
                                // The reset is repeated here because the response arrives later,
                                // and a city chosen meanwhile belonged to the old list.
                                PretragaPoKategorijiFragment.geoLocation = PretragaPoKategorijiFragment.geoCity = -1;
                                map.get("Geo-City").getSpinnerObject().setItems(objectList);
                                if (map.get("Geo-Location") != null) {
                                    map.get("Geo-Location").getSpinnerObject().setItems(null);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }

                }));


                // The single-select and multiselect branches build the same keys, "Geo-City" and
                // optionally "Geo-Location", but only single select keeps one geoCity and
                // geoLocation; multiselect collects ids in geoCities and geoLocations.
                if (!multiselect) {


                    map.put("Geo-City", PretragaPoKategorijiFragment.this.napraviBoljiDropdownSelect("Geo-City",
                            "Grad",
                            new LinkedList<ObjectItem>(),
                            mainLayout, (popupTextView, object, position) -> {
                        // Anything that is not a City, meaning the "Izaberi" row or a region
                        // header, counts as no city chosen and clears the location spinner too.
                        if (!(popupTextView.getItem(position).item instanceof City)) {
                            //neki header
                            PretragaPoKategorijiFragment.geoCity = PretragaPoKategorijiFragment.geoLocation = -1;
                            if (map.get("Geo-Location") != null) {
                                map.get("Geo-Location").getSpinnerObject().setItems(null);
                            }
                            return;
                        }
                        City city = (City) popupTextView.getItem(position).item;
                        PretragaPoKategorijiFragment.geoCity = city.getId();
                        PretragaPoKategorijiFragment.geoLocation = -1;
                        if (map.get("Geo-Location") != null && map.get("Geo-Location").getSpinnerObject() != null) {
                            RegistracijaApiCallController.getInstance()
                                    .ucitajLokacijeApiCall(PretragaPoKategorijiFragment.geoCity, new CallbackInterfaceResponse() {
                                        @Override
                                        public void getResponseObject(Object obj) {
                                            final List<Lokacija> list_region = ((LokacijaResponse) obj).getLocations();
                                            final LinkedList<ObjectItem> objectList = new LinkedList<>();
                                            // Here "Izaberi" is added on every response, so
                                            // position 0 of the location list always means no
                                            // location.
                                            objectList.add(new ObjectItem("Izaberi"));

                                            for (Lokacija lokacija : list_region) {
                                                objectList.add(new ObjectItem(lokacija));
                                            }
                                            PretragaPoKategorijiFragment.geoLocation = -1;
                                            map.get("Geo-Location").getSpinnerObject().setItems(objectList);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                        }
                    }));
                    // Without locations the method returns before "Geo-Location" is put in the
                    // map, which is why every use of that key first checks it for null.
                    if (!withLocation) {

                        return;
                    }
                    map.put("Geo-Location", PretragaPoKategorijiFragment.this.napraviBoljiDropdownSelect("Geo-Location",
                            "Lokacija",
                            new LinkedList<ObjectItem>(),
                            mainLayout,
                            (popupTextView, object, position) -> {
                                // Any row that is not a Lokacija, such as "Izaberi", stores -1 as
                                // the location.
                                PretragaPoKategorijiFragment.geoLocation = !(popupTextView.getItem(position).item instanceof Lokacija)
                                        ? Integer.valueOf(-1) : ((Lokacija) popupTextView.getItem(position).item).getId();

                            }));
                } else {

                    map.put("Geo-City",
                            PretragaPoKategorijiFragment.this.napraviBoljiDropdownMultiSelect("Geo-City", "Grad", new LinkedList<ObjectItem>(), mainLayout,
                                    new PopupTextView.OnItemsSelected() {
                                        @Override
                                        public void onItemClicked(PopupTextView popupTextView, ObjectItem object, int position) {

                                            if (!(popupTextView.getItem(position).item instanceof City)) {
                                                //neki header
                                                return;
                                            }
                                            final City city1 = (City) popupTextView.getItem(position).item;
                                            // The item's isSelected already shows its new state
                                            // when this runs, so true means it has just been
                                            // checked and false means it has just been unchecked.
                                            if (object.isSelected) {
                                                // The contains check keeps a city from being added
                                                // twice and its locations from being loaded and
                                                // appended again.
                                                if (!PretragaPoKategorijiFragment.geoCities.contains(city1.getId())) {
                                                    PretragaPoKategorijiFragment.geoCities.add(new Integer(city1.getId()));

                                                    if (map.get("Geo-Location") != null && map.get("Geo-Location").getSpinnerObject() != null) {
                                                        RegistracijaApiCallController.getInstance()
                                                                .ucitajLokacijeApiCall(city1.getId(), new CallbackInterfaceResponse() {
                                                                    @Override
                                                                    public void getResponseObject(Object obj) {
                                                                        final List<Lokacija> list_region = ((LokacijaResponse) obj).getLocations();
                                                                        // Locations for each checked city are appended under
                                                                        // a title row with the city's name, so the list
                                                                        // grows with every city checked instead of being
                                                                        // replaced.
                                                                        LinkedList<ObjectItem> objectList = map.get("Geo-Location").getSpinnerObject().getItems();
                                                                        if (objectList == null) {
                                                                            objectList = new LinkedList<>();
                                                                        }
                                                                        TitleObjectItem titleObjectItem = new TitleObjectItem(city1.getName());
                                                                        titleObjectItem.underline = true;
                                                                        titleObjectItem.bold = true;
                                                                        titleObjectItem.isClickable = false;
                                                                        objectList.add(titleObjectItem);
                                                                        for (Lokacija lokacija : list_region) {
                                                                            objectList.add(new ObjectItem(lokacija));
                                                                        }
                                                                        map.get("Geo-Location").getSpinnerObject().setItems(objectList);
                                                                    }

                                                                    @Override
                                                                    public void onError() {

                                                                    }
                                                                });
                                                    }
                                                }
                                            } else {

                                                //ukloni je
                                                PretragaPoKategorijiFragment.geoCities.remove(new Integer(city1.getId()));
                                                if (map.get("Geo-Location") != null && map.get("Geo-Location").getSpinnerObject() != null) {

                                                    LinkedList<ObjectItem> listItems = map.get("Geo-Location").getSpinnerObject().getItems();
                                                    if (listItems == null || listItems.size() == 0) {
                                                        return;
                                                    }
                                                    // The rebuilt list keeps only Lokacija rows from
                                                    // other cities and title rows with another city's
                                                    // name; the ids already in geoLocations for this
                                                    // city are not removed here.
                                                    LinkedList<ObjectItem> listItemsFiltered = new LinkedList<>();
                                                    for (ObjectItem tempObject : listItems) {
                                                        if (tempObject.item instanceof Lokacija) {
                                                            Lokacija lokacija = (Lokacija) tempObject.item;
                                                            if (lokacija.getCity().intValue() != city1.getId()) {
                                                                listItemsFiltered.add(tempObject);
                                                            }
                                                        } else if (tempObject instanceof TitleObjectItem) {
                                                            // Title rows are matched on name with case ignored,
                                                            // so two checked cities with the same name would
                                                            // both lose their title.
                                                            if (!city1.getName().equalsIgnoreCase(tempObject.getName())) {
                                                                listItemsFiltered.add(tempObject);
                                                            }
                                                        }
                                                    }
                                                    map.get("Geo-Location").getSpinnerObject().setItems(listItemsFiltered);

                                                }

                                            }

                                        }

                                        @Override
                                        public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {

                                        }
                                    }));
                    if (!withLocation) {
                        return;
                    }
                    map.put("Geo-Location", PretragaPoKategorijiFragment.this.napraviBoljiDropdownMultiSelect("Geo-Location",
                            "Lokacija",
                            new LinkedList<ObjectItem>(),
                            mainLayout,
                            new PopupTextView.OnItemsSelected() {
                                @Override
                                public void onItemClicked(PopupTextView popupTextView, ObjectItem object, int position) {
                                    if (!(popupTextView.getItem(position).item instanceof Lokacija)) {
                                        //neki header
                                        return;
                                    }
                                    Lokacija city = (Lokacija) popupTextView.getItem(position).item;
                                    if (object.isSelected) {
                                        // Both contains and remove use boxed values so the list is
                                        // compared by id value, not by index.
                                        if (!PretragaPoKategorijiFragment.geoLocations.contains(new Integer(city.getId().intValue()))) {
                                            PretragaPoKategorijiFragment.geoLocations.add(new Integer(city.getId().intValue()));
                                        }
                                    } else {
                                        PretragaPoKategorijiFragment.geoLocations.remove(new Integer(city.getId().intValue()));
                                    }
                                    // geoLocation is set to the last clicked location even when
                                    // that click removed it, while geoLocations holds the real
                                    // selection.
                                    PretragaPoKategorijiFragment.geoLocation = ((Lokacija) popupTextView.getItem(position).item).getId();
                                }

                                @Override
                                public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {

                                }
                            }));
                }


            }

            @Override
            public void onError() {

            }
        });
    }

    public void napraviMultiselectDropdown(final String key, LinkedList<ObjectItem> items) {
        // Every item is unchecked first, so a list reused from an earlier screen opens with
        // nothing selected.
        for (ObjectItem objectItem : items) {
            objectItem.isSelected = false;
        }
        View spinnerLayout = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
        TextView labela = spinnerLayout.findViewById(R.id.labela);
        PopupTextView spinner = spinnerLayout.findViewById(R.id.spinner);

        spinner.setTag(key);
        labela.setText(key);
        TextViewModel model = new TextViewModel();
        model.setParentView(spinnerLayout);
        model.setViewSpinner(spinner);
        model.setSpinnerObject(spinner);
        // The model is stored before the listener is set, because the listener looks the entry up
        // again by key on every click.
        spinnersList.put(key, model); //napravi objekat spinnera
        spinner.setItems(items, false);
        spinner.setCloseOnSelect(true);

        spinner.setMultiselect(true);
        spinner.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
            @Override
            public void onItemClicked(PopupTextView popupTextView, ObjectItem object, int position) {
                if (object.item instanceof Equipment) {
                    // The list of clicked positions is created on the first Equipment click and
                    // kept on the model for this key.
                    if (spinnersList.get(key).getClickedItemsSpinner() == null) {
                        spinnersList.get(key).setClickedItemsSpinner(new ArrayList<Integer>());
                    }
                    int id = ((Equipment) object.item).getId();
                    if (object.isSelected) {
                        // equipmentList is static and shared by every multiselect dropdown, so ids
                        // from all of them end up in one list, kept without duplicates.
                        if (!equipmentList.contains(id))
                            equipmentList.add(id);
                        if (!spinnersList.get(key).getClickedItemsSpinner().contains(new Integer(position))) {
                            spinnersList.get(key).getClickedItemsSpinner().add(new Integer(position));
                        }

                    } else {
                        // Boxed Integer arguments make both removals by value, not by index.
                        equipmentList.remove(new Integer(id));
                        spinnersList.get(key).getClickedItemsSpinner().remove(new Integer(position));
                    }

                }
            }

            @Override
            public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {

            }
        });
        filter_container_lin.addView(spinnerLayout);
    }

    public void napraviSwappDropdown(Category category, final LinearLayout layout, final LayoutInflater layoutInflater) {

        KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object obj) {
                final KategorijaResponse response = (KategorijaResponse) obj;
                // Only subcategories with swappPresence become swap targets; top-level categories
                // are only walked through to reach their children.
                List<Child> swappList = new ArrayList<>();
                for (GlavnaKategorija kategorija : response.getCategories()) {
                    for (Child child : kategorija.getChildren()) {
                        if (child.isSwappPresence()) {
                            swappList.add(child);
                        }
                    }
                }
                PretragaPoKategorijiFragment.this.napraviSwappDropdown(category, swappList, layout, layoutInflater);
            }

            @Override
            public void onError() {

            }
        });


    }

    public void napraviSwappDropdown(Category category, final List<Child> swappList, final LinearLayout layout, final LayoutInflater layoutInflater) {
        View headerView = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
        TextView header_title = headerView.findViewById(R.id.title_sekcije);
        header_title.setText("ZAMJENA");
        layout.addView(headerView);
        // tempLayout is added after the spinner, so content added by onSwappItemSelected shows
        // right under the swap dropdown.
        final LinearLayout tempLayout = new LinearLayout(getActivity());
        tempLayout.setOrientation(LinearLayout.VERTICAL);

        final LinkedList<ObjectItem> items = new LinkedList<>();
        items.add(new ObjectItem("Bez zamjene"));
        items.add(new ObjectItem("Zamjena za jeftinije"));
        items.add(new ObjectItem("Zamjena u istoj cijeni"));
        items.add(new ObjectItem("Zamjena za skuplje"));
        items.add(new ObjectItem("Svejedno"));
        // napraviDropdownSelect already stores the model under "Swapp"; this put writes the same
        // model again, and it prepends "Izaberi", so the five options sit at positions 1 to 5.
        PretragaPoKategorijiFragment.spinnersList.put("Swapp", PretragaPoKategorijiFragment.this.napraviDropdownSelect("Swapp",
                "Zamjena",
                items,
                layout,
                (p, obiInterface, popupTextviewPosition) ->
                        onSwappItemSelected(tempLayout, swappList, p, obiInterface, popupTextviewPosition)
        ));
        layout.addView(tempLayout);


    }


    /**
     * Returns true when the back press was used: with a category chosen it resets the spinner and
     * leaves the dialog open; with none chosen it closes the dialog.
     */
    public boolean onBackPressed() {

        if (categorySpinner != null && categorySpinner.getDialog() != null && categorySpinner.getDialog().isShowing()) {
            if (selectedCategory != null) {
                selectedCategory = null;
                resetCategorySpinner();
                return true;
            } else {
                categorySpinner.closeDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // An exception from super.onCreate is only logged, so creation continues without it.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        // On restore the fragment already registered under TAG is looked up and kept in fragment.
        if (savedInstanceState != null) {
            fragment = (PretragaPoKategorijiFragment) this.getFragmentManager().findFragmentByTag(TAG);
        }
    }
}
