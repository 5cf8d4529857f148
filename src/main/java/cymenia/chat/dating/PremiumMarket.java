package cymenia.chat.dating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import callbacks.PremiumMarketClickListener;
import app.callbacks.PremiumPurchaseResponseHandler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import cymenia.chat.dating.app.R;

import java.util.HashMap;
import java.util.Map;

import kd.f_2;

import app.player.support.MultiTypeHandler;

public class PremiumMarket extends g.d_2 {
    public static final int NONE_VALUE = 0;
    public SharedPreferences prefs;
    public String userid;
    public RequestQueue queue;
    public ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);    // hide title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);    // let the window extend beyond the screen
        setContentView(R.layout.activity_premium_market);

        queue = Volley.newRequestQueue(this);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        userid = prefs.getString("userid", null);

        back = findViewById(R.id.back);
        ((CardView) findViewById(R.id.button_1_month)).setOnClickListener(new PremiumMarketClickListener(this, 0));
        ((CardView) findViewById(R.id.button_3_months)).setOnClickListener(new PremiumMarketClickListener(this, 1));
        ((CardView) findViewById(R.id.button_1_year)).setOnClickListener(new PremiumMarketClickListener(this, 2));
        back.setOnClickListener(new PremiumMarketClickListener(this, 3));
    }

    public void showDialog(String title, String message) {
        f_2.a_2 builder = new f_2.a_2(this);
        f_2.b_2 params = builder.a;
        params.a = title;
        params.d = R.color.sub_color_light;
        params.e = R.color.item_color;
        params.f = R.color.colorBlackLight;
        params.b = message;
        params.i = 48;    // Gravity.TOP
        params.g = R.color.item_color;
        params.h = 3000L;
        builder.d();
    }

    public void purchasePremium(String productId, String purchaseToken) {

        final RequestQueue queue = Volley.newRequestQueue(this);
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
