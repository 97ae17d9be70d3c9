/*
 * Sets up drag-to-reorder for a RecyclerView. A long press starts a drag that moves an item up or
 * down, and each step of the drag goes to the adapter. When the item is released, its holder is
 * told, and the adapter is told the drag ended only if an item actually moved. The wasMoving flag
 * is what links onMove and clearView.
 */
package me.syviria.android.app.fragments.dodajNoviOglas.listaSlika;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import me.syviria.android.app.fragments.dodajNoviOglas.helper.ItemTouchHelperAdapter;
import me.syviria.android.app.fragments.dodajNoviOglas.helper.ItemTouchHelperViewHolder;

public class SlikeTouchHelper extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    /**
     * Set by onMove and reset by clearView, so onClearView runs once per drag that moved something
     * and not for a press released in place.
     */
    private boolean wasMoving = false;

    public SlikeTouchHelper(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Zero swipe flags give no swipe direction to any item.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Returning false refuses the swap, so an item cannot be dropped among rows of a different
        // view type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        wasMoving = true;
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Every holder in this list must implement ItemTouchHelperViewHolder, or this cast throws.
        ItemTouchHelperViewHolder view = (ItemTouchHelperViewHolder) viewHolder;
        view.onItemClear();
        if (wasMoving) {
            mAdapter.onClearView(view);
            wasMoving = false;
        }

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // When the state goes idle the holder passed in can be null, so only active states are
            // cast and notified.
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

}
