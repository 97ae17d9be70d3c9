/*
 * Shows a flat list of City objects in a RecyclerView. A City with a non-null region header is
 * drawn as a heading row, and every other City as a tappable city row. getItemViewType picks the
 * row kind for each position; onCreateViewHolder uses it to inflate the matching layout and
 * onBindViewHolder uses it to fill the row. Grouping comes only from the order of the list the
 * caller supplies, because the adapter neither sorts nor inserts headers.
 */
package me.syviria.android.app.fragments.pretraga;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;

public class PrikazGradovaSaRegionomListaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy.
     */
    private List<City> items;
    private Activity activity;
    private onClickItemListener onClickItemListener;
    //view types
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Static, so it holds the type computed most recently by any instance of this adapter.
     */
    public static int TYPE = -1;

    /**
     * Receives the City of a tapped city row.
     */
    public interface onClickItemListener {
        void onItemClick(City city);
    }

    public PrikazGradovaSaRegionomListaAdapter(List<City> items, Activity activity, onClickItemListener itemListener) {
        this.items = items;
        this.activity = activity;
        onClickItemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // One row per City. Headers are entries in the list themselves, so nothing extra is added
        // to the count.
        return this.items.size() + 0;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        int TYPE_ITEMS = -1;

        // Example: for [header entry, city A, city B], positions 0, 1 and 2 give TYPE_HEADER,
        // TYPE_ITEM and TYPE_ITEM.
        if (this.items.get(position).getRegionLocalHeader() != null) {
            TYPE_ITEMS = TYPE_HEADER;
        } else {
            TYPE_ITEMS = TYPE_ITEM;
        }
        TYPE = TYPE_ITEMS;
        return TYPE_ITEMS;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        TYPE = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                final ViewHolder viewHolder = (ViewHolder) holder;
                // A null name leaves the text the holder already had.
                if (items.get(position).getName() != null) {
                    viewHolder.grad_title.setText(items.get(position).getName());
                }
                // The click handler keeps the position from bind time and looks the City up again
                // when tapped. The listener must be non-null, or the tap throws.
                viewHolder.main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItemListener.onItemClick(items.get(position));
                    }
                });
                break;
            // Header rows only get their text and have no click handling.
            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.region.setText((items.get(position).getRegionLocalHeader()));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_gradovi_regioni_item, parent, false);
                return new ViewHolder(v);
            case TYPE_HEADER:
                View w = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_naslov, parent, false);
                return new HeaderViewHolder(w);
            // getItemViewType returns only 0 or 1, so this branch runs only if some other caller
            // passes a different view type.
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    /**
     * The constructor fills region from the row layout through ButterKnife.bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.region)
        TextView region;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The constructor fills grad_title and main from the row layout through ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grad_title)
        TextView grad_title;
        @BindView(R.id.main)
        LinearLayout main;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
