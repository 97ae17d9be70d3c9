/*
 * Fills the item row's title TextView and CheckBox of PrikazMultiselektDialogaAdapter.ViewHolder
 * from the row view by id, and nulls both fields on unbind. ButterKnife.bind in the holder's
 * constructor creates it; onBindViewHolder relies on both fields being set.
 */
package me.syviria.android.app.fragments.pretraga;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PrikazMultiselektDialogaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrikazMultiselektDialogaAdapter.ViewHolder target;

  @UiThread
  public PrikazMultiselektDialogaAdapter$ViewHolder_ViewBinding(
      PrikazMultiselektDialogaAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tekst_title = Utils.findRequiredViewAsType(source, R.id.tekst_title, "field 'tekst_title'", TextView.class);
    // If either id is missing from the row layout this throws, and the holder is never built.
    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrikazMultiselektDialogaAdapter.ViewHolder target = this.target;
    // Single use: a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tekst_title = null;
    target.check_box = null;
  }
}
