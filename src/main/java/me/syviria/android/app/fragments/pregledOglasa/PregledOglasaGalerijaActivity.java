/*
 * Shows an ad's images full screen in one of two modes: a paged single-image view and a grid of
 * thumbnails. onCreate reads the image list, the starting index and a thumbnail flag from the
 * launching Intent. setLayout then sets up the toolbar and a bottom banner and opens the single
 * view at that index. WHICH_VIEW_ACTIVATED and clickedImagePosition are shared state that the
 * menu, back handling and both mode switches read and update. invalidateOptionsMenu() after each
 * switch makes the menu offer the other mode.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pregledOglasa.views.ViewPagerWrapper;
import me.syviria.android.app.managers.ads.AdManager;
import me.syviria.android.app.server.apiCallControllers.AdUnitController;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.util.LogUtil;

public class PregledOglasaGalerijaActivity extends AppCompatActivity {

	/**
	 * Tag passed to LogUtil when the grid setup fails.
	 */
	public static final String TAG = "PregledOglasaGalerijaActivity";
	/**
	 * If the Intent extra is absent or empty, this stays null. changeToSingleView then throws on
	 * size(), which upravljanjePrikazomGalerije catches and logs, and podesiAdapterListuSlika
	 * skips building the grid.
	 */
	private List<Medium> mediumListLocal;
	private PregledOglasaGalerijaActivityGridAdapter pregledOglasaGalerijaActivityGridAdapter;
	/**
	 * Mode codes compared in upravljanjePrikazomGalerije, onBackPressed and onCreateOptionsMenu.
	 * WHICH_VIEW_ACTIVATED starts as SINGLE_VIEW, so setLayout opens the pager first.
	 */
	private int GALLERY_VIEW = 1;
	private int SINGLE_VIEW = 2;
	private int WHICH_VIEW_ACTIVATED = SINGLE_VIEW;
	/**
	 * Index into mediumListLocal of the current image. It is set from the Intent, page swipes and
	 * grid clicks, and is used to reopen the same image when leaving the grid.
	 */
	private int clickedImagePosition = 0;
	/**
	 * Forwarded to the grid adapter; defaults to true when the Intent lacks the extra.
	 */
	private boolean showThumb = true;

	@BindView(R.id.slike_pager_galerija)
	ViewPagerWrapper slike_pager_galerija;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.slike_galerija)
	RecyclerView slike_galerija;
	@BindView(R.id.adViewLayout)
	LinearLayout adViewLayout;
	@BindView(R.id.scrollView)
	NestedScrollView scrollView;

	/**
	 * The subtitle is 1-based: position 2 in a list of 5 images reads "3/5".
	 */
	private void changeToSingleView(int position) {

		WHICH_VIEW_ACTIVATED = SINGLE_VIEW;
		slike_pager_galerija.setVisibility(View.VISIBLE);
		clickedImagePosition = position;
		slike_galerija.removeAllViews();
		slike_galerija.invalidate();
		slike_galerija.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		getSupportActionBar().setSubtitle(String.valueOf(position + 1) + "/" + mediumListLocal.size());
		slike_pager_galerija.setCurrentItem(position, true);
		invalidateOptionsMenu();

		// A fresh pager adapter is built on every switch, so setCurrentItem at the earlier line
		// acts on the previous adapter, and the call after setAdapter positions the new one.
		PregledOglasaImageAdapterPager slike_pagerAdapter = new PregledOglasaImageAdapterPager(this, mediumListLocal, true, null);
		slike_pager_galerija.setAdapter(slike_pagerAdapter);
		slike_pager_galerija.setCurrentItem(position, true);
		// An offscreen limit equal to the list size keeps every page alive, so swiping back never
		// reloads an image, but all images are held at once.
		slike_pager_galerija.setOffscreenPageLimit(mediumListLocal.size());

		// A listener is added on each call and none are removed, so repeated switches stack
		// listeners that all write the same subtitle and index.
		slike_pager_galerija.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps clickedImagePosition in step with swipes, so going to the grid and back
				// reopens the last image viewed.
				getSupportActionBar().setSubtitle(String.valueOf(position + 1) + "/" + mediumListLocal.size());
				clickedImagePosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Does nothing for a null or empty list; any exception while building the adapter is logged
	 * through LogUtil rather than thrown.
	 */
	private void podesiAdapterListuSlika(List<Medium> mediumList) {
		try {
			if (mediumList != null && !mediumList.isEmpty()) {
				List<Medium> tempList = new ArrayList<>();
				for (Medium medium : mediumList) {
					// Media with id -1 are dropped from the grid. Positions reported by a grid
					// click therefore index the filtered list, so a click is mapped back to the
					// medium's index in the unfiltered list that the single view pages over.
					if (medium.getId() != -1) {
						tempList.add(medium);
					}
				}
				pregledOglasaGalerijaActivityGridAdapter = new PregledOglasaGalerijaActivityGridAdapter(tempList, showThumb, this, (medium, position) -> {
					// For example, with ids [7, -1, 9], clicking grid position 1 (id 9) opens
					// pager index 2.
					changeToSingleView(mediumList.indexOf(medium));
				});
				slike_galerija.setAdapter(pregledOglasaGalerijaActivityGridAdapter);
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "podesiAdapterListuSlika", e);
		}
	}

	/**
	 * Must run after ButterKnife.bind, because it uses the bound toolbar, layouts and pager.
	 */
	private void setLayout() {
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.pregled_oglasa_galerija));
		getSupportActionBar().setSubtitle(getString(R.string.pregled_oglasa_galerija_subtitle));

		// Clearing first means a repeated call cannot stack banners. When AdUnitController returns
		// no unit for GALLERY_BOTTOM, the area stays empty.
		adViewLayout.removeAllViews();
		String adUnit = AdUnitController.getUnitId("GALLERY_BOTTOM", 0);
		AdSize[] adSizes = AdUnitController.getUnitSizes("GALLERY_BOTTOM");
		if (adUnit != null) {
			AdManagerAdView adView = new AdManagerAdView(this);
			adView.setAdSizes(adSizes);
			adView.setAdUnitId(adUnit);
			AdManagerAdRequest adRequest = AdManager.getInstance().defaultFiltes().build();
			adView.loadAd(adRequest);
			adViewLayout.addView(adView);
		}

		toolbar.setNavigationOnClickListener(v -> PregledOglasaGalerijaActivity.this.onBackPressed());

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		slike_galerija.setHasFixedSize(true);

		// Enters the mode held in WHICH_VIEW_ACTIVATED (SINGLE_VIEW on creation) at the index read
		// from the Intent.
		upravljanjePrikazomGalerije(WHICH_VIEW_ACTIVATED, clickedImagePosition);
	}

	/**
	 * Any view code other than the two modes does nothing. The Glide memory cache is cleared on
	 * every switch, dropping images decoded for the previous mode.
	 */
	private void upravljanjePrikazomGalerije(int view, int position) {
		try {
			Glide.get(this).clearMemory();
			if (view == GALLERY_VIEW) {
				WHICH_VIEW_ACTIVATED = GALLERY_VIEW;
				// The pager is hidden and emptied, not detached; changeToSingleView gives it a new
				// adapter on return.
				slike_pager_galerija.removeAllViews();
				slike_pager_galerija.invalidate();
				slike_pager_galerija.setVisibility(View.GONE);
				getSupportActionBar().setSubtitle(getString(R.string.pregled_oglasa_galerija_subtitle));
				invalidateOptionsMenu();
				podesiAdapterListuSlika(mediumListLocal);
				slike_galerija.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
			} else if (view == SINGLE_VIEW) {
				WHICH_VIEW_ACTIVATED = SINGLE_VIEW;
				changeToSingleView(position);
			}
		} catch (Exception e) {
			LogUtil.printExceptions(e);
		}
	}

	@Override
	public void onBackPressed() {
		// In single mode the default back handling runs and finish() follows. In grid mode back
		// only returns to the single view at clickedImagePosition.
		if (WHICH_VIEW_ACTIVATED == SINGLE_VIEW) {
			super.onBackPressed();
			finish();
		} else {
			changeToSingleView(clickedImagePosition);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregled_oglasa_galerija);
		ButterKnife.bind(this);

		Glide.get(this).clearMemory();

		Intent intent = getIntent();

		if (intent != null) {
			// The launcher must put a Serializable List of Medium and an Integer under these keys;
			// a value of another type fails the cast and throws.
			List<Medium> s = (List<Medium>) intent.getSerializableExtra("listaSlikaGalerija");
			if (s != null && s.size() > 0) {
				mediumListLocal = s;
			}
			Integer position = (Integer) intent.getSerializableExtra("CurrentItem");
			if (position != null) {
				clickedImagePosition = position;
			}
			showThumb = intent.getBooleanExtra("showThumb", true);
		}

		setLayout();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gallery_menu, menu);
		MenuItem gallery_menu_item = menu.findItem(R.id.grid_menu);
		MenuItem single_menu_item = menu.findItem(R.id.single_menu);
		if (WHICH_VIEW_ACTIVATED == GALLERY_VIEW) {
			single_menu_item.setVisible(true);
			gallery_menu_item.setVisible(false);
		} else if (WHICH_VIEW_ACTIVATED == SINGLE_VIEW) {
			single_menu_item.setVisible(false);
			gallery_menu_item.setVisible(true);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the grid adapter reference once the activity is destroyed.
		pregledOglasaGalerijaActivityGridAdapter = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.grid_menu) {
			upravljanjePrikazomGalerije(GALLERY_VIEW, clickedImagePosition);
		} else if (item.getItemId() == R.id.single_menu) {
			upravljanjePrikazomGalerije(SINGLE_VIEW, clickedImagePosition);
		}
		// Always returns the superclass result, whether or not a mode switch happened above.
		return super.onOptionsItemSelected(item);
	}
}
