/*
 * Carries the mail and password given at construction. It reads the push id from the Login screen
 * only when Volley builds the body, so all three reach the server as form parameters.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.Login;

import java.util.HashMap;
import java.util.Map;

/**
 * The mail login POST: the typed mail and password, and the push id (pushId) the backend
 * keeps as "firebaseid".
 */
public class LoginRequest extends StringRequest {

    public final Login login;
    public final String mail;
    public final String pass;

    public LoginRequest(Login login, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String mail, String pass) {
        super(method, url, listener, errorListener);
        this.login = login;
        this.mail = mail;
        this.pass = pass;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mail", mail);
        params.put("password", pass);
        // Read at body-building time, so a push id stored on Login after construction but before
        // sending is still included; if it is still null, null is sent.
        params.put("firebaseid", login.pushId);
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
