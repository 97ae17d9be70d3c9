/*
 * Generated ButterKnife binding that fills the saved-ads fragment's five view fields from the
 * inflated layout and later clears them. The constructor runs on the UI thread once the layout
 * exists. unbind may be called only once per binding.
 */
package me.syviria.android.app.fragments.sacuvaniOglasi;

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

public class SacuvaniOglasiFragment_ViewBinding implements Unbinder {
    private SacuvaniOglasiFragment target;

    @UiThread
    public SacuvaniOglasiFragment_ViewBinding(SacuvaniOglasiFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is not of the requested
        // class; the quoted field name appears in that error.
        target.lista_sacuvanih_oglasa = Utils.findRequiredViewAsType(source, R.id.lista_sacuvanih_oglasa, "field 'lista_sacuvanih_oglasa'", RecyclerView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
        target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
        target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SacuvaniOglasiFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lista_sacuvanih_oglasa = null;
        target.swipeContainer = null;
        target.empty_view = null;
        target.loader_bar = null;
        target.nazad = null;
    }
}
