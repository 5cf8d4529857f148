/*
 * A request whose form body carries one field, the given user's id, read from the model when
 * Volley builds the body.
 */
package app.chat;

import app.models.UserModel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserIdRequest extends StringRequest {
    /**
     * The user whose id becomes the userid parameter.
     */
    public final UserModel user;
    public UserIdRequest(UserListFragment.UserAdapter adapter, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, UserModel user) {
        super(method, url, listener, errorListener);
        this.user = user;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String>  params = new HashMap<>();
        // The numeric id is sent as its decimal string.
        params.put("userid", String.valueOf(user.id));
        return params;
    }
}
