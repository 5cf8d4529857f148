/*
 * Volley string request that adds userId as the userid parameter; the reply goes to the listener
 * as a String and failures go to errorListener.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserIdStringRequest extends StringRequest {
    public final String userId;

    public UserIdStringRequest(RequestQueueHolder holder, int method, String url,
                        Response.Listener<String> listener, Response.ErrorListener errorListener, String userId) {
        super(method, url, listener, errorListener);
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", this.userId);
        // Volley encodes this map into the request body, which it sends only for POST and PUT, so
        // Content-Type travels as an ordinary form field, not an HTTP header.
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
