/*
 * Shows a flat list of ObjectItem rows in a RecyclerView. Each row is drawn either as a hosted
 * custom view or as a titled radio-style row with an optional icon, underline and indentation.
 * onCreateViewHolder inflates the same row layout for every position, and onBindViewHolder fills
 * it from the item at that position. The click handler set during binding toggles the item's
 * isSelected flag, reports it to the listener and redraws only that row's check icon. The adapter
 * reads and changes the caller's list and its items directly, so the caller sees those changes.
 */
package me.syviria.android.app.fragments.create;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.grupe.TitleObjectItem;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

public class SelectViewAdapter extends RecyclerView.Adapter<SelectViewAdapter.ViewHolder> {

    /**
     * Used to load the check drawables, as the context for icon fetching, and for error logging.
     */
    Context context;
    /**
     * When true, no row shows a check box and binding never calls the listener.
     */
    boolean hideCheckBoxes;
    /**
     * Called when a clickable row's selection flips, and also each time such a row is bound while
     * check boxes are shown, so it can see the same item many times.
     */
    OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        public void onItemSelected(ObjectItem item, int position);
    }

    /**
     * Kept by reference: selection flags are written into these items, and FunctionalObjectItem
     * functions receive this same list.
     */
    List<ObjectItem> items;

    public SelectViewAdapter(List<ObjectItem> items, Context context, boolean hideCheckBoxes, OnItemSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.hideCheckBoxes = hideCheckBoxes;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            // Every bind installs a new click listener, so the captured item and position always
            // match the row's latest binding.
            final ObjectItem item = items.get(position);

            holder.itemView.setOnClickListener(view -> {
                // FunctionalObjectItem rows act as actions: the function gets the whole list and
                // the item, and a full refresh follows because it may change any item. Selection
                // is left as it was, and a null function makes the click do nothing.
                if (item instanceof FunctionalObjectItem) {
                    FunctionalObjectItem foi = ((FunctionalObjectItem)item);
                    if (foi.function != null) {
                        foi.function.call(items, foi);
                        notifyDataSetChanged();
                    }
                    return;
                }

                // Parent rows and non-clickable rows ignore clicks and keep their selection.
                if (item.isParent) {
                    return;
                }

                if (!item.isClickable) {
                    return;
                }

                // The flag flips before the listener runs, so it sees the new state. The icon is
                // changed in place without a rebind; child rows (parent set) get the white
                // variants.
                item.isSelected = !item.isSelected;
                listener.onItemSelected(item, position);
                if (item.isSelected) {
                    if (item.parent != null) {
                        holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon_white_checked));
                    } else {
                        holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon_checked));
                    }
                } else {
                    if (item.parent != null) {
                        holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon_white));
                    } else {
                        holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon));
                    }
                }
            });

            // The height, visibility and background are restored here because a recycled holder
            // may have been collapsed by a hidden item.
            if (item instanceof CustomViewObjectItem || item.item instanceof View) {
                holder.itemView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams customParams = holder.itemView.getLayoutParams();
                customParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setLayoutParams(customParams);
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.mainView.setVisibility(View.GONE);
                holder.otherView.setVisibility(View.VISIBLE);
                // Drops the view a previous binding put here.
                holder.otherView.removeAllViews();

                if (item.parent != null) {
                    // Child rows are indented by 30 pixels, the same as tekst_title for normal
                    // rows.
                    holder.otherView.setPadding(30, 0, 0, 0);
                } else {
                    holder.otherView.setPadding(0, 0, 0, 0);
                }

                View customView = (View) item.item;
                // A View can have only one parent, and addView throws if it already has one, so
                // the view is detached from any earlier row first.
                if (customView.getParent() != null) {
                    ((ViewGroup)customView.getParent()).removeView(customView);
                }

                holder.otherView.addView(customView);
                return;
            }

            holder.mainView.setVisibility(View.VISIBLE);
            holder.otherView.setVisibility(View.GONE);
            // Emptied so a hosted view does not stay inside a row that now shows a normal item.
            holder.otherView.removeAllViews();

            // Hidden items keep their position in the list; the row is collapsed to zero height
            // instead. WRAP_CONTENT is restored below for visible items because holders are
            // reused.
            if (!item.isVisible) {
                holder.itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                params.height = 0;
                holder.itemView.setLayoutParams(params);
                return;
            }

            holder.itemView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(params);

            if (item.parent != null) {
                holder.itemView.setBackgroundColor(Color.parseColor("#efefef"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            holder.tekst_title.setText(item.getName());
            // Resets the style to normal on each bind, so bold or italic from an earlier
            // TitleObjectItem does not carry over to a recycled row.
            holder.tekst_title.setTypeface(null, 0);
            holder.underline.setVisibility(View.GONE);

            if (item instanceof TitleObjectItem) {
                TitleObjectItem toi = (TitleObjectItem) item;
                if (toi.underline) {
                    holder.underline.setVisibility(View.VISIBLE);
                } else {
                    holder.underline.setVisibility(View.GONE);
                }

                if (toi.bold) {
                    holder.tekst_title.setTypeface(holder.tekst_title.getTypeface(),Typeface.BOLD);
                }
                if (toi.italic) {
                    holder.tekst_title.setTypeface(holder.tekst_title.getTypeface(),Typeface.ITALIC);
                }
                if (toi.allCaps) {
                    holder.tekst_title.setText(item.getName().toUpperCase());
                }
            }

            // Same icon choice as the click handler, so the bound and clicked states look alike.
            if (item.isSelected) {
                if (item.parent != null) {
                    holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon_white_checked));
                } else {
                    holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon_checked));
                }
            } else {
                if (item.parent != null) {
                    holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon_white));
                } else {
                    holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon));
                }
            }
            // Hidden by default. Only Child and GlavnaKategorija items show an icon, fetched as
            // SVG from their icon path joined to a fixed base address.
            holder.iv_icon.setVisibility(View.GONE);
            if (item.item instanceof Child) {
                Child category = (Child)item.item;
                holder.iv_icon.setVisibility(View.VISIBLE);
                Utils.fetchSvg(context, "https://img.listings.example/" + category.getIconSvg(), holder.iv_icon);
            }

            if (item.item instanceof GlavnaKategorija) {
                GlavnaKategorija category = (GlavnaKategorija)item.item;
                holder.iv_icon.setVisibility(View.VISIBLE);
                Utils.fetchSvg(context, "https://img.listings.example/" + category.getIconSvg(), holder.iv_icon);
            }

            // Non-clickable titles are dimmed further (alpha 0.3 against 0.5). The check box
            // visibility set here is replaced by the next block.
            if (item.isClickable) {
                holder.tekst_title.setAlpha(0.5f);
                holder.check_box.setVisibility(View.VISIBLE);
            } else {
                holder.tekst_title.setAlpha(0.3f);
                holder.check_box.setVisibility(View.GONE);
            }

            if (!hideCheckBoxes && item.isClickable) {
                listener.onItemSelected(item, position);
                holder.check_box.setVisibility(View.VISIBLE);
            } else {
                holder.check_box.setVisibility(View.GONE);
            }

            // Parent rows never show a check box, whatever the two blocks above set.
            if (item.isParent) {
                holder.check_box.setVisibility(View.GONE);
            }

            if (item.parent != null) {
                holder.tekst_title.setPadding(30, 0, 0, 0);
            } else {
                holder.tekst_title.setPadding(0, 0, 0, 0);
            }
        } catch (Exception ex) {
            // Any failure while binding is logged and swallowed, and the row stays partly filled.
            System.out.println("onBindViewHolder SelectViewAdapter");
            LogUtil.getInstance(context).printException(ex);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params to read in binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_view_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Non-static, so its constructor can reach the adapter's context for logging.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainView) LinearLayout mainView;
        @BindView(R.id.otherView) LinearLayout otherView;
        @BindView(R.id.tekst_title) TextView tekst_title;
        @BindView(R.id.check_box) ImageView check_box;
        @BindView(R.id.opened) ImageView opened;
        @BindView(R.id.iv_icon) ImageView iv_icon;
        @BindView(R.id.underline) View underline;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                // Fills the annotated fields through SelectViewAdapter$ViewHolder_ViewBinding. If
                // this fails it is logged and the fields stay null, so later binds end in
                // onBindViewHolder's catch.
                ButterKnife.bind(this, itemView);
            } catch (Exception ex) {
                System.out.println("SelectViewAdapter ViewHolder Error");
                LogUtil.getInstance(context).printException(ex);
            }
        }
    }
}
