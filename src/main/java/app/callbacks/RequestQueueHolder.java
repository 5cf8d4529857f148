/*
 * Creates one Volley request queue for the context at construction; Volley starts it at once.
 */
package app.callbacks;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
    public RequestQueue requestQueue;

    public RequestQueueHolder(Context context) {
        this.requestQueue = Volley.newRequestQueue(context);
    }
}
