package app.callbacks;

import android.view.View;

import cymenia.chat.dating.MessageDetails;

/**
 * Hides the full-size image box. Both modes do the same thing, so mode never changes the result.
 */
public final class MessageHideClickListener implements View.OnClickListener {
    public final int mode;
    public final MessageDetails.MessageAdapter details;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // 8 is View.GONE.
                details.outer.fullImageBox.setVisibility(8);
                return;
            default:
                details.outer.fullImageBox.setVisibility(8);
                return;
        }
    }

    public MessageHideClickListener(MessageDetails.MessageAdapter _details, int _i) {
        mode = _i;
        details = _details;
    }
}
