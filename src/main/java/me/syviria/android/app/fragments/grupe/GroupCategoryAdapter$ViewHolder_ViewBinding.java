/*
 * Butter Knife view binding for the adapter's row holder. One row layout carries four sections: a
 * group pair, a category, a title and an ad. The constructor binds the views of all four,
 * whichever one the row later shows. unbind nulls the same eleven fields and can only run once.
 */
package me.syviria.android.app.fragments.grupe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class GroupCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupCategoryAdapter.ViewHolder target;

  @UiThread
  public GroupCategoryAdapter$ViewHolder_ViewBinding(GroupCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // groups is the container for the group pair; group_1 and group_2 are the two slots that group
    // tiles are added into.
    target.groups = Utils.findRequiredViewAsType(source, R.id.groups, "field 'groups'", LinearLayout.class);
    target.group_1 = Utils.findRequiredViewAsType(source, R.id.group_1, "field 'group_1'", LinearLayout.class);
    target.group_2 = Utils.findRequiredViewAsType(source, R.id.group_2, "field 'group_2'", LinearLayout.class);
    // The category section: its container, its title text and the view that receives the SVG icon.
    target.kategorija = Utils.findRequiredViewAsType(source, R.id.kategorija, "field 'kategorija'", LinearLayout.class);
    target.kategorija_naslov = Utils.findRequiredViewAsType(source, R.id.kategorija_naslov, "field 'kategorija_naslov'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    // The title section with three text views; the adapter writes to title_tv and title_tv_2.
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", LinearLayout.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.title_tv_1 = Utils.findRequiredViewAsType(source, R.id.title_tv_1, "field 'title_tv_1'", TextView.class);
    target.title_tv_2 = Utils.findRequiredViewAsType(source, R.id.title_tv_2, "field 'title_tv_2'", TextView.class);
    // Container that the banner view is added into.
    target.ad_layout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'ad_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCategoryAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groups = null;
    target.group_1 = null;
    target.group_2 = null;
    target.kategorija = null;
    target.kategorija_naslov = null;
    target.iv_icon = null;
    target.title_layout = null;
    target.title_tv = null;
    target.title_tv_1 = null;
    target.title_tv_2 = null;
    target.ad_layout = null;
  }
}
