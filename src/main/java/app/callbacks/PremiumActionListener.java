/*
 * Starts one of three diamond purchases on the premium market screen, chosen by an action code,
 * and backs out of the screen for any other code. Each purchase builds a random identifier, passes
 * it with the market to a status handler, adds a purchase handler, and queues the request on the
 * market's request queue. Results come back only through those two handlers.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import cymenia.chat.dating.PremiumMarket;
import cymenia.chat.dating.Purchase1500Request;
import cymenia.chat.dating.Purchase300Request;
import cymenia.chat.dating.Purchase700Request;

import java.security.SecureRandom;
import java.util.Random;

public final class PremiumActionListener implements View.OnClickListener {
    public final int action;
    public final PremiumMarket market;

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Code 2 pairs the 1500 request with handler index 2, code 0 pairs the 700 request
            // with index 1, and code 1 pairs the 300 request with index 0. The code value and the
            // handler index are the same only for code 2.
            case 2: {
                Random random = new SecureRandom();
                // nextInt(9000) returns 0 to 8999, so each group is 1000 to 9999 and always has
                // four digits, and %04d never pads. For example, 1234, 5678 and 9012 give
                // LOVED-1234-5678-9012.
                int first = random.nextInt(9000) + 1000;
                int second = random.nextInt(9000) + 1000;
                int third = random.nextInt(9000) + 1000;
                String diamondId = String.format("LOVED-%04d-%04d-%04d", first, second, third);
                String url = "https://backend.example/remove_diamond.php";
                Request request = new Purchase1500Request(market, 1, url, new PremiumStatusResponseHandler(market, diamondId, 2), new PremiumPurchaseResponseHandler(market, 2));
                // The timeout is 10 seconds with one retry. The backoff multiplier of 1 keeps the
                // retry on the same timeout.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
                market.requestQueue.add(request);
                return;
            }

            case 0: {
                Random random = new SecureRandom();
                int first = random.nextInt(9000) + 1000;
                int second = random.nextInt(9000) + 1000;
                int third = random.nextInt(9000) + 1000;
                String diamondId = String.format("LOVED-%04d-%04d-%04d", first, second, third);
                String url = "https://backend.example/remove_diamond.php";
                Request request = new Purchase700Request(market, 1, url, new PremiumStatusResponseHandler(market, diamondId, 1), new PremiumPurchaseResponseHandler(market, 1));
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
                market.requestQueue.add(request);
                return;
            }

            case 1: {
                Random random = new SecureRandom();
                int first = random.nextInt(9000) + 1000;
                int second = random.nextInt(9000) + 1000;
                int third = random.nextInt(9000) + 1000;
                String diamondId = String.format("LOVED-%04d-%04d-%04d", first, second, third);
                String url = "https://backend.example/remove_diamond.php";
                Request request = new Purchase300Request(market, 1, url, new PremiumStatusResponseHandler(market, diamondId, 0), new PremiumPurchaseResponseHandler(market, 0));
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
                market.requestQueue.add(request);
                return;
            }

            default: {
                market.onBackPressed();
                return;
            }
        }
    }

    public PremiumActionListener(PremiumMarket market, int action) {
        this.action = action;
        this.market = market;
    }
}
