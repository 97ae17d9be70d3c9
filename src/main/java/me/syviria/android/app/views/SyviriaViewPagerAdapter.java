/*
 * Serves ViewPager pages, each keyed by a layout resource id mapped to a SetUpView callback that
 * fills the freshly inflated layout. Pages are inflated anew in instantiateItem and removed in
 * destroyItem. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds every
 * page, and no page state is saved or restored.
 */
package me.syviria.android.app.views;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.util.LogUtil;

public class SyviriaViewPagerAdapter extends PagerAdapter {

	private Map<Integer, SetUpView> views;
	private List<Integer> ids;
	private Activity activity;

	private LayoutInflater inflater;

	public SyviriaViewPagerAdapter(@NonNull Map<Integer, SetUpView> views, @NonNull Activity activity) {
		this.views = views;
		// Page order follows the map's key iteration order, copied here and again whenever
		// notifyDataSetChanged is called.
		ids = new ArrayList<>(views.keySet());
		this.activity = activity;
		inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void notifyDataSetChanged() {
		// ids must be refreshed whenever the map changes, since getCount reads the map size while
		// instantiateItem indexes ids.
		ids = new ArrayList<>(views.keySet());
		super.notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		int genId = ids.get(position);
		// attachToRoot false leaves attaching to the addView call below.
		View v = inflater.inflate(genId, container, false);
		views.get(genId).setupView(v);
		System.out.println("Position: " + position);
		System.out.println("v: " + v);
		System.out.println("v.getParent(): " + v.getParent());

		try {
			// addView throws IllegalStateException for a child that already has a parent, so any
			// parent is detached first.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}
		container.addView(v);
		return v;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// instantiateItem returns the page view itself as its key object.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public interface SetUpView {

		void setupView(View v);
	}
}
