/*
 * Connects a grid row's holder to its views. The constructor finds each child of the row by id and
 * stores it in the matching holder field, and unbind later drops all of those references. The
 * holder's fields are usable only between these two calls, and unbind may run just once per
 * binding.
 */
package me.syviria.android.app.fragments.dodajNoviOglas;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.theophrast.ui.widget.SquareImageView;

import me.syviria.android.app.R;

public class DodavanjeSlikaNaOglasGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DodavanjeSlikaNaOglasGridAdapter.ViewHolder target;

  @UiThread
  public DodavanjeSlikaNaOglasGridAdapter$ViewHolder_ViewBinding(
      DodavanjeSlikaNaOglasGridAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks that id or the view has another type, so
    // every field is set when the constructor returns.
    target.slika = Utils.findRequiredViewAsType(source, R.id.slika, "field 'slika'", SquareImageView.class);
    target.obrisi_img = Utils.findRequiredViewAsType(source, R.id.obrisi_img, "field 'obrisi_img'", ImageView.class);
    target.sakri_img = Utils.findRequiredViewAsType(source, R.id.sakri_img, "field 'sakri_img'", ImageView.class);
    target.rotacija_levo_img = Utils.findRequiredViewAsType(source, R.id.rotacija_levo_img, "field 'rotacija_levo_img'", ImageView.class);
    target.rotacija_desno_img = Utils.findRequiredViewAsType(source, R.id.rotacija_desno_img, "field 'rotacija_desno_img'", ImageView.class);
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DodavanjeSlikaNaOglasGridAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because target is cleared before the fields to mark the binding
    // as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slika = null;
    target.obrisi_img = null;
    target.sakri_img = null;
    target.rotacija_levo_img = null;
    target.rotacija_desno_img = null;
    target.card_view = null;
  }
}
