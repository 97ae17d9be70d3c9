/*
 * Builds the dropdown rows of the category search and keeps their state in the fragment's static
 * maps: spinnersList by filter key and dependSpinnersList by specification id. Specification and
 * sort rows are filled at once, and the city row is filled when its request answers. Brand, model,
 * service and service-type rows are filled when the presenter passes results to
 * popuniSpinnerIzApiResponsa. Choosing brands empties and reloads the product row, and choosing a
 * service empties and reloads the serviceType row. A single specification choice shows or hides
 * the dependent rows. Listeners store each choice on the row's TextViewModel, which they find
 * through the PopupTextView tag set to the row's key.
 */
package me.syviria.android.app.fragments.filterGenerator.pretrage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.OglasResponse.Sorting;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

import static me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment.dependEditTextList;
import static me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment.dependSpinnersList;
import static me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment.spinnersList;

/**
 * Builds the dropdown rows of the category search (specification options, brand and model,
 * service and service type, city, and the sort row) and registers each one in the shared
 * spinnersList under its name or specification title, so PretragaPoKategorijiFragment can read
 * the choices when it builds the request and restore them after a rebuild.
 */
public class SpinnerGenerator {

    public static final String TAG = SpinnerGenerator.class.getSimpleName();

    /**
     * Created on the first getInstance call and then kept; the class holds no state of its own, as
     * all row state sits in the fragment's static maps.
     */
    private static SpinnerGenerator instance = null;

    private SpinnerGenerator() {
    }

    public static SpinnerGenerator getInstance() {
        if (instance == null) {
            instance = new SpinnerGenerator();
        }
        return instance;
    }

    /**
     * Entry point for one filter: a row already registered under the filter's key is re-attached
     * instead of being inflated again, so its choice survives the rebuild.
     */
    public void kreirajSpinnerProvera(Filter filter, LinearLayout filteriContainer, LayoutInflater inflater, Activity activity) {
        try {
            // A filter with neither a name nor a specification has no key and gets no row.
            String kljuc = kljucFiltera(filter);
            if (kljuc == null) {
                return;
            }
            // A row is reused only if its model still holds a view; otherwise a new row is built,
            // and that replaces the map entry.
            if (spinnersList.get(kljuc) != null && spinnersList.get(kljuc).getViewSpinner() != null) {
                View postojeci = spinnersList.get(kljuc).getViewSpinner();
                // A view can have only one parent, so it is detached from its old container first;
                // addView would throw IllegalStateException otherwise.
                if (postojeci.getParent() != null) {
                    ((ViewGroup) postojeci.getParent()).removeView(postojeci);
                }
                filteriContainer.addView(postojeci);
                return;
            }
            kreirajNoviSpinner(filter, inflater, filteriContainer, activity);
        } catch (Exception e) {
            // Errors are logged and swallowed, so one bad filter loses its row without stopping
            // the others from being built.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajSpinnerProvera", e);
        }
    }

    /**
     * Inflates and registers one dropdown row. A null filter builds the sort row, whose model has
     * no filter and is recognised by its name (the "Sortiraj" label).
     */
    public void kreirajNoviSpinner(Filter filter, LayoutInflater inflater, LinearLayout filteriContainer, Activity activity) {
        try {
            // Inflated without a parent, so the root's layout params are dropped and addView at
            // the end supplies default ones.
            View view = inflater.inflate(R.layout.item_filter_spinner_komponenta, null);
            TextView labela = view.findViewById(R.id.labela);
            PopupTextView spinner = view.findViewById(R.id.spinner);

            TextViewModel model = new TextViewModel();
            model.setSpinnerObject(spinner);
            model.setViewSpinner(view);
            model.setParentView(view);
            model.setLabelaTextView(labela);
            model.setFilter(filter);
            spinner.setCloseOnSelect(true);

            if (filter == null) {
                String sortiraj = SyviriaApp.getInstance().getString(R.string.oglasi_title_sortiraj);
                labela.setText(sortiraj);
                model.setSpinnerName(sortiraj);
                spinner.setTag(sortiraj);
                // The sort row's key is the localized label, so any lookup of the sort choice must
                // use the same string resource.
                spinnersList.put(sortiraj, model);
                popuniSortiranje(spinner);
            } else {
                String kljuc = kljucFiltera(filter);
                // Returns before addView, so a filter without a key adds nothing even when this
                // method is called directly.
                if (kljuc == null) {
                    return;
                }
                model.setSpinnerName(kljuc);
                model.setIdCategory(filter.getCategory());
                spinner.setTag(kljuc);
                // Registered before it is filled, so listeners and presenter callbacks that look
                // the row up by its key can find it.
                spinnersList.put(kljuc, model);

                if ("specification".equalsIgnoreCase(filter.getType()) && filter.getSpecification() != null) {
                    Specification spec = filter.getSpecification();
                    // Title with its first letter upper-cased and the measure in brackets: title
                    // "snaga" with measure "kW" gives "Snaga (kW)". An empty title throws here and
                    // is caught below, so the row is registered but never added.
                    String naslov = spec.getTitle().substring(0, 1).toUpperCase() + spec.getTitle().substring(1);
                    labela.setText(spec.getMeasure() != null && !spec.getMeasure().isEmpty() ? naslov + " (" + spec.getMeasure() + ")" : naslov);
                    // Dependent rows find this one by specification id.
                    dependSpinnersList.put(String.valueOf(spec.getId()), model);
                    popuniSpecifikaciju(filter, spinner);
                } else if ("brand".equalsIgnoreCase(filter.getName())) {
                    labela.setText(R.string.pretraga_proizvodjac);
                    spinner.setMultiselect(PretragaPoKategorijiFragment.isBrandMultiselect);
                    // Brand and service rows are filled later by the presenter's load. Model and
                    // service-type rows start empty and are filled only after a brand or service
                    // is chosen.
                    PretragaPoKategorijiFragment.pretragaPoKategorijiFragmentPresenter.ucitajSpinnere(model);
                } else if ("product".equalsIgnoreCase(filter.getName())) {
                    labela.setText(R.string.pretraga_model);
                    spinner.setMultiselect(PretragaPoKategorijiFragment.isModelMultiselect);
                    spinner.setItems(new LinkedList<>());
                } else if ("service".equalsIgnoreCase(filter.getName())) {
                    labela.setText(R.string.dodaj_oglas_usluga);
                    PretragaPoKategorijiFragment.pretragaPoKategorijiFragmentPresenter.ucitajSpinnere(model);
                } else if ("serviceType".equalsIgnoreCase(filter.getName())) {
                    labela.setText(R.string.dodaj_oglas_usluga_tip);
                    spinner.setItems(new LinkedList<>());
                } else if ("city".equalsIgnoreCase(filter.getName())) {
                    labela.setText(R.string.dodaj_oglas_grad);
                    popuniGradove(spinner);
                } else {
                    // Any other named filter gets only a label with the key's first letter
                    // upper-cased, and no items.
                    labela.setText(kljuc.substring(0, 1).toUpperCase() + kljuc.substring(1));
                }
            }
            // Added last, so an exception anywhere above leaves a row that is registered in
            // spinnersList but not on screen.
            filteriContainer.addView(view);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajNoviSpinner", e);
        }
    }

    /**
     * Fills a row with a list the presenter loaded for it: brands, models of the chosen brands,
     * services or service types. id is the category id, or the service id for service types.
     */
    public void popuniSpinnerIzApiResponsa(Object response, TextViewModel textViewModel, int id, Activity activity) {
        try {
            // A result that arrives for a model without a spinner is dropped without error.
            if (textViewModel == null || textViewModel.getSpinnerObject() == null) {
                return;
            }
            PopupTextView spinner = textViewModel.getSpinnerObject();
            if (response instanceof BrandsResponse) {
                // Starred brands are listed first, each brand once.
                List<Brand> brendovi = new ArrayList<>();
                List<Brand> ostali = new ArrayList<>();
                // Each brand gets the category id passed in, and both groups keep the server's
                // order; a null brand list throws and is only logged.
                for (Brand brand : ((BrandsResponse) response).getBrands()) {
                    brand.setCategoryId(id);
                    (brand.isStared() ? brendovi : ostali).add(brand);
                }
                // Starred brands come first: [A, B*, C, D*] becomes [B, D, A, C].
                brendovi.addAll(ostali);
                LinkedList<ObjectItem> items = new LinkedList<>();
                // Single-select lists start with an "Izaberi" placeholder at position 0;
                // multiselect lists have none, so every entry there is a Brand.
                if (!spinner.isMultiselect()) {
                    items.add(new ObjectItem("Izaberi"));
                }
                for (Brand brand : brendovi) {
                    items.add(new ObjectItem(brand));
                }
                spinner.setItems(items);
                if (spinner.isMultiselect()) {
                    spinner.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
                        @Override
                        public void onItemClicked(PopupTextView view, ObjectItem item, int position) {
                        }

                        @Override
                        public void onItemsSelected(PopupTextView view, List<ObjectItem> selectedItems) {
                            List<Object> odabrani = new ArrayList<>();
                            for (ObjectItem item : selectedItems) {
                                odabrani.add(item.item);
                            }
                            onBrendoviOdabrani(textViewModel, odabrani);
                        }
                    });
                } else {
                    spinner.setOnItemSelectedListener((view, item, position) -> {
                        List<Object> odabrani = new ArrayList<>();
                        if (item != null && item.item instanceof Brand) {
                            odabrani.add(item.item);
                        }
                        // Both modes end in onBrendoviOdabrani with a list of Brand objects;
                        // picking the placeholder gives an empty list, which empties the model
                        // row.
                        onBrendoviOdabrani(textViewModel, odabrani);
                    });
                }
            } else if (response instanceof ProductsResponse) {
                List<Product> produkti = ((ProductsResponse) response).getProducts();
                if (produkti == null || produkti.isEmpty()) {
                    return;
                }
                // Models of each chosen brand come under a header with the brand's name.
                Brand brand = nadjiBrend(produkti.get(0).getBrand());
                // One response arrives per chosen brand, so each one appends to the list;
                // onBrendoviOdabrani empties it before the loads start.
                LinkedList<ObjectItem> items = spinner.getItems() != null ? spinner.getItems() : new LinkedList<>();
                // Only the first response to reach an empty single-select list adds the
                // placeholder.
                if (!spinner.isMultiselect() && items.isEmpty()) {
                    items.add(new ObjectItem("Izaberi"));
                }
                if (brand != null) {
                    ObjectItem naslov = new ObjectItem(brand.getName(), true);
                    naslov.isClickable = false;
                    items.add(naslov);
                }
                for (Product product : produkti) {
                    items.add(new ObjectItem(product, brand));
                }
                spinner.setItems(items, false);
                if (spinner.isMultiselect()) {
                    spinner.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
                        @Override
                        public void onItemClicked(PopupTextView view, ObjectItem item, int position) {
                        }

                        @Override
                        public void onItemsSelected(PopupTextView view, List<ObjectItem> selectedItems) {
                            List<Object> odabrani = new ArrayList<>();
                            for (ObjectItem item : selectedItems) {
                                if (item.item instanceof Product) {
                                    odabrani.add(item.item);
                                }
                            }
                            // Only Product entries are kept, so brand headers never get into the
                            // stored selection.
                            textViewModel.setClickedItemsSpinner(odabrani);
                        }
                    });
                } else {
                    // The choice is the Product itself; a header or the placeholder stores null.
                    spinner.setOnItemSelectedListenerNoSelect((view, item, position) ->
                            textViewModel.setClickedItemSpinner(item != null && item.item instanceof Product ? item.item : null));
                }
            } else if (response instanceof ServiceResponse) {
                // Choosing a service empties the serviceType row and its stored choice, then loads
                // types only if a real Service was picked; the placeholder leaves that row empty.
                popuniPoNazivu(spinner, textViewModel, ((ServiceResponse) response).getServices(), izabran -> {
                    TextViewModel tipServisa = spinnersList.get("serviceType");
                    if (tipServisa == null || tipServisa.getSpinnerObject() == null) {
                        return;
                    }
                    tipServisa.setClickedItemSpinner(null);
                    tipServisa.getSpinnerObject().setItems(new LinkedList<>());
                    if (izabran instanceof Service) {
                        PretragaPoKategorijiFragment.pretragaPoKategorijiFragmentPresenter.ucitajListuTipovaServisaPoServisu(((Service) izabran).getId(), tipServisa);
                    }
                });
            } else if (response instanceof ServiceTypeResponse) {
                popuniPoNazivu(spinner, textViewModel, ((ServiceTypeResponse) response).getServiceTypes(), null);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "popuniSpinnerIzApiResponsa", e);
        }
    }

    /**
     * Services and service types are shown by name; the objects are kept in the model's data list
     * at the same position minus the leading "Izaberi".
     */
    private void popuniPoNazivu(PopupTextView spinner, TextViewModel textViewModel, List<?> objekti, OnIzabran onIzabran) {
        // The data list is rebuilt along with the items, so dropdown position i maps to data index
        // i-1: position 3 is object 2, and position 0 means no choice.
        textViewModel.getListDataToPopulateSpinner().clear();
        LinkedList<ObjectItem> items = new LinkedList<>();
        items.add(new ObjectItem("Izaberi"));
        if (objekti != null) {
            for (Object objekat : objekti) {
                // The text shown for each row is the object's toString.
                items.add(new ObjectItem(objekat.toString()));
                textViewModel.getListDataToPopulateSpinner().add(objekat);
            }
        }
        spinner.setItems(items, false);
        spinner.setOnItemSelectedListener((view, item, position) -> {
            Object izabran = position > 0 ? textViewModel.getListDataToPopulateSpinner().get(position - 1) : null;
            textViewModel.setClickedItemSpinner(izabran);
            if (onIzabran != null) {
                onIzabran.izabran(izabran);
            }
        });
    }

    /**
     * Stores the chosen brands and reloads the model row with the models of each of them.
     */
    private void onBrendoviOdabrani(TextViewModel brandModel, List<Object> odabrani) {
        List<Object> prethodni = brandModel.getClickedItemsSpinner();
        // The dialog reports its selection again on close; an unchanged choice loads nothing.
        if (prethodni != null && prethodni.equals(odabrani)) {
            return;
        }
        brandModel.setClickedItemsSpinner(odabrani);
        // The single choice is the first chosen brand, or null when nothing is chosen.
        brandModel.setClickedItemSpinner(odabrani.isEmpty() ? null : odabrani.get(0));

        TextViewModel productModel = spinnersList.get("product");
        if (productModel == null || productModel.getSpinnerObject() == null) {
            return;
        }
        productModel.setClickedItemSpinner(null);
        productModel.setClickedItemsSpinner(null);
        // Clears the model list before the loads, so models of brands that are no longer chosen
        // disappear.
        productModel.getSpinnerObject().setItems(new LinkedList<>());
        for (Object objekat : odabrani) {
            // One load starts per chosen brand, each appending through popuniSpinnerIzApiResponsa;
            // every element is cast to Brand, and the brand listeners above only pass Brand
            // objects.
            PretragaPoKategorijiFragment.pretragaPoKategorijiFragmentPresenter.ucitajListuProduktaPoBrendu(((Brand) objekat).getId(), brandModel.getIdCategory(), productModel);
        }
    }

    /**
     * Returns null when there is no brand row, no brand is chosen or the id is not among the
     * chosen brands.
     */
    private Brand nadjiBrend(int brandId) {
        TextViewModel brandModel = spinnersList.get("brand");
        if (brandModel == null || brandModel.getClickedItemsSpinner() == null) {
            return null;
        }
        for (Object objekat : brandModel.getClickedItemsSpinner()) {
            if (objekat instanceof Brand && ((Brand) objekat).getId() == brandId) {
                return (Brand) objekat;
            }
        }
        return null;
    }

    /**
     * Specification options: a multiselect row keeps the chosen texts, a single row the chosen
     * text, and a single choice also shows or hides the rows that depend on it.
     */
    private void popuniSpecifikaciju(Filter filter, PopupTextView spinner) {
        Specification spec = filter.getSpecification();
        LinkedList<ObjectItem> items = new LinkedList<>();
        // Input "multiselect" in any case makes a multi-choice row without a placeholder; any
        // other input gives a single-choice row.
        boolean multiselect = "multiselect".equalsIgnoreCase(filter.getInput());
        if (!multiselect) {
            items.add(new ObjectItem("Izaberi"));
        }
        if (spec.getOptions() != null) {
            for (String opcija : spec.getOptions()) {
                items.add(new ObjectItem(opcija));
            }
        }
        spinner.setMultiselect(multiselect);
        spinner.setItems(items);
        if (multiselect) {
            spinner.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
                @Override
                public void onItemClicked(PopupTextView view, ObjectItem item, int position) {
                }

                @Override
                public void onItemsSelected(PopupTextView view, List<ObjectItem> selectedItems) {
                    List<Object> odabrani = new ArrayList<>();
                    for (ObjectItem item : selectedItems) {
                        odabrani.add(item.item);
                    }
                    // The row's model is found through the tag set in kreirajNoviSpinner, which is
                    // the specification title.
                    if (spinnersList.get(view.getTag().toString()) != null) {
                        spinnersList.get(view.getTag().toString()).setClickedItemsSpinner(odabrani);
                    }
                }
            });
        } else {
            spinner.setOnItemSelectedListener((view, item, position) -> {
                // Position 0 is the placeholder and stores null; specificationWork then gets the
                // text "Izaberi", which matches a rule key only if one is named exactly that.
                Object vrijednost = position > 0 && item != null ? item.item : null;
                if (spinnersList.get(view.getTag().toString()) != null) {
                    spinnersList.get(view.getTag().toString()).setClickedItemSpinner(vrijednost);
                }
                specificationWork(spec, vrijednost == null ? "Izaberi" : vrijednost.toString());
            });
        }
    }

    /**
     * Shows or hides the rows that depend on this specification: the rows listed under the chosen
     * value get their rule ("show" or "hide") first, the rows listed only under other values the
     * opposite. Each dependent row is set once.
     */
    private void specificationWork(Specification specification, String vrijednost) {
        try {
            // Maps a specification id to the rules for that specification: option value, then rule
            // type, then the dependent specifications.
            HashMap<String, HashMap<String, List<Specification>>> pravila = PretragaPoKategorijiFragment.depend.get(specification.getId());
            if (pravila == null) {
                return;
            }
            List<Integer> obradjeni = new ArrayList<>();
            // Pass 0 handles the keys equal to the chosen value and pass 1 all other keys. With
            // value "Da" and rules {"Da": show [7], "Ne": hide [7, 9]}, pass 0 shows 7; pass 1
            // skips 7 and shows 9, because a hide rule under an unchosen value has the opposite
            // effect.
            for (int prolaz = 0; prolaz < 2; prolaz++) {
                for (String kljuc : pravila.keySet()) {
                    boolean poklapa = kljuc.equalsIgnoreCase(vrijednost);
                    if (poklapa != (prolaz == 0)) {
                        continue;
                    }
                    for (String tip : pravila.get(kljuc).keySet()) {
                        // Under the chosen value show shows and hide hides; under any other value
                        // the effect is reversed.
                        boolean prikazi = "show".equalsIgnoreCase(tip) == poklapa;
                        for (Specification zavisna : pravila.get(kljuc).get(tip)) {
                            // obradjeni collects ids that are already set, so the chosen value's
                            // rules win and each row is changed at most once.
                            if (obradjeni.contains(zavisna.getId())) {
                                continue;
                            }
                            obradjeni.add(zavisna.getId());
                            String id = String.valueOf(zavisna.getId());
                            View red = null;
                            // A text-field row is checked before a dropdown row with the same id.
                            if (dependEditTextList.get(id) != null && dependEditTextList.get(id).getParentView() != null) {
                                red = dependEditTextList.get(id).getParentView();
                            } else if (dependSpinnersList.get(id) != null && dependSpinnersList.get(id).getParentView() != null) {
                                red = dependSpinnersList.get(id).getParentView();
                            }
                            // An id with no registered row is still marked as done but changes
                            // nothing.
                            if (red != null) {
                                red.setVisibility(prikazi ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * The sort row: the four fixed orders, then the category's own sortings as "label asc" and
     * "label desc", the texts that the request builder matches.
     */
    private void popuniSortiranje(PopupTextView spinner) {
        LinkedList<ObjectItem> items = new LinkedList<>();
        // Position 0 is the placeholder, which stores null when picked.
        items.add(new ObjectItem("Izaberi"));
        items.add(new ObjectItem(SyviriaApp.getInstance().getString(R.string.pretrage_sacuvane_oglasi_najnovije)));
        items.add(new ObjectItem(SyviriaApp.getInstance().getString(R.string.pretrage_sacuvane_oglasi_najstariji)));
        items.add(new ObjectItem(SyviriaApp.getInstance().getString(R.string.pretrage_sacuvane_cena_najmanja)));
        items.add(new ObjectItem(SyviriaApp.getInstance().getString(R.string.pretrage_sacuvane_cena_najveca)));
        if (PretragaPoKategorijiFragment.pretragaFilteriResponseLocal != null
                && PretragaPoKategorijiFragment.pretragaFilteriResponseLocal.getCategory() != null
                && PretragaPoKategorijiFragment.pretragaFilteriResponseLocal.getCategory().getSortings() != null) {
            for (Sorting sorting : PretragaPoKategorijiFragment.pretragaFilteriResponseLocal.getCategory().getSortings()) {
                // Each category sorting adds two rows, its label followed by its asc or desc text,
                // so a label "Kilometraža" with asc "rastuće" shows "Kilometraža rastuće".
                items.add(new ObjectItem(sorting.getLabel() + " " + sorting.getAsc()));
                items.add(new ObjectItem(sorting.getLabel() + " " + sorting.getDesc()));
            }
        }
        spinner.setItems(items);
        spinner.setOnItemSelectedListener((view, item, position) -> {
            if (spinnersList.get(view.getTag().toString()) != null) {
                // Stores the text of the chosen row, or null for the placeholder.
                spinnersList.get(view.getTag().toString()).setClickedItemSpinner(position > 0 && item != null ? item.item : null);
            }
        });
    }

    /**
     * Cities grouped by region; the choice is kept as the ObjectItem that wraps the City.
     */
    private void popuniGradove(PopupTextView spinner) {
        // The row is added empty and filled only when this request answers; a failed request
        // leaves it with no items.
        RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(1, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object response) {
                try {
                    GradoviSaRegionimaResponse gradovi = (GradoviSaRegionimaResponse) response;
                    LinkedList<ObjectItem> items = new LinkedList<>();
                    items.add(new ObjectItem("Izaberi"));
                    if (gradovi != null && gradovi.getRegions() != null) {
                        for (Region region : gradovi.getRegions()) {
                            // Region headers are not clickable, and each city item also carries
                            // its region.
                            ObjectItem naslov = new ObjectItem(region, true);
                            naslov.isClickable = false;
                            items.add(naslov);
                            for (City city : region.getCities()) {
                                items.add(new ObjectItem(city, region));
                            }
                        }
                    }
                    spinner.setItems(items, false);
                    spinner.setOnItemSelectedListenerNoSelect((view, item, position) -> {
                        if (spinnersList.get(view.getTag().toString()) != null) {
                            // Unlike the other rows this stores the ObjectItem rather than the
                            // City inside it, and a non-city item clears the choice.
                            spinnersList.get(view.getTag().toString()).setClickedItemSpinner(item != null && item.item instanceof City ? item : null);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Model filters are keyed by name (brand, product, service, serviceType, city), specification
     * filters by their title, as the fragment looks them up.
     */
    private String kljucFiltera(Filter filter) {
        // The name takes precedence over a specification title: a filter with name "brand" and a
        // specification is keyed "brand".
        if (filter.getName() != null) {
            return filter.getName();
        } else if (filter.getSpecification() != null) {
            return filter.getSpecification().getTitle();
        }
        return null;
    }

    /**
     * Used by popuniPoNazivu; it receives the chosen object, or null for the placeholder.
     */
    private interface OnIzabran {
        void izabran(Object izabran);
    }
}
