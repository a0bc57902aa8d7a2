/*
 * Finishes a swipe-to-dismiss once the last running collapse animation ends. Each collapse raises
 * pendingCount and adds a PendingDismissView; this listener counts them back down. Only at zero
 * does it hand every queued position to the callbacks at once, restore the rows and empty the
 * pending list.
 */
package com.app.impossibletosleep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

class SwipeCollapseEndListener extends AnimatorListenerAdapter {

    final SwipeToDismissTouchListener swipe;
    final int height;

    SwipeCollapseEndListener(SwipeToDismissTouchListener swipe, int height) {
        this.swipe = swipe;
        this.height = height;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With two overlapping swipes, pendingCount goes from 2 to 1 when the first collapse ends,
        // which does nothing, and from 1 to 0 on the second, which reports both rows together.
        --swipe.pendingCount;
        if (swipe.pendingCount == 0) {
            // no active animations, process all pending dismissals.
            Collections.sort(swipe.pendingViews);
            // After the sort the list is in descending position order, and copying index by index
            // keeps that order, as onDismiss expects.
            int[] dismissPositions = new int[swipe.pendingViews.size()];
            for (int i = swipe.pendingViews.size() - 1; i >= 0; i--) {
                dismissPositions[i] = ((PendingDismissView) swipe.pendingViews.get(i)).position;
            }
            swipe.callbacks.onDismiss(swipe.listView, dismissPositions);
            swipe.downPosition = ListView.INVALID_POSITION;

            ViewGroup.LayoutParams lp;
            for (PendingDismissView pendingView : (List<PendingDismissView>) swipe.pendingViews) {
                // Reset view presentation
                pendingView.view.setAlpha(1f);
                pendingView.view.setTranslationX(0);
                lp = pendingView.view.getLayoutParams();
                // height is the value this listener captured when its collapse began; the rows are
                // reset because ListView may reuse these views for other items.
                lp.height = height;
                pendingView.view.setLayoutParams(lp);
            }

            // Send a cancel event
            long time = SystemClock.uptimeMillis();
            // The ACTION_CANCEL sent to the list clears any touch state it still holds from the
            // swipe.
            MotionEvent cancelEvent = MotionEvent.obtain(time, time,
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);
            swipe.listView.dispatchTouchEvent(cancelEvent);
            swipe.pendingViews.clear();
        }
    }
}
