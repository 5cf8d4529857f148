/*
 * Parses a Volley user-info response and posts the first user's id, name and image as a sticky
 * EventBus event.
 */
package app.callbacks;

import com.android.volley.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponseListener implements Response.Listener<String> {
    public UserInfoResponseListener(RequestQueueHolder owner) {
    }

    @Override
    public void onResponse(String response) {
        try {
            // A missing data key, an empty array or a missing field raises JSONException. That is
            // only printed, so no event is posted.
            JSONObject user = new JSONObject(response).getJSONArray("data").getJSONObject(0);
            String name=  user.get("name").toString();
            String image=  user.get("image").toString();
            String id=  user.get("id").toString();
            EventBus.getDefault().postSticky(new StringPair(id, name, image));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
