/*
 * Fills the drzava_item TextView of one ListaDrzavaAdapter row holder from that row's view, and
 * nulls it in unbind. ButterKnife.bind in the holder's constructor is what creates this binding.
 */
package me.syviria.android.app.activity.registracija;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class ListaDrzavaAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ListaDrzavaAdapter.ViewHolder target;

    @UiThread
    public ListaDrzavaAdapter$ViewHolder_ViewBinding(ListaDrzavaAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the inflated row layout has no drzava_item view, or if that view cannot be
        // cast to TextView.
        target.drzava_item = Utils.findRequiredViewAsType(source, R.id.drzava_item, "field 'drzava_item'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListaDrzavaAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drzava_item = null;
    }
}
