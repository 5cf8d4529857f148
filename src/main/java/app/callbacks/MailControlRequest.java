/*
 * Checks whether a mail address can be registered. It reads the address straight from the Register
 * screen's mail field when Volley builds the body, so nothing is captured at construction.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.Register;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the backend whether the typed mail can be registered: data 0 free, 2 invalid, other taken.
 */
public class MailControlRequest extends StringRequest {

    public final Register register;

    public MailControlRequest(Register register, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.register = register;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The text is read at send time, so later edits to the field before sending change the
        // address that is checked.
        params.put("mail", register.mailInput.getText().toString());
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
