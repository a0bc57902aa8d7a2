/*
 * Shrinks a dismissed row frame by frame. On each animator update it writes the animated int into
 * the row's height and reapplies the layout params, taking the row from its original height down
 * to 1.
 */
package com.app.impossibletosleep;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class SwipeHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SwipeToDismissTouchListener swipe;
    final ViewGroup.LayoutParams params;
    final View view;

    SwipeHeightUpdateListener(SwipeToDismissTouchListener swipe,
                              ViewGroup.LayoutParams params, View view) {
        this.swipe = swipe;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The Integer cast holds because collapseView builds this animator with
        // ValueAnimator.ofInt.
        params.height = (Integer) valueAnimator.getAnimatedValue();
        view.setLayoutParams(params);
    }

}
