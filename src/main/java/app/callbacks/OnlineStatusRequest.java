package app.callbacks;

import app.chat.MessagesFragment;

import com.android.volley.Response;

import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.MessageDetails;

/**
 * Asks get_user_online.php for one user's online state: a chat list row's partner or the open
 * chat's partner, or the own user on the main screen. The owner argument is not stored.
 */
public class OnlineStatusRequest extends UserIdStringRequest {

    public OnlineStatusRequest(MessagesFragment.MessageAdapter adapter, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener, int userId) {
        super(null, method, url, listener, errorListener, String.valueOf(userId));
    }

    public OnlineStatusRequest(MessageDetails details, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener, String userId) {
        super(null, method, url, listener, errorListener, userId);
    }

    public OnlineStatusRequest(MainActivity activity, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener, String userId) {
        super(null, method, url, listener, errorListener, userId);
    }
}
