/*
 * Implements ButterKnife's Unbinder for the filter list row holder: the constructor looks up the
 * title text, check icon and row layout in the inflated row and stores them on the holder, and
 * unbind later sets them back to null. Each lookup is required, so a row layout missing any of
 * those ids fails at bind time instead of leaving a null field.
 */
package me.syviria.android.app.fragments.sacuvaniOglasi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class SacuvaniOglasiFilterFragmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SacuvaniOglasiFilterFragmentListAdapter.ViewHolder target;

  @UiThread
  public SacuvaniOglasiFilterFragmentListAdapter$ViewHolder_ViewBinding(
      SacuvaniOglasiFilterFragmentListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tekst_title = Utils.findRequiredViewAsType(source, R.id.tekst_title, "field 'tekst_title'", TextView.class);
    target.check_icon = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'check_icon'", ImageView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SacuvaniOglasiFilterFragmentListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tekst_title = null;
    target.check_icon = null;
    target.main = null;
  }
}
