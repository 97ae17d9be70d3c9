/*
 * Binds the region TextView of a header-row holder in PrikazGradovaSaRegionomListaAdapter, looked
 * up by R.id.region in the row's root view, and releases it on unbind.
 */
package me.syviria.android.app.fragments.pretraga;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PrikazGradovaSaRegionomListaAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private PrikazGradovaSaRegionomListaAdapter.HeaderViewHolder target;

  /**
   * Throws with the field name in the message if the row layout has no TextView with that id.
   */
  @UiThread
  public PrikazGradovaSaRegionomListaAdapter$HeaderViewHolder_ViewBinding(PrikazGradovaSaRegionomListaAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrikazGradovaSaRegionomListaAdapter.HeaderViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.region = null;
  }
}
