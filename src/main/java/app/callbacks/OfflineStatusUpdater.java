package app.callbacks;

import cymenia.chat.dating.MessageDetails;
import cymenia.chat.dating.app.R;

import org.json.JSONObject;

import org.json.JSONException;

/**
 * args[0] must be a JSONObject with a receiverid field; this updates views, so it has to
 * run on the main thread.
 */
public class OfflineStatusUpdater implements Runnable {
    public final MessageDetails details;
    public final Object[] args;

    public OfflineStatusUpdater(MessageDetails details, Object[] args) {
        this.details = details;
        this.args = args;
    }

    @Override
    public void run() {
        JSONObject data = (JSONObject) args[0];
        try {
            // Only the open chat's partner, and only outside bot mode, is shown as offline;
            // pendingCount is reset with it.
            if (data.getInt("receiverid") == details.getIntent().getExtras().getInt("receiverid") && details.botMode == 0) {
                details.statusText.setText(R.string.offline);
                details.statusText.setTextColor(details.getColor(R.color.offline));
                details.statusIcon.setImageResource(R.drawable.offline_circle);
                details.pendingCount = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
