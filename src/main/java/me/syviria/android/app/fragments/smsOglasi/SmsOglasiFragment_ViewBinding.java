/*
 * Butter Knife binding for the SMS ads fragment. The constructor looks up six views by id in the
 * inflated layout and assigns them to the fragment's fields. unbind later nulls those fields so
 * the fragment stops holding the views.
 */
package me.syviria.android.app.fragments.smsOglasi;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class SmsOglasiFragment_ViewBinding implements Unbinder {
  private SmsOglasiFragment target;

  @UiThread
  public SmsOglasiFragment_ViewBinding(SmsOglasiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is only used in that error message.
    target.vrsta = Utils.findRequiredViewAsType(source, R.id.vrsta, "field 'vrsta'", TextView.class);
    target.kategorija = Utils.findRequiredViewAsType(source, R.id.kategorija, "field 'kategorija'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.lista_sms_oglasa = Utils.findRequiredViewAsType(source, R.id.lista_sms_oglasa, "field 'lista_sms_oglasa'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsOglasiFragment target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding no longer references
    // the fragment even if a later step fails.
    this.target = null;

    target.vrsta = null;
    target.kategorija = null;
    target.swipeContainer = null;
    target.lista_sms_oglasa = null;
    target.empty_view = null;
    target.loader_bar = null;
  }
}
