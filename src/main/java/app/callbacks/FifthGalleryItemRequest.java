package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.ProfilDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks open_gallery_item.php to open gallery photo 5 of the profile on screen for the own user's
 * diamonds.
 */
public class FifthGalleryItemRequest extends StringRequest {
    public final ProfilDetails details;

    public FifthGalleryItemRequest(ProfilDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.details = details;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", details.prefs.getString("userid", null));
        params.put("profileid", details.targetUserId);
        params.put("item", "5");
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
