/*
 * Click handler for the message store screen. Each actionId from 0 to 5 sets purchase type 1 on
 * the activity's billingHelper and then starts a purchase of one fixed product id. Any other id
 * goes back instead.
 */
package app.callbacks;

import android.view.View;

import cymenia.chat.dating.MessageMarket;

public final class MessageMarketClickListener implements View.OnClickListener {
    public final MessageMarket messageMarket;
    /**
     * Fixed at construction, so each button gets its own instance; the value picks the product.
     */
    public final int actionId;

    public MessageMarketClickListener(MessageMarket activity, int id) {
        this.actionId = id;
        this.messageMarket = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.actionId) {
            case 0: {
                MessageMarket activity = this.messageMarket;
                // The type is set before purchase is called, so the helper already holds it when
                // the purchase starts.
                activity.billingHelper.setPurchaseType(1);
                activity.billingHelper.purchase("25_mesaj");
                break;
            }
            case 1: {
                MessageMarket activity = this.messageMarket;
                activity.billingHelper.setPurchaseType(1);
                activity.billingHelper.purchase("midi_paket");
                break;
            }
            case 2: {
                MessageMarket activity = this.messageMarket;
                activity.billingHelper.setPurchaseType(1);
                activity.billingHelper.purchase("norm_paket");
                break;
            }
            case 3: {
                MessageMarket activity = this.messageMarket;
                activity.billingHelper.setPurchaseType(1);
                activity.billingHelper.purchase("eco_paket");
                break;
            }
            case 4: {
                MessageMarket activity = this.messageMarket;
                activity.billingHelper.setPurchaseType(1);
                activity.billingHelper.purchase("full_paket");
                break;
            }
            case 5: {
                MessageMarket activity = this.messageMarket;
                activity.billingHelper.setPurchaseType(1);
                activity.billingHelper.purchase("full_plus_paket");
                break;
            }
            // Reached by any id outside 0 to 5, negative ones included; it starts no purchase and
            // only goes back.
            default: {
                MessageMarket activity = this.messageMarket;
                activity.onBackPressed();
                break;
            }
        }
    }
}
