/*
 * Volley error listener that drops every failure without action; the constructor argument is not
 * kept.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SilentErrorListener implements Response.ErrorListener {
    public SilentErrorListener(RequestQueueHolder owner) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
