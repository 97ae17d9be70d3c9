/*
 * Builds the picker rows of an ad-entry form from server field descriptions and keeps the static
 * registries in DodajNoviOglasFragment (spinnersList, dependSpinnersList, compatibilityModels and
 * the per-brand product caches) in step with what the user picks. kreirajNoviSpinner inflates one
 * row per field and registers it under a tag key. popuniSpinnerIzFiltera fills a row from its
 * field, and popuniSpinnerIzApiResponsa fills rows from later server responses. Selection
 * listeners map the picked position back to a data object, store it on the row's TextViewModel and
 * request dependent lists. Swap sets and compatibility rows are built on demand, and
 * specificationWork shows or hides dependent fields.
 */
package me.syviria.android.app.fragments.filterGenerator.dodajOglas;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragmentPresenter;
import me.syviria.android.app.fragments.dodajNoviOglas.PrikazMultiselektDialogDodajOglasAdapter;
import me.syviria.android.app.fragments.dodajNoviOglas.PrikazSelektDialogDodajOglasAdapter;
import me.syviria.android.app.fragments.garaza.DodajNoviItemFragment;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityAddAd;
import me.syviria.android.app.server.model.dodajOglas.EquipmentModel;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;
import me.syviria.android.app.util.Date;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class SpinnerDodajOglasGenerator {

    /**
     * Used as the tag for every LogUtil.add call in this class, so log entries from all builders
     * share one source name.
     */
    public final static String TAG = SpinnerDodajOglasGenerator.class.getSimpleName();
    /**
     * Single shared generator. Its instance fields (swap-set counter, category list, compatibility
     * flags) live until clear() drops it, so state from one form carries over into the next
     * getInstance call unless clear() runs first.
     */
    private static SpinnerDodajOglasGenerator instance = null;
    /**
     * Base keys for the dynamically created swap-set rows. kreirajSpinnereZaZamenu appends
     * sufixUnderscore plus the set number, so "Kategorija" in set 2 is registered as
     * "Kategorija_2". popuniSpinnerIzApiResponsa later splits such tags on "_" to find the set
     * number. KATEGORIJA_COMPAT is the tag of the compatibility category picker.
     */
    public static String MODEL="Model",  TIP_SERVISA="TipServisa", PROIZVODJAC="Proizvodjac", KATEGORIJA="Kategorija", KATEGORIJA_COMPAT="Kategorija_compat",
            SERVICE="Servis";
    /**
     * Separator between a base key and a set number. The tag parsing in popuniSpinnerSetaZamene
     * and popuniSpinnerIzApiResponsa splits on a literal "_", so this value and those splits must
     * change together.
     */
    public static String sufixUnderscore = "_";
    /**
     * Captured only when getInstance creates the instance. Later getInstance calls with a
     * different inflater or container are ignored until clear() resets the singleton, and every
     * builder here inflates with this inflater.
     */
    private static LayoutInflater layoutInflater;
    /**
     * Default parent for rows built through the short kreirajNoviSpinner overloads and for the
     * compatibility block. Like layoutInflater, it is set only on the first getInstance call.
     */
    private static LinearLayout filter_container_lin;
    private List<Option> listaOpcija = new ArrayList<>();
    /**
     * Titles shown in the swap-set category picker, with the izaberi_dropdown string at index 0
     * and then one title per category in categoryList order. The title at display position p
     * therefore belongs to categoryList.get(p - 1). It stays null until napuniListuKategorija sees
     * a non-empty category list.
     */
    private List<String> listaKategorijaSpinner = null;
    private PrikazSelektDialogDodajOglasAdapter prikazSelektDialogDodajOglasAdapter;
    private PrikazMultiselektDialogDodajOglasAdapter prikazMultiselektDialogDodajOglasAdapter;
    /**
     * Filled by createSpinnerYears when the compatibility block is built. The compatibility rows
     * themselves use fresh lists from createYears.
     */
    private  LinkedList<ObjectItem> yearsList = null;
    /**
     * Categories from the swap field. kreirajSpinnereZaZamenu copies them into every swap row's
     * data list, so they must already be set (through napuniListuKategorija) before a swap set is
     * created.
     */
    private List<Category> categoryList = null;
    private List<Brand> compatibilityBrandsList = new ArrayList<>();
    List<Product> multiselectProducts = new ArrayList<>();
    /**
     * Highest swap-set number handed out so far. kreirajSpinnereZaZamenu raises it with Math.max,
     * the add-set button uses it plus one for the next set, and ukloniSetZamena removes keys for
     * every number from 1 up to it before resetting it to 1.
     */
    private int sufixRedniBrojLocal = 1;
    /**
     * The swap field stored when the first swap set is built. Every later set and every dependent
     * brand, model or service row reuses it as its Field.
     */
    private Field fieldZamenaLocal;
    /**
     * The "add another set" button of the swap section. It is static and reassigned each time a
     * swap field row is built, so it refers to the most recently built swap section.
     */
    public static RelativeLayout dodaj_jos_model_relative;
    /**
     * spinner_sets_container holds one child layout per swap set. The swap listener tests its
     * child count to decide whether the first set still has to be created.
     */
    private LinearLayout  spinner_compat_container_local, spinner_sets_container, spinner_compat_container;
    /**
     * Copied from the category when the compatibility block is built so popuniCompatibility can
     * apply the same row limit. A value of 0 means no limit.
     */
    public static int maxCompCount;
    /**
     * Last category picked in any swap set. A String pick in a swap row copies it onto that row's
     * model, so it reflects the most recent category choice, not necessarily the one in the same
     * set.
     */
    private Category kliknutaKategorija;
    /**
     * Keys of the form position_categoryId_productId. A key is added the first time
     * selectCompatibilityBrand preselects a saved product for that combination, so later brand
     * changes on the same row start at index 0 instead of jumping back to the saved product.
     * popuniCompatibility empties it before each restore.
     */
    public static List<String> areCompatibilitiesComplete = new ArrayList<>();
    /**
     * Set to false when a compatibility category is picked and to true once its brand list has
     * arrived. The delayed restore in popuniCompatibility reads it to decide whether it can build
     * rows yet.
     */
    private boolean compBrandsLoaded = false;
    /**
     * Holds the delayed restore when it runs before the brand list arrives. The brand callback
     * clears the field and then runs it once.
     */
    private Runnable pendingCompatibilityRestore;

    private String BRAND_COMPAT = "Proizvodjac_compat", MODEL_COMPAT="Model_compat", GODISTA_COMPAT="Godiste_compat";
    /**
     * Views of the compatibility block, reassigned by every kreirajCompatibilitySpinere call.
     * universalCheck, popuniCompatibility and the row builders reach them through these static
     * fields, so the block has to be built before any of those run.
     */
    public static TextView dodajJos;
    public static PopupTextView kategorija_spn;
    public static CheckBox univerzalan_chck;
    public static LinearLayout modelLL;


    private SpinnerDodajOglasGenerator(){ }

    /**
     * Creates the generator on the first call and remembers the inflater and container. Later
     * calls return the same object and ignore their arguments.
     */
    public static SpinnerDodajOglasGenerator getInstance(LayoutInflater layoutInflater,LinearLayout filterContainer){
        if (instance == null){
            SpinnerDodajOglasGenerator.layoutInflater = layoutInflater;
            SpinnerDodajOglasGenerator.filter_container_lin = filterContainer;
            instance = new SpinnerDodajOglasGenerator();
        }
        return instance;
    }

    /**
     * Drops the singleton so the next getInstance call starts with fresh fields and a new inflater
     * and container. Static fields such as areCompatibilitiesComplete and the compatibility views
     * are not reset here.
     */
    public static void clear(){
        instance = null;
    }

    /**
     * Rebuilds yearsList from the current year down to 1900 inclusive. If the current year is N,
     * the list holds N − 1899 entries, newest first. A failure is logged and leaves a partly
     * filled list.
     */
    private void createSpinnerYears(){
        try {
            yearsList = new LinkedList<>();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = currentYear; i >= 1900; i--) {
                yearsList.add(new ObjectItem(i));
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"createSpinnerYears",e);
        }
    }

    /**
     * Returns a new list of years from the current year down to 1900, newest first. Each
     * compatibility row gets its own list, so selections in one row's year picker do not touch
     * another's. On an exception it logs the error and returns an empty list.
     */
    private LinkedList<ObjectItem> createYears(){
        try {
            LinkedList<ObjectItem> yearsList = new LinkedList<>();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = currentYear; i >= 1900; i--) {
                yearsList.add(new ObjectItem(i));
            }
            return yearsList;
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"createSpinnerYears",e);
        }
        return new LinkedList<>();
    }

    /**
     * Handles a brand pick in a restored compatibility row. It stores the brand id on the row's
     * model at index position, then fills the row's product picker from the per-brand cache or, on
     * a cache miss, from the server. When a saved productId is given and this row, brand and
     * product combination has not been restored yet, the picker opens on that product. Callers in
     * this file pass the saved brand id in the categoryId slot, which only enters the restore key.
     */
    public static void selectCompatibilityBrand(final SpinnerDodajOglasGenerator generator, final int position,
                              final PopupTextView countryCodePickerView,
                              final Integer categoryId,
                              final Integer productId,
                              final PopupTextView carBrandPickerView,
                              ObjectItem item, int index){
        try {
            // The leading "Izaberi" entry carries no Brand, so picking it clears the row's brand
            // and empties the product picker.
            if (!(item.item instanceof Brand)) {
                DodajNoviOglasFragment.compatibilityModels.get(position).setBrand(null);
                countryCodePickerView.setItems(new LinkedList<ObjectItem>());
            }
            else {
                final Brand brand = (Brand) item.item;
                DodajNoviOglasFragment.compatibilityModels.get(position).setBrand(brand.getId());

                // The fetch happens when productBrandIdMap has no entry or a null entry for the
                // brand. The cached branch then reads productObjectItemBrandIdMap, so the two maps
                // are expected to be filled together, as the callback below does.
                if (!(DodajNoviOglasFragment.productBrandIdMap.containsKey(brand.getId())) || DodajNoviOglasFragment.productBrandIdMap.get(brand.getId()) == null) {
                    OglasFilterRequest filterRequest1 = new OglasFilterRequest();
                    filterRequest1.setCategory(DodajNoviOglasFragment.selectedCompCat.getId());
                    filterRequest1.setBrand(brand.getId());
                    // The request filters by the currently selected compatibility category and the
                    // picked brand. The callback stores the products and fills the picker, and
                    // onError does nothing, so a failed request leaves the picker as it was.
                    KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(filterRequest1, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object responseObject) {
                            try {
                                ProductsResponse productsResponse = (ProductsResponse) responseObject;
                                // Keeps the full product list for the brand. Products removed from
                                // the shared picker list when rows pick them are later restored
                                // from here.
                                DodajNoviOglasFragment.productBrandIdMap.put(brand.getId(), productsResponse.getProducts());
                                LinkedList<ObjectItem> products = SelectView.toObjectItemArray(productsResponse.getProducts());
                                ObjectItem izaberiObjectItem = new ObjectItem("Izaberi");
                                int indexToAdd = 0;
                                // The product list gets an "Izaberi" entry at index 0. A search
                                // that finds product 42 at index 3 therefore opens the picker on
                                // index 3.
                                products.add(0, izaberiObjectItem);

                                // Every row of this brand reads and changes this same list, which
                                // is how a product picked in one row disappears from the others.
                                DodajNoviOglasFragment.productObjectItemBrandIdMap.put(brand.getId(), products);
                                // For example, row 0 with saved brand 5 and saved product 42 gives
                                // the key "0_5_42". A null productId becomes "null" in the key,
                                // but the check below already skips that case.
                                String hash = position+"_"+String.valueOf(categoryId)+"_"+String.valueOf(productId);
                                // The preselection runs only once per key. After the first restore
                                // the key is recorded, and any later brand pick on the row opens
                                // the product picker at index 0.
                                if (productId != null && !areCompatibilitiesComplete.contains(hash)) {
                                    areCompatibilitiesComplete.add(hash);
                                    for (int i = 0; i < products.size(); i++) {
                                        try {
                                            ObjectItem objectItem = products.get(i);
                                            if (objectItem.item instanceof Product && productId == ((Product) objectItem.item).getId()) {
                                                indexToAdd = i;
                                                break;
                                            }
                                        }catch (Exception e){
                                        }
                                    }
                                }
                                // indexToAdd stays 0 when there is nothing to restore or the
                                // product is not in the list. One way that happens is another row
                                // already holding it and so having taken it out of the shared
                                // list.
                                countryCodePickerView.setItems(DodajNoviOglasFragment.productObjectItemBrandIdMap.get(brand.getId()), indexToAdd);

                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    // The cached branch repeats the same once-only preselection against the shared
                    // list, without a network call.
                    int indexToAdd = 0;
                    LinkedList<ObjectItem> products = DodajNoviOglasFragment.productObjectItemBrandIdMap.get(brand.getId());

                    String hash = position+"_"+String.valueOf(categoryId)+"_"+String.valueOf(productId);
                    if (productId != null && !areCompatibilitiesComplete.contains(hash)) {
                        areCompatibilitiesComplete.add(hash);
                        for (int i = 0; i < products.size(); i++) {
                            try {
                                ObjectItem objectItem = products.get(i);
                                if (objectItem.item instanceof Product && productId == ((Product) objectItem.item).getId()) {
                                    indexToAdd = i;
                                    break;
                                }
                            }catch (Exception e){
                            }
                        }
                    }
                    countryCodePickerView.setItems(DodajNoviOglasFragment.productObjectItemBrandIdMap.get(brand.getId()), indexToAdd);
                }
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Inflates one row of a swap set, registers it in spinnersList under name_redniBrojLocal,
     * seeds its data list with the swap categories, and appends it to the set container. For
     * example, name "Proizvodjac" and set number 2 produce the key "Proizvodjac_2". Category and
     * brand rows are filled at once through popuniSpinnerSetaZamene. The method returns the model,
     * or null if inflation or registration failed.
     */
    private TextViewModel kreirajSpinnereZaZamenu(Field field, String name,String labela, LinearLayout spinnerContainerLocal,String prefixTag, final int redniBrojLocal, final Activity activity){
        TextViewModel model = null;
        // Keeps the counter at the largest set number seen. Set 3 raises it to 3, and a later row
        // for set 1 leaves it at 3, so ukloniSetZamena still removes keys for sets 1 to 3.
        sufixRedniBrojLocal = Math.max(sufixRedniBrojLocal, redniBrojLocal);
        try {
            View gradSpinner1 = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
            TextView gradLabela = (TextView) gradSpinner1.findViewById(R.id.labela);
            PopupTextView spinner = (PopupTextView) gradSpinner1.findViewById(R.id.spinner);

            model = new TextViewModel();
            model.setViewSpinner(gradSpinner1);
            model.setField(field);
            model.setSpinnerName(name + sufixUnderscore + redniBrojLocal);

            // A non-empty prefixTag, such as a swap specification title or a service label,
            // replaces the plain label.
            if (prefixTag != null && !prefixTag.isEmpty()){
                gradLabela.setText(prefixTag);
            }
            else {
                gradLabela.setText(labela);
            }

            spinner.setTag(name + sufixUnderscore + redniBrojLocal);
            model.setSpinnerObject(spinner);
            // Registering first matters because the lines below and popuniSpinnerSetaZamene look
            // the model up again by the spinner's tag.
            DodajNoviOglasFragment.spinnersList.put(name + sufixUnderscore + redniBrojLocal, model);
            if (DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner() != null) {
                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().clear();
            }
            // Every swap row, whatever its name, starts with the categories as data. The category
            // listener maps display position p to element p − 1 of this list, which matches
            // listaKategorijaSpinner only because both follow categoryList order.
            DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(categoryList);
            LinkedHashMap<String,TextViewModel> hashMap = new LinkedHashMap<>();
            // Only category and brand rows get items and a listener here. Model, service and
            // service-type rows are filled later when their lists are loaded.
            if (name.equalsIgnoreCase(KATEGORIJA)){
                hashMap.put(KATEGORIJA,model);
                popuniSpinnerSetaZamene(hashMap,activity);
            }
            else if (name.equalsIgnoreCase(PROIZVODJAC)){
                hashMap.put(PROIZVODJAC,model);
                popuniSpinnerSetaZamene(hashMap,activity);
            }

            // With a null container the row is registered but never shown.
            if (spinnerContainerLocal != null) {
                spinnerContainerLocal.addView(gradSpinner1);
            }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"kreirajSpinnereZaZamenu",e);
        }
        return model;
    }

    /**
     * Keeps the swap field's categories and builds the matching display titles with the
     * izaberi_dropdown string first. With a null or empty category list, both fields keep their
     * previous values, and a swap set built afterwards uses the older categories or fails on a
     * null list.
     */
    private void napuniListuKategorija(Field field){
        try {
            if (field.getCategories() != null && !field.getCategories().isEmpty()) {
                categoryList = field.getCategories();
                listaKategorijaSpinner = new ArrayList<>();

                listaKategorijaSpinner.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));

                for (Category c : field.getCategories()) {
                    listaKategorijaSpinner.add(c.getTitle());
                }
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"napuniListuKategorija",e);
        }
    }

    /**
     * Fills a picker whose options come with the field itself. For each field type it builds the
     * display strings, with the izaberi_dropdown string at index 0, and adds the matching raw
     * values to the row's data list without that entry, so display position p maps to data index p
     * − 1. Country fields keep the leading entry in the data list and use their own listener. The
     * spinner's tag must already be registered in spinnersList.
     */
    private void popuniSpinnerIzFiltera(final Field field, final PopupTextView spinner, final Activity activity){
        try {
        if (field != null) {

            List<String> listaValidneOpcije = new ArrayList<>();


            boolean is_country = false;
            List<Drzava> countryList = null;

            // Specification options are shown as they are and stored unchanged, so the display and
            // data lists line up one-to-one after the leading entry.
            if (field.getSpecification() != null) {
                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));

                listaValidneOpcije.addAll(field.getSpecification().getOptions());


                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(field.getSpecification().getOptions());

            } else if (field.getType().equalsIgnoreCase("condition")) {

                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));


                for (String s : field.getOptions()) {
                    if (s.equalsIgnoreCase("new")){
                        listaValidneOpcije.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_novo));
                    }
                    else if (s.equalsIgnoreCase("used")){
                        listaValidneOpcije.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_polovno));
                    }
                }


                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(field.getOptions());

            } else if (field.getType().equalsIgnoreCase("country")) {
                is_country = true;
                countryList = field.getCountries();
            } else if (field.getType().equalsIgnoreCase("swapp")) {

                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));
                String s1 = null;
                for (String s : field.getOptions()) {
                    if (s.equalsIgnoreCase("No")) {
                        s1 = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_bez_zamjene);
                    } else if (s.equalsIgnoreCase("Yes")) {
                        s1 = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_svejedno);
                    } else if (s.equalsIgnoreCase("Cheaper")) {
                        s1 = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_za_jeftinije);
                    } else if (s.equalsIgnoreCase("Same")) {
                        s1 = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_u_istoj_ceni);
                    } else if (s.equalsIgnoreCase("Expensive")) {
                        s1 = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_za_skuplje);
                    }
                    listaValidneOpcije.add(s1);
                }

                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(field.getOptions());
            } else if (field.getType().equalsIgnoreCase("duration")) {

                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));
                String dana = " dana";
                for (int day : field.getValues()) {
                    listaValidneOpcije.add(day + dana);
                }

                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(field.getValues());
            } else if (field.getType().equalsIgnoreCase("priceType")) {
                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));
                String s1 = null;
                for (String option : field.getOptions()) {
                    int priceType = Integer.valueOf(option);
                    if (priceType == 1) {
                        s1 = SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_fixna_cena);
                    } else if (priceType == 2) {
                        s1 = SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_dogovor_cena);
                    } else if (priceType == 3) {
                        s1 = SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_hitno_cena);
                    }
                    listaValidneOpcije.add(s1);
                }

                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(field.getOptions());
            } else if (field.getType().equalsIgnoreCase("brand")) {

                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));

                List<String> allBrands = new ArrayList<>();
                List<String> staredBrands = new ArrayList<>();
                List<Brand> allBrandsObjects = new ArrayList<>();
                for (Brand b : field.getBrands()) {
                    b.setCategoryId(field.getCategoryId());
                    if (b.isStared()){
                        staredBrands.add(b.getName());
                        allBrandsObjects.add(b);
                    }
                    allBrands.add(b.getName());
                }

                listaValidneOpcije.addAll(staredBrands);
                listaValidneOpcije.addAll(allBrands);

                allBrandsObjects.addAll(field.getBrands());


                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(allBrandsObjects);
            } else if (field.getType().equalsIgnoreCase("service")) {
                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));
                for (Service service : field.getServices()) {
                    service.setCategoryId(field.getCategoryId());
                    listaValidneOpcije.add(service.getName());
                }

                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(field.getServices());
            }

            // Every non-country type shares one listener. It resolves the pick, records it and
            // triggers follow-up loads by the type of the data object.
            if (!is_country) {
                //popunjava za sve osim za drzavu
                LinkedList<ObjectItem> list = new LinkedList<>();
                for (String s : listaValidneOpcije) {
                    list.add(new ObjectItem(s));
                }
                spinner.setItems(list);
                spinner.setCloseOnSelect(true);

                spinner.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                    @Override
                    public void onItemSelected(PopupTextView view, ObjectItem item, int position) {
                        // Runs first on every selection, even the leading entry, so the row's
                        // default look is restored before anything else happens.
                        if (DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString())!= null) {
                            resetForgotten(spinner.getTag().toString(),activity);
                        }
                        try {
                            Object brandLocal = null;
                            // The leading entry clears the recorded choice. For a service row it
                            // also zeroes the service id and empties the serviceType picker, so a
                            // type chosen for the old service is not kept.
                            if (position == 0) {
                                if (DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()) != null) {
                                    DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).setClickedItemSpinner(null);
                                }

                                if (field.getType().equalsIgnoreCase("service")) {
                                    try {
                                        DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).setClickedItemId(0);
                                        if (DodajNoviOglasFragment.spinnersList.get("serviceType") != null) {
                                            DodajNoviOglasFragment.spinnersList.get("serviceType").setClickedItemId(0);
                                            if (DodajNoviOglasFragment.spinnersList.get("serviceType").getSpinnerObject() != null) {
                                                DodajNoviOglasFragment.spinnersList.get("serviceType").getSpinnerObject().setItems(new LinkedList<ObjectItem>());
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtil.printExceptions(e);
                                    }
                                }
                                // Passes the literal "Izaberi" as the value. Unless a dependency
                                // tag equals it, every dependent field falls under the
                                // non-matching rules in specificationWork.
                                specificationWork(spinner,"Izaberi");
                                return;

                            }

                            if (DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()) == null)
                                return;
                            List<Object> listData = DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner();
                            if (listData == null)
                                return;
                            // The data list has no leading entry, so display position 3 reads data
                            // index 2.
                            brandLocal = listData.get(position - 1);
                            DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).setClickedItemSpinner(brandLocal);

                            // Dependency show and hide rules run before any follow-up load for the
                            // same pick.
                            specificationWork(spinner,brandLocal);

                            // A brand pick records its id and asks for that brand's products to be
                            // loaded into the row registered as "product". The request goes
                            // through the static presenter when one is set, otherwise through
                            // DodajNoviItemFragment.instance.
                            if (brandLocal instanceof Brand) {
                                final Brand brand = (Brand) brandLocal;
                                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).setClickedItemId(brand.getId());

                                if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                    DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuProduktaPoBrendu(brand.getId(), brand.getCategoryId(), DodajNoviOglasFragment.spinnersList.get("product"));
                                } else {
                                    try {
                                        DodajNoviItemFragment.instance.ucitajListuProduktaPoBrendu(brand.getId(), brand.getCategoryId(), DodajNoviOglasFragment.spinnersList.get("product"));
                                    }catch (Exception e){
                                        LogUtil.getInstance(activity).printException(e);
                                    }
                                }
                            } else if (brandLocal instanceof Service) {
                                Service service = (Service) brandLocal;
                                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).setClickedItemId(service.getId());
                                if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                    DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuTipovaServisaPoServisuIKategoriji(service.getId(), service.getCategoryId(), DodajNoviOglasFragment.spinnersList.get("serviceType"));
                                } else {
                                    try {
                                        DodajNoviItemFragment.instance.ucitajListuTipovaServisaPoServisuIKategoriji(service.getId(), service.getCategoryId(), DodajNoviOglasFragment.spinnersList.get("serviceType"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (brandLocal instanceof String) {
                                String selectedItem = (String)brandLocal;
                                // For the raw "No", every swap set view is removed, the section
                                // and its add button are hidden, and ukloniSetZamena removes the
                                // set keys from spinnersList. All of this is skipped while
                                // spinner_sets_container has not been built yet.
                                if (spinner.getTag().toString().equalsIgnoreCase("swapp")) {
                                    if (selectedItem.equalsIgnoreCase("No")){
                                        if (spinner_sets_container != null) {
                                            spinner_sets_container.removeAllViews();
                                            spinner_sets_container.invalidate();
                                            spinner_sets_container.setVisibility(View.GONE);
                                            dodaj_jos_model_relative.setVisibility(View.GONE);
                                            ukloniSetZamena();
                                        }
                                    }
                                    else{
                                        // For any other swap option, the first set is created only
                                        // when the section is empty, so switching between two
                                        // non-"No" values keeps the sets already filled in. The
                                        // first set always gets number 1.
                                        if (spinner_sets_container != null && spinner_sets_container.getChildCount() == 0) {
                                            spinner_sets_container.setVisibility(View.VISIBLE);
                                            dodaj_jos_model_relative.setVisibility(View.VISIBLE);
                                            fieldZamenaLocal = DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getField();
                                            View view1 = layoutInflater.inflate(R.layout.item_filter_spinneri_zamena_container_komponenta, null);
                                            LinearLayout spinner_compat_container_local = (LinearLayout) view1.findViewById(R.id.jedan_set_spinera_container);
                                            spinner_sets_container.addView(spinner_compat_container_local);
                                            kreirajSpinnereZaZamenu(fieldZamenaLocal, KATEGORIJA,KATEGORIJA, spinner_compat_container_local, null,1, activity);
                                        }
                                    }
                                }

                                else if (spinner.getTag().toString().equalsIgnoreCase("Gorivo")) {
                                    if (selectedItem.equalsIgnoreCase("Električno")) {
                                        if (DodajNoviOglasFragment.spinnersList.get("Emisioni standard") != null) {
                                            DodajNoviOglasFragment.spinnersList.get("Emisioni standard").getViewSpinner().setVisibility(View.GONE);
                                        }
                                        if (DodajNoviOglasFragment.editTextList.get("Domet baterije") != null) {
                                            DodajNoviOglasFragment.editTextList.get("Domet baterije").getViewEditText().setVisibility(View.VISIBLE);
                                        }
                                        if (DodajNoviOglasFragment.editTextList.get("Maksimalna brzina") != null) {
                                            DodajNoviOglasFragment.editTextList.get("Maksimalna brzina").getViewEditText().setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (DodajNoviOglasFragment.spinnersList.get("Emisioni standard") != null) {
                                            DodajNoviOglasFragment.spinnersList.get("Emisioni standard").getViewSpinner().setVisibility(View.VISIBLE);
                                        }
                                        if (DodajNoviOglasFragment.editTextList.get("Domet baterije") != null) {
                                            DodajNoviOglasFragment.editTextList.get("Domet baterije").getViewEditText().setVisibility(View.GONE);
                                        }
                                        if (DodajNoviOglasFragment.editTextList.get("Maksimalna brzina") != null) {
                                            DodajNoviOglasFragment.editTextList.get("Maksimalna brzina").getViewEditText().setVisibility(View.GONE);
                                        }
                                    }
                                } else if (spinner.getTag().toString().equalsIgnoreCase("Porijeklo vozila")) {
                                    if (selectedItem.equalsIgnoreCase("Na ime kupca") || selectedItem.equalsIgnoreCase("Strane tablice")) {
                                        if (DodajNoviOglasFragment.spinnersList.get("Registrovan do") != null) {
                                            DodajNoviOglasFragment.spinnersList.get("Registrovan do").getViewSpinner().setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (DodajNoviOglasFragment.spinnersList.get("Registrovan do") != null) {
                                            DodajNoviOglasFragment.spinnersList.get("Registrovan do").getViewSpinner().setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if (selectedItem.equalsIgnoreCase("Domaće tablice")) {
                                        if (DodajNoviOglasFragment.spinnersList.get("Vodi se na mene") != null) {
                                            DodajNoviOglasFragment.spinnersList.get("Vodi se na mene").getViewSpinner().setVisibility(View.VISIBLE);
                                        }
                                    } else{
                                        if (DodajNoviOglasFragment.spinnersList.get("Vodi se na mene") != null) {
                                            DodajNoviOglasFragment.spinnersList.get("Vodi se na mene").getViewSpinner().setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                // Default picks are display indexes that count the leading entry. Index 1 is the
                // first swap option, index 4 is the fourth duration value and index 2 is the
                // second price type.
                if (field.getType().equalsIgnoreCase("swapp")) {
                    spinner.setSelection(1);
                }
                if (field.getType().equalsIgnoreCase("duration")) {
                    spinner.setSelection(4);
                }
                if (field.getType().equalsIgnoreCase("priceType")) {
                    spinner.setSelection(2);
                }

                // A specification default is matched against the display strings, which for
                // specifications are the raw options, and the first equal entry is selected. A
                // default that matches nothing leaves the picker as it was.
                if (field.getSpecification() != null) {
                    if (field.getSpecification().getDefaultValue() != null) {
                        String option = field.getSpecification().getDefaultValue();
                        for (int i = 0; i < listaValidneOpcije.size(); i++ ) {
                            if (option.equals(listaValidneOpcije.get(i))) {
                                spinner.setSelection(i);
                                break;
                            }
                        }
                    }
                }

            } else {

                // The country list keeps its leading entry in both the display and the data list.
                // That entry is a Drzava named with the izaberi_dropdown string and id "0".
                if (countryList != null) {
                    Drzava drzava = new Drzava();
                    drzava.setName(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));
                    drzava.setId("0");

                    LinkedList<ObjectItem> countries = new LinkedList<>();
                    countries.add(new ObjectItem(drzava));

                    for (Drzava country : countryList) {
                        ObjectItem item = new ObjectItem<Drzava>(country);
                        // A country with sub-countries becomes a non-clickable parent entry,
                        // followed directly by its children, each linked back to it. The flat list
                        // order is parent, its children, next country.
                        item.isParent = country.getCountries() != null && !country.getCountries().isEmpty();
                        countries.add(item);

                        if (item.isParent) {
                            item.isClickable = false;
                            for (Drzava child : country.getCountries()) {
                                ObjectItem itemChild = new ObjectItem<>(child);
                                itemChild.parent = country;
                                countries.add(itemChild);
                            }
                        }
                    }

                    // The data list is the same ObjectItem list as the display, leading entry
                    // included, so this listener reads index position with no offset.
                    DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner().addAll(countries);
                    spinner.setItems(countries);
                    spinner.setCloseOnSelect(true);
                    spinner.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                        @Override
                        public void onItemSelected(PopupTextView view, ObjectItem item, int position) {
                            if (DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString())!= null) {
                                resetForgotten(spinner.getTag().toString(),activity);
                            }
                            try {
                                // Picking the leading entry clears the choice and empties both the
                                // "city" and "location" pickers and their data. Both rows must be
                                // registered, otherwise the exception is swallowed after the
                                // country choice was cleared.
                                if (position == 0) {
                                    if (DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()) != null) {
                                        DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).setClickedItemSpinner(null);
                                    }

                                    DodajNoviOglasFragment.spinnersList.get("city").getListDataToPopulateSpinner().clear();
                                    DodajNoviOglasFragment.spinnersList.get("location").getListDataToPopulateSpinner().clear();

                                    DodajNoviOglasFragment.spinnersList.get("city").getSpinnerObject().setItems(null);
                                    DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject().setItems(null);

                                    return;

                                }

                                if (DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()) == null)
                                    return;
                                List<Object> listData = DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).getListDataToPopulateSpinner();
                                if (listData == null)
                                    return;
                                // Display and data share indexes here. Position 2 reads data index
                                // 2, which may be a child country listed under its parent.
                                final ObjectItem country = (ObjectItem) listData.get(position);
                                DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).setClickedItemSpinner(country.item);

                                if (country.item instanceof Drzava) {
                                    Drzava drzava = (Drzava) country.item;
                                    spinner.setText(drzava.getName());

                                    // Country ids are strings and are parsed to int for the stored
                                    // id and the city request. A non-numeric id throws and the
                                    // pick is dropped by the surrounding catch.
                                    DodajNoviOglasFragment.spinnersList.get(spinner.getTag().toString()).setClickedItemId(Integer.valueOf(drzava.getId()));

                                    if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                        DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuGradovaByDrzavaIdSaRegionima(Integer.valueOf(drzava.getId()), DodajNoviOglasFragment.spinnersList.get("city"));
                                    } else {
                                        try {
                                            DodajNoviItemFragment instance = DodajNoviItemFragment.instance;
                                            if (instance != null) {
                                                instance.ucitajListuGradovaByDrzavaIdSaRegionima(Integer.valueOf(drzava.getId()), DodajNoviOglasFragment.spinnersList.get("city"));
                                            }
                                        }catch (Exception e){
                                            LogUtil.getInstance(activity).printException(e);
                                        }
                                    }

                                    // The city and location pickers are emptied in the same
                                    // handler that requests the cities, so values from a
                                    // previously picked country do not stay visible.
                                    DodajNoviOglasFragment.spinnersList.get("city").getListDataToPopulateSpinner().clear();
                                    DodajNoviOglasFragment.spinnersList.get("location").getListDataToPopulateSpinner().clear();
                                    DodajNoviOglasFragment.spinnersList.get("city").getSpinnerObject().setItems(null);
                                    DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject().setItems(null);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }
        }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"popuniSpinnerIzFiltera",e);
        }
    }

    /**
     * Fills the items and listener of swap-set rows. For each entry keyed KATEGORIJA or
     * PROIZVODJAC (MODEL is also accepted) it builds the display list, then installs a listener
     * that maps position p to data index p − 1. A category pick rebuilds the rest of the set
     * according to the category's requiredAdOptions, and a brand pick records the brand id.
     */
    private void popuniSpinnerSetaZamene(LinkedHashMap<String,TextViewModel> spinnerList, final Activity activity){
        try {


            for (Map.Entry<String,TextViewModel> entry : spinnerList.entrySet()) {
                LinkedList<ObjectItem> listUSpinneru = new LinkedList<>();

                // Category rows show listaKategorijaSpinner. If napuniListuKategorija has not set
                // it, the loop throws and the outer catch logs it before any items are set.
                if (entry.getKey().equalsIgnoreCase(KATEGORIJA)) {
                    for (String s : listaKategorijaSpinner) {
                        listUSpinneru.add(new ObjectItem(s));
                    }
                }

                else if (entry.getKey().equalsIgnoreCase(PROIZVODJAC) || entry.getKey().equalsIgnoreCase(MODEL)) {
                    Category category = null;
                    if (entry.getValue().getField() != null) {


                        // Linear search by id. When no category matches, category stays null and
                        // the row gets an empty list.
                        for (Category c : entry.getValue().getField().getCategories()) {
                            if (c.getId() == entry.getValue().getIdCategory()) {
                                category = c;
                                break;
                            }
                        }

                        if (category != null && (category.getRequiredAdOptions() == null || category.getRequiredAdOptions().equalsIgnoreCase("BrandOnly"))) {
                            // getSwapp1() == 1 selects the first swap specification, otherwise
                            // getSwapp2() == 2 selects the second. The data list is cleared and
                            // refilled with the same options as the display, so positions line up
                            // after the leading entry.
                            if (entry.getValue().getSwapp1() == 1) {
                                List<String> listaValidneOpcije = new ArrayList<>();
                                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));
                                if (category.getSwappSpecification1() != null) {
                                    listaValidneOpcije.addAll(category.getSwappSpecification1().getOptions());

                                    if (DodajNoviOglasFragment.spinnersList.get(entry.getValue().getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner() != null) {
                                        DodajNoviOglasFragment.spinnersList.get(entry.getValue().getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().clear();
                                    }
                                    DodajNoviOglasFragment.spinnersList.get(entry.getValue().getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().addAll(category.getSwappSpecification1().getOptions());

                                    for (String s : listaValidneOpcije) {
                                        listUSpinneru.add(new ObjectItem(s));
                                    }
                                }
                            } else if (entry.getValue().getSwapp2() == 2) {
                                List<String> listaValidneOpcije = new ArrayList<>();
                                listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));
                                if (category.getSwappSpecification2() != null) {
                                    listaValidneOpcije.addAll(category.getSwappSpecification2().getOptions());

                                    if (DodajNoviOglasFragment.spinnersList.get(entry.getValue().getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner() != null) {
                                        DodajNoviOglasFragment.spinnersList.get(entry.getValue().getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().clear();
                                    }
                                    DodajNoviOglasFragment.spinnersList.get(entry.getValue().getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().addAll(category.getSwappSpecification2().getOptions());

                                    for (String s : listaValidneOpcije) {
                                        listUSpinneru.add(new ObjectItem(s));
                                    }
                                }
                            }
                        }
                    }
                }

                // The listener is installed even when the item list is empty.
                final PopupTextView spinnerObject = entry.getValue().getSpinnerObject();

                spinnerObject.setItems(listUSpinneru);
                spinnerObject.setCloseOnSelect(true);
                spinnerObject.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                    @Override
                    public void onItemSelected(PopupTextView view, ObjectItem item, int position) {
                        if (DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString())!= null) {
                            resetForgotten(spinnerObject.getTag().toString(),activity);
                        }
                        try {
                            // The leading entry only clears the recorded choice. Rows created for
                            // an earlier category pick stay in place until another category is
                            // picked.
                            if (position == 0) {
                                if (DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()) != null) {
                                    DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()).setClickedItemSpinner(null);
                                }
                            }

                            else {
                                if (DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()) == null)
                                    return;
                                List<Object> listData = DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()).getListDataToPopulateSpinner();
                                if (listData == null)
                                    return;

                                // Data index is position − 1. For category rows this reads
                                // categoryList in the same order as listaKategorijaSpinner.
                                Object object = listData.get(position - 1);
                                DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()).setClickedItemSpinner(object);

                                if (object instanceof Category) {

                                    // The set number comes from the tag, so "Kategorija_2" gives
                                    // "2". It becomes the suffix of the brand, model and service
                                    // rows created below.
                                    String brojZaSet = spinnerObject.getTag().toString().split("_")[1];
                                    // The code takes the spinner's grandparent as the set
                                    // container that kreirajSpinnereZaZamenu added the row to. A
                                    // different nesting in the row layout would break the cast or
                                    // remove the wrong views.
                                    LinearLayout ll = (LinearLayout) spinnerObject.getParent();
                                    LinearLayout spinnerContainerLocal = (LinearLayout) ll.getParent();

                                    // The count tells what an earlier category pick created: 1
                                    // means category only, 2 means category plus brand, 3 means
                                    // category plus brand and model. The extra rows and their keys
                                    // are removed so the new category starts from the category row
                                    // alone.
                                    int count = spinnerContainerLocal.getChildCount();
                                    if (count == 2) {
                                        spinnerContainerLocal.removeView(spinnerContainerLocal.getChildAt(1));
                                        DodajNoviOglasFragment.spinnersList.remove(PROIZVODJAC + sufixUnderscore + brojZaSet);
                                    }
                                    if (count == 3) {
                                        View removeWhenChangedCategory1, removeWhenChangedCategory2;
                                        removeWhenChangedCategory1 = spinnerContainerLocal.getChildAt(1);
                                        removeWhenChangedCategory2 = spinnerContainerLocal.getChildAt(2);

                                        spinnerContainerLocal.removeView(removeWhenChangedCategory1);
                                        spinnerContainerLocal.removeView(removeWhenChangedCategory2);
                                        DodajNoviOglasFragment.spinnersList.remove(PROIZVODJAC + sufixUnderscore + brojZaSet);
                                        DodajNoviOglasFragment.spinnersList.remove(MODEL + sufixUnderscore + brojZaSet);
                                    }

                                    // Stored both on the generator and on the row's model, so a
                                    // later String pick in a swap-spec row can copy it.
                                    Category category = (Category) object;
                                    kliknutaKategorija = category;

                                    DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()).setClickedItemId(category.getId());
                                    DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()).setKliknutaKategorijaZaZamenu(kliknutaKategorija);

                                    String swapp_title_1 = null, swapp_title_2 = null;
                                    if (category.getSwappSpecification1() != null) {
                                        swapp_title_1 = category.getSwappSpecification1().getTitle();
                                    }
                                    if (category.getSwappSpecification2() != null) {
                                        swapp_title_2 = category.getSwappSpecification2().getTitle();
                                    }

                                    // requiredAdOptions picks the rows to add: "BrandModel" adds
                                    // brand and model rows, "BrandOnly" a brand row, and
                                    // "Services" service and service-type rows. A null value adds
                                    // nothing. The brand or service list is then requested for the
                                    // category into the new row of the same set.
                                    if (category.getRequiredAdOptions() != null) {
                                        // Both new rows take the first swap specification title as
                                        // their label when it exists, otherwise their base name.
                                        if (category.getRequiredAdOptions().equalsIgnoreCase("BrandModel")) {
                                            kreirajSpinnereZaZamenu(fieldZamenaLocal, PROIZVODJAC, PROIZVODJAC, spinnerContainerLocal, swapp_title_1, Integer.parseInt(brojZaSet), activity);
                                            kreirajSpinnereZaZamenu(fieldZamenaLocal, MODEL, MODEL, spinnerContainerLocal, swapp_title_1, Integer.parseInt(brojZaSet), activity);

                                            if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                                DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuBrendovaPoKategoriji(category.getId(), DodajNoviOglasFragment.spinnersList.get(PROIZVODJAC + sufixUnderscore + brojZaSet));
                                            } else {
                                                try {
                                                    DodajNoviItemFragment.instance.ucitajListuBrendovaPoKategoriji(category.getId(), DodajNoviOglasFragment.spinnersList.get(PROIZVODJAC + sufixUnderscore + brojZaSet));
                                                } catch (Exception e) {
                                                    LogUtil.getInstance(activity).printException(e);
                                                }
                                            }

                                        } else if (category.getRequiredAdOptions().equalsIgnoreCase("BrandOnly")) {
                                            kreirajSpinnereZaZamenu(fieldZamenaLocal, PROIZVODJAC, PROIZVODJAC, spinnerContainerLocal, null, Integer.parseInt(brojZaSet), activity);

                                            if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                                DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuBrendovaPoKategoriji(category.getId(), DodajNoviOglasFragment.spinnersList.get(PROIZVODJAC + sufixUnderscore + brojZaSet));
                                            }

                                        } else if (category.getRequiredAdOptions().equalsIgnoreCase("Services")) {
                                            kreirajSpinnereZaZamenu(fieldZamenaLocal, SERVICE, SERVICE, spinnerContainerLocal, SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_usluga), Integer.parseInt(brojZaSet), activity);
                                            kreirajSpinnereZaZamenu(fieldZamenaLocal, TIP_SERVISA, TIP_SERVISA, spinnerContainerLocal, SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_usluga_tip), Integer.parseInt(brojZaSet), activity);

                                            if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                                DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuServisaPoKategoriji(category.getId(), DodajNoviOglasFragment.spinnersList.get(SERVICE + sufixUnderscore + brojZaSet));
                                            } else {
                                                try {
                                                    DodajNoviItemFragment.instance.ucitajListuServisaPoKategoriji(category.getId(), DodajNoviOglasFragment.spinnersList.get(SERVICE + sufixUnderscore + brojZaSet));
                                                } catch (Exception e) {
                                                    LogUtil.getInstance(activity).printException(e);
                                                }
                                            }
                                        }
                                    }
                                } else if (object instanceof Brand) {
                                    Brand brand = (Brand) object;
                                    DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()).setClickedItemId(brand.getId());
                                } else if (object instanceof String) {
                                    String selectedItem = (String) object;
                                    DodajNoviOglasFragment.spinnersList.get(spinnerObject.getTag().toString()).setKliknutaKategorijaZaZamenu(kliknutaKategorija);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"popuniSpinnerSetaZamene",e);
        }
    }

    /**
     * Restores a row's default look on every selection: default background on the spinner's
     * parent, the label's default color, zero label padding and, for required fields, the star
     * drawable. Rows built without a label view throw here and the exception is only printed, so
     * the selection still goes on.
     */
    private void resetForgotten(String tag, final Activity activity){
        try {
            if (DodajNoviOglasFragment.spinnersList.get(tag) == null){
                return;
            }

            ((ViewGroup)DodajNoviOglasFragment.spinnersList.get(tag).getSpinnerObject().getParent()).setBackgroundColor(activity.getResources().getColor(R.color.defaultBackgroundColor));
            DodajNoviOglasFragment.spinnersList.get(tag).getLabelaTextView().setTextColor(activity.getResources().getColor(R.color.black_transparent));

            DodajNoviOglasFragment.spinnersList.get(tag).getLabelaTextView().setPadding(0,0,0,0);

            // The star is set again because it is set through
            // setCompoundDrawablesWithIntrinsicBounds and is not otherwise restored here.
            if (DodajNoviOglasFragment.spinnersList.get(tag).getField().isRequired()) {
                DodajNoviOglasFragment.spinnersList.get(tag).getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
            }
        }
        catch (Exception e){
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Removes in place every product whose brandParentName equals brandName, ignoring case. The
     * header product added by ucitajCompatibilityMultiselectIzResponsa carries the same parent
     * name, so it is removed too. The iterator's own remove keeps the loop free of
     * ConcurrentModificationException. A null list does nothing, and a null brandName is logged
     * without removing anything.
     */
    private void ukloniModeleOdBrenda(List<Product> productList, String brandName){
        if (productList != null){
            try {
                Iterator<Product> iterator = productList.iterator();
                while (iterator.hasNext()) {
                    Product product = iterator.next();
                    if (brandName.equalsIgnoreCase(product.getBrandParentName())){
                        iterator.remove();
                    }
                }
            }
            catch (Exception e){
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"ukloniModeleOdBrenda",e);
            }
        }
    }

    /**
     * Removes the category, brand and model keys for set numbers 1 through sufixRedniBrojLocal,
     * then starts the counter over at 1. With sets 1 to 3 in use, nine keys are removed. Service
     * and service-type keys are left in spinnersList.
     */
    private void ukloniSetZamena(){
        try {
            for (int i = 1; i <= sufixRedniBrojLocal; i++){
                DodajNoviOglasFragment.spinnersList.remove(KATEGORIJA + sufixUnderscore + String.valueOf(i));
                DodajNoviOglasFragment.spinnersList.remove(PROIZVODJAC + sufixUnderscore + String.valueOf(i));
                DodajNoviOglasFragment.spinnersList.remove(MODEL + sufixUnderscore + String.valueOf(i));
            }

            sufixRedniBrojLocal = 1;
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"ukloniSetZamena",e);
        }
    }

    /**
     * Puts the row's chosen product back into its brand's shared list and clears it from the row.
     */
    private void vratiProizvodUListu(CompatibilityAddAd compat){
        Integer brandId = compat.getBrand();
        Integer oldProduct = compat.getProduct();
        // The row's product is cleared before the checks, so it ends up empty even when nothing
        // can be returned to the list.
        compat.setProduct(null);
        // Nothing is restored when the row had no brand or product, or when either per-brand cache
        // is missing, for example after popuniCompatibility cleared both caches.
        if (brandId == null || oldProduct == null || DodajNoviOglasFragment.productBrandIdMap.get(brandId) == null
                || DodajNoviOglasFragment.productObjectItemBrandIdMap.get(brandId) == null) {
            return;
        }
        int productId = oldProduct;
        LinkedList<ObjectItem> products = DodajNoviOglasFragment.productObjectItemBrandIdMap.get(brandId);
        // If the product is already back in the shared list, the method stops here so it is not
        // added twice.
        for (ObjectItem objectItem : products) {
            if (objectItem.item instanceof Product && ((Product) objectItem.item).getId() == productId) {
                return;
            }
        }
        // The product is copied from the full brand list, appended, and the shared list re-sorted.
        // The sort keeps "Izaberi" at index 0 and orders the rest by string value with
        // case-sensitive compareTo.
        for (Product product : DodajNoviOglasFragment.productBrandIdMap.get(brandId)) {
            if (product.getId() == productId) {
                products.add(new ObjectItem(product));
                Collections.sort(products, new Comparator<ObjectItem>() {
                    @Override
                    public int compare(ObjectItem o1, ObjectItem o2) {
                        if ("Izaberi".equalsIgnoreCase(o1.toString())){
                            return -1;
                        }
                        else if ("Izaberi".equalsIgnoreCase(o2.toString())){
                            return 1;
                        }
                        return o1.toString().compareTo(o2.toString());
                    }
                });
                break;
            }
        }
    }

    /**
     * Switches the compatibility block between universal and per-brand modes. Checked hides the
     * add button, removes every row and leaves one model holding only the selected category.
     * Unchecked removes the rows and models, shows the add button and, if a category is selected,
     * clicks it once so an empty first row appears. The brand callback also calls it, so a new
     * category gets the right starting rows.
     */
    private void universalCheck(boolean isChecked){

        try {

            if (isChecked) {
                dodajJos.setVisibility(View.GONE);
                DodajNoviOglasFragment.compatibilityModels.clear();
                modelLL.removeAllViews();
                CompatibilityAddAd compatibilityAddAd = new CompatibilityAddAd();
                if (DodajNoviOglasFragment.selectedCompCat != null) {
                    compatibilityAddAd.setCategory(DodajNoviOglasFragment.selectedCompCat.getId());
                }
                DodajNoviOglasFragment.compatibilityModels.add(compatibilityAddAd);
            } else {
                dodajJos.setVisibility(View.VISIBLE);
                DodajNoviOglasFragment.compatibilityModels.clear();
                modelLL.removeAllViews();

                if (DodajNoviOglasFragment.selectedCompCat != null) {
                    dodajJos.performClick();
                }
            }
        }catch (Exception e){
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Builds one empty compatibility row for the model at index position. The row has brand,
     * product and year pickers, writes choices straight onto that model, and removes itself and
     * its model when asked. Pickers for the same brand share one product list, and a product
     * chosen in one row is taken out of that list for the others.
     */
    public void createCompatibilityModel(final LinearLayout spinnerContainerLocal, final int position){
        try {
            View compatibilityModelView = layoutInflater.inflate(R.layout.compatibility_item_komponenta_model, null);
            TextView brandTxt = (TextView) compatibilityModelView.findViewById(R.id.brand_txt);
            TextView modelTxt = (TextView) compatibilityModelView.findViewById(R.id.model_txt);
            final PopupTextView brand = (PopupTextView) compatibilityModelView.findViewById(R.id.brand);
            final PopupTextView compatProduct = (PopupTextView) compatibilityModelView.findViewById(R.id.product);
            final PopupTextView compatYears = (PopupTextView) compatibilityModelView.findViewById(R.id.years);
            TextView removeCompatibility = (TextView) compatibilityModelView.findViewById(R.id.ukloni);
            final View container = compatibilityModelView;
            // The model must already be in compatibilityModels at this index. The add button
            // appends one before building the row.
            final CompatibilityAddAd compatibilityAddAd = DodajNoviOglasFragment.compatibilityModels.get(position);
            // A compatibility category must be selected. A null category throws on the next line
            // and the outer catch drops the row before it is added to the container.
            final Category category = DodajNoviOglasFragment.selectedCompCat;
            DodajNoviOglasFragment.compatibilityModels.get(position).setCategory(category.getId());

            compatYears.setItems(createYears(),false);
            compatYears.setCloseOnSelect(true);
            compatYears.setMultiselect(true);
            // Every change replaces the model's years with the text of all selected items, so
            // deselecting all years stores an empty list.
            compatYears.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
                @Override
                public void onItemClicked(PopupTextView popupTextView, ObjectItem objectItem, int selectedIndex) {

                }

                @Override
                public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {
                    List<String> listYears = new ArrayList<>();
                    for (ObjectItem objectItem: selectedItems ) {
                        listYears.add(objectItem.item.toString());
                    }
                    compatibilityAddAd.setYears(listYears);
                }
            });

            // When the category requires no brands (quantity 0), the brand label loses its
            // drawable. The model label below follows the same rule with the models quantity.
            if(DodajNoviOglasFragment.categoryResponseLocal!=null && DodajNoviOglasFragment.categoryResponseLocal.getCategory()!=null &&
                    DodajNoviOglasFragment.categoryResponseLocal.getCategory().getCompatibilityBrandsQuantity()==0){
                brandTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            if(DodajNoviOglasFragment.categoryResponseLocal!=null && DodajNoviOglasFragment.categoryResponseLocal.getCategory()!=null &&
                    DodajNoviOglasFragment.categoryResponseLocal.getCategory().getCompatibilityModelsQuantity()==0){
                modelTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            //CATEGORY YEARS
            if(DodajNoviOglasFragment.categoryResponseLocal!=null && DodajNoviOglasFragment.categoryResponseLocal.getCategory()!=null &&
                    !DodajNoviOglasFragment.categoryResponseLocal.getCategory().getCompatibilityYears()){
                compatibilityModelView.findViewById(R.id.yearsLL).setVisibility(View.GONE);
            }

            // Every row gets a fresh item list built from the shared compBrands, with "Izaberi"
            // first, so it reflects the brands loaded for the current category when the row is
            // built.
            final LinkedList<ObjectItem> compBrands = SelectView.toObjectItemArray(DodajNoviOglasFragment.compBrands);
            compBrands.add(0, new ObjectItem("Izaberi"));
            brand.setItems(compBrands);
            brand.setCloseOnSelect(true);
            brand.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                @Override
                public void onItemSelected(PopupTextView view, ObjectItem item, int index) {
                    try {
                        LinkedList<ObjectItem> products;
                        // Whatever the row held is returned to the old brand's shared list and the
                        // product picker reset before the new brand is processed. Without this,
                        // switching brands would lose that product from every row's list.
                        vratiProizvodUListu(compatibilityAddAd);
                        compatProduct.setSelection(0);
                        if (!(item.item instanceof Brand)) {
                            compatibilityAddAd.setBrand(null);
                            products = new LinkedList<>();
                        }
                        else {
                            final Brand brand = (Brand) item.item;
                            compatibilityAddAd.setBrand(brand.getId());

                            // The cache test here uses the ObjectItem map, while
                            // selectCompatibilityBrand tests the plain product map. Both maps are
                            // filled together by every fetch in this file.
                            if (!(DodajNoviOglasFragment.productObjectItemBrandIdMap.containsKey(brand.getId())) ) {
                                OglasFilterRequest filterRequest1 = new OglasFilterRequest();
                                filterRequest1.setCategory(DodajNoviOglasFragment.selectedCompCat.getId());
                                filterRequest1.setBrand(brand.getId());
                                KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(filterRequest1, new CallbackInterfaceResponse() {
                                    @Override
                                    public void getResponseObject(Object responseObject) {
                                        try {
                                            ProductsResponse productsResponse = (ProductsResponse) responseObject;
                                            DodajNoviOglasFragment.productBrandIdMap.put(brand.getId(), productsResponse.getProducts());
                                            LinkedList<ObjectItem> products = SelectView.toObjectItemArray(productsResponse.getProducts());
                                            ObjectItem izaberiObjectItem = new ObjectItem("Izaberi");
                                            products.add(0, izaberiObjectItem);

                                            DodajNoviOglasFragment.productObjectItemBrandIdMap.put(brand.getId(), products);

                                            compatProduct.setItems(DodajNoviOglasFragment.productObjectItemBrandIdMap.get(brand.getId()));

                                        } catch (Exception e) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                                // On a fetch the handler returns at once. The product picker keeps
                                // whatever items it had until the callback fills it, and a failed
                                // request never fills it.
                                return;
                            } else {
                                products = DodajNoviOglasFragment.productObjectItemBrandIdMap.get(brand.getId());

                            }
                        }
                        compatProduct.setItems(products);
                    }
                    catch (Exception e){
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
            });

            // Without "Model" in requiredAdOptions (null included), the product section is hidden
            // and the row carries only brand and years.
            if (category.getRequiredAdOptions() == null || !(category.getRequiredAdOptions().contains("Model"))){
                compatibilityModelView.findViewById(R.id.productLL).setVisibility(View.GONE);
            }

            compatProduct.setCloseOnSelect(true);
            // Two callbacks are implemented. The three-argument one returns the product on a
            // non-product pick and records the id otherwise. The four-argument one also moves
            // products in and out of the shared list, using the previously shown item.
            compatProduct.setOnItemSelectedListener(new PopupTextView.OnItemSelectedWithOldItem() {
                @Override
                public void onItemSelected(PopupTextView view, ObjectItem item, int index) {
                    try {
                        if (!(item.item instanceof Product)) {
                            vratiProizvodUListu(compatibilityAddAd);
                        } else {
                            compatibilityAddAd.setProduct(((Product) item.item).getId());

                        }
                    }
                    catch (Exception e){
                        LogUtil.printExceptions(e);
                    }
                }

                @Override
                public void onItemSelected(PopupTextView view, ObjectItem item, int index, ObjectItem oldItem) {
                    try {
                        if (!(item.item instanceof Product)) {
                            vratiProizvodUListu(compatibilityAddAd);
                        } else {
                            int productId = ((Product)item.item).getId();
                            int oldProductId = -1;
                            if (oldItem != null && oldItem.item instanceof Product){
                                oldProductId = ((Product)oldItem.item).getId();
                            }
                            boolean toSort = false;

                            System.out.println("Old size: " +DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).size());
                            // The shared list is looked up through the picked product's own brand
                            // id, so the product must carry a brand matching a key in
                            // productObjectItemBrandIdMap.
                            for (int i = 0; i < DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).size(); i++){
                                Object o = DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).get(i).item;
                                if (o instanceof Product && ((Product)o).getId() == productId){
                                    System.out.println("REMOVED index:"+i);
                                    DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).remove(i);
                                    break;
                                }
                            }
                            System.out.println("New size: " +DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).size());
                            // oldProductId stays −1 when the previous item was the "Izaberi" entry
                            // or absent, and then nothing is returned to the list.
                            if (oldProductId != -1){
                                for (Product product : DodajNoviOglasFragment.productBrandIdMap.get(((Product) item.item).getBrand())){
                                    if (product.getId() == oldProductId){
                                        DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).add(new ObjectItem(product));
                                        toSort = true;
                                        break;
                                    }
                                }
                            }
                            System.out.println("Newer size: " +DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).size());

                            // Sorting happens only after a re-add. A plain removal leaves the
                            // remaining order unchanged.
                            if (toSort){
                                Collections.sort(DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()), new Comparator<ObjectItem>() {
                                    @Override
                                    public int compare(ObjectItem o1, ObjectItem o2) {
                                        if ("Izaberi".equalsIgnoreCase(o1.toString())){
                                            return -1;
                                        }
                                        else if ("Izaberi".equalsIgnoreCase(o2.toString())){
                                            return 1;
                                        }
                                        return o1.toString().compareTo(o2.toString());
                                    }
                                });
                            }

                            compatibilityAddAd.setProduct(productId);
                        }
                    }
                    catch (Exception e){
                        LogUtil.printExceptions(e);
                    }
                }
            });

            // The view, the held product and the model are all released here, and the add button
            // is shown again because the row count has dropped below any limit.
            removeCompatibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    spinnerContainerLocal.removeView(container);
                    vratiProizvodUListu(compatibilityAddAd);
                    // The entry is removed by identity, and the other rows write to their own
                    // entries, so removal does not shift them onto another row's model.
                    DodajNoviOglasFragment.compatibilityModels.remove(compatibilityAddAd);
                    dodajJos.setVisibility(View.VISIBLE);
                }
            });
            spinnerContainerLocal.addView(compatibilityModelView);
        }
        catch (Exception e){
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Builds a compatibility row like the two-argument overload, then restores saved state: the
     * years whose text matches selectedYearsObj, the brand whose id equals brandIdObj, and through
     * selectCompatibilityBrand the saved productIdObj. Brand picks here go through
     * selectCompatibilityBrand instead of the inline loader, so the saved product can be
     * preselected once.
     */
    public void createCompatibilityModel(final LinearLayout spinnerContainerLocal, final int position,Integer brandIdObj,Integer productIdObj,  List<String> selectedYearsObj){
        try {
            View compatibilityModelView = layoutInflater.inflate(R.layout.compatibility_item_komponenta_model, null);
            TextView brandTxt = (TextView) compatibilityModelView.findViewById(R.id.brand_txt);
            TextView modelTxt = (TextView) compatibilityModelView.findViewById(R.id.model_txt);
            final PopupTextView brand = (PopupTextView) compatibilityModelView.findViewById(R.id.brand);
            final PopupTextView compatProduct = (PopupTextView) compatibilityModelView.findViewById(R.id.product);
            final PopupTextView compatYears = (PopupTextView) compatibilityModelView.findViewById(R.id.years);
            TextView removeCompatibility = (TextView) compatibilityModelView.findViewById(R.id.ukloni);
            final View container = compatibilityModelView;
            final CompatibilityAddAd compatibilityAddAd = DodajNoviOglasFragment.compatibilityModels.get(position);
            final Category category = DodajNoviOglasFragment.selectedCompCat;
            DodajNoviOglasFragment.compatibilityModels.get(position).setCategory(category.getId());

            compatYears.setItems(createYears(),false);
            compatYears.setCloseOnSelect(true);
            compatYears.setMultiselect(true);
            compatYears.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
                @Override
                public void onItemClicked(PopupTextView popupTextView, ObjectItem objectItem, int selectedIndex) {

                }

                @Override
                public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {
                    List<String> listYears = new ArrayList<>();
                    for (ObjectItem objectItem: selectedItems ) {
                        listYears.add(objectItem.item.toString());
                    }
                    compatibilityAddAd.setYears(listYears);
                }
            });
            // Years are matched as strings against each item's text, and all matches are selected
            // in one call. Saved years outside the list range are ignored.
            if(selectedYearsObj!=null && !selectedYearsObj.isEmpty()){
                List<Integer> toSelect = new ArrayList<>();
                for (int i=0; i<compatYears.getItems().size(); i++){
                    if (selectedYearsObj.contains(compatYears.getItem(i).item.toString())){
                        toSelect.add(i);
                    }

                }
                if (!toSelect.isEmpty()){
                    compatYears.select(toSelect);
                }

            }
            if(DodajNoviOglasFragment.categoryResponseLocal!=null && DodajNoviOglasFragment.categoryResponseLocal.getCategory()!=null &&
                    DodajNoviOglasFragment.categoryResponseLocal.getCategory().getCompatibilityBrandsQuantity()==0){
                brandTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            if(DodajNoviOglasFragment.categoryResponseLocal!=null && DodajNoviOglasFragment.categoryResponseLocal.getCategory()!=null &&
                    DodajNoviOglasFragment.categoryResponseLocal.getCategory().getCompatibilityModelsQuantity()==0){
                modelTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            //CATEGORY YEARS
            if(DodajNoviOglasFragment.categoryResponseLocal!=null && DodajNoviOglasFragment.categoryResponseLocal.getCategory()!=null &&
                    !DodajNoviOglasFragment.categoryResponseLocal.getCategory().getCompatibilityYears()){
                compatibilityModelView.findViewById(R.id.yearsLL).setVisibility(View.GONE);
            }

            final LinkedList<ObjectItem> compBrands = SelectView.toObjectItemArray(DodajNoviOglasFragment.compBrands);
            compBrands.add(0, new ObjectItem("Izaberi"));
            brand.setItems(compBrands);
            brand.setCloseOnSelect(true);
            brand.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                @Override
                public void onItemSelected(PopupTextView view, ObjectItem item, int index) {
                    // The position is looked up each time by indexOf on the current list, not
                    // fixed at build time, so it follows the model after other rows are removed.
                    selectCompatibilityBrand(SpinnerDodajOglasGenerator.this, DodajNoviOglasFragment.compatibilityModels.indexOf(compatibilityAddAd), compatProduct, brandIdObj, productIdObj, view, item, index);
                }
            });

            // Scans for the first brand entry whose id equals the saved id and selects it. With no
            // match, or a null saved brand, the brand picker stays unselected.
            if (brandIdObj != null){
                for (int i = 0; i < brand.getItems().size(); i++){
                    ObjectItem objectItem = brand.getItem(i);
                    if  (objectItem.item instanceof Brand){
                        Brand brand2 = (Brand) objectItem.item;
                        if (brandIdObj == brand2.getId()) {
                            brand.select(i);
                            break;
                        }
                    }
                }
            }


            if (category.getRequiredAdOptions() == null || !(category.getRequiredAdOptions().contains("Model"))){
                compatibilityModelView.findViewById(R.id.productLL).setVisibility(View.GONE);
            }

            compatProduct.setCloseOnSelect(true);
            // Unlike the other overload, the three-argument callback here only clears or sets the
            // product id and does not return anything to the shared list.
            compatProduct.setOnItemSelectedListener(new PopupTextView.OnItemSelectedWithOldItem() {
                @Override
                public void onItemSelected(PopupTextView view, ObjectItem item, int index) {
                    try {
                        if (!(item.item instanceof Product)) {
                            compatibilityAddAd.setProduct(null);
                        } else {
                            compatibilityAddAd.setProduct(((Product) item.item).getId());
                        }
                    }
                    catch (Exception e){
                        LogUtil.printExceptions(e);
                    }
                }

                @Override
                public void onItemSelected(PopupTextView view, ObjectItem item, int index, ObjectItem oldItem) {
                    try {
                        // A non-product pick returns the previously held product to its own
                        // brand's list (found through that product's brand id) and clears the
                        // model's product.
                        if (!(item.item instanceof Product)) {
                            int oldProductId = -1;
                            Product oldProduct = null;
                            if (oldItem != null && oldItem.item instanceof Product){
                                oldProduct = (Product) oldItem.item;
                                oldProductId = oldProduct.getId();
                            }
                            boolean toSort = false;
                            // the previously chosen product goes back into its brand's list
                            if (oldProductId != -1){
                                for (Product product : DodajNoviOglasFragment.productBrandIdMap.get(oldProduct.getBrand())){
                                    if (product.getId() == oldProductId){
                                        DodajNoviOglasFragment.productObjectItemBrandIdMap.get(oldProduct.getBrand()).add(new ObjectItem(product));
                                        toSort = true;
                                        break;
                                    }
                                }
                            }

                            if (toSort){
                                // This comparator returns -1 when o1 is "Izaberi", which puts the
                                // choose entry first, the same as the comparator in the other
                                // createCompatibilityModel overload. Changing either one changes
                                // where the entry appears in the shared list.
                                Collections.sort(DodajNoviOglasFragment.productObjectItemBrandIdMap.get(oldProduct.getBrand()), new Comparator<ObjectItem>() {
                                    @Override
                                    public int compare(ObjectItem o1, ObjectItem o2) {
                                        if ("Izaberi".equalsIgnoreCase(o1.toString())){
                                            return -1;
                                        }
                                        else if ("Izaberi".equalsIgnoreCase(o2.toString())){
                                            return 1;
                                        }
                                        return o1.toString().compareTo(o2.toString());
                                    }
                                });
                            }
                            compatibilityAddAd.setProduct(null);
                        }
                        else {
                            // A product pick takes it out of the shared list of its brand and
                            // returns the previously held product. For example, [Izaberi, 21, 22]
                            // with 23 held, picking 21 gives [Izaberi, 22], then 23 is added back
                            // and the list sorted to [Izaberi, 22, 23].
                            boolean toSort = false;

                            int productId = ((Product)item.item).getId();
                            int oldProductId = -1;
                            if (oldItem != null && oldItem.item instanceof Product){
                                oldProductId = ((Product)oldItem.item).getId();
                            }
                            for (int i=0; i<DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).size(); i++){
                                Object o = DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).get(i).item;
                                if (o instanceof Product && ((Product)o).getId() == productId){
                                    DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).remove(i);
                                    break;
                                }
                            }
                            if (oldProductId != -1){
                                for (Product product : DodajNoviOglasFragment.productBrandIdMap.get(((Product) item.item).getBrand())){
                                    if (product.getId() == oldProductId){
                                        DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()).add(new ObjectItem(product));
                                        toSort = true;
                                        break;
                                    }
                                }
                            }
                            if (toSort){
                                Collections.sort(DodajNoviOglasFragment.productObjectItemBrandIdMap.get(((Product) item.item).getBrand()), new Comparator<ObjectItem>() {
                                    @Override
                                    public int compare(ObjectItem o1, ObjectItem o2) {
                                        if ("Izaberi".equalsIgnoreCase(o1.toString())){
                                            return -1;
                                        }
                                        else if ("Izaberi".equalsIgnoreCase(o2.toString())){
                                            return 1;
                                        }
                                        return o1.toString().compareTo(o2.toString());
                                    }
                                });
                            }


                            compatibilityAddAd.setProduct(productId);
                        }
                    }
                    catch (Exception e){
                        LogUtil.printExceptions(e);
                    }
                }
            });

            removeCompatibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        spinnerContainerLocal.removeView(container);
                        vratiProizvodUListu(compatibilityAddAd);
                        DodajNoviOglasFragment.compatibilityModels.remove(compatibilityAddAd);
                        dodajJos.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e){
                        LogUtil.printExceptions(e);
                    }
                }
            });
            spinnerContainerLocal.addView(compatibilityModelView);


        }
        catch (Exception e){
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Restores compatibility rows one brand at a time. Each call finds the first compat whose
     * brand is not yet in addedCompats, records it, requests that brand's products, and returns.
     * The callback caches the products, builds a row for every compat with that brand, then calls
     * fillBrands again for the next brand. Requests therefore run one after another, and the
     * recursion ends when every brand is in addedCompats.
     */
    public void fillBrands(List<CompatibilityAddAd> compats,List<Integer> addedCompats){
        for (CompatibilityAddAd compat:compats) {
            // Each compat must carry a brand, since it is unboxed to int. A null brand throws out
            // of this method, which has no catch of its own.
            final int brandID = compat.getBrand();
            // A brand already handled is skipped, which is what ends the loop once all brands are
            // in addedCompats.
            if (addedCompats.contains(brandID)){
                continue;
            }
            addedCompats.add(brandID);
            OglasFilterRequest filterRequest1 = new OglasFilterRequest();
            filterRequest1.setCategory(compat.getCategory());
            filterRequest1.setBrand(brandID);
            KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(filterRequest1, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object responseObject) {
                    try {
                        ProductsResponse productsResponse = (ProductsResponse) responseObject;
                        DodajNoviOglasFragment.productBrandIdMap.put(brandID, productsResponse.getProducts());
                        LinkedList<ObjectItem> products = SelectView.toObjectItemArray(productsResponse.getProducts());
                        ObjectItem izaberiObjectItem = new ObjectItem("Izaberi");
                        products.add(0, izaberiObjectItem);

                        DodajNoviOglasFragment.productObjectItemBrandIdMap.put(brandID, products);
                        // Rows are built for every compat of the brand, each with a new empty
                        // model appended, passing the compat's index in compats as the row
                        // position.
                        for (int i = 0; i < compats.size(); i++){
                            if (compats.get(i).getBrand() == brandID){
                                try {
                                    CompatibilityAddAd compatibilityAddAd = compats.get(i);
                                    DodajNoviOglasFragment.compatibilityModels.add(new CompatibilityAddAd());
                                    createCompatibilityModel(modelLL,i,compatibilityAddAd.getBrand(), compatibilityAddAd.getProduct(), compatibilityAddAd.getYears());
                                }catch (Exception e){
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                }
                            }
                        }

                        // The recursive call starts the next brand only after this brand's
                        // products are cached, so its rows find the list already there.
                        fillBrands(compats,addedCompats);
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }

                @Override
                public void onError() {

                }
            });
            // Leaving after the first request keeps at most one product request pending at a time.
            break;
        }
    }


    /**
     * Builds the compatibility block: a category picker, a universal checkbox, an add-row button
     * and the row container, all kept in static fields. Picking a category clears every row, model
     * and brand, then loads that category's brands. The load callback sets the starting rows
     * through universalCheck and runs any restore left waiting by popuniCompatibility. The
     * finished block is appended to filter_container_lin.
     */
    public void kreirajCompatibilitySpinere(final Field field, final Category category, final Activity activity){
        try {
            final View compatiblityComponentView = layoutInflater.inflate(R.layout.compatibility_item_komponenta, null);
            TextView kategorijaTxt = (TextView) compatiblityComponentView.findViewById(R.id.kategorija_txt);

            kategorija_spn = (PopupTextView) compatiblityComponentView.findViewById(R.id.kategorija_spn);
            univerzalan_chck = (CheckBox) compatiblityComponentView.findViewById(R.id.univerzalan_chck);
            dodajJos = (TextView) compatiblityComponentView.findViewById(R.id.dodajJos);
            modelLL = (LinearLayout) compatiblityComponentView.findViewById(R.id.model_ll);
            final TextView add_more_model = dodajJos;
            // The limit is also kept statically for popuniCompatibility. A count of 0 means any
            // number of rows.
            maxCompCount = category.getCompatibilityCount();
            createSpinnerYears();

            LinkedList<ObjectItem> compCats = SelectView.toObjectItemArray(field.getCategories());
            // "Izaberi" is the first category item, and picking it disables the add button and
            // clears the selected category.
            compCats.add(0, new ObjectItem("Izaberi"));

            add_more_model.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // A new row is added only below the limit, and the button hides once the limit
                    // is reached. With a limit of 3 and two models, a click adds the third model
                    // and row, the size reaches 3 and the button hides. A limit of 0 never hides
                    // it.
                    if(category.getCompatibilityCount()==0 || DodajNoviOglasFragment.compatibilityModels.size()<category.getCompatibilityCount()) {
                        DodajNoviOglasFragment.compatibilityModels.add(new CompatibilityAddAd());
                        SpinnerDodajOglasGenerator.this.createCompatibilityModel(modelLL, modelLL.getChildCount());
                        if(category.getCompatibilityCount()!=0 && DodajNoviOglasFragment.compatibilityModels.size()>=category.getCompatibilityCount()){
                            dodajJos.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Categories without universality hide the checkbox and never get a listener, so
            // universal mode can only be entered where the category allows it.
            if (category.getCompatibilityUniversality()){
                univerzalan_chck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            universalCheck(isChecked);
                        }catch (Exception e){
                            LogUtil.printExceptions(e);
                        }
                    }
                });
            }
            else {
                univerzalan_chck.setVisibility(View.GONE);
            }
            // Tagged so it can be told apart from other pickers. No spinnersList entry is
            // registered for it here.
            kategorija_spn.setTag(KATEGORIJA_COMPAT);
            kategorija_spn.setItems(compCats);
            kategorija_spn.setCloseOnSelect(true);
            kategorija_spn.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                @Override
                public void onItemSelected(PopupTextView view, ObjectItem item, int index) {
                    try {
                        // Any category pick, "Izaberi" included, first discards all rows, models
                        // and loaded brands, so rows never outlive the category they were built
                        // for.
                        DodajNoviOglasFragment.compatibilityModels.clear();
                        DodajNoviOglasFragment.compBrands.clear();
                        modelLL.removeAllViews();
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                        return;
                    }

                    try {
                        if (item.item instanceof Category) {
                            Category c = (Category) item.item;

                            DodajNoviOglasFragment.selectedCompCat = c;
                            // Cleared before the request so a restore scheduled by
                            // popuniCompatibility waits for this category's brands rather than
                            // using an earlier load.
                            compBrandsLoaded = false;

                            OglasFilterRequest filterRequest1 = new OglasFilterRequest();
                            filterRequest1.setCategory(c.getId());
                            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(filterRequest1, new CallbackInterfaceResponse() {
                                @Override
                                public void getResponseObject(Object responseObject) {
                                    final BrandsResponse brandsResponse = (BrandsResponse) responseObject;
                                    DodajNoviOglasFragment.compBrands.clear();
                                    DodajNoviOglasFragment.compBrands.addAll(brandsResponse.getBrands());
                                    dodajJos.setClickable(true);
                                    // Called with the current checkbox state. When unchecked and a
                                    // category is set, it clicks the add button, so a first empty
                                    // row appears as soon as brands are known.
                                    universalCheck(univerzalan_chck.isChecked());
                                    compBrandsLoaded = true;
                                    // The field is cleared before the restore runs, so it runs
                                    // exactly once even if it schedules itself again.
                                    if (pendingCompatibilityRestore != null) {
                                        Runnable restore = pendingCompatibilityRestore;
                                        pendingCompatibilityRestore = null;
                                        restore.run();
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            });

                        } else {
                            dodajJos.setClickable(false);
                            DodajNoviOglasFragment.selectedCompCat = null;
                        }
                    } catch (Exception e) {

                    }
                }
            });
            filter_container_lin.addView(compatiblityComponentView);
        }
        catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"kreirajCompatibilitySpinere",e);
        }
    }

    /**
     * Builds a row into the shared container without marking geo subfields as required.
     */
    public void kreirajNoviSpinner(final Field field,Activity activity){
        kreirajNoviSpinner(field,activity,false);
    }

    /**
     * goLeftForRightJust is passed on to mark geo subfields as required when true.
     */
    public void kreirajNoviSpinner(final Field field,Activity activity, boolean goLeftForRightJust){
        kreirajNoviSpinner(layoutInflater,filter_container_lin, field, activity,goLeftForRightJust);
    }
    /**
     * Builds the picker row for one field and appends it to layoutContainer. Most types register
     * the row in spinnersList under the field type, or under a specification key or equipment
     * group, and fill it at once. Product and serviceType rows are only registered and are filled
     * later from server responses. Geo fields expand into one row per subfield, and types not
     * handled here are skipped.
     */
    public void kreirajNoviSpinner(LayoutInflater inflater, final LinearLayout layoutContainer, final Field field, final Activity activity, boolean goLeftForRightJust){
        try {
            // Country, city and location rows are keyed by type, which is why the country and city
            // listeners can find "city" and "location" directly. Only the country row is filled
            // now, and cities and locations arrive after a pick.
            if (field.getType().equalsIgnoreCase("geo")){
                List<Field> fields = field.getFields();
                for (Field fieldCurrent: fields ) {
                    View gradSpinner1 = inflater.inflate(R.layout.item_filter_spinner_komponenta, null);
                    TextView gradLabela = (TextView) gradSpinner1.findViewById(R.id.labela);
                    PopupTextView spinner = (PopupTextView) gradSpinner1.findViewById(R.id.spinner);

                    if (fieldCurrent.getType().equalsIgnoreCase("country")){
                        gradLabela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_drzava));
                    }

                    else if (fieldCurrent.getType().equalsIgnoreCase("city")){
                        gradLabela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_grad));
                    }

                    else if (fieldCurrent.getType().equalsIgnoreCase("location")){
                        gradLabela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_lokacija));
                    }

                    // A false flag leaves each subfield's required value as the server sent it.
                    if (goLeftForRightJust){
                        fieldCurrent.setRequired(goLeftForRightJust);
                    }

                    TextViewModel model = new TextViewModel();
                    model.setSpinnerObject(spinner);
                    model.setViewSpinner(gradSpinner1);
                    model.setField(fieldCurrent);

                    model.setLabelaTextView(gradLabela);
                    // Geo labels always get the required star, whatever the field's required flag
                    // says.
                    gradLabela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);

                    model.setSpinnerName(fieldCurrent.getType());
                    spinner.setTag(fieldCurrent.getType());
                    DodajNoviOglasFragment.spinnersList.put(fieldCurrent.getType(),model);
                    if (fieldCurrent.getType().equalsIgnoreCase("country")){
                        popuniSpinnerIzFiltera(fieldCurrent,spinner,activity);
                    }
                    layoutContainer.addView(gradSpinner1);
                }
            }
            else {
                // All non-geo types share this single-row layout. Types that are not handled
                // return before the row is added.
                View view = inflater.inflate(R.layout.item_filter_spinner_komponenta, null);
                TextView labela = (TextView) view.findViewById(R.id.labela);
                PopupTextView spinner = (PopupTextView) view.findViewById(R.id.spinner);

                ViewGroup parent;
                if ((parent = (ViewGroup) view.getParent()) !=null){
                    parent.removeView(view);
                }

                TextViewModel model = new TextViewModel();
                model.setSpinnerObject(spinner);
                model.setViewSpinner(view);
                model.setField(field);
                model.setParentView(view);

                model.setLabelaTextView(labela);
                if (field.isRequired()){
                    labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                }


                if (field.getType().equalsIgnoreCase("brand")) {
                    labela.setText(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.pretraga_proizvodjac));
                    model.setSpinnerName(field.getType());
                    spinner.setTag(field.getType());
                    DodajNoviOglasFragment.spinnersList.put(field.getType(), model);

                    popuniSpinnerIzFiltera(field, spinner, activity);


                } else if (field.getType().equalsIgnoreCase("product")) {
                    labela.setText(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.pretraga_model));
                    model.setSpinnerName(field.getType());
                    spinner.setTag(field.getType());
                    DodajNoviOglasFragment.spinnersList.put(field.getType(), model);
                } else if (field.getType().equalsIgnoreCase("condition")) {
                    labela.setText(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.pretraga_stanje));
                    model.setSpinnerName(field.getType());
                    spinner.setTag(field.getType());
                    DodajNoviOglasFragment.spinnersList.put(field.getType(), model);

                } else if (field.getType().equalsIgnoreCase("specification")) {
                    labela.setText(field.getSpecification().getTitle().substring(0, 1).toUpperCase() + field.getSpecification().getTitle().substring(1));
                    model.setSpinnerName(field.getSpecification().getTitle());
                    String key;

                    // The registry key is the field's customId when present, otherwise the
                    // specification id as a string. specificationWork looks dependent rows up by
                    // specification id, so a row keyed by a customId is reached through its
                    // dependency entry only if the two strings match.
                    if (field.getCustomId() == null){
                        key = String.valueOf(field.getSpecification().getId());
                    }
                    else {
                        key = field.getCustomId();
                    }

                    spinner.setTag(key);
                    // This row starts hidden, and only the "Porijeklo vozila" listener shows it,
                    // for "Domaće tablice".
                    if (field.getSpecification().getTitle().equalsIgnoreCase("Vodi se na mene")) {
                        view.setVisibility(View.GONE);
                    }
                    DodajNoviOglasFragment.spinnersList.put(key, model);
                    // Specification rows are also registered as dependents, which is where
                    // specificationWork finds the parent views to show or hide.
                    DodajNoviOglasFragment.dependSpinnersList.put(key, model);

                    // Multiselect specifications store the list of selected option objects and do
                    // not run dependency rules.
                    if ("multiselect".equalsIgnoreCase(field.getSpecification().getType())){
                        spinner.setMultiselect(true);
                        spinner.setCloseOnSelect(true);
                        spinner.setItems(SelectView.toObjectItemArray(field.getSpecification().getOptions()));
                        spinner.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
                            @Override
                            public void onItemClicked(PopupTextView popupTextView, ObjectItem objectItem, int selectedIndex) {

                            }

                            @Override
                            public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {
                                if (DodajNoviOglasFragment.spinnersList.get(popupTextView.getTag().toString())!= null) {
                                    resetForgotten(popupTextView.getTag().toString(),activity);
                                }
                                List<Object> selectedObjects = new ArrayList<>();
                                for (ObjectItem objectItem: selectedItems) {
                                    selectedObjects.add(objectItem.item);
                                }
                                DodajNoviOglasFragment.spinnersList.get(popupTextView.getTag().toString()).setClickedItemsSpinner(selectedObjects);
                            }
                        });
                    }
                    else if (field.getSpecification().getType().equalsIgnoreCase("date")){
                        spinner.setIsDate(true);
                        spinner.setCloseOnSelect(true);
                        spinner.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                            @Override
                            public void onItemSelected(PopupTextView view, ObjectItem item, int index) {
                                if (DodajNoviOglasFragment.spinnersList.get(view.getTag().toString())!= null) {
                                    resetForgotten(view.getTag().toString(),activity);
                                }

                                if (!(item.item instanceof Date)){
                                    return;
                                }
                                else {
                                    Date date = (Date) item.item;
                                    DodajNoviOglasFragment.spinnersList.get(view.getTag().toString()).setClickedItemSpinner(date);
                                    specificationWork(view, date);
                                }
                            }
                        });
                    }
                    else{
                        popuniSpinnerIzFiltera(field, spinner, activity);
                    }

                } else if (field.getType().equalsIgnoreCase("swapp")) {

                    labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                    labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.pretraga_zamena));
                    model.setSpinnerName(field.getType());
                    spinner.setTag(field.getType());
                    DodajNoviOglasFragment.spinnersList.put(field.getType(), model);
                    popuniSpinnerIzFiltera(field, spinner, activity);
                    // The sets container and add button are created after the swap picker is
                    // filled, so a default pick made during filling finds no container and builds
                    // no set.
                    final View view1 = inflater.inflate(R.layout.item_filter_spinneri_zamena_dodaj_jos_model_komponenta, null);
                    spinner_sets_container = (LinearLayout) view1.findViewById(R.id.spinner_sets_container);
                    dodaj_jos_model_relative = (RelativeLayout) view1.findViewById(R.id.dodaj_jos_model_relative);
                    // Each click adds a set container and a category row numbered one past the
                    // highest set number so far. With sets 1 and 2 in use, the new set is 3.
                    dodaj_jos_model_relative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View view1 = inflater.inflate(R.layout.item_filter_spinneri_zamena_container_komponenta, null);
                            LinearLayout spinnerZamenaContainer = (LinearLayout) view1.findViewById(R.id.jedan_set_spinera_container);
                            spinner_sets_container.addView(spinnerZamenaContainer);
                            kreirajSpinnereZaZamenu(fieldZamenaLocal,KATEGORIJA,KATEGORIJA,spinnerZamenaContainer,null,sufixRedniBrojLocal+1, activity);
                        }
                    });

                    layoutContainer.addView(view);
                    layoutContainer.addView(view1);

                    // Categories are stored only after the swap picker is filled. Sets created
                    // later by a swap pick or the add button use them.
                    napuniListuKategorija(field);
                    // Returns because the swap row and its sets container were already added. The
                    // shared addView below would add the row a second time.
                    return;

                } else if (field.getType().equalsIgnoreCase("duration")) {
                    labela.setVisibility(View.GONE);
                    model.setSpinnerName(field.getType());
                    spinner.setTag(field.getType());
                    DodajNoviOglasFragment.spinnersList.put(field.getType(), model);
                    popuniSpinnerIzFiltera(field, spinner, activity);
                } else if (field.getType().equalsIgnoreCase("priceType")) {

                    labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                    labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_tip_cene));
                    model.setSpinnerName(field.getType());
                    spinner.setTag(field.getType());
                    DodajNoviOglasFragment.spinnersList.put(field.getType(), model);
                    popuniSpinnerIzFiltera(field, spinner, activity);
                } else if (field.getType().equalsIgnoreCase("service")) {
                    labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                    labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_usluga));
                    model.setSpinnerName(field.getType());
                    spinner.setTag(field.getType());

                    DodajNoviOglasFragment.spinnersList.put(field.getType(), model);
                    popuniSpinnerIzFiltera(field, spinner, activity);
                } else if (field.getType().equalsIgnoreCase("serviceType")) {
                    labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                    labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_usluga_tip));
                    model.setSpinnerName(field.getType());
                    spinner.setTag(field.getType());

                    DodajNoviOglasFragment.spinnersList.put(field.getType(), model);
                }
                else {
                    // Any other type that is not "equipment" with a non-empty list returns without
                    // adding a row.
                    if (!field.getType().equalsIgnoreCase("equipment") || field.getEquipment() == null || field.getEquipment().isEmpty()) {
                        return;
                    }

                    // The known groups "security", "history" and "addition" get an upper-cased
                    // resource label in the primary color without a star. Other groups keep the
                    // layout's default label.
                    if (field.getGroup().equalsIgnoreCase("security")) {
                        labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.filteri_sigurnost).toUpperCase());
                        labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        labela.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.colorPrimary));
                    } else if (field.getGroup().equalsIgnoreCase("history")) {
                        labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.filteri_istorija).toUpperCase());
                        labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        labela.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.colorPrimary));
                    } else if (field.getGroup().equalsIgnoreCase("addition")) {
                        labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.filteri_dodatna_oprema).toUpperCase());
                        labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        labela.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.colorPrimary));
                    }

                    // Equipment rows are keyed by group, so two equipment fields with the same
                    // group share one registry key and the later one replaces the earlier.
                    spinner.setTag(field.getGroup());
                    model.setSpinnerName(field.getGroup());
                    DodajNoviOglasFragment.spinnersList.put(field.getGroup(), model);

                    LinkedList<ObjectItem> equipments = new LinkedList<>();
                    for (EquipmentModel pee : field.getEquipment()) {
                        equipments.add(new ObjectItem(pee.getEquipment()));
                    }

                    // Items are built from each entry's equipment value. The selection listener
                    // below does nothing, so choices are kept only inside the picker.
                    spinner.setItems(equipments, -1);

                    spinner.setMultiselect(true);
                    spinner.setCloseOnSelect(true);
                    spinner.setOnItemsSelectedListener(new PopupTextView.OnItemsSelected() {
                        @Override
                        public void onItemClicked(PopupTextView popupTextView, ObjectItem objectItem, int selectedIndex) {

                        }

                        @Override
                        public void onItemsSelected(PopupTextView popupTextView, List<ObjectItem> selectedItems) {
                        }
                    });

                    spinner.setText("Izaberi");
                }
                layoutContainer.addView(view);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"kreirajNoviSpinner",e);
        }
    }

    /**
     * Restores saved compatibility entries into the block built by kreirajCompatibilitySpinere. It
     * selects the saved category, which clears the rows and loads brands, then after a delay
     * rebuilds one row per entry on the UI thread. The list must hold at least one entry, and the
     * first entry's category is used for all. Nothing happens when the block has not been built.
     */
    public void popuniCompatibility(final List<CompatibilityAddAd> compatibilityList,final Activity activity){
        try {
            if (kategorija_spn == null) {
                return;
            }
            // The restore keys and both product caches are emptied so every saved row refetches
            // its brand's products and gets its saved product preselected once.
            areCompatibilitiesComplete.clear();
            DodajNoviOglasFragment.productObjectItemBrandIdMap.clear();
            DodajNoviOglasFragment.productBrandIdMap.clear();
            // get(0) throws on an empty list. The outer catch logs it and nothing is restored.
            final int categoryId = compatibilityList.get(0).getCategory();
            // Selects the first category item whose id equals the saved category. With no match,
            // no brand load starts and the delayed restore waits for a brand load that may never
            // come.
            for (int i=0; i< kategorija_spn.getItems().size(); i++){
                try {
                    Object o = kategorija_spn.getItem(i).item;
                    if (o instanceof Category && categoryId == ((Category) o).getId()){
                        kategorija_spn.select(i);
                        break;
                    }
                }catch (Exception e){
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            // Selecting the category above starts an asynchronous brand load that fills compBrands
            // and calls universalCheck. The delay of 1500 ms gives that load time to finish before
            // the rows are built. If it hasn't finished, the rows are built when the brand load
            // arrives.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread cannot touch views, so the work is posted to the activity's
                    // UI thread. A null activity drops the restore.
                    if (activity == null){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When brands are not loaded yet, this same runnable is parked and the
                            // brand callback runs it later on the thread that delivers that
                            // response.
                            if (!compBrandsLoaded) {
                                pendingCompatibilityRestore = this;
                                return;
                            }
                            try {
                                // Entries are ordered by brand id, so rows of the same brand end
                                // up next to each other.
                                Collections.sort(compatibilityList, new Comparator<CompatibilityAddAd>() {
                                    @Override
                                    public int compare(CompatibilityAddAd o1, CompatibilityAddAd o2) {
                                        return Integer.compare(o1.getBrand(), o2.getBrand());
                                    }
                                });

                                // Rows and models are rebuilt from scratch here, replacing any
                                // starting row universalCheck added when the brands arrived.
                                DodajNoviOglasFragment.compatibilityModels.clear();
                                modelLL.removeAllViews();
                                // One new empty model is appended per entry before its row is
                                // built, so index i in compatibilityModels matches the entry being
                                // restored.
                                for (int i = 0; i < compatibilityList.size(); i++){
                                    try {
                                        CompatibilityAddAd compatibilityAddAd = compatibilityList.get(i);
                                        DodajNoviOglasFragment.compatibilityModels.add(new CompatibilityAddAd());
                                        createCompatibilityModel(modelLL, i, compatibilityAddAd.getBrand(), compatibilityAddAd.getProduct(), compatibilityAddAd.getYears());
                                    }catch (Exception e){
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                    }
                                }
                                // A single entry without a brand stands for universal mode, and
                                // the checkbox is clicked. When the category allows universality,
                                // its listener then clears the rebuilt rows and keeps one
                                // category-only model.
                                if (compatibilityList.size() == 1 && compatibilityList.get(0).getBrand() == null){
                                    univerzalan_chck.performClick();
                                }

                                // The row limit applies the same way as the add button's own
                                // check.
                                if (maxCompCount != 0 && DodajNoviOglasFragment.compatibilityModels.size() >= maxCompCount) {
                                    dodajJos.setVisibility(View.GONE);
                                }

                            }catch (Exception e){
                                LogUtil.printExceptions(e);
                            }
                        }
                    });
                }
            },1500);
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Fills a picker from a server response: products, cities grouped by region, locations,
     * brands, services or service types. Non-geo responses follow the same scheme as
     * popuniSpinnerIzFiltera, with a leading izaberi_dropdown display entry, data without it, and
     * position p mapping to data index p − 1. City data keeps its leading entry and region headers
     * and maps positions directly. The model's spinner tag must be registered in spinnersList.
     */
    public void popuniSpinnerIzApiResponsa(Object response, final TextViewModel model, final Activity activity){
        LinkedList<ObjectItem> regionsCities = new LinkedList<>();
        try {
            List<String> listaValidneOpcije = new ArrayList<>();
            boolean geo = false;
            // An empty or missing product list still gives the picker an empty item list, because
            // the display list is set whatever its size.
            if (response instanceof ProductsResponse){
                ProductsResponse productsResponse = (ProductsResponse) response;
                if (productsResponse.getProducts() != null && !productsResponse.getProducts().isEmpty()) {
                    listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));

                    for (Product product : productsResponse.getProducts()) {
                        listaValidneOpcije.add(product.getModel());
                    }

                    if (DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner() != null) {
                        DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().clear();
                    }
                    DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().addAll(productsResponse.getProducts());
                }
            }
            else if (response instanceof GradoviSaRegionimaResponse){
                GradoviSaRegionimaResponse gradoviSaRegionimaResponse = (GradoviSaRegionimaResponse) response;
                if (gradoviSaRegionimaResponse.getRegions()!= null && !gradoviSaRegionimaResponse.getRegions().isEmpty()) {

                    for (Region region : gradoviSaRegionimaResponse.getRegions()){
                        regionsCities.add(new ObjectItem<Region>(region,true));
                        for (City city : region.getCities()){
                            regionsCities.add(new ObjectItem<City>(city, region));
                        }
                    }

                    City city = new City();
                    city.setName(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));
                    city.setId(0);
                    regionsCities.add(0, new ObjectItem<City>(city));

                    if (DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner() != null) {
                        DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().clear();
                    }
                    DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().addAll(regionsCities);
                }

                // Marks the response as geo even when it had no regions, in which case neither
                // branch below runs and the picker keeps its previous items.
                geo = true;

            }
            else if (response instanceof LokacijaResponse){
                LokacijaResponse lokacijaResponse = (LokacijaResponse) response;
                if (lokacijaResponse.getLocations() != null && !lokacijaResponse.getLocations().isEmpty()) {
                    listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));

                    for (Lokacija lokacija : lokacijaResponse.getLocations()) {
                        listaValidneOpcije.add(lokacija.getName());
                    }

                    if (DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner() != null) {
                        DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().clear();
                    }
                    DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().addAll(lokacijaResponse.getLocations());
                }
            }
            else if (response instanceof BrandsResponse){
                BrandsResponse brandsResponse = (BrandsResponse) response;
                if (brandsResponse.getBrands()!= null && !brandsResponse.getBrands().isEmpty()) {

                    listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));

                    List<String> allBrands = new ArrayList<>();
                    List<String> staredBrands = new ArrayList<>();
                    List<Brand> allBrandsObjects = new ArrayList<>();
                    for (Brand b : brandsResponse.getBrands()) {
                        if (b.isStared()){
                            staredBrands.add(b.getName());
                            allBrandsObjects.add(b);
                        }
                        allBrands.add(b.getName());
                    }

                    listaValidneOpcije.addAll(staredBrands);
                    listaValidneOpcije.addAll(allBrands);

                    allBrandsObjects.addAll(brandsResponse.getBrands());

                    if (DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner() != null) {
                        DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().clear();
                    }
                    DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().addAll(allBrandsObjects);
                }
            }
            else if (response instanceof ServiceResponse){
                ServiceResponse serviceResponse = (ServiceResponse) response;
                if (serviceResponse.getServices()!= null && !serviceResponse.getServices().isEmpty()) {

                    listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));

                    for (Service service : serviceResponse.getServices()) {
                        listaValidneOpcije.add(service.getName());
                    }

                    if (DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner() != null) {
                        DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().clear();
                    }
                    DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().addAll(serviceResponse.getServices());
                }
            }
            else if (response instanceof ServiceTypeResponse){
                ServiceTypeResponse serviceTypeResponse = (ServiceTypeResponse) response;
                if (serviceTypeResponse.getServiceTypes()!= null && !serviceTypeResponse.getServiceTypes().isEmpty()) {

                    listaValidneOpcije.add(SyviriaApp.getInstance().getApplicationContext().getResources().getString(R.string.izaberi_dropdown));

                    for (ServiceType serviceType : serviceTypeResponse.getServiceTypes()) {
                        listaValidneOpcije.add(serviceType.getName());
                    }

                    if (DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner() != null) {
                        DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().clear();
                    }
                    DodajNoviOglasFragment.spinnersList.get(model.getSpinnerObject().getTag().toString()).getListDataToPopulateSpinner().addAll(serviceTypeResponse.getServiceTypes());
                }
            }
            // Every non-geo response shares one listener that dispatches on the class of the
            // picked data object.
            if (geo == false) {
                PopupTextView spinner = model.getSpinnerObject();
                final PopupTextView spinner1 = spinner;
                LinkedList<ObjectItem> list = new LinkedList<>();
                for (String s : listaValidneOpcije) {
                    list.add(new ObjectItem(s));
                }
                spinner.setItems(list);
                spinner.setCloseOnSelect(true);

                spinner.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                    @Override
                    public void onItemSelected(PopupTextView view, ObjectItem item, int position) {
                        if (DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()) != null) {
                            resetForgotten(spinner1.getTag().toString(), activity);
                        }
                        try {
                            String field_id = null;
                            // The leading entry clears the choice. For service types it also sets
                            // the stored id to 0.
                            if (position == 0) {
                                if (response instanceof ServiceTypeResponse) {
                                    try {
                                        DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemId(0);
                                    } catch (Exception e) {
                                        LogUtil.printExceptions(e);
                                    }
                                }

                                if (DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()) != null) {
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemSpinner(null);
                                }

                            } else {
                                if (DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()) == null)
                                    return;
                                List<Object> listData = DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).getListDataToPopulateSpinner();
                                if (listData == null)
                                    return;

                                // Position 2 reads data index 1.
                                Object field = listData.get(position - 1);
                                DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemSpinner(field);
                                // The part after "_" in the tag is the swap-set number.
                                // "Proizvodjac_2" gives "2", so a brand pick loads products into
                                // "Model_2". A tag without "_", such as "brand", leaves field_id
                                // null and targets "Model".
                                String[] idParts = spinner1.getTag().toString().split("_");
                                if (idParts.length > 1) {
                                    field_id = idParts[1];
                                }

                                if (field instanceof Lokacija) {
                                    Lokacija lokacija = (Lokacija) field;
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemId(lokacija.getId());
                                } else if (field instanceof Brand) {
                                    final Brand brand = (Brand) field;
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemId(brand.getId());

                                    if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                        if (field_id != null) {
                                            DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuProduktaPoBrendu(brand.getId(), brand.getCategoryId(), DodajNoviOglasFragment.spinnersList.get(MODEL + sufixUnderscore + field_id));
                                        } else {
                                            DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuProduktaPoBrendu(brand.getId(), brand.getCategoryId(), DodajNoviOglasFragment.spinnersList.get(MODEL));
                                        }
                                    } else {
                                        try {
                                            if (field_id != null) {
                                                DodajNoviItemFragment.instance.ucitajListuProduktaPoBrendu(brand.getId(), brand.getCategoryId(), DodajNoviOglasFragment.spinnersList.get(MODEL + sufixUnderscore + field_id));
                                            } else {
                                                DodajNoviItemFragment.instance.ucitajListuProduktaPoBrendu(brand.getId(), brand.getCategoryId(), DodajNoviOglasFragment.spinnersList.get(MODEL));
                                            }
                                        } catch (Exception e) {
                                            LogUtil.getInstance(activity).printException(e);
                                        }
                                    }
                                } else if (field instanceof Service) {
                                    Service service = (Service) field;
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemId(service.getId());
                                    if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                        DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuTipovaServisaPoServisuIKategoriji(service.getId(), service.getCategoryId(), DodajNoviOglasFragment.spinnersList.get(TIP_SERVISA + sufixUnderscore + field_id));
                                    } else {
                                        try {
                                            DodajNoviItemFragment.instance.ucitajListuTipovaServisaPoServisuIKategoriji(service.getId(), service.getCategoryId(), DodajNoviOglasFragment.spinnersList.get(TIP_SERVISA + sufixUnderscore + field_id));
                                        } catch (Exception e) {
                                            LogUtil.getInstance(activity).printException(e);
                                        }
                                    }
                                } else if (field instanceof ServiceType) {
                                    ServiceType serviceType = (ServiceType) field;
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemId(serviceType.getId());
                                } else if (field instanceof Product) {
                                    Product product = (Product) field;
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemId(product.getId());
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                // After a product list is set, the first entry is selected, so a previously chosen
                // model does not stay on the product picker.
                if (response instanceof ProductsResponse){
                    spinner.select(0);
                }

            }
            else if (!regionsCities.isEmpty()) {
                PopupTextView spinner = model.getSpinnerObject();

                final PopupTextView spinner1 = spinner;
                spinner.setItems(new LinkedList<ObjectItem>(regionsCities), 0);
                spinner.setCloseOnSelect(true);

                spinner.setOnItemSelectedListener(new PopupTextView.OnItemSelected() {
                    @Override
                    public void onItemSelected(PopupTextView view, ObjectItem item, int position) {
                        if (DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()) != null) {
                            resetForgotten(spinner1.getTag().toString(), activity);
                        }
                        try {
                            // The leading city clears the choice and empties the location picker
                            // and its data. A "location" row must be registered.
                            if (position == 0) {
                                if (DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()) != null) {
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemSpinner(null);
                                }

                                DodajNoviOglasFragment.spinnersList.get("location").getListDataToPopulateSpinner().clear();
                                DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject().setItems(null);

                                return;
                            }
                            if (DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()) == null)
                                return;
                            List<Object> listData = DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).getListDataToPopulateSpinner();
                            if (listData == null)
                                return;

                            // Position 3 reads data index 3, which may be a region header. A
                            // header records its ObjectItem but loads nothing.
                            ObjectItem itemObj = (ObjectItem) listData.get(position);
                            DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemSpinner(itemObj);

                            if (itemObj.item instanceof City) {
                                City city = (City) itemObj.item;

                                // Only cities with a positive id record their id and region and
                                // request locations. A city with id 0 or below clears the choice
                                // and the locations and moves the picker back to index 0.
                                if (city.getId() > 0) {
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemId(city.getId());
                                    DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setRegion((city.getRegion()));

                                    if (DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter != null) {
                                        DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter.ucitajListuLokacijaByGradId(city.getId(), DodajNoviOglasFragment.spinnersList.get("location"));
                                    } else {
                                        try {
                                            DodajNoviItemFragment.instance.ucitajListuLokacijaByGradId(city.getId(), DodajNoviOglasFragment.spinnersList.get("location"));
                                        } catch (Exception e) {
                                            LogUtil.getInstance(activity).printException(e);
                                        }
                                    }
                                } else {
                                    if (DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()) != null) {
                                        DodajNoviOglasFragment.spinnersList.get(spinner1.getTag().toString()).setClickedItemSpinner(null);
                                    }

                                    DodajNoviOglasFragment.spinnersList.get("location").getListDataToPopulateSpinner().clear();
                                    DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject().setItems(null);

                                    spinner1.setSelection(0);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
        catch (Exception e){
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"popuniSpinnerIzApiResponsa",e);
        }
    }

    /**
     * Applies dependency rules for the row whose tag is on view. DodajNoviOglasFragment.depend
     * maps a specification id to option values, each holding "show" and "hide" lists of
     * specification ids. If the picked value's string equals an option value, that option's "show"
     * list is made visible and its "hide" list gone. For every other option value, the opposite is
     * applied. Rows without a specification, or without dependency entries, are left alone.
     */
    public void specificationWork(View view, Object brandLocal){
        try {
            // The row must be registered under the view's tag. Otherwise the exception is logged
            // and no rule runs.
            Specification specification = DodajNoviOglasFragment.spinnersList.get(view.getTag().toString()).getField().getSpecification();

            // Each id is recorded only when its visibility actually changed, and an id already
            // recorded is skipped in the rest of this call. The first real change to an id wins,
            // and HashMap iteration order decides which change comes first.
            List<Integer> changedIds = new ArrayList<>();

            if (specification != null) {
                // For example, option "Dizel" with show [7] and option "Benzin" with show [8]:
                // picking "Dizel" shows 7 and hides 8, since "Benzin" did not match and its show
                // list is treated as hidden.
                HashMap<String, HashMap<String, List<Specification>>> hashMap = DodajNoviOglasFragment.depend.get(specification.getId());

                if (hashMap != null) {
                    for (String tag : hashMap.keySet()) {
                        HashMap<String, List<Specification>> showHideMap = hashMap.get(tag);
                        for (String parameter : showHideMap.keySet()) {
                            if (showHideMap.get(parameter) != null) {

                                // Option values are matched to the picked value's toString(),
                                // ignoring case. A Date or other object matches only if its text
                                // equals an option value.
                                if (tag.equalsIgnoreCase(brandLocal.toString())) {
                                    if (parameter.equalsIgnoreCase("show")) {
                                        for (Specification spec : showHideMap.get(parameter)) {
                                            // Both the edit-text and spinner registries are
                                            // checked for the same id. Whichever changes first
                                            // records the id, so the second one is skipped for
                                            // that id.
                                            if (DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())) != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView() != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView().getVisibility() != View.VISIBLE && !changedIds.contains(spec.getId())) {
                                                DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.VISIBLE);
                                                changedIds.add(spec.getId());
                                            }
                                            if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView() != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().getVisibility() != View.VISIBLE && !changedIds.contains(spec.getId())) {
                                                DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.VISIBLE);
                                                changedIds.add(spec.getId());
                                            }
                                        }
                                    } else if (parameter.equalsIgnoreCase("hide")) {
                                        for (Specification spec : showHideMap.get(parameter)) {
                                            if (DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())) != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView() != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView().getVisibility() != View.GONE && !changedIds.contains(spec.getId())) {
                                                DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.GONE);
                                                changedIds.add(spec.getId());
                                            }
                                            if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView() != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().getVisibility() != View.GONE && !changedIds.contains(spec.getId())) {
                                                DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.GONE);
                                                changedIds.add(spec.getId());
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (parameter.equalsIgnoreCase("show")) {
                                        for (Specification spec : showHideMap.get(parameter)) {
                                            if (DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())) != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView() != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView().getVisibility() != View.GONE && !changedIds.contains(spec.getId())) {
                                                DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.GONE);
                                                changedIds.add(spec.getId());
                                            }
                                            if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView() != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().getVisibility() != View.GONE && !changedIds.contains(spec.getId())) {
                                                DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.GONE);
                                                changedIds.add(spec.getId());
                                            }
                                        }
                                    } else if (parameter.equalsIgnoreCase("hide")) {
                                        for (Specification spec : showHideMap.get(parameter)) {
                                            if (DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())) != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView() != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView().getVisibility() != View.VISIBLE && !changedIds.contains(spec.getId())) {
                                                DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.VISIBLE);
                                                changedIds.add(spec.getId());
                                            }
                                            if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView() != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().getVisibility() != View.VISIBLE && !changedIds.contains(spec.getId())) {
                                                DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.VISIBLE);
                                                changedIds.add(spec.getId());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            LogUtil.printExceptions(e);
        }
    }

    /**
     * AdapterView overload that reaches the same logic through its View form, so both widget kinds
     * read the tag the same way.
     */
    public void specificationWork(AdapterView<?> view, Object brandLocal){
        specificationWork((View) view, brandLocal);
    }

    /**
     * Receives responses for the compatibility multiselect. Brand responses are turned into a
     * starred-first item list with "Izaberi" first, which stays local to this method. Product
     * responses replace multiselectProducts with a header entry for the brand followed by that
     * brand's products, all unchecked.
     */
    public void ucitajCompatibilityMultiselectIzResponsa(Object response, String brandName,int brandParentId) {
        try {
            if (response instanceof BrandsResponse) {
                BrandsResponse brandsResponse = (BrandsResponse) response;
                List<Brand> listaBrendova = new ArrayList<>();

                for (int i = 0; i < brandsResponse.getBrands().size() ; i++){
                    if (brandsResponse.getBrands().get(i).isStared()){
                        listaBrendova.add(brandsResponse.getBrands().get(i));
                    }
                }

                listaBrendova.addAll(brandsResponse.getBrands());

                LinkedList<ObjectItem> brands = SelectView.toObjectItemArray(listaBrendova);
                ObjectItem izaberiObjectItem = new ObjectItem("Izaberi");
                brands.add(0, izaberiObjectItem);

            } else if (response instanceof ProductsResponse) {
                ProductsResponse productsResponse = (ProductsResponse) response;
                // The list is cleared first, so it only ever holds the products of the most recent
                // brand response.
                multiselectProducts.clear();

                // The header entry is a Product flagged as header, with the brand name as its
                // model. Because it also carries the brand parent name, ukloniModeleOdBrenda
                // removes it along with the brand's products.
                Product product = new Product();
                product.setChecked(false);
                product.setHeader(true);
                product.setModel(brandName);
                product.setBrandParentName(brandName);
                product.setBrandParentId(brandParentId);
                multiselectProducts.add(product);

                // Every product is marked unchecked and tagged with the parent brand's name and
                // id, so later removal by brand name can find it.
                for (Product product1 : productsResponse.getProducts()){
                    product1.setChecked(false);
                    product1.setBrandParentName(brandName);
                    product1.setBrandParentId(brandParentId);
                    multiselectProducts.add(product1);
                }

            }

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajSpinereIzResponsa", e);
        }
    }

    /**
     * Requests products for a brand and category, passing the selected-products string along. It
     * uses the static presenter when one is set, otherwise DodajNoviItemFragment.instance, and
     * only prints the error when that instance is missing.
     */
    public void ucitajListuProdukataPoBrendu(int brendId, int kategorijaId, String selectedMultiProducts1){
        try {
            DodajNoviOglasFragmentPresenter dodajNoviOglasFragmentPresenter = DodajNoviOglasFragment.dodajNoviOglasFragmentPresenter;
            if (dodajNoviOglasFragmentPresenter != null) {
                dodajNoviOglasFragmentPresenter.ucitajListuProduktaPoBrendu(brendId, kategorijaId, selectedMultiProducts1);
            } else {
                try {
                    DodajNoviItemFragment.instance.ucitajListuProduktaPoBrendu(brendId, kategorijaId, selectedMultiProducts1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"ucitajListuProdukataPoBrendu",e);
        }
    }

}
