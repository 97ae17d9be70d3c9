/*
 * Connects a SelectViewDropdownAdapter.ViewHolder's seven view fields to the children of its row,
 * and clears them again in unbind. ButterKnife.bind finds this class by the holder's binary name
 * plus _ViewBinding, so renaming either side breaks the lookup. unbind works once; a second call
 * throws because target is already null.
 */
package me.syviria.android.app.fragments.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class SelectViewDropdownAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which marks the binding as cleared.
   */
  private SelectViewDropdownAdapter.ViewHolder target;

  @UiThread
  public SelectViewDropdownAdapter$ViewHolder_ViewBinding(SelectViewDropdownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another class, so select_view_item
    // must supply all of them.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.tekst_title = Utils.findRequiredViewAsType(source, R.id.tekst_title, "field 'tekst_title'", TextView.class);
    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", ImageView.class);
    target.opened = Utils.findRequiredViewAsType(source, R.id.opened, "field 'opened'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
    target.otherView = Utils.findRequiredViewAsType(source, R.id.otherView, "field 'otherView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectViewDropdownAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
    target.tekst_title = null;
    target.check_box = null;
    target.opened = null;
    target.iv_icon = null;
    target.underline = null;
    target.otherView = null;
  }
}
