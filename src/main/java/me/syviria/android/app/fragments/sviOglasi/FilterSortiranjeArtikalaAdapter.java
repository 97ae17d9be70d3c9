/*
 * Shows a list of sort options in which at most one row carries a check icon. Binding a row sets
 * its label and shows or clears the icon from the item's checked flag. Tapping a row reports that
 * Sorting to the listener, then marks only that position checked and redraws every row. The list
 * is kept by reference, so the checked flags change on the caller's own Sorting objects.
 */
package me.syviria.android.app.fragments.sviOglasi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.server.model.OglasResponse.Sorting;

public class FilterSortiranjeArtikalaAdapter extends RecyclerView.Adapter<FilterSortiranjeArtikalaAdapter.ViewHolder> {

    private List<Sorting> itemsLocal;
    private onClickItemListener onClickItemListener;
    private Activity activity;

    public interface onClickItemListener {
        void onItemClick(Sorting item);
    }

    /**
     * Single selection by position. With three items and pozicija 1, the flags become false, true,
     * false, whatever they were before.
     */
    private void setujIkonicu(int pozicija){

        for (int i = 0;i<itemsLocal.size();i++){

            Sorting sorting = itemsLocal.get(i);
            if( i == pozicija){
                sorting.setChecked(true);
            }
            else{
                sorting.setChecked(false);
            }
        }

        // A full refresh is needed because the previously checked row, anywhere in the list, must
        // lose its icon too.
        notifyDataSetChanged();
    }

    public FilterSortiranjeArtikalaAdapter(List<Sorting> items, Activity activity, onClickItemListener onClickItemListener) {
        this.itemsLocal = items;
        this.onClickItemListener = onClickItemListener;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return itemsLocal.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. A holder is therefore only
        // reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tekst_title.setText(itemsLocal.get(position).getLabel());

        if (itemsLocal.get(position).isChecked()){
            // The icon is set or explicitly cleared on every bind, because a reused holder may
            // still show the icon from an earlier bind.
            holder.check_icon.setImageDrawable(SyviriaApp.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.check_icon));
        }
        else{
            holder.check_icon.setImageDrawable(null);
        }

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flags are updated, so inside onItemClick the tapped
                // item's isChecked still shows its previous state.
                onClickItemListener.onItemClick(itemsLocal.get(position));
                setujIkonicu(position);
            }
        });

    }

    @Override
    public FilterSortiranjeArtikalaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_stanje_artikla_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tekst_title)
        TextView tekst_title;
        @BindView(R.id.check_icon)
        ImageView check_icon;
        @BindView(R.id.main)
        LinearLayout main;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
