/*
 * Butter Knife view binding for a group tile's holder. It fills the icon and title fields from the
 * tile layout, and unbind clears them.
 */
package me.syviria.android.app.fragments.grupe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class GroupCategoryAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private GroupCategoryAdapter.GroupViewHolder target;

  @UiThread
  public GroupCategoryAdapter$GroupViewHolder_ViewBinding(GroupCategoryAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // Both views are required, so a tile layout without group_icon as an ImageView or group_title
    // as a TextView fails here with the field name in the error.
    target.groupIcon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'groupIcon'", ImageView.class);
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCategoryAdapter.GroupViewHolder target = this.target;
    // Only the first unbind succeeds, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupIcon = null;
    target.groupTitle = null;
  }
}
