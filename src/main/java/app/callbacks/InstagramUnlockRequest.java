package app.callbacks;

import com.android.volley.Response;

import cymenia.chat.dating.ProfilDetails;

/**
 * Asks remove_coin.php to open the Instagram account of the profile on screen.
 */
public class InstagramUnlockRequest extends ProfileUnlockRequest {

    public InstagramUnlockRequest(ProfilDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(details, method, url, listener, errorListener, "type", "instagram");
    }
}
