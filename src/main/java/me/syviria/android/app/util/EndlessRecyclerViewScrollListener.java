package me.syviria.android.app.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging scroll listener of the list screens: when the list is scrolled to within a few rows of
 * its end, onLoadMore asks for the next page. Pages are counted from 0, so the first onLoadMore
 * gets page 1. resetState starts the count again after a list is cleared. The two callbacks pass
 * on RecyclerView's own scroll events.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items may remain below the last visible one before the next page is asked for; a
     * grid multiplies it by its span count.
     */
    private int visibleThreshold = 5;
    private final int startingPageIndex = 0;
    private int currentPage = 0;
    /**
     * Item count after the last load; a larger count means the requested page has arrived.
     */
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first page, still loading, is not asked for again; it clears once items
     * arrive.
     */
    private boolean loading = true;

    private final LinearLayoutManager layoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // E.g. a grid of 3 spans asks for more once it is within 15 items of the end.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // The subclass callback runs first, before any page is asked for.
        onScrolledCallback(view, dx, dy);

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // The list got shorter than before, so it was cleared or replaced: start again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits for its first page again, instead of asking for page 1 at
            // once.
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // Items arrived since the last request, so the page has loaded and another may be asked
        // for.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // E.g. 20 items with last visible position 16: 16 + 5 > 20 asks for the next page;
        // position 15 does not.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            // Nothing more is asked for until the item count grows; if a page never arrives,
            // paging stops until resetState.
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        onScrollStateChangedCallback(recyclerView, newState);
    }

    public void resetState() {
        currentPage = startingPageIndex;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public abstract void onScrolledCallback(RecyclerView recyclerView, int dx, int dy);

    public abstract void onScrollStateChangedCallback(RecyclerView recyclerView, int newState);
}
