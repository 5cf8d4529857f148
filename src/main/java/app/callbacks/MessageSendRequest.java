/*
 * Volley string request that posts a text message. Receiver, sender, text and status are fixed at
 * construction, while the unique id is read from MessageDetails when Volley builds the body.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.MessageDetails;

import java.util.HashMap;
import java.util.Map;

public class MessageSendRequest extends StringRequest {
    public final MessageDetails details;
    public final String receiverId;
    public final String senderId;
    public final String message;
    public final String status;

    public MessageSendRequest(MessageDetails activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String receiverId, String senderId, String message, String status) {
        super(method, url, listener, errorListener);
        details = activity;
        this.receiverId = receiverId;
        this.senderId = senderId;
        this.message = message;
        this.status = status;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uniqid", details.uniqueId);
        params.put("receiverid", receiverId);
        params.put("senderid", senderId);
        params.put("msg", message);
        // For this request the heart field is always the string "0".
        params.put("heart", String.valueOf(0));
        params.put("statu", status);
        // Content-Type is sent as a form field like the other values, not as a header.
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
