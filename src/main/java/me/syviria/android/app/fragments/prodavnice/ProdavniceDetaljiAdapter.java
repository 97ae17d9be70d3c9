/*
 * Shows a shop's page as one scrolling list: a header card for the seller, a search and filter
 * bar, and listing cards. The payload of each ObjectItem picks the row type in getItemViewType,
 * and onCreateViewHolder inflates the matching layout into one of the three holder classes.
 * onBindViewHolder then sends the holder to createUserView, createFilterView or createOglasView,
 * which fill views from the model and attach click handlers. User actions leave the adapter only
 * through the onClickItemListener given at construction. The item list is the single shared state:
 * setData replaces it with a full refresh, while notifyData expects the new list to start with the
 * old items.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.OglasResponse.AdCompatibility;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserLogo;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class ProdavniceDetaljiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder. Any payload that is not recognised falls back to TYPE_OGLAS.
     */
    public static final int TYPE_OGLAS = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_FILTER = 2;
    /**
     * Rows in display order, where the payload of each ObjectItem decides its row type. The list
     * may be null, which getItemCount treats as empty.
     */
    private List<ObjectItem> items;
    /**
     * Receives favourite, item-click and filter events. Every handler set in this adapter calls it
     * without a null check, so a listener must be supplied.
     */
    private onClickItemListener onClickItemListener;
    /**
     * Created lazily from the first parent's context in onCreateViewHolder and reused afterwards,
     * including by createUserView to inflate brand logos.
     */
    private LayoutInflater viewInflater;
    /**
     * Context for Glide loads, drawables, the icon font asset, and the new views built for phone
     * numbers and brand rows.
     */
    private Activity activity;

    /**
     * The list is stored by reference, so later changes to it appear in the rows on the next
     * notify or rebind.
     */
    public ProdavniceDetaljiAdapter(List<ObjectItem> items, Activity context, ProdavniceDetaljiAdapter.onClickItemListener listener) {
        this.items = items;
        this.activity = context;
        this.onClickItemListener = listener;
    }

    /**
     * Swaps the whole list and redraws every row, unlike notifyData, which reports only the
     * appended rows.
     */
    public void setData(List<ObjectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rewrites an image path to request the 236x176 size. A path holding /thumbnails/ has that
     * segment replaced; otherwise the size segment is inserted after the image host prefix. For
     * example, a/thumbnails/b.jpg becomes a/size/236x176/b.jpg. Only string replacement is done,
     * so a path matching neither pattern comes back unchanged.
     */
    public String getThubmnail(String tumb) {
        String oldUrl = "img.shop.example/";
        String newUrl = "img.shop.example/size/236x176/";
        if (tumb.contains("/thumbnails/")) {
            oldUrl = "/thumbnails/";
            newUrl = "/size/236x176/";
        }
        return tumb.replace(oldUrl, newUrl);
    }

    /**
     * Takes the full list after more items were loaded and reports only the tail as inserted. With
     * 20 current items and a new list of 30, rows 20 to 29 are announced as new, which is correct
     * only if the new list begins with the same 20 items. An empty list is ignored and the old one
     * is kept.
     */
    public void notifyData(List<ObjectItem> moreOglasi) {
        if (!moreOglasi.isEmpty()) {
            int startId = items.size();
            items = moreOglasi;
            notifyItemRangeInserted(startId, items.size() - startId);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order: a listing model, then a user model, then any other payload whose
        // toString is FILTER. Anything else is drawn as a listing row.
        if (items.get(position).item instanceof OglasPaidFree) {
            return TYPE_OGLAS;
        } else if (items.get(position).item instanceof User) {
            return TYPE_USER;
        } else if ("FILTER".equals(items.get(position).item.toString())) {
            return TYPE_FILTER;
        }

        return TYPE_OGLAS;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is kept from the first call, so all rows share the context of the first
        // parent they were created for.
        if (viewInflater == null) {
            viewInflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == TYPE_OGLAS) {
            View view = viewInflater.inflate(R.layout.fragment_oglasi_item, parent, false);
            return new OglasViewHolder(view);
        } else if (viewType == TYPE_USER) {
            View headerView = viewInflater.inflate(R.layout.item_prodavnica_header, parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_FILTER) {
            View filterView = viewInflater.inflate(R.layout.text_specifications_filter_buttons, parent, false);
            return new FilterViewHolder(filterView);
        }

        // Reached only for a view type none of the three branches handle. It keeps the method from
        // returning null.
        View view = viewInflater.inflate(R.layout.fragment_oglasi_item, parent, false);
        return new OglasViewHolder(view);
    }

    /**
     * Wires the search and filter bar. It reads nothing from the item, so position is unused, and
     * every action leaves the adapter through the listener.
     */
    public void createFilterView(FilterViewHolder holder, int position) {

        holder.filter_pretraga.setOnClickListener(v ->
                onClickItemListener.onSpecificationFilter()
        );

        // Tapping the text-search control shows or hides the search box container tv.
        holder.tekstualna_pretraga.setOnClickListener(v ->
                holder.tv.setVisibility(holder.tv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE)
        );

        // The button and the keyboard search action below both pass the current text, which may be
        // empty, to onTextFilter.
        holder.searchButton.setOnClickListener(v -> onClickItemListener.onTextFilter(holder.search.getText().toString()));

        holder.clearSearch.setOnClickListener(v -> holder.search.setText(""));

        // Keeps the clear icon visible only while the field holds text, so clearing the field with
        // the icon also hides the icon.
        holder.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().isEmpty()) {
                    holder.clearSearch.setVisibility(View.VISIBLE);
                } else {
                    holder.clearSearch.setVisibility(View.GONE);
                }
            }
        });

        // Returning true for the search action consumes it. Other actions return false, so their
        // default handling still runs.
        holder.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickItemListener.onTextFilter(holder.search.getText().toString());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Fills a listing card from its OglasPaidFree model. Views a recycled card may carry over from
     * an earlier listing are reset before use: the extra price lines, the three data lines, the
     * brand strip, the cover image and the favourite colour. Any exception is logged, and the card
     * is left as far as it got.
     */
    public void createOglasView(OglasViewHolder holder, int position) {

        try {
            // The cast relies on getItemViewType having chosen this path from an OglasPaidFree
            // payload.
            final OglasPaidFree oglas = (OglasPaidFree) items.get(position).item;

            /* Check listingStatus, if "Active" then the ad is promoted. */
            if (oglas.getListingStatus() != null && oglas.getListingStatus().equalsIgnoreCase("Active")) {
                holder.placeni_oglas.setVisibility(View.VISIBLE);
            } else {
                holder.placeni_oglas.setVisibility(View.GONE);
            }

            /* Check isPriceOnRequest, if TRUE then replace the price value with "Cijena na upit" */
            holder.title_naziv.setText(oglas.getTitleCompiled());
            String cijenaValue = "";
            if (oglas.isPriceOnRequest()) {
                holder.cena.setText("CIJENA NA UPIT");
                holder.popust_cijenaLL.setVisibility(View.GONE);
                holder.precrtana_cijenaLL.setVisibility(View.GONE);
            } else {
                // The price text comes from the first case that applies. First, a non-zero price.
                // Second, both bounds non-zero, which gives X€ do Y€. Third, a lower bound that is
                // non-zero or has no upper bound, which gives Već od X€. Last, any upper bound,
                // which gives do Y€. Numbers are formatted by Utils.parseDouble, and with none of
                // these cases the text stays empty.
                if (oglas.getPrice() != 0) {
                    cijenaValue = Utils.parseDouble(oglas.getPrice()) + "€";
                } else if (oglas.getPriceFrom() != null && oglas.getPriceFrom() != 0 && oglas.getPriceTo() != null && oglas.getPriceTo() != 0) {
                    cijenaValue = Utils.parseDouble(oglas.getPriceFrom()) + "€" + " do " + Utils.parseDouble(oglas.getPriceTo()) + "€";
                } else if (oglas.getPriceFrom() != null && (oglas.getPriceFrom() != 0 || oglas.getPriceTo() == null)) {
                    cijenaValue = "Već od " + Utils.parseDouble(oglas.getPriceFrom()) + "€";
                } else if (oglas.getPriceTo() != null) {
                    cijenaValue = "do " + Utils.parseDouble(oglas.getPriceTo()) + "€";
                }

                holder.cena.setText(cijenaValue);
                // A discount shows the reduced price and hides the crossed-out one. The reduced
                // price is price times (100 - discount) / 100, so a price of 200 with a discount
                // of 25 gives 150.
                if (oglas.getDiscount() != null) {
                    holder.precrtana_cijenaLL.setVisibility(View.GONE);
                    holder.popust_cijenaLL.setVisibility(View.VISIBLE);

                    holder.popust_cijena.setText(Utils.parseDouble(oglas.getPrice() * (100.0 - oglas.getDiscount()) / 100.0) + "€");
                } else {
                    // Without a discount, both extra price lines are hidden unless there is a
                    // non-zero old price.
                    if (oglas.getOldPrice() != 0) {
                        //show the old, crossed-out price
                        holder.popust_cijenaLL.setVisibility(View.GONE);
                        holder.precrtana_cijenaLL.setVisibility(View.VISIBLE);
                        holder.precrtana_cijena.setText(Utils.parseDouble(oglas.getOldPrice()) + "€");
                    } else {
                        holder.popust_cijenaLL.setVisibility(View.GONE);
                        holder.precrtana_cijenaLL.setVisibility(View.GONE);
                    }
                }
            }
            // City and activation time are read without null checks. A missing city throws, and
            // the outer catch logs it, leaving the rest of the card unfilled.
            holder.lokacija_grad.setText(oglas.getCity().getName());
            holder.vreme_objave.setText(DateUtil.howManyDaysBefore(oglas.getActivated()));

            /* Deleting values from podatak_1, podatak_2 and podatak_3*/
            holder.podatak_1.setText("");
            holder.podatak_2.setText("");
            holder.podatak_3.setText("");
            // podatak_2 and the brand strip are reset as well, because the compatibility branch
            // may have hidden the one and shown the other for a previous listing.
            holder.podatak_2.setVisibility(View.VISIBLE);
            holder.brands.setVisibility(View.GONE);

            /* Based on ad type show specifications, compatibilities or service data in the ad item. */
            if (oglas.getSpecifications() != null && !oglas.getSpecifications().isEmpty()) {

                // Sorts the model's own list in place by ascending catalog weight, so the three
                // lowest weights fill the three lines. Specifications after the third are counted
                // but not shown.
                Collections.sort(oglas.getSpecifications(), (specification1, specification2) -> {
                    int num1 = specification1.getWeightCatalog();
                    int num2 = specification2.getWeightCatalog();
                    return Integer.compare(num1, num2);
                });
                int specifications_counter = 0;
                for (Specification specification : oglas.getSpecifications()) {
                    String value = specification.getValue();
                    try {


                        // A value containing a square bracket is read as a JSON array of strings,
                        // then sorted and joined with commas; for example ["b","a"] becomes a, b.
                        // An empty array gives an empty value. Text with brackets that is not
                        // valid JSON raises JSONException and is kept as it is.
                        Pattern pattern;
                        String patter = "[\\[\\]]";
                        pattern = Pattern.compile(patter, Pattern.CASE_INSENSITIVE);
                        boolean matches = pattern.matcher(value).find();
                        if (matches) {
                            JSONArray jsonArray = new JSONArray(value);
                            List<String> values = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                values.add(jsonArray.getString(i));
                            }
                            Collections.sort(values);
                            String s = "";
                            for (int i = 0; i < values.size(); i++) {
                                s += values.get(i) + ", ";
                            }
                            value = s.length() >= 2 ? s.substring(0, s.length() - 2) : s;
                        }
                    } catch (JSONException e) {
                        // value is not a JSON array, keep it as it is
                    }
                    // The counter picks the line. Each line shows title: value, followed by the
                    // measure unless the measure is null or the text null.
                    specifications_counter++;
                    if (specifications_counter == 1) {
                        holder.podatak_1.setText(specification.getTitle() + ": " + value + (specification.getMeasure() != null && !specification.getMeasure().equalsIgnoreCase("null") ? " " + specification.getMeasure() : ""));
                    } else if (specifications_counter == 2) {
                        holder.podatak_2.setText(specification.getTitle() + ": " + value + (specification.getMeasure() != null && !specification.getMeasure().equalsIgnoreCase("null") ? " " + specification.getMeasure() : ""));

                    } else if (specifications_counter == 3) {
                        holder.podatak_3.setText(specification.getTitle() + ": " + value + (specification.getMeasure() != null && !specification.getMeasure().equalsIgnoreCase("null") ? " " + specification.getMeasure() : ""));

                    }
                }
            } else if ((oglas.getCompatibilities() != null && !oglas.getCompatibilities().isEmpty())) {
                // Only the first compatibility supplies the category, brand, model and years; the
                // others appear only as counts.
                AdCompatibility ac = oglas.getCompatibilities().get(0);
                //Show the compatible category, then brand logos or brand and model.
                holder.podatak_1.setText("Za: " + (ac.getCategory().getCompatibilityTitle() != null ? ac.getCategory().getCompatibilityTitle() : ac.getCategory().getTitle()));
                String compatibilities = "";
                // Logo mode needs a known compatibility count other than 1 and more than one
                // compatible brand. In that mode, podatak_2 is replaced by up to five brand logos.
                if (oglas.getCompatibilitiesCount() != null && oglas.getCompatibilitiesCount() != 1 && oglas.getCompatibilityBrands() != null && oglas.getCompatibilityBrands().size() > 1) {
                    holder.podatak_2.setVisibility(View.GONE);
                    holder.brands.setVisibility(View.VISIBLE);
                    holder.brand_1.setVisibility(View.GONE);
                    holder.brand_2.setVisibility(View.GONE);
                    holder.brand_3.setVisibility(View.GONE);
                    holder.brand_4.setVisibility(View.GONE);
                    holder.brand_5.setVisibility(View.GONE);

                    int cnt = 0;
                    for (Brand brand : oglas.getCompatibilityBrands()) {

                        // Brands without a logo are skipped and do not use a slot, so cnt counts
                        // only the logos actually shown.
                        if (brand.getLogo() == null || brand.getLogo().isEmpty()) {
                            continue;
                        }

                        String logo = brand.getLogo();
                        // A logo path without http is treated as relative and given the image host
                        // prefix.
                        if (!logo.contains("http") && !logo.contains("https")) {
                            logo = "https://img.shop.example/" + logo;
                        }

                        if (cnt == 0) {
                            Glide.with(activity).load(logo).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.brand_1);
                            holder.brand_1.setVisibility(View.VISIBLE);
                        } else if (cnt == 1) {
                            Glide.with(activity).load(logo).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.brand_2);
                            holder.brand_2.setVisibility(View.VISIBLE);
                        } else if (cnt == 2) {
                            Glide.with(activity).load(logo).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.brand_3);
                            holder.brand_3.setVisibility(View.VISIBLE);
                        } else if (cnt == 3) {
                            Glide.with(activity).load(logo).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.brand_4);
                            holder.brand_4.setVisibility(View.VISIBLE);
                        } else if (cnt == 4) {
                            Glide.with(activity).load(logo).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.brand_5);
                            holder.brand_5.setVisibility(View.VISIBLE);
                        } else {
                            // A sixth logo ends the loop, leaving cnt at 5.
                            break;
                        }

                        cnt++;
                    }

                    // The overflow label counts brands not shown as logos. A brand count of 8 with
                    // 5 logos shown gives +3, and a result of zero or less clears the label.
                    int brandPlus = oglas.getCompatibilityBrandsCount() - cnt;

                    if (brandPlus>0)
                        holder.brand_plus.setText(" +" + (brandPlus));
                    else
                        holder.brand_plus.setText("");

                    holder.podatak_3.setText("Za više godišta");

                } else {
                    // Text mode builds the brand name, then - model, then the number of further
                    // compatibilities; a count of 4 adds (+3). The stored count is used when it is
                    // above 1; otherwise the list size is used.
                    if (ac.getBrand() != null) {
                        compatibilities += ac.getBrand().getName();
                    }
                    if (ac.getProduct() != null) {
                        compatibilities += " - " + ac.getProduct().getModel();
                    }
                    if (oglas.getCompatibilitiesCount() != null && oglas.getCompatibilitiesCount() > 1) {
                        compatibilities += " (+" + (oglas.getCompatibilitiesCount() - 1) + ")";
                    } else if (oglas.getCompatibilities().size() > 1) {
                        compatibilities += " (+" + (oglas.getCompatibilities().size() - 1) + ")";
                    }
                    if (ac.getCategory() != null) {
                        holder.podatak_2.setText(compatibilities);
                    }

                    // A single year is shown alone. Several years with more than one compatibility
                    // show Za više godišta. Otherwise the line shows the lowest to highest year,
                    // skipping null entries, so 2012, 2009 and 2015 give 2009 - 2015.
                    if (ac.getYears() != null && !ac.getYears().isEmpty()) {
                        if (ac.getYears().size() == 1) {
                            holder.podatak_3.setText("Godišta: " + ac.getYears().get(0));
                        } else {
                            if ((oglas.getCompatibilitiesCount() != null && oglas.getCompatibilitiesCount() > 1) || oglas.getCompatibilities().size() > 1) {
                                holder.podatak_3.setText("Za više godišta");
                            } else {
                                int minYear = 99999;
                                int maxYear = 0;
                                for (Integer integer : ac.getYears()) {
                                    if (integer == null) {
                                        continue;
                                    }
                                    if (integer < minYear) {
                                        minYear = integer;
                                    }
                                    if (integer > maxYear) {
                                        maxYear = integer;
                                    }
                                }

                                holder.podatak_3.setText("Godišta: " + minYear + " - " + maxYear);
                            }
                        }
                    } else {
                        holder.podatak_3.setText("");
                    }
                }


            } else if (oglas.getService() != null && oglas.getServiceType() != null) {
                // Service listings show the service name and type, and both must be present. When
                // no branch matches, the three lines stay empty from the reset above.
                holder.podatak_1.setText(oglas.getService().getName());
                holder.podatak_2.setText(oglas.getServiceType().getName());
                holder.podatak_3.setText("");
            }

            // A null thumbnail shows the placeholder, so a recycled row does not keep an earlier
            // picture.
            if (oglas.getThumbnail() != null) {
                // A thumbnail that is not visible, or has no path, is handled like a missing one.
                if (oglas.getThumbnail().isVisible() && oglas.getThumbnail().getFd() != null) {

                    // Loads the resized image with a preview at 10% size first, bypassing Glide's
                    // disk and memory caches. A failed load or a null URL shows the placeholder.
                    Glide.with(activity)
                            .load(getThubmnail(oglas.getThumbnail().getFd()))
                            .thumbnail(0.1f)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .skipMemoryCache(true)
                            .error(R.drawable.ic_nema_logo)
                            .fallback(R.drawable.ic_nema_logo)
                            .into(holder.cover_img);
                } else {
                    // Clearing cancels any load still pending for this ImageView, so an image from
                    // an earlier listing cannot arrive after the placeholder is set.
                    Glide.with(activity).clear(holder.cover_img);
                    holder.cover_img.setImageDrawable(activity.getDrawable(R.drawable.ic_nema_logo));
                }
            } else {
                Glide.with(activity).clear(holder.cover_img);
                holder.cover_img.setImageDrawable(activity.getDrawable(R.drawable.ic_nema_logo));
            }

            /* If ad exist in favorite list set favorite color to red. */
            if (StorageManager.getInstance().getFavoriteAds().contains(oglas.getId())) {
                holder.sacuvaj_u_favorite.setTextColor(Color.parseColor("#f00000"));
            } else {
                holder.sacuvaj_u_favorite.setTextColor(Color.parseColor("#33ffffff"));
            }

            // The favourite control is a glyph from an icon font, loaded from the assets on every
            // bind.
            holder.sacuvaj_u_favorite.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/autodilericons.ttf"));
            holder.sacuvaj_u_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StorageManager.getInstance().isUserLoggedIn()) {
                        // The current text colour holds the favourite state. The unsaved colour
                        // means add and switch to the saved colour; any other colour means remove.
                        // This works only because the bind above sets exactly one of these two
                        // colours.
                        if (holder.sacuvaj_u_favorite.getCurrentTextColor() == Color.parseColor("#33ffffff")) {
                            onClickItemListener.onAddToFavorites(oglas);
                            holder.sacuvaj_u_favorite.setTextColor(Color.parseColor("#f00000"));
                        } else {
                            onClickItemListener.onRemoveFavorites(oglas);
                            holder.sacuvaj_u_favorite.setTextColor(Color.parseColor("#33ffffff"));
                        }
                    } else {
                        // Guests get the login popup, and the favourite state is left unchanged.
                        PopupManager.createLogInPopup(activity);
                    }
                }
            });


            // Tapping anywhere on the card opens the listing through the listener, using the model
            // captured at bind time.
            holder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemListener.onItemClick(oglas);
                }
            });
        } catch (Exception ex) {
            LogUtil.printExceptions(ex);
        }

    }

    /**
     * Fills the seller header from a User model. The name is set first, and if the cast or that
     * step fails, the method logs the error and stops. The brand grid has its own handlers, so a
     * failure there only hides the grid.
     */
    public void createUserView(HeaderViewHolder holder, int position) {
        final User item;
        try {
            item = (User) items.get(position).item;
            /* Setting user data. */
            holder.tvImeProdavnice.setText(item.getName());

        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
            return;
        }


        // The article count falls back to 0 when the categories or their count are missing, or
        // when reading them throws.
        int brojArtikala = 0;
        try {
            if (item.getAdsCategories() != null && item.getAdsCategories().getCount() != null) {
                brojArtikala = item.getAdsCategories().getCount();
            }
        }catch (Exception ex){
            brojArtikala = 0;
        }
        try {
            holder.tvBrojArtikala.setText(String.valueOf(brojArtikala));

            /* Adding a TextView for every visible phone number. */
            if (item.getPhones() != null) {
                // Old phone views are removed before the list is rebuilt, so a recycled header
                // does not list numbers twice.
                holder.brojevi_tel_linear.removeAllViews();
                for (Phone phone : item.getPhones()) {
                    if (!phone.isVisible()) {
                        continue;
                    }
                    TextView textView = new TextView(activity);
                    // A new TextView has no layout params yet, so wrap-content params are created
                    // for it.
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(0, 0, 0, 5);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    textView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_tel), null, null, null);
                    // A leading + is added when missing, and PhoneNumberUtils formats the number
                    // with ME as the default country code. The two spaces separate the number from
                    // the phone icon.
                    textView.setText("  " + PhoneNumberUtils.formatNumber(phone.getPhone().startsWith("+") ? phone.getPhone() : "+" + phone.getPhone(), "ME"));

                    holder.brojevi_tel_linear.addView(textView);
                }
            }


            /* Based on user type set the logo in header. */
            if ("korisnik".equalsIgnoreCase(item.getType().getSeo())) {
                // Sellers whose type seo is korisnik get the fixed free-user placeholder instead
                // of any logo.
                holder.ivLogoKorisnika.setImageDrawable(activity.getDrawable(R.drawable.ic_placeholder_free_korisnik));
            } else {
                // Other sellers show their logo or, when there is none, a profile picture from
                // their media. With neither, the image view is left as it was.
                UserLogo userLogo = item.getLogo();
                if (userLogo == null) {
                    if (item.getMedia() != null && !item.getMedia().isEmpty()) {
                        // Media are sorted by id, highest first, so the first profile-picture
                        // found has the largest id. The sort reorders the model's own list.
                        Collections.sort(item.getMedia(), (media1, media2) -> media1.getId() > media2.getId() ? -1 : (media1.getId() == media2.getId() ? 0 : 1));
                        Medium medium = null;
                        for (Medium media : item.getMedia()) {
                            if ("profile-picture".equalsIgnoreCase(media.getTitle())) {
                                medium = media;
                                break;
                            }
                        }
                        if (medium != null) {
                            String image3 = medium.getFd();
                            if (!image3.contains("http://") && !image3.contains("https://")) {
                                image3 = "https://img.shop.example/" + image3;
                            }
                            Glide.with(activity).load(image3).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(true)).into(holder.ivLogoKorisnika);

                        }
                    }
                } else {
                    String slika = item.getLogo().getFdLogo();
                    if (!slika.contains("http://") && !slika.contains("https://")) {
                        slika = "https://img.shop.example/" + slika;
                    }

                    Glide.with(activity).load(slika).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(true)).into(holder.ivLogoKorisnika);
                }
            }

            // Both flags are set from the addon labels below and used after the loop.
            boolean showBrands=false;
            boolean isPartner=false;

            if (item.getActiveAddons() != null && !item.getActiveAddons().isEmpty()) {
                boolean showPro = false;
                // Labels are compared case-insensitively. pro shows the badge and the highlight
                // background, userBrand allows the brand grid, and partner shows the partner
                // strip. One addon counts as either pro or userBrand, while partner is checked on
                // its own.
                for (Addon addon : item.getActiveAddons()) {
                    if (addon.getAction().getLabel().equalsIgnoreCase("pro")) {
                        showPro = true;
                        holder.tvProOznaka.setVisibility(View.VISIBLE);
                        holder.header.setBackgroundColor(Color.parseColor("#ffe842"));
                    }
                    else if ("userBrand".equalsIgnoreCase(addon.getAction().getLabel())){
                        showBrands = true;
                    }

                    if ("partner".equalsIgnoreCase(addon.getAction().getLabel())){
                        isPartner = true;
                    }
                }
                // Without a pro addon, the badge is hidden and the bordered background restored,
                // which also undoes the highlight on a recycled header.
                if (!showPro) {
                    holder.tvProOznaka.setVisibility(View.GONE);
                    holder.header.setBackground(activity.getDrawable(R.drawable.edit_text_border));
                }
            } else {
                holder.tvProOznaka.setVisibility(View.GONE);
                holder.header.setBackground(activity.getDrawable(R.drawable.edit_text_border));
            }

            if (isPartner) {
                holder.isPartnerLL.setVisibility(View.VISIBLE);
            } else {
                holder.isPartnerLL.setVisibility(View.GONE);

            }


            try {
                // Previous brand rows are removed first, so rebinding does not stack them.
                holder.brands.removeAllViews();
                if (showBrands && item.getBrands()!=null && !item.getBrands().isEmpty()) {

                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

                    // The grid uses 60% of the screen width minus 10 dp, split into 39 dp cells.
                    // On a 1080 px wide screen with density 3, that is 648 - 30 = 618 px, and 618
                    // / 117 rounds down to 5 logos per row.
                    int maxSize = (int) ((0.60f * displayMetrics.widthPixels) - (10 * displayMetrics.density));
                    // dp to px


                    int numPerRow = (int) (maxSize / (39 * displayMetrics.density));
                    System.out.println("maxSize: " + maxSize);
                    System.out.println("numPerRow: " + numPerRow);

                    LinearLayout linearLayout = null;
                    for (int i = 0; i < item.getBrands().size(); i++) {
                        try {
                            // A new horizontal row starts at the first brand and after every
                            // numPerRow brands. Each row is 32 dp high, rounded to whole pixels,
                            // which is 96 px at density 3.
                            if (i == 0 || i % numPerRow == 0) {
                                linearLayout = new LinearLayout(activity);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                                ViewGroup.LayoutParams linearParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (32 * displayMetrics.density + 0.5f));

                                linearLayout.setLayoutParams(linearParam);

                                holder.brands.addView(linearLayout);
                            }

                            Brand brand = item.getBrands().get(i);
                            // The view is inflated without a parent, so it has no layout params
                            // until it is added to the row.
                            ImageView imageView = (ImageView) viewInflater.inflate(R.layout.zastupnici_brand_item, null);
                            String logo = brand.getLogo();
                            // Relative logo paths get the image host prefix, with any leading
                            // slash dropped so the separator is not doubled.
                            if (!logo.contains("http") && !logo.contains("https")) {
                                logo = "https://img.shop.example/" + (logo.startsWith("/") ? logo.substring(1) : logo);
                            }

                            // Logos use Glide's automatic disk cache but skip the memory cache,
                            // and load a preview at 10% size first.
                            Glide.with(activity).load(logo).thumbnail(0.1f)
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                                    .apply(RequestOptions.skipMemoryCacheOf(true)).into(imageView);


                            linearLayout.addView(imageView);
                            System.out.println("imageView.getWidth(): " + imageView.getWidth());
                            System.out.println("imageView.getHeight(): " + imageView.getHeight());

                            // The params are read after addView, because only then does the row
                            // give the image default LinearLayout params, which makes this cast
                            // valid. The image then gets 10 px side margins and a 32 dp width.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.setMargins(10, 0, 10, 0);

                            System.out.println("layoutParams.width: " + layoutParams.width);
                            System.out.println("layoutParams.height: " + layoutParams.height);
                            layoutParams.width = (int) (32 * displayMetrics.density + 0.5f);
                            imageView.setLayoutParams(layoutParams);


                        } catch (Exception ex) {
                            // A brand that fails is logged and skipped, and the remaining brands
                            // still fill the grid.
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                        }
                    }
                }
                else{
                    // Without the userBrand addon, or without any brands, the container is hidden.
                    holder.brands.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                holder.brands.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    /**
     * Re-reads the type from the item and casts the holder to match. This relies on the item at a
     * position keeping its type since the holder was created. Exceptions are logged, so one bad
     * row does not stop the list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        try {
            if (getItemViewType(position) == TYPE_OGLAS) {
                createOglasView((OglasViewHolder) viewHolder, position);
            } else if (getItemViewType(position) == TYPE_USER) {
                createUserView((HeaderViewHolder) viewHolder, position);
            } else if (getItemViewType(position) == TYPE_FILTER) {
                createFilterView((FilterViewHolder) viewHolder, position);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Returns the stored list itself, so changes made through it reach the adapter without a
     * notify call.
     */
    public List<ObjectItem> getItems() {
        return items;
    }

    /**
     * Callbacks through which the rows report user actions. Favourite changes are only sent here;
     * the adapter does not update the stored favourites itself.
     */
    public interface onClickItemListener {
        void onAddToFavorites(OglasPaidFree item);

        void onRemoveFavorites(OglasPaidFree item);

        void onItemClick(OglasPaidFree item);

        void onSpecificationFilter();

        void onTextFilter(String text);
    }

    /**
     * Holder for a listing card. ButterKnife fills the annotated fields from the card layout in
     * the constructor, and createOglasView uses them without null checks.
     */
    class OglasViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.placeni_oglas)
        TextView placeni_oglas;
        @BindView(R.id.title_naziv)
        TextView title_naziv;
        @BindView(R.id.podatak_1)
        TextView podatak_1;
        @BindView(R.id.podatak_2)
        TextView podatak_2;
        @BindView(R.id.podatak_3)
        TextView podatak_3;
        @BindView(R.id.cena)
        TextView cena;
        @BindView(R.id.precrtana_cijenaLL)
        LinearLayout precrtana_cijenaLL;
        @BindView(R.id.precrtana_cijena)
        TextView precrtana_cijena;
        @BindView(R.id.lokacija_grad)
        TextView lokacija_grad;
        @BindView(R.id.vreme_objave)
        TextView vreme_objave;
        @BindView(R.id.cover_layout)
        RelativeLayout cover_layout;
        @BindView(R.id.cover_img)
        ImageView cover_img;
        @BindView(R.id.sacuvaj_u_favorite)
        TextView sacuvaj_u_favorite;
        @BindView(R.id.main)
        RelativeLayout main;
        @BindView(R.id.popust_cijenaLL)
        LinearLayout popust_cijenaLL;
        @BindView(R.id.popust_cijena)
        TextView popust_cijena;
        @BindView(R.id.brands)
        LinearLayout brands;
        @BindView(R.id.brand_1)
        ImageView brand_1;
        @BindView(R.id.brand_2)
        ImageView brand_2;
        @BindView(R.id.brand_3)
        ImageView brand_3;
        @BindView(R.id.brand_4)
        ImageView brand_4;
        @BindView(R.id.brand_5)
        ImageView brand_5;
        @BindView(R.id.brand_plus)
        TextView brand_plus;


        OglasViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the seller header card. brands is the container that createUserView fills with
     * rows of logos.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.isPartnerLL)
        LinearLayout isPartnerLL;
        @BindView(R.id.tvProOznaka)
        TextView tvProOznaka;
        @BindView(R.id.tvImeProdavnice)
        TextView tvImeProdavnice;
        @BindView(R.id.ivProdavnicaLogoItem)
        ImageView ivLogoKorisnika;
        @BindView(R.id.tvBrojArtikala)
        TextView tvBrojArtikala;
        @BindView(R.id.brojevi_tel_linear)
        LinearLayout brojevi_tel_linear;
        @BindView(R.id.header)
        RelativeLayout header;
        @BindView(R.id.brands)
        LinearLayout brands;


        HeaderViewHolder(View headerView) {
            super(headerView);
            ButterKnife.bind(this, headerView);
        }
    }

    /**
     * Holder for the search and filter bar. tv is the container that the text-search control shows
     * and hides.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tekstualna_pretraga)
        LinearLayout tekstualna_pretraga;
        @BindView(R.id.filter_pretraga)
        LinearLayout filter_pretraga;
        @BindView(R.id.tv)
        RelativeLayout tv;
        @BindView(R.id.search)
        EditText search;
        @BindView(R.id.clearSearch)
        ImageView clearSearch;
        @BindView(R.id.btn_trazi)
        Button searchButton;


        FilterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
