package app.callbacks;

import app.chat.MessagesFragment;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.MessageDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks get_user_online.php for one user's online state: a chat list row's partner or the open
 * chat's partner, or the own user on the main screen. The owner argument is not stored.
 */
public class OnlineStatusRequest extends StringRequest {
    public final String userId;

    public OnlineStatusRequest(MessagesFragment.MessageAdapter adapter, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener, int userId) {
        super(method, url, listener, errorListener);
        this.userId = String.valueOf(userId);
    }

    public OnlineStatusRequest(MessageDetails details, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener, String userId) {
        super(method, url, listener, errorListener);
        this.userId = userId;
    }

    public OnlineStatusRequest(MainActivity activity, int method, String url,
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
