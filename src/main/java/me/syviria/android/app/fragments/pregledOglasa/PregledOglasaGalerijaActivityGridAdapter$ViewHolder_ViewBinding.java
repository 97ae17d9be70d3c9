/*
 * Binds the one ImageView with id slika in a grid item view to the holder's slika field, and
 * unbind clears it again; a second unbind call throws instead of passing silently.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PregledOglasaGalerijaActivityGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PregledOglasaGalerijaActivityGridAdapter.ViewHolder target;

  @UiThread
  public PregledOglasaGalerijaActivityGridAdapter$ViewHolder_ViewBinding(PregledOglasaGalerijaActivityGridAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup throws when the item layout has no view with id slika, or when that view is not
    // an ImageView, so the field is never left null after binding.
    target.slika = Utils.findRequiredViewAsType(source, R.id.slika, "field 'slika'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PregledOglasaGalerijaActivityGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the field makes any repeated unbind reach the exception
    // above.
    this.target = null;

    target.slika = null;
  }
}
