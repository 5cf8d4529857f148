package app.chat;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RefreshErrorListener implements Response.ErrorListener {
    public final UserListFragment fragment;

    public RefreshErrorListener(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clears the flag so the next scroll can request the page again, and ends a failed
        // list load's spinner and disable box so the tab can be used and refreshed again.
        fragment.loading = false;
        fragment.refreshLayout.setRefreshing(false);
        fragment.disableBox.setVisibility(View.GONE);
    }
}
