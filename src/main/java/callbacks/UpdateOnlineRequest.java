package callbacks;

import app.callbacks.UserIdStringRequest;

import com.android.volley.Response;

import cymenia.chat.dating.MainActivity;

/**
 * Tells the backend the user whose id it sends under "userid" is online now. The screen argument
 * is not stored.
 */
public class UpdateOnlineRequest extends UserIdStringRequest {

    public UpdateOnlineRequest(MainActivity activity, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener, String userId) {
        super(null, method, url, listener, errorListener, userId);
    }
}
