/*
 * A Volley string request that sends a PremiumMarket's user id and the constant value "300" as
 * form fields. The caller chooses the method, URL and response handlers.
 */
package cymenia.chat.dating;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class Purchase300Request extends StringRequest {
    public final PremiumMarket premiumMarket;

    public Purchase300Request(PremiumMarket premiumMarket, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(method, url, listener, errorListener);
        this.premiumMarket = premiumMarket;
    }

    /**
     * Sends the user's id together with the purchased value.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Taken from the activity at body-building time rather than at construction, so it can be
        // null if no id was stored.
        params.put("userid", premiumMarket.userid);
        params.put("value", "300");
        return params;
    }
}
