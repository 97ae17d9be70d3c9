/*
 * Connects a SelectViewAdapter.ViewHolder's seven view fields to the children of its inflated row,
 * and later disconnects them. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's binary name plus the _ViewBinding suffix, so the two names must stay in step. The
 * constructor fills every field and unbind clears them all, once per binding.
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

public class SelectViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being filled; unbind nulls it, which is how a second unbind is detected and
   * rejected.
   */
  private SelectViewAdapter.ViewHolder target;

  @UiThread
  public SelectViewAdapter$ViewHolder_ViewBinding(SelectViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another class, so the
    // row layout must contain all seven ids.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.tekst_title = Utils.findRequiredViewAsType(source, R.id.tekst_title, "field 'tekst_title'", TextView.class);
    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", ImageView.class);
    target.opened = Utils.findRequiredViewAsType(source, R.id.opened, "field 'opened'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    // underline is kept as a plain View, so its lookup makes no type check.
    target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
    target.otherView = Utils.findRequiredViewAsType(source, R.id.otherView, "field 'otherView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectViewAdapter.ViewHolder target = this.target;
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
