/*
 * Shows countries with their dial codes in a RecyclerView, indents entries that have a parent, and
 * filters the list by name as the user types. The adapter keeps two lists. items is the caller's
 * own list; it is shown and rewritten in place by filter. original is a copy taken in the
 * constructor, and filter always rebuilds items from it. Row taps go to the onClickItemListener
 * passed in.
 */
package me.syviria.android.app.activity.registracija;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.Drzava;

public class ListaDrzavaAdapter extends RecyclerView.Adapter<ListaDrzavaAdapter.ViewHolder> {

    private List<Drzava> items;
    private List<Drzava> original;
    private Activity activity;

    private onClickItemListener onClickItemListener;

    public interface onClickItemListener {
        void onItemClick(Drzava validanKorisickiProfilCeo);
    }

    public ListaDrzavaAdapter(List<Drzava> items, Activity activity, onClickItemListener onClickListener) {
        this.items = items;
        this.onClickItemListener = onClickListener;
        this.activity = activity;
        // Only this copy is independent, so entries added to the caller's list after construction
        // are missing from original and vanish on the next filter call.
        this.original = new ArrayList<>(items);
    }

    @Override
    public int getItemViewType(final int position) {
        // Returning the position makes every row its own view type, so a recycled holder is only
        // handed back to the same position index.
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View drzave_item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_drzave_item, parent, false);
        return new ViewHolder(drzave_item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        Typeface tfNormal = Typeface.createFromAsset(activity.getAssets(),  "fonts/open_sans_regular.ttf");
        Typeface tfBold = Typeface.createFromAsset(activity.getAssets(),  "fonts/open_sans_bold.ttf");

        // For entries with a parent, only the left padding changes, and setPadding takes pixels.
        // Typeface and clickability stay as the view already has them.
        if (items.get(position).getParent() != null) {
            //podstavke se uvlače od lijeve strane
            holder.drzava_item.setPadding(50, 0, 0, 0);

        } else {
            //drzave
            if(items.get(position).getDialCode().equalsIgnoreCase("387")){
                holder.drzava_item.setTypeface(tfBold);
                holder.drzava_item.setClickable(false);
            }else{
                holder.drzava_item.setTypeface(tfNormal);
                holder.drzava_item.setClickable(true);
            }
        }
        // Label example: name "Austria" with dial code "43" gives "Austria (+43)".
        holder.drzava_item.setText(items.get(position).getName() + " (+"+items.get(position).getDialCode()+")");
        holder.drzava_item.setOnClickListener(view -> {
            // The entry is read from items at the bound position when the tap happens. Entries
            // named "Bosna i Hercegovina", compared ignoring case, never reach the listener.
            if(!items.get(position).getName().equalsIgnoreCase("Bosna i Hercegovina"))
                onClickItemListener.onItemClick(items.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.drzava_item)
        TextView drzava_item;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //Filter podataka
    public void filter(String charText) {
        // charText must not be null. An empty query restores the full copy. Any other query keeps
        // only the original entries whose cleaned name contains the cleaned query.
        // notifyDataSetChanged then redraws every row.
        items.clear();
        if (charText.isEmpty()) {
            items.addAll(original);
        } else {
            // Example: the query "Češ" becomes "ces" and matches the name "Češka", which cleans to
            // "ceska". A query containing digits or symbols such as "+" never matches, because
            // those are removed from names but kept in the query.
            charText = bezDijakritika(charText);
            for (Drzava drzava: original) {
                // Diacritics are removed from both the name and the query, so either spelling
                // matches; the name is also stripped of any other letters outside a-z.
                if (bezDijakritika(drzava.getName()).replaceAll("[^a-zA-Z ]+","").contains(charText)) {
                    items.add(drzava);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Lowercases the text and decomposes it with NFD, so an accented letter becomes its base
     * letter plus a combining mark. The marks are then dropped. đ has no NFD decomposition, so it
     * is mapped to d by hand. Example: "Šabac" becomes "sabac".
     */
    private static String bezDijakritika(String s) {
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD)
                .replaceAll("\\p{M}+", "")
                .replace('đ', 'd');
    }

}
