/*
 * Puts the header row's title TextView, looked up by R.id.drzava_header in the row view, into
 * PrikazMultiselektDialogaAdapter.HeaderViewHolder.naslov, and clears that field again on unbind.
 * The constructor runs when ButterKnife.bind is called on the holder.
 */
package me.syviria.android.app.fragments.pretraga;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PrikazMultiselektDialogaAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private PrikazMultiselektDialogaAdapter.HeaderViewHolder target;

  @UiThread
  public PrikazMultiselektDialogaAdapter$HeaderViewHolder_ViewBinding(
      PrikazMultiselektDialogaAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no view with this id.
    target.naslov = Utils.findRequiredViewAsType(source, R.id.drzava_header, "field 'naslov'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrikazMultiselektDialogaAdapter.HeaderViewHolder target = this.target;
    // unbind can run once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naslov = null;
  }
}
