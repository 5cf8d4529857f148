/*
 * An immutable holder for one Firebase MessagingClientEvent. DEFAULT_CODE is a constant 0 that
 * this class itself never reads.
 */
package app.messaging;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class MessagingEventHolder {
    public static final int DEFAULT_CODE = 0;
    public final MessagingClientEvent event;

    public MessagingEventHolder(MessagingClientEvent event) {
        this.event = event;
    }
}
