/*
 * ButterKnife binding for the item row holder: the constructor assigns its six view fields from
 * the row's views by id, and unbind detaches the holder and nulls the same fields.
 */
package me.syviria.android.app.fragments.aktivniDodaci;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class AktivniDodaciAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AktivniDodaciAdapter.ViewHolder target;

  /**
   * Each lookup requires the view to exist with the given type; the quoted field name appears in
   * the error if it is missing.
   */
  @UiThread
  public AktivniDodaciAdapter$ViewHolder_ViewBinding(AktivniDodaciAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvNaslovAddon = Utils.findRequiredViewAsType(source, R.id.tvNaslovAddon, "field 'tvNaslovAddon'", TextView.class);
    target.tvCenaAddon = Utils.findRequiredViewAsType(source, R.id.tvCenaAddon, "field 'tvCenaAddon'", TextView.class);
    target.tvOption1 = Utils.findRequiredViewAsType(source, R.id.tvOption1, "field 'tvOption1'", TextView.class);
    target.tvOption2 = Utils.findRequiredViewAsType(source, R.id.tvOption2, "field 'tvOption2'", TextView.class);
    target.tvOption3 = Utils.findRequiredViewAsType(source, R.id.tvOption3, "field 'tvOption3'", TextView.class);
    target.btnAktivno = Utils.findRequiredViewAsType(source, R.id.btnAktivno, "field 'btnAktivno'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AktivniDodaciAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNaslovAddon = null;
    target.tvCenaAddon = null;
    target.tvOption1 = null;
    target.tvOption2 = null;
    target.tvOption3 = null;
    target.btnAktivno = null;
  }
}
