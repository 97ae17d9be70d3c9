/*
 * Connects the view fields of ListaSlikaAdapter.ViewHolder to the views inside one inflated row,
 * and later disconnects them. The constructor fills all nine fields from the source view. After
 * unbind, those fields are null again.
 */
package me.syviria.android.app.fragments.dodajNoviOglas.listaSlika;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class ListaSlikaAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which marks the binding as cleared.
   */
  private ListaSlikaAdapter.ViewHolder target;

  @UiThread
  public ListaSlikaAdapter$ViewHolder_ViewBinding(ListaSlikaAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so every
    // field is non-null once the constructor returns.
    target.slika = Utils.findRequiredViewAsType(source, R.id.slika, "field 'slika'", ImageView.class);
    target.obrisi_img = Utils.findRequiredViewAsType(source, R.id.obrisi_img, "field 'obrisi_img'", ImageView.class);
    target.sakri_img = Utils.findRequiredViewAsType(source, R.id.sakri_img, "field 'sakri_img'", ImageView.class);
    target.rotacija_levo_img = Utils.findRequiredViewAsType(source, R.id.rotacija_levo_img, "field 'rotacija_levo_img'", ImageView.class);
    target.rotacija_desno_img = Utils.findRequiredViewAsType(source, R.id.rotacija_desno_img, "field 'rotacija_desno_img'", ImageView.class);
    target.gore = Utils.findRequiredViewAsType(source, R.id.gore, "field 'gore'", ImageView.class);
    target.dole = Utils.findRequiredViewAsType(source, R.id.dole, "field 'dole'", ImageView.class);
    target.pozicija = Utils.findRequiredViewAsType(source, R.id.pozicija, "field 'pozicija'", TextView.class);
    target.autoMove = Utils.findRequiredViewAsType(source, R.id.autoMove, "field 'autoMove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaSlikaAdapter.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slika = null;
    target.obrisi_img = null;
    target.sakri_img = null;
    target.rotacija_levo_img = null;
    target.rotacija_desno_img = null;
    target.gore = null;
    target.dole = null;
    target.pozicija = null;
    target.autoMove = null;
  }
}
