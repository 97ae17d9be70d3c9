/*
 * Connects the adapter's row holder to the views of its inflated row. The constructor looks up six
 * views by id and stores them in the holder's fields, and unbind sets those fields back to null.
 * The holder's constructor reaches this class through ButterKnife.bind(this, itemView).
 */
package me.syviria.android.app.fragments.sacuvanePretrage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class SacuvanePretrageFragmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SacuvanePretrageFragmentListAdapter.ViewHolder target;

  @UiThread
  public SacuvanePretrageFragmentListAdapter$ViewHolder_ViewBinding(
      SacuvanePretrageFragmentListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another type,
    // and the quoted field name goes into that error message.
    target.datum_txt = Utils.findRequiredViewAsType(source, R.id.datum_txt, "field 'datum_txt'", TextView.class);
    target.container_linear = Utils.findRequiredViewAsType(source, R.id.container_linear, "field 'container_linear'", LinearLayout.class);
    target.obrisi_txt = Utils.findRequiredViewAsType(source, R.id.obrisi_txt, "field 'obrisi_txt'", TextView.class);
    target.pretrazi_txt = Utils.findRequiredViewAsType(source, R.id.pretrazi_txt, "field 'pretrazi_txt'", TextView.class);
    target.obrisi_realative = Utils.findRequiredViewAsType(source, R.id.obrisi_realative, "field 'obrisi_realative'", RelativeLayout.class);
    target.pretrazi_relative = Utils.findRequiredViewAsType(source, R.id.pretrazi_relative, "field 'pretrazi_relative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SacuvanePretrageFragmentListAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datum_txt = null;
    target.container_linear = null;
    target.obrisi_txt = null;
    target.pretrazi_txt = null;
    target.obrisi_realative = null;
    target.pretrazi_relative = null;
  }
}
