/*
 * Sign-up screen. onCreate initialises the country data library, reads the device's ANDROID_ID and
 * binds the form. Pressing save validates the form in a fixed order and, only when every check
 * passes, disables the button and queues a MailControl POST handled by separate listener objects.
 * The country list starts with one local entry and requests more from GetCountry. The user's pick
 * comes back through onCountrySelected, which sets countryCode; save will not submit while
 * countryCode is empty. The request queue is stopped in onDestroy.
 */
package com.cymenia.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.blongho.country_data.World;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;

import q4.CountryCloseClickListener;
import q4.CountryErrorListener;
import q4.CountryResponseListener;
import q4.MailErrorListener;
import q4.MailRequest;
import q4.MailResponseListener;
import q4.RegionClickListener;
import q4.SignupLabelClickListener;
import q4.TermsClickListener;
import r4.CountryAdapter;
import u4.CountryListener;
import v4.CountryItem;
import w4.LocaleHelper;

/**
 * onCountrySelected below is the CountryListener callback through which a country choice reaches
 * this activity.
 */
public class Register extends AppCompatActivity implements CountryListener {
    public RequestQueue requestQueue;
    public LinearLayoutManager layoutManager;
    public LottieAnimationView loadingAnimation;
    public SharedPreferences prefs;
    public TextView nameText,mailText,passText,regionText;
    public RelativeLayout countryLayout;
    public RecyclerView countryRecycler;
    public Button saveButton;
    public LocaleHelper registerHelper = new LocaleHelper();
    public ImageView  countryCloseButton;
    public static final int DEFAULT_INDEX = 0;

    /**
     * countryCode and countryName stay empty until onCountrySelected runs; the save check rejects
     * an empty countryCode.
     */
    public String androidId = "",countryCode ="",countryName= "",referral = "";
    public ArrayList<CountryItem> countries;
    public CountryAdapter countryAdapter;
    public TextView signupLabel;
    public CheckBox privacyCheckBox,termsCheckBox;
    public TextView termsText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // The country data library is initialised with the application context before any country
        // entries are built.
        World.init(getApplicationContext());
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The Android per-device identifier, read once and kept in androidId.
        androidId = Settings.Secure.getString(Register.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        requestQueue = Volley.newRequestQueue(Register.this);

        nameText = findViewById(R.id.name);
        mailText = findViewById(R.id.mail);
        passText = findViewById(R.id.pass);
        saveButton = findViewById(R.id.save);
        loadingAnimation = findViewById(R.id.loader);

        countryCloseButton = findViewById(R.id.country_close);
        countryLayout = findViewById(R.id.country);
        countryRecycler = findViewById(R.id.rc_country);
        regionText = findViewById(R.id.region);
        privacyCheckBox = findViewById(R.id.ch2);
        termsCheckBox = findViewById(R.id.ch1);
        signupLabel = findViewById(R.id.textView5);
        termsText = findViewById(R.id.txTerms);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: both boxes ticked, country chosen, name, e-mail and
                // password present, then password length. The first failure shows its own toast
                // and nothing is sent.
                if(privacyCheckBox.isChecked() && termsCheckBox.isChecked()){
                    if(countryCode.length() > 0){
                        if(nameText.getText().toString().trim().length() > 0){
                            if(mailText.getText().toString().trim().length() > 0){
                                if(passText.getText().toString().trim().length() > 0){
                                    // Length is measured after trimming, so surrounding spaces do
                                    // not count: "  12345 " has 5 characters and is rejected.
                                    if(passText.getText().toString().trim().length() >= 6){
                                        // Check the e-mail address before registering
                                        saveButton.setEnabled(false);
                                        Request<String> mailRequest = new MailRequest(Register.this, Request.Method.POST, "https://app-backend.example/JsonApi.php?data=MailControl", new MailResponseListener(Register.this), new MailErrorListener(Register.this));
                                        // The first attempt waits 100000 ms; the one retry waits
                                        // 200000 ms, because Volley adds timeout × 1.0.
                                        mailRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                                                1,
                                                1.0f));
                                        requestQueue.add(mailRequest);
                                    }
                                    else{
                                        Toast.makeText(Register.this, getString(R.string.password_least), Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(Register.this, getString(R.string.please_valid_password), Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(Register.this, getString(R.string.please_valid_email), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(Register.this, getString(R.string.please_valid_name), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(Register.this, getString(R.string.please_select_country), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Shown with fixed text rather than a string resource, so it reads the same in
                    // every locale.
                    Toast.makeText(getApplicationContext(), "Lütfen aşağıda bulunan şartlarımızı kabul ediniz.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        countries = new ArrayList<CountryItem>();

        regionText.setOnClickListener(new RegionClickListener(this));
        termsText.setOnClickListener(new TermsClickListener(this));
        signupLabel.setOnClickListener(new SignupLabelClickListener(this));
        countryCloseButton.setOnClickListener(new CountryCloseClickListener(this));
        // The list is emptied and seeded with one local entry before the server's countries are
        // requested.
        countries.clear();
        countries.add(new CountryItem(1, "Turkiye", "tr"));
        JsonObjectRequest countryRequest = new JsonObjectRequest(Request.Method.GET, "https://app-backend.example/JsonApi.php?data=GetCountry", null, new CountryResponseListener(this), new CountryErrorListener(this));
        requestQueue.add(countryRequest);


    }
    @Override
    public void onCountrySelected(int pos,String name,String code){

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
        // Stops the queue so pending country or mail responses are not delivered after the
        // activity is gone.
        requestQueue.stop();
    }
}
