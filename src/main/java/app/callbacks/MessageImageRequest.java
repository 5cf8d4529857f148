/*
 * Volley string request that posts an image message. Every field is read from the MessageDetails
 * activity when Volley asks for parameters, not at construction.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.MessageDetails;

import java.util.HashMap;
import java.util.Map;

public class MessageImageRequest extends StringRequest {
    public final MessageDetails details;

    public MessageImageRequest(MessageDetails details, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.details = details;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("image", details.encodedImage);
        params.put("uniqid", details.uniqueId);
        // The receiver id comes from the launch extras as an int. A missing key gives 0, and an
        // intent with no extras makes getExtras() null, which throws here.
        params.put("receiverid", String.valueOf(details.getIntent().getExtras().getInt("receiverid")));
        params.put("senderid", details.prefs.getString("userid", null));
        params.put("statu", String.valueOf(details.botMode));
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
