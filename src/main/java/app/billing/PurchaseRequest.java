/*
 * Sends one purchase report to the server as a Volley string request, whose form fields come from
 * the user, product and order IDs given at construction.
 */
package app.billing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PurchaseRequest extends StringRequest {

    public final String skuId;
    public final String userId;
    public final String orderId;

    public PurchaseRequest(PurchaseController controller, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, String skuId, String orderId) {
        super(method, url, listener, errorListener);
        this.userId = userId;
        this.skuId = skuId;
        this.orderId = orderId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null user or order ID into the text "null", while a null skuId is
        // put into the map as a real null.
        params.put("userid", String.valueOf(userId));
        params.put("skuid", skuId);
        params.put("stid", String.valueOf(orderId));
        return params;
    }
}
