package presence;

import android.widget.ImageView;
import android.widget.TextView;

import app.chat.SwipeUsersFragment;

import com.android.volley.Response;

import cymenia.chat.dating.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of get_user_online.php for one swipe card ("online" 1 or 0): the card's dot and text say
 * online or offline. The adapter argument is not stored.
 */
public class OnlineStatusListener implements Response.Listener<String> {
    public final ImageView statusIcon;
    public final TextView onlineText;

    public OnlineStatusListener(SwipeUsersFragment.CardAdapter adapter, ImageView statusIcon, TextView onlineText) {
        this.statusIcon = statusIcon;
        this.onlineText = onlineText;
    }

    @Override
    public void onResponse(String response) {
        try {
            if (Integer.parseInt(new JSONObject(response).get("online").toString()) == 1) {
                this.statusIcon.setImageResource(R.drawable.online_circle);
                this.onlineText.setText(R.string.online);
            } else {
                this.statusIcon.setImageResource(R.drawable.offline_circle);
                this.onlineText.setText(R.string.offline);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
