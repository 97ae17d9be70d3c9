/*
 * Binds one category group row: the constructor looks up three views by id in the row view and
 * stores them in the holder's fields, and unbind clears them again.
 * KategorijeGrupaFilterdapter.ViewHolder triggers this binding through ButterKnife.bind in its
 * constructor.
 */
package me.syviria.android.app.fragments.kategorije;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class KategorijeGrupaFilterdapter$ViewHolder_ViewBinding implements Unbinder {
  private KategorijeGrupaFilterdapter.ViewHolder target;

  @UiThread
  public KategorijeGrupaFilterdapter$ViewHolder_ViewBinding(KategorijeGrupaFilterdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the row layout has no view with that id or the view
    // has another type, so dialog_kategorije_grupa_item must contain all three.
    target.tekst_title = Utils.findRequiredViewAsType(source, R.id.tekst_title, "field 'tekst_title'", TextView.class);
    target.check_icon = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'check_icon'", ImageView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KategorijeGrupaFilterdapter.ViewHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tekst_title = null;
    target.check_icon = null;
    target.main = null;
  }
}
