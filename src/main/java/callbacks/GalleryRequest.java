/*
 * A Volley string request that sends the id of the profile shown on the given ProfilDetails screen
 * as the form parameter "userid". The reply and any error go to the listeners passed in.
 */
package callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.ProfilDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the gallery of the profile on screen (get_gallery.php).
 */
public class GalleryRequest extends StringRequest {
    public final ProfilDetails details;

    public GalleryRequest(ProfilDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.details = details;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // This is read when Volley builds the body, not at construction, so the id held at send
        // time is the one sent.
        params.put("userid", details.targetUserId);
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
