/*
 * Fills one TextView and one LinearLayout's background from the reply, with the activity supplying
 * strings and colours. If the JSON is unreadable, nothing changes.
 */
package online;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;

import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the own online state from get_user_online.php: "online" 1 is online (green text, online
 * icon); otherwise the time since "online_time" ("yyyy-MM-dd HH:mm:ss", device time zone) in
 * minutes or hours, or offline from 24 hours on, with the offline icon.
 */
public class OnlineStatusResponseListener implements Response.Listener<String> {
    public final MainActivity activity;
    public final TextView statusText;
    public final LinearLayout statusIcon;

    public OnlineStatusResponseListener(MainActivity activity, TextView statusText, LinearLayout statusIcon) {
        this.activity = activity;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            int online = Integer.parseInt(obj.get("online").toString());
            // Any value other than 1, including 0, goes to the last-seen branch.
            if (online == 1) {
                this.statusText.setText(R.string.online);
                this.statusText.setTextColor(this.activity.getColor(R.color.online));
                this.statusIcon.setBackgroundResource(R.drawable.online_circle);
            } else {
                // The string is read as device-local time. On a ParseException the views keep
                // their previous text and icon.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(obj.get("online_time").toString());
                // This counts whole minutes since that time, truncated, so 89 seconds gives 1. A
                // time in the future gives a negative count, which the first branch shows as it
                // is.
                long minutes = (new Date().getTime() - date.getTime()) / 60000L;
                if (minutes < 60L) {
                    this.statusText.setText(minutes + " " + this.activity.getString(R.string.minute_ago));
                } else if (minutes / 60L >= 24L) {
                    this.statusText.setText(R.string.offline);
                } else {
                    this.statusText.setText(minutes / 60L + " " + this.activity.getString(R.string.hour_ago));
                }
                this.statusText.setTextColor(this.activity.getColor(R.color.offline));
                this.statusIcon.setBackgroundResource(R.drawable.offline_circle);
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
    }
}
