/*
 * Posts to the stories endpoint with a form body that holds only a Content-Type entry. No user
 * identifier or filter is sent, so the reply is the same for any caller.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * StringRequest for the story strip (GetStories). The holder argument is not stored.
 */
public class StoriesRequest extends StringRequest {

    public StoriesRequest(RequestQueueHolder holder, int method, String url,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
