/*
 * Hides the message screen's full-size image overlay; 8 is View.GONE. Both branches do the same,
 * so mode does not change the result.
 */
package app.callbacks;

import android.view.View;

import cymenia.chat.dating.MessageDetails;

public final class MessageHideClickListener implements View.OnClickListener {
    public final int mode;
    public final MessageDetails.MessageAdapter adapter;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                adapter.outer.fullImageBox.setVisibility(8);
                return;
            default:
                adapter.outer.fullImageBox.setVisibility(8);
                return;
        }
    }

    public MessageHideClickListener(MessageDetails.MessageAdapter messageAdapter, int variant) {
        mode = variant;
        adapter = messageAdapter;
    }
}
