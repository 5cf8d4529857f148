/*
 * A Volley string request whose form parameters come from getParams, taking the user id from the
 * fragment's stored preferences, so it can be sent only after onCreateView has loaded them.
 */
package app.chat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserParamsRequest extends StringRequest {
    public final UserListFragment fragment;
    public final int listPosition;

    public UserParamsRequest(UserListFragment fragment, int method,
                      String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, int listPosition) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.listPosition = listPosition;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("userid", fragment.prefs.getString("userid", null));
        // The list position given at construction is sent as text under sic, e.g. 20 becomes "20".
        stringMap.put("sic", String.valueOf(listPosition));
        stringMap.put("Content-Type", "application/json; charset=utf-8");
        return stringMap;
    }
}
