// Stand-in for Google Play Billing (com.android.billingclient.api), a Play service that cannot run
// here: only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
