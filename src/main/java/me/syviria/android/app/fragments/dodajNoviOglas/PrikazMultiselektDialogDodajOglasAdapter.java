/*
 * Shows a multi-select list of Option, Brand or Product entries, some of which are section
 * headers, while the other rows have a title and a checkbox. getItemViewType picks header or item
 * for each entry, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills the
 * row and reports checkbox changes, with the row position, to the listener. The adapter itself
 * never changes an entry's checked state.
 */
package me.syviria.android.app.fragments.dodajNoviOglas;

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
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.pretraga.Option;

public class PrikazMultiselektDialogDodajOglasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Object> itemsLocal;
    private onClickItemListener onClickItemListener;
    private String headerTitle, title;
    private boolean isCheckedLocal = false;
    private Activity activity;
    /**
     * Holds the type of the row bound last; because it is static, all instances share it.
     */
    public static int TYPE=-1;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public interface onClickItemListener {
        void onItemClick(boolean isChecked, int position);
    }

    /**
     * The first element of items is itself the list to show, so it is cast and kept, and the outer
     * list is not used again.
     */
    public PrikazMultiselektDialogDodajOglasAdapter(List<Object> items, Activity activity, onClickItemListener onClickItemListener) {
        this.itemsLocal = (List<Object>) items.get(0);
        this.onClickItemListener = onClickItemListener;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return itemsLocal.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        boolean isHeader = false;

        // Options and Products say whether they are headers; a Brand is never a header, and any
        // other type is an item.
        if (itemsLocal.get(position) instanceof Option) {
            isHeader = ((Option) itemsLocal.get(position)).isHeader();
        } else if (itemsLocal.get(position) instanceof Brand) {
            isHeader = ((Brand) itemsLocal.get(position)) != null ? false : false;
        } else if (itemsLocal.get(position) instanceof Product) {
            isHeader = ((Product) itemsLocal.get(position)).isHeader();
        }

        return isHeader ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * An empty list is ignored, which leaves the old entries on screen.
     */
    public void notifyData(List<Object> retList) {
        if(!retList.isEmpty()) {
            this.itemsLocal = retList;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        TYPE = getItemViewType(position);

        // Each type supplies its own text. An Option header shows its brand parent name, a Product
        // shows its model as both header and title, and a Brand shows its name.
        if (itemsLocal.get(position) instanceof Option) {
            Option obj = ((Option) itemsLocal.get(position));
            title = obj.getTitle();
            isCheckedLocal = obj.isChecked();
            headerTitle = obj.getBrandParentName();
        } else if (itemsLocal.get(position) instanceof Brand) {
            Brand obj = ((Brand) itemsLocal.get(position));
            headerTitle = "";
            title = obj.getName();
            isCheckedLocal = obj.isChecked();
        } else if (itemsLocal.get(position) instanceof Product) {
            Product obj = ((Product) itemsLocal.get(position));
            headerTitle = obj.getModel();
            title = obj.getModel();
            isCheckedLocal = obj.isChecked();
        }

        // The old listener is removed before setChecked, so restoring a reused checkbox's state
        // does not report a change for another row.
        if (itemType == TYPE_HEADER)
            ((HeaderViewHolder) holder).naslov.setText(headerTitle);
        else {
            ((ViewHolder) holder).check_box.setOnCheckedChangeListener(null);

            ((ViewHolder) holder).tekst_title.setText(title);
            ((ViewHolder) holder).check_box.setChecked(isCheckedLocal);

            ((ViewHolder) holder).check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reports the position this row had when it was bound.
                    onClickItemListener.onItemClick(isChecked, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;

        // getItemViewType returns only 0 or 1, so the default case throws only when a caller
        // passes some other type.
        switch (viewType) {
            case TYPE_ITEM:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_multiselect_filteri_item, parent, false);
                return new ViewHolder(itemView);
            case TYPE_HEADER:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_drzave_header, parent, false);
                return new HeaderViewHolder(itemView);
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tekst_title) TextView tekst_title;
        @BindView(R.id.check_box)   CheckBox check_box;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.drzava_header)
        TextView naslov;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
