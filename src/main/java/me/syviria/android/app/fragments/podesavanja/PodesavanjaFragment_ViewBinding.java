/*
 * Connects PodesavanjaFragment's four annotated view fields to views found by id in the inflated
 * layout, and clears them again on unbind. It implements ButterKnife's Unbinder; the constructor
 * runs when the fragment calls ButterKnife.bind.
 */
package me.syviria.android.app.fragments.podesavanja;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PodesavanjaFragment_ViewBinding implements Unbinder {
  private PodesavanjaFragment target;

  @UiThread
  public PodesavanjaFragment_ViewBinding(PodesavanjaFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the layout lacks the id or the view
    // has another type.
    target.dopusti_notifikacije_cb = Utils.findRequiredViewAsType(source, R.id.dopusti_notifikacije_cb, "field 'dopusti_notifikacije_cb'", CheckBox.class);
    target.message_layout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'message_layout'", LinearLayout.class);
    target.allow_messages_cb = Utils.findRequiredViewAsType(source, R.id.allow_messages_cb, "field 'allow_messages_cb'", CheckBox.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PodesavanjaFragment target = this.target;
    // target is set to null right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dopusti_notifikacije_cb = null;
    target.message_layout = null;
    target.allow_messages_cb = null;
    target.nazad = null;
  }
}
