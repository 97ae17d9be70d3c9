/*
 * ButterKnife binding for the header row holder: it fills the holder's three view fields from the
 * inflated row and clears them again on unbind.
 */
package me.syviria.android.app.fragments.aktivniDodaci;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class AktivniDodaciAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AktivniDodaciAdapter.HeaderViewHolder target;

  /**
   * Looks up each id under source and casts it to the field's type; a missing view fails here, and
   * the quoted field name goes into the error message.
   */
  @UiThread
  public AktivniDodaciAdapter$HeaderViewHolder_ViewBinding(AktivniDodaciAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.naslov = Utils.findRequiredViewAsType(source, R.id.naslov, "field 'naslov'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.kontakt_dodaci = Utils.findRequiredViewAsType(source, R.id.kontakt_dodaci, "field 'kontakt_dodaci'", LinearLayout.class);
  }

  /**
   * Can run only once: a second call finds target null and throws. Subclasses that override it
   * must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    AktivniDodaciAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naslov = null;
    target.title = null;
    target.kontakt_dodaci = null;
  }
}
