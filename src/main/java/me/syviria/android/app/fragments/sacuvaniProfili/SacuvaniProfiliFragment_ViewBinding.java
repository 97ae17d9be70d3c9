/*
 * Binds the saved-profiles fragment's six view fields to views looked up by resource id in a root
 * view, and clears them again on unbind. The constructor must run before the fragment reads those
 * fields. Each lookup is required, so a missing id or a wrong view type fails at bind time. unbind
 * can succeed only once: it drops its own reference first, then nulls every field so the fragment
 * no longer holds the views.
 */
package me.syviria.android.app.fragments.sacuvaniProfili;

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

public class SacuvaniProfiliFragment_ViewBinding implements Unbinder {
	private SacuvaniProfiliFragment target;
	
	@UiThread
	public SacuvaniProfiliFragment_ViewBinding(SacuvaniProfiliFragment target, View source) {
		this.target = target;
		
		// The description string names the field in the error raised when the view is absent or
		// has another type.
		target.svi_profili               = Utils.findRequiredViewAsType(source, R.id.svi_profili, "field 'svi_profili'", TextView.class);
		target.swipeContainer            = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
		target.lista_sacuvanih_profila   = Utils.findRequiredViewAsType(source, R.id.lista_sacuvanih_profila, "field 'lista_sacuvanih_profila'", RecyclerView.class);
		target.empty_view                = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
		target.loader_bar                = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
		target.nazad                     = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		SacuvaniProfiliFragment target = this.target;
		// A second unbind finds the target already null and throws instead of doing nothing.
		if( target == null ) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.svi_profili               = null;
		target.swipeContainer            = null;
		target.lista_sacuvanih_profila   = null;
		target.empty_view                = null;
		target.loader_bar                = null;
		target.nazad                     = null;
	}
}
