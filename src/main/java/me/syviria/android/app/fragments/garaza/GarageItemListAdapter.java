/*
 * Fills a RecyclerView with one card per OglasPaidFree item, inflating fragment_garaza_item for
 * each row and binding its views through the nested ViewHolder. onBindViewHolder sets the fonts,
 * the title, the cover image and the price lines. It also reads the registration status out of the
 * item's specification list by numeric id and turns it into a date line, a warning and the
 * visibility of the call button. Row buttons pass the item and its position to the
 * onClickItemListener given at construction. notifyData can swap the list later, and every click
 * reads whichever list is current at that moment.
 */
package me.syviria.android.app.fragments.garaza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.util.Date;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

public class GarageItemListAdapter extends RecyclerView.Adapter<GarageItemListAdapter.ViewHolder> {

    public static final String TAG = "GarageItemListAdapter";

    /**
     * Backing list for every bind and every click handler. It is stored as given and replaced
     * wholesale by notifyData.
     */
    private List<OglasPaidFree> items;
    private onClickItemListener onClickItemListener;

    /**
     * Supplies the assets, the drawables, the Glide request scope and startActivity for the dial
     * button.
     */
    private Activity activity;

    public GarageItemListAdapter(List<OglasPaidFree> items, Activity activity, onClickItemListener onClickItemListener){
        this.items = items;
        this.activity = activity;
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemCount() {
        // Dereferences items directly, so the list passed to the constructor must not be null.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. A holder released by position 3
        // is therefore handed back only to position 3.
        return position;
    }

    /**
     * An empty list is ignored and the old items stay on screen, so this method cannot clear the
     * adapter. A non-empty list replaces the reference and redraws every row.
     */
    public void notifyData(final LinkedList<OglasPaidFree> items){
        if(!items.isEmpty()) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        OglasPaidFree oglas = items.get(position);
        // The whole bind runs in one try. An exception from a font asset, Glide or the item data
        // skips the rest of the row, which can then keep values from its previous bind; the
        // exception is only logged.
        try {
            // Both typefaces are loaded from assets again on every bind.
            Typeface face = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/tahoma_bold.ttf");
            Typeface face1 = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/open_sans_regular.ttf");

            holder.title_naziv.setTypeface(face);
            holder.ukloni.setTypeface(face1);
            holder.cijenaRegistracije.setTypeface(face);
            holder.cijenaPolise.setTypeface(face);
            holder.cijenaTehnickog.setTypeface(face);
            holder.cijenaTakse.setTypeface(face);
            holder.registracija.setTypeface(face1);
            holder.isticeRegistracija.setTypeface(face1);
            holder.poziv.setTypeface(face1);
            holder.izmijeni.setTypeface(face1);
            holder.zamena.setTypeface(face1);
            holder.djelovi.setTypeface(face1);
            holder.slicni_oglasi.setTypeface(face1);

            holder.title_naziv.setText(items.get(position).getTitleCompiled());

            // The handler captures the bound position and reads items.get(position) only when
            // clicked. After notifyData it therefore acts on whatever item sits at that index in
            // the new list.
            holder.ukloni.setOnClickListener(v -> onClickItemListener.ukloni(items.get(position), position));

            // The image is requested only when a thumbnail exists, is visible and has an fd value;
            // otherwise cover_img shows the placeholder, not the image of a recycled row.
            Glide.with(activity).clear(holder.cover_img);
            holder.cover_img.setImageDrawable(activity.getDrawable(R.drawable.ic_nema_logo));
            if(items.get(position).getThumbnail() != null){
                if(items.get(position).getThumbnail().isVisible() && items.get(position).getThumbnail().getFd() != null){
                    // A tenth-size copy is shown first. The memory cache is skipped while the disk
                    // cache stays automatic, so each rebind loads the image again from disk or
                    // over the network.
                    Glide.with(activity)
                            .load(items.get(position).getThumbnail().getFd())
                            .thumbnail(0.1f)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                            .skipMemoryCache(true)
                            .error(activity.getDrawable(R.drawable.ic_nema_logo))
                            .placeholder(activity.getDrawable(R.drawable.ic_nema_logo))
                            .into(holder.cover_img);
                }
            }
            // The registration price always shows, with a fixed text when it is missing. The three
            // prices below are hidden when their value is null.
            if(oglas.getRegistrationCost() != null){
                holder.cijenaRegistracije.setText(Utils.parseDouble(oglas.getRegistrationCost()) + "€");
            } else {
                holder.cijenaRegistracije.setText("Nema podataka");
            }
            if(oglas.getPolisa() != null){
                holder.cijenaPolise.setText(Utils.parseDouble(oglas.getPolisa().doubleValue()) + "€");
                holder.cijenaPolise.setVisibility(View.VISIBLE);
            } else {
                // A hidden view is made visible again when a later bind has a value for it.
                holder.cijenaPolise.setVisibility(View.GONE);
            }
            if(oglas.getTehnicki() != null){
                holder.cijenaTehnickog.setText(Utils.parseDouble(oglas.getTehnicki().doubleValue()) + "€");
                holder.cijenaTehnickog.setVisibility(View.VISIBLE);
            } else {
                holder.cijenaTehnickog.setVisibility(View.GONE);
            }
            if(oglas.getDrzavno() != null){
                holder.cijenaTakse.setText(Utils.parseDouble(oglas.getDrzavno().doubleValue()) + "€");
                holder.cijenaTakse.setVisibility(View.VISIBLE);
            } else {
                holder.cijenaTakse.setVisibility(View.GONE);
            }
            // The specification loop fills these three values. Any of them may stay null, and
            // together they choose the branch of the status logic below.
            Date sDatum = null;
            String rawStatus = null;
            String registracijaIstice = null;
            if(oglas.getAllSpecifications() != null){
                for(Specification spec : oglas.getAllSpecifications()){
                    try {
                        // The value of id 459 is parsed into a Date. If parsing throws, the catch
                        // below logs it and the loop continues with the next specification.
                        if(spec.getId() == 459){
                            if(spec.getValue() != null) {
                                sDatum = new Date(spec.getValue());
                            }
                        }
                        // The 465 value is used later in the price caption. The 466 value is
                        // compared against fixed status texts.
                        if(spec.getId() == 465){
                            if(spec.getValue() != null) {
                                registracijaIstice = spec.getValue();
                            }
                        }
                        if(spec.getId() == 466){
                            if(spec.getValue() != null){
                                rawStatus = spec.getValue();
                            }
                        }
                        // The loop stops early once the date, the 465 value and the 466 value are
                        // found.
                        if(sDatum != null && registracijaIstice != null && rawStatus != null)
                            break;
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                                .printException(e);
                    }
                }
            }
            // Both views start hidden on every bind. Only the branches that set them VISIBLE show
            // the warning and the call button, so a warning does not carry over from a recycled
            // row.
            holder.isticeRegistracija.setVisibility(View.GONE);
            holder.poziv.setVisibility(View.GONE);
            // If the 466 status is neither of the two fixed texts, the status itself is shown with
            // an expired warning. The second fixed text gets a not-registered warning. An active
            // status, or no status at all, goes to the same date logic, which appears in two
            // branches.
            if(rawStatus != null){
                if(!rawStatus.equalsIgnoreCase("Registracija aktivna")) {
                    if(!rawStatus.equalsIgnoreCase("Vozilo tek uvezeno u CG")){
                        holder.registracija.setText(rawStatus);
                        holder.isticeRegistracija.setVisibility(View.VISIBLE);
                        holder.poziv.setVisibility(View.VISIBLE);
                        String registracijaIsticeTxt = "Registracija za ovo vozilo je istekla. Ako ste ga registrovali izmijenite datum registracije.";
                        holder.isticeRegistracija.setText(registracijaIsticeTxt);
                    } else {
                        holder.registracija.setText(rawStatus);
                        holder.isticeRegistracija.setVisibility(View.VISIBLE);
                        holder.poziv.setVisibility(View.VISIBLE);
                        String registracijaIsticeTxt = "Vozilo nije registrovano. Ako ste ga registrovali izmijenite datum registracije.";
                        holder.isticeRegistracija.setText(registracijaIsticeTxt);
                    }
                } else {
                    // Without a parsed date, an active status is still reported as expired, and
                    // the warning and call button are shown.
                    if(sDatum == null){
                        holder.registracija.setText("Registracija je istekla.");
                        holder.isticeRegistracija.setVisibility(View.VISIBLE);
                        holder.poziv.setVisibility(View.VISIBLE);
                        String registracijaIsticeTxt = "Registracija za ovo vozilo je istekla. Ako ste ga registrovali izmijenite datum registracije.";
                        holder.isticeRegistracija.setText(registracijaIsticeTxt);
                    } else {
                        // A date whose day, month and year fields are all zero prints the expired
                        // line instead of 0/0/0. The day count below is still computed from that
                        // date.
                        if(sDatum.date == 0 && sDatum.month ==0 && sDatum.year == 0){
                            holder.registracija.setText("Registracija je istekla.");
                        } else {
                            holder.registracija.setText("Registracija ističe: " + sDatum.date + "/" + sDatum.month + "/" + sDatum.year);
                        }
                        String registracijaIsticeTxt = "Registracija za ovo vozilo ističe za ";
                        Date currentDate = new Date();
                        // Example: with 12 days left, the warning reads "ističe za 12 dana." and
                        // the call button shows. With 0 or fewer days, the expired text is shown
                        // instead. With 45 days, both views stay hidden and the built text is not
                        // used.
                        int days = Date.daysUntilDate(currentDate, sDatum);
                        registracijaIsticeTxt += days + " dana.";
                        if(days < 30){
                            holder.isticeRegistracija.setVisibility(View.VISIBLE);
                            holder.poziv.setVisibility(View.VISIBLE);
                            if(days <= 0){
                                holder.isticeRegistracija.setText("Registracija za ovo vozilo je istekla. Ako ste ga registrovali izmijenite datum registracije.");
                            } else {
                                holder.isticeRegistracija.setText(registracijaIsticeTxt);
                            }
                        }
                    }
                }
            } else {
                // Same date handling as in the active-status branch, applied when no 466 value was
                // found.
                if(sDatum == null){
                    holder.registracija.setText("Registracija je istekla.");
                    holder.isticeRegistracija.setVisibility(View.VISIBLE);
                    holder.poziv.setVisibility(View.VISIBLE);
                    String registracijaIsticeTxt = "Registracija za ovo vozilo je istekla. Ako ste ga registrovali izmijenite datum registracije.";
                    holder.isticeRegistracija.setText(registracijaIsticeTxt);
                } else {
                    if(sDatum.date == 0 && sDatum.month ==0 && sDatum.year == 0){
                        holder.registracija.setText("Registracija je istekla.");
                    } else {
                        holder.registracija.setText("Registracija ističe: " + sDatum.date + "/" + sDatum.month + "/" + sDatum.year);
                    }
                    String registracijaIsticeTxt = "Registracija za ovo vozilo ističe za ";
                    Date currentDate = new Date();
                    int days = Date.daysUntilDate(currentDate, sDatum);
                    registracijaIsticeTxt += days + " dana.";
                    if(days < 30){
                        holder.isticeRegistracija.setVisibility(View.VISIBLE);
                        holder.poziv.setVisibility(View.VISIBLE);
                        if(days <= 0){
                            holder.isticeRegistracija.setText("Registracija za ovo vozilo je istekla. Ako ste ga registrovali izmijenite datum registracije.");
                        } else {
                            holder.isticeRegistracija.setText(registracijaIsticeTxt);
                        }
                    }
                }
            }
            // Without a 465 value, the caption falls back to the fixed label PR 7.
            if(registracijaIstice == null){
                registracijaIstice = "PR 7";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("Cijena registracije na " +
                    registracijaIstice +
                    " za grad " + oglas.getCity().getName());

            // The prefix "Cijena registracije na " is 23 characters long, so the bold span starts
            // at the 465 value and ends before index 28. With PR 7 it covers those four characters
            // plus the following space; a longer value is bold only in its first five characters.
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // Apply the bold span
            builder.setSpan(boldSpan, 23, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.cijenaRegistracijeText.setText(builder);

            // Opens the dialer with a fixed number already filled in. ACTION_DIAL places no call
            // by itself, so the user still has to confirm.
            holder.poziv.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+38200000000"));

                activity.startActivity(intent);
            });
            // Like ukloni, these handlers read the item at the captured position when clicked.
            // izmeni receives no position.
            holder.izmijeni.setOnClickListener(v -> onClickItemListener.izmeni(items.get(position)));
            holder.zamena.setOnClickListener(v -> onClickItemListener.zamena(items.get(position), position));
            holder.djelovi.setOnClickListener(v -> onClickItemListener.oprema(items.get(position), position));
            holder.slicni_oglasi.setOnClickListener(v -> onClickItemListener.slicniOglasi(items.get(position), position));

        } catch (Exception w){
            LogUtil.getInstance(activity).printException(w);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the layout params of fragment_garaza_item are applied.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.fragment_garaza_item, parent, false);

        return new ViewHolder(itemView);
    }

    /**
     * The fields stay non-private and non-final because the separate binding class writes them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_naziv)
        TextView title_naziv;
        @BindView(R.id.ukloni)
        TextView ukloni;
        @BindView(R.id.cijenaRegistracijeText)
        TextView cijenaRegistracijeText;
        @BindView(R.id.cijenaRegistracije)
        TextView cijenaRegistracije;
        @BindView(R.id.cijenaPolise)
        TextView cijenaPolise;
        @BindView(R.id.cijenaTehnickog)
        TextView cijenaTehnickog;
        @BindView(R.id.cijenaTakse)
        TextView cijenaTakse;
        @BindView(R.id.registracija)
        TextView registracija;
        @BindView(R.id.isticeRegistracija)
        TextView isticeRegistracija;
        @BindView(R.id.poziv)
        TextView poziv;
        @BindView(R.id.izmijeni)
        TextView izmijeni;
        @BindView(R.id.zamena)
        TextView zamena;
        @BindView(R.id.djelovi)
        TextView djelovi;
        @BindView(R.id.slicni_oglasi)
        TextView slicni_oglasi;

        @BindView(R.id.cover_layout)
        RelativeLayout cover_layout;
        @BindView(R.id.cover_img)
        ImageView cover_img;

        @BindView(R.id.content_linear)
        RelativeLayout content_linear;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from view. The returned Unbinder is not kept, so the view
            // references last as long as the holder.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for the row buttons. Each receives the item read at click time, and every callback
     * except izmeni also receives the position bound for that row.
     */
    public interface onClickItemListener {
        void zamena(OglasPaidFree item, int position);
        void oprema(OglasPaidFree item, int position);
        void slicniOglasi(OglasPaidFree item, int position);
        void izmeni(OglasPaidFree item);
        void ukloni(OglasPaidFree item, int position);
    }

}
