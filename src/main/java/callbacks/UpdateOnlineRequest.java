package callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * StringRequest that tells the backend the user whose id it sends under "userid" is online now.
 * The screen argument is not stored.
 */
public class UpdateOnlineRequest extends StringRequest {
    public final String userId;

    public UpdateOnlineRequest(MainActivity activity, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener, String userId) {
        super(method, url, listener, errorListener);
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", this.userId);
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
