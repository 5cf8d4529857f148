/*
 * Volley string request for the message screen. Its body parameters carry the stored user id, read
 * from preferences when Volley asks for them, and a Content-Type entry.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.MessageDetails;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailsRequest extends StringRequest {
    public final MessageDetails details;

    public MessageDetailsRequest(MessageDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.details = details;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // getString returns null when no userid is saved, and HashMap accepts that null as the
        // value.
        params.put("userid", details.prefs.getString("userid", null));
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
