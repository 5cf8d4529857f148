// Part of the Play Billing stand-in (com.android.billingclient.api), not of the library: the one
// way to make a purchase succeed. Only tests call it; the app never does.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class BillingTestHook {
    private static boolean nextPurchasePaid;

    // Tokens of the purchases acknowledged so far, for tests to check.
    public static final Set<String> acknowledged = Collections.synchronizedSet(new HashSet<>());

    private BillingTestHook() {
    }

    // The next launchBillingFlow, of any client, ends paid; every later one unpaid again.
    public static synchronized void payNextPurchase() {
        nextPurchasePaid = true;
    }

    static synchronized boolean takeNextPurchasePaid() {
        boolean paid = nextPurchasePaid;
        nextPurchasePaid = false;
        return paid;
    }
}
