package com.app.impossibletosleep;

import android.widget.AbsListView;

/**
 * Scroll listener that pauses the swipe touch listener while the user scrolls the list by touch
 * and resumes it on any other scroll state.
 */
class SwipeScrollListener implements AbsListView.OnScrollListener {

    final SwipeToDismissTouchListener swipe;

    SwipeScrollListener(SwipeToDismissTouchListener swipe) {
        this.swipe = swipe;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only touch scrolling pauses swiping. The idle and fling states both re-enable it.
        swipe.setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    /**
     * Scroll positions are not needed, only state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
