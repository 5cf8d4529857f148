/*
 * Watches the billing client's connection for a purchase controller: setup results are only
 * logged, and a lost connection is restarted with this same listener, so every reconnect reports
 * back here.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class ControllerBinding implements BillingClientStateListener {

    public final PurchaseController controller;

    public ControllerBinding(PurchaseController controller) {
        this.controller = controller;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // No other step depends on setup failing; only the log keeps the response code.
        Log.d("Billing Setup: ", billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    // The connection is made again, so the next purchase finds the client ready.
    @Override
    public void onBillingServiceDisconnected() {
        controller.billingClient.startConnection(this);
    }
}
