/*
 * Connects a HeaderViewHolder to its row layout. The constructor finds the naslov TextView in the
 * given view and stores it in the holder, and unbind clears that reference again. ButterKnife.bind
 * in the holder's constructor reaches this class.
 */
package me.syviria.android.app.fragments.kategorije;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class KategorijePretragaListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private KategorijePretragaListAdapter.HeaderViewHolder target;

    @UiThread
    public KategorijePretragaListAdapter$HeaderViewHolder_ViewBinding(KategorijePretragaListAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.naslov = Utils.findRequiredViewAsType(source, R.id.naslov, "field 'naslov'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KategorijePretragaListAdapter.HeaderViewHolder target = this.target;
        // unbind works only once: a null target marks the binding as already cleared, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.naslov = null;
    }
}
