/*
 * A Runnable that sends one POST for the next page of the user list. It takes the owner fragment's
 * first visible item index as the paging position at the moment it runs. The response goes to a
 * UsersResponseListener in mode 2 and errors go to a RefreshErrorListener, all on the fragment's
 * request queue.
 */
package app.chat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

public class FetchUserListTask implements Runnable {
    public final UserListFragment owner;

    public FetchUserListTask(UserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The index is read when run() executes, not when the task is built, so a delayed post
        // pages from the current scroll position.
        final int currentIndex = owner.firstVisibleItem;
        final String url = "https://api.example/JsonApi.php?data=GetUserListInfınite";
        Request<String> request = new UserParamsRequest(owner,
                Request.Method.POST, url, new UsersResponseListener(owner, 2),
                new RefreshErrorListener(owner), currentIndex);
        // The request waits 10 seconds per try and uses Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        owner.requestQueue.add(request);
    }
}
