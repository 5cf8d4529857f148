/*
 * Shows a store screen with six message packages: each card gets a click listener with its own
 * index, and each card's name, price and count text fields are filled by a GET request for that
 * package's SKU. The PurchaseController is created before any card is tappable, so the click
 * listeners, which receive this activity, can use it. Every product request is added to a newly
 * created Volley queue, and errors for all six go to one shared handler.
 */
package cymenia.chat.dating;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.callbacks.MessageMarketClickListener;
import app.callbacks.ProductResponseListener;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import cymenia.chat.dating.app.R;

import app.billing.PurchaseController;

import app.player.support.MultiTypeHandler;



public class MessageMarket extends AppCompatActivity {

    public CardView packageMiniCard, packageMidiCard, packageNormCard, packageEcoCard, packageFullCard, packageFullPlusCard;

    public ImageView backButton;

    public PurchaseController billingHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the platform throws when the title feature is
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the window extend beyond the screen's decor bounds, under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_message_market);

        // Created before the listeners are attached so a tap always finds it set.
        billingHelper = new PurchaseController(MessageMarket.this);


        packageMiniCard = findViewById(R.id.package_mini);
        packageMidiCard = findViewById(R.id.package_midi);
        packageNormCard = findViewById(R.id.package_norm);
        packageEcoCard = findViewById(R.id.package_eco);
        packageFullCard = findViewById(R.id.package_full);
        packageFullPlusCard = findViewById(R.id.package_fullP);

        backButton = findViewById(R.id.back);



        // Cards use indices 0 to 5 in the order mini, midi, norm, eco, full, full plus; the back
        // button uses 6.
        packageMiniCard.setOnClickListener(new MessageMarketClickListener(this, 0));
        packageMidiCard.setOnClickListener(new MessageMarketClickListener(this, 1));
        packageNormCard.setOnClickListener(new MessageMarketClickListener(this, 2));
        packageEcoCard.setOnClickListener(new MessageMarketClickListener(this, 3));
        packageFullCard.setOnClickListener(new MessageMarketClickListener(this, 4));
        packageFullPlusCard.setOnClickListener(new MessageMarketClickListener(this, 5));



        // Each package's name, price and count views are passed to its response listener, which
        // writes into them.
        TextView packageMiniName = findViewById(R.id.pkg_mini_name);
        TextView packageMiniPrice = findViewById(R.id.pkg_mini_price);
        TextView packageMiniCount = findViewById(R.id.pkg_mini_count);

        // The last number given to each ProductResponseListener does not follow card order: mini
        // 1, midi 5, norm 2, eco 3, full 0, full plus 4.
        StringRequest packageMini = new StringRequest(Request.Method.GET, "https://chat-backend.example/get_products.php?sku=25_mesaj",
                new ProductResponseListener(packageMiniName, packageMiniPrice, packageMiniCount, 1), MultiTypeHandler.NINETEENTH_TYPE_HOLDER

        );

        // A new queue is built for each product request, so the six requests run on six separate
        // queues.
        Volley.newRequestQueue(MessageMarket.this).add(packageMini);



        TextView packageMidiName = findViewById(R.id.pkg_midi_name);
        TextView packageMidiPrice = findViewById(R.id.pkg_midi_price);
        TextView packageMidiCount = findViewById(R.id.pkg_midi_count);

        StringRequest packageMidi = new StringRequest(Request.Method.GET, "https://chat-backend.example/get_products.php?sku=midi_paket",
                new ProductResponseListener(packageMidiName, packageMidiPrice, packageMidiCount, 5), MultiTypeHandler.NINETEENTH_TYPE_HOLDER

        );

        Volley.newRequestQueue(MessageMarket.this).add(packageMidi);


        TextView packageNormName = findViewById(R.id.pkg_norm_name);
        TextView packageNormPrice = findViewById(R.id.pkg_norm_price);
        TextView packageNormCount = findViewById(R.id.pkg_norm_count);

        StringRequest packageNorm = new StringRequest(Request.Method.GET, "https://chat-backend.example/get_products.php?sku=norm_paket",
                new ProductResponseListener(packageNormName, packageNormPrice, packageNormCount, 2), MultiTypeHandler.NINETEENTH_TYPE_HOLDER
        );

        Volley.newRequestQueue(MessageMarket.this).add(packageNorm);



        TextView packageEcoName = findViewById(R.id.pkg_eco_name);
        TextView packageEcoPrice = findViewById(R.id.pkg_eco_price);
        TextView packageEcoCount = findViewById(R.id.pkg_eco_count);

        StringRequest packageEco = new StringRequest(Request.Method.GET, "https://chat-backend.example/get_products.php?sku=eco_paket",
                new ProductResponseListener(packageEcoName, packageEcoPrice, packageEcoCount, 3), MultiTypeHandler.NINETEENTH_TYPE_HOLDER

        );

        Volley.newRequestQueue(MessageMarket.this).add(packageEco);



        TextView packageFullName = findViewById(R.id.pkg_full_name);
        TextView packageFullPrice = findViewById(R.id.pkg_full_price);
        TextView packageFullCount = findViewById(R.id.pkg_full_count);

        StringRequest packageFull = new StringRequest(Request.Method.GET, "https://chat-backend.example/get_products.php?sku=full_paket",
                new ProductResponseListener(packageFullName, packageFullPrice, packageFullCount, 0), MultiTypeHandler.NINETEENTH_TYPE_HOLDER

        );

        Volley.newRequestQueue(MessageMarket.this).add(packageFull);



        TextView packageFullPlusName = findViewById(R.id.pkg_fullP_name);
        TextView packageFullPlusPrice = findViewById(R.id.pkg_fullP_price);
        TextView packageFullPlusCount = findViewById(R.id.pkg_fullP_count);

        StringRequest packageFullPlus = new StringRequest(Request.Method.GET, "https://chat-backend.example/get_products.php?sku=full_plus_paket",
                new ProductResponseListener(packageFullPlusName, packageFullPlusPrice, packageFullPlusCount, 4), MultiTypeHandler.NINETEENTH_TYPE_HOLDER

        );

        Volley.newRequestQueue(MessageMarket.this).add(packageFullPlus);


        // Index 6 follows the six package indices and is given to the back button.
        backButton.setOnClickListener(new MessageMarketClickListener(this, 6));

    }

}
