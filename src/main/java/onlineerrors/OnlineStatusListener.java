/*
 * A Volley error listener. When the request fails, it sets the given status text to the offline
 * string and the icon layout's background to the offline circle.
 */
package onlineerrors;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cymenia.chat.dating.app.R;

/**
 * When the own online state cannot be read, shows it as offline.
 */
public class OnlineStatusListener implements Response.ErrorListener {
    public final TextView statusText;
    public final LinearLayout statusIcon;

    public OnlineStatusListener(TextView statusText, LinearLayout statusIcon) {
        this.statusText = statusText;
        this.statusIcon = statusIcon;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The text colour is left as it was.
        this.statusText.setText(R.string.offline);
        this.statusIcon.setBackgroundResource(R.drawable.offline_circle);
    }
}
