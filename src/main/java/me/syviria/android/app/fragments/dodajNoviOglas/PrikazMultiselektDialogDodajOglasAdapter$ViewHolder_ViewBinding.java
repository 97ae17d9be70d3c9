/*
 * Connects a checkbox row's holder to its views. The constructor stores the row's text and
 * checkbox in tekst_title and check_box, and unbind clears them. Both lookups must succeed, or
 * construction fails.
 */
package me.syviria.android.app.fragments.dodajNoviOglas;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PrikazMultiselektDialogDodajOglasAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrikazMultiselektDialogDodajOglasAdapter.ViewHolder target;

  @UiThread
  public PrikazMultiselektDialogDodajOglasAdapter$ViewHolder_ViewBinding(
      PrikazMultiselektDialogDodajOglasAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tekst_title = Utils.findRequiredViewAsType(source, R.id.tekst_title, "field 'tekst_title'", TextView.class);
    target.check_box = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'check_box'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrikazMultiselektDialogDodajOglasAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tekst_title = null;
    target.check_box = null;
  }
}
