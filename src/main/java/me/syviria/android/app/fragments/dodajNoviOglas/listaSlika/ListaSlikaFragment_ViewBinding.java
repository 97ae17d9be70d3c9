/*
 * Binding class in the form ButterKnife uses: its constructor looks up each of nine views by id in
 * the given root view and stores it in the matching field of the fragment, failing if a view is
 * missing or has the wrong type. unbind clears those same fields and the stored fragment, so it
 * can run only once per binding.
 */
package me.syviria.android.app.fragments.dodajNoviOglas.listaSlika;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class ListaSlikaFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks a binding that has already been released.
   */
  private ListaSlikaFragment target;

  @UiThread
  public ListaSlikaFragment_ViewBinding(ListaSlikaFragment target, View source) {
    this.target = target;

    target.ponisti = Utils.findRequiredViewAsType(source, R.id.ponisti, "field 'ponisti'", TextView.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.toHide = Utils.findRequiredViewAsType(source, R.id.toHide, "field 'toHide'", LinearLayout.class);
    target.slike_galerija = Utils.findRequiredViewAsType(source, R.id.slike_galerija, "field 'slike_galerija'", RecyclerView.class);
    target.first_step_layout = Utils.findRequiredViewAsType(source, R.id.first_step_layout, "field 'first_step_layout'", LinearLayout.class);
    target.first_step_image = Utils.findRequiredViewAsType(source, R.id.first_step_image, "field 'first_step_image'", ImageView.class);
    target.galerija_btn = Utils.findRequiredViewAsType(source, R.id.galerija_btn, "field 'galerija_btn'", Button.class);
    target.kamera_btn = Utils.findRequiredViewAsType(source, R.id.kamera_btn, "field 'kamera_btn'", Button.class);
    target.nastavi_btn = Utils.findRequiredViewAsType(source, R.id.nastavi_btn, "field 'nastavi_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaSlikaFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once they are no longer
    // needed.
    target.ponisti = null;
    target.nazad = null;
    target.toHide = null;
    target.slike_galerija = null;
    target.first_step_layout = null;
    target.first_step_image = null;
    target.galerija_btn = null;
    target.kamera_btn = null;
    target.nastavi_btn = null;
  }
}
