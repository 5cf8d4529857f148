/*
 * Volley string request for AccountSetting that adds the stored user id and a content-type entry
 * to the parameters it sends.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.AccountSetting;

import java.util.HashMap;
import java.util.Map;

public class AuthenticatedRequest extends StringRequest {
    public final AccountSetting accountSetting;

    public AuthenticatedRequest(AccountSetting accountSetting, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.accountSetting = accountSetting;
    }


    /**
     * Volley encodes this map as the body of a POST or PUT request; the userid entry is null when
     * no id was stored under that key.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("userid", accountSetting.prefs.getString("userid", null));
        headerMap.put("Content-Type", "application/json; charset=utf-8");
        return headerMap;
    }
}
