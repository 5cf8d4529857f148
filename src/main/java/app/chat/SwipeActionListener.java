/*
 * Handles clicks for one SwipeUsersFragment, and action picks the job. A value of 0 reloads users
 * and empties the card stack, 1 swipes the top card right, and any other value swipes it left.
 * Each swipe goes through the stack's SwipeHelper, using the helper's own animation duration.
 */
package app.chat;

import android.view.View;

import cymenia.chat.dating.swipestack.SwipeStack;

import swipe.SwipeHelper;

public final class SwipeActionListener implements View.OnClickListener {

    private void swipeTopCardRight() {
        SwipeStack swipeStack = owner.swipeStack;
        // An empty stack has no top card, so the click does nothing.
        if (swipeStack.getChildCount() == 0) {
            return;
        }
        final SwipeHelper helper = swipeStack.swipeHelper;
        helper.swipeRight(helper.animationDuration);
    }

    private void swipeTopCardLeft() {
        SwipeStack swipeStack = owner.swipeStack;
        // An empty stack has no top card, so the click does nothing.
        if (swipeStack.getChildCount() == 0) {
            return;
        }
        final SwipeHelper helper = swipeStack.swipeHelper;
        helper.swipeLeft(helper.animationDuration);
    }

    public final int action;

    public final SwipeUsersFragment owner;

    public SwipeActionListener(final SwipeUsersFragment owner, final int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // loadUsers is called before the stack is cleared, and currentViewIndex goes back
                // to 0 so counting restarts at the first card.
                owner.loadUsers();
                SwipeStack swipeStack = owner.swipeStack;
                swipeStack.currentViewIndex = 0;
                // removeAllViewsInLayout removes the cards without requesting a layout itself, so
                // requestLayout follows it.
                swipeStack.removeAllViewsInLayout();
                swipeStack.requestLayout();
                return;
            }
            case 1: {
                swipeTopCardRight();
                return;
            }
            default: {
                swipeTopCardLeft();
                return;
            }
        }
    }
}
