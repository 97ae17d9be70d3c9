/*
 * Feeds a RecyclerView with category rows, each either a section header or a clickable category,
 * and narrows them by a search text. A row counts as a header when its header title is set:
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. The adapter shows the caller's list and keeps a copy taken at
 * construction, and filter rebuilds the shown list from that copy. A tap on a category passes its
 * Child to the supplied listener.
 */
package me.syviria.android.app.fragments.kategorije;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.kategorije.Child;

public class KategorijePretragaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    //Types for All the Cards
    public static int TYPE = -1;

    /**
     * The two view type codes; onCreateViewHolder accepts only these and throws on any other
     * value.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private onClickItemListener onClickItemListener;

    private Activity activity;
    /**
     * This is the list the caller passed in, not a copy, so filter clears and refills the caller's
     * own list.
     */
    private List<Child> items;
    /**
     * Snapshot of the rows at construction; both branches of filter rebuild items from it, so rows
     * added to the caller's list afterwards are lost on the next filter call.
     */
    private List<Child> original;


    public interface onClickItemListener {
        void onItemClick(Child data);
    }


    public KategorijePretragaListAdapter(List<Child> items, Activity activity, onClickItemListener onClickItemListener) {
        this.items = items;
        this.activity = activity;
        this.onClickItemListener = onClickItemListener;

        original = new ArrayList<Child>();
        original.addAll(this.items);
    }

    /**
     * text must not be null, since isEmpty is called on it. Example: with rows [header "Auto",
     * "Čačak", "Bar"], filter("cacak") leaves only "Čačak", and filter("") brings all three back,
     * header included.
     */
    public void filter(final String text) {

        // Clear the filter list
        items.clear();

        // If there is no search value, then add all original list items to filter list
        if (text.isEmpty()) {

            items.addAll(original);

        } else {

            // Iterate in the original List and add it to filter list...
            for (Child item : original) {
                // Rows with a header title are headers and never match a search; an item with no
                // title is matched on its short title, as shown, and skipped if both are null.
                if(item.getTitleKategorijeHeader() == null) {
                    String title = item.getTitle() != null ? item.getTitle() : item.getShortTitle();
                    // A row matches either on the plain lower-cased strings or with ž, š, đ, č and
                    // ć folded on both sides. So "čačak" → "cacak" contains the query "cacak" even
                    // though the raw title does not.
                    if (title != null && (title.toLowerCase().contains(text.toLowerCase()) ||
                            replaceChars(title.toLowerCase()).contains(replaceChars(text.toLowerCase())))) {
                        // Adding Matched items
                        items.add(item);
                    }
                }
            }
        }

        // A full refresh, because the set of shown rows can change at any position.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        int type;

        // Same test that filter uses to leave headers out of search results.
        if (items.get(position).getTitleKategorijeHeader() != null) {
            type = TYPE_HEADER;
        } else {
            type = TYPE_ITEM;
        }

        KategorijePretragaListAdapter.TYPE = type;

        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        KategorijePretragaListAdapter.TYPE = getItemViewType(position);

        if (viewType == TYPE_HEADER) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.naslov.setText(items.get(position).getTitleKategorijeHeader());

        } else {
            ViewHolder normalHolder = (ViewHolder) holder;
            Typeface myFont = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_regular.ttf");

            // Title wins over short title; if both are null the TextView is left with whatever
            // text it already had.
            if (items.get(position).getTitle() != null) {
                normalHolder.title.setTypeface(myFont);
                normalHolder.title.setText(items.get(position).getTitle());
            } else if (items.get(position).getShortTitle() != null) {
                normalHolder.title.setTypeface(myFont);
                normalHolder.title.setText(items.get(position).getShortTitle());
            }
            // With an icon name, Glide loads the image from the remote image host. thumbnail(0.1f)
            // shows a tenth-size version first, the disk cache is used, and the memory cache is
            // skipped.
            if (items.get(position).getIconSvg() != null) {

                String ikona = "https://images.carads.example/" + items.get(position).getIconSvg();

                System.out.println("Category: " + items.get(position).getTitle() + ", il: " + ikona);

                Glide.with(activity).load(ikona)
                        .thumbnail(0.1f)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                        .skipMemoryCache(true)
                        .into(normalHolder.icon);

            } else {

                // Without an icon name a fixed placeholder drawable is set, so a reused row never
                // keeps another category's icon.
                Drawable picture = activity.getDrawable(R.drawable.ic_kategorija_nema);

                normalHolder.icon.setImageDrawable(picture);
            }


            // A new listener is set on every bind, replacing the one from the row's earlier use;
            // it passes the Child at the bound position.
            normalHolder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemListener.onItemClick(items.get(position));
                }
            });

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflation uses attachToRoot false because the RecyclerView adds the row view to the
        // parent itself.
        if (viewType == TYPE_ITEM) {
            //inflate your layout and pass it to view holder
            View normalLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_kategorije_item, parent, false);
            return new ViewHolder(normalLayoutView);
        } else if (viewType == TYPE_HEADER) {
            //inflate your layout and pass it to view holder
            View normalLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kategorije_naslov, parent, false);
            return new HeaderViewHolder(normalLayoutView);
        } else {
            throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    /**
     * Holder for a category row; ButterKnife.bind fills the three annotated fields through
     * KategorijePretragaListAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.main)
        RelativeLayout main;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.icon)
        ImageView icon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Folds lower-case ž, š, č and ć to z, s, c, c, and đ to dj. For example "đak" becomes "djak"
     * and "šljiva" becomes "sljiva". Upper-case forms are not replaced, which is why filter
     * lower-cases before calling this.
     */
    public String replaceChars(String text) {
        text = text.replaceAll("ž", "z");
        text = text.replaceAll("š", "s");
        text = text.replaceAll("đ", "dj");
        text = text.replaceAll("č", "c");
        text = text.replaceAll("ć", "c");
        return text;
    }

    /**
     * Holder for a header row, which shows only the naslov text.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.naslov)
        TextView naslov;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
