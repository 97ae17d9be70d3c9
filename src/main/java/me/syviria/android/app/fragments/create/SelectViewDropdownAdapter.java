/*
 * Shows ObjectItem rows as a collapsible tree. items is the full list, and visibleItems holds only
 * its entries whose isVisible is true, in list order. Only visibleItems are counted and bound.
 * Clicking a parent row flips the visibility of the items that belong to it, records the expanded
 * state in the parent's options, rebuilds visibleItems and refreshes. Clicking any other clickable
 * row toggles its selection and tells the listener. visibleItems is only recomputed on those
 * clicks and in the constructor and setItems, so a caller that changes isVisible directly must
 * call setItems again.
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

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.grupe.TitleObjectItem;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

public class SelectViewDropdownAdapter extends RecyclerView.Adapter<SelectViewDropdownAdapter.ViewHolder> {

    Context context;
    boolean hideCheckBoxes;
    OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        public void onItemSelected(ObjectItem item, int position);
    }

    /**
     * Full list, held by reference; parent clicks write isVisible and options into its items.
     */
    List<ObjectItem> items;
    /**
     * Derived from items. Positions passed to the listener index into this list, not into items.
     */
    List<ObjectItem> visibleItems;

    public List<ObjectItem> getItems() {
        return items;
    }

    /**
     * A parent click replaces this list with a new one, so a reference taken earlier stops
     * tracking the adapter.
     */
    public List<ObjectItem> getVisibleItems() {
        return visibleItems;
    }

    public SelectViewDropdownAdapter(List<ObjectItem> items, Context context, boolean hideCheckBoxes, OnItemSelectedListener listener) {
        this.items = items;
        this.visibleItems = new ArrayList<>();
        // A null list throws here and is logged, which leaves visibleItems empty rather than null.
        // The application context is used because this.context is assigned only after this block.
        try {
            for (ObjectItem item : items) {
                if (item.isVisible) {
                    this.visibleItems.add(item);
                }
            }
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
        }
        this.context = context;
        this.listener = listener;
        this.hideCheckBoxes = hideCheckBoxes;
    }

    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            // position indexes visibleItems, so row n is the n-th visible item, not the n-th entry
            // of items.
            final ObjectItem item = visibleItems.get(position);

            holder.itemView.setOnClickListener(view -> {
                // Children are matched by reference (==) between their parent field and this row's
                // item object, so an equal but distinct object is not toggled.
                if (item.isParent) {
                    Boolean options = null;
                    for (ObjectItem oi : items) {
                        if (oi.parent == item.item) {
                            // da bi svi isti onda uradimo nepotrebno
                            if (options == null) {
                                // The first matching child decides the new state and every later
                                // child copies it. For example, with child A shown and B hidden,
                                // the first click hides both and the next shows both.
                                options = !oi.isVisible;
                            }
                            oi.isVisible = options;
                        }
                    }

                    // If the parent has no children, options stays null and the row is treated as
                    // collapsed; the outer try does not cover this click lambda.
                    item.options = options != null && options;

                    // A new list is built instead of clearing the old one, so a list returned
                    // earlier by getVisibleItems keeps its old contents.
                    this.visibleItems = new ArrayList<>();
                    for (ObjectItem oi : items) {
                        if (oi.isVisible) {
                            this.visibleItems.add(oi);
                        }
                    }

                    // A full refresh is needed because rows may have appeared or vanished anywhere
                    // after the parent.
                    notifyDataSetChanged();
                    return;
                }

                if (!item.isClickable) {
                    return;
                }

                // Only the plain radio icons are used here; unlike SelectViewAdapter, child rows
                // get no white variant.
                item.isSelected = !item.isSelected;
                listener.onItemSelected(item, position);
                if (item.isSelected) {
                    holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon_checked));
                } else {
                    holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon));
                }
            });

            // Hosted views skip all the styling below, and the row's height, background and
            // padding are left as the previous binding set them.
            if (item instanceof CustomViewObjectItem || item.item instanceof View) {
                holder.mainView.setVisibility(View.GONE);
                holder.otherView.setVisibility(View.VISIBLE);
                holder.otherView.removeAllViews();

                View customView = (View) item.item;
                // addView throws if the view already has a parent, so it is detached from any
                // earlier row first.
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }

                holder.otherView.addView(customView);
                return;
            }

            holder.mainView.setVisibility(View.VISIBLE);
            holder.otherView.setVisibility(View.GONE);

            if (item.parent != null) {
                holder.itemView.setBackgroundColor(Color.parseColor("#efefef"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            holder.tekst_title.setText(item.getName());
            // Reset on each bind, so a recycled row does not keep bold or italic from an earlier
            // TitleObjectItem.
            holder.tekst_title.setTypeface(null, Typeface.NORMAL);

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
            } else {
                holder.underline.setVisibility(View.GONE);
            }

            if (item.isSelected) {
                holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon_checked));
            } else {
                holder.check_box.setImageDrawable(context.getDrawable(R.drawable.radio_icon));
            }

            // The listener also runs here on every bind of a clickable row while check boxes are
            // shown, so it sees the same item repeatedly.
            if (!hideCheckBoxes && item.isClickable) {
                listener.onItemSelected(item, position);
                holder.check_box.setVisibility(View.VISIBLE);
            } else {
                holder.check_box.setVisibility(View.GONE);
            }

            // Child icons are fetched as SVG. GrupeResponse.Group icons are chosen by id from 1 to
            // 8; other ids make iv_icon visible without setting a drawable here. All other items
            // hide the icon.
            if (item.item instanceof Child) {
                Child category = (Child)item.item;
                holder.iv_icon.setVisibility(View.VISIBLE);
                Utils.fetchSvg(context, "https://img.listings.example/" + category.getIconSvg(), holder.iv_icon);
            }

            else if (item.item instanceof GrupeResponse.Group) {
                GrupeResponse.Group category = (GrupeResponse.Group)item.item;
                holder.iv_icon.setVisibility(View.VISIBLE);
                if (category.getId() == 1) {
                    holder.iv_icon.setImageDrawable(context.getDrawable(R.drawable.ic_grupa_automobili));
                } else if (category.getId() == 2) {
                    holder.iv_icon.setImageDrawable(context.getDrawable(R.drawable.kategorije_spinner_motori_i_bicikli));
                } else if (category.getId() == 3) {
                    holder.iv_icon.setImageDrawable(context.getDrawable(R.drawable.kategorije_spinner_transport));
                } else if (category.getId() == 4) {
                    holder.iv_icon.setImageDrawable(context.getDrawable(R.drawable.kategorije_spinner_poljoprivreda));
                } else if (category.getId() == 5) {
                    holder.iv_icon.setImageDrawable(context.getDrawable(R.drawable.ic_grupa_radne_masine));
                } else if (category.getId() == 6) {
                    holder.iv_icon.setImageDrawable(context.getDrawable(R.drawable.kategorije_spinner_nautika));
                } else if (category.getId() == 7) {
                    holder.iv_icon.setImageDrawable(context.getDrawable(R.drawable.ic_grupa_servis_i_usluge));
                } else if (category.getId() == 8) {
                    holder.iv_icon.setImageDrawable(context.getDrawable(R.drawable.kategorije_spinner_djelovi_i_oprema));
                }
            }

            else {
                holder.iv_icon.setVisibility(View.GONE);
            }

            // Non-clickable titles are dimmed further, with alpha 0.3 against 0.5.
            if (item.isClickable) {
                holder.tekst_title.setAlpha(0.5f);
            } else {
                holder.tekst_title.setAlpha(0.3f);
            }

            // Parent rows never show a check box, even if the block above made it visible.
            if (item.isParent) {
                holder.check_box.setVisibility(View.GONE);
            }

            if (item.parent != null) {
                holder.tekst_title.setPadding(30, 0, 0, 0);
            } else {
                holder.tekst_title.setPadding(0, 0, 0, 0);
            }

            // opened appears only on parent rows, as the expand marker.
            if (item.isParent) {
                holder.opened.setVisibility(View.VISIBLE);
            } else {
                holder.opened.setVisibility(View.GONE);
            }

            // Expanded parents (options true, as set by the click handler) show the marker
            // unrotated. Collapsed parents and non-Boolean options get 90 degrees, so a parent
            // with no children always shows 90.
            if (item.options != null && item.options instanceof Boolean && (boolean)item.options) {
                holder.opened.setRotation(0);
            } else {
                holder.opened.setRotation(90);
            }
        } catch (Exception ex) {
            // Bind failures are logged and swallowed, and the row stays partly filled.
            System.out.println("onBindViewHolder SelectViewAdapter");
            LogUtil.getInstance(context).printException(ex);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_view_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Rebuilds visibleItems from the new list but does not refresh, so call notifyDataSetChanged
     * afterwards. Unlike the constructor, a null list throws here.
     */
    public void setItems(List<ObjectItem> items) {
        this.items = items;
        this.visibleItems = new ArrayList<>();
        for (ObjectItem item : items) {
            if (item.isVisible) {
                this.visibleItems.add(item);
            }
        }
    }

    /**
     * Non-static, so its constructor can reach the adapter's context when logging a failed bind.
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
                // Fills the fields through SelectViewDropdownAdapter$ViewHolder_ViewBinding. A
                // failure is logged and leaves them null, so later binds fail into
                // onBindViewHolder's catch.
                ButterKnife.bind(this, itemView);
            } catch (Exception ex) {
                System.out.println("SelectViewAdapter ViewHolder Error");
                LogUtil.getInstance(context).printException(ex);
            }
        }
    }
}
