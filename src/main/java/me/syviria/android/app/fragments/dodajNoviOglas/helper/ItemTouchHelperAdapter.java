package me.syviria.android.app.fragments.dodajNoviOglas.helper;

/**
 * Adapter side of the image drag: SlikeTouchHelper (and SimpleItemTouchHelperCallback) report
 * moves, dismissals and the end of a drag to the list of images through these calls.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Reports one step of a drag, with the row's old and new adapter positions.
     */
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    /**
     * Called once a drag that moved at least one row has ended.
     */
    void onClearView(ItemTouchHelperViewHolder viewHolder);
}
