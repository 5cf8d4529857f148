/*
 * Removes the message screen's messageBox from the layout when the animation it listens to ends;
 * the start and repeat callbacks do nothing.
 */
package app.callbacks;

import android.view.View;
import android.view.animation.Animation;

import cymenia.chat.dating.MessageDetails;

public class HideSecondaryViewAnimationListener implements Animation.AnimationListener {
    public final MessageDetails details;

    public HideSecondaryViewAnimationListener(MessageDetails details) { this.details = details; }
    @Override public void onAnimationStart(Animation animation) { }
    @Override public void onAnimationRepeat(Animation animation) { }
    /**
     * GONE rather than INVISIBLE, so the box also stops taking up space once the animation has
     * run.
     */
    @Override public void onAnimationEnd(Animation animation) { details.messageBox.setVisibility(View.GONE); }
}
