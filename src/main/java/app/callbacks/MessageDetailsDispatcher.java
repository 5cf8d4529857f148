/*
 * Moves socket events onto the main thread. call receives the event arguments on whatever thread
 * the emitter uses and posts a task holding them to a Handler on the main Looper. It picks
 * SocketEventTask for kind 0, OfflineStatusUpdater for kind 1 and MessageReceivedTask for any
 * other kind.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import cymenia.chat.dating.MessageReceivedTask;
import cymenia.chat.dating.MessageDetails;

import com.github.nkzawa.emitter.Emitter;

import tasks.SocketEventTask;

    public final class MessageDetailsDispatcher implements Emitter.Listener {

        public final int kind;
        public final MessageDetails details;

        public MessageDetailsDispatcher(MessageDetails details, int kind) {
            this.kind = kind;
            this.details = details;
        }

        @Override
        public final void call(Object... args) {
            switch (this.kind) {
                case 0:
                    // A new Handler is made for each event, and the args array is passed on
                    // unchanged.
                    new Handler(Looper.getMainLooper()).post(new SocketEventTask(this.details, args));
                    break;
                case 1:
                    new Handler(Looper.getMainLooper()).post(new OfflineStatusUpdater(this.details, args));
                    break;
                default:
                    new Handler(Looper.getMainLooper()).post(new MessageReceivedTask(this.details, args));
                    break;
            }
        }
    }
