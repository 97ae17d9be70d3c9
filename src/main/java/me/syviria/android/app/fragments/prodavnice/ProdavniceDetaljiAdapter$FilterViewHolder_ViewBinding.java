/*
 * Connects a FilterViewHolder to the views of its inflated row. The constructor looks up six
 * required views in the source view by id, casts each one to its widget type and stores it in the
 * holder's fields. unbind later sets the same fields back to null. The holder reference is kept
 * only between those two calls, so unbind can run only once.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class ProdavniceDetaljiAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  private ProdavniceDetaljiAdapter.FilterViewHolder target;

  @UiThread
  public ProdavniceDetaljiAdapter$FilterViewHolder_ViewBinding(ProdavniceDetaljiAdapter.FilterViewHolder target,
      View source) {
    this.target = target;

    target.tekstualna_pretraga = Utils.findRequiredViewAsType(source, R.id.tekstualna_pretraga, "field 'tekstualna_pretraga'", LinearLayout.class);
    target.filter_pretraga = Utils.findRequiredViewAsType(source, R.id.filter_pretraga, "field 'filter_pretraga'", LinearLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", RelativeLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.clearSearch, "field 'clearSearch'", ImageView.class);
    // The field name differs from the id it is bound to. The quoted description names the field in
    // the error raised when a required view is missing or has the wrong type.
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.btn_trazi, "field 'searchButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdavniceDetaljiAdapter.FilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tekstualna_pretraga = null;
    target.filter_pretraga = null;
    target.tv = null;
    target.search = null;
    target.clearSearch = null;
    target.searchButton = null;
  }
}
