/*
 * Runnable that acts on the message screen by mode: it either marks the conversation read or
 * reloads the messages.
 */
package app.callbacks;

import cymenia.chat.dating.MessageDetails;

public final class MessageDetailsTask implements Runnable {
    public final int mode;
    public final MessageDetails details;

    @Override
    public final void run() {
        MessageDetails messageDetails = this.details;
        switch (mode) {
            // Modes 0, 1 and 2 all take the markRead path; any other value falls to loadMessages.
            case 0:
            case 1:
            case 2:
                MessageDetails.markRead(messageDetails);
                return;
            default:
                messageDetails.loadMessages();
                return;
        }
    }

    public MessageDetailsTask(MessageDetails messageDetails, int mode) {
        this.mode = mode;
        this.details = messageDetails;
    }
}
