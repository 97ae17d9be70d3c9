/*
 * Connects the fragment's two ButterKnife fields to the inflated layout. The constructor looks up
 * the RecyclerView and the back TextView by id and assigns them onto the fragment, and unbind sets
 * both back to null. An instance can be unbound once only.
 */
package me.syviria.android.app.fragments.aktivniDodaci;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class AktivniDodaciFragment_ViewBinding implements Unbinder {
  private AktivniDodaciFragment target;

  @UiThread
  public AktivniDodaciFragment_ViewBinding(AktivniDodaciFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvAktivniDodaci, "field 'recyclerView'", RecyclerView.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AktivniDodaciFragment target = this.target;
    // target is cleared on the next line, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nazad = null;
  }
}
