/*
 * Sends the registration form as a Volley string request whose body fields are read from the
 * Register screen at the moment Volley asks for them.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.Register;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends StringRequest {

    public final Register register;

    public RegisterRequest(Register register, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.register = register;
    }

    /**
     * Volley calls getParams while building the body of a POST or PUT request. The text of the
     * inputs is therefore read at send time, not when the request is built.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("fullname", register.nameInput.getText().toString());
        params.put("password",  register.passInput.getText().toString());
        params.put("mail",  register.mailInput.getText().toString());
        // deviceId and pushId must be set before sending, because Volley rejects a null
        // value when encoding params.
        params.put("deviceid",  register.deviceId);
        params.put("firebaseid", register.pushId);
        // Country name and short code are taken from the Register fields as they stand at send
        // time.
        params.put("country", register.countryName);
        params.put("shortname", register.countryCode);
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
