package cymenia.chat.dating;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import gc.ChatMessage;

import od.b_2;

import org.json.JSONException;

/**
 * Handles one incoming chat message for an open MessageDetails screen.
 */
public class MessageReceivedTask implements Runnable{

    public final Object[] params;
    public final MessageDetails details;

    public MessageReceivedTask(MessageDetails details, Object[] params) {
        this.details = details;
        this.params = params;
    }

    @Override
    public void run() {

        // params must hold a b_2 at index 0, or this cast fails.
        b_2 data = (b_2) params[0];

        try {
            String receivedMessage = data.a("message").toString();
            String date = data.a("date").toString();
            String image = data.a("image").toString();
            int sender = data.d("sender");
            int receiver = data.d("receiver");
            int type = data.d("type");
            String senderImage = data.a("s_img").toString();
            String senderType = data.a("s_type").toString();
            int date_status = data.d("date_status");
            int action = data.d("action");
            String kanal = data.a("kanal").toString();
            // Messages whose "kanal" differs from the screen's "uniqid" intent extra are ignored.
            if (kanal.equals(details.getIntent().getExtras().getString("uniqid"))) {
                // Type 2 is not appended. It reloads the whole message list after a 1000 ms delay.
                if(data.d("type") == 2){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            details.loadMessages();
                        }
                    }, 1000);

                }else{
                    // Other types are appended locally with "0" as the id and empty strings for
                    // fields the payload lacks.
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
                        date_status,
                        action));

                    // Each appended message rebuilds the adapter and layout manager around the
                    // same messages list.
                    details.messageAdapter = details.new MessageAdapter(details.messages);
                    details.layoutManager = new LinearLayoutManager(details);
                    details.layoutManager.o1(true);
                    details.messageList.setLayoutManager(details.layoutManager);
                    details.messageList.setItemAnimator(new DefaultItemAnimator());
                    details.messageList.setAdapter(details.messageAdapter);
                    details.messageAdapter.a.b();
                }


            }
            Log.d("asd",String.valueOf(data.d("type")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
