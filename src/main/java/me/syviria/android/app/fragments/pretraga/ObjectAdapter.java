/*
 * Renders ObjectItem entries as single-line text rows, and getView and getDropDownView both route
 * through createItemView, so the collapsed and the drop-down display look alike. Each bind first
 * restores the padding the layout had when inflated, then applies overrides from the item's flags
 * in a fixed order: the R.string.izaberi name, then parent rows, then rows that have a parent. If
 * anything throws while binding, the exception is logged and the view is returned as far as it
 * got.
 */
package me.syviria.android.app.fragments.pretraga;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.util.LogUtil;

public class ObjectAdapter extends ArrayAdapter<ObjectItem> {
    private List<ObjectItem> items;
    private Context context;

    public ObjectAdapter(@NonNull Context context, int resource, @NonNull List<ObjectItem> objects) {
        super(context, resource, objects);
        this.items = objects;
        this.context = context;
    }

    /**
     * Returns 0 when no list is held. Otherwise it returns the size of the same list that was
     * passed to the superclass, so positions given to getItem stay in range.
     */
    @Override
    public int getCount() {
        return this.items != null ? items.size() : 0;
    }

    private class ViewHolder {
        TextView textView;
    }

    public View createItemView(View convertView, int position, ViewGroup parent) {
        try {
            final ObjectItem item = getItem(position);
            ViewHolder holder = null;
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = vi.inflate(R.layout.item_spiner_drzava, parent, false);
                TextView inflatedText = convertView.findViewById(R.id.tvDrzavaSpinner);
                // Saves the layout's own padding in the tag once for each inflated view. A
                // recycled view would otherwise keep the indentation set for the item it showed
                // before.
                inflatedText.setTag(new int[]{inflatedText.getPaddingLeft(), inflatedText.getPaddingTop(),
                        inflatedText.getPaddingRight(), inflatedText.getPaddingBottom()});
            }

            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.tvDrzavaSpinner);
            holder.textView.setText(item.toString());
            // The height is a fixed 68 pixels because LayoutParams takes raw pixels, and the width
            // fills the parent.
            holder.textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 68));
            if (holder.textView.getTag() instanceof int[]) {
                int[] basePadding = (int[]) holder.textView.getTag();
                holder.textView.setPadding(basePadding[0], basePadding[1], basePadding[2], basePadding[3]);
            }
            holder.textView.setAlpha(1f);
            // Items whose name equals the R.string.izaberi text get a 10-pixel left inset instead
            // of the saved padding.
            if (item.getName().equals(context.getResources().getString(R.string.izaberi))) {
                holder.textView.setPadding(10, 0, 0, 0);
                holder.textView.setAlpha(1f);
            }

            holder.textView.setClickable(item.isClickable);
            if (!item.isClickable)
                holder.textView.setOnClickListener(null);

            // Later checks overwrite earlier ones: a parent row is indented 30 px, dimmed to 0.6
            // and made unclickable.
            if (item.isParent) {
                holder.textView.setPadding(30, 0, 0, 0);
                holder.textView.setAlpha(0.6f);
                holder.textView.setClickable(false);
                holder.textView.setOnClickListener(null);
            }

            // Any item with a parent gets 60 px, and this also applies to a row flagged isParent,
            // which keeps its dimming.
            if (item.parent != null) {
                holder.textView.setPadding(60, 0, 0, 0);
            }

        } catch (Exception e) {
            LogUtil.getInstance(context).printException(e);
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    @NonNull
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(convertView, position, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(convertView, position, parent);
    }

}
