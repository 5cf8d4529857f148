/*
 * Handles successful responses for the messages fragment in two modes. Mode 0 parses a list
 * response. It toggles the list and placeholder, passes the count to the host activity, and
 * rebuilds messages from the data array. It then drops blocked users and installs a fresh adapter
 * and layout manager before hiding the loading overlay. Any other mode reads an integer data flag,
 * and when that flag is 1 it closes the action box, clears the selection and reloads through
 * onStart.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.callback.MessageCountListener;
import app.callbacks.BlockedUserFilter;
import org.json.JSONArray;
import org.json.JSONObject;
import app.model.MessageModel;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;

public final class MessagesResponseListener implements Response.Listener<String> {
    /**
     * 0 means a list response; any other value reads a single result flag.
     */
    public final int type;
    public final MessagesFragment owner;


    public MessagesResponseListener(MessagesFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onResponse(String response) {
        switch (type) {
            case 0: {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A missing or non-array data value throws JSONException, which the outer
                    // catch handles.
                    JSONArray messagesObject = responseObject.getJSONArray("data");
                    // The list and the empty placeholder are switched on the row count before any
                    // row is parsed, and again once blocked users are left out.
                    if (messagesObject.length() > 0) {
                        owner.recyclerView.setVisibility(View.VISIBLE);
                        owner.emptyBox.setVisibility(View.GONE);
                    } else {
                        owner.recyclerView.setVisibility(View.GONE);
                        owner.emptyBox.setVisibility(View.VISIBLE);
                    }
                    // The host activity must implement MessageCountListener, because this cast
                    // sits outside the inner try.
                    MessageCountListener listener = (MessageCountListener) owner.getActivity();
                    // A missing or non-integer count is ignored and parsing continues.
                    try {
                        listener.setCount(responseObject.getInt("count"));
                    } catch (Exception ignored) {
                    }
                    // Cleared before parsing, so a refresh replaces the rows instead of appending
                    // to them.
                    owner.messages.clear();
                    // Parsed rows refill the fragment's list in server order.
                    for (int i = 0; i < messagesObject.length(); i++) {
                        // Every key is required. A missing key, or a non-integer statu,
                        // receiverid, message_type, senderid or bot, throws JSONException. Rows
                        // parsed before it stay in the list, but no new adapter is installed.
                        JSONObject object = messagesObject.getJSONObject(i);
                        owner.messages.add(new MessageModel(
                                        object.get("id").toString(),
                                        object.get("name").toString(),
                                        object.get("img").toString(),
                                        object.get("msg").toString(),
                                        object.get("uniqid").toString(),
                                        object.get("type").toString(),
                                        object.get("msg_date").toString(),
                                        object.getInt("statu"),
                                        object.getInt("receiverid"),
                                        object.getInt("message_type"),
                                        object.getInt("senderid"),
                                        object.get("firebaseid").toString(),
                                        object.get("language").toString(),
                                        object.getInt("bot")
                                )
                        );
                    }
                    Context c = owner.getContext();
                    ArrayList<MessageModel> lst = owner.messages;
                    // The filter gets the list itself, and lst is what the later visibility checks
                    // and the adapter use. For example, three rows that are all blocked leave it
                    // empty, so the list is hidden again and the placeholder shown.
                    BlockedUserFilter.removeBlockedUsers(c, lst);
                    owner.recyclerView.setVisibility(lst.isEmpty() ? View.GONE : View.VISIBLE);
                    owner.emptyBox.setVisibility(lst.isEmpty() ? View.VISIBLE : View.GONE);
                    // It is already the same object, so messages and the adapter keep pointing at
                    // one list.
                    owner.messages = lst;
                    // The owner.new syntax binds the inner adapter to this fragment instance.
                    owner.adapter = owner.new MessageAdapter(lst);
                    // A grid with a single column lays the rows out as one vertical list.
                    GridLayoutManager manager = new GridLayoutManager(owner.getActivity(), 1);
                    owner.recyclerView.setLayoutManager(manager);
                    DefaultItemAnimator animator = new DefaultItemAnimator();
                    owner.recyclerView.setItemAnimator(animator);
                    owner.recyclerView.setAdapter(owner.adapter);
                    owner.swipeRefresh.setRefreshing(false);
                    owner.disableBox.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    owner.swipeRefresh.setRefreshing(false);
                    owner.disableBox.setVisibility(View.GONE);
                } finally {
                    owner.swipeRefresh.setRefreshing(false);
                    owner.disableBox.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Only a value of 1 closes the box and clears the selection; any other value
                    // leaves both as they are.
                    if (responseObject.getInt("data") == 1) {
                        owner.menuBox.setVisibility(View.GONE);
                        owner.selectedUniqid = "";
                        // The reload goes through onStart, with its one second delay.
                        owner.onStart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
