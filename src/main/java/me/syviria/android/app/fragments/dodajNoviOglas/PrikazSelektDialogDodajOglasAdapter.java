/*
 * Adapts a flat list of Option, Brand or Product objects for a pick-one dialog. Each position is
 * classified as a header or an item; both use the same holder class with different layouts. Only
 * item rows get a click listener, which reports the row's current adapter position. The
 * constructor keeps the inner list itself rather than a copy, so changes to it show after a notify
 * call.
 */
package me.syviria.android.app.fragments.dodajNoviOglas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.pretraga.Option;

/**
 * Single-select counterpart of PrikazMultiselektDialogDodajOglasAdapter: the same header and item
 * rows, but an item is picked by a tap instead of a checkbox. As there, only the first element of
 * items is used, and it must itself be a List.
 */
public class PrikazSelektDialogDodajOglasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private List<Object> itemsLocal;
    private onClickItemListener onClickItemListener;

    public interface onClickItemListener {
        void onItemClick(int position);
    }

    public PrikazSelektDialogDodajOglasAdapter(List<Object> items, onClickItemListener onClickItemListener) {
        // Unchecked cast: an element 0 that is not a List throws ClassCastException here, and an
        // empty outer list throws IndexOutOfBoundsException.
        this.itemsLocal = (List<Object>) items.get(0);
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemCount() {
        return itemsLocal.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = itemsLocal.get(position);
        boolean isHeader = false;
        // Only Option and Product can be headers; a Brand or any other object is always an item
        // row.
        if (item instanceof Option) {
            isHeader = ((Option) item).isHeader();
        } else if (item instanceof Product) {
            isHeader = ((Product) item).isHeader();
        }
        return isHeader ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Both layouts share one holder class, and the id of the text view differs per layout,
            // so it is passed in.
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_drzave_header, parent, false), R.id.drzava_header);
        }
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_drzave_item, parent, false), R.id.drzava_item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = itemsLocal.get(position);
        String title = null;
        if (item instanceof Option) {
            // A header row shows the brand it groups, like the multiselect adapter.
            title = getItemViewType(position) == TYPE_HEADER ? ((Option) item).getBrandParentName() : ((Option) item).getTitle();
        } else if (item instanceof Brand) {
            title = ((Brand) item).getName();
        } else if (item instanceof Product) {
            title = ((Product) item).getModel();
        }
        ((TextViewHolder) holder).tekst.setText(title);

        // Header rows get no listener, so tapping a group title selects nothing.
        if (getItemViewType(position) == TYPE_ITEM) {
            // The position is read when the row is tapped, so it is still correct after inserts or
            // removals; during a removal it can be RecyclerView.NO_POSITION (-1).
            holder.itemView.setOnClickListener(v -> onClickItemListener.onItemClick(holder.getAdapterPosition()));
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tekst;

        TextViewHolder(View view, int textId) {
            super(view);
            tekst = view.findViewById(textId);
        }
    }
}
