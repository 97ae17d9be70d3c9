/*
 * ButterKnife-style binding that fills seven view fields of ProdavniceFragment from an inflated
 * layout and later clears them. The constructor looks up each view by id, and unbind releases
 * those references. unbind can run only once per binding.
 */
package me.syviria.android.app.fragments.prodavnice;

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

public class ProdavniceFragment_ViewBinding implements Unbinder {
  private ProdavniceFragment target;

  @UiThread
  public ProdavniceFragment_ViewBinding(ProdavniceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field text is used in that error message.
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    // The layout id rv_lista_prodavnica is bound to the field rvListaTipovaKorisnika, so renaming
    // either one means updating this line.
    target.rvListaTipovaKorisnika = Utils.findRequiredViewAsType(source, R.id.rv_lista_prodavnica, "field 'rvListaTipovaKorisnika'", RecyclerView.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.reset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'reset'", TextView.class);
    target.tvTipKorisnika = Utils.findRequiredViewAsType(source, R.id.tvTipKorisnika, "field 'tvTipKorisnika'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdavniceFragment target = this.target;
    // target is taken and cleared before the fields are nulled, so a second unbind call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loader_bar = null;
    target.empty_view = null;
    target.rvListaTipovaKorisnika = null;
    target.nazad = null;
    target.reset = null;
    target.tvTipKorisnika = null;
    target.swipeContainer = null;
  }
}
