/*
 * Volley string request for the profile screen. Its body parameters carry the stored user id, read
 * from preferences when Volley asks for them, and a Content-Type entry.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.ProfilDetails;

import java.util.HashMap;
import java.util.Map;

public class ProfileDetailsRequest extends StringRequest {
    public final ProfilDetails details;

    public ProfileDetailsRequest(ProfilDetails details, int method, String url, Response.Listener listener , Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.details = details;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // With no saved userid, getString returns null and the map stores that null.
        params.put("userid", details.prefs.getString("userid", null));
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
