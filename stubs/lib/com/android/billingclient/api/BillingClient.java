// Stand-in for Google Play Billing (com.android.billingclient.api), a Play service that cannot run
// here: only the members the app calls. It connects at once, reports the products it is asked for
// (by the ids asked for), and answers every purchase unpaid: the purchases listener gets
// USER_CANCELED and no purchase. Only a test's own call to BillingTestHook.payNextPurchase() makes
// the next purchase end paid; that purchase can then be acknowledged. Results arrive on the main
// thread, as the library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * A client becomes ready only through startConnection, and nothing ever clears that: unlike the
 * library, the stub never calls onBillingServiceDisconnected. Sales are kept in the static
 * soldTokens, which launchBillingFlow fills and acknowledgePurchase checks, so one client can
 * acknowledge another client's sale.
 */
public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    // Tokens of the purchases this device was sold, shared by every client as the Play store is.
    private static final Set<String> soldTokens = Collections.synchronizedSet(new HashSet<>());

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /**
     * Unlike the library, which returns only the products set up for the app along with their
     * price and title, every id asked for comes back holding just that id, whatever the type.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected."), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).toString()));
            }
        } catch (JSONException e) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(
                    result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()), null));
            return;
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * The activity is ignored and no purchase screen opens. As in the library, the returned code
     * only says whether the flow started; the outcome reaches the listener later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(disconnected, null));
            return disconnected;
        }
        if (!BillingTestHook.takeNextPurchasePaid()) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "The purchase was not paid."), null));
            return result(BillingResponseCode.OK, "");
        }
        String token = UUID.randomUUID().toString();
        Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject()
                    .put("orderId", "GPA.STANDIN-" + UUID.randomUUID().toString().substring(0, 8))
                    .put("purchaseToken", token)
                    .put("productIds", new JSONArray().put(params.getSkuDetails().getSku()))
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .toString(), "");
        } catch (JSONException e) {
            BillingResult error = result(BillingResponseCode.ERROR, e.getMessage());
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(error, null));
            return error;
        }
        soldTokens.add(token);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer;
        if (!ready) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        } else if (!soldTokens.contains(params.getPurchaseToken())) {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has this token.");
        } else {
            BillingTestHook.acknowledged.add(params.getPurchaseToken());
            answer = result(BillingResponseCode.OK, "");
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }
}
