/*
 * Attaches itself as the touch listener of one card view at a time, set by registerObservedView.
 * onTouch keeps the finger's offset from the card on ACTION_DOWN, then moves the card and sets its
 * tilt from progress on each ACTION_MOVE. On release it compares the card's horizontal offset with
 * a part of the stack's width and either calls swipeOut or animates the card back. swipeOut sets
 * animating, which makes onTouch ignore touches and further swipeOut calls; only
 * registerObservedView and unregisterObservedView clear it. When the fly-out animation ends,
 * swipeStack.onViewSwiped gets the view and the side.
 */
package swipe;

import android.view.MotionEvent;
import android.view.View;

import cymenia.chat.dating.swipestack.SwipeStack;

/**
 * Moves the top card of a SwipeStack. The card follows the finger and tilts toward the side it is
 * dragged to; let go past swipeThreshold of the stack's width it flies out to that side, otherwise
 * it goes back. swipeRight and swipeLeft throw it out without a finger (the like and dislike
 * buttons), over the given duration in ms.
 */
public class SwipeHelper implements View.OnTouchListener {

    public final SwipeStack swipeStack;
    public View observedView;
    /**
     * Milliseconds for a fly-out started by a release; the snap-back uses half of it.
     */
    public int animationDuration = 300;
    public float rotateDegrees = 15f;
    /**
     * Part of the stack's width the card must pass on release: on a stack 1000 px wide the limit
     * is 300 px either side.
     */
    public float swipeThreshold = 0.3f;
    /**
     * Raw screen position of the touch minus the card's translation at ACTION_DOWN, so a drag that
     * starts on a card already moved continues from where the card is instead of jumping back
     * under the finger.
     */
    public float downX;
    public float downY;
    public boolean animating;

    public SwipeHelper(SwipeStack swipeStack) {
        this.swipeStack = swipeStack;
    }

    /**
     * Drops the listener from any earlier view first, so at most one view is ever observed.
     */
    public void registerObservedView(View view) {
        unregisterObservedView();
        this.observedView = view;
        this.animating = false;
        view.setOnTouchListener(this);
    }

    public void unregisterObservedView() {
        if (observedView != null) {
            observedView.setOnTouchListener(null);
        }
        observedView = null;
        animating = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches reaching a view that is no longer observed, or arriving while a card flies out,
        // are left unconsumed.
        if (view != observedView || animating) {
            return false;
        }
        int position = swipeStack.currentViewIndex;
        SwipeStack.SwipeProgressListener progressListener = swipeStack.progressListener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pager around the stack must not take the drag away.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getRawX() - view.getTranslationX();
                downY = event.getRawY() - view.getTranslationY();
                if (progressListener != null) {
                    progressListener.onSwipeStart(position);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                view.setTranslationX(dx);
                view.setTranslationY(event.getRawY() - downY);
                // The tilt follows the drag: 500 px right on a 1000 px wide stack gives progress
                // 0.5 and 7.5 degrees with the default 15.
                view.setRotation(rotateDegrees * progress(dx));
                if (progressListener != null) {
                    progressListener.onSwipeProgress(position, progress(dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                if (progressListener != null) {
                    progressListener.onSwipeEnd(position);
                }
                // The limit is taken at release from the stack's current width, not from the
                // card's.
                float limit = swipeStack.getWidth() * swipeThreshold;
                // A cancelled gesture always sends the card back, even when it is past the limit;
                // only a real ACTION_UP can swipe it out.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && view.getTranslationX() > limit) {
                    swipeRight(animationDuration);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && view.getTranslationX() < -limit) {
                    swipeLeft(animationDuration);
                } else {
                    // With the default 300 ms the card returns in 150 ms.
                    view.animate().translationX(0).translationY(0).rotation(0).setDuration(animationDuration / 2).start();
                }
                return true;
            default:
                return false;
        }
    }

    // The drag as a part of the stack's width, from -1 to 1.
    public float progress(float dx) {
        int width = swipeStack.getWidth();
        // Before layout the width is 0; returning 0 avoids a division that would give an infinite
        // or NaN ratio.
        if (width == 0) {
            return 0;
        }
        return Math.max(-1f, Math.min(1f, dx / width));
    }

    public void swipeRight(int duration) {
        swipeOut(true, duration);
    }

    public void swipeLeft(int duration) {
        swipeOut(false, duration);
    }

    public void swipeOut(final boolean toRight, int duration) {
        final View view = observedView;
        // A second swipe during a fly-out, or one with no card registered, does nothing.
        if (view == null || animating) {
            return;
        }
        animating = true;
        // Stack width plus card width moves the card fully out from anywhere it starts: 1080 + 900
        // = 1980 px.
        float distance = swipeStack.getWidth() + view.getWidth();
        view.animate()
                .translationX(toRight ? distance : -distance)
                .rotation(toRight ? rotateDegrees : -rotateDegrees)
                .setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only once the animation has ended, so the stack is told about the
                        // swipe after the card has left the screen.
                        swipeStack.onViewSwiped(view, toRight);
                    }
                })
                .start();
    }
}
