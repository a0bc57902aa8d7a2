/*
 * Holds a list row queued for removal together with its list position. The ordering is reversed:
 * positionDelta subtracts this position from the other one, so sorting rows at positions 2 and 5
 * gives 5, then 2.
 */
package com.app.impossibletosleep;

import android.view.View;

class PendingDismissView implements Comparable {

    final SwipeToDismissTouchListener swipe;

    @Override
    public int compareTo(Object another) {
        return positionDelta((PendingDismissView) another);
    }

    public int position;
    public View view;

    public PendingDismissView(SwipeToDismissTouchListener swipe, int position, View view) {
        this.swipe = swipe;
        this.position = position;
        this.view = view;
    }

    public int positionDelta(PendingDismissView pendingDismissView) {
        return pendingDismissView.position - position;
    }
}
