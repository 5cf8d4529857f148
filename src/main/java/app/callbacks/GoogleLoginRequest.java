/*
 * Volley string request that sends a Google sign-in's mail, sid and full name, along with the
 * device id and push id read from the Loby activity. Volley calls getParams when it builds the
 * body, so those two ids are read at send time.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.Loby;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GoogleLoginRequest extends StringRequest {
    public final String mail;
    public final String sid;
    public final String fullName;
    public final Loby loby;

    public GoogleLoginRequest(Loby loby, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String mail, String sid, String fullName) {
        super(method, url, listener, errorListener);
        this.loby = loby;
        this.mail = mail;
        this.sid = sid;
        this.fullName = fullName;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mail", mail);
        params.put("sid", sid);
        // Spaces become %20 before Volley encodes the map. A null fullName throws here.
        params.put("fullname", fullName.replace(" ", "%20"));
        params.put("deviceid", loby.androidId);
        params.put("firebaseid", loby.pushId);
        params.put("language", Locale.getDefault().getLanguage());
        // Content-Type goes out as an ordinary form field alongside the others, not as an HTTP
        // header.
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
