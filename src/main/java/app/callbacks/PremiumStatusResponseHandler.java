/*
 * Reads a status check that runs before a premium purchase and decides whether the purchase can go
 * ahead. The mode given at construction picks the product key. On a "success" status,
 * PremiumMarket.purchasePremium is called with that key and the stored user id. An "error" status
 * shows the insufficient-balance dialog instead.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import cymenia.chat.dating.PremiumMarket;
import cymenia.chat.dating.app.R;

import org.json.JSONObject;

import org.json.JSONException;

public final class PremiumStatusResponseHandler implements Response.Listener{

    public final PremiumMarket premiumActivity;
    public final String userId;
    public final int mode;

    public PremiumStatusResponseHandler(PremiumMarket premiumActivity,String userId,int mode){
        this.mode = mode;
        this.premiumActivity = premiumActivity;
        this.userId = userId;
    }

    @Override
    public final void onResponse(Object response) {
        // Mode 0 maps to "3_ay_premium" and mode 1 to "1_ay_premium". Any other value, including
        // negatives, falls back to "1_yil_premium".
        switch (mode){
            case 0:
                handleStatus((String) response, "3_ay_premium");
                break;
            case 1:
                handleStatus((String) response, "1_ay_premium");
                break;
            default:
                handleStatus((String) response, "1_yil_premium");
                break;

        }
    }

    private void handleStatus(String body, String productKey) {
        try {
            String status = new JSONObject(body).get("status").toString();
            // Only the three listed statuses are handled. Any other status string does nothing, so
            // the user sees no feedback.
            if (status.equals("success")) {
                premiumActivity.purchasePremium(productKey, userId);
            } else if (status.equals("error")) {
                premiumActivity.showResultDialog(premiumActivity.getString(R.string.insufficient_diamond_balance),
                        premiumActivity.getString(R.string.your_diamond_balance_is_insufficient_to_purchase_a_premium_subscription_please_make_a_top_up));
            } else if (status.equals("invalid_request")) {
                Toast.makeText(premiumActivity, status, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A body that is not JSON, or has no "status" key, shows the parser's message as a
            // toast.
            e.printStackTrace();
            Toast.makeText(premiumActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
