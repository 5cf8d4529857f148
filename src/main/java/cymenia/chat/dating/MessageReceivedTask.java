/*
 * Handles one incoming chat payload by reading the fields of a JSON object and dropping it unless
 * its channel matches the open conversation. A matching payload either schedules a full reload of
 * the messages or appends one message and rebuilds the list view. It writes the messages list,
 * adapter and layout manager fields of a MessageDetails screen. It touches views and creates a
 * Handler on the current thread, so run() is meant for the main thread.
 */
package cymenia.chat.dating;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import models.ChatMessage;

import org.json.JSONObject;

import org.json.JSONException;

public class MessageReceivedTask implements Runnable{

    /**
     * Arguments as delivered by the caller; only the first element is read.
     */
    public final Object[] params;
    /**
     * The screen whose conversation this task updates.
     */
    public final MessageDetails details;

    public MessageReceivedTask(MessageDetails details, Object[] params) {
        this.details = details;
        this.params = params;
    }

    @Override
    public void run() {

        // params must hold a JSONObject at index 0, or this cast fails.
        JSONObject data = (JSONObject) params[0];

        try {
            // Each get or getInt throws JSONException when its key is missing, which skips the
            // whole payload, including the log line at the end; getInt also throws on a value that
            // cannot be read as a number.
            String receivedMessage = data.get("message").toString();
            String date = data.get("date").toString();
            String image = data.get("image").toString();
            int sender = data.getInt("sender");
            int receiver = data.getInt("receiver");
            int type = data.getInt("type");
            String senderImage = data.get("s_img").toString();
            String senderType = data.get("s_type").toString();
            int dateStatus = data.getInt("date_status");
            int action = data.getInt("action");
            String channel = data.get("kanal").toString();
            // Messages whose "kanal" differs from the screen's conversation id (uniqueId) are ignored.
            if (channel.equals(details.uniqueId)) {
                // Type 2 adds no row: after a one-second delay the screen reloads its whole
                // message list instead.
                if(data.getInt("type") == 2){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            details.loadMessages();
                        }
                    }, 1000);

                }else{
                    // Fields not read from the payload are passed as "0" or as empty strings.
                    details.messages.add(new ChatMessage(
                        "0",
                        receivedMessage,
                        date,
                        "",
                        image,
                        sender,
                        receiver,
                        type,
                        senderImage,
                        "",
                        senderType,
                        "",
                        dateStatus,
                        action));

                    // Every appended message gets a new adapter and layout manager;
                    // setStackFromEnd(true) anchors the list at the bottom so the newest message
                    // stays in view.
                    details.messageAdapter = details.new MessageAdapter(details.messages);
                    details.layoutManager = new LinearLayoutManager(details);
                    details.layoutManager.setStackFromEnd(true);
                    details.recyclerView.setLayoutManager(details.layoutManager);
                    details.recyclerView.setItemAnimator(new DefaultItemAnimator());
                    details.recyclerView.setAdapter(details.messageAdapter);
                    details.messageAdapter.notifyDataSetChanged();
                }


            }
            Log.d("asd",String.valueOf(data.getInt("type")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
