/*
 * Shows and edits the user's account settings: name, gender, country and city are read from shared
 * preferences into the views in onCreate, and each tap goes to a handler object built with this
 * activity that works on its public fields. The country list is requested in onCreate and the
 * profile again in every onStart, with replies going to listener objects that also receive this
 * activity. Picking a country or city through the CountryListener and CityListener callbacks
 * updates the held values and sets saveState to 1, which onBackPressed checks before queueing an
 * account save request.
 */
package com.cymenia.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import de.hdodenhof.circleimageview.CircleImageView;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;

import adapters.CityAdapter;
import adapters.CountryAdapter;
import callbacks.CityListener;
import callbacks.CountryListener;
import handlers.BackClickListener;
import handlers.CancelClickListener;
import handlers.CityClickListener;
import handlers.CityCloseClickListener;
import handlers.CountryCloseClickListener2;
import handlers.CountryListErrorListener;
import handlers.CountryListListener;
import handlers.DateClickListener;
import handlers.FemaleClickListener;
import handlers.FullnameClickListener;
import handlers.LanguageClickListener;
import handlers.MaleClickListener;
import handlers.NameClickListener;
import handlers.ProfileClickListener;
import handlers.ProfileErrorListener2;
import handlers.ProfileListener;
import handlers.ProfileRequest2;
import handlers.RegionClickListener2;
import handlers.SaveAccountErrorListener;
import handlers.SaveAccountListener;
import handlers.SaveAccountRequest;
import handlers.SaveClickListener;
import models.City;
import models.Country;
import util.PrefsHelper;

/**
 * Every view and state field is public, and each click handler and network listener is constructed
 * with this activity, so code outside this class can read and change them.
 */
public class AccountSetting extends AppCompatActivity implements CountryListener, CityListener {
    public ImageView backButton, countryCloseButton, cityCloseButton, maleGenderImage, femaleGenderImage;
    public RelativeLayout fullnameBox, nameBox, maleBox, maleGenderBox, femaleBox, femaleGenderBox, countryBox,citysBox,
            regionBox,languageBox,dateBox,profileInfoLayout;
    public LinearLayout cityBox, passBox;
    public SharedPreferences prefs;
    public static final int DEFAULT_VALUE = 0;
    public TextView nameView, fullnameView, regionView, cityView,cancelView, saveView,dateMonthView,dateDayView,
            dateYearView, nameTextView;
    /**
     * Each value starts empty and is filled either from preferences in onCreate or by the
     * selection callbacks below.
     */
    public String nameValue = "", countryValue = "", cityValue = "", regionValue = "",countryId = "";
    /**
     * genderValue holds 0, 1 or 2 as read from the "gender" preference. saveState starts at 0, and
     * within this class only onCitySelected and onCountrySelected set it to 1, which is what arms
     * the save in onBackPressed.
     */
    public int genderValue = 0, cityIndex, pageIndex, countryIndex,saveState = 0;
    public CircleImageView profileImage;
    public Time currentTime;
    public RequestQueue requestQueue;
    public RecyclerView countryRecycler, cityRecycler;
    public LinearLayoutManager countryLayoutManager,cityLayoutManager;
    public ArrayList<Country> countries;
    public CountryAdapter countryAdapter;
    public ArrayList<City> cities;
    public CityAdapter cityAdapter;

    @Override
    public void onBackPressed() {
        // The default back handling runs before the save is queued, and the save request and its
        // listeners still receive this activity.
        super.onBackPressed();
        // Changed country or city data is sent to the server when leaving
        if (saveState == 1){
            // An empty city is also written to the "city" preference as null through PrefsHelper
            // before the save request is built.
            if (cityValue.length() <= 0){
                cityValue = "";
                PrefsHelper.putString(prefs, "city", null);
            }
            final Request<String> request = new SaveAccountRequest(AccountSetting.this, Request.Method.POST , "https://dating-api.example/JsonApi.php?data=AccountSave",
                    new SaveAccountListener(this),
                    new SaveAccountErrorListener(this));
            // Volley waits 10000 ms for the first try and allows one retry. With a backoff
            // multiplier of 1.0, the retry's timeout becomes 10000 + 10000 × 1.0 = 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_setting);

        // Prepares the country-data library, which must happen before any World lookup is made.
        World.init(getApplicationContext());

        backButton = findViewById(R.id.back);
        fullnameView = findViewById(R.id.fullname);
        fullnameBox = findViewById(R.id.fullname_box);
        regionBox = findViewById(R.id.region_box);
        languageBox = findViewById(R.id.language_box);
        nameView = findViewById(R.id.name);
        nameBox = findViewById(R.id.name_box);
        saveView = findViewById(R.id.save);
        cancelView = findViewById(R.id.cancel);
        maleBox = findViewById(R.id.male_box);
        maleGenderImage = findViewById(R.id.male_gender_image);
        maleGenderBox = findViewById(R.id.male_gender_rl);
        femaleBox = findViewById(R.id.female_box);
        femaleGenderImage = findViewById(R.id.female_gender_image);
        femaleGenderBox = findViewById(R.id.female_gender_rl);
        countryCloseButton = findViewById(R.id.country_close);
        countryBox = findViewById(R.id.country);
        regionView = findViewById(R.id.region);
        countryRecycler = findViewById(R.id.rc_country);
        cityRecycler = findViewById(R.id.rc_city);
        cityView = findViewById(R.id.city);
        cityBox = findViewById(R.id.city_box);
        citysBox = findViewById(R.id.citys);
        cityCloseButton = findViewById(R.id.city_close);
        passBox = findViewById(R.id.pass_box);
        dateDayView = findViewById(R.id.date_day);
        dateMonthView = findViewById(R.id.date_month);
        dateYearView = findViewById(R.id.date_year);
        dateBox = findViewById(R.id.date_box);
        TextView languageView = findViewById(R.id.language);
        profileInfoLayout = findViewById(R.id.profile_info_layout);
        profileImage = findViewById(R.id.profile_image);
        nameTextView = findViewById(R.id.name_tv);

        // The same private preferences file holds the "name", "gender", "country", "city", "login"
        // and "cid" keys used in this class.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // This one queue carries the country list, profile and account save requests of this
        // activity.
        requestQueue = Volley.newRequestQueue(this);
        countries = new ArrayList<Country>();
        cities = new ArrayList<City>();
        currentTime = new Time(Time.getCurrentTimezone());
        currentTime.setToNow();

        // A missing "name", "country" or "city" reads as empty, so the steps after it still run.
        try {
            // The check passes "" as the default so a missing key counts as empty. The later reads
            // that default to null only run once a non-empty value is known to exist.
            if (prefs.getString("name", "").length() > 0) {
                fullnameView.setText(prefs.getString("name", null));
                nameTextView.setText(prefs.getString("name", null));
                nameView.setText(prefs.getString("name", null));
                nameValue = prefs.getString("name", null);
            } else {
                fullnameView.setText(getString(R.string.your_name));
            }

            // A stored gender outside 0 to 2 calls no setGender at all and leaves genderValue at
            // 0, so both gender boxes keep the look set by the layout.
            if (prefs.getInt("gender", 0) == 0) {
                setGender(0);
                genderValue = 0;
            } else if (prefs.getInt("gender", 0) == 1) {
                setGender(1);
                genderValue = 1;
            } else if (prefs.getInt("gender", 0) == 2) {
                setGender(2);
                genderValue = 2;
            }

            // The city row is shown only when a country is stored. Otherwise it is hidden until
            // onCountrySelected shows it.
            if (prefs.getString("country", "").length() > 0) {
                regionView.setText(prefs.getString("country", null));
                cityBox.setVisibility(View.VISIBLE);
                countryValue = prefs.getString("country", null);
            } else {
                regionView.setText(getString(R.string.selected_country));
                cityBox.setVisibility(View.GONE);
            }

            if (prefs.getString("city", "").length() > 0) {
                cityView.setText(prefs.getString("city", null));
                cityValue = prefs.getString("city", null);
            } else {
                cityView.setText(getString(R.string.selected_city));
                cityValue = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A "login" value of 1 shows the password box and 2 hides it. Any other value leaves the
        // visibility set in the layout.
        if (prefs.getInt("login", 0) == 1) {
            passBox.setVisibility(View.VISIBLE);
        } else if (prefs.getInt("login", 0) == 2) {
            passBox.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new BackClickListener(this));
        fullnameBox.setOnClickListener(new FullnameClickListener(this));
        nameBox.setOnClickListener(new NameClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
        saveView.setOnClickListener(new SaveClickListener(this));
        maleBox.setOnClickListener(new MaleClickListener(this));
        femaleBox.setOnClickListener(new FemaleClickListener(this));
        regionBox.setOnClickListener(new RegionClickListener2(this));
        countryCloseButton.setOnClickListener(new CountryCloseClickListener2(this));
        cityView.setOnClickListener(new CityClickListener(this));
        cityCloseButton.setOnClickListener(new CityCloseClickListener(this));
        dateBox.setOnClickListener(new DateClickListener(this));
        languageBox.setOnClickListener(new LanguageClickListener(this));
        profileInfoLayout.setOnClickListener(new ProfileClickListener(this));

        // The reply goes to CountryListListener and a failure to CountryListErrorListener. No
        // retry policy is set here, so Volley's default applies, unlike the profile and save
        // requests.
        countries.clear();
        final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, "https://dating-api.example/JsonApi.php?data=GetCountry", null,
                new CountryListListener(this),
                new CountryListErrorListener(this));
        requestQueue.add(jsonRequest);

    }


    @Override
    public void onStart() {
        super.onStart();

            // onStart runs each time the activity becomes visible, so the profile is requested
            // again on every return to this screen, not only after onCreate.
            final Request<String> request = new ProfileRequest2(AccountSetting.this, Request.Method.POST , "https://dating-api.example/JsonApi.php?data=GetProfil",
                    new ProfileListener(this),
                    new ProfileErrorListener2(this));
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(request);
    }

    @Override
    public void onCitySelected(String name) {
        // Hides the city list and marks the account as changed, so leaving the screen sends the
        // new city.
        citysBox.setVisibility(View.GONE);
        cityView.setText(name);
        cityValue = name;
        saveState = 1;
    }

    @Override
    public void onCountrySelected(int id,String name,String region) {
        // A new country resets the city to empty and to its placeholder text, so a city picked
        // under the previous country is not saved with the new one. The id is kept both in the
        // "cid" preference and as text in countryId.
        countryBox.setVisibility(View.GONE);
        regionView.setText(name);
        cityBox.setVisibility(View.VISIBLE);
        countryValue = name;
        prefs.edit().putInt("cid",id).apply();
        cityView.setText(getString(R.string.selected_city));
        cityValue = "";
        countryId = String.valueOf(id);
        saveState = 1;
    }

    // 0 = none, 1 = male, anything else = female
    public final void setGender(int n) {
        if (n == 0) {
            femaleGenderBox.setBackground(null);
            maleGenderBox.setBackground(null);

            femaleGenderImage.setColorFilter(null);
            maleGenderImage.setColorFilter(null);
        } else if (n == 1) {
            femaleGenderBox.setBackground(null);
            maleGenderBox.setBackgroundResource(R.drawable.male_selected);

            femaleGenderImage.setColorFilter(null);
            // A white tint on the icon shows which option is selected. The other icon's filter is
            // cleared so only one appears selected. This method changes views only, so callers
            // update genderValue themselves.
            maleGenderImage.setColorFilter(Color.argb(255, 255, 255, 255));
        } else {
            femaleGenderBox.setBackgroundResource(R.drawable.female_selected);
            maleGenderBox.setBackground(null);

            femaleGenderImage.setColorFilter(Color.argb(255, 255, 255, 255));
            maleGenderImage.setColorFilter(null);
        }
    }

}
