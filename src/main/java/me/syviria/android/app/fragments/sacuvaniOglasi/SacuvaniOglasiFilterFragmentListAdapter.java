/*
 * Backs the single-choice status list shown in the saved-ads filter dialog. Each row shows a
 * filter title, plus a check icon when the item is flagged checked. Tapping a row reports the item
 * to the listener, flags it checked, then clears the flag on items with a different status and
 * redraws the list. The list passed in is held by reference, so the checked flags are changed on
 * the caller's objects.
 */
package me.syviria.android.app.fragments.sacuvaniOglasi;

import android.app.Activity;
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
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiFilter;

public class SacuvaniOglasiFilterFragmentListAdapter extends RecyclerView.Adapter<SacuvaniOglasiFilterFragmentListAdapter.ViewHolder> {

    private Activity activity;
    private List<SacuvaniOglasiFilter> items;

    private SacuvaniOglasiFilterFragmentListAdapter.onClickItemListener onClickItemListener;

    public SacuvaniOglasiFilterFragmentListAdapter(List<SacuvaniOglasiFilter> items, Activity activity, SacuvaniOglasiFilterFragmentListAdapter.onClickItemListener onClickItemListener) {
        this.items = items;
        this.onClickItemListener = onClickItemListener;
        this.activity = activity;
    }

    //odcekira sve stavke ciji status nije izabrani status
    private void setujIkonicu(String status){
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getStatus().equalsIgnoreCase(status)){
                items.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    /**
     * An empty replacement list is ignored, which leaves the current items and rows as they were.
     */
    public void notifyData(List<SacuvaniOglasiFilter> items) {
        if (!items.isEmpty()) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tekst_title.setText(items.get(position).getTitle());

        if (items.get(position).isChecked()) {
            holder.check_icon.setImageDrawable(SyviriaApp.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.check_icon));
        }else {
            holder.check_icon.setImageDrawable(null);
        }


        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemListener.onItemClick(items.get(position), position);
                items.get(position).setChecked(true);
                holder.check_icon.setImageDrawable(SyviriaApp.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.check_icon));
                setujIkonicu(items.get(position).getStatus());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the dialog_stanje_artikla_item layout; viewType plays no part in choosing
        // it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_stanje_artikla_item, parent, false);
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


    public interface onClickItemListener {

        void onItemClick(SacuvaniOglasiFilter item, int position);
    }


}
