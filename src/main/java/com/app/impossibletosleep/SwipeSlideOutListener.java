/*
 * Chains the two dismiss animations. When a row's slide-out ends, it asks the touch listener to
 * collapse that row, passing the view and list position captured when the swipe was released.
 */
package com.app.impossibletosleep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SwipeSlideOutListener extends AnimatorListenerAdapter {

    final SwipeToDismissTouchListener swipe;
    final View view;
    final int position;

    SwipeSlideOutListener(SwipeToDismissTouchListener swipe, View view, int position) {
        this.swipe = swipe;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        swipe.collapseView(view, position);
    }

}
