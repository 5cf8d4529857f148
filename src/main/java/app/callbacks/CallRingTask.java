/*
 * Updates a call screen in one of two modes chosen by kind. Kind 0 shows the ringing status and
 * starts the looping ringtone. Any other kind shows the unanswered status and shuts the ringtone
 * down if kind 0 ran first.
 */
package app.callbacks;

import cymenia.chat.dating.CallActivity;
import cymenia.chat.dating.app.R;

    public final class CallRingTask implements Runnable {

        public final int kind;
        public final CallActivity activity;

        public CallRingTask(CallActivity activity, int kind) {
            this.kind = kind;
            this.activity = activity;
        }

        @Override
        public final void run() {
            switch (this.kind) {
                case 0:
                    this.activity.statusText.setText(R.string.ringing);
                    this.activity.ringtone.setLooping(true);
                    this.activity.ringtone.start();
                    // The flag tells the other mode that a started player exists to stop and
                    // release.
                    this.activity.ended = true;
                    break;
                default:
                    if (this.activity.ended) {
                        this.activity.ringtone.stop();
                        this.activity.ringtone.release();
                    }
                    this.activity.statusText.setText(R.string.it_wasn_t_answered);
                    break;
            }
        }
    }
