/*
 * A long press on a message row opens the fragment's action box for that message. It shows the
 * box, records the message's uniqid as the selection, and sets the label to delete. Returning true
 * consumes the long press, so no ordinary click follows it.
 */
package app.chat;

import android.view.View;

import app.model.MessageModel;

import cymenia.chat.dating.app.R;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final MessagesFragment.MessageAdapter adapter;
    public final MessageModel message;

    public MessageLongClickListener(MessagesFragment.MessageAdapter adapter, MessageModel message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.fragment.menuBox.setVisibility(View.VISIBLE);
        adapter.fragment.selectedUniqid = message.uniqid;
        adapter.fragment.deleteText.setText(adapter.fragment.getString(R.string.delete));
        return true;
    }
}
