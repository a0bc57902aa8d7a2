package com.app.impossibletosleep;

import android.widget.ListView;

/**
 * canDismiss is asked on every touch-down. False makes that item ignore the gesture. onDismiss
 * runs once per batch after all collapses end, and the views are reset right after it returns.
 */
public interface SwipeCallbacks {
    /**
     * Called to determine whether the given position can be dismissed.
     */
    boolean canDismiss(int position);

    /**
     * Called when the user has indicated they she would like to dismiss one or more list
     * view items. The reverseSortedPositions list is ordered in reverse/descending order to
     * ease deleting items based on the position indexes contained within the list. The
     * order must be reversed in order to ensure that positions that have not been deleted
     * yet do not change as you delete items.
     *
     * @param listView               The originating {@link ListView}.
     * @param reverseSortedPositions An array of positions to dismiss, sorted in descending
     *                               order for convenience.
     */
    void onDismiss(ListView listView, int[] reverseSortedPositions);
}
