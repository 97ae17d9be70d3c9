/*
 * Feeds the photo grid for a new listing: it shows each MediaSlike, lets the user hide, delete,
 * rotate and drag-reorder it, and reports the final order through getItems. Items with no fd are
 * local files and get every control; items with an fd are loaded from that value and can only be
 * hidden or shown. Reordering flows from drag callbacks into onItemMove and onClearView. Rotation
 * passes from rotateImage to a SaveImageTask through the shared bitmap and targetImageView fields.
 * The adapter keeps the caller's own list in items and changes it in place.
 */
package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.theophrast.ui.widget.SquareImageView;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.helper.ItemTouchHelperAdapter;
import me.syviria.android.app.fragments.dodajNoviOglas.helper.ItemTouchHelperViewHolder;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;

public class DodavanjeSlikaNaOglasGridAdapter extends RecyclerView.Adapter<DodavanjeSlikaNaOglasGridAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Called on ACTION_DOWN over a local item's card so a drag can start at once.
     */
    private final OnStartDragListener mDragStartListener;
    private LinkedList<MediaSlike> items;
    private Activity activity;

    public interface onClickItemListener {

        void onChangeVisibility(String fd, boolean visible);

        void onChangeOrderPriority();
    }

    private onClickItemListener onClickItemListener;
    /**
     * Handoff slots: rotateImage fills them, and each new SaveImageTask copies them in its field
     * initializers, so they must be set before the task is built.
     */
    Bitmap bitmap;
    ImageView targetImageView;

    public DodavanjeSlikaNaOglasGridAdapter(OnStartDragListener dragListener, LinkedList<MediaSlike> tmpList, Activity activity, onClickItemListener onClickItemListener) {
        this.items = tmpList;
        this.activity = activity;
        mDragStartListener = dragListener;
        this.onClickItemListener = onClickItemListener;

        // Sorts the caller's list in place by the items' natural order, so the caller sees the
        // same order the grid shows.
        if(!tmpList.isEmpty()) {
            Collections.sort(tmpList);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dodavanje_slike_galerija_grid_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Lokalna slika (bez fd): dozvoljene su rotacija, brisanje i premjestanje
        if(items.get(position).getFd() == null) {
            String url = items.get(position).getFile().getPath();
            Glide.with(activity)
                    .load(url)
                    .thumbnail(0.1f)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(holder.slika);
            // Stored on the item so the rotate buttons can later paint the rotated bitmap into
            // this view.
            items.get(position).setImageView(holder.slika);

            // Each control's visibility is set on every bind because holders are reused between
            // local and remote items.
            holder.rotacija_desno_img.setVisibility(View.VISIBLE);
            holder.rotacija_desno_img.setImageDrawable(activity.getDrawable(R.drawable.ic_rotacija_desno));
            holder.rotacija_desno_img.setColorFilter(Color.WHITE);

            holder.rotacija_levo_img.setVisibility(View.VISIBLE);
            holder.rotacija_levo_img.setImageDrawable(activity.getDrawable(R.drawable.ic_rotacija_lijevo));
            holder.rotacija_levo_img.setColorFilter(Color.WHITE);

            holder.obrisi_img.setVisibility(View.VISIBLE);
            holder.obrisi_img.setImageDrawable(activity.getDrawable(R.drawable.ic_nema));
            holder.obrisi_img.setColorFilter(Color.RED);

            holder.sakri_img.setVisibility(View.VISIBLE);
            // Hidden items show at half opacity with the hidden icon; visible ones show at full
            // opacity.
            if (items.get(position) != null && !items.get(position).getVisible()) {
                holder.sakri_img.setImageDrawable(activity.getDrawable(R.drawable.ic_telefon_sakriven));
                holder.slika.setAlpha(0.5f);
            }else {
                holder.sakri_img.setImageDrawable(activity.getDrawable(R.drawable.ic_telefon_vidljiv));
                holder.slika.setAlpha(1f);
            }
            // Flips visibility on the item, reports the new state with the item's fd (null in this
            // branch), then rebinds only this row.
            holder.sakri_img.setOnClickListener(v -> {
                items.get(position).setVisible(!items.get(position).getVisible());
                onClickItemListener.onChangeVisibility(items.get(position).getFd(), items.get(position).getVisible());
                notifyDataItem(position);
            });

            // Deleting passes the same list back and redraws the whole grid, so every row rebinds
            // with its new position.
            holder.obrisi_img.setOnClickListener(v -> {
                items.remove(position);
                notifyData(items);
            });

            holder.rotacija_levo_img.setOnClickListener(v -> {
                rotateImage(1, items.get(position), items.get(position).getImageView());
            });

            holder.rotacija_desno_img.setOnClickListener(v -> {
                rotateImage(0, items.get(position), items.get(position).getImageView());
            });

            // Returning false lets the touch keep its normal handling after the drag has been
            // started.
            holder.card_view.setOnTouchListener((v, event) -> {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            });
        }
        else {

            // Remote items hide rotate and delete, so only the visibility toggle stays.
            holder.rotacija_desno_img.setVisibility(View.GONE);
            holder.rotacija_levo_img.setVisibility(View.GONE);
            holder.obrisi_img.setVisibility(View.GONE);

            holder.sakri_img.setVisibility(View.VISIBLE);
            if (items.get(position) != null && !items.get(position).getVisible()) {
                holder.slika.setAlpha(0.5f);
                holder.sakri_img.setImageDrawable(activity.getDrawable(R.drawable.ic_telefon_sakriven));
            }else {
                holder.slika.setAlpha(1f);
                holder.sakri_img.setImageDrawable(activity.getDrawable(R.drawable.ic_telefon_vidljiv));
            }
            holder.sakri_img.setOnClickListener(v -> {
                items.get(position).setVisible(!items.get(position).getVisible());
                onClickItemListener.onChangeVisibility(items.get(position).getFd(), items.get(position).getVisible());
                notifyDataItem(position);
            });

            // Remote images load from the fd value and show a thumbnail at a tenth of full size
            // first. They skip the memory cache but are cached on disk.
            Glide.with(activity)
                    .load(items.get(position).getFd())
                    .thumbnail(0.1f)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(holder.slika);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list without notifying, so the grid stays stale until a notify call.
     */
    public void setItems(LinkedList<MediaSlike> oglasDetaljiModels) {

        items = oglasDetaljiModels;
    }

    @Override
    public void onItemDismiss(int position) {
        // After a removal, every position from here to the end shifts down by one, so those rows
        // are rebound. With 5 items and position 1, the size becomes 4 and the range covers
        // positions 1 to 3.
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves by removing and then inserting: dragging from 0 to 2 in [A,B,C,D] gives [B,C,A,D].
        MediaSlike prev = items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onClearView(ItemTouchHelperViewHolder viewHolder) {
        // Rebinds every row after a drag ends, so click listeners pick up the positions the items
        // hold now.
        notifyItemRangeChanged(0, items.size());
    }

    class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{

        @BindView(R.id.slika)
        SquareImageView slika;
        @BindView(R.id.obrisi_img)
        ImageView obrisi_img;
        @BindView(R.id.sakri_img)
        ImageView sakri_img;
        @BindView(R.id.rotacija_levo_img)
        ImageView rotacija_levo_img;
        @BindView(R.id.rotacija_desno_img)
        ImageView rotacija_desno_img;
        @BindView(R.id.card_view)
        RelativeLayout card_view;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onItemSelected() {
            // Shades the row light gray while it is picked up; onItemClear sets 0, a fully
            // transparent color.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    /**
     * Decoding the full file runs on the UI thread. Each task keeps its own copy of the bitmap and
     * targetImageView taken when it is created.
     */
    private void rotateImage(final int opt, MediaSlike mm, final ImageView targetImageView){
        // A file on disk wins over the in-memory bitmap, so after a first rotation the next one
        // decodes the saved result.
        this.targetImageView = targetImageView;
        if(mm.getFile() != null && mm.getFile().getPath() != null ) {
            bitmap = BitmapFactory.decodeFile(mm.getFile().getPath());
        }else {
            bitmap = mm.getBitmap();
        }

        // 0 = desno (90 stepeni), 1 = lijevo (270 stepeni)
        new SaveImageTask(opt == 0 ? 6 : opt == 1 ? 8 : 0).execute(mm);
    }

    /**
     * Rotates its own bitmap, saves it as a new file named by the current time in milliseconds,
     * and repoints the item at that file.
     */
    class SaveImageTask extends AsyncTask<MediaSlike, Void, Bitmap> {
        int rotation = 0;
        Bitmap source = bitmap;
        ImageView target = targetImageView;
        public SaveImageTask(int rotation) {
            this.rotation = rotation;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(MediaSlike... mm) {
            Matrix matrix = new Matrix();

            // rotation holds an ExifInterface orientation code. 6 gives 90 degrees, 8 gives 270,
            // and the 0 produced by an unknown opt also gives 90. The flip codes leave the matrix
            // unrotated, so the bitmap is only copied.
            switch (rotation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    break;
            }

            // Filtering smooths the rotated copy; width and height swap for 90 and 270 degrees.
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            File file = FileManager.saveImage(SyviriaApp.getInstance().getApplicationContext(), String.valueOf(System.currentTimeMillis()) + ".jpg", source);
            // Only the first item argument is updated, and its new file becomes the source for the
            // next rotation.
            mm[0].setBitmap(source);
            mm[0].setFile(file);
            return source;
        }
        @Override
        protected void onPostExecute(Bitmap slika) {
            super.onPostExecute(slika);
            // Runs on the UI thread and paints the view captured when the task was created.
            target.setImageBitmap(slika);
        }
    }

    public void notifyData(LinkedList<MediaSlike> slikaList) {
        this.items = slikaList;
        notifyDataSetChanged();
    }

    public void notifyDataItem(int pos) {
        notifyItemChanged(pos);
    }

    /**
     * Rewrites main and priority from list position before returning. After ordering [B,C,A], B is
     * main with priority 0, C gets 1 and A gets 2.
     */
    public LinkedList<MediaSlike> getItems() {
         for (int i = 0; i < items.size(); i++) {
            items.get(i).setMain(i == 0 ? true : false);
            items.get(i).setPriority(i);
         }
        return items;
    }
}
