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
    public View dateLayout, myAvatar, theirAvatar;
    public TextView dateText, myMessageText, myImageText, theirImageText, theirMessageText;
    public ImageView myLoader, theirImage, myImage, theirAvatarImage;

    public MessageViewHolder(View itemView) {
        super(itemView);
        this.dateLayout = itemView.findViewById(R.id.date_layout);
        this.dateText = itemView.findViewById(R.id.date_text);
        this.myAvatar = itemView.findViewById(R.id.my_box);
        this.myMessageText = itemView.findViewById(R.id.my_time);
        this.myImageText = itemView.findViewById(R.id.my_message);
        this.myLoader = itemView.findViewById(R.id.my_photo);
        this.myImage = itemView.findViewById(R.id.my_avatar);
        this.theirAvatar = itemView.findViewById(R.id.their_box);
        this.theirMessageText = itemView.findViewById(R.id.their_time);
        this.theirImageText = itemView.findViewById(R.id.their_message);
        this.theirImage = itemView.findViewById(R.id.their_photo);
        this.theirAvatarImage = itemView.findViewById(R.id.their_avatar);
    }
}
