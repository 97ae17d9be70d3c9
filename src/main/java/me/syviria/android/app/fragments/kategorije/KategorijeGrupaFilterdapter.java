/*
 * Shows the main categories as a single choice list with a check icon next to checked entries. A
 * tap first reports the item to the listener, then marks it checked and shows its icon at once.
 * After that, every item with a different id is unchecked and the whole list is redrawn. The list
 * given to the constructor is kept by reference, so the checked flags are written into the
 * caller's own GlavnaKategorija objects and survive as long as those objects do.
 */
package me.syviria.android.app.fragments.kategorije;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;

public class KategorijeGrupaFilterdapter extends RecyclerView.Adapter<KategorijeGrupaFilterdapter.ViewHolder> {

    private List<GlavnaKategorija> items;
    private onClickItemListener onClickItemListener;

    private Activity activity;

    public KategorijeGrupaFilterdapter(List<GlavnaKategorija> items, Activity activity, onClickItemListener onClickListener) {
        this.items = items;
        this.onClickItemListener = onClickListener;
        this.activity = activity;

    }

    /**
     * Clears the checked flag on every item whose id differs from the given one; items sharing
     * that id keep their flag. Example: ids 1, 2, 3 with 2 checked, a tap on 3 sets 3 checked here
     * beforehand, this loop unchecks 1 and 2, and notifyDataSetChanged redraws all rows.
     */
    private void setujIkonicu(int id){

        for (int i=0; i<items.size(); i++){
            if (items.get(i).getId() != id) {
                items.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public KategorijeGrupaFilterdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_kategorije_grupa_item, parent, false);
        return new KategorijeGrupaFilterdapter.ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as view type gives each row its own type, so RecyclerView only
        // reuses a holder for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tekst_title.setText(items.get(position).getTitle());

        // The icon is set on one branch and cleared on the other, so the row always matches the
        // item's checked flag after a redraw.
        if (items.get(position).isChecked()){
            holder.check_icon.setImageDrawable(SyviriaApp.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.check_icon));
        } else {
            holder.check_icon.setImageDrawable(null);
        }

        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the item before it is marked checked; position is the one
                // captured when this row was bound.
                onClickItemListener.onItemClick(items.get(position));

                items.get(position).setChecked(true);
                holder.check_icon.setImageDrawable(SyviriaApp.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.check_icon));

                setujIkonicu(items.get(position).getId());
            }
        });


    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list each time, so changes to that list show up after
        // the next notify.
        return items.size();
    }

    public interface onClickItemListener {
        void onItemClick(GlavnaKategorija item);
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
