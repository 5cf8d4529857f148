package app.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RefreshErrorListener implements Response.ErrorListener {
    public final UserListFragment fragment;

    public RefreshErrorListener(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clears the flag so the next scroll can request the page again.
        fragment.loading = false;
    }
}
