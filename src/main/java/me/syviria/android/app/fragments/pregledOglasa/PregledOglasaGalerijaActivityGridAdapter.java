/*
 * Shows a list of Medium images as a RecyclerView grid and loads each one with Glide from a URL
 * rewritten to a size variant. Taps are reported to the listener with the item and its position.
 * The turnToThumbs flag is fixed at construction and picks the 236x176 thumbnail rewrite instead
 * of the 600x450 one. The item count and the binding both read the same list the caller passed in.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;

public class PregledOglasaGalerijaActivityGridAdapter extends RecyclerView.Adapter<PregledOglasaGalerijaActivityGridAdapter.ViewHolder> {

    /**
     * Kept by reference as passed, so changes the caller makes to the list show up in getItemCount
     * and in later binds.
     */
    private List<Medium> items;
    private Activity activity;
    private onClickItemListener onClickItemListener;
    /**
     * Left false by the three-argument constructor, so adapters built that way load the 600x450
     * images.
     */
    private boolean turnToThumbs;

    public PregledOglasaGalerijaActivityGridAdapter(List<Medium> items, Activity activity, PregledOglasaGalerijaActivityGridAdapter.onClickItemListener onClickItemListener) {
        this.items = items;
        this.activity = activity;
        this.onClickItemListener = onClickItemListener;
    }


    public PregledOglasaGalerijaActivityGridAdapter(List<Medium> items, boolean turnToThumbs, Activity activity, PregledOglasaGalerijaActivityGridAdapter.onClickItemListener onClickItemListener) {
        this.items = items;
        this.activity = activity;
        this.onClickItemListener = onClickItemListener;
        this.turnToThumbs = turnToThumbs;
    }

    public interface onClickItemListener {
        public void onItemClick(Medium item, int position);
    }

    public String getFullImage(String imageURL) {
        // Inserts a size segment after the host, e.g. "slike.syviria.me/a.jpg" becomes
        // "slike.syviria.me/size/600x450/a.jpg"; a URL without that host comes back unchanged.
        String res = imageURL.replace("slike.syviria.me/", "slike.syviria.me/size/600x450/");
        return res;
    }

    /**
     * Chooses between two rewrites. A URL containing /thumbnails/ has that segment swapped, so
     * ".../thumbnails/a.jpg" becomes ".../size/236x176/a.jpg". Any other URL gets the size segment
     * inserted after the image host. String.replace rewrites every occurrence, not only the first.
     */
    public String getThubmnail(String imageURL) {

        String oldSlika = "slike.syviria.me/";
        String newSlika = "slike.syviria.me/size/236x176/";
        if (imageURL.contains("/thumbnails/")) {
            oldSlika = "/thumbnails/";
            newSlika = "/size/236x176/";
        }
        String res = imageURL.replace(oldSlika, newSlika);
        return res;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PregledOglasaGalerijaActivityGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pregled_oglasa_galerija_grid_item, parent, false);
        PregledOglasaGalerijaActivityGridAdapter.ViewHolder viewHolder = new PregledOglasaGalerijaActivityGridAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PregledOglasaGalerijaActivityGridAdapter.ViewHolder holder, final int position) {
        // AUTOMATIC lets Glide decide per source what to keep on disk, while skipMemoryCache below
        // keeps the decoded images out of the memory cache.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(activity)
                .load((turnToThumbs) ? getThubmnail(items.get(position).getFd()) : getFullImage(items.get(position).getFd()))
                .thumbnail(0.1f)
                .apply(options)
                .skipMemoryCache(true)
                .into(holder.slika);

        // Each bind replaces the previous listener, so a recycled holder reports the item and
        // position it was last bound to.
        holder.slika.setOnClickListener(view -> {
            onClickItemListener.onItemClick(items.get(position), position);
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.slika)
        ImageView slika;

        /**
         * ButterKnife.bind fills slika through the matching ViewBinding class, which throws if the
         * inflated layout lacks that id.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
