/*
 * Copies the eight views TekstualnaPretragaFragment uses from its inflated root into its fields,
 * each looked up by id and checked against the expected widget type, and nulls those same fields
 * on unbind. ButterKnife.bind in onCreateView creates this instance before setLayout reads the
 * fields.
 */
package me.syviria.android.app.fragments.pretraga;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class TekstualnaPretragaFragment_ViewBinding implements Unbinder {
  private TekstualnaPretragaFragment target;

  @UiThread
  public TekstualnaPretragaFragment_ViewBinding(TekstualnaPretragaFragment target, View source) {
    this.target = target;

    // Lookups run in order, so if a view is missing the exception comes after the earlier fields
    // are already assigned. onCreateView catches it and skips setLayout.
    target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", RecyclerView.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.clearSearch, "field 'clearSearch'", ImageView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEditText'", EditText.class);
    target.pretraziButton = Utils.findRequiredViewAsType(source, R.id.pretraziButton, "field 'pretraziButton'", Button.class);
    target.sacuvajButton = Utils.findRequiredViewAsType(source, R.id.sacuvajButton, "field 'sacuvajButton'", Button.class);
    target.btn_trazi = Utils.findRequiredViewAsType(source, R.id.btn_trazi, "field 'btn_trazi'", Button.class);
    target.filter_pretraga = Utils.findRequiredViewAsType(source, R.id.filter_pretraga, "field 'filter_pretraga'", LinearLayout.class);
    target.tvNazad = Utils.findRequiredViewAsType(source, R.id.tvNazad, "field 'tvNazad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TekstualnaPretragaFragment target = this.target;
    // unbind works once per binding; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the view tree can be
    // freed while the fragment object lives on.
    target.history = null;
    target.clearSearch = null;
    target.searchEditText = null;
    target.pretraziButton = null;
    target.sacuvajButton = null;
    target.btn_trazi = null;
    target.filter_pretraga = null;
    target.tvNazad = null;
  }
}
