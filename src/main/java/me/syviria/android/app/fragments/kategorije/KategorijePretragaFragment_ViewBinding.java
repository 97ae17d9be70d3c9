/*
 * Binds KategorijePretragaFragment's five views: the constructor finds each one by id in the root
 * view and stores it in the fragment's package-private field, and unbind sets them back to null.
 * The fragment triggers this through ButterKnife.bind in onCreateView, and every later use of
 * those fields depends on it.
 */
package me.syviria.android.app.fragments.kategorije;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class KategorijePretragaFragment_ViewBinding implements Unbinder {
  private KategorijePretragaFragment target;

  @UiThread
  public KategorijePretragaFragment_ViewBinding(KategorijePretragaFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from fragment_kategorije or names another view
    // type, so binding fails as a whole rather than leaving a null field.
    target.lista_kategorija = Utils.findRequiredViewAsType(source, R.id.lista_kategorija, "field 'lista_kategorija'", RecyclerView.class);
    target.pretrazi_edit = Utils.findRequiredViewAsType(source, R.id.pretrazi_edit, "field 'pretrazi_edit'", EditText.class);
    target.grupa = Utils.findRequiredViewAsType(source, R.id.grupa, "field 'grupa'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KategorijePretragaFragment target = this.target;
    // The target is cleared on the first call, so calling unbind again throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lista_kategorija = null;
    target.pretrazi_edit = null;
    target.grupa = null;
    target.empty_view = null;
    target.loader_bar = null;
  }
}
