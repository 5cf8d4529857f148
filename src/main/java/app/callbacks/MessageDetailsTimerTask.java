package app.callbacks;

import cymenia.chat.dating.MessageDetails;

import java.util.TimerTask;

public class MessageDetailsTimerTask extends TimerTask {
    public final MessageDetails details;

    public MessageDetailsTimerTask(MessageDetails details) { this.details = details; }

    /**
     * Each time the timer fires, reloads the messages on the main thread (the list's adapter lives there); ends once the screen is gone.
     */
    @Override public void run() { if (details.isDestroyed()) cancel(); else details.runOnUiThread(details::loadMessages); }
}
