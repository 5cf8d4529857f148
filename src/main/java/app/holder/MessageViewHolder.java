package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import cymenia.chat.dating.app.R;

/**
 * One row of the chat list (message_list): partner photo, name, last message, its time, the
 * partner's online dot, the read mark of an own message and the row menu button.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText, messageText;
    public RelativeTimeTextView timeText;
    public ImageView onlineIcon, avatarImage, statusIcon, menuButton;

    public MessageViewHolder(View itemView) {
        super(itemView);
        this.nameText = itemView.findViewById(R.id.list_name);
        this.messageText = itemView.findViewById(R.id.list_message);
        this.timeText = itemView.findViewById(R.id.list_time);
        this.onlineIcon = itemView.findViewById(R.id.list_online);
        this.avatarImage = itemView.findViewById(R.id.list_image);
        this.statusIcon = itemView.findViewById(R.id.list_status);
        this.menuButton = itemView.findViewById(R.id.list_menu);
    }

    public void setSelectedState(boolean selected) {
        this.itemView.setSelected(selected);
    }
}
