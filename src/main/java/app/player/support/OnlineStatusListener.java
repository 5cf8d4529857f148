package app.player.support;

import app.holder.MessageViewHolder;

import com.android.volley.Response;

import cymenia.chat.dating.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a chat list row partner's online state from get_user_online.php ("online" 1 or 0) as the
 * row's online or offline dot.
 */
public class OnlineStatusListener implements Response.Listener<String> {
    public final MessageViewHolder holder;

    public OnlineStatusListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(String response) {
        try {
            if (Integer.parseInt(new JSONObject(response).get("online").toString()) == 1) {
                this.holder.onlineIcon.setImageResource(R.drawable.online_circle);
            } else {
                this.holder.onlineIcon.setImageResource(R.drawable.offline_circle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
