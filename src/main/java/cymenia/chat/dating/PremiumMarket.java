/*
 * Full-screen premium purchase screen. onCreate loads the layout, reads the stored user id and
 * binds the three cards and the back view to PremiumActionListener with codes 0 to 3. showDialog
 * and purchasePremium are the calls those flows use. purchasePremium reads prefs, so onCreate must
 * run before it. A purchase is posted as the form fields userid, sku and stid, and its reply goes
 * to PremiumPurchaseResponseHandler with code 3.
 */
package cymenia.chat.dating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.callbacks.PremiumActionListener;
import app.callbacks.PremiumPurchaseResponseHandler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import cymenia.chat.dating.app.R;

import java.util.HashMap;
import java.util.Map;

import org.aviran.cookiebar2.CookieBar;

import app.player.support.MultiTypeHandler;

public class PremiumMarket extends androidx.appcompat.app.AppCompatActivity {
    public SharedPreferences prefs;
    public String userid;
    public RequestQueue requestQueue;
    public ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);    // let the window extend beyond the screen
        setContentView(R.layout.activity_premium_market);

        requestQueue = Volley.newRequestQueue(this);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // This is null when no id has been stored yet. The Purchase*Request classes read this
        // field when their bodies are built.
        userid = prefs.getString("userid", null);

        back = findViewById(R.id.back);
        ((CardView) findViewById(R.id.button_1_month)).setOnClickListener(new PremiumActionListener(this, 0));
        ((CardView) findViewById(R.id.button_3_months)).setOnClickListener(new PremiumActionListener(this, 1));
        ((CardView) findViewById(R.id.button_1_year)).setOnClickListener(new PremiumActionListener(this, 2));
        // Back shares the listener class with the cards, and code 3 sets it apart from the cards'
        // codes 0 to 2.
        back.setOnClickListener(new PremiumActionListener(this, 3));
    }

    public void showDialog(String title, String message) {
        CookieBar.Builder builder = CookieBar.build(this);
        builder.setTitle(title);
        builder.setBackgroundColor(R.color.sub_color_light);
        builder.setTitleColor(R.color.item_color);
        builder.setMessageColor(R.color.colorBlackLight);
        builder.setMessage(message);
        builder.setCookiePosition(Gravity.TOP);
        builder.setActionColor(R.color.item_color);
        // The bar stays for 3000 ms before the library dismisses it.
        builder.setDuration(3000L);
        builder.show();
    }

    // The purchase and status handlers show their results through this name.
    public void showResultDialog(String title, String message) {
        showDialog(title, message);
    }

    public void purchasePremium(String productId, String purchaseToken) {

        final RequestQueue queue = Volley.newRequestQueue(this);
        // The id is read again from prefs rather than from the field, so a value stored after
        // onCreate is still picked up. Inside the anonymous request this local shadows the field.
        String userid = prefs.getString("userid", null);

        StringRequest updatePointsRequest = new StringRequest(Request.Method.POST, "https://backend.example/buy_premium.php",
                new PremiumPurchaseResponseHandler(this, 3), MultiTypeHandler.PURCHASE_ERROR_LISTENER) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userid);
                params.put("sku", productId);
                params.put("stid", purchaseToken);
                return params;
            }
        };

        queue.add(updatePointsRequest);

    }

}
