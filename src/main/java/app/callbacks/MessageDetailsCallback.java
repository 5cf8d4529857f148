/*
 * Handles the network replies and button actions of the chat screen, writing results straight into
 * the fields of the MessageDetails it was built with. By kind, onResponse parses the String body
 * of each reply as JSON and updates the online status, rebuilds the message list, stores the
 * partner's name, type and image, closes the screen, opens an image picker or sends a typed
 * message over the socket. The list and partner loads each queue a follow-up MessageDetailsTask
 * 1.5 seconds later. onErrorResponse and onClick give simple fallbacks: a status reset, a hidden
 * spinner, an error toast or a jump to MessageMarket.
 */
package app.callbacks;

import org.aviran.cookiebar2.CookieBar;
import org.aviran.cookiebar2.OnActionClickListener;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cymenia.chat.dating.MessageDetails;
import cymenia.chat.dating.MessageMarket;
import cymenia.chat.dating.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import models.ChatMessage;

import org.json.JSONException;

    /**
     * Each instance is fixed to one kind. That number picks the branch in onResponse,
     * onErrorResponse and onClick alike, so one kind value may mean unrelated handlers across the
     * three methods.
     */
    public final class MessageDetailsCallback implements Response.Listener,
            Response.ErrorListener, OnActionClickListener {
        public final MessageDetails details;
        public final int kind;

        public MessageDetailsCallback(MessageDetails activity, int kind) {
            this.kind = kind;
            switch (this.kind) {
                default:
                    this.details = activity;
                    break;
            }
        }

        /**
         * Every branch casts the reply to String, so the request behind it must deliver a String
         * body, as a StringRequest does. Kinds 1 and 3, and any kind above 6, fall to the
         * send-message branch at the end.
         */
        @Override
        public void onResponse(Object response) {
            String result;
            switch (this.kind) {
                case 0:
                    result = (String) response;
                    try {
                        JSONObject obj = new JSONObject(result);
                        // online is read as text and then parsed, so both a number 1 and a string
                        // "1" count as online. Any other number takes the last-seen path.
                        int online = Integer.parseInt(obj.get("online").toString());
                        String onlineTime = obj.get("online_time").toString();
                        if (online == 1) {
                            this.details.statusText.setText(R.string.online);
                            this.details.statusText.setTextColor(this.details.getColor(R.color.online));
                            this.details.statusIcon.setImageResource(R.drawable.online_circle);
                        } else {
                            // online_time must match this pattern in the device's default locale.
                            // A mismatch throws ParseException, which leaves the status text as it
                            // was.
                            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(onlineTime);
                            // This gives the whole minutes since the user was last seen, measured
                            // by the device clock. The division truncates, so 59 seconds counts as
                            // 0.
                            long minutes = (new Date().getTime() - date.getTime()) / 60000L;
                            if (minutes < 60L) {
                                this.details.statusText.setText(minutes + " " + this.details.getString(R.string.minute_ago));
                            } else {
                                // Hours also truncate: 150 minutes gives 2 and shows "2 hour ago",
                                // while 1500 minutes gives 25 and shows offline.
                                long hours = minutes / 60L;
                                if (hours >= 24L) {
                                    this.details.statusText.setText(R.string.offline);
                                } else {
                                    this.details.statusText.setText(hours + " " + this.details.getString(R.string.hour_ago));
                                }
                            }
                            // The offline icon is set for every last-seen case, including the
                            // minute and hour texts.
                            this.details.statusIcon.setImageResource(R.drawable.offline_circle);
                        }
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    result = (String) response;
                    // The delayed task runs in every outcome, with its own id per outcome.
                    parse: {
                        try {
                            try {
                                JSONArray data = new JSONObject(result).getJSONArray("data");
                                if (data.length() > 0) {
                                    // 0 and 8 are View.VISIBLE and View.GONE, so an empty data
                                    // array hides the list.
                                    this.details.recyclerView.setVisibility(0);
                                } else {
                                    this.details.recyclerView.setVisibility(8);
                                }
                                // The list is refilled from this reply, so loads that overlap
                                // (timer, profile reply) do not show the messages twice.
                                this.details.messages.clear();
                                // The counter is reset with the list, so it counts only the
                                // messages in this reply. The send branch reads it to decide
                                // whether to push.
                                this.details.ownMessageCount = 0;
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    // Every key read here must exist. One missing key throws
                                    // JSONException partway through the loop, so the list keeps
                                    // only the messages added so far and the adapter is not
                                    // rebuilt.
                                    this.details.messages.add(new ChatMessage(item.get("id").toString(), item.get("msg").toString(),
                                            item.get("date").toString(), item.get("date_clock").toString(),
                                            item.get("img").toString(), item.getInt("sender"), item.getInt("receiver"), item.getInt("type"),
                                            item.get("s_img").toString(), item.get("r_img").toString(),
                                            item.get("s_type").toString(), item.get("r_type").toString(), item.getInt("date_statu"), 0));
                                    // A message counts as the user's own when its sender id, read
                                    // as text, equals the stored userid.
                                    if (this.details.prefs.getString("userid", null).equals(item.get("sender").toString())) {
                                        this.details.ownMessageCount++;
                                    }
                                }
                                // A new adapter and layout manager are built on each load.
                                // setStackFromEnd(true) makes the list open at its newest,
                                // bottom-most item.
                                this.details.messageAdapter = this.details.new MessageAdapter(this.details.messages);
                                this.details.layoutManager = new LinearLayoutManager(this.details, LinearLayoutManager.VERTICAL, false);
                                this.details.layoutManager.setStackFromEnd(true);
                                this.details.recyclerView.setLayoutManager(this.details.layoutManager);
                                this.details.recyclerView.setItemAnimator(new DefaultItemAnimator());
                                this.details.recyclerView.setAdapter(this.details.messageAdapter);
                                this.details.messageAdapter.notifyDataSetChanged();
                                // The loading view is hidden only after a full parse; on a JSON
                                // failure it stays shown.
                                this.details.loadingView.setVisibility(8);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Leaving the labelled block here skips the success post below and
                                // reaches the post with id 1.
                                break parse;
                            }
                        } catch (Throwable t) {
                            // Any other exception or error posts task 2 before it propagates.
                            new Handler().postDelayed(new MessageDetailsTask(this.details, 2), 1500L);
                            throw t;
                        }
                        new Handler().postDelayed(new MessageDetailsTask(this.details, 0), 1500L);
                        break;
                    }
                    new Handler().postDelayed(new MessageDetailsTask(this.details, 1), 1500L);
                    break;
                case 4:
                    result = (String) response;
                    // Task ids follow the same pattern as the list load: 3 after a full parse, 4
                    // after a JSON failure, 5 when anything else is thrown.
                    receiver: {
                        try {
                            try {
                                // Each item overwrites the same three fields, so with several
                                // items the last one wins, and an empty array leaves the fields
                                // unchanged.
                                JSONArray data = new JSONObject(result).getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    this.details.senderName = item.get("name").toString();
                                    this.details.senderType = item.get("type").toString();
                                    // largeIconUrl and senderType are sent again with each
                                    // outgoing message by the send branch.
                                    this.details.largeIconUrl = item.get("first_img").toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                break receiver;
                            }
                        } catch (Throwable t) {
                            new Handler().postDelayed(new MessageDetailsTask(this.details, 5), 1500L);
                            throw t;
                        }
                        new Handler().postDelayed(new MessageDetailsTask(this.details, 3), 1500L);
                        break;
                    }
                    new Handler().postDelayed(new MessageDetailsTask(this.details, 4), 1500L);
                    break;
                case 5:
                    result = (String) response;
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only a data value of 1 closes the screen; any other value leaves it open
                        // without a message.
                        if (obj.getInt("data") == 1) {
                            this.details.menuBox.setVisibility(8);
                            this.details.finish();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                case 6:
                    String response2 = (String) response;
                    try {
                        String respo2 = new JSONObject(response2).get("status").toString();
                        switch (respo2) {
                            case "success":
                                // A status of success opens the system content picker for images.
                                // Request code 1 tags the result the activity receives when an
                                // image comes back.
                                Intent intent = new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*");
                                this.details.startActivityForResult(intent, 1);
                                break;
                            // The raw status string is toasted. A status outside these three cases
                            // does nothing.
                            case "invalid_request":
                                Toast.makeText(this.details, respo2, Toast.LENGTH_SHORT).show();
                                break;
                            case "error":
                                CookieBar.Builder builder1 = CookieBar.build(this.details);
                                builder1.setTitle(this.details.getString(R.string.diamond_out));
                                builder1.setBackgroundColor(R.color.sub_color_light);
                                builder1.setTitleColor(R.color.item_color);
                                builder1.setMessageColor(R.color.colorBlackLight);
                                builder1.setMessage(R.string.oh_no_your_diamonds_are_depleted_you_need_to_load_diamonds_to_continue_chatting_don_t_leave_your_friend_hanging_load_them_now);
                                builder1.setCookiePosition(48);
                                builder1.setActionColor(R.color.item_color);
                                // Kind 10 routes the buy action to onClick, which opens
                                // MessageMarket.
                                builder1.setAction(R.string.buy, new MessageDetailsCallback(this.details, 10));
                                builder1.setDuration(3000L);
                                builder1.show();
                                // A toast naming the diamond requirement follows the bar, so both
                                // show at the same time.
                                result = this.details.getString(R.string._25_diamonds_required);
                                Toast.makeText(this.details, result, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or that lacks a status field, shows the
                        // parser's message as a toast.
                        e.printStackTrace();
                        Toast.makeText(this.details, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    result = (String) response;
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getInt("data") == 1) {
                            // The date is formatted in the default locale as year, month and day
                            // only; no time of day is sent.
                            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            // The text is read here before messageInput is cleared below, so these
                            // two lines must keep their order. receiverid must be in the launching
                            // intent's extras, and a missing key sends 0.
                            this.details.mSocket.emit("message", this.details.uniqueId, this.details.messageInput.getText().toString(), currentDate, "", this.details.prefs.getString("userid", null), String.valueOf(this.details.getIntent().getExtras().getInt("receiverid")), "1", this.details.largeIconUrl, this.details.senderType, "0", 0);
                            this.details.messageInput.setText("");
                            // A push goes out only when ownMessageCount is 0, with task 6 queued
                            // one second later.
                            if (this.details.ownMessageCount == 0) {
                                this.details.sendPushNotification();
                                Handler handler = new Handler();
                                handler.postDelayed(new MessageDetailsTask(this.details, 6), 1000L);
                            }
                        } else {
                            // Any data value other than 1 shows the out-of-diamonds bar, whose buy
                            // action (kind 9) opens MessageMarket.
                            CookieBar.Builder builder2 = CookieBar.build(this.details);
                            builder2.setTitle(this.details.getString(R.string.diamond_out));
                            builder2.setBackgroundColor(R.color.sub_color_light);
                            builder2.setTitleColor(R.color.item_color);
                            builder2.setMessageColor(R.color.colorBlackLight);
                            builder2.setMessage(R.string.oh_no_your_diamonds_are_depleted_you_need_to_load_diamonds_to_continue_chatting_don_t_leave_your_friend_hanging_load_them_now);
                            builder2.setCookiePosition(48);
                            builder2.setActionColor(R.color.item_color);
                            builder2.setAction(R.string.buy, new MessageDetailsCallback(this.details, 9));
                            builder2.setDuration(3000L);
                            builder2.show();
                        }
                        // This debug log runs after either outcome and always logs 0.
                        Log.d("asd", String.valueOf(0));
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
            }
        }

        /**
         * This method uses its own kind numbering. Kind 1 marks the partner offline, kind 3 hides
         * the loading view so the spinner does not stay after a failed load, and any other kind
         * toasts the error's message.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            switch (this.kind) {
                case 1:
                    this.details.statusText.setText(R.string.offline);
                    this.details.statusIcon.setImageResource(R.drawable.offline_circle);
                    break;
                case 3:
                    this.details.loadingView.setVisibility(8);
                    break;
                default:
                    Toast.makeText(this.details, error.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /**
         * Every kind, including 9 and 10 from the diamond bars, opens MessageMarket; the switch
         * does not change the outcome.
         */
        @Override
        public void onClick() {
            switch (this.kind) {
                case 9:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
                default:
                    this.details.startActivity(new Intent(this.details, MessageMarket.class));
                    break;
            }
        }
    }
