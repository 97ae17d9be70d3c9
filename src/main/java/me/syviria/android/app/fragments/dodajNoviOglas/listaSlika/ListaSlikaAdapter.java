/*
 * Shows the photos of an ad in a RecyclerView and lets the user delete, hide, rotate and reorder
 * them. Two lists are kept: items holds every photo, and visibleItems holds only those marked
 * visible, in the same relative order. Every row position refers to visibleItems. Moves, deletions
 * and hides update both lists, then the adapter re-renders and reports to onClickItemListener.
 * Rotation runs in SaveImageTask, which rewrites the photo off the main thread and then refreshes
 * the rows. getItems turns the final order into priority, main and visibility values on each
 * photo.
 */
package me.syviria.android.app.fragments.dodajNoviOglas.listaSlika;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.LinkedList;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.helper.ItemTouchHelperAdapter;
import me.syviria.android.app.fragments.dodajNoviOglas.helper.ItemTouchHelperViewHolder;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.util.LogUtil;

/**
 * Adapter za prikaz i uredjivanje liste slika oglasa.
 */
public class ListaSlikaAdapter extends RecyclerView.Adapter<ListaSlikaAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Callbacks to the screen that owns the list: onRemove receives an index in items, and onMoved
     * receives the new position in visibleItems.
     */
    public interface onClickItemListener {
        void onRemove(int position);

        void onMoved(int position);

        void onChangeVisibility(String id, boolean visible);
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    //region VARIABLES
    private LinkedList<MediaSlike> items;

    /**
     * Subset of items whose getVisible() is true. The item count and every position come from this
     * list, so it must be rebuilt whenever items or visibility change.
     */
    private LinkedList<MediaSlike> visibleItems;

    private final OnStartDragListener mDragStartListener;

    private Activity activity;

    private onClickItemListener onClickItemListener;
    //endregion

    /**
     * Prilikom kreiranja, lista slika se sortira i iz nje se izdvajaju vidljive slike
     * @param dragListener
     * @param list
     * @param context
     */
    public ListaSlikaAdapter(OnStartDragListener dragListener, @NonNull LinkedList<MediaSlike> list, Activity context, onClickItemListener onClickItemListener) {
        // The given list is kept, not copied, so sorting it below also reorders the caller's list.
        // The order is MediaSlike's natural ordering.
        items = list;
        if (!items.isEmpty()) {
            Collections.sort(items);
        }
        visibleItems = new LinkedList<>();
        for (MediaSlike s : items) {
            if (s.getVisible()) {
                visibleItems.add(s);
            }
        }
        activity = context;
        mDragStartListener = dragListener;
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Model za ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @BindView(R.id.slika)
        ImageView slika;

        @BindView(R.id.obrisi_img)
        ImageView obrisi_img;

        @BindView(R.id.sakri_img)
        ImageView sakri_img;

        @BindView(R.id.rotacija_levo_img)
        ImageView rotacija_levo_img;

        @BindView(R.id.rotacija_desno_img)
        ImageView rotacija_desno_img;

        @BindView(R.id.gore)
        ImageView gore;

        @BindView(R.id.dole)
        ImageView dole;

        @BindView(R.id.pozicija)
        TextView pozicija;

        @BindView(R.id.autoMove)
        ImageView autoMove;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Fja da radi rotaciju slike
     * @param rotacija pravac rotacije
     * @param slika element u listi modela
     * @param prosledjenaSlika img objekat u ViewHolderu
     */
    private void rotateImage(int rotacija, MediaSlike slika, ImageView prosledjenaSlika) {
        // Maps the button direction to the code SaveImageTask switches on. 0 (right button) gives
        // 6, which falls to the task's default 90 degree turn, and 1 (left button) gives 8, a 270
        // degree turn.
        int rotation;
        if (rotacija == 0) {
            rotation = 6;
        } else if (rotacija == 1) {
            rotation = 8;
        } else {
            rotation = 0;
        }
        new SaveImageTask(rotation, prosledjenaSlika).execute(slika);
    }

    /**
     * Osvezava sadrzaj Adapter-a kada dodje do promene
     * @param list
     */
    public void notifyData(LinkedList<MediaSlike> list) {
        // Rebuilds visibleItems from the new list and redraws every row; setItems does the same
        // rebuild without notifying.
        items = list;
        visibleItems.clear();
        for (MediaSlike s : items) {
            if (s.getVisible()) {
                visibleItems.add(s);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Osvezava adapter samo za jednu promenu
     * @param pozicija
     */
    public void notifyDataItem(int pozicija) {
        notifyItemChanged(pozicija);
    }

    @Override
    public void onItemDismiss(int position) {
        // The position is a visibleItems index, so the item is taken from there first and then
        // removed from items by equality.
        MediaSlike removedItem = visibleItems.remove(position);
        items.remove(removedItem);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Reorders visibleItems and moves the same item in items, so a later rebuild of the
        // visible list keeps the new order.
        MediaSlike prev = visibleItems.get(fromPosition);
        visibleItems.remove(fromPosition);
        visibleItems.add(toPosition, prev);
        items.remove(prev);
        // Reinserts prev in items just before its new visible successor, or just after its
        // predecessor when it became last, so hidden photos keep their place. Example: visible
        // [A,B,C] and items [A,X,B,C], moving 0 to 2. visible becomes [B,C,A], and items is
        // [X,B,C] after the removal. A has no successor, so it goes after C, giving [X,B,C,A].
        if (toPosition + 1 < visibleItems.size()) {
            items.add(items.indexOf(visibleItems.get(toPosition + 1)), prev);
        } else {
            items.add(items.indexOf(visibleItems.get(toPosition - 1)) + 1, prev);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onClearView(ItemTouchHelperViewHolder model) {
        // Rebinds every row after a drag ends, so the shown numbers and up/down arrows match the
        // new positions.
        notifyItemRangeChanged(0, visibleItems.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The click handlers below capture this position, so each row must be rebound after a list
        // change for them to act on the right photo.
        holder.pozicija.setText(String.valueOf(position + 1));

        // A null getFd() marks a local photo that can be rotated and deleted. Otherwise the photo
        // is loaded from getFd() and its button only hides it.
        if (visibleItems.get(position).getFd() == null) {
            if (visibleItems.get(position).getBitmap() != null) {
                holder.slika.setImageBitmap(visibleItems.get(position).getBitmap());
            } else {
                // With no cached bitmap, the file is read through Glide with disk and memory
                // caching off, so a changed file is read again rather than taken from cache.
                Glide.with(activity)
                        .load(visibleItems.get(position).getFile())
                        .thumbnail(0.1f)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .into(holder.slika);
            }

            holder.rotacija_desno_img.setVisibility(View.VISIBLE);
            holder.rotacija_desno_img.setImageDrawable(activity.getDrawable(R.drawable.ic_rotacija_desno));

            holder.rotacija_levo_img.setVisibility(View.VISIBLE);
            holder.rotacija_levo_img.setImageDrawable(activity.getDrawable(R.drawable.ic_rotacija_lijevo));

            holder.obrisi_img.setVisibility(View.VISIBLE);
            holder.obrisi_img.setImageDrawable(activity.getDrawable(R.drawable.ic_nema));
            holder.obrisi_img.setColorFilter(Color.RED);

            holder.sakri_img.setVisibility(View.GONE);

            holder.obrisi_img.setOnClickListener(view -> {
                // Deletion removes the photo from items, frees its bitmap and deletes its file.
                // Any exception there is ignored, so the list still updates.
                MediaSlike slika = visibleItems.get(position);
                int index = items.indexOf(slika);
                items.remove(slika);
                try {
                    if (slika.getBitmap() != null) {
                        slika.getBitmap().recycle();
                        slika.setBitmap(null);
                    }
                    if (slika.getFile() != null) {
                        slika.getFile().delete();
                    }
                } catch (Exception e) {
                }
                notifyData(items);
                // index is the photo's place in items before removal, not its row position.
                onClickItemListener.onRemove(index);
            });

            holder.rotacija_levo_img.setOnClickListener(view -> {
                rotateImage(1, visibleItems.get(position), holder.slika);
            });

            holder.rotacija_desno_img.setOnClickListener(view -> {
                rotateImage(0, visibleItems.get(position), holder.slika);
            });
        } else {
            holder.rotacija_desno_img.setVisibility(View.INVISIBLE);
            holder.rotacija_levo_img.setVisibility(View.INVISIBLE);
            holder.sakri_img.setVisibility(View.GONE);
            holder.obrisi_img.setVisibility(View.VISIBLE);

            // Slika sa servera se ne brise, vec se samo sakriva
            holder.obrisi_img.setOnClickListener(view -> {
                // The photo stays in items with visible set to false, so it drops out of the rows
                // but getItems still returns it at the end.
                MediaSlike slika = visibleItems.get(position);
                int index = items.indexOf(slika);
                items.get(items.indexOf(slika)).setVisible(false);
                visibleItems.clear();
                for (MediaSlike s : items) {
                    if (s.getVisible()) {
                        visibleItems.add(s);
                    }
                }
                notifyData(items);
                onClickItemListener.onRemove(index);
            });

            Glide.with(activity)
                    .load(visibleItems.get(position).getFd())
                    .thumbnail(0.1f)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(holder.slika);
        }
        holder.itemView.setOnDragListener((view, motionEvent) -> {
            mDragStartListener.onStartDrag(holder);
            return true;
        });

        // Touching the autoMove handle starts a drag through mDragStartListener; returning true
        // consumes the event.
        holder.autoMove.setOnTouchListener((view, motionEvent) -> {
            mDragStartListener.onStartDrag(holder);
            return true;
        });

        // The first row has no up arrow and the last row no down arrow; a single row shows
        // neither.
        if (position == 0) {
            holder.gore.setVisibility(View.INVISIBLE);
        } else {
            holder.gore.setVisibility(View.VISIBLE);
        }

        if (position == visibleItems.size() - 1) {
            holder.dole.setVisibility(View.INVISIBLE);
        } else {
            holder.dole.setVisibility(View.VISIBLE);
        }

        holder.gore.setOnClickListener(view -> {
            if (position == 0) {
                return;
            }
            // onItemMove swaps the two neighbours in both lists. Both rows are then redrawn so
            // their numbers and arrows follow.
            onItemMove(position, position - 1);
            notifyItemChanged(position);
            notifyItemChanged(position - 1);
            onClickItemListener.onMoved(position - 1);
        });

        holder.dole.setOnClickListener(view -> {
            if (position == visibleItems.size() - 1) {
                return;
            }
            onItemMove(position, position + 1);
            notifyItemChanged(position);
            notifyItemChanged(position + 1);
            onClickItemListener.onMoved(position + 1);
        });

    }

    public int getVisibleCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }


    /**
     * Builds the order to save. Visible photos come first, each given its index as priority, with
     * the first one marked main. Every other photo in items is then appended, marked hidden and
     * not main, with the next priority. Example: visible [A,B] and items [A,X,B] yield A(0, main),
     * B(1), X(2, hidden).
     */
    public LinkedList<MediaSlike> getItems() {
        LinkedList<MediaSlike> l = new LinkedList<>();
        for (int i = 0; i < visibleItems.size(); i++) {
            visibleItems.get(i).setMain(i == 0 ? true : false);
            visibleItems.get(i).setPriority(i);
            l.add(visibleItems.get(i));
        }
        for (MediaSlike s : items) {
            if (!l.contains(s)) {
                s.setPriority(l.size());
                s.setVisible(false);
                s.setMain(false);
                l.add(s);
            }
        }
        return l;
    }

    public void setItems(LinkedList<MediaSlike> items) {
        this.items = items;
        visibleItems.clear();
        for (MediaSlike s : items) {
            if (s.getVisible()) {
                visibleItems.add(s);
            }
        }
    }

    /**
     * Rotates a local photo's file in the background. The input must have a non-null getFile().
     * Any failure is logged and leaves rotated null.
     */
    class SaveImageTask extends AsyncTask<MediaSlike, Void, Bitmap> {

        int rotation;
        ImageView imageView;
        MediaSlike rotated;

        public SaveImageTask(int rotation, ImageView imageView) {
            this.rotation = rotation;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(MediaSlike... input) {
            try {
                Bitmap retVal;
                Matrix matrix = new Matrix();

                // rotateImage passes 6, 8 or 0. 6 takes the default 90 degrees, 8 turns 270
                // degrees, and 0 turns 90 degrees.
                switch (rotation) {
                    case 0:
                    case 1:
                        matrix.postRotate(90);
                        break;
                    case 3:
                        matrix.postRotate(180);
                        break;
                    case 8:
                        matrix.postRotate(270);
                        break;
                    default:
                        matrix.postRotate(90);
                        break;
                }

                MediaSlike inputBitmap = input[0];
                Bitmap bitmapRot = BitmapFactory.decodeFile(inputBitmap.getFile().getAbsolutePath());
                retVal = Bitmap.createBitmap(bitmapRot, 0, 0, bitmapRot.getWidth(), bitmapRot.getHeight(), matrix, true);

                // The rotated bitmap goes to FileManager.saveImage under the original file's name
                // and is then recycled. The method always returns null.
                FileManager.saveImage(activity, inputBitmap.getFile().getName(), retVal);
                rotated = inputBitmap;
                retVal.recycle();
            } catch (Exception e) {
                System.out.println("SaveImageTask - doInBackground");
                LogUtil.getInstance(activity).printException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Dropping the photo's in-memory bitmap makes onBindViewHolder load it from getFile()
            // through Glide again.
            if (rotated != null && rotated.getBitmap() != null) {
                rotated.setBitmap(null);
            }
            notifyDataSetChanged();
        }
    }
}
