/*
 * Builds the form body for the image-limit check from the stored user id alone. The open chat's
 * identifiers are not sent, so the answer depends only on the user.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.MessageDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks send_image_limit.php whether the stored user may send an image in the open chat.
 */
public class ImageLimitRequest extends StringRequest {
    public final MessageDetails details;

    public ImageLimitRequest(MessageDetails details, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.details = details;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The id is read from prefs each time the body is built; if none is stored, the value is
        // null.
        params.put("userid", details.prefs.getString("userid", null));
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
