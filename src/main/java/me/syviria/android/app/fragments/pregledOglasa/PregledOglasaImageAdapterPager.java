/*
 * Pages through a list of Medium images in a ViewPager, inflating one of two page layouts
 * depending on isGalleryFlag and loading each image with Glide. An item whose id is -1 is shown as
 * a full-page ad instead of an image. Other pages can carry a footer ad, but only in portrait.
 * Tapping an image opens the gallery activity with the whole list, the tapped index and the
 * showThumb flag. The constructor sorts the caller's list in place, so every position refers to
 * sorted order.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.managers.ads.AdManager;
import me.syviria.android.app.server.apiCallControllers.AdUnitController;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.util.LogUtil;

public class PregledOglasaImageAdapterPager extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    private List<Medium> items;
    /**
     * True selects the gallery page layout and loads the image URL unchanged; false uses the swipe
     * layout with the 600x450 rewrite.
     */
    private boolean isGalleryFlag;
    /**
     * Shared across calls: each instantiateItem overwrites it and then returns it as the page
     * object.
     */
    private View imageLayout;
    private AdListener adListener;
    private Activity activity;
    /**
     * Not used for loading here; it is only forwarded to the gallery activity as the "showThumb"
     * extra.
     */
    private boolean showThumb;

    public PregledOglasaImageAdapterPager(Activity context, List<Medium> items, boolean isGalleryFlag, AdListener adListener) {
        // The shorter constructor defaults showThumb to true.
        this(context, true, items, isGalleryFlag, adListener);
    }


    public PregledOglasaImageAdapterPager(Activity context, boolean showThumb, List<Medium> items, boolean isGalleryFlag, AdListener adListener) {
        this.context = context;
        this.activity = context;
        this.items = items;
        this.isGalleryFlag = isGalleryFlag;
        this.adListener = adListener;
        this.showThumb = showThumb;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sorting needs Medium to be Comparable and the list to be mutable; the caller's own list
        // is reordered, and the gallery activity later receives it in that order.
        Collections.sort(items);
    }


    /**
     * Inserts size/600x450/ after the image host, the same rewrite the grid adapter uses; a URL
     * without that host comes back unchanged.
     */
    public String getFullImage(String imageURL) {
        String res = imageURL.replace("slike.syviria.me/", "slike.syviria.me/size/600x450/");
        return res;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by their root view, because instantiateItem returns the inflated
        // layout itself.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int i) {
        try {
            if (isGalleryFlag) {
                imageLayout = inflater.inflate(R.layout.fragment_pregled_oglasa_swipe_galerija_slike, view, false);

            } else {
                imageLayout = inflater.inflate(R.layout.fragment_pregled_oglasa_swipe_slike, view, false);
            }
            if (imageLayout == null)
                return null;
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView);

            imageView.setOnClickListener(view1 -> {
                Intent intent = new Intent(activity, PregledOglasaGalerijaActivity.class);
                // The cast requires the list object itself to implement Serializable.
                intent.putExtra("listaSlikaGalerija", (Serializable) items);
                // i is the page position in sorted order, captured when the page is created.
                intent.putExtra("CurrentItem", i);
                intent.putExtra("showThumb", showThumb);
                activity.startActivity(intent);
            });
            // An id of -1 marks an ad slot rather than an image; the null check comes first so a
            // missing id is never compared as a number.
            if ((items.get(i).getId() != null && items.get(i).getId() == -1)) {
                if (imageLayout.findViewById(R.id.adViewLL) != null)
                    imageLayout.findViewById(R.id.adViewLL).setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                if (imageLayout.findViewById(R.id.rl) != null)
                    imageLayout.findViewById(R.id.rl).setVisibility(View.GONE);

                // This branch requires the page root to be a LinearLayout; removing all its
                // children leaves room for the ad alone.
                LinearLayout ll = (LinearLayout) imageLayout;
                ll.removeAllViews();

                // If no unit id is configured for "GALLERY_LAST_IMAGE", the page is left empty.
                String adUnitID = AdUnitController.getUnitId("GALLERY_LAST_IMAGE", 0);
                AdSize[] adSizes = AdUnitController.getUnitSizes("GALLERY_LAST_IMAGE");
                if (adUnitID != null) {
                    AdManagerAdView mAdView = new AdManagerAdView(activity);

                    mAdView.setAdListener(adListener);

                    mAdView.setAdUnitId(adUnitID);
                    mAdView.setAdSizes(adSizes);
                    mAdView.loadAd(AdManager.getInstance().defaultFiltes().build());

                    ll.addView(mAdView);
                }
                // Centres the ad both horizontally and vertically within the emptied page.
                ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {

                if (imageLayout.findViewById(R.id.rl) != null)
                    imageLayout.findViewById(R.id.rl).setVisibility(View.VISIBLE);

                if (imageLayout.findViewById(R.id.adViewLL) != null) {
                    LinearLayout ll = (LinearLayout) imageLayout.findViewById(R.id.adViewLL);
                    // Empties the footer container so only the ad added here appears in it.
                    ll.removeAllViews();

                    // Footer ads are only requested when the screen is not in landscape; in
                    // landscape the container stays empty.
                    if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        String adUnitID = AdUnitController.getUnitId("IMAGE_FOOTER", 0);
                        AdSize[] adSizes = AdUnitController.getUnitSizes("IMAGE_FOOTER");
                        if (adUnitID != null) {
                            AdManagerAdView mAdView = new AdManagerAdView(activity);
                            // Unlike the full-page ad, this footer ad gets no listener.
                            mAdView.setVisibility(View.VISIBLE);

                            mAdView.setAdSizes(adSizes);
                            mAdView.setAdUnitId(adUnitID);

                            mAdView.loadAd(AdManager.getInstance().defaultFiltes().build());
                            ll.addView(mAdView);
                        }
                    }
                }
                // The gallery layout loads the original image, otherwise the 600x450 size
                Glide.with(activity)
                        .load(isGalleryFlag ? items.get(i).getFd() : getFullImage(items.get(i).getFd()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .into(imageView);
            }

            // Index 0 puts the page first among the container's children; this step is skipped if
            // anything above threw.
            view.addView(imageLayout, 0);
        } catch (Exception e) {
            // The exception is only logged, and the method then returns whatever imageLayout
            // holds, which can be the page inflated before the failure.
            LogUtil.printExceptions(e);
        }
        return imageLayout;
    }

    /**
     * With this empty restore and saveState returning null, the adapter keeps no state when the
     * pager is recreated.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
