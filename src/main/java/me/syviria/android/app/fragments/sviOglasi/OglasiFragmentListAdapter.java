/*
 * Turns a mixed list of ObjectItems into grid rows. getItemViewType classifies each item by its
 * class or by its marker text, onCreateViewHolder picks one of three layouts, and onBindViewHolder
 * fills the holder through one create method per kind. Ad rows read favourites and login state
 * from StorageManager and pass taps to the host's onClickItemListener. The groups strip reads its
 * groups from StorageManager and, if none are stored, loads them once and then rebinds everything.
 * Each ad slot counts the earlier markers of its kind to choose its unit. The host replaces the
 * list through notifyData, and the adapter keeps the list it is given rather than a copy.
 */
package me.syviria.android.app.fragments.sviOglasi;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ads.AdManager;
import me.syviria.android.app.server.apiCallControllers.AdUnitController;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.OglasResponse.AdCompatibility;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

/**
 * The grid of the ads list (OglasiFragment) and of the saved ads (SacuvaniOglasiFragment). Items
 * are ObjectItems: an ad (OglasPaidFree) or one of the markers "GROUPS" (the groups strip),
 * "AD_TOP", "AD" and "NATIVE" (ad slots). Ads and native slots take one column, the rest the full
 * row.
 */
public class OglasiFragmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = OglasiFragmentListAdapter.class.getSimpleName();

    /**
     * View types returned by getItemViewType. TYPE_AD, TYPE_NATIVE and TYPE_AD_TOP share the
     * ad-slot layout and differ only in the unit position passed at bind.
     */
    public static final int TYPE_OGLAS = 0;
    public static final int TYPE_GROUPS = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_NATIVE = 3;
    public static final int TYPE_AD_TOP = 4;

    /**
     * The heart's two text colours. The favourite click handler compares the heart's current
     * colour with BOJA_NIJE_FAVORIT, so any other colour counts as favourite.
     */
    private static final int BOJA_FAVORIT = Color.parseColor("#f00000");
    private static final int BOJA_NIJE_FAVORIT = Color.parseColor("#33ffffff");

    /**
     * Set by OglasiFragment before the list is shown; false hides the groups strip.
     */
    public boolean shouldShowGroups = false;

    /**
     * The same list object the host passed in or last gave to notifyData. Adapter positions index
     * straight into it.
     */
    private List<ObjectItem> items;
    private Activity activity;
    private onClickItemListener onClickItemListener;
    /**
     * Set when a groups request is started and not cleared in the shown code, so each adapter
     * starts at most one such request.
     */
    private boolean ucitavanjeGrupa = false;

    public OglasiFragmentListAdapter(List<ObjectItem> items, Activity activity, onClickItemListener onClickItemListener) {
        this.items = items;
        this.activity = activity;
        this.onClickItemListener = onClickItemListener;
    }

    public List<ObjectItem> getItems() {
        return items;
    }

    /**
     * Takes the whole list again; a page may be appended or inserted in the middle of it.
     */
    public void notifyData(List<ObjectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing before the
        // first notifyData.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ObjectItem objectItem = items.get(position);
        // An ad is recognised by its class. Every other item is a marker, identified by its
        // toString text.
        if (objectItem.item instanceof OglasPaidFree) {
            return TYPE_OGLAS;
        }
        String oznaka = objectItem.toString();
        if ("GROUPS".equals(oznaka)) {
            return TYPE_GROUPS;
        } else if ("AD_TOP".equals(oznaka)) {
            return TYPE_AD_TOP;
        } else if ("NATIVE".equals(oznaka)) {
            return TYPE_NATIVE;
        }
        // Any marker other than the three above, "AD" included, becomes an in-between ad slot.
        return TYPE_AD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_OGLAS) {
            return new OglasViewHolder(inflater.inflate(R.layout.fragment_oglasi_item, parent, false));
        } else if (viewType == TYPE_GROUPS) {
            return new GrupeViewHolder(inflater.inflate(R.layout.fragment_oglasi_grupe_item, parent, false));
        }
        // Top, native and in-between slots share this holder, so a bind may find another slot's ad
        // view in it. createReklamaView removes that view first.
        return new ReklamaViewHolder(inflater.inflate(R.layout.fragment_oglasi_reklama_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is only logged, so one bad item leaves its row partly filled
        // instead of crashing the list.
        try {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_OGLAS) {
                createOglasView((OglasViewHolder) holder, (OglasPaidFree) items.get(position).item);
            } else if (viewType == TYPE_GROUPS) {
                createGrupeView((GrupeViewHolder) holder, position);
            } else if (viewType == TYPE_AD_TOP) {
                // The top slot always asks for the first unit of its position.
                createReklamaView((ReklamaViewHolder) holder, Constants.AD_UNIT_POSITION_AD_LIST_TOP, 0);
            } else if (viewType == TYPE_NATIVE) {
                // The slot's ordinal is the number of "NATIVE" markers above it, so the first
                // native slot gets 0 and the second gets 1.
                createReklamaView((ReklamaViewHolder) holder, Constants.AD_UNIT_POSITION_AD_LIST_NATIVE, brojPrije(position, "NATIVE"));
            } else {
                createReklamaView((ReklamaViewHolder) holder, Constants.AD_UNIT_POSITION_AD_LIST_INBETWEEN, brojPrije(position, "AD"));
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Binds one ad. Every field is set on each call, because holders are recycled.
     */
    private void createOglasView(OglasViewHolder holder, OglasPaidFree oglas) {
        // Set first, so a row that fails to bind fully still opens its ad.
        holder.main.setOnClickListener(v -> onClickItemListener.onItemClick(oglas));
        // A listing that is "Active" is a paid (promoted) ad.
        holder.placeni_oglas.setVisibility(oglas.getListingStatus() != null && oglas.getListingStatus().equalsIgnoreCase("Active") ? View.VISIBLE : View.GONE);
        holder.title_naziv.setText(oglas.getTitleCompiled());

        // Both price extras are hidden first. At most one of them is shown again below, and
        // neither is shown for a price on request.
        holder.popust_cijenaLL.setVisibility(View.GONE);
        holder.precrtana_cijenaLL.setVisibility(View.GONE);
        if (oglas.isPriceOnRequest()) {
            holder.cena.setText("CIJENA NA UPIT");
        } else {
            // The price text follows an order. A fixed price comes first, then a range whose two
            // ends are both non-zero, then a start price, then an upper bound. For example, price
            // 0 with from 500 and to 800 gives the range. From 500 with to 0 gives the start-price
            // text. From 0 with to 300 falls to the upper bound. Both null leaves the field empty.
            String cijena = "";
            if (oglas.getPrice() != 0) {
                cijena = Utils.parseDouble(oglas.getPrice()) + "€";
            } else if (oglas.getPriceFrom() != null && oglas.getPriceFrom() != 0 && oglas.getPriceTo() != null && oglas.getPriceTo() != 0) {
                cijena = Utils.parseDouble(oglas.getPriceFrom()) + "€ do " + Utils.parseDouble(oglas.getPriceTo()) + "€";
            } else if (oglas.getPriceFrom() != null && (oglas.getPriceFrom() != 0 || oglas.getPriceTo() == null)) {
                cijena = "Već od " + Utils.parseDouble(oglas.getPriceFrom()) + "€";
            } else if (oglas.getPriceTo() != null) {
                cijena = "do " + Utils.parseDouble(oglas.getPriceTo()) + "€";
            }
            holder.cena.setText(cijena);
            // A discount takes precedence over the old price, so a discounted ad never shows the
            // struck-through price.
            if (oglas.getDiscount() != null) {
                // The discount is a percentage of the price.
                holder.popust_cijenaLL.setVisibility(View.VISIBLE);
                // Example: price 200 with discount 15 shows 200 * 85 / 100 = 170.
                holder.popust_cijena.setText(Utils.parseDouble(oglas.getPrice() * (100.0 - oglas.getDiscount()) / 100.0) + "€");
            } else if (oglas.getOldPrice() != 0) {
                holder.precrtana_cijenaLL.setVisibility(View.VISIBLE);
                holder.precrtana_cijena.setText(Utils.parseDouble(oglas.getOldPrice()) + "€");
            }
        }
        // With no city the location is set blank rather than keeping a recycled row's text.
        holder.lokacija_grad.setText(oglas.getCity() != null ? oglas.getCity().getName() : "");
        holder.vreme_objave.setText(DateUtil.howManyDaysBefore(oglas.getActivated()));

        // Three short lines: the first specifications by catalog weight, else the compatibility,
        // else the service.
        holder.podatak_1.setText("");
        holder.podatak_2.setText("");
        holder.podatak_3.setText("");
        // All three rows were blanked just before. A source with fewer than three lines therefore
        // leaves the remaining rows empty instead of showing a recycled row's text.
        if (oglas.getSpecifications() != null && !oglas.getSpecifications().isEmpty()) {
            // Sorting happens on a copy, so the ad's own specification list keeps its order.
            // Weights 3, 1, 2 fill the rows with the weight-1, weight-2 and weight-3 entries. A
            // fourth entry onward is not shown.
            List<Specification> specifikacije = new ArrayList<>(oglas.getSpecifications());
            Collections.sort(specifikacije, (s1, s2) -> Integer.compare(s1.getWeightCatalog(), s2.getWeightCatalog()));
            TextView[] redovi = {holder.podatak_1, holder.podatak_2, holder.podatak_3};
            for (int i = 0; i < redovi.length && i < specifikacije.size(); i++) {
                Specification s = specifikacije.get(i);
                // The measure is appended after a space unless it is null or the literal text
                // "null" in any letter case.
                redovi[i].setText(s.getTitle() + ": " + s.getValue() + (s.getMeasure() != null && !s.getMeasure().equalsIgnoreCase("null") ? " " + s.getMeasure() : ""));
            }
        } else if (oglas.getCompatibilities() != null && !oglas.getCompatibilities().isEmpty()) {
            // Only the first compatibility entry is shown.
            AdCompatibility ac = oglas.getCompatibilities().get(0);
            if (ac.getCategory() != null) {
                // The category's compatibility title is preferred, and its plain title is the
                // fallback.
                holder.podatak_1.setText("Za: " + (ac.getCategory().getCompatibilityTitle() != null ? ac.getCategory().getCompatibilityTitle() : ac.getCategory().getTitle()));
            }
            // Brand and model are joined with " - ". A missing part is left out, and with both
            // missing the line stays empty.
            holder.podatak_2.setText((ac.getBrand() != null ? ac.getBrand().getName() : "") + (ac.getProduct() != null ? " - " + ac.getProduct().getModel() : ""));
        } else if (oglas.getService() != null && oglas.getServiceType() != null) {
            holder.podatak_1.setText(oglas.getService().getName());
            holder.podatak_2.setText(oglas.getServiceType().getName());
        }

        // The thumbnail is loaded only when it exists, is marked visible and has a non-null getFd
        // value. Glide shows the default image on an error or a null model.
        if (oglas.getThumbnail() != null && oglas.getThumbnail().isVisible() && oglas.getThumbnail().getFd() != null) {
            Glide.with(activity)
                    .load(oglas.getThumbnail().getFd())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .error(R.drawable.ic_nema_logo)
                    .fallback(R.drawable.ic_nema_logo)
                    .into(holder.cover_img);
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier ad's
            // image cannot replace the default image afterwards.
            Glide.with(activity).clear(holder.cover_img);
            holder.cover_img.setImageResource(R.drawable.ic_nema_logo);
        }

        // The heart's colour is the favourite state. A guest's tap goes to the host, which shows
        // the login popup, and the heart stays as it was.
        holder.sacuvaj_u_favorite.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/autodilericons.ttf"));
        // The colour is recomputed from the stored favourite ids on every bind, so a recycled
        // heart never keeps another ad's state.
        holder.sacuvaj_u_favorite.setTextColor(StorageManager.getInstance().getFavoriteAds().contains(oglas.getId()) ? BOJA_FAVORIT : BOJA_NIJE_FAVORIT);
        holder.sacuvaj_u_favorite.setOnClickListener(v -> {
            // A guest's tap calls the add callback without any colour change, and the host decides
            // what happens next.
            if (!StorageManager.getInstance().isUserLoggedIn()) {
                onClickItemListener.onAddToFavorites(oglas);
            } else if (holder.sacuvaj_u_favorite.getCurrentTextColor() == BOJA_NIJE_FAVORIT) {
                holder.sacuvaj_u_favorite.setTextColor(BOJA_FAVORIT);
                onClickItemListener.onAddToFavorites(oglas);
            } else {
                holder.sacuvaj_u_favorite.setTextColor(BOJA_NIJE_FAVORIT);
                onClickItemListener.onRemoveFavorites(oglas);
            }
        });
    }

    /**
     * The groups strip; the groups come from StorageManager and are loaded once if it has none.
     */
    private void createGrupeView(GrupeViewHolder holder, int position) {
        // Tiles are rebuilt on every bind. Without this removal, a rebind would add a second set.
        holder.grupe_container.removeAllViews();
        List<GrupeResponse.Group> grupe = StorageManager.getInstance().getGroups();
        // The strip collapses when the host disabled it or when no groups are stored yet. A load
        // is started only in the second case, with the strip enabled, and a successful load
        // rebinds the list.
        if (!shouldShowGroups || grupe == null || grupe.isEmpty()) {
            holder.grupe_traka.setVisibility(View.GONE);
            if (shouldShowGroups) {
                ucitajGrupe();
            }
            return;
        }
        holder.grupe_traka.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // 96 dp converted to pixels. At density 2.0 a tile is 192 px wide.
        int sirina = (int) (96 * activity.getResources().getDisplayMetrics().density);
        for (GrupeResponse.Group grupa : grupe) {
            View plocica = inflater.inflate(R.layout.group_item_large, holder.grupe_container, false);
            ((TextView) plocica.findViewById(R.id.group_title)).setText(grupa.getTitle());
            ((ImageView) plocica.findViewById(R.id.group_icon)).setImageResource(ikonicaGrupe(grupa.getId()));
            // The highlight comes from the selected id in LocalCache, not from the groups' own
            // selected flags.
            Integer izabrana = LocalCache.getInstance().getSelectedGroup();
            plocica.setBackgroundColor(izabrana != null && izabrana == grupa.getId() ? activity.getResources().getColor(R.color.border_sivi) : Color.TRANSPARENT);
            // This handler updates the flags and LocalCache and tells the host, but does not
            // rebind the strip itself. The highlight therefore moves on the strip's next bind.
            plocica.setOnClickListener(v -> {
                for (GrupeResponse.Group g : grupe) {
                    g.setSelected(false);
                }
                grupa.setSelected(true);
                LocalCache.getInstance().setSelectedGroup(grupa.getId());
                onClickItemListener.onGroupSelected(grupa);
            });
            holder.grupe_container.addView(plocica, new LinearLayout.LayoutParams(sirina, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Requests the group list and stores it in StorageManager for every later bind.
     */
    private void ucitajGrupe() {
        if (ucitavanjeGrupa) {
            return;
        }
        ucitavanjeGrupa = true;
        KategorijeController.getInstance().ucitajListuGrupa(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object response) {
                GrupeResponse grupeResponse = (GrupeResponse) response;
                // Only a non-empty list is stored and triggers a full rebind. An empty answer
                // leaves the strip hidden.
                if (grupeResponse != null && grupeResponse.getGroups() != null && !grupeResponse.getGroups().isEmpty()) {
                    StorageManager.getInstance().setGroups(grupeResponse.getGroups());
                    notifyDataSetChanged();
                }
            }

            // A failure changes nothing. Because the request flag stays set, later binds start no
            // new request.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * Maps a group id to its icon. Ids outside 1 to 8 get the default icon.
     */
    private int ikonicaGrupe(int id) {
        switch (id) {
            case 1: return R.drawable.ic_grupa_automobili;
            case 2: return R.drawable.ic_grupa_motori_i_bicikli;
            case 3: return R.drawable.ic_grupa_transport;
            case 4: return R.drawable.ic_grupa_poljoprivreda;
            case 5: return R.drawable.ic_grupa_radne_masine;
            case 6: return R.drawable.ic_grupa_nautika;
            case 7: return R.drawable.ic_grupa_servis_i_usluge;
            case 8: return R.drawable.ic_grupa_ostale_kategorije;
            default: return R.drawable.ic_kategorija_nema;
        }
    }

    /**
     * One ad slot: the unit of the given position, the n-th of its kind. Without a unit, or when
     * the ad fails to load, the slot stays empty and takes no space.
     */
    private void createReklamaView(ReklamaViewHolder holder, String pozicija, int redniBroj) {
        // The slot is cleared and hidden first, because a recycled holder may still carry the ad
        // view of another slot.
        holder.reklama_layout.removeAllViews();
        holder.reklama_layout.setVisibility(View.GONE);
        // When there is no unit for this position and ordinal, the slot stays collapsed.
        String unitId = AdUnitController.getUnitId(pozicija, redniBroj);
        if (unitId == null) {
            return;
        }
        // A new ad view is built on every bind.
        AdManagerAdView adView = new AdManagerAdView(activity);
        adView.setAdUnitId(unitId);
        adView.setAdSizes(AdUnitController.getUnitSizes(pozicija));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                holder.reklama_layout.setVisibility(View.GONE);
            }
        });
        holder.reklama_layout.addView(adView);
        // The slot is shown before loading, so it takes space until a failure collapses it.
        holder.reklama_layout.setVisibility(View.VISIBLE);
        adView.loadAd(AdManager.getInstance().defaultFiltes().build());
    }

    /**
     * Counts the markers with the given text above position, skipping ads. For items [AD_TOP, ad,
     * ad, AD, ad, ad, AD], position 6 with "AD" counts one, so that slot asks for the unit with
     * ordinal 1. The scan runs over all earlier items on every bind.
     */
    private int brojPrije(int position, String oznaka) {
        int broj = 0;
        for (int i = 0; i < position; i++) {
            if (!(items.get(i).item instanceof OglasPaidFree) && oznaka.equals(items.get(i).toString())) {
                broj++;
            }
        }
        return broj;
    }

    /**
     * What the host does for a tapped ad, the heart and a tapped group.
     */
    public interface onClickItemListener {
        void onItemClick(OglasPaidFree item);

        void onAddToFavorites(OglasPaidFree item);

        void onRemoveFavorites(OglasPaidFree item);

        void onGroupSelected(GrupeResponse.Group item);
    }

    /**
     * The ad row of fragment_oglasi_item, the row layout shared with the shop's ads.
     */
    class OglasViewHolder extends RecyclerView.ViewHolder {
        View main;
        TextView placeni_oglas;
        TextView title_naziv;
        TextView podatak_1;
        TextView podatak_2;
        TextView podatak_3;
        TextView cena;
        LinearLayout precrtana_cijenaLL;
        TextView precrtana_cijena;
        LinearLayout popust_cijenaLL;
        TextView popust_cijena;
        TextView lokacija_grad;
        TextView vreme_objave;
        ImageView cover_img;
        TextView sacuvaj_u_favorite;

        /**
         * Each view is looked up once, when the holder is created. Binds then only set contents.
         */
        OglasViewHolder(View view) {
            super(view);
            main = view.findViewById(R.id.main);
            placeni_oglas = view.findViewById(R.id.placeni_oglas);
            title_naziv = view.findViewById(R.id.title_naziv);
            podatak_1 = view.findViewById(R.id.podatak_1);
            podatak_2 = view.findViewById(R.id.podatak_2);
            podatak_3 = view.findViewById(R.id.podatak_3);
            cena = view.findViewById(R.id.cena);
            precrtana_cijenaLL = view.findViewById(R.id.precrtana_cijenaLL);
            precrtana_cijena = view.findViewById(R.id.precrtana_cijena);
            popust_cijenaLL = view.findViewById(R.id.popust_cijenaLL);
            popust_cijena = view.findViewById(R.id.popust_cijena);
            lokacija_grad = view.findViewById(R.id.lokacija_grad);
            vreme_objave = view.findViewById(R.id.vreme_objave);
            cover_img = view.findViewById(R.id.cover_img);
            sacuvaj_u_favorite = view.findViewById(R.id.sacuvaj_u_favorite);
        }
    }

    /**
     * The strip view that is shown or collapsed, and the row that holds its tiles.
     */
    class GrupeViewHolder extends RecyclerView.ViewHolder {
        View grupe_traka;
        LinearLayout grupe_container;

        GrupeViewHolder(View view) {
            super(view);
            grupe_traka = view.findViewById(R.id.grupe_traka);
            grupe_container = view.findViewById(R.id.grupe_container);
        }
    }

    /**
     * One container serves all three kinds of ad slot, and the ad view inside it is replaced on
     * each bind.
     */
    class ReklamaViewHolder extends RecyclerView.ViewHolder {
        LinearLayout reklama_layout;

        ReklamaViewHolder(View view) {
            super(view);
            reklama_layout = view.findViewById(R.id.reklama_layout);
        }
    }
}
