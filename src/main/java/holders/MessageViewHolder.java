package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cymenia.chat.dating.app.R;

/**
 * One message row of an open chat (message_detail_list): the day header, the own side (box,
 * time, text bubble, photo, avatar) and the partner's side with the same views.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {
    public View dateLayout, myBox, theirBox;
    public TextView dateText, myTime, myMessage, theirMessage, theirTime;
    public ImageView myPhoto, theirPhoto, myAvatar, theirAvatar;

    public MessageViewHolder(View itemView) {
        super(itemView);
        this.dateLayout = itemView.findViewById(R.id.date_layout);
        this.dateText = itemView.findViewById(R.id.date_text);
        this.myBox = itemView.findViewById(R.id.my_box);
        this.myTime = itemView.findViewById(R.id.my_time);
        this.myMessage = itemView.findViewById(R.id.my_message);
        this.myPhoto = itemView.findViewById(R.id.my_photo);
        this.myAvatar = itemView.findViewById(R.id.my_avatar);
        this.theirBox = itemView.findViewById(R.id.their_box);
        this.theirTime = itemView.findViewById(R.id.their_time);
        this.theirMessage = itemView.findViewById(R.id.their_message);
        this.theirPhoto = itemView.findViewById(R.id.their_photo);
        this.theirAvatar = itemView.findViewById(R.id.their_avatar);
    }
}
