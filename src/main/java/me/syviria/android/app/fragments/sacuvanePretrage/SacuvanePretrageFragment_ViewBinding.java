/*
 * Assigns the fragment's five view fields by looking up their ids in the inflated layout, and sets
 * them back to null on unbind.
 */
package me.syviria.android.app.fragments.sacuvanePretrage;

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

public class SacuvanePretrageFragment_ViewBinding implements Unbinder {
  private SacuvanePretrageFragment target;

  @UiThread
  public SacuvanePretrageFragment_ViewBinding(SacuvanePretrageFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type.
    target.lista_sacuvanih_pretraga = Utils.findRequiredViewAsType(source, R.id.lista_sacuvanih_pretraga, "field 'lista_sacuvanih_pretraga'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SacuvanePretrageFragment target = this.target;
    // A second unbind call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lista_sacuvanih_pretraga = null;
    target.swipeContainer = null;
    target.empty_view = null;
    target.loader_bar = null;
    target.nazad = null;
  }
}
