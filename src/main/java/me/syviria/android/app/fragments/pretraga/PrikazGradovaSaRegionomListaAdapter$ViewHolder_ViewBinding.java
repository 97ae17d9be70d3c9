/*
 * Binds the main LinearLayout and the grad_title TextView of a city-row holder in
 * PrikazGradovaSaRegionomListaAdapter, and releases both on unbind.
 */
package me.syviria.android.app.fragments.pretraga;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PrikazGradovaSaRegionomListaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrikazGradovaSaRegionomListaAdapter.ViewHolder target;

  /**
   * Both lookups are required: a missing id or a wrong view class throws and names the field.
   */
  @UiThread
  public PrikazGradovaSaRegionomListaAdapter$ViewHolder_ViewBinding(PrikazGradovaSaRegionomListaAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.grad_title = Utils.findRequiredViewAsType(source, R.id.grad_title, "field 'grad_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrikazGradovaSaRegionomListaAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.grad_title = null;
  }
}
