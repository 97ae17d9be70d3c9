/*
 * Feeds a RecyclerView with a mixed list of shop users, ad markers and a filter row, and turns
 * each entry into a row view. getItemViewType picks the type from the object (a User, or a marker
 * whose text is AD, AD_TOP or FILTER), onCreateViewHolder inflates the layout, and
 * onBindViewHolder dispatches to renderUser, renderAd or renderFilter. The filter row edits one
 * shared ListaKorisnikaPoTipuRequest and passes it to onClickItemListener.updateRequest after
 * every change. clearForFilter and clearForText keep a text search and the place, category and
 * service filters from being active together. New results arrive through notifyData.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.managers.ads.AdManager;
import me.syviria.android.app.server.apiCallControllers.AdUnitController;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserAddress;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.prodavnice.AdsCategories;
import me.syviria.android.app.server.model.prodavnice.Category;
import me.syviria.android.app.server.model.prodavnice.ListaKorisnikaPoTipuRequest;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class ProdavniceFragmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private onClickItemListener onClickItemListener;
    /**
     * Holds User objects mixed with marker objects whose toString decides their row type.
     * notifyData replaces the whole list reference.
     */
    private List<Object> items;
    private Activity activity;
    /**
     * Every filter control mutates this same object and passes it back through updateRequest, so
     * the caller sees each change on its own instance until setRequest swaps the reference.
     */
    private ListaKorisnikaPoTipuRequest request;

    /**
     * Set only when an activity was given; renderUser uses it to inflate the brand logo views.
     */
    private LayoutInflater layoutInflater;
    /**
     * When false, brand logos are never shown, even for users that carry the userBrand addon.
     */
    private boolean zastupnici;
    /**
     * Chooses the filter group shown in the filter row: service and service-type pickers when
     * true, the category picker otherwise.
     */
    private boolean adresar;

    /**
     * TYPE_AD and TYPE_AD_TOP share the user item layout but stay separate types. RecyclerView
     * therefore reuses a holder only for rows of the same kind, so views hidden in an ad row never
     * reach a user row.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_AD_TOP = 2;
    public static final int TYPE_FILTER = 3;

    public ProdavniceFragmentListAdapter(List<Object> items, Activity activity,
                                         ListaKorisnikaPoTipuRequest request,
                                         boolean zastupnici,
                                         boolean adresar,
                                         onClickItemListener onClickItemListener) {
        this.items = items;
        this.activity = activity;
        this.request = request;
        this.zastupnici = zastupnici;
        this.adresar = adresar;
        this.onClickItemListener = onClickItemListener;

        if (activity != null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    // Sums the ad counts over all categories of the user.
    private int brojaArtikala(User user) {
        AdsCategories adsCategories = user.getAdsCategories();
        int broj = 0;
        // Nothing is summed unless the categories object exists and its own total is above zero. A
        // zero total returns 0 without reading the list.
        if (adsCategories != null && user.getAdsCategories().getCount() > 0) {
            for (int i = 0; i < user.getAdsCategories().getCategories().size(); i++) {
                broj += ((Category) user.getAdsCategories().getCategories().get(i)).getCount();
            }
        }
        return broj;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only TYPE_FILTER gets the filter layout. Every other type, including unknown values,
        // inflates the shop item layout, which holds both the user views and the ad container.
        if (viewType == TYPE_AD) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_prodavnice_item, parent, false);

            return new ViewHolder(itemView);
        } else if (viewType == TYPE_AD_TOP) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_prodavnice_item, parent, false);

            return new ViewHolder(itemView);
        } else if (viewType == TYPE_FILTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.prodavnice_filteri_item, parent, false);
            return new FilterViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_prodavnice_item, parent, false);

            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        int itemViewType = getItemViewType(position);

        // Any exception while binding is logged and swallowed, so a row that fails to bind keeps
        // whatever its inflated or recycled views already showed.
        try {
            if (itemViewType == TYPE_AD) {
                renderAd((ViewHolder) viewHolder, false, position);
            } else if (itemViewType == TYPE_AD_TOP) {
                renderAd((ViewHolder) viewHolder, true, position);
            } else if (itemViewType == TYPE_FILTER) {
                renderFilter((FilterViewHolder) viewHolder);
            } else {
                renderUser((ViewHolder) viewHolder, position);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public int getItemViewType(int position) {

        Object object = items.get(position);

        // The marker texts are compared ignoring case, so "ad" also counts as an ad. Any object
        // that matches none of the three texts is treated as TYPE_USER.
        if (object instanceof User) {
            return TYPE_USER;
        } else if (object.toString().equalsIgnoreCase("AD")) {
            return TYPE_AD;
        } else if (object.toString().equalsIgnoreCase("AD_TOP")) {
            return TYPE_AD_TOP;
        } else if (object.toString().equalsIgnoreCase("FILTER")) {
            return TYPE_FILTER;
        }
        return TYPE_USER;
    }

    /**
     * Runs on every bind of the filter row. It re-attaches the listeners but fetches list data
     * only while a popup is still empty, because the popups keep their items and selection across
     * binds.
     */
    public void renderFilter(@NonNull FilterViewHolder holder) {

        // The two header tabs act as a pair: opening one panel collapses the other. The tab of the
        // open panel gets the border_sivi color, and the other tab gets the plain spinner
        // background.
        holder.tekstualnaPretraga.setOnClickListener(v -> {
            holder.tv.setVisibility(holder.tv.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

            holder.tekstualnaPretraga.setBackground(activity.getDrawable(holder.tv.getVisibility() == View.VISIBLE ? R.color.border_sivi : R.drawable.spinner_style_no_arrow));
            holder.pretraga.setBackground(activity.getDrawable(R.drawable.spinner_style_no_arrow));

            holder.searchLL.setVisibility(View.GONE);
        });

        holder.pretraga.setOnClickListener(v -> {
            holder.searchLL.setVisibility(holder.searchLL.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            holder.pretraga.setBackground(activity.getDrawable(holder.searchLL.getVisibility() == View.VISIBLE ? R.color.border_sivi : R.drawable.spinner_style_no_arrow));

            holder.tekstualnaPretraga.setBackground(activity.getDrawable(R.drawable.spinner_style_no_arrow));
            holder.tv.setVisibility(View.GONE);
        });

        holder.drzavaSpn.setCloseOnSelect(true);
        holder.gradSpn.setCloseOnSelect(true);

        // Restores the shown text from the kept selection when the row is bound again.
        if (holder.drzavaSpn.getSelectedItem() != null) {
            holder.drzavaSpn.setText(holder.drzavaSpn.getSelectedItem().toString());
        }

        // Countries are requested only while the popup is empty; later binds find it filled and
        // skip the call.
        if (holder.drzavaSpn.getItems() == null || holder.drzavaSpn.getItems().isEmpty()) {
            RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object odgovor) {

                    LinkedList<ObjectItem> countries = PopupManager.countryListToObjectItemList(
                            PopupManager.sortCountries(((DrzavaResponse) odgovor).getCountries()));

                    // The prompt entry sits at index 0, so selecting it means "no country", which
                    // the selection listener below turns into a cleared country and city.
                    countries.add(0, new ObjectItem("Izaberi državu"));

                    holder.drzavaSpn.setItems(countries, 0);

                    if (holder.drzavaSpn.getSelectedItem() != null) {
                        holder.drzavaSpn.setText(holder.drzavaSpn.getSelectedItem().toString());
                    }
                }

                @Override
                public void onError() {
                }
            });
        }

        // Example: picking a country whose id is "3" sets country 3, clears the city and the text
        // search, reports the request, and then loads the cities for country 3 into the city
        // popup.
        holder.drzavaSpn.setOnItemSelectedListenerNoSelect((view, item, position) -> {

            if (item.item instanceof Drzava) {
                int country = Integer.parseInt(((Drzava) item.item).getId());

                request.setCountry(country);
                request.setCity(null);

                clearForFilter(holder);

                onClickItemListener.updateRequest(request);

                RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(country, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object odgovor) {

                        GradoviSaRegionimaResponse gradoviSaRegionimaResponse = (GradoviSaRegionimaResponse) odgovor;

                        // The city list is grouped: the prompt comes first, then each region as a
                        // non-clickable heading followed by its cities. Only City entries can set
                        // a city filter.
                        LinkedList<ObjectItem> regions = new LinkedList<>();

                        regions.add(new ObjectItem("Izaberi grad"));

                        for (Region region : gradoviSaRegionimaResponse.getRegions()) {
                            ObjectItem objectItem = new ObjectItem(region, true);
                            objectItem.isClickable = false;

                            regions.add(objectItem);

                            for (City city : region.getCities()) {
                                regions.add(new ObjectItem(city, region));
                            }
                        }

                        holder.gradSpn.setItems(regions, 0);

                        if (holder.gradSpn.getSelectedItem() != null) {
                            holder.gradSpn.setText(holder.gradSpn.getSelectedItem().toString());
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {

                // Picking the prompt, or any entry that is not a Drzava, drops both country and
                // city and empties the city popup, because the city list depends on a chosen
                // country.
                clearForFilter(holder);

                request.setCountry(null);
                request.setCity(null);

                holder.gradSpn.setText("");

                onClickItemListener.updateRequest(request);

                holder.gradSpn.setItems(new LinkedList<>());
            }
        });

        if (holder.gradSpn.getSelectedItem() != null) {
            holder.gradSpn.setText(holder.gradSpn.getSelectedItem().toString());
        }

        holder.gradSpn.setOnItemSelectedListenerNoSelect((view, item, position) -> {

            clearForFilter(holder);
            // Region headings and the prompt are not City objects, so they map to null and remove
            // the city filter.
            request.setCity(item.item instanceof City ? ((City) item.item).getId() : null);
            onClickItemListener.updateRequest(request);
        });

        // Queries of one character are refused with a toast and leave the request unchanged. An
        // empty query clears all filters and the text filter. Two or more characters clear the
        // other filters and search the text. Example: "a" shows the toast; "ab" resets country,
        // city, category and service and sets the full text to "ab".
        holder.btn_trazi.setOnClickListener(v -> {

            String pretrazi = holder.searchEditText.getText().toString();

            if (pretrazi == null || pretrazi.isEmpty()) {
                clearForText(holder);
                pretrazi = null;
            } else if (pretrazi.length() < 2) {
                ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera.");

                return;
            } else {
                clearForText(holder);
            }

            request.setFullText(pretrazi);
            onClickItemListener.updateRequest(request);
        });

        holder.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the clear icon in step with the field: hidden when the text is empty,
                // shown otherwise.
                holder.clearSearch.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        // Emptying the text fires the watcher above, which hides the icon again.
        holder.clearSearch.setOnClickListener(v -> holder.searchEditText.setText(""));

        // The keyboard search action applies the same rules as the button. Returning true marks
        // the action as handled, also when a short query is refused; other actions return false
        // and get the default handling.
        holder.searchEditText.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String pretrazi = holder.searchEditText.getText().toString();

                if (pretrazi == null || pretrazi.isEmpty()) {
                    clearForText(holder);
                    pretrazi = null;
                } else if (pretrazi.length() < 2) {
                    ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera.");

                    return true;
                } else {
                    clearForText(holder);
                }

                request.setFullText(pretrazi);
                onClickItemListener.updateRequest(request);

                return true;
            }

            return false;
        });

        // In this mode the category picker is hidden and the service and service-type pickers are
        // shown instead.
        if (adresar) {
            holder.categoryUserLL.setVisibility(View.GONE);
            holder.servisLL.setVisibility(View.VISIBLE);

            holder.servisSpn.setCloseOnSelect(true);
            holder.tipServisaSpn.setCloseOnSelect(true);

            if (holder.servisSpn.getSelectedItem() != null) {
                holder.servisSpn.setText(holder.servisSpn.getSelectedItem().toString());
            }

            if (holder.servisSpn.getItems() == null || holder.servisSpn.getItems().isEmpty()) {

                // Services are fetched for a fixed category id of 30.
                DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
                dinamickiFilterRequest.setCategory(30);

                KategorijeController.getInstance().ucitajServisePoKategorijiApiCall(dinamickiFilterRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object odgovor) {

                        // A null response or a missing service list leaves the popup empty, so the
                        // next bind requests it again.
                        if (odgovor != null) {
                            ServiceResponse sr = (ServiceResponse) odgovor;

                            if (sr.getServices() != null) {
                                LinkedList<ObjectItem> services = SelectView.toObjectItemArray(sr.getServices(), "Izaberi servis");

                                holder.servisSpn.setItems(services, 0);

                                if (holder.servisSpn.getSelectedItem() != null) {
                                    holder.servisSpn.setText(holder.servisSpn.getSelectedItem().toString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            // Choosing a service resets the service type and reloads the type list for the new
            // service id, because types belong to one service. Choosing the prompt clears both
            // service and type and empties the type popup.
            holder.servisSpn.setOnItemSelectedListenerNoSelect((view, item, position) -> {

                if (item.item instanceof Service) {
                    int serviceId = ((Service) item.item).getId();
                    clearForFilter(holder);
                    request.setService(serviceId);
                    request.setServiceType(null);

                    onClickItemListener.updateRequest(request);

                    DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
                    dinamickiFilterRequest.setService(serviceId);

                    KategorijeController.getInstance().ucitajTipoveServisaPoServisuApiCall(dinamickiFilterRequest, new CallbackInterfaceResponse() {
                        @Override
                        public void getResponseObject(Object odgovor) {

                            if (odgovor != null) {
                                ServiceTypeResponse sr = (ServiceTypeResponse) odgovor;

                                if (sr.getServiceTypes() != null) {
                                    LinkedList<ObjectItem> serviceTypes = SelectView.toObjectItemArray(sr.getServiceTypes(), "Izaberi tip servisa");

                                    holder.tipServisaSpn.setItems(serviceTypes, 0);

                                    if (holder.tipServisaSpn.getSelectedItem() != null) {
                                        holder.tipServisaSpn.setText(holder.tipServisaSpn.getSelectedItem().toString());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    holder.tipServisaSpn.setText("");

                    holder.tipServisaSpn.setItems(new LinkedList<>());

                    clearForFilter(holder);
                    request.setService(null);
                    request.setServiceType(null);
                    onClickItemListener.updateRequest(request);
                }
            });

            if (holder.tipServisaSpn.getSelectedItem() != null) {
                holder.tipServisaSpn.setText(holder.tipServisaSpn.getSelectedItem().toString());
            }

            holder.tipServisaSpn.setOnItemSelectedListenerNoSelect((view, item, position) -> {

                clearForFilter(holder);
                // The prompt is not a ServiceType, so choosing it maps to null and removes the
                // type filter.
                request.setServiceType(item.item instanceof ServiceType ? ((ServiceType) item.item).getId() : null);
                onClickItemListener.updateRequest(request);
            });

        } else {
            // In this mode the category picker is shown and the service pickers are hidden.
            holder.categoryUserLL.setVisibility(View.VISIBLE);
            holder.servisLL.setVisibility(View.GONE);

            if (holder.kategorijaSpn.getSelectedItem() != null) {
                holder.kategorijaSpn.setText(holder.kategorijaSpn.getSelectedItem().toString());
            }

            holder.kategorijaSpn.setCloseOnSelect(true);

            if (holder.kategorijaSpn.getItems() == null || holder.kategorijaSpn.getItems().isEmpty()) {
                KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object odgovor) {

                        List<GlavnaKategorija> categories = ((KategorijaResponse) odgovor).getCategories();

                        // The response list is copied and then flattened. Only the children of
                        // each top-level category become choices, after the prompt, so a top-level
                        // category itself cannot be picked.
                        categories = new ArrayList<>(categories);

                        LinkedList<ObjectItem> list = new LinkedList<>();

                        list.add(new ObjectItem("Izaberi kategoriju"));

                        for (GlavnaKategorija glavnaKategorija : categories) {
                            for (Child child : glavnaKategorija.getChildren()) {
                                list.add(new ObjectItem(child));
                            }
                        }

                        holder.kategorijaSpn.setItems(list);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            holder.kategorijaSpn.setOnItemSelectedListenerNoSelect((view, item, position) -> {
                clearForFilter(holder);

                // Any entry that is not a Child, such as the prompt, removes the category filter.
                request.setCategory(item.item instanceof Child ? ((Child) item.item).getId() : null);
                onClickItemListener.updateRequest(request);
            });
        }
    }

    /**
     * Called before any filter change, so a country, city, category, service or type filter never
     * coexists with a full-text query. Emptying the field also hides clearSearch through the text
     * watcher.
     */
    public void clearForFilter(@NonNull FilterViewHolder holder) {

        request.setFullText(null);
        holder.searchEditText.setText("");
    }

    /**
     * Counterpart of clearForFilter: resets every filter in the request and moves each popup back
     * to its first entry, the prompt. The city and service-type popups are also emptied, because
     * their entries depend on a country or service being chosen again.
     */
    public void clearForText(@NonNull FilterViewHolder holder) {

        request.setCategory(null);
        request.setCountry(null);
        request.setCity(null);
        request.setService(null);
        request.setServiceType(null);

        holder.kategorijaSpn.select(0, false);
        holder.drzavaSpn.select(0, false);

        holder.gradSpn.select(0, false);
        holder.gradSpn.setItems(new LinkedList<>(), false);

        holder.servisSpn.select(0, false);

        holder.tipServisaSpn.select(0, false);
        holder.tipServisaSpn.setItems(new LinkedList<>(), false);
    }

    /**
     * Turns a shop item row into an ad slot by hiding the user views and placing a new ad view in
     * adLayout; a true type selects the top unit. The unit index comes from the position. For
     * example, position 25 gives 25 / 10 - 1 = 1, and position 5 gives -1.
     */
    public void renderAd(@NonNull ViewHolder holder, boolean type, int position) {

        try {
            holder.llKorisnikWrapper.setVisibility(View.GONE);
            holder.header.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);

            // Holders are recycled, so without clearing, an earlier ad view would stay next to the
            // new one.
            holder.adLayout.removeAllViews();

            AdManagerAdView adView = new AdManagerAdView(activity);

            String id = AdUnitController.getUnitId(type ? "USER_LIST_TOP" : "USER_LIST_INBETWEEN", ((position / 10) - 1));
            AdSize[] adSizes = AdUnitController.getUnitSizes(type ? "USER_LIST_TOP" : "USER_LIST_INBETWEEN");

            // With no unit id, nothing is loaded or added, and the method returns before adLayout
            // is made visible.
            if (id == null) {
                return;
            }

            adView.setAdUnitId(id);
            adView.setAdSizes(adSizes);
            adView.loadAd(AdManager.getInstance().defaultFiltes().build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    // A failed load hides the slot so an empty ad area does not stay on screen.
                    holder.adLayout.setVisibility(View.GONE);

                    super.onAdFailedToLoad(loadAdError);
                }
            });

            holder.adLayout.addView(adView);

            holder.adLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Fills one shop row from the User at position: name, ad count, badges from active addons,
     * brand logos, online status, up to two cities and the logo. Optional parts sit in their own
     * try blocks, so an error in one field leaves only that part unset.
     */
    public void renderUser(@NonNull ViewHolder holder, int position) {

        try {
            User korisnik = (User) items.get(position);

            holder.tvImeProdavnice.setText(korisnik.getName());
            // Shows the total stored on the adsCategories object. It shows "0" when the object is
            // absent or when reading the count throws.
            if (korisnik.getAdsCategories() == null) {
                holder.tvBrojArtikala.setText("0");
            } else {
                try {
                    holder.tvBrojArtikala.setText(String.valueOf(korisnik.getAdsCategories().getCount()));
                } catch (Exception e) {
                    holder.tvBrojArtikala.setText("0");
                }
            }

            // These locals collect the addon labels. The local zastupnici shadows the field of the
            // same name, and both must be true before brand logos are shown.
            boolean pro = false;
            boolean zastupnici = false;
            boolean partneri = false;

            if (korisnik.getActiveAddons() != null && !korisnik.getActiveAddons().isEmpty()) {
                for (Addon addon : korisnik.getActiveAddons()) {
                    try {

                        // Labels are compared ignoring case. A "pro" label shows the badge and
                        // paints the header yellow, and "userBrand" is checked only when the label
                        // is not "pro". "partner" is checked separately for each addon.
                        if ("pro".equalsIgnoreCase(addon.getAction().getLabel())) {
                            pro = true;

                            holder.tvProOznaka.setVisibility(View.VISIBLE);
                            holder.header.setBackgroundColor(Color.parseColor("#ffe842"));
                        } else if ("userBrand".equalsIgnoreCase(addon.getAction().getLabel())) {
                            zastupnici = true;
                        }

                        if ("partner".equalsIgnoreCase(addon.getAction().getLabel())) {
                            partneri = true;
                        }
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }

                // Without a pro addon, the badge and the header background are reset explicitly,
                // because a recycled holder may still show another user's pro styling.
                if (!pro) {
                    holder.tvProOznaka.setVisibility(View.GONE);
                    holder.header.setBackground(activity.getDrawable(R.drawable.edit_text_border));
                }
            } else {
                holder.tvProOznaka.setVisibility(View.GONE);
                holder.header.setBackground(activity.getDrawable(R.drawable.edit_text_border));
            }

            if (partneri) {
                holder.isPartnerLL.setVisibility(View.VISIBLE);
            } else {
                holder.isPartnerLL.setVisibility(View.GONE);
            }

            try {
                // Old rows are removed first because the holder may have shown another user's
                // brands.
                holder.brands.removeAllViews();

                if (this.zastupnici && zastupnici && korisnik.getBrands() != null && !korisnik.getBrands().isEmpty()) {
                    holder.brands.setVisibility(View.VISIBLE);

                    // Brand logos are laid out in rows that fit into 55% of the screen width.
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    int brandItemWidth = 39;
                    int marginStart = 10;
                    int maxAcceptedWidth = (int) ((displayMetrics.widthPixels * 0.55f) - (marginStart * displayMetrics.density));
                    // Example: widthPixels 1080 and density 3 give 1080 × 0.55 − 10 × 3 = 564
                    // pixels, and 564 / (39 × 3) = 4.82, which truncates to 4 logos per row.
                    int maxAcceptedCount = (int) (maxAcceptedWidth / (brandItemWidth * displayMetrics.density));

                    LinearLayout currentRow = null;
                    for (int i = 0; i < korisnik.getBrands().size(); i++) {
                        try {
                            // A new horizontal row starts at every multiple of maxAcceptedCount.
                            // With 4 per row, logos 0, 4 and 8 each open a new row.
                            if (i == 0 || i % maxAcceptedCount == 0) {
                                currentRow = new LinearLayout(activity);
                                currentRow.setOrientation(LinearLayout.HORIZONTAL);

                                // The row height is 32 dp converted to pixels, with 0.5 added for
                                // rounding; for example, density 3 gives 96.
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) ((32 * displayMetrics.density) + 0.5f));

                                currentRow.setLayoutParams(layoutParams);

                                holder.brands.addView(currentRow);
                            }

                            Brand brand = korisnik.getBrands().get(i);

                            ImageView iv = (ImageView) layoutInflater.inflate(R.layout.zastupnici_brand_item, null);

                            String slika = brand.getLogo();
                            // A logo value without "http" is treated as a relative path: a leading
                            // slash is removed and the fixed image host is prefixed.
                            if (!slika.contains("http") && !slika.contains("https")) {
                                slika = "https://images.autosite.example/" + (slika.startsWith("/") ? slika.substring(1) : slika);
                            }

                            // Glide first shows a thumbnail at 10% of the size and skips the
                            // memory cache. The fallback image is used for a null source, and the
                            // placeholder is shown while loading.
                            Glide.with(activity)
                                    .load(slika)
                                    .thumbnail(0.1f)
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .skipMemoryCache(true)
                                            .fallback(R.drawable.ic_nema_logo)
                                    )
                                    .placeholder(R.drawable.ic_nema_logo)
                                    .into(iv);

                            currentRow.addView(iv);

                            // The layout params are read after addView because the view was
                            // inflated with a null root and has none of its own. LinearLayout
                            // assigns default LinearLayout.LayoutParams when the view is added,
                            // which makes the cast hold. The margins are raw pixels.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                            lp.setMargins(10, 0, 10, 0);
                            iv.setLayoutParams(lp);
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    }
                } else {
                    holder.brands.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                holder.brands.setVisibility(View.GONE);
            }

            // When DateUtil.isElapsedMoreThen5Minutes returns true for the user's active value,
            // the row shows the offline string with krug_crveni_bgd; otherwise it shows the online
            // string with krug_zeleni_bgd.
            if (DateUtil.isElapsedMoreThen5Minutes(korisnik.getActive())) {
                holder.tvOnlineStatusText.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.sacuvani_profili_offline));
                holder.ivIsOnlineStatusLight.setBackground(ContextCompat.getDrawable(SyviriaApp.getInstance().getApplicationContext(), R.drawable.krug_crveni_bgd));
            } else {
                holder.tvOnlineStatusText.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.sacuvani_profili_onlinee));
                holder.ivIsOnlineStatusLight.setBackground(ContextCompat.getDrawable(SyviriaApp.getInstance().getApplicationContext(), R.drawable.krug_zeleni_bgd));
            }

            // The username is appended after the status text, separated by a space.
            holder.tvOnlineStatusText.append(" " + korisnik.getUsername());

            holder.llKorisnikWrapper.setOnClickListener(v -> onClickItemListener.onItemClick(korisnik));
            holder.header.setOnClickListener(v -> onClickItemListener.onItemClick(korisnik));

            // Collects the city names of at most the first two addresses, each followed by ", ".
            // An address without a city is skipped but still uses one of the two slots.
            String gradovi = "";
            for (int i = 0; i < korisnik.getUserAddresses().size() && i < 2; i++) {

                try {
                    UserAddress userAddress = korisnik.getUserAddresses().get(i);
                    if (userAddress.getCity() != null) {
                        gradovi = gradovi + userAddress.getCity().getName() + ", ";
                    }
                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }

            }

            if (!gradovi.isEmpty()) {
                // Drops the trailing ", " and appends the number of addresses beyond two. Example:
                // three addresses in A, B and C give "A, B +1"; two addresses give "A, B".
                holder.tvProdavnicaGrad.setText(gradovi.substring(0, gradovi.length() - 2) + (korisnik.getUserAddresses().size() > 2 ? " +" + (korisnik.getUserAddresses().size() - 2) : ""));
            } else {
                holder.tvProdavnicaGrad.setText("");
            }

            if (korisnik.getLogo() == null || korisnik.getLogo().getFdLogo() == null) {
                // Clearing the view's pending Glide request stops an earlier load for this
                // recycled row from replacing the default logo.
                Glide.with(activity).clear(holder.ivLogoKorisnika);
                holder.ivLogoKorisnika.setImageResource(R.drawable.ic_nema_logo);
                LocalCache.getInstance().getUserTypes();
            } else {
                String slikaURL = korisnik.getLogo().getFdLogo();
                if (!slikaURL.contains("http") && !slikaURL.contains("https")) {
                    // A logo path without "http" is prefixed with the fixed image host.
                    slikaURL = "https://images.autosite.example/" + slikaURL;
                }

                Glide.with(activity)
                        .load(slikaURL)
                        .thumbnail(0.1f)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .skipMemoryCache(true)
                                .fallback(R.drawable.ic_nema_logo)
                        )
                        .placeholder(R.drawable.ic_nema_logo)
                        .into(holder.ivLogoKorisnika);
            }


        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void notifyData(List<Object> objectivi) {
        // An empty list is ignored, so the current rows stay on screen. Otherwise the list
        // reference is replaced and every row is bound again.
        if (!objectivi.isEmpty()) {
            int sizeBeforenotify = items.size();
            items = objectivi;

            notifyDataSetChanged();
        }
    }

    public List<Object> getItems() {
        return items;
    }

    public void setRequest(ListaKorisnikaPoTipuRequest request) {
        // Only the reference changes. The filter listeners read this field when they fire, so from
        // then on they mutate and report the new object.
        this.request = request;
    }

    /**
     * One holder class serves both user rows and ad rows; renderAd and renderUser decide which of
     * its views are visible.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llKorisnikWrapper)
        LinearLayout llKorisnikWrapper;
        @BindView(R.id.separator)
        View separator;
        @BindView(R.id.header)
        RelativeLayout header;

        @BindView(R.id.adLayout)
        LinearLayout adLayout;

        @BindView(R.id.tvImeProdavnice)
        TextView tvImeProdavnice;
        @BindView(R.id.ivProdavnicaLogoItem)
        ImageView ivLogoKorisnika;
        @BindView(R.id.ivIsOnlineStatusLight)
        ImageView ivIsOnlineStatusLight;
        @BindView(R.id.isPartnerLL)
        LinearLayout isPartnerLL;
        @BindView(R.id.tvOnlineStatusText)
        TextView tvOnlineStatusText;
        @BindView(R.id.tvBrojArtikala)
        TextView tvBrojArtikala;
        @BindView(R.id.tvProdavnicaGrad)
        TextView tvProdavnicaGrad;
        @BindView(R.id.tvBrojProdavnica)
        TextView tvBrojProdavnica;

        @BindView(R.id.tvProOznaka)
        TextView tvProOznaka;

        @BindView(R.id.brands)
        LinearLayout brands;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills the annotated fields from itemView right away, so they can be used as soon as
            // the holder is constructed.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the filter row's two tabs, the text search views and the popups. The layout contains
     * both filter groups, and renderFilter shows only one of them.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pretraga)
        LinearLayout pretraga;
        @BindView(R.id.tekstualnaPretraga)
        LinearLayout tekstualnaPretraga;

        @BindView(R.id.tv)
        RelativeLayout tv;

        @BindView(R.id.search_edittext)
        EditText searchEditText;
        @BindView(R.id.clearSearch)
        ImageView clearSearch;
        @BindView(R.id.btn_trazi)
        Button btn_trazi;

        @BindView(R.id.searchLL)
        LinearLayout searchLL;

        @BindView(R.id.drzavaSpn)
        PopupTextView drzavaSpn;
        @BindView(R.id.gradSpn)
        PopupTextView gradSpn;

        @BindView(R.id.servisSpn)
        PopupTextView servisSpn;
        @BindView(R.id.tipServisaSpn)
        PopupTextView tipServisaSpn;

        @BindView(R.id.kategorijaSpn)
        PopupTextView kategorijaSpn;

        @BindView(R.id.categoryUserLL)
        LinearLayout categoryUserLL;
        @BindView(R.id.servisLL)
        LinearLayout servisLL;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Callback to the screen: onItemClick receives the tapped User, and updateRequest receives the
     * mutated request after every filter or search change.
     */
    public interface onClickItemListener {
        void onItemClick(Object object);

        void updateRequest(ListaKorisnikaPoTipuRequest listaKorisnikaPoTipuRequest);
    }
}
