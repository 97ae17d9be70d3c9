/*
 * Connects a header row's holder to its title view. The constructor looks up the header text by id
 * and stores it in naslov, and unbind drops that reference.
 */
package me.syviria.android.app.fragments.dodajNoviOglas;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PrikazMultiselektDialogDodajOglasAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private PrikazMultiselektDialogDodajOglasAdapter.HeaderViewHolder target;

  @UiThread
  public PrikazMultiselektDialogDodajOglasAdapter$HeaderViewHolder_ViewBinding(
      PrikazMultiselektDialogDodajOglasAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.naslov = Utils.findRequiredViewAsType(source, R.id.drzava_header, "field 'naslov'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrikazMultiselektDialogDodajOglasAdapter.HeaderViewHolder target = this.target;
    // Clearing target first makes any second unbind throw instead of touching a spent holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naslov = null;
  }
}
