package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cymenia.chat.dating.app.R;

/**
 * Holds the views of one user cell (layout user_list) of the users tab lists.
 */
public class UserViewHolder extends RecyclerView.ViewHolder {
    public ImageView profileImage;
    public ImageView blurImage;
    public ImageView onlineIcon;
    public View background;
    public TextView username;
    public TextView age;
    public TextView location;

    public UserViewHolder(View view) {
        super(view);
        this.profileImage = (ImageView) view.findViewById(R.id.profile_img);
        this.blurImage = (ImageView) view.findViewById(R.id.blur_img);
        this.onlineIcon = (ImageView) view.findViewById(R.id.online_icon);
        this.background = view.findViewById(R.id.background);
        this.username = (TextView) view.findViewById(R.id.username);
        this.age = (TextView) view.findViewById(R.id.age);
        this.location = (TextView) view.findViewById(R.id.location);
    }

    /**
     * The dot shows online_circle while the user is online, offline_circle otherwise.
     */
    public void setOnline(boolean online) {
        this.onlineIcon.setImageResource(online ? R.drawable.online_circle : R.drawable.offline_circle);
    }
}
