/*
 * Butter Knife binding for one row of the item-condition filter list. It assigns the row's title,
 * check icon and clickable container, and unbind clears them.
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

public class FilterStanjeArtiklaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterStanjeArtiklaAdapter.ViewHolder target;

  @UiThread
  public FilterStanjeArtiklaAdapter$ViewHolder_ViewBinding(FilterStanjeArtiklaAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups throw when the id is absent from the row layout or the view type does not match.
    target.tekst_title = Utils.findRequiredViewAsType(source, R.id.tekst_title, "field 'tekst_title'", TextView.class);
    target.check_icon = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'check_icon'", ImageView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterStanjeArtiklaAdapter.ViewHolder target = this.target;
    // Clearing is one-shot; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tekst_title = null;
    target.check_icon = null;
    target.main = null;
  }
}
