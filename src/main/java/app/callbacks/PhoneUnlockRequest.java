package app.callbacks;

import com.android.volley.Response;

import cymenia.chat.dating.ProfilDetails;

/**
 * Asks remove_coin.php to open the phone of the profile on screen.
 */
public class PhoneUnlockRequest extends ProfileUnlockRequest {

    public PhoneUnlockRequest(ProfilDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(details, method, url, listener, errorListener, "type", "phone");
    }
}
