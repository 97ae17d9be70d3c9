package me.syviria.android.app.fragments.dodajNoviOglas.helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.SlikeTouchHelper;

/**
 * The drag callback of SlikeTouchHelper for the image grid of the ad form: in a grid the images
 * can also be dragged sideways, in a list only up and down as before.
 */
public class SimpleItemTouchHelperCallback extends SlikeTouchHelper {

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only a grid allows sideways drags. Swipe flags are 0, so images cannot be swiped away
        // here; any other layout manager uses the parent's flags.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }
}
