/*
 * Binds the four views of one promotion row to a ListingAdapter.ViewHolder and clears them again.
 * The constructor looks each view up by id in source; unbind nulls the same fields and can run
 * only once.
 */
package me.syviria.android.app.fragments.mojiOglasi;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class ListingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListingAdapter.ViewHolder target;

  /**
   * Throws IllegalStateException if any of the ids is absent from source or names a view of
   * another class.
   */
  @UiThread
  public ListingAdapter$ViewHolder_ViewBinding(ListingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.kartica_title = Utils.findRequiredViewAsType(source, R.id.kartica_title, "field 'kartica_title'", TextView.class);
    target.cena_kartica = Utils.findRequiredViewAsType(source, R.id.cena_kartica, "field 'cena_kartica'", TextView.class);
    target.opis = Utils.findRequiredViewAsType(source, R.id.opis, "field 'opis'", TextView.class);
    target.izaberi_btn = Utils.findRequiredViewAsType(source, R.id.izaberi_btn, "field 'izaberi_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingAdapter.ViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kartica_title = null;
    target.cena_kartica = null;
    target.opis = null;
    target.izaberi_btn = null;
  }
}
