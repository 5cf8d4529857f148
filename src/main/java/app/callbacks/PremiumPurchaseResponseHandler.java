/*
 * Handles both outcomes of a premium purchase request for the PremiumMarket screen. Errors become
 * a short toast. A successful reply is parsed as JSON, and its boolean "success" chooses between
 * the success and failure texts that the activity's showResultDialog displays. Any JSON problem
 * also leads to the failure dialog, so the user always gets a result after a reply arrives.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cymenia.chat.dating.PremiumMarket;
import cymenia.chat.dating.app.R;

import org.json.JSONObject;

import org.json.JSONException;

public final class PremiumPurchaseResponseHandler implements Response.ErrorListener, Response.Listener{
    public final int mode;
    public final PremiumMarket premiumActivity;

    public PremiumPurchaseResponseHandler(PremiumMarket premiumActivity,int mode){
        this.mode = mode;
        this.premiumActivity = premiumActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every branch does the same thing: it shows the error message as a short toast, whatever
        // mode was given.
        switch (mode){
            case 0:
                Toast.makeText(premiumActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(premiumActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(premiumActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void onResponse(Object response) {
        String body = (String) response;
        try {
            JSONObject json = new JSONObject(body);
            boolean success = json.getBoolean("success");
            // The value is discarded, but if "message" is absent this throws JSONException, so the
            // failure dialog appears even when "success" is true.
            json.get("message").toString();
            String title;
            String message;
            if (success) {
                title = premiumActivity.getString(R.string.purchase_successful);
                message = premiumActivity.getString(R.string.your_premium_purchase_has_been_successfully_completed);
            } else {
                title = premiumActivity.getString(R.string.purchase_unsuccessful);
                message = premiumActivity.getString(R.string.your_premium_purchase_was_unsuccessful);
            }
            premiumActivity.showResultDialog(title, message);
        } catch (JSONException e) {
            Log.e("Response", "JSON parsing error: " + e.getMessage());
            premiumActivity.showResultDialog(premiumActivity.getString(R.string.purchase_unsuccessful),
                    premiumActivity.getString(R.string.your_premium_purchase_was_unsuccessful));
        }
    }
}
