/*
 * Carries an in-app purchase from product lookup to server credit. A product-details reply
 * launches the billing flow for the first product returned. A completed purchase is acknowledged
 * with the store, and each of its product IDs is posted to the server through a PurchaseRequest.
 * The server's reply reaches a new handler's onResponse, which shows a success or failure message.
 * All three callbacks use the shared controller's activity and billing client.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import org.json.JSONObject;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

public final class PurchaseHandler implements Response.Listener, PurchasesUpdatedListener, SkuDetailsResponseListener {
    public final PurchaseController controller;

    @Override
    public void onResponse(Object object) {
        PurchaseController controller = this.controller;
        String response = (String) object;
        // requireNonNull throws NullPointerException at once if the handler was built without a
        // controller, before any JSON work starts.
        Objects.requireNonNull(controller);
        try {
            JSONObject json = new JSONObject(response);
            String status;
            // A reply such as {"success":true,"new_message":5} logs 5, and a false success logs
            // the server's message field instead; a missing key or a non-JSON body throws
            // JSONException, which is only printed, so the user sees no message.
            if (json.getBoolean("success")) {
                controller.setStatus(0);
                int newMessage = json.getInt("new_message");
                controller.showMessage(controller.activity.getString(R.string.successful_transaction),
                        controller.activity.getString(R.string.the_transaction_has_been_completed_successfully_you_can_now_use_your_diamonds));
                status = String.valueOf(newMessage);
            } else {
                status = json.get("message").toString();
                controller.showMessage(controller.activity.getString(R.string.transaction_failed),
                        controller.activity.getString(R.string.a_server_related_error_occurred_during_the_transaction));
            }
            Log.d("Purchase Status: ", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        PurchaseController controller = this.controller;
        Objects.requireNonNull(controller);
        // Response code 0 is BillingResponseCode.OK; a cancelled or failed purchase, or a null
        // list, leaves this method without doing anything.
        if (result.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : list) {
                // Pending purchases are passed over, so only completed ones are acknowledged and
                // reported to the server.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    String purchaseToken = purchase.getPurchaseToken();
                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    AcknowledgePurchaseResponseListener listener = acknowledgeResult -> Log.d("Purchase Ack: ", String.valueOf(acknowledgeResult.getResponseCode()));
                    BillingClient client = controller.billingClient;
                    // The acknowledgement and the server report are independent: the report below
                    // is sent whether or not acknowledgePurchase ran.
                    if (!client.isReady()) {
                        // the client is not connected, so the acknowledgement is skipped
                    } else {
                        client.acknowledgePurchase(acknowledgeParams, listener);
                    }
                    // One purchase can hold several product IDs, and each gets its own request
                    // with the same order ID, so a purchase of two products makes two server
                    // calls.
                    ArrayList productIds = new ArrayList();
                    productIds.addAll(purchase.getSkus());
                    Iterator it = productIds.iterator();
                    while (it.hasNext()) {
                        String productId = (String) it.next();
                        String orderId = purchase.getOrderId();
                        Activity activity = controller.activity;
                        // The user ID is read from the app's private preferences named after the
                        // package; if it was never stored, null is passed on and PurchaseRequest
                        // sends it as the text "null".
                        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), 0);
                        // Method 1 is Volley's POST, so the fields from getParams go in the form
                        // body; a new request queue is created for every product ID.
                        Volley.newRequestQueue(controller.activity).add(new PurchaseRequest(controller, 1, "https://shop.example/buy_message.php", new PurchaseHandler(controller, 2), app.player.support.MultiTypeHandler.NINETEENTH_TYPE_HOLDER, sharedPreferences.getString("userid", null), productId, orderId));
                    }
                }
            }
        }
    }

    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
        PurchaseController controller = this.controller;
        Objects.requireNonNull(controller);
        int responseCode = result.getResponseCode();
        // Code 1 is BillingResponseCode.USER_CANCELED, the only failure that shows a message; any
        // other error returns silently.
        if (responseCode != 0 || list == null) {
            if (responseCode != 1) {
                return;
            }
            controller.showMessage(controller.activity.getString(R.string.purchase_cancelled), controller.activity.getString(R.string.purchase_process_has_been_canceled));
            controller.setStatus(0);
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        // Only the first product is bought, even when the query returned several.
        SkuDetails skuDetails = list.get(0);
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        Activity activity = controller.activity;
        BillingClient client = controller.billingClient;
        client.launchBillingFlow(activity, flowParams);
    }

    public PurchaseHandler(PurchaseController controller, int mode) {
        this.controller = controller;
    }
}
