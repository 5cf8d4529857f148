/*
 * Handles the choice made in a row's popup menu. Every item opens the fragment's action box and
 * stores the message's uniqid in selectedUniqid, where MessageRequest later reads it. The items
 * differ only in the label shown, report-and-delete or delete.
 */
package app.chat;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.model.MessageModel;

import cymenia.chat.dating.app.R;

public final class MessageMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MessagesFragment.MessageAdapter adapter;
    public final MessageModel message;

    public MessageMenuItemListener(MessagesFragment.MessageAdapter adapter, MessageModel message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Only the report item gets the report label; any other item id falls to the plain delete
        // label.
        if (item.getItemId() == R.id.report) {
            adapter.fragment.menuBox.setVisibility(View.VISIBLE);
            adapter.fragment.selectedUniqid = message.uniqid;
            adapter.fragment.deleteText.setText(adapter.fragment.getString(R.string.report_delete));
        } else {
            adapter.fragment.menuBox.setVisibility(View.VISIBLE);
            adapter.fragment.selectedUniqid = message.uniqid;
            adapter.fragment.deleteText.setText(adapter.fragment.getString(R.string.delete));
        }
        // Returns false, so the menu click is reported as not consumed.
        return false;
    }
}
