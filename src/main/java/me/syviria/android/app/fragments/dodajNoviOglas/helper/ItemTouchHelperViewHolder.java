package me.syviria.android.app.fragments.dodajNoviOglas.helper;

/**
 * Row side of the image drag: a view holder is told when it is picked up and when it is let go,
 * so it can mark itself while it is moved.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * onItemClear undoes whatever onItemSelected marked on the row.
     */
    void onItemSelected();

    void onItemClear();
}
