package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;
import java.util.List;

import org.aviran.cookiebar2.CookieBar;

/**
 * Play Billing for the message store. The client reports purchases to PurchaseHandler and connects
 * through ControllerBinding; purchase(sku) asks for the product and PurchaseHandler launches the flow.
 */
public class PurchaseController {
    public final Activity activity;
    public final BillingClient billingClient;
    /**
     * 1 buys in-app products (the message packs); any other value subscriptions.
     */
    public int purchaseType = 1;
    /**
     * 1 while a purchase runs; PurchaseHandler sets it back to 0 when it ends.
     */
    public int status = 0;

    public PurchaseController(Activity activity) {
        this.activity = activity;
        this.billingClient = BillingClient.newBuilder(activity).setListener(new PurchaseHandler(this, 0)).enablePendingPurchases().build();
        this.billingClient.startConnection(new ControllerBinding(this));
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void purchase(String sku) {
        setStatus(1);
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(this.purchaseType == 1 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS)
                .build();
        this.billingClient.querySkuDetailsAsync(params, new PurchaseHandler(this, 1));
    }

    public void showMessage(String title, String message) {
        CookieBar.build(this.activity)
                .setTitle(title)
                .setMessage(message)
                .setBackgroundColor(R.color.sub_color_light)
                .setTitleColor(R.color.item_color)
                .setMessageColor(R.color.colorBlackLight)
                .setCookiePosition(CookieBar.TOP)
                .setDuration(3000)
                .show();
    }
}
