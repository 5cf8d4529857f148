package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.ProfilDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks remove_coin.php to open the instagram of the profile on screen for the own user's diamonds.
 */
public class InstagramUnlockRequest extends StringRequest {
    public final ProfilDetails details;

    public InstagramUnlockRequest(ProfilDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.details = details;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", details.prefs.getString("userid", null));
        params.put("profileid", details.targetUserId);
        params.put("type", "instagram");
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
