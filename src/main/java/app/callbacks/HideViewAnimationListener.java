/*
 * Removes the message screen's vipBox from the layout when the animation it listens to ends; the
 * start and repeat callbacks are empty.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import cymenia.chat.dating.MessageDetails;

public class HideViewAnimationListener implements Animation.AnimationListener {
    public final MessageDetails details;

    public HideViewAnimationListener(MessageDetails details) { this.details = details; }

    @Override public void onAnimationStart(Animation animation) { }

    @Override public void onAnimationRepeat(Animation animation) { }

    @Override public void onAnimationEnd(Animation animation) {
        // GONE also frees the box's space, so views laid out after it move up.
        details.vipBox.setVisibility(View.GONE);
    }
}
