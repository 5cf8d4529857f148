package app.chat;

import android.view.View;

/**
 * Every action value takes the same path: likeAnimation is set to GONE, then its animation is cancelled.
 */
public final class HideViewTask implements Runnable {

    public final int action;

    public final SwipeUsersFragment owner;


    public HideViewTask(final SwipeUsersFragment owner, final int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1: {
                owner.likeAnimation.setVisibility(View.GONE);
                owner.likeAnimation.cancelAnimation();
                return;
            }
            default: {
                owner.likeAnimation.setVisibility(View.GONE);
                owner.likeAnimation.cancelAnimation();
            }
        }
    }
}
