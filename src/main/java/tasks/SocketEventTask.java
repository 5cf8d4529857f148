package tasks;

import cymenia.chat.dating.MessageDetails;
import cymenia.chat.dating.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat socket's "online" event: when the open chat's partner (receiverid) comes online, and
 * the chat is not with a bot, the status line shows online. Runs on the main thread.
 */
public class SocketEventTask implements Runnable {
    public final MessageDetails details;
    public final Object[] args;

    public SocketEventTask(MessageDetails details, Object[] args) {
        this.details = details;
        this.args = args;
    }

    @Override
    public void run() {
        JSONObject data = (JSONObject) args[0];
        try {
            if (data.getInt("receiverid") == details.getIntent().getExtras().getInt("receiverid") && details.botMode == 0) {
                details.statusText.setText(R.string.online);
                details.statusText.setTextColor(details.getColor(R.color.online));
                details.statusIcon.setImageResource(R.drawable.online_circle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
