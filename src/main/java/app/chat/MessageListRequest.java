/*
 * A POST request for the message list whose form body carries the current user's id from the
 * fragment's preferences. Volley calls getParams when it builds the body, so the id is read at
 * send time, not at construction.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MessageListRequest extends StringRequest {
    public final MessagesFragment fragment;
    public MessageListRequest(MessagesFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String>  params = new HashMap<>();
        params.put("userid", this.fragment.prefs.getString("userid", null));
        // This entry goes into the form body beside userid; it is not set as a request header.
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
