/*
 * Looks up each view of the filter row layout by id and stores it in the matching field of a
 * FilterViewHolder, then clears those fields again on unbind. The constructor must run before any
 * of the holder's fields are read. Unbind may run only once per binding, because the first call
 * drops the holder reference.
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
import me.syviria.android.app.views.PopupTextView;

public class ProdavniceFragmentListAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. Unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ProdavniceFragmentListAdapter.FilterViewHolder target;

  /**
   * Every lookup is required: if the id is missing from source, or the view found has another
   * class, the lookup throws, and the quoted field text names the failing field in the message.
   */
  @UiThread
  public ProdavniceFragmentListAdapter$FilterViewHolder_ViewBinding(
      ProdavniceFragmentListAdapter.FilterViewHolder target, View source) {
    this.target = target;

    target.pretraga = Utils.findRequiredViewAsType(source, R.id.pretraga, "field 'pretraga'", LinearLayout.class);
    target.tekstualnaPretraga = Utils.findRequiredViewAsType(source, R.id.tekstualnaPretraga, "field 'tekstualnaPretraga'", LinearLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", RelativeLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEditText'", EditText.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.clearSearch, "field 'clearSearch'", ImageView.class);
    target.btn_trazi = Utils.findRequiredViewAsType(source, R.id.btn_trazi, "field 'btn_trazi'", Button.class);
    target.searchLL = Utils.findRequiredViewAsType(source, R.id.searchLL, "field 'searchLL'", LinearLayout.class);
    target.drzavaSpn = Utils.findRequiredViewAsType(source, R.id.drzavaSpn, "field 'drzavaSpn'", PopupTextView.class);
    target.gradSpn = Utils.findRequiredViewAsType(source, R.id.gradSpn, "field 'gradSpn'", PopupTextView.class);
    target.servisSpn = Utils.findRequiredViewAsType(source, R.id.servisSpn, "field 'servisSpn'", PopupTextView.class);
    target.tipServisaSpn = Utils.findRequiredViewAsType(source, R.id.tipServisaSpn, "field 'tipServisaSpn'", PopupTextView.class);
    target.kategorijaSpn = Utils.findRequiredViewAsType(source, R.id.kategorijaSpn, "field 'kategorijaSpn'", PopupTextView.class);
    target.categoryUserLL = Utils.findRequiredViewAsType(source, R.id.categoryUserLL, "field 'categoryUserLL'", LinearLayout.class);
    target.servisLL = Utils.findRequiredViewAsType(source, R.id.servisLL, "field 'servisLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdavniceFragmentListAdapter.FilterViewHolder target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means any later unbind on this object is rejected, even though
    // the field clearing below has not yet run.
    this.target = null;

    // Clearing the fields lets the holder stop keeping the inflated views alive after unbinding.
    target.pretraga = null;
    target.tekstualnaPretraga = null;
    target.tv = null;
    target.searchEditText = null;
    target.clearSearch = null;
    target.btn_trazi = null;
    target.searchLL = null;
    target.drzavaSpn = null;
    target.gradSpn = null;
    target.servisSpn = null;
    target.tipServisaSpn = null;
    target.kategorijaSpn = null;
    target.categoryUserLL = null;
    target.servisLL = null;
  }
}
