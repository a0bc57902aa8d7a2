package com.app.impossibletosleep;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch listener which allows dismissing list view items with a swipe gesture. The
 * {@link SwipeCallbacks} decide which items may be dismissed and receive the positions
 * of the dismissed items.
 */
public class SwipeToDismissTouchListener implements View.OnTouchListener {

    // Cached ViewConfiguration and system-wide constant values
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animationDuration;

    // Fixed properties
    private int listWidth = 1; // 1 and not 0 to prevent dividing by zero
    ListView listView;
    SwipeCallbacks callbacks;
    private int touchSlop;

    // Transient properties
    List pendingViews = new ArrayList<>();
    /**
     * Slide-out animations still running. Queued dismissals in pendingViews are reported only when
     * this drops back to zero.
     */
    int pendingCount = 0;
    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    /**
     * Adapter position of the touched item, or INVALID_POSITION between gestures.
     */
    int downPosition;
    private View downView;
    private boolean paused;
    /**
     * Plus or minus touchSlop. It is subtracted from the drag so the item does not jump by the
     * slop when swiping starts.
     */
    private int swipeOffset;

    /**
     * Constructs a new swipe-to-dismiss touch listener for the given list view.
     *
     * @param listView  The list view whose items should be dismissable.
     * @param callbacks The callback to trigger when the user has indicated that she would like to
     *                  dismiss one or more list items.
     */
    public SwipeToDismissTouchListener(ListView listView, SwipeCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // The minimum fling speed is raised 16 times, so only a fast flick dismisses an item
        // without a half-width drag.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // The slide-out and collapse animations both use the platform short animation time.
        animationDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callbacks = callbacks;
    }

    /**
     * Enables or disabled (pauses or resumes) watching for swipe-to-dismiss gestures.
     *
     * @param enabled Whether or not to watch for gestures.
     */
    public void setEnabled(boolean enabled) {
        paused = !enabled;
    }

    /**
     * Returns an {@link AbsListView.OnScrollListener} to be added to the
     * {@link ListView} using
     * {@link ListView#setOnScrollListener(AbsListView.OnScrollListener)}.
     * If a scroll listener is already assigned, the caller should still pass scroll changes through
     * to this listener. This will ensure that this
     * {@link SwipeToDismissTouchListener} is paused during list view
     * scrolling.
     *
     * @return An {@link AbsListView.OnScrollListener} instance.
     */
    public AbsListView.OnScrollListener createScrollListener() {
        return new SwipeScrollListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Re-read until the list reports a width of at least 2. Before layout the width can still
        // be 0.
        if (listWidth < 2) {
            listWidth = listView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (paused) {
                    // return false don't consume and don't do anything
                    return false;
                }

                // Find the child view that was touched (perform a hit test)
                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoordinates = new int[2];
                // Raw coordinates are screen-relative. They are shifted into the list's frame to
                // match the children's hit rects.
                listView.getLocationOnScreen(listViewCoordinates);
                int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
                int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
                View child;
                for (int i = 0; i < childCount; i++) {
                    child = listView.getChildAt(i);
                    child.getHitRect(rect);

                    if (rect.contains(x, y)) {
                        downView = child;
                        break;
                    }
                }

                if (downView != null) {
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    downPosition = listView.getPositionForView(downView);
                    // Only dismissable items get a velocity tracker. A null tracker makes MOVE, UP
                    // and CANCEL ignore the gesture.
                    if (callbacks.canDismiss(downPosition)) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    } else {
                        downView = null;
                    }
                }
                // return false don't consume and rely on scrolling behavior
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Units of 1000 give pixels per second, the units of the fling limits.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Dragging past half the width dismisses at any speed. On a 1080 px list the drag
                // must exceed 540 px (integer division).
                if (Math.abs(deltaX) > listWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                // An item whose position became invalid is animated back instead of dismissed.
                if (dismiss && downPosition != AdapterView.INVALID_POSITION) {
                    // dismiss
                    final View downView = this.downView; // downView gets null'd before animation ends
                    // The position is copied too, since both fields are reset below, long before
                    // the animation ends.
                    final int downPosition = this.downPosition;
                    // Counted before the animation starts, so the collapse listener waits for
                    // every overlapping dismissal.
                    ++pendingCount;
                    this.downView.animate()
                            .translationX(dismissRight ? listWidth : -listWidth)
                            .alpha(0)
                            .setDuration(animationDuration)
                            .setListener(new SwipeSlideOutListener(this, downView, downPosition));
                } else {
                    // cancel
                    downView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationDuration)
                            .setListener(null);
                }
                // Gesture state is reset on both paths. A null tracker means no gesture is in
                // progress.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                downView = null;
                downPosition = AdapterView.INVALID_POSITION;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A paused listener stops moving the item even mid-gesture. UP or CANCEL still
                // settles it.
                if (velocityTracker == null || paused) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // Swiping starts once horizontal movement exceeds the slop and more than twice the
                // vertical. With slop 8 and dx 20, dy must stay under 10.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    swipeOffset = (deltaX > 0) ? touchSlop : -touchSlop;

                    // disallow ListView to intercept touch events.
                    listView.requestDisallowInterceptTouchEvent(true);

                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // The pointer index bits of the original action are kept on the synthetic
                    // cancel.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    // With the offset removed, the translation starts from zero at the slop
                    // boundary.
                    downView.setTranslationX(deltaX - swipeOffset);
                    // Alpha falls linearly to 0 at half the width. With width 1000 and dx 250,
                    // alpha is 0.5. It is clamped to 0..1.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / listWidth)));
                    // Moves are consumed while swiping so the list does not scroll.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    break;
                }
                // Only an item that actually moved needs animating back.
                if (downView != null && swiping) {
                    downView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationDuration)
                            .setListener(null);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                downView = null;
                downPosition = AdapterView.INVALID_POSITION;
                swiping = false;
                break;
            default:
        }

        // Events are never consumed except swiping moves, so the list keeps its normal touch
        // handling.
        return false;
    }

    /**
     * Shrinks a dismissed item and queues it. The list hears of it only after every pending
     * collapse has ended.
     */
    final void collapseView(View view, int position) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int originalHeight = view.getHeight();

        // Ends at 1 px. The original height goes to the end listener so the view can be restored
        // afterwards.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationDuration);

        animator.addListener(new SwipeCollapseEndListener(this, originalHeight));
        animator.addUpdateListener(new SwipeHeightUpdateListener(this, lp, view));
        // Queued before start, so the end listener always finds this entry.
        pendingViews.add(new PendingDismissView(this, position, view));
        animator.start();
    }

}
