/*
 * Shows a list of search entries in a RecyclerView. Each row has a date, a column of label/value
 * lines for the filters set on that entry, and two clickable areas that pass the row's item to a
 * listener. onCreateViewHolder inflates the row and binds its views. onBindViewHolder fills the
 * date, clears the column and calls dodajElementeItema, which adds one line per set filter through
 * the shared layoutInflater and getLine. While it builds those lines, dodajElementeItema also
 * copies filter ids and values into the item's getDinamickiFilterRequest() object, so the item is
 * bound before either click can hand it on.
 */
package me.syviria.android.app.fragments.sacuvanePretrage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.pretraga.RangeRequest;
import me.syviria.android.app.server.model.pretraga.SpecificationRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.server.model.sacuvanePretrage.SortByResponse;
import me.syviria.android.app.server.model.sacuvanePretrage.SpecificationSavedSearch;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.LogUtil;

public class SacuvanePretrageFragmentListAdapter extends RecyclerView.Adapter<SacuvanePretrageFragmentListAdapter.ViewHolder> {

    /**
     * Callbacks for the two clickable areas of a row. onBindViewHolder passes each one the item at
     * the row's position, and by then dodajElementeItema has already filled that item's filter
     * request.
     */
    public interface onClickItemListener {
        void onObrisi(SacuvanaPretraga sacuvanaPretraga);

        void onPretrazi(SacuvanaPretraga sacuvanaPretraga);
    }

    /**
     * Receives both row clicks; it is set only in the constructor.
     */
    private onClickItemListener onClickItemListener;


    /**
     * Backing list. notifyData replaces this reference instead of editing the list, and every
     * position lookup reads the current one.
     */
    private LinkedList<SacuvanaPretraga> items;

    private Activity activity;

    /**
     * Taken from the activity in the constructor and shared by dodajElementeItema and getLine to
     * inflate filter lines. The row layout itself is inflated from the parent's context instead.
     */
    private LayoutInflater layoutInflater;

    public static final String TAG = "SacuvanePretrageFragmentListAdapter";

    public SacuvanePretrageFragmentListAdapter( LinkedList<SacuvanaPretraga> items, Activity activity, onClickItemListener onClickItemListener){
        this.items=items;
        this.activity = activity;
        this.onClickItemListener=onClickItemListener;

        // getSystemService returns Object, hence the cast. dodajElementeItema checks this for null
        // and adds no lines when it is null.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Maps null to an empty string so TextViews and concatenations get text instead of null; any
     * non-null text, empty included, passes through unchanged.
     */
    private String checkNull(String text){
        if(text == null) return "";
        return text;
    }

    /**
     * Appends one label/value line to container_linear for each filter set on pretraga, in a fixed
     * order, and writes the matching ids and values into pretraga's filter request as it goes. It
     * never clears the container, so the caller removes old lines first.
     */
    private void dodajElementeItema(SacuvanaPretraga pretraga, LinearLayout container_linear, Activity activity) {

        // An exception from any step below is logged and ends the method. Lines added before it
        // stay, and later filters are neither shown nor copied into the request.
        try {

            if (layoutInflater != null) {

                //kategorija
                if (pretraga.getCategory() != null) {
                    // Each line is inflated with a null root, so the XML root's layout parameters
                    // are dropped and addView gives the line the container's default ones. Labels
                    // come from string resources through the application context.
                    View kategorija = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_kategorija = (TextView) kategorija.findViewById(R.id.labela);
                    TextView value_kategorija = (TextView) kategorija.findViewById(R.id.value);
                    labela_kategorija.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_kategorija));
                    value_kategorija.setText(pretraga.getCategory().getTitle());
                    container_linear.addView(kategorija);
                    // Only the category id goes into the request; the title is used for display
                    // only.
                    pretraga.getDinamickiFilterRequest().setCategory(pretraga.getCategory().getId());
                }

                //za reci
                if (pretraga.getFullText() != null && !pretraga.getFullText().isEmpty()) {
                    View za_reci = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_za_reci = (TextView) za_reci.findViewById(R.id.labela);
                    TextView value_za_reci = (TextView) za_reci.findViewById(R.id.value);
                    labela_za_reci.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_za_reci));
                    value_za_reci.setText(pretraga.getFullText());
                    container_linear.addView(za_reci);
                    pretraga.getDinamickiFilterRequest().setFullText(pretraga.getFullText());
                }

                //proizvodjac(s)
                if (pretraga.getBrand() != null) {
                    // A single brand and a brand list can both be present. Each gets its own line,
                    // and both setBrand and setBrands are then called.
                    View proizvodjac = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_proizvodjac = (TextView) proizvodjac.findViewById(R.id.labela);
                    TextView value_proizvodjac = (TextView) proizvodjac.findViewById(R.id.value);
                    labela_proizvodjac.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_proizvodjac));
                    value_proizvodjac.setText(pretraga.getBrand().getName());
                    container_linear.addView(proizvodjac);
                    pretraga.getDinamickiFilterRequest().setBrand(pretraga.getBrand().getId());
                }
                // Each name is followed by ", " and the last two characters are cut: names A and B
                // build "A, B, " and show "A, B". The size check ensures the string is never empty
                // when the cut runs.
                if (pretraga.getBrands() != null && pretraga.getBrands().size() > 0) {
                    View proizvodjaci = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_proizvodjaci = (TextView) proizvodjaci.findViewById(R.id.labela);
                    TextView value_proizvodjaci = (TextView) proizvodjaci.findViewById(R.id.value);
                    labela_proizvodjaci.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_proizvodjaci));
                    String proizvodjaciString = "";
                    // Ids are collected in list order and replace the request's brand list as a
                    // whole.
                    List<Integer> brandsIds = new ArrayList<>(pretraga.getBrands().size());
                    for (Brand moka : pretraga.getBrands()) {
                        proizvodjaciString += moka.getName() + ", ";
                        brandsIds.add(moka.getId());
                    }
                    value_proizvodjaci.setText(proizvodjaciString.substring(0, proizvodjaciString.length() - 2));
                    container_linear.addView(proizvodjaci);
                    pretraga.getDinamickiFilterRequest().setBrands(brandsIds);
                }

                //model(i)
                if (pretraga.getProduct() != null) {
                    View model = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_model = (TextView) model.findViewById(R.id.labela);
                    TextView value_model = (TextView) model.findViewById(R.id.value);
                    labela_model.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_model));
                    String series = pretraga.getProduct().getSeries();
                    // With a series, model X and series Y show "X, Y"; without a series only the
                    // model is shown.
                    value_model.setText(series != null ? pretraga.getProduct().getModel() + ", " + series : pretraga.getProduct().getModel());
                    container_linear.addView(model);
                    pretraga.getDinamickiFilterRequest().setProduct(pretraga.getProduct().getId());
                }
                // Models are joined the same way as brand names, with ", " and the last two
                // characters cut.
                if (pretraga.getProducts() != null && pretraga.getProducts().size() > 0) {
                    View modeli = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_modeli = (TextView) modeli.findViewById(R.id.labela);
                    TextView value_modeli = (TextView) modeli.findViewById(R.id.value);
                    labela_modeli.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_modeli));
                    String modeliString = "";
                    List<Integer> productsIds = new ArrayList<>(pretraga.getProducts().size());
                    for (Product moka : pretraga.getProducts()) {
                        modeliString += moka.getModel() + ", ";
                        productsIds.add(moka.getId());
                    }
                    value_modeli.setText(modeliString.substring(0, modeliString.length() - 2));
                    container_linear.addView(modeli);
                    pretraga.getDinamickiFilterRequest().setProducts(productsIds);
                }

                //specifikacije
                if (pretraga.getSpecifications() != null && !pretraga.getSpecifications().isEmpty()) {

                    // Every entry gets a line, but only entries that end up with a value, a
                    // non-empty values list or a range bound go into spec.
                    List<SpecificationRequest> spec = new ArrayList<>();

                    for (SpecificationSavedSearch s_s : pretraga.getSpecifications()) {
                        SpecificationRequest specTmp = new SpecificationRequest();
                        specTmp.setId(s_s.getSpecification().getId());

                        View specifikacija = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                        TextView labela_spec = (TextView) specifikacija.findViewById(R.id.labela);
                        TextView value_spec = (TextView) specifikacija.findViewById(R.id.value);

                        labela_spec.setText(s_s.getSpecification().getTitle());

                        // A missing measure becomes empty, so the shown text then ends with a
                        // space.
                        String measure = s_s.getSpecification().getMeasure() != null ? s_s.getSpecification().getMeasure() : "";

                        // Only one of value, values or range is used, checked in that order. An
                        // entry with none of them gets a line whose value text is never set.
                        if (s_s.getValue() != null) {
                            value_spec.setText(s_s.getValue() + " " + measure);
                            specTmp.setValue(String.valueOf(s_s.getValue()));
                            spec.add(specTmp);
                        } else if (s_s.getValues() != null) {
                            List<String> listTemp = new ArrayList<>();
                            StringBuilder valuesString = new StringBuilder();
                            for (String s : s_s.getValues()) {
                                // Values are joined with "," and no space, and the last comma is
                                // cut, so ["a","b"] shows "a,b" followed by the measure. An empty
                                // list shows only the measure and adds nothing to spec.
                                valuesString.append(s).append(",");
                                listTemp.add(s);
                            }
                            value_spec.setText((valuesString.toString().length() > 0 ? valuesString.toString().substring(0, valuesString.toString().length() - 1) : "") + " " + measure);
                            if (!listTemp.isEmpty()) {
                                specTmp.setValues(listTemp);
                                spec.add(specTmp);
                            }
                        } else if (s_s.getRange() != null) {
                            RangeRequest rangeRequest = new RangeRequest();
                            // When "from" is set, the row shows "from - to" and both set bounds go
                            // into the request. Only "to" is sent when "from" is null.
                            // Integer.parseInt throws on text that is not a number, which ends the
                            // whole method.
                            if (s_s.getRange().getFrom() != null) {
                                value_spec.setText(s_s.getRange().getFrom() + (s_s.getRange().getTo() != null ? " - " + s_s.getRange().getTo() : "") + " " + measure);
                                rangeRequest.setFrom(Integer.parseInt(s_s.getRange().getFrom()));
                                if (s_s.getRange().getTo() != null)
                                    rangeRequest.setTo(Integer.parseInt(s_s.getRange().getTo()));
                            } else {
                                value_spec.setText(s_s.getRange().getTo() + " " + measure);
                                rangeRequest.setTo(Integer.parseInt(s_s.getRange().getTo()));
                            }

                            // This check only fails when no bound could be set above.
                            if (rangeRequest.getFrom() != null || rangeRequest.getTo() != null) {
                                specTmp.setRange(rangeRequest);
                                spec.add(specTmp);
                            }
                        }

                        container_linear.addView(specifikacija);
                    }
                    // setSpecifications runs only when at least one entry was kept, so a fully
                    // empty result leaves the request's earlier specifications in place.
                    if (!spec.isEmpty())
                        pretraga.getDinamickiFilterRequest().setSpecifications(spec);

                }

                //dodatna oprema sigurnost, istorija, ostalo
                List<Integer> equipmentIds = new ArrayList<>();

                // The three blocks each loop over the whole equipment list and keep the entries
                // whose group matches their key, ignoring case: security, then history, then
                // addition. Each block adds its line whenever the list is non-empty, even if
                // nothing matched and the value text stays unset. Titles are joined with "," and
                // the trailing comma is cut, so "a,b," shows "a,b". A null group throws in
                // equalsIgnoreCase, and the catch ends the method.
                if (pretraga.getEquipment() != null && !pretraga.getEquipment().isEmpty()) {
                    StringBuilder values = new StringBuilder();
                    View sigurnost = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_oprema = (TextView) sigurnost.findViewById(R.id.labela);
                    TextView value_oprema = (TextView) sigurnost.findViewById(R.id.value);
                    labela_oprema.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_sigurnost));

                    for (Equipment oprema : pretraga.getEquipment()) {
                        if (oprema.getGrupa().equalsIgnoreCase("security")) {
                            values.append(oprema.getTitle()).append(",");
                            equipmentIds.add(oprema.getId());
                        }
                    }
                    if (values.toString().length() > 0) {
                        value_oprema.setText(values.toString().length() > 0 ? values.toString().substring(0, values.toString().length() - 1) : "");
                    }
                    container_linear.addView(sigurnost);
                }

                // Same loop with the history key; its ids are appended after the security ones.
                if (pretraga.getEquipment() != null && !pretraga.getEquipment().isEmpty()) {
                    StringBuilder values = new StringBuilder();
                    View istorija = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_oprema = (TextView) istorija.findViewById(R.id.labela);
                    TextView value_oprema = (TextView) istorija.findViewById(R.id.value);
                    labela_oprema.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_istorija));

                    for (Equipment oprema : pretraga.getEquipment()) {
                        if (oprema.getGrupa().equalsIgnoreCase("history")) {
                            values.append(oprema.getTitle()).append(",");
                            equipmentIds.add(oprema.getId());
                        }
                    }
                    if (values.toString().length() > 0) {
                        value_oprema.setText(values.toString().length() > 0 ? values.toString().substring(0, values.toString().length() - 1) : "");
                    }
                    container_linear.addView(istorija);
                }

                // Same loop with the addition key; its ids come last.
                if (pretraga.getEquipment() != null && !pretraga.getEquipment().isEmpty()) {
                    StringBuilder values = new StringBuilder();
                    View ostalo = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_oprema = (TextView) ostalo.findViewById(R.id.labela);
                    TextView value_oprema = (TextView) ostalo.findViewById(R.id.value);
                    labela_oprema.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_dodatna));

                    for (Equipment oprema : pretraga.getEquipment()) {
                        if (oprema.getGrupa().equalsIgnoreCase("addition")) {
                            values.append(oprema.getTitle()).append(",");
                            equipmentIds.add(oprema.getId());
                        }
                    }
                    if (values.toString().length() > 0) {
                        value_oprema.setText(values.toString().length() > 0 ? values.toString().substring(0, values.toString().length() - 1) : "");
                    }
                    container_linear.addView(ostalo);
                }
                // The request's equipment list is replaced only when some group matched; otherwise
                // its earlier value stays.
                if (!equipmentIds.isEmpty()) {
                    pretraga.getDinamickiFilterRequest().setEquipment(equipmentIds);
                }


                //drzava
                if (pretraga.getCountry() != null) {
                    // These lines use getLine with fixed label text. Country, city and location
                    // ids go into the request, while the region is only shown.
                    container_linear.addView(getLine("Država:", pretraga.getCountry().getName()));
                    pretraga.getDinamickiFilterRequest().setCountry(pretraga.getCountry().getId());
                }

                //region
                if (pretraga.getRegion() != null) {
                    container_linear.addView(getLine("Region:", pretraga.getRegion().getName()));
                }

                //grad
                if (pretraga.getCity() != null) {
                    container_linear.addView(getLine("Grad:", pretraga.getCity().getName()));
                    pretraga.getDinamickiFilterRequest().setCity(pretraga.getCity().getId());
                }

                //lokacija
                if (pretraga.getLocation() != null) {
                    container_linear.addView(getLine("Lokacija:", pretraga.getLocation().getName()));
                    pretraga.getDinamickiFilterRequest().setLocation(pretraga.getLocation().getId());
                }

                //cena od - do
                if (pretraga.getPrice() != null && !pretraga.getPrice().isEmpty()) {

                    // A null first price skips the whole line, even when a second price exists.
                    // Prices [100, 500] show "100 do 500€", and [100] or [100, null] show "100€".
                    if (pretraga.getPrice().get(0) != null) {
                        View cena = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                        TextView labela_cena = (TextView) cena.findViewById(R.id.labela);
                        TextView value_cena = (TextView) cena.findViewById(R.id.value);
                        labela_cena.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_cena));

                        String vrijednost_od = String.valueOf(pretraga.getPrice().get(0));
                        String vrijednost_do = null;

                        // The size check keeps get(1) from running on a one-element list.
                        if(pretraga.getPrice().size() > 1 && pretraga.getPrice().get(1) != null)
                            vrijednost_do = String.valueOf(pretraga.getPrice().get(1));



                        if (!vrijednost_od.equalsIgnoreCase("null")) {
                            if(vrijednost_do != null)
                                value_cena.setText(vrijednost_od + " do " + vrijednost_do + "€");
                            else
                                value_cena.setText(vrijednost_od + "€");
                        } else if (vrijednost_do != null) {
                            if(!vrijednost_do.equalsIgnoreCase("null")) {
                                value_cena.setText(vrijednost_do + "€");
                            }
                        }



                        container_linear.addView(cena);
                    }

                }

                //zamena za
                if (pretraga.getSwapps() != null) {
                    StringBuilder zamena_za_value = new StringBuilder();
                    View zamena_za = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_za_reci = (TextView) zamena_za.findViewById(R.id.labela);
                    TextView value_za_reci = (TextView) zamena_za.findViewById(R.id.value);
                    labela_za_reci.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_zamena_za));

                    // The category is required here. A null category throws and ends the method.
                    // Brand and product may be null, both for the text and for the id copies below.
                    zamena_za_value.append(pretraga.getSwapps().getCategory().getTitle())
                            .append(" - ")
                            .append(pretraga.getSwapps().getBrand() != null ? pretraga.getSwapps().getBrand().getName() : "")
                            .append(" - ")
                            .append(pretraga.getSwapps().getProduct() != null ? pretraga.getSwapps().getProduct().getModel() : "")
                            .append(pretraga.getSwapps().getSpecificationValue1() != null ? pretraga.getSwapps().getSpecificationValue1() : "")
                            .append(pretraga.getSwapps().getSpecificationValue2() != null ? pretraga.getSwapps().getSpecificationValue2() : "");

                    value_za_reci.setText(zamena_za_value.toString());
                    // The request's swap object is created only if it is absent, so fields already
                    // on it are kept. Category is always overwritten; brand and product are
                    // overwritten only when present.
                    if (pretraga.getDinamickiFilterRequest().getSwapps() == null)
                        pretraga.getDinamickiFilterRequest().setSwapps(new SwappAddAd());
                    pretraga.getDinamickiFilterRequest().getSwapps().setCategory(pretraga.getSwapps().getCategory().getId());
                    if (pretraga.getSwapps().getBrand() != null)
                        pretraga.getDinamickiFilterRequest().getSwapps().setBrand(pretraga.getSwapps().getBrand().getId());
                    if (pretraga.getSwapps().getProduct() != null)
                        pretraga.getDinamickiFilterRequest().getSwapps().setProduct(pretraga.getSwapps().getProduct().getId());

                    container_linear.addView(zamena_za);
                }

                if (pretraga.getSwapp() != null) {
                    View zamena = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_zamena = (TextView) zamena.findViewById(R.id.labela);
                    TextView value_zamena = (TextView) zamena.findViewById(R.id.value);
                    String swappVrijednost = null;

                    // Maps the stored swap code to display text, while the code itself goes into
                    // the request. Codes that do not match any case show a null value.
                    if(pretraga.getSwapp().equalsIgnoreCase("No")) {
                        swappVrijednost = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_bez_zamjene);
                    }
                    else if(pretraga.getSwapp().equalsIgnoreCase("Yes")) {
                        swappVrijednost = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_svejedno);
                    }
                    else if(pretraga.getSwapp().equalsIgnoreCase("Cheaper")) {
                        swappVrijednost = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_za_jeftinije);
                    }
                    else if(pretraga.getSwapp().equalsIgnoreCase("Same")) {
                        swappVrijednost = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_u_istoj_ceni);
                    }
                    else if(pretraga.getSwapp().equalsIgnoreCase("Expensive")) {
                        swappVrijednost = SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_za_skuplje);
                    }


                    labela_zamena.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_zamena));
                    value_zamena.setText(swappVrijednost);

                    pretraga.getDinamickiFilterRequest().setSwapp(pretraga.getSwapp());

                    container_linear.addView(zamena);
                }

                // The line appears when either a specification or a by value is set, and a
                // specification takes precedence over by.
                if (pretraga.getSortBy() != null && (pretraga.getSortBy().getSpecification() != null || pretraga.getSortBy().getBy() != null)) {
                    View sort = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
                    TextView labela_sort = (TextView) sort.findViewById(R.id.labela);
                    TextView value_sort = (TextView) sort.findViewById(R.id.value);
                    labela_sort.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretrage_sacuvane_sort));

                    SortByResponse sortByResponse = pretraga.getSortBy();

                    // Only the exact lowercase "asc" picks the first text; any other order, null
                    // included, gives the second.
                    String asc_desc_Tekst = "asc".equals(sortByResponse.getOrder()) ? "(Od manjeg do većeg)" : "(Od većeg do manjeg)";
                    String specification_by_Tekst = null;

                    // The specification title gets its first character upper-cased; an empty or
                    // null title throws here, and the catch ends the method. Without a
                    // specification, "price" gives "Cena" and any other by value gives "Datum".
                    if(sortByResponse.getSpecification() != null) {
                        String specName = sortByResponse.getSpecification().getTitle();
                        specification_by_Tekst = specName.substring(0,1).toUpperCase() + specName.substring(1);
                    }
                    else specification_by_Tekst = "price".equals(sortByResponse.getBy()) ? "Cena" : "Datum";

                    value_sort.setText(specification_by_Tekst + " " + asc_desc_Tekst);
                    container_linear.addView(sort);
                }

                if(pretraga.getPriceType() != null) {
                    // The Integer is unboxed here. Values 2 to 6 pick their own text, and any
                    // other value, 1 included, keeps the default "Fiksno".
                    int vrsta = pretraga.getPriceType();
                    String nazivVrste = "Fiksno";
                    switch (vrsta) {
                        case 2:
                            nazivVrste = "Po dogovoru";
                            break;
                        case 3:
                            nazivVrste = "Hitno";
                            break;
                        case 4:
                            nazivVrste = "Cijena uz Popust Karticu";
                            break;
                        case 5:
                            nazivVrste = "Maloprodajna cijena";
                            break;
                        case 6:
                            nazivVrste = "Cijena od - do";
                            break;
                    }
                    container_linear.addView(getLine("Vrsta cijene:", nazivVrste));
                }

                // Both boolean flags are null-checked before unboxing, and each adds a line only
                // when true.
                if(pretraga.getNew24() != null && pretraga.getNew24()) {
                    container_linear.addView(getLine("Novo u 24h:", "Da"));
                }

                if(pretraga.getLoweredPrice() != null && pretraga.getLoweredPrice()) {
                    container_linear.addView(getLine("Sniženo:", "Da"));
                }

                if(pretraga.getCondition() != null) {
                    // Only "new", in any letter case, gives "Novo"; any other condition text gives
                    // "Polovno".
                    boolean novo = "new".equalsIgnoreCase(pretraga.getCondition());
                    container_linear.addView(getLine("Sniženo:", novo ? "Novo" : "Polovno"));
                }

                if(pretraga.getAdUser() != null) {
                    // checkNull blanks a missing first or last name. The username is concatenated
                    // directly, so a null username prints as the text null.
                    container_linear.addView(getLine("Prodavac:", checkNull(pretraga.getAdUser().getName()) + " "
                            + checkNull(pretraga.getAdUser().getSurname()) + " ("+pretraga.getAdUser().getUsername()+")"));
                }

                if(pretraga.getGroup() != null) {
                    container_linear.addView(getLine("Grupa:", pretraga.getGroup().getTitle()));
                }

            }

        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Builds one label/value line, turning null labels or values into empty text through
     * checkNull. It is called only from dodajElementeItema, inside its null check on
     * layoutInflater.
     */
    private View getLine(String labela, String vrijednost) {

        View line = layoutInflater.inflate(R.layout.item_element_sacuvane_pretrage, null);
        TextView labela_line = (TextView) line.findViewById(R.id.labela);
        TextView value_line = (TextView) line.findViewById(R.id.value);

        labela_line.setText(checkNull(labela));
        value_line.setText(checkNull(vrijednost));

        return line;
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which after a successful notifyData is the new one.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, and onCreateViewHolder runs for each new position it meets.
        return position;
    }

    /**
     * An empty newItems is ignored and the old rows remain. A non-empty list replaces the
     * reference, and notifyDataSetChanged rebinds every row, which rebuilds each row's lines and
     * filter request.
     */
    public void notifyData(LinkedList<SacuvanaPretraga> newItems){
        if(!newItems.isEmpty()){
            items = newItems;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.datum_txt.setText(DateUtil.prikaziSamoDatum(items.get(position).getCreatedAt()));

        // A reused holder still has the lines from its previous bind. dodajElementeItema only
        // appends, so without this step the lines would pile up.
        holder.container_linear.removeAllViews();
        dodajElementeItema(items.get(position), holder.container_linear, activity);

        // The handlers are replaced on each bind and look up the item only when clicked, using the
        // position captured at bind time.
        holder.obrisi_realative.setOnClickListener(v -> onClickItemListener.onObrisi(items.get(position)));

        holder.pretrazi_relative.setOnClickListener(v -> onClickItemListener.onPretrazi(items.get(position)));

    }

    @Override
    public SacuvanePretrageFragmentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it (false): the parent's layout
        // parameters apply, and RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_sacuvane_pretrage_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the six row views. ButterKnife.bind fills the annotated fields by id through the
     * binding class, which is why the fields cannot be private.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.datum_txt)
        TextView datum_txt;
        @BindView(R.id.container_linear)
        LinearLayout container_linear;
        @BindView(R.id.obrisi_txt)
        TextView obrisi_txt;
        @BindView(R.id.pretrazi_txt)
        TextView pretrazi_txt;
        @BindView(R.id.obrisi_realative)
        RelativeLayout obrisi_realative;
        @BindView(R.id.pretrazi_relative)
        RelativeLayout pretrazi_relative;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
