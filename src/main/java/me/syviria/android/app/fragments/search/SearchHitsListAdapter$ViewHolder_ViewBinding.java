/*
 * Wires the search-hit row holder's save, breadcrumb and fill views from its item view, and
 * releases them on unbind. The adapter's ViewHolder constructor triggers this through
 * ButterKnife.bind, so the fields are set before onBindViewHolder uses them. Unbinding twice
 * throws, because the first call clears the target reference before nulling the fields.
 */
package me.syviria.android.app.fragments.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class SearchHitsListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private SearchHitsListAdapter.ViewHolder target;
	
	@UiThread
	public SearchHitsListAdapter$ViewHolder_ViewBinding(SearchHitsListAdapter.ViewHolder target, View source) {
		this.target = target;
		
		target.saveSearch = Utils.findRequiredViewAsType(source, R.id.save_search, "field 'saveSearch'", ImageView.class);
		target.breadcrumbs = Utils.findRequiredViewAsType(source, R.id.breadcrumbs, "field 'breadcrumbs'", TextView.class);
		target.fillSearch = Utils.findRequiredViewAsType(source, R.id.fill_search, "field 'fillSearch'", ImageView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		SearchHitsListAdapter.ViewHolder target = this.target;
		if( target == null ) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.saveSearch = null;
		target.breadcrumbs = null;
		target.fillSearch = null;
	}
}
