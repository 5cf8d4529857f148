/*
 * Shows the settings screen: it binds the layout's views, gives each clickable view a listener
 * object from the handlers package that receives this activity, and queues two requests on one
 * Volley queue, one posting for the saved settings and one getting the country list. The listeners
 * hold the activity, so they can reach its public fields. Picking a country through
 * onCountrySelected updates the label and flag and sets countryChanged, and onBackPressed posts
 * the settings save only when that flag is 1. updateGender is static and takes the activity as a
 * parameter, so other classes can switch the gender highlight.
 */
package com.cymenia.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.blongho.country_data.World;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import adapters.CountryAdapter;
import callbacks.CountryListener;
import cymenia.chat.dating.app.R;
import handlers.AccountSettingClickListener;
import handlers.AgeRangeListener;
import handlers.BackClickListener;
import handlers.CountryCloseClickListener;
import handlers.CountryErrorListener;
import handlers.CountryResponseListener;
import handlers.FemaleClickListener;
import handlers.GetSettingErrorListener;
import handlers.GetSettingRequest;
import handlers.GetSettingResponseListener;
import handlers.HelpClickListener;
import handlers.LocationClickListener;
import handlers.LogoutClickListener;
import handlers.MaleClickListener;
import handlers.PrivacyClickListener;
import handlers.SaveSettingErrorListener;
import handlers.SaveSettingRequest;
import handlers.SaveSettingResponseListener;
import handlers.TermsClickListener;
import models.CountryItem;

public class Setting extends AppCompatActivity implements CountryListener {

    public SharedPreferences prefs;
    public CrystalRangeSeekbar ageRangeSeekbar;
    public TextView accountSettingText, locationText, privacyText, termsText, helpText, minAgeText, maxAgeText;
    /**
     * All start as empty strings; selectedCountry holds the name of the last country picked in
     * onCountrySelected.
     */
    public String filterValue1 = "", filterValue2 = "", filterValue3 = "", selectedCountry = "";
    public Button logoutButton;
    public RequestQueue requestQueue;
    public ImageView maleGenderImage, femaleGenderImage, backButton, countryCloseButton;
    public RelativeLayout maleGenderLayout, femaleGenderLayout, maleBox, femaleBox, countryLayout;
    public CircleImageView flagImage;
    /**
     * Used as a flag: it is 0 until onCountrySelected sets it to 1, and that 1 makes onBackPressed
     * queue the settings save.
     */
    public int countryChanged = 0;

    /**
     * Backs the country picker; onCreate resets it and adds an "all" entry with id 0 before the
     * country list is requested.
     */
    public ArrayList<CountryItem> countries;
    public RecyclerView countryList;
    public CountryAdapter countryAdapter;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // World has to be initialised before onCountrySelected asks it for flag images.
        World.init(getApplicationContext());

        backButton = (ImageView) findViewById(R.id.back);
        accountSettingText = (TextView) findViewById(R.id.account_setting);
        locationText = (TextView) findViewById(R.id.location);
        privacyText = (TextView) findViewById(R.id.privacy);
        termsText = (TextView) findViewById(R.id.terms);
        helpText = (TextView) findViewById(R.id.help);
        logoutButton = (Button) findViewById(R.id.logout);
        TextView deleteText = (TextView) findViewById(R.id.delete);
        minAgeText = (TextView) findViewById(R.id.minage);
        maxAgeText = (TextView) findViewById(R.id.maxage);
        ageRangeSeekbar = findViewById(R.id.seekbar);
        countryCloseButton = findViewById(R.id.country_close);
        countryLayout = findViewById(R.id.country);
        countryList = findViewById(R.id.rc_country);
        flagImage = findViewById(R.id.flag);
        maleBox = findViewById(R.id.male_box);
        maleGenderImage = findViewById(R.id.male_gender_image);
        maleGenderLayout = findViewById(R.id.male_gender_rl);
        femaleBox = findViewById(R.id.female_box);
        femaleGenderImage = findViewById(R.id.female_gender_image);
        femaleGenderLayout = findViewById(R.id.female_gender_rl);

        // A private preferences file named after the package, the same file the splash screens
        // open.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // One queue carries the settings load, the country fetch and the later save.
        requestQueue = Volley.newRequestQueue(this);

        countries = new ArrayList<>();
        ageRangeSeekbar.setOnRangeSeekbarChangeListener(new AgeRangeListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        accountSettingText.setOnClickListener(new AccountSettingClickListener(this));
        maleBox.setOnClickListener(new MaleClickListener(this));
        femaleBox.setOnClickListener(new FemaleClickListener(this));
        privacyText.setOnClickListener(new PrivacyClickListener(this));
        termsText.setOnClickListener(new TermsClickListener(this));
        helpText.setOnClickListener(new HelpClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        locationText.setOnClickListener(new LocationClickListener(this));
        countryCloseButton.setOnClickListener(new CountryCloseClickListener(this));

        // Loads the stored settings; success and failure go to listener objects that hold this
        // activity.
        Request<String> stringRequest = new GetSettingRequest(this, Request.Method.POST, "https://app-backend.example/JsonApi.php?data=GetSetting", new GetSettingResponseListener(this), new GetSettingErrorListener(this));
        // Volley retry policy: a 10 s first timeout and one retry, and the multiplier of 1 doubles
        // the timeout to 20 s for that retry, so there are at most two attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(stringRequest);

        // The list is cleared and the "all" item is added before the fetched countries can arrive,
        // so it starts the list.
        countries.clear();
        countries.add(new CountryItem(0, getString(R.string.all), "all"));
        // A plain GET that expects a JSON object; no body is sent, hence the null.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://app-backend.example/JsonApi.php?data=GetCountry",
                null,
                new CountryResponseListener(this),
                new CountryErrorListener(this)
        );

        requestQueue.add(objectRequest);
    }

    // 0 clears the gender selection, 1 selects male, any other value selects female
    public static void updateGender(Setting self, int index) {
        if (index == 1) {
            self.femaleGenderLayout.setBackground(null);
            self.maleGenderLayout.setBackgroundResource(R.drawable.male_selected);
            self.femaleGenderImage.setColorFilter(null);
            self.maleGenderImage.setColorFilter(Color.argb(255, 255, 255, 255));
        } else {
            // Example: index 0 clears both backgrounds and both tints; index 2 or -1 takes the
            // female branch instead.
            if (index == 0) {
                self.femaleGenderLayout.setBackground(null);
                self.maleGenderLayout.setBackground(null);
                self.femaleGenderImage.setColorFilter(null);
            } else {
                self.femaleGenderLayout.setBackgroundResource(R.drawable.female_selected);
                self.maleGenderLayout.setBackground(null);
                self.femaleGenderImage.setColorFilter(Color.argb(255, 255, 255, 255));
            }

            // Runs for index 0 and for the female case; in both the male icon loses its tint.
            self.maleGenderImage.setColorFilter(null);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; nothing is sent unless a country was picked on
        // this screen.
        super.onBackPressed();

        if (countryChanged == 1) {
            // Same retry settings as the load: at most two attempts, 10 s and then 20 s.
            Request<String> stringRequest = new SaveSettingRequest(this, Request.Method.POST, "https://app-backend.example/JsonApi.php?data=SettingSave", new SaveSettingResponseListener(this), new SaveSettingErrorListener(this));
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            requestQueue.add(stringRequest);
        }
    }


    @Override
    public void onCountrySelected(int position, String country, String code) {
        // Closes the picker overlay as soon as an item is chosen.
        countryLayout.setVisibility(View.GONE);
        selectedCountry = country;
        locationText.setText(country);
        countryChanged = 1;

        // For "Turkiye" the code passed in is replaced by "tr" before the flag lookup.
        if (country.equals("Turkiye")) {
            code = "tr";
        }

        // Exact, case-sensitive matches on "Any" or "All" hide the flag instead of looking one up.
        if (country.equals("Any") || country.equals("All")) {
            flagImage.setVisibility(View.GONE);
        } else {
            flagImage.setImageResource(World.getFlagOf(code));
            flagImage.setVisibility(View.VISIBLE);
        }
    }
}
