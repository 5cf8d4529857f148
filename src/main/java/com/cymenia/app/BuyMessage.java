/*
 * Shows a list of purchasable message packages and consumes completed purchases. onCreate builds
 * the views, adds three product ids to productIds, creates the billing client and starts a SKU
 * load through SkuLoadCallback, then queues a POST profile request through Volley. Purchase
 * updates reach d, which consumes each purchase whose state is not 4. SkuAdapter binds one row per
 * entry in skuDetails, reading title, count and bonus text by row index from priceTitles,
 * messageCounts and bonusTexts, and stores the first three rows' radio buttons and layouts in the
 * activity's fields.
 */
package com.cymenia.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import de.hdodenhof.circleimageview.CircleImageView;

import cymenia.chat.dating.app.R;

import holders.VipViewHolder;

import java.util.ArrayList;
import java.util.List;

import callbacks.BackClickListener2;
import callbacks.BuyClickListener;
import callbacks.PrivacyClickListener;
import callbacks.ProfileErrorListener;
import callbacks.ProfileRequest;
import callbacks.ProfileResponseListener;
import callbacks.PurchaseConsumer;
import callbacks.SkuLoadCallback;

import u2.q_2;
import u2.u_2;
import u2.x_2;

public class BuyMessage extends g.d_2 implements u2.j_2 {

    public static final int INITIAL_VALUE = 0;

    public RequestQueue requestQueue;
    /**
     * Assigned in onCreate and read again in d to consume purchases, so d depends on onCreate
     * having run first.
     */
    public u2.c_2 billingClient;
    public List<String> productIds = new ArrayList<>();
    public List<SkuDetails> skuDetails;
    public RecyclerView recyclerView;
    public CircleImageView profileImage;
    public TextView buyButton;
    public TextView privacyText;
    public ImageView backButton;
    public SharedPreferences prefs;
    public RadioButton radioFirst, radioSecond, radioThird;
    public RelativeLayout firstRow, secondRow, thirdRow;
    public ArrayList<String> bonusTexts = new ArrayList<>();
    public ArrayList<String> messageCounts = new ArrayList<>();
    public int defaultCount = 5;
    public int selectedOption = 1;
    public ArrayList<String> priceTitles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_message);
        recyclerView = findViewById(R.id.grid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        privacyText = findViewById(R.id.privacy);
        profileImage = findViewById(com.yalantis.ucrop.R.id.image);
        buyButton = findViewById(R.id.buy_botton);
        backButton = findViewById(R.id.back);
        prefs = getSharedPreferences(getPackageName(), 0);
        requestQueue = Volley.newRequestQueue(this);
        privacyText.setOnClickListener(new PrivacyClickListener(this));
        buyButton.setOnClickListener(new BuyClickListener(this));
        backButton.setOnClickListener(new BackClickListener2(this));
        productIds.add("25_mesaj");
        productIds.add("50_mesaj");
        productIds.add("yuz");
            // This activity implements u2.j_2 and is handed to the client in two argument
            // positions.
            u2.d_2 client = new u2.d_2(null, true, this, this);
            this.billingClient = client;
            // Product details load asynchronously through SkuLoadCallback, which is given this
            // activity.
            client.d(new SkuLoadCallback(this));
        ProfileRequest profileRequest = new ProfileRequest(this, Request.Method.POST, "https://api.example/JsonApi.php?data=GetProfil", new ProfileResponseListener(this), new ProfileErrorListener(this));
        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(profileRequest);
    }

    @Override
    public void d(u2.g_2 result, List<Purchase> list) {
        // Purchases are handled only when result.a equals 0 and a list was delivered; any other
        // value or a null list is ignored.
        if (result.a == 0 && list != null) {
            for (Purchase purchase : list) {
                // purchases in state 4 are skipped, all others are consumed
                if ((purchase.c.r("purchaseState", 1) != 4 ? (char) 1 : (char) 2) == 1) {
                    String token = purchase.a();
                    // A null token throws out of the whole loop, so later purchases in the same
                    // list are not consumed.
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    u2.h_2 params = new u2.h_2();
                    params.a = token;
                    u2.c_2 client = this.billingClient;
                    PurchaseConsumer consumer = new PurchaseConsumer(this, purchase);
                    u2.d_2 clientImpl = (u2.d_2) client;
                    u2.g_2 consumeResult;
                    // When clientImpl.a() is false, the fixed result q_2.l is reported straight to
                    // the consumer and h is not called.
                    if (!clientImpl.a()) {
                        consumeResult = q_2.l;
                    } else {
                        // A non-null return from h makes continue skip the direct consumer.a call
                        // below, leaving the outcome to the u_2 or x_2 objects handed to h, both
                        // of which hold the consumer; a null return reports clientImpl.g()
                        // instead.
                        if (clientImpl.h(new u_2(clientImpl, params, consumer), 30000L, new x_2(consumer, params), clientImpl.e()) == null) {
                            consumeResult = clientImpl.g();
                        } else {
                            continue;
                        }
                    }
                    // Reached only on the two paths where h was not called or returned null; the
                    // consumer gets the result together with the token.
                    consumer.a(consumeResult, params.a);
                }
            }
        }
    }

    public class SkuAdapter extends RecyclerView.Adapter {
        /**
         * The constructor writes the list into the activity's skuDetails field instead of keeping
         * its own, so getItemCount and binding both read that shared field.
         */
        public SkuAdapter(List<SkuDetails> list) {
            skuDetails = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VipViewHolder(views.ViewInflater.inflate(viewGroup, R.layout.activity_vip_lay, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            VipViewHolder viewHolder1 = (VipViewHolder) viewHolder;

            // Only positions 0 to 2 are saved into the activity's radio and row fields; a rebind
            // overwrites them with the newest holder, and rows past the third are bound without
            // being saved.
            switch (position) {
                case 0:
                    radioFirst = viewHolder1.radioButton;
                    firstRow = viewHolder1.rowLayout;
                    break;

                case 1:
                    radioSecond = viewHolder1.radioButton;
                    secondRow = viewHolder1.rowLayout;
                    break;
                case 2:
                    radioThird = viewHolder1.radioButton;
                    thirdRow = viewHolder1.rowLayout;
                    break;
            }
            // Each row's container gets a SkuClickListener holding the adapter and that row's
            // position.
            viewHolder1.container.setOnClickListener(new SkuClickListener(this, position));
            // Price comes from the SKU data while title, count and bonus come from parallel lists
            // indexed by the same position, so each list needs at least getItemCount entries or
            // binding throws IndexOutOfBoundsException.
            viewHolder1.priceText.setText(skuDetails.get(position).b.v("price"));
            viewHolder1.titleText.setText(priceTitles.get(position));
            viewHolder1.countText.setText(messageCounts.get(position));
            viewHolder1.bonusText.setText(bonusTexts.get(position));
        }

        @Override
        public long getItemId(int i) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public int getItemCount() {
            return skuDetails.size();
        }
    }
}
