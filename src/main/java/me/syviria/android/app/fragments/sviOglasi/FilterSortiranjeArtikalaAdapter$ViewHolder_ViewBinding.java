/*
 * Butter Knife binding for one row of the sorting-options list. It fills the holder's title, check
 * icon and clickable container from the row view, and unbind clears them again.
 */
package me.syviria.android.app.fragments.sviOglasi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class FilterSortiranjeArtikalaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterSortiranjeArtikalaAdapter.ViewHolder target;

  @UiThread
  public FilterSortiranjeArtikalaAdapter$ViewHolder_ViewBinding(FilterSortiranjeArtikalaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id or the view has a different type.
    target.tekst_title = Utils.findRequiredViewAsType(source, R.id.tekst_title, "field 'tekst_title'", TextView.class);
    target.check_icon = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'check_icon'", ImageView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSortiranjeArtikalaAdapter.ViewHolder target = this.target;
    // unbind may run only once; a repeated call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tekst_title = null;
    target.check_icon = null;
    target.main = null;
  }
}
