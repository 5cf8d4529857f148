package app.callback;

/**
 * Told the number of unread messages each time the conversation list loads. The host activity of
 * the chat list implements it to show the count as a badge.
 */
public interface MessageCountListener {
    void setCount(int count);
}
