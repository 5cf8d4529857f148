package app.player.support;

import android.view.View;

import app.chat.SwipeUsersFragment;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of get_swipe_users.php, {data:[{id, name, image, age, city}]}. Each user becomes one card
 * string "name<>image<>age<>city<>userid" in the fragment's userCards, the stack is told through
 * the card adapter, and the empty box shows when there is no card or the stack is hidden.
 */
public final class SwipeUsersResponseListener implements Response.Listener<String> {

    public final SwipeUsersFragment fragment;

    public SwipeUsersResponseListener(SwipeUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        fragment.userCards.clear();
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject user = data.getJSONObject(i);
                fragment.userCards.add(user.get("name").toString() + "<>"
                        + user.get("image").toString() + "<>"
                        + user.get("age").toString() + "<>"
                        + user.get("city").toString() + "<>"
                        + user.get("id").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.cardAdapter.notifyDataSetChanged();
        fragment.emptyBox.setVisibility(fragment.userCards.isEmpty()
                || fragment.swipeStack.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
