/*
 * A Volley error listener that drops every error; the owner passed to the constructor is not kept.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IgnoringErrorListener implements Response.ErrorListener {

    public IgnoringErrorListener(RequestQueueHolder owner) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Do nothing
    }
}
