package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.ProfilDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the backend to open something of the profile on screen (a gallery photo, the phone, the
 * Instagram account) for the own user's diamonds; key and value name what is opened.
 */
public class ProfileUnlockRequest extends StringRequest {
    public final ProfilDetails details;
    public final String key;
    public final String value;

    public ProfileUnlockRequest(ProfilDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String key, String value) {
        super(method, url, listener, errorListener);
        this.details = details;
        this.key = key;
        this.value = value;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", details.prefs.getString("userid", null));
        params.put("profileid", details.targetUserId);
        params.put(key, value);
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
