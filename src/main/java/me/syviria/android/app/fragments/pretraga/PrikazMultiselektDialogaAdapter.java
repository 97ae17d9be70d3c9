/*
 * Shows a list of Option rows where each row is either a header that shows getBrandParentName or a
 * checkable item that shows getTitle and isChecked. getItemViewType picks the row kind from
 * isHeader, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row
 * and reports checkbox changes with their position to the onClickItemListener. The adapter keeps
 * the list it is given by reference and replaces it only through notifyData. It never writes a
 * checked state back into an Option, so unless the listener updates the Option, rebinding restores
 * the old box state.
 */
package me.syviria.android.app.fragments.pretraga;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.pretraga.Option;

public class PrikazMultiselektDialogaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Option> itemsLocal;
    private onClickItemListener onClickItemListener;
    private Activity activity;
    /**
     * Static and mutable, so it is shared by every adapter instance; onBindViewHolder overwrites
     * it with the type of the last bound row.
     */
    public static int TYPE = -1;
    final public static int TYPE_HEADER = 0;
    final public static int TYPE_ITEM = 1;


    public PrikazMultiselektDialogaAdapter(List<Option> items, Activity activity, onClickItemListener onClickItemListener) {
        this.itemsLocal = items;
        this.onClickItemListener = onClickItemListener;
        this.activity = activity;
    }

    public int getItemCount() {
        return itemsLocal.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Throws if position is outside itemsLocal.
        if (itemsLocal.get(position).isHeader()) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }

    }


    /**
     * An empty list is ignored and the old rows stay on screen; any non-empty list replaces the
     * data and redraws all rows.
     */
    public void notifyData(List<Option> items) {
        if(!items.isEmpty()) {
            this.itemsLocal = items;
            notifyDataSetChanged();
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Only TYPE_ITEM and TYPE_HEADER are valid here; any other value throws, because
        // getItemViewType returns no third value.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_multiselect_filteri_item, viewGroup, false);

            vh = new ViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_drzave_header, viewGroup, false);

            vh = new HeaderViewHolder(v);
        } else {
            throw new RuntimeException("No match for " + viewType + ".");
        }
        return vh;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = this.getItemViewType(position);
        this.TYPE = this.getItemViewType(position);
        if (type == TYPE_HEADER) {

            // The cast is safe only because onCreateViewHolder built this holder for the same
            // type.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.naslov.setText(itemsLocal.get(position).getBrandParentName());
        } else {
            ViewHolder pm = (ViewHolder) holder;
            // A recycled row still carries the listener from its previous position, so it is
            // removed before setChecked; otherwise the listener would fire for the old position.
            pm.check_box.setOnCheckedChangeListener(null);
            pm.tekst_title.setText(itemsLocal.get(position).getTitle());
            pm.check_box.setChecked(itemsLocal.get(position).isChecked());
            pm.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // position is the one captured at bind time, so if rows move without a rebind
                    // the listener gets a stale index.
                    onClickItemListener.onItemClick(isChecked, position);
                }
            });
        }
    }

    /**
     * Holds an item row's title and checkbox. ButterKnife.bind fills both fields in the
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tekst_title)
        TextView tekst_title;
        @BindView(R.id.check_box)
        CheckBox check_box;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.drzava_header)
        TextView naslov;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onClickItemListener {
        void onItemClick(boolean isChecked, int position);
    }
}
