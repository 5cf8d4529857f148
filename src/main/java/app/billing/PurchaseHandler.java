package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzu;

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

import q4.t_2;

import z2.f_2;
import z2.g_2;
import z2.h_2;
import z2.i_2;
import z2.n_2;

public final class PurchaseHandler implements Response.Listener {
    public final PurchaseController controller;

    @Override
    public void onResponse(Object object) {
        PurchaseController controller = this.controller;
        String response = (String) object;
        Objects.requireNonNull(controller);
        try {
            od.b_2 json = new od.b_2(response);
            String status;
            if (json.b("success")) {
                controller.setStatus(0);
                int newMessage = json.d("new_message");
                controller.showMessage(controller.activity.getString(R.string.successful_transaction),
                        controller.activity.getString(R.string.the_transaction_has_been_completed_successfully_you_can_now_use_your_diamonds));
                status = String.valueOf(newMessage);
            } else {
                status = json.a("message").toString();
                controller.showMessage(controller.activity.getString(R.string.transaction_failed),
                        controller.activity.getString(R.string.a_server_related_error_occurred_during_the_transaction));
            }
            Log.d("Purchase Status: ", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handlePurchases(z2.e_2 result, List<Purchase> list) {
        PurchaseController controller = this.controller;
        Objects.requireNonNull(controller);
        if (result.a == 0 && list != null) {
            for (Purchase purchase : list) {
                if ((purchase.c.n("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                    od.b_2 json = purchase.c;
                    String purchaseToken = json.r("purchaseToken");
                    Object token = json.k("token");
                    if (token != null) {
                        purchaseToken = token.toString();
                    }
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    f_2 acknowledgeParams = new f_2();
                    acknowledgeParams.a = purchaseToken;
                    t_2 listener = t_2.D;
                    z2.b_2 client = (z2.b_2) controller.billingClient;
                    if (!client.a()) {
                        // the client is not connected, so the acknowledgement is skipped
                    } else if (client.f(new h_2(client, acknowledgeParams, listener), 30000L, new i_2(listener, acknowledgeParams), client.b()) == null) {
                        client.d();
                    }
                    ArrayList productIds = new ArrayList();
                    if (purchase.c.a.containsKey("productIds")) {
                        od.a_2 idArray = purchase.c.o("productIds");
                        if (idArray != null) {
                            for (int i = 0; i < idArray.f(); i++) {
                                productIds.add(idArray.j(i));
                            }
                        }
                    } else if (purchase.c.a.containsKey("productId")) {
                        String singleProductId = purchase.c.r("productId");
                        productIds.add(singleProductId);
                    }
                    Iterator it = productIds.iterator();
                    while (it.hasNext()) {
                        String productId = (String) it.next();
                        String orderId = purchase.c.r("orderId");
                        Activity activity = controller.activity;
                        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), 0);
                        Volley.newRequestQueue(controller.activity).add(new PurchaseRequest(controller, 1, "https://shop.example/buy_message.php", new PurchaseHandler(controller, 2), x4.n_2.G, sharedPreferences.getString("userid", null), productId, orderId));
                    }
                }
            }
        }
    }

    public void launchPurchaseFlow(z2.e_2 result, List<SkuDetails> list) {
        PurchaseController controller = this.controller;
        Objects.requireNonNull(controller);
        int responseCode = result.a;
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
        SkuDetails skuDetails = list.get(0);
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);
        boolean hasDetails = !skuDetailsList.isEmpty();
        if (!hasDetails) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        if (skuDetailsList.contains(null)) {
            throw new IllegalArgumentException("SKU cannot be null.");
        }
        if (skuDetailsList.size() > 1) {
            SkuDetails firstDetails = skuDetailsList.get(0);
            String type = firstDetails.a();
            int size = skuDetailsList.size();
            for (int i = 0; i < size; i++) {
                SkuDetails other = skuDetailsList.get(i);
                if (!type.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
                        && !type.equals(other.a())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = firstDetails.b();
            int size2 = skuDetailsList.size();
            for (int i = 0; i < size2; i++) {
                SkuDetails other = skuDetailsList.get(i);
                if (!type.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
                        && !packageName.equals(other.b())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        z2.d_2 flowParams = new z2.d_2();
        flowParams.a = hasDetails && !skuDetailsList.get(0).b().isEmpty();
        flowParams.b = null;
        flowParams.c = null;
        boolean hasOldSku = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
        boolean hasExternalTransaction = !TextUtils.isEmpty(null);
        if (hasOldSku && hasExternalTransaction) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        z2.d_2.b_2 updateParams = new z2.d_2.b_2();
        updateParams.a = null;
        updateParams.b = 0;
        flowParams.d = updateParams;
        flowParams.f = new ArrayList<>(skuDetailsList);
        flowParams.g = false;
        flowParams.e = zzaa.q;
        Activity activity = controller.activity;
        z2.b_2 client = (z2.b_2) controller.billingClient;
        if (!client.a()) {
            client.c(n_2.i);
            return;
        }
        ArrayList<SkuDetails> details = new ArrayList<>();
        details.addAll(flowParams.f);
        zzu offers = flowParams.e;
        Iterator detailsIterator = details.iterator();
        SkuDetails firstDetails = (SkuDetails) (detailsIterator.hasNext() ? detailsIterator.next() : null);
        Iterator offerIterator = offers.iterator();
        z2.d_2.a_2 offer = (z2.d_2.a_2) (offerIterator.hasNext() ? offerIterator.next() : null);
        if (firstDetails == null) {
            Objects.requireNonNull(offer);
            throw null;
        }
        String productId = firstDetails.b.r("productId");
        String type = firstDetails.a();
        if (type.equals("subs") && !client.h) {
            a8.b_2.f("BillingClient", "Current client doesn't support subscriptions.");
            client.c(n_2.k);
            return;
        }
        if ((flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g ? 0 : 1) != 0
                && !client.j) {
            a8.b_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
            client.c(n_2.f);
            return;
        }
        if (details.size() > 1 && !client.o) {
            a8.b_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
            client.c(n_2.l);
            return;
        }
        if (!offers.isEmpty() && !client.p) {
            a8.b_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
            client.c(n_2.n);
            return;
        }
        Callable callable;
        if (client.j) {
            Bundle bundle = new Bundle();
            bundle.putString("playBillingLibraryVersion", client.b);
            int prorationMode = flowParams.d.b;
            if (prorationMode != 0) {
                bundle.putInt("prorationMode", prorationMode);
            }
            if (!TextUtils.isEmpty(flowParams.b)) {
                bundle.putString("accountId", flowParams.b);
            }
            if (!TextUtils.isEmpty(flowParams.c)) {
                bundle.putString("obfuscatedProfileId", flowParams.c);
            }
            if (flowParams.g) {
                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
            }
            if (!TextUtils.isEmpty(flowParams.d.a)) {
                bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("oldSkuPurchaseId", null);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("originalExternalTransactionId", null);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("paymentsPurchaseParams", null);
            }
            if (client.k && client.q) {
                bundle.putBoolean("enablePendingPurchases", true);
            }
            if (client.r) {
                bundle.putBoolean("enableAlternativeBilling", true);
            }
            if (!details.isEmpty()) {
                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                ArrayList<String> offerIds = new ArrayList<>();
                ArrayList<Integer> offerTypes = new ArrayList<>();
                ArrayList<String> serializedDocids = new ArrayList<>();
                boolean hasOfferIdToken = false;
                boolean hasOfferId = false;
                boolean hasOfferType = false;
                boolean hasSerializedDocid = false;
                for (SkuDetails item : details) {
                    if (!item.b.r("skuDetailsToken").isEmpty()) {
                        skuDetailsTokens.add(item.b.r("skuDetailsToken"));
                    }
                    String offerIdToken = item.b.r("offerIdToken");
                    if (offerIdToken.isEmpty()) {
                        offerIdToken = item.b.r("offer_id_token");
                    }
                    String offerId = item.b.r("offer_id");
                    int offerType = item.b.n("offer_type", 0);
                    String serializedDocid = item.b.r("serializedDocid");
                    offerIdTokens.add(offerIdToken);
                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                    offerIds.add(offerId);
                    hasOfferId |= !TextUtils.isEmpty(offerId);
                    offerTypes.add(Integer.valueOf(offerType));
                    hasOfferType |= offerType != 0;
                    hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                    serializedDocids.add(serializedDocid);
                }
                if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                }
                if (hasOfferIdToken) {
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                }
                if (hasOfferId) {
                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                }
                if (hasOfferType) {
                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                }
                if (hasSerializedDocid) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                }
                if (details.size() > 1) {
                    ArrayList<String> additionalSkus = new ArrayList<>(details.size() - 1);
                    ArrayList<String> additionalSkuTypes = new ArrayList<>(details.size() - 1);
                    for (int i = 1; i < details.size(); i++) {
                        additionalSkus.add(details.get(i).b.r("productId"));
                        additionalSkuTypes.add(details.get(i).a());
                    }
                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                }
            } else {
                ArrayList<String> additionalSkus = new ArrayList<>(offers.size() - 1);
                ArrayList<String> additionalSkuTypes = new ArrayList<>(offers.size() - 1);
                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                ArrayList<String> serializedDocids = new ArrayList<>();
                if (offers.size() > 0) {
                    Objects.requireNonNull((z2.d_2.a_2) offers.get(0));
                    throw null;
                }
                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                }
                if (!serializedDocids.isEmpty()) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                }
                if (!additionalSkus.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                }
            }
            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                client.c(n_2.m);
                return;
            }
            boolean hasPackageName;
            if (!TextUtils.isEmpty(firstDetails.b())) {
                bundle.putString("skuPackageName", firstDetails.b());
                hasPackageName = true;
            } else {
                if (offer != null) {
                    throw null;
                }
                hasPackageName = false;
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("accountName", null);
            }
            Intent intent = activity.getIntent();
            if (intent == null) {
                a8.b_2.f("BillingClient", "Activity's intent is null.");
            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                bundle.putString("proxyPackage", proxyPackage);
                try {
                    bundle.putString("proxyPackageVersion",
                            client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    bundle.putString("proxyPackageVersion", "package not found");
                }
            }
            int apiVersion = client.p && !offers.isEmpty() ? 17 : client.n && hasPackageName ? 15 : client.k ? 9 : 6;
            callable = new g_2(client, apiVersion, productId, type, flowParams, bundle);
        } else {
            callable = new h_2(client, productId, type);
        }
        Future future = client.f(callable, 5000L, null, client.c);
        try {
            Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            int errorCode = a8.b_2.a(bundle, "BillingClient");
            String debugMessage = a8.b_2.d(bundle, "BillingClient");
            if (errorCode != 0) {
                a8.b_2.f("BillingClient", "Unable to buy item, Error response code: " + errorCode);
                z2.e_2 error = new z2.e_2();
                error.a = errorCode;
                error.b = debugMessage;
                client.c(error);
                return;
            }
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
            activity.startActivity(intent);
        } catch (TimeoutException | CancellationException e) {
            a8.b_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
            client.c(n_2.j);
            return;
        } catch (Exception e2) {
            a8.b_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e2);
            client.c(n_2.i);
            return;
        }
    }

    public PurchaseHandler(PurchaseController controller, int mode) {
        this.controller = controller;
    }
}
