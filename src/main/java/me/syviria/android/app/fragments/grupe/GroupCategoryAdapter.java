/*
 * RecyclerView adapter that shows a mixed list of ObjectItem entries, all in one row layout. On
 * each bind it decides what the row is from the item's payload type or its class. The row becomes
 * a pair of group tiles, a category with a remote SVG icon, a title with an optional back action,
 * or an ad banner. It shows that section and hides the other three. Group and category taps go to
 * the Listener. Exceptions are logged and swallowed, so a bad row is left partly bound instead of
 * crashing the list.
 */
package me.syviria.android.app.fragments.grupe;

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

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Utils;

public class GroupCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Kept as passed, not copied; getItemCount reads its size on each call.
     */
    List<ObjectItem> items;
    Listener listener;

    public GroupCategoryAdapter(List<ObjectItem> items, Activity activity, Listener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Inflates a tile with no parent, so it takes its layout from the slot it is added to. It sets
     * the title and an icon chosen by group id, and returns null if anything throws; callers skip
     * a null result.
     */
    public View createGroupView(GrupeResponse.Group group) {
        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.group_item_large, null, false);

            GroupViewHolder viewHolder = new GroupViewHolder(view);
            viewHolder.groupTitle.setText(group.getTitle());

            // Ids 1 to 8 each map to one drawable, e.g. id 3 gives the transport icon; any other
            // id sets no drawable and keeps whatever the tile layout defines.
            if (group.getId() == 1) {
                viewHolder.groupIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_grupa_automobili_large));
            } else if (group.getId() == 2) {
                viewHolder.groupIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_grupa_motori_i_bicikli_large));
            } else if (group.getId() == 3) {
                viewHolder.groupIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_grupa_transport));
            } else if (group.getId() == 4) {
                viewHolder.groupIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_grupa_poljoprivreda));
            } else if (group.getId() == 5) {
                viewHolder.groupIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_grupa_radne_masine));
            } else if (group.getId() == 6) {
                viewHolder.groupIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_grupa_nautika));
            } else if (group.getId() == 7) {
                viewHolder.groupIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_grupa_servis_i_usluge));
            } else if (group.getId() == 8) {
                viewHolder.groupIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_grupa_ostale_kategorije));
            }

            // The listener is read when the tile is tapped, so it must be non-null by then.
            viewHolder.itemView.setOnClickListener((v) -> listener.onGroupSelected(group));
        } catch (Exception e) {
            System.out.println("createGroupView");
            LogUtil.getInstance(activity).printException(e);
            return null;
        }
        return view;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        try {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The payload types are checked first and the item's own class after, so a title or ad
            // item whose payload is a List or Child takes one of the first two branches.
            if (items.get(position).item instanceof List) {
                // Each branch sets all four sections, because a recycled holder still shows
                // whatever section its previous item needed.
                holder.groups.setVisibility(View.VISIBLE);
                holder.kategorija.setVisibility(View.GONE);
                holder.title_layout.setVisibility(View.GONE);
                holder.ad_layout.setVisibility(View.GONE);

                List<GrupeResponse.Group> groups = (List<GrupeResponse.Group>) items.get(position).item;
                // A null or empty list returns here, before the two slots below are emptied.
                if (groups == null || groups.isEmpty()) return;
                // Old tiles are removed first, since a recycled row would otherwise stack new
                // tiles on top of them. With three groups only the first two show; with one,
                // group_2 stays empty.
                holder.group_1.removeAllViews();
                holder.group_2.removeAllViews();

                View v = createGroupView(groups.get(0));
                if (v != null)
                    holder.group_1.addView(v);
                if (groups.size() > 1) {
                    v = createGroupView(groups.get(1));
                    if (v != null)
                        holder.group_2.addView(v);
                }
            } else if (items.get(position).item instanceof Child) {
                holder.kategorija.setVisibility(View.VISIBLE);
                holder.groups.setVisibility(View.GONE);
                holder.title_layout.setVisibility(View.GONE);
                holder.ad_layout.setVisibility(View.GONE);
                Child childeren = (Child) items.get(position).item;
                holder.kategorija_naslov.setText(childeren.getTitle());

                holder.kategorija.setOnClickListener((v) -> listener.onCategorySelected(childeren));
                // The icon path from the category is appended to a fixed image host, and
                // Utils.fetchSvg loads the result into iv_icon.
                String iconUrl = "https://images.listings.example/" + childeren.getIconSvg();
                Utils.fetchSvg(activity, iconUrl, holder.iv_icon);
            } else if (items.get(position) instanceof TitleObjectItem) {
                holder.kategorija.setVisibility(View.GONE);
                holder.groups.setVisibility(View.GONE);
                holder.title_layout.setVisibility(View.VISIBLE);
                holder.ad_layout.setVisibility(View.GONE);

                TitleObjectItem object = (TitleObjectItem) items.get(position);
                holder.title_tv.setText(object.toString());
                // Without a close listener the second title view is cleared, so it carries no
                // text or click handler from an earlier row.
                if (object.getOnCloseListener() != null) {
                    holder.title_tv_2.setText("NAZAD");
                    holder.title_tv_2.setOnClickListener((v) -> object.getOnCloseListener().onClose());
                } else {
                    holder.title_tv_2.setText("");
                    holder.title_tv_2.setOnClickListener(null);
                }
            } else if (items.get(position) instanceof AdObjectItem) {
                holder.kategorija.setVisibility(View.GONE);
                holder.groups.setVisibility(View.GONE);
                holder.title_layout.setVisibility(View.GONE);
                holder.ad_layout.setVisibility(View.VISIBLE);
                // An ad failure hides only the ad section; the rest of this bind is already done.
                try {
                    AdManagerAdView bannerAdView = (AdManagerAdView) ((AdObjectItem) items.get(position)).item;
                    // a recycled ad view may still be attached to a previous row
                    if (bannerAdView.getParent() != null)
                        ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                    // Clears any banner from an earlier bind of this holder, so the section holds
                    // only the current ad.
                    holder.ad_layout.removeAllViews();
                    holder.ad_layout.addView(bannerAdView);
                } catch (Exception e) {
                    System.out.println("AdObjectItem");
                    LogUtil.getInstance(activity).printException(e);
                    holder.ad_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Catches anything else, including a failed ViewHolder cast, and leaves the row as far
            // as it got.
            LogUtil.getInstance(activity).printException(e);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        try {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_group_items, viewGroup, false);
            return new ViewHolder(view);
        } catch (Exception e) {
            System.out.println("onCreateViewHolder");
            LogUtil.getInstance(activity).printException(e);
        }
        // Reached only when inflating the row layout threw.
        return new ViewHolder(null);
    }

    /**
     * Holds every view of all four sections. The fields are package-private so the generated
     * binding class can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.groups)
        LinearLayout groups;

        @BindView(R.id.group_1)
        LinearLayout group_1;
        @BindView(R.id.group_2)
        LinearLayout group_2;

        @BindView(R.id.kategorija)
        LinearLayout kategorija;
        @BindView(R.id.kategorija_naslov)
        TextView kategorija_naslov;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        @BindView(R.id.title_layout)
        LinearLayout title_layout;
        @BindView(R.id.title_tv)
        TextView title_tv;
        @BindView(R.id.title_tv_1)
        TextView title_tv_1;
        @BindView(R.id.title_tv_2)
        TextView title_tv_2;

        @BindView(R.id.ad_layout)
        LinearLayout ad_layout;

        ViewHolder(View itemView) {
            super(itemView);
            try {
                // A bind failure is logged, not thrown, so the holder is still returned with its
                // fields unset.
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                System.out.println("ViewHolder");
                LogUtil.getInstance(activity).printException(e);
            }
        }
    }

    /**
     * Wraps a tile made in createGroupView only to reach its icon and title; onCreateViewHolder
     * never returns it.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_icon)
        ImageView groupIcon;
        @BindView(R.id.group_title)
        TextView groupTitle;

        GroupViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                System.out.println("GroupViewHolder");
                LogUtil.getInstance(activity).printException(e);
            }
        }
    }

    /**
     * Callbacks for taps on a category row or a group tile; title and ad rows do not use it.
     */
    public interface Listener {
        void onCategorySelected(Child item);

        void onGroupSelected(GrupeResponse.Group item);
    }
}
