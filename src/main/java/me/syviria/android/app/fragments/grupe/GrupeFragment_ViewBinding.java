/*
 * Connects a GrupeFragment to five views found in a source view. The constructor copies each view
 * into a field of the fragment, and unbind() sets those fields back to null. unbind() must run
 * after the constructor and only once per binding.
 */
package me.syviria.android.app.fragments.grupe;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

/**
 * Holds the fragment until unbind(), and is null afterwards.
 */
public class GrupeFragment_ViewBinding implements Unbinder {
  private GrupeFragment target;

  @UiThread
  public GrupeFragment_ViewBinding(GrupeFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is the wrong type, so
    // the layout must have all five views.
    target.mGroupCategoryRecycler = Utils.findRequiredViewAsType(source, R.id.group_view, "field 'mGroupCategoryRecycler'", RecyclerView.class);
    target.mPretraziEdit = Utils.findRequiredViewAsType(source, R.id.pretrazi_edit, "field 'mPretraziEdit'", EditText.class);
    target.mAlreadySelected = Utils.findRequiredViewAsType(source, R.id.alreadySelected, "field 'mAlreadySelected'", LinearLayout.class);
    target.nazad_btn_layout = Utils.findRequiredViewAsType(source, R.id.nazad_btn_layout, "field 'nazad_btn_layout'", LinearLayout.class);
    target.nazad_btn = Utils.findRequiredViewAsType(source, R.id.nazad_btn, "field 'nazad_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrupeFragment target = this.target;
    // This check makes a second unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second call fails even if the steps after
    // it change.
    this.target = null;

    target.mGroupCategoryRecycler = null;
    target.mPretraziEdit = null;
    target.mAlreadySelected = null;
    target.nazad_btn_layout = null;
    target.nazad_btn = null;
  }
}
