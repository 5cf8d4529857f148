package app.status;

import app.chat.UserListFragment;
import app.holders.UserViewHolder;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of get_user_online.php for one user cell: online 1 shows the online dot. The adapter
 * argument is not stored.
 */
public class OnlineStatusListener implements Response.Listener<String> {
    public final UserViewHolder holder;

    public OnlineStatusListener(UserListFragment.UserAdapter adapter, UserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            int online = Integer.parseInt(obj.get("online").toString());
            this.holder.setOnline(online == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
