package app.callbacks;

import com.android.volley.Response;

import org.json.JSONException;

public class UserInfoResponseListener implements Response.Listener<String> {
    public UserInfoResponseListener(ResponseOwner owner) {
    }

    @Override
    public void onResponse(String response) {
        // A JSONException is only logged, and then no UserInfoEvent is posted.
        try {
            // keeps the JSONException handler valid for the compiler
            if (false) {
                throw (JSONException) null;
            }
            od.b_2 user = new od.b_2(response).e("data").d(0);
            String name=  user.a("name").toString();
            String image=  user.a("image").toString();
            String id=  user.a("id").toString();
            // The event is posted only after id, name and image have all been read.
            ld.b_2.b().i(new UserInfoEvent(id, name, image));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
