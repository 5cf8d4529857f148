/*
 * Checks MessageMarket purchases through the billing test hook, and PremiumMarket plans paid from
 * the diamond balance. A pack is credited only after the hook marks the next purchase as paid.
 * asked counts backend requests by endpoint to show that an unpaid or refused purchase never
 * reached the backend.
 */
package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;
import com.android.billingclient.api.BillingTestHook;
import cymenia.chat.dating.app.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Store jobs: message packs through Play Billing, premium paid with diamonds. */
public class StoreTest extends AppHarness {

    private void open(String mail, String password, Class<?> screen) {
        loginAs(mail, password);
        launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private boolean shows(int text) {
        return !device.find(RuntimeEnvironment.getApplication().getString(text)).isEmpty();
    }

    private String shown(String id) {
        return ((TextView) device.find(id).get(0)).getText().toString();
    }

    private static long asked(String endpoint) {
        synchronized (backend.log) {
            return backend.log.stream().filter(l -> l.contains(endpoint)).count();
        }
    }

    @Test
    public void packCardsShowTheProductsAnUnpaidPurchaseCreditsNothingAPaidOneIsAcknowledgedAndCredited() {
        open("deniz@example.com", "deniz123", MessageMarket.class);
        // Waits until the count 3000 and both product prices are filled in.
        until(() -> shown("pkg_fullP_count").equals("3000") && !shown("pkg_mini_price").isEmpty() && !shown("pkg_full_price").isEmpty());
        assertEquals("Mini Paket 25 29.99 ₺", shown("pkg_mini_name") + " " + shown("pkg_mini_count") + " " + shown("pkg_mini_price"));
        assertEquals("Full Paket 1500 749.99 ₺", shown("pkg_full_name") + " " + shown("pkg_full_count") + " " + shown("pkg_full_price"));
        int diamonds = user(1).diamond, acknowledged = BillingTestHook.acknowledged.size();

        // Without payNextPurchase, the tap credits nothing, sends no /buy_message.php request and
        // shows no success.
        device.tap("package_midi", 0);
        device.pump(1000);
        assertEquals(0, asked("/buy_message.php"));
        assertEquals(diamonds, user(1).diamond);
        assertFalse(shows(R.string.successful_transaction));

        // Once the purchase is paid, the midi pack adds 100 diamonds, one acknowledgement and
        // exactly one buy request.
        BillingTestHook.payNextPurchase();
        device.tap("package_midi", 0);
        until(() -> shows(R.string.successful_transaction));
        assertEquals(diamonds + 100, user(1).diamond);
        assertEquals(acknowledged + 1, BillingTestHook.acknowledged.size());
        assertEquals(1, asked("/buy_message.php"));
    }

    @Test
    public void premiumPlanSpendsDiamondsGrantsPremiumAndTheOwnProfileMakesItKnown() {
        open("mert@example.com", "mert1234", PremiumMarket.class);
        // Three months leave user 5 with 700 diamonds and vip 1 in the store. The local "vip" pref
        // stays 0 until MainActivity loads the own profile.
        device.tap("button_3_months", 0);
        until(() -> shows(R.string.purchase_successful));
        assertEquals(700, user(5).diamond);
        assertEquals(1, user(5).vip);
        assertEquals(0, prefs().getInt("vip", 0));

        device.launch(new Intent(device.current(), MainActivity.class));
        until(() -> prefs().getInt("vip", 0) == 1);
    }

    @Test
    public void tooFewDiamondsShowTheInsufficientBalanceDialogAndGrantNothing() {
        open("ayse@example.com", "ayse1234", PremiumMarket.class);
        device.tap("button_1_year", 0);
        until(() -> shows(R.string.insufficient_diamond_balance));
        assertEquals(0, user(3).vip);
        assertEquals(0, asked("/buy_premium.php"));
    }
}
