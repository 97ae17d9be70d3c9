/*
 * Lists condition filters, each showing its name and a check icon driven by the Filter's checked
 * flag. Tapping a row first reports that Filter to the listener, then marks it checked and shows
 * its icon right away. After that, every item whose id differs is unchecked and the whole list is
 * rebound. It reuses the sorting dialog's row layout and keeps the caller's list by reference, so
 * checked flags change on the caller's objects.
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
import me.syviria.android.app.server.model.OglasResponse.Filter;

public class FilterStanjeArtiklaAdapter extends RecyclerView.Adapter<FilterStanjeArtiklaAdapter.ViewHolder> {

    private List<Filter> items;
    private onClickItemListener onClickItemListener;
    private Activity activity;

    public interface onClickItemListener {
        void onItemClick(Filter item);
    }

    /**
     * Selection is matched by id, not position, and only unchecks; it never sets a flag. With ids
     * 1, 2, 3 and id 3 tapped, items 1 and 2 become unchecked. Any other item that also has id 3
     * keeps its current flag.
     */
    private void setujIkonicu(int id){

        for (int i = 0;i<items.size();i++){
            Filter item = items.get(i);
            if( !(item.getId() == id)){
                item.setChecked(false);
            }

        }

        notifyDataSetChanged();
    }

    public FilterStanjeArtiklaAdapter(List<Filter> items, Activity activity, onClickItemListener onClickItemListener) {
        this.items = items;
        this.onClickItemListener = onClickItemListener;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps each holder tied to one position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tekst_title.setText(items.get(position).getName());

        // Unchecked rows clear the icon explicitly so a rebound holder does not keep a stale check
        // mark.
        if (items.get(position).isChecked()){
            holder.check_icon.setImageDrawable(SyviriaApp.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.check_icon));
        }
        else{
            holder.check_icon.setImageDrawable(null);
        }

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sees the item before it is marked checked, so its isChecked still
                // holds the previous value.
                onClickItemListener.onItemClick(items.get(position));
                items.get(position).setChecked(true);
                // The tapped row's icon is set directly, before the refresh below rebinds it from
                // the flag.
                holder.check_icon.setImageDrawable(SyviriaApp.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.check_icon));
                setujIkonicu(items.get(position).getId());
            }
        });

    }

    @Override
    public FilterStanjeArtiklaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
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
