/*
 * A POST request that sends the selected message's uniqid and the current user's id. Both are read
 * from the fragment when Volley builds the body. Changing selectedUniqid before the queue sends
 * the request therefore changes which message is targeted.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MessageRequest extends StringRequest {
    public final MessagesFragment fragment;
    public MessageRequest(MessagesFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // An empty selection is sent as an empty uniqid, since nothing is checked here.
        params.put("uniqid", fragment.selectedUniqid);
        params.put("userid", this.fragment.prefs.getString("userid", null));
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
