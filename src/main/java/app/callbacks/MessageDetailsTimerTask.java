package app.callbacks;

import cymenia.chat.dating.MessageDetails;

import java.util.TimerTask;

public class MessageDetailsTimerTask extends TimerTask {
    public final MessageDetails details;

    public MessageDetailsTimerTask(MessageDetails details) { this.details = details; }

    /**
     * Runs on the Timer's own thread, not the main thread, each time the timer fires.
     */
    @Override public void run() { details.loadMessages(); }
}
