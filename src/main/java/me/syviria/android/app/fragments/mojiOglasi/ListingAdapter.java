/*
 * Shows a list of Listing packages in a RecyclerView, one row per item with its name, price, an
 * HTML bullet list of options plus duration, and a choose button. Binding a row wires the button
 * to the supplied listener, which receives the item, every holder bound so far and the position.
 * updateItems swaps in a new list and redraws all rows.
 */
package me.syviria.android.app.fragments.mojiOglasi;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.listing.Listing;
import me.syviria.android.app.util.Utils;

public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ViewHolder> {
    private ArrayList<Listing> items;
    private Activity activity;
    private onClickListener onClickItemListener;
    /**
     * Grows by one on each bind and is never cleared here, so a holder that is rebound to a
     * position appears in it more than once.
     */
    private List<ViewHolder> holders = new ArrayList<>();

    public ListingAdapter(ArrayList<Listing> items, Activity activity, onClickListener onClickItemListener) {
        this.items = items;
        this.activity = activity;
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder from one position for another. onCreateViewHolder ignores the type and inflates the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_promocija_oglasa_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Listing item = items.get(position);
        holder.kartica_title.setText(item.getName());
        holder.cena_kartica.setText(Utils.parseDouble(item.getPrice()) + "\u20ac");

        String html = "";
        holder.opis.setText("");

        // Example: options ["A", "B"] with duration 7 give " - A<br/> - B<br/>- Trajanje" followed
        // by an orange underlined "7 dana".
        for (String s : item.getOptions()) {
            html += " - " + s + "<br/>";
        }

        html = html + "- Trajanje " + "<font color=#FF7C09><u>" + item.getDuration() + " dana</u></font><br/>";

        holder.opis.setText(Html.fromHtml(html));
        // The lambda captures this bind's item and position.
        holder.izaberi_btn.setOnClickListener(intent -> onClickItemListener.onClick(item, holders, position));

        holders.add(holder);
    }

    public void updateItems(ArrayList<Listing> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public interface onClickListener {
        void onClick(Listing item, List<ViewHolder> holders, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.kartica_title)
        public TextView kartica_title;
        @BindView(R.id.cena_kartica)
        public TextView cena_kartica;
        @BindView(R.id.opis)
        public TextView opis;
        @BindView(R.id.izaberi_btn)
        public Button izaberi_btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
