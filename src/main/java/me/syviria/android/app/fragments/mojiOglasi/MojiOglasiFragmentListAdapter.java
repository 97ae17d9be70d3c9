/*
 * Shows a list of OglasPaidFree items in a RecyclerView and hands each row action to the
 * onClickItemListener given at construction. onBindViewHolder fills a row in a fixed order: fonts,
 * rejection note, price text, counters, cover image, paid badge, status badge with the enabled
 * actions, auto-renewal, click listeners, and last the renewal countdown. Because the countdown
 * comes last, its result overrides the renew button state set earlier. Countdowns are
 * CountDownTimers kept both in the timers list and as a tag on the row's obnovi_za text. Rebinding
 * a row, replacing the list through notifyData, or detaching the adapter cancels them.
 */
package me.syviria.android.app.fragments.mojiOglasi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

public class MojiOglasiFragmentListAdapter extends RecyclerView.Adapter<MojiOglasiFragmentListAdapter.ViewHolder> {


    /**
     * Used as the log tag when starting a countdown fails.
     */
    public final static String TAG = MojiOglasiFragmentListAdapter.class.getSimpleName();
    /**
     * Backing list. notifyData swaps it for a new non-empty list, and running countdowns write
     * their captured item back into it by index.
     */
    private LinkedList<OglasPaidFree> items;
    private Activity activity;
    private MojiOglasiFragmentListAdapter.onClickItemListener onClickItemListener;
    /**
     * Every countdown started and not yet stopped, so all of them can be cancelled at once.
     */
    private List<CountDownTimer> timers = new ArrayList<>();

    /**
     * Callbacks for row actions, each given the item read from items at click time. Most also get
     * its adapter position. onPromovisi gets the holder instead, and onShare gets a network name,
     * which this adapter passes as "facebook" or "instagram".
     */
    public interface onClickItemListener {

        void onIzmijeni(OglasPaidFree item);

        void onPauziraj(OglasPaidFree item, int position);

        void onAutoObnovi(OglasPaidFree item, int position);

        void onObnovi(OglasPaidFree item, int position);

        void onProdato(OglasPaidFree item, int position);

        void onPromovisi(OglasPaidFree item, ViewHolder holder);

        void pregledajOglas(OglasPaidFree item, int position);

        void onShare(OglasPaidFree item, String network);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_naziv)
        TextView title_naziv;
        @BindView(R.id.datum_txt)
        TextView datum_txt;
        @BindView(R.id.kategorija)
        TextView kategorija;
        @BindView(R.id.sifra_oglasa)
        TextView sifra_oglasa;
        @BindView(R.id.broj_pregleda)
        TextView broj_pregleda;
        @BindView(R.id.obnovi_za)
        TextView obnovi_za;
        @BindView(R.id.placen_do)
        TextView placen_do;
        @BindView(R.id.cena)
        TextView cena;
        @BindView(R.id.precrtana_cijena)
        TextView precrtana_cijena;
        @BindView(R.id.placeni_oglas)
        TextView placeni_oglas;
        @BindView(R.id.izmijeni)
        TextView izmijeni;
        @BindView(R.id.promovisi)
        TextView promovisi;
        @BindView(R.id.obnovi)
        TextView obnovi;
        @BindView(R.id.auto_obnovi)
        TextView auto_obnovi;
        @BindView(R.id.pauziraj)
        TextView pauziraj;
        @BindView(R.id.prodato)
        TextView prodato;
        @BindView(R.id.cover_layout)
        RelativeLayout cover_layout;
        @BindView(R.id.cover_img)
        ImageView cover_img;
        @BindView(R.id.objavljen_oglas)
        TextView objavljen_oglas;
        @BindView(R.id.content_linear)
        RelativeLayout content_linear;
        @BindView(R.id.popust_cijenaLL)
        LinearLayout popust_cijenaLL;
        @BindView(R.id.popust_cijena)
        TextView popust_cijena;
        @BindView(R.id.odbijenRazlog)
        TextView odbijenRazlog;
        @BindView(R.id.poziv)
        Button poziv;


        @BindView(R.id.line2)
        View line2;
        @BindView(R.id.share)
        LinearLayout share;
        @BindView(R.id.share_facebook)
        RelativeLayout share_facebook;
        @BindView(R.id.share_instagram)
        RelativeLayout share_instagram;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the given list by reference, so changes made to it outside the adapter show up on the
     * next bind.
     */
    public MojiOglasiFragmentListAdapter(LinkedList<OglasPaidFree> prosledjenaLista, Activity activity, onClickItemListener onClickItemListener) {
        this.items = prosledjenaLista;
        this.activity = activity;
        this.onClickItemListener = onClickItemListener;
    }

    public int getItemCount() {
        return items.size();
    }


    /**
     * Returning the position makes every row its own view type. RecyclerView then reuses a holder
     * only for the same position, and onCreateViewHolder runs once for each new position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Builds the 236x176 image URL. A "/thumbnails/" path segment is swapped for "/size/236x176/";
     * otherwise the size segment is inserted after the fixed host prefix. For example,
     * ".../thumbnails/a.jpg" becomes ".../size/236x176/a.jpg". A URL matching neither is returned
     * unchanged, and a null argument throws.
     */
    public String getThubmnail(String prosledjenUrl) {
        String imageUrl;
        if (prosledjenUrl.contains("/thumbnails/")) {
            imageUrl = prosledjenUrl.replace("/thumbnails/", "/size/236x176/");
        } else {
            imageUrl = prosledjenUrl.replace("img.example/", "img.example/size/236x176/");
        }
        return imageUrl;
    }

    /**
     * An empty list is ignored, keeping the old items and their countdowns. Otherwise all
     * countdowns are cancelled before the full refresh, because each is tied to a position whose
     * item may now differ.
     */
    public void notifyData(LinkedList<OglasPaidFree> prosledjenaLista) {
        if (!prosledjenaLista.isEmpty()) {
            items = prosledjenaLista;
            for (final CountDownTimer timer : timers)
                timer.cancel();
            timers.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The whole bind sits in one try block: any exception is logged, and the row keeps whatever
     * was set before it was thrown. Values are read through items.get(position) rather than held.
     * The click lambdas do the same at click time, so they act on whatever item sits at that index
     * then.
     */
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OglasPaidFree oglas = items.get(position);
        try {
            // Both fonts are loaded from assets on every bind.
            Typeface font_bold = Typeface.createFromAsset(this.activity.getAssets(), "fonts/tahoma_bold.ttf");
            Typeface font_regular = Typeface.createFromAsset(this.activity.getAssets(), "fonts/open_sans_regular.ttf");

            holder.placeni_oglas.setTypeface(font_regular);
            holder.title_naziv.setTypeface(font_bold);
            holder.cena.setTypeface(font_regular);
            holder.precrtana_cijena.setTypeface(font_regular);
            holder.datum_txt.setTypeface(font_regular);
            holder.kategorija.setTypeface(font_regular);
            holder.sifra_oglasa.setTypeface(font_regular);
            holder.broj_pregleda.setTypeface(font_regular);
            holder.placen_do.setTypeface(font_regular);
            holder.objavljen_oglas.setTypeface(font_regular);
            holder.placeni_oglas.setTypeface(font_regular);
            holder.pauziraj.setTypeface(font_regular);
            holder.izmijeni.setTypeface(font_regular);
            holder.promovisi.setTypeface(font_regular);
            holder.obnovi.setTypeface(font_regular);
            holder.pauziraj.setTypeface(font_regular);
            holder.prodato.setTypeface(font_regular);

            holder.placeni_oglas.setVisibility(View.VISIBLE);

            holder.title_naziv.setText(items.get(position).getTitleCompiled());
            holder.title_naziv.setTypeface(font_bold);

            //setovanje razloga odbijanja oglasa
            if (oglas.getStatus().equalsIgnoreCase("Rejected") && oglas.getLabelDescription() != null && !oglas.getLabelDescription().isEmpty()) {
                // Only a rejected item with a non-empty label description shows the reason and the
                // dial button. Every other row hides both, so a row rebound after leaving that
                // state loses them.
                holder.odbijenRazlog.setText("Razlog odbijanja oglasa: \n" + oglas.getLabelDescription());
                holder.odbijenRazlog.setVisibility(View.VISIBLE);
                holder.poziv.setVisibility(View.VISIBLE);
                holder.poziv.setOnClickListener(view -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    intent.setData(Uri.parse("tel:" + "+38200000000"));
                    activity.startActivity(intent);
                });
            } else {
                holder.odbijenRazlog.setVisibility(View.GONE);
                holder.poziv.setVisibility(View.GONE);
            }

            //ako postoji neki od tipova cena uzimamo njega u zavisnosti da li je cena na upit ili nije
            if (items.get(position).getTypeOfPrice() != null) {
                // A price type takes over the whole price display: discount and old price are
                // hidden. The text is either the type's on-request name or its format with {price}
                // replaced by the price formatted through Utils.parseDouble.
                PriceType typeOfPrice = items.get(position).getTypeOfPrice();
                holder.popust_cijenaLL.setVisibility(View.GONE);
                holder.precrtana_cijena.setVisibility(View.GONE);
                holder.cena.setText(items.get(position).isPriceOnRequest() ? typeOfPrice.getPriceOnRequestName() : typeOfPrice.getActualFormat().replace("{price}", Utils.parseDouble(oglas.getPrice())));
            } else {
                if (items.get(position).isPriceOnRequest()) {
                    // Without a price type, an on-request item shows a fixed label and hides both
                    // discount views.
                    holder.cena.setText("CIJENA NA UPIT");
                    holder.popust_cijenaLL.setVisibility(View.GONE);
                    holder.precrtana_cijena.setVisibility(View.GONE);
                } else {
                    // The first rule that applies picks the text. First comes a non-zero price.
                    // Next come both bounds set and non-zero, giving "X€ do Y€" with each bound
                    // formatted. Next comes a from bound that is non-zero or has no upper bound,
                    // so from 0 with no upper bound still gives "Već od" with 0. Last comes an
                    // upper bound alone, so from 0 and to 50 gives "do" with 50. With no usable
                    // value, the text stays empty.
                    String priceText = "";
                    if (oglas.getPrice() != 0.0)
                        priceText = Utils.parseDouble(oglas.getPrice()) + "€";
                    else if (oglas.getPriceFrom() != null && oglas.getPriceFrom() != 0 && oglas.getPriceTo() != null && oglas.getPriceTo() != 0) {
                        priceText = Utils.parseDouble(oglas.getPriceFrom()) + "€" + " do " + Utils.parseDouble(oglas.getPriceTo()) + "€";
                    } else if (oglas.getPriceFrom() != null && (oglas.getPriceFrom() != 0 || oglas.getPriceTo() == null))
                        priceText = "Već od " + Utils.parseDouble(oglas.getPriceFrom()) + "€";
                    else if (oglas.getPriceTo() != null)
                        priceText = "do " + Utils.parseDouble(oglas.getPriceTo()) + "€";
                    holder.cena.setText(priceText);
                    holder.cena.setTypeface(font_regular);

                    // The discount percentage applies to price, not to the from/to range. Price
                    // 200 with discount 15 gives 200 * 85 / 100 = 170, shown in the discount row
                    // while the struck-through old price is hidden.
                    if (items.get(position).getDiscount() != null) {
                        holder.precrtana_cijena.setVisibility(View.GONE);
                        holder.popust_cijenaLL.setVisibility(View.VISIBLE);
                        double popust = items.get(position).getPrice() * (100.0 - items.get(position).getDiscount()) / 100.0;
                        holder.popust_cijena.setText(Utils.parseDouble(popust) + "€");
                    } else {
                        holder.popust_cijenaLL.setVisibility(View.GONE);
                        // Without a discount, an old price of zero means none, so the
                        // struck-through text is hidden.
                        if (items.get(position).getOldPrice() != 0) {
                            holder.precrtana_cijena.setText(Utils.parseDouble(items.get(position).getOldPrice()) + "€");
                            holder.precrtana_cijena.setTypeface(font_regular);
                            holder.precrtana_cijena.setVisibility(View.VISIBLE);
                        } else
                            holder.precrtana_cijena.setVisibility(View.GONE);
                    }

                }
            }

            // Promote starts disabled. Only the Published and Unpublished branches below re-enable
            // it, and only when the listing status is null, Expired or Rejected.
            holder.promovisi.setEnabled(false);
            holder.promovisi.setAlpha(.2f);

            holder.datum_txt.setText(DateUtil.howManyDaysBefore(items.get(position).getActivated()));
            holder.datum_txt.setTypeface(font_regular);
            holder.kategorija.setText(items.get(position).getCategoryTitle());
            holder.sifra_oglasa.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_sifra_oglasa, items.get(position).getCode()));
            holder.broj_pregleda.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_broj_pregleda, String.valueOf(items.get(position).getViews())));
            // A recycled row drops its pending load and picture first.
            Glide.with(activity).clear(holder.cover_img);
            // The placeholder goes in first, so a row whose thumbnail object is null also shows
            // it.
            holder.cover_img.setImageDrawable(activity.getDrawable(R.drawable.ic_nema_logo));
            if (items.get(position).getThumbnail() != null) {
                if (items.get(position).getThumbnail().isVisible() && items.get(position).getThumbnail().getFd() != null) {
                    // A tenth-size preview loads before the full image. The memory cache is
                    // skipped while disk caching stays automatic, and a failed or null load ends
                    // on the placeholder.
                    Glide.with(activity)
                            .load(getThubmnail(items.get(position).getThumbnail().getFd()))
                            .thumbnail(0.1f)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                            .skipMemoryCache(true)
                            .error(R.drawable.ic_nema_logo)
                            .fallback(R.drawable.ic_nema_logo)
                            .into(holder.cover_img);
                } else {
                    // A hidden thumbnail, or one without a URL, gets the no-logo placeholder.
                    holder.cover_img.setImageDrawable(activity.getDrawable(R.drawable.ic_nema_logo));
                }
            }
            //logika za prikazivanje little buttona placen oglas i placen do
            if (items.get(position).getListingStatus() != null) {
                //oglasi koji su placeni
                if (items.get(position).getListingStatus().equalsIgnoreCase("Active")) {
                    // Only listing status Active shows the paid badge, plus the paid-until date
                    // when an expiration is set; any other or null status hides both. Each of the
                    // six status branches below hides the paid badge again, so it stays visible
                    // only for a status outside them.
                    holder.placeni_oglas.setVisibility(View.VISIBLE);
                    holder.placeni_oglas.setBackgroundResource(R.drawable.placeni_oglas_style);
                    holder.placeni_oglas.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.oglasi_placeni_oglas));
                    if (items.get(position).getListingExpiration() != null) {
                        holder.placen_do.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_placen_do, DateUtil.prikaziVremeZaPlacenDo(items.get(position).getListingExpiration())));
                        holder.placen_do.setVisibility(View.VISIBLE);
                    } else {
                        holder.placen_do.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.placeni_oglas.setVisibility(View.GONE);
                    holder.placen_do.setVisibility(View.GONE);
                }
            } else {
                holder.placeni_oglas.setVisibility(View.GONE);
                holder.placen_do.setVisibility(View.GONE);

            }
            //objavljen oglas
            if (items.get(position).getStatus().equalsIgnoreCase("Published")) {
                // Each status branch sets the status badge style and text, the pause label and
                // color, and which actions are enabled, with disabled ones dimmed to 0.2 alpha. A
                // status outside these six leaves those widgets as last set.
                holder.placeni_oglas.setVisibility(View.GONE);
                holder.objavljen_oglas.setVisibility(View.VISIBLE);
                holder.objavljen_oglas.setBackgroundResource(R.drawable.objavljen_oglas_style);
                holder.objavljen_oglas.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.oglasi_sacuvani_objavljen));

                holder.pauziraj.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_akcije_pauziraj));
                holder.pauziraj.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.black));

                holder.izmijeni.setEnabled(true);
                holder.izmijeni.setAlpha(1.f);

                holder.obnovi.setEnabled(true);
                holder.obnovi.setAlpha(1.f);

                holder.pauziraj.setEnabled(true);
                holder.pauziraj.setAlpha(1.f);

                holder.prodato.setEnabled(true);
                holder.prodato.setAlpha(1.f);

                if (items.get(position).getListingStatus() == null || items.get(position).getListingStatus().equalsIgnoreCase("Expired") ||
                        items.get(position).getListingStatus().equalsIgnoreCase("Rejected")) {
                    holder.promovisi.setEnabled(true);
                    holder.promovisi.setAlpha(1.f);
                }
                // Only a published item shows the share row and wires its two buttons. No other
                // branch changes their visibility.
                holder.line2.setVisibility(View.VISIBLE);
                holder.share.setVisibility(View.VISIBLE);
                holder.share_facebook.setOnClickListener(view -> onClickItemListener.onShare(items.get(position), "facebook"));
                holder.share_instagram.setOnClickListener(view -> onClickItemListener.onShare(items.get(position), "instagram"));
            }
            //neobjavljen oglas
            else if (items.get(position).getStatus().equalsIgnoreCase("Unpublished")) {
                holder.placeni_oglas.setVisibility(View.GONE);
                holder.objavljen_oglas.setVisibility(View.VISIBLE);
                holder.objavljen_oglas.setBackgroundResource(R.drawable.neobjavljeni_oglas_style);
                holder.objavljen_oglas.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.oglasi_sacuvani_neobjavljen));
                holder.pauziraj.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_akcije_pauziraj));
                holder.pauziraj.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.black));

                holder.izmijeni.setEnabled(true);
                holder.izmijeni.setAlpha(1.f);

                holder.obnovi.setEnabled(false);
                holder.obnovi.setAlpha(.2f);

                holder.pauziraj.setEnabled(false);
                holder.pauziraj.setAlpha(.2f);

                holder.prodato.setEnabled(true);
                holder.prodato.setAlpha(1.f);

                if (items.get(position).getListingStatus() == null || items.get(position).getListingStatus().equalsIgnoreCase("Expired") ||
                        items.get(position).getListingStatus().equalsIgnoreCase("Rejected")) {
                    holder.promovisi.setEnabled(true);
                    holder.promovisi.setAlpha(1.f);
                }

            }
            //prodat oglas
            else if (items.get(position).getStatus().equalsIgnoreCase("Sold")) {
                holder.placeni_oglas.setVisibility(View.GONE);
                holder.objavljen_oglas.setVisibility(View.VISIBLE);
                holder.objavljen_oglas.setBackgroundResource(R.drawable.prodat_oglas_style);
                holder.objavljen_oglas.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.oglasi_sacuvani_prodat));
                holder.pauziraj.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_akcije_pauziraj));
                holder.pauziraj.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.black));

                holder.izmijeni.setEnabled(true);
                holder.izmijeni.setAlpha(1.f);

                holder.obnovi.setEnabled(false);
                holder.obnovi.setAlpha(.2f);

                holder.pauziraj.setEnabled(false);
                holder.pauziraj.setAlpha(.2f);

                holder.prodato.setEnabled(false);
                holder.prodato.setAlpha(.2f);
            }
            //odbijen oglas
            else if (items.get(position).getStatus().equalsIgnoreCase("Rejected")) {
                holder.placeni_oglas.setVisibility(View.GONE);
                holder.objavljen_oglas.setVisibility(View.GONE);
                holder.objavljen_oglas.setVisibility(View.VISIBLE);
                holder.objavljen_oglas.setBackgroundResource(R.drawable.odbijen_oglas_style);
                holder.objavljen_oglas.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.oglasi_sacuvani_odbijen));
                holder.objavljen_oglas.setTextColor(Color.WHITE);
                holder.pauziraj.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_akcije_pauziraj));
                holder.pauziraj.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.black));

                holder.izmijeni.setEnabled(true);
                holder.izmijeni.setAlpha(1.f);

                holder.obnovi.setEnabled(false);
                holder.obnovi.setAlpha(.2f);

                holder.pauziraj.setEnabled(false);
                holder.pauziraj.setAlpha(.2f);

                holder.prodato.setEnabled(false);
                holder.prodato.setAlpha(.2f);

            }
            //istekao oglas
            else if (items.get(position).getStatus().equalsIgnoreCase("Expired")) {
                holder.placeni_oglas.setVisibility(View.GONE);
                holder.objavljen_oglas.setVisibility(View.VISIBLE);
                holder.objavljen_oglas.setBackgroundResource(R.drawable.istekao_oglas_style);
                holder.objavljen_oglas.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.oglasi_sacuvani_istekao));
                holder.pauziraj.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_akcije_pauziraj));
                holder.pauziraj.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.black));

                holder.izmijeni.setEnabled(true);
                holder.izmijeni.setAlpha(1.f);

                holder.obnovi.setEnabled(true);
                holder.obnovi.setAlpha(1.f);

                holder.pauziraj.setEnabled(false);
                holder.pauziraj.setAlpha(.2f);

                holder.prodato.setEnabled(true);
                holder.prodato.setAlpha(1.f);
            }
            //Paused oglas
            else if (items.get(position).getStatus().equalsIgnoreCase("Paused")) {
                holder.placeni_oglas.setVisibility(View.GONE);
                holder.objavljen_oglas.setVisibility(View.VISIBLE);
                holder.objavljen_oglas.setBackgroundResource(R.drawable.istekao_oglas_style);
                holder.objavljen_oglas.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_akcije_pauzirano));
                // A paused item shows the paused label on the pause action in red and keeps pause
                // enabled.
                holder.pauziraj.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_akcije_pauzirano));
                holder.pauziraj.setTextColor(ContextCompat.getColor(SyviriaApp.getInstance().getApplicationContext(), R.color.bubble_drawer_red));

                holder.izmijeni.setEnabled(true);
                holder.izmijeni.setAlpha(1.f);

                holder.obnovi.setEnabled(true);
                holder.obnovi.setAlpha(1.f);

                holder.pauziraj.setEnabled(true);
                holder.pauziraj.setAlpha(1.f);

                holder.prodato.setEnabled(true);
                holder.prodato.setAlpha(1.f);
            }

            // Auto-renewal is offered only if the user's active addons include one whose action
            // label is autoRefresh, ignoring case. The loop stops at the first match.
            boolean hasAutoObnova = false;
            for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                if ("autoRefresh".equalsIgnoreCase(addon.getAction().getLabel())) {
                    hasAutoObnova = true;
                    break;
                }
            }

            // A published item with the addon gets the objavljen_oglas tint when its auto refresh
            // is on and crvena_greska when it is off. Every other row gets a black icon, a dimmed
            // and disabled action, and no new click listener.
            Drawable leftDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(activity, R.drawable.ic_auto_obnova));
            if (oglas.getStatus().equalsIgnoreCase("Published") && hasAutoObnova) {
                holder.auto_obnovi.setEnabled(true);
                holder.auto_obnovi.setAlpha(1.f);

                holder.auto_obnovi.setOnClickListener(v -> onClickItemListener.onAutoObnovi(items.get(position), position));

                DrawableCompat.setTint(leftDrawable, oglas.getAutoRefresh() ? activity.getResources().getColor(R.color.objavljen_oglas) : activity.getResources().getColor(R.color.crvena_greska));

                holder.auto_obnovi.setCompoundDrawablesWithIntrinsicBounds(DrawableCompat.unwrap(leftDrawable), null, null, null);
            } else {
                DrawableCompat.setTint(leftDrawable, Color.BLACK);
                holder.auto_obnovi.setCompoundDrawablesWithIntrinsicBounds(DrawableCompat.unwrap(leftDrawable), null, null, null);
                holder.auto_obnovi.setEnabled(false);
                holder.auto_obnovi.setAlpha(.2f);
            }
            // These listeners are set on every bind regardless of enabled state. A disabled view
            // does not deliver the click.
            holder.pauziraj.setOnClickListener(v -> onClickItemListener.onPauziraj(items.get(position), position));
            holder.obnovi.setOnClickListener(v -> onClickItemListener.onObnovi(items.get(position), position));
            holder.izmijeni.setOnClickListener(v -> onClickItemListener.onIzmijeni(items.get(position)));
            holder.promovisi.setOnClickListener(v -> onClickItemListener.onPromovisi(items.get(position), holder));
            holder.prodato.setOnClickListener(v -> onClickItemListener.onProdato(items.get(position), position));
            holder.content_linear.setOnClickListener(view -> onClickItemListener.pregledajOglas(items.get(position), position));
            //racunanje vremena za obnovu oglasa
            long preostaloVremeObnove = DateUtil.proveriKolikoSatiJeOstaloDoObnoveOglasa(items.get(position).getRefreshed());
            // Runs last, so its renew state overrides every status branch. A positive remaining
            // time starts a countdown in obnovi_za and disables renew. Otherwise any running
            // countdown for this row is stopped and renew is enabled, even for statuses that
            // disabled it above.
            if (items.get(position).getRefreshed() != null && preostaloVremeObnove > 0) {
                pokreniBrojacObnoveOglasa(preostaloVremeObnove, items.get(position), position, holder.obnovi_za);
                holder.obnovi.setEnabled(false);
                holder.obnovi.setAlpha(.2f);
            } else {
                zaustaviBrojac(holder.obnovi_za);
                holder.obnovi_za.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_dostupna_obnova));
                holder.obnovi.setEnabled(true);
                holder.obnovi.setAlpha(1.f);
            }

        } catch (Exception ex) {
            LogUtil.getInstance(activity).printException(ex);
        }
    }

    /**
     * Inflates the row layout without attaching it. The parent is passed so its layout params
     * apply.
     */
    public MojiOglasiFragmentListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View sView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_moji_oglasi_item, viewGroup, false);
        return new MojiOglasiFragmentListAdapter.ViewHolder(sView);
    }

    /**
     * Stops every countdown when the adapter leaves its RecyclerView, so none keeps updating text
     * views afterwards.
     */
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (final CountDownTimer timer : timers)
            timer.cancel();
        timers.clear();
    }

    /**
     * The running timer is stored as a tag on the text view under the obnovi_za id. Cancelling it
     * here and removing it from timers keeps at most one countdown per row. A tag that is not a
     * timer is just cleared.
     */
    private void zaustaviBrojac(TextView textView) {
        Object stari = textView.getTag(R.id.obnovi_za);
        if (stari instanceof CountDownTimer) {
            ((CountDownTimer) stari).cancel();
            timers.remove(stari);
        }
        textView.setTag(R.id.obnovi_za, null);
    }

    /**
     * Replaces any countdown on this text view with one ticking every second for vremeObnove
     * milliseconds. The timer is added to timers and tagged on the view only after start returns,
     * and any failure is logged with TAG.
     */
    public void pokreniBrojacObnoveOglasa(long vremeObnove, final OglasPaidFree oglas, final int position, TextView textView) {
        try {
            zaustaviBrojac(textView);
            CountDownTimer timer = new CountDownTimer(vremeObnove, 1000) {
                public void onTick(long j) {
                    try {
                        // Splits the remaining milliseconds into clock parts, with hours uncapped.
                        // For example, j = 3725000 gives 3725 s, so 5 s, 62 % 60 = 2 m and 1 h,
                        // shown as "1h 2m 5s".
                        int sekunde = (int) ((j / 1000) % 60);
                        int minuti = (int) ((j / (1000 * 60)) % 60);
                        int sati = (int) (j / (1000 * 60 * 60));

                        // The size check stops a countdown from writing into a list that has
                        // become shorter. The captured item is written back into its slot on each
                        // tick.
                        if (position < items.size()) {
                            items.set(position, oglas);
                            textView.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_obnovi_za, sati + "h " + minuti + "m " + sekunde + "s"));
                        }
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                    }
                }

                public void onFinish() {
                    try {
                        // When time runs out, the text switches to the renewal-available string.
                        // The renew button itself only changes on the next bind.
                        if (position < items.size()) {
                            textView.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_dostupna_obnova));
                            items.set(position, oglas);
                        }
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                    }

                }
            };
            timer.start();
            timers.add(timer);
            textView.setTag(R.id.obnovi_za, timer);
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "pokreniBrojacObnoveOglasa", ex);
        }
    }

}
