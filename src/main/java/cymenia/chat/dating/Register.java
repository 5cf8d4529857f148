/*
 * Sign-up screen that binds the form fields, check boxes and a country picker overlay and sends
 * each click to a RegisterClickListener built with this activity and an integer. Country data is
 * fetched with a Volley GET whose response goes to a RegisterResponseListener. A pick comes back
 * through onCountrySelected, which stores the country's name and code in fields and hides the
 * overlay. The request queue created in onCreate is stopped in onDestroy.
 */
package cymenia.chat.dating;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppHelper;

import app.callbacks.RegisterClickListener;
import app.callbacks.RegisterResponseListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

import models.Country;

import adapters.CountryAdapter;

import listeners.CountrySelectListener;

import app.player.support.MultiTypeHandler;

import java.util.ArrayList;

public class Register extends AppCompatActivity implements CountrySelectListener{

    /**
     * Opened in onCreate on the private file named after the package, the same file the Setting
     * and Splash screens read.
     */
    public SharedPreferences preferences;
    public AppHelper helper = new AppHelper();
    public RequestQueue requestQueue;
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate; empty before that.
     */
    public String deviceId = "";
    public RelativeLayout countryLayout;
    public ImageView countryCloseButton;

    //Country Recycler
    public RecyclerView countryRecycler;
    public ArrayList<Country> countries;
    public CountryAdapter countryAdapter;
    /**
     * Both stay empty until the user picks a country.
     */
    public String countryCode = "";
    public String countryName = "";


    public CheckBox agreeCheckBox,newsCheckBox;
    public TextView termsText,infoText;

    public TextView nameInput, mailInput, passInput;
    public Button saveButton;
    public TextView regionText;
    public String pushId ="";

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_register);
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        deviceId = Settings.Secure.getString(Register.this.getContentResolver(), Settings.Secure.ANDROID_ID);

        requestQueue = Volley.newRequestQueue(this);

        nameInput = findViewById(R.id.name);
        mailInput = findViewById(R.id.mail);
        passInput = findViewById(R.id.pass);
        saveButton = findViewById(R.id.save);
        countryCloseButton = findViewById(R.id.country_close);
        countryLayout = findViewById(R.id.country);
        countryRecycler = findViewById(R.id.rc_country);
        regionText = findViewById(R.id.region);
        newsCheckBox = findViewById(R.id.ch2);
        agreeCheckBox = findViewById(R.id.ch1);
        infoText = findViewById(R.id.textView5);
        termsText = findViewById(R.id.txTerms);

        TextView loginText = findViewById(R.id.login_text);

        // One listener class serves six views; each view gets its own integer so the listener can
        // tell them apart.
        loginText.setOnClickListener(new RegisterClickListener(this,0));
        saveButton.setOnClickListener(new RegisterClickListener(this,1));



        countries = new ArrayList<Country>();
        regionText.setOnClickListener(new RegisterClickListener(this,2));
        termsText.setOnClickListener(new RegisterClickListener(this,3));
        infoText.setOnClickListener(new RegisterClickListener(this,4));

        countryCloseButton.setOnClickListener(new RegisterClickListener(this,5));
        // The list starts with a single local entry before the fetch; the fetched data goes to the
        // response listener with index 0.
        countries.clear();


        countries.add(new Country(1,"Turkiye","tr"));

        // GET with no body; errors go to a shared listener from MultiTypeHandler.
        JsonObjectRequest countryRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/JsonApi.php?data=GetCountry",null, new RegisterResponseListener(this,0), MultiTypeHandler.NO_OP_LISTENER);

        requestQueue.add(countryRequest);

    }
    @Override
    public void onCountrySelected(int position, String name, String code) {
        // Hides the picker overlay, then records the pick and shows its name in the region field.
        countryLayout.setVisibility(View.GONE);
        countryCode = code;
        countryName = name;
        Toast.makeText(this, name, Toast.LENGTH_SHORT).show();
        regionText.setText(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts dispatch of any requests still pending once the screen is gone.
        requestQueue.stop();
    }
}
