/*
 * Search-preference screen for an age range, a preferred gender and a country. It reads the stored
 * vip level to decide which controls respond and loads the current values and the country list
 * from the server over Volley. Clicks and seekbar changes go to SettingsClickListener and
 * SettingsResponseHandler objects, each built with this activity and an integer, and these share
 * the activity's public fields. Picking a country sets settingsChanged to 1, and the back button
 * sends a save request only while that flag is 1.
 */
package cymenia.chat.dating;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SettingRequest;
import app.callbacks.SettingSaveRequest;
import app.callbacks.SettingsClickListener;
import app.callbacks.SettingsResponseHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import de.hdodenhof.circleimageview.CircleImageView;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

import models.Country;

import adapters.CountryAdapter;

import listeners.CountrySelectListener;

import app.player.support.MultiTypeHandler;


import java.util.ArrayList;

public class Setting extends AppCompatActivity implements CountrySelectListener {

    public ImageView backButton;
    public TextView accountSettingText, locationText, maxAgeText, minAgeText;
    public Button logoutButton;
    public CircleImageView flagImage;
    public CrystalRangeSeekbar ageRangeSeekbar;

    //Country Recycler
    public RelativeLayout countryLayout;
    public ImageView countryCloseButton;
    public RecyclerView countryRecycler;
    public ArrayList<Country> countries;
    public CountryAdapter countryAdapter;

    public SharedPreferences preferences;
    public RequestQueue requestQueue;
    /**
     * Read once in onCreate from the "vip" preference; 0, also the value when the key is absent,
     * selects the limited set of controls.
     */
    public int vipLevel;

    public ImageView maleGenderImage,femaleGenderImage,mixGenderImage;
    public RelativeLayout maleGenderRow,femaleGenderRow,mixGenderRow;
    public RelativeLayout maleBox,femaleBox,mixBox;

    /**
     * These start as empty strings; in this class only selectedCountry is written, by
     * onCountrySelected.
     */
    public String minAge = "";
    public String maxAge = "";
    public String gender = "";
    public String selectedCountry = "";
    /**
     * A value of 1 makes onBackPressed queue the save request; any other value skips it.
     */
    public int settingsChanged = 0;

    /**
     * Fallback for preference reads when a key is absent.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        backButton = findViewById(R.id.back);
        accountSettingText = findViewById(R.id.account_setting);
        locationText = findViewById(R.id.location);
        logoutButton = findViewById(R.id.logout);
        maxAgeText = findViewById(R.id.maxage);
        minAgeText = findViewById(R.id.minage);
        ageRangeSeekbar = findViewById(R.id.seekbar);
        countryCloseButton = findViewById(R.id.country_close);
        countryLayout = findViewById(R.id.country);
        countryRecycler = findViewById(R.id.rc_country);
        flagImage = findViewById(R.id.flag);
        maleBox = findViewById(R.id.male_box);
        maleGenderImage = findViewById(R.id.male_gender_image);
        maleGenderRow = findViewById(R.id.male_gender_rl);
        femaleBox = findViewById(R.id.female_box);
        femaleGenderImage = findViewById(R.id.female_gender_image);
        femaleGenderRow = findViewById(R.id.female_gender_rl);
        mixBox = findViewById(R.id.mix_box);
        mixGenderImage = findViewById(R.id.mix_gender_image);
        mixGenderRow = findViewById(R.id.mix_gender_rl);




        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        vipLevel = preferences.getInt("vip", DEFAULT_VALUE);
        requestQueue = Volley.newRequestQueue(this);
        countries = new ArrayList<Country>();

        TextView premiumTextFeatures = findViewById(R.id.premium_text_features);
        TextView genderTextFeature = findViewById(R.id.gender);
        TextView countryTextFeature = findViewById(R.id.choose_country);
        TextView premiumInfo = findViewById(R.id.premium_info);
        // Free users get the premium notice texts and listener indices 0 to 2, and the mix box
        // gets no listener in this branch.
        if (vipLevel == 0) {
            ageRangeSeekbar.setEnabled(false);
            premiumTextFeatures.setText(R.string.search_age_range_premium_feature);
            genderTextFeature.setText(R.string.preferred_gender_premium_feature);
            countryTextFeature.setText(R.string.preferred_country_premium_feature);
            maleBox.setClickable(false);
            femaleBox.setClickable(false);
            locationText.setOnClickListener(new SettingsClickListener(this, 0));
            maleBox.setOnClickListener(new SettingsClickListener(this, 1));

            femaleBox.setOnClickListener(new SettingsClickListener(this, 2));
        } else {
            // Vip users lose the notice and get listener indices 3 to 6, including one for the mix
            // box.
            premiumInfo.setVisibility(View.GONE);
            locationText.setOnClickListener(new SettingsClickListener(this, 3));
            maleBox.setOnClickListener(new SettingsClickListener(this, 4));
            femaleBox.setOnClickListener(new SettingsClickListener(this, 5));
            mixBox.setOnClickListener(new SettingsClickListener(this, 6));
        }



        // Handler index 0 follows the seekbar; index 2 takes the settings load, 3 the country list
        // and 1 the save.
        ageRangeSeekbar.setOnRangeSeekbarChangeListener(new SettingsResponseHandler(this, 0));
        backButton.setOnClickListener(new SettingsClickListener(this, 7));
        accountSettingText.setOnClickListener(new SettingsClickListener(this, 8));


        logoutButton.setOnClickListener(new SettingsClickListener(this, 9));
        countryCloseButton.setOnClickListener(new SettingsClickListener(this, 10));

        // SettingRequest gets this activity along with the method, target and listeners; the
        // timeout is raised to 10000 ms, with Volley's default retry count and backoff multiplier.
        Request<String> stringRequest = new SettingRequest(this, Request.Method.POST, "https://api.example/JsonApi.php?data=GetSetting", new SettingsResponseHandler(this, 2), MultiTypeHandler.SETTING_ERROR_LISTENER);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);


        // A localized "all" entry with id 0 and code "all" is the first item, added before the
        // country fetch.
        countries.clear();
        countries.add(new Country(0, getString(R.string.all), "all"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/JsonApi.php?data=GetCountry",null, new SettingsResponseHandler(this, 3), MultiTypeHandler.SETTING_ERROR_LISTENER);

        requestQueue.add(jsonObjectRequest);

    }

    @Override
    public void onBackPressed() {
        // The save is queued after super.onBackPressed() starts closing the screen; nothing in
        // this class stops the queue.
        super.onBackPressed();
        if (settingsChanged == 1) {
            Request<String> stringRequest = new SettingSaveRequest(this, Request.Method.POST, "https://api.example/JsonApi.php?data=SettingSave", new SettingsResponseHandler(this, 1), MultiTypeHandler.SETTING_ERROR_LISTENER);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            requestQueue.add(stringRequest);
        }
    }
    @Override
    public void onCountrySelected(int position, String name, String code) {
        // Hides the picker, shows the name and sets the flag that makes the next back press save.
        countryLayout.setVisibility(View.GONE);
        selectedCountry = name;
        locationText.setText(name);
        settingsChanged = 1;
        // Only the exact names "Any" and "All" hide the flag; any other name shows it again.
        if (name.equals("Any") || name.equals("All")) {
            flagImage.setVisibility(View.GONE);
        } else {
            flagImage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Highlights exactly one of three gender rows: 0 selects mix, 1 selects male, and every other
     * value selects female. The chosen icon gets an opaque white tint and its selected background,
     * and the other two lose both. Every call therefore resets all three rows, whatever was
     * highlighted before.
     */
    public final void setGenderSelection(int gender) {
        switch (gender) {
            case 0:


                femaleGenderImage.setColorFilter(null);
                maleGenderImage.setColorFilter(null);
                mixGenderImage.setColorFilter(Color.argb(255, 255, 255, 255));



                femaleGenderRow.setBackground(null);
                maleGenderRow.setBackground(null);
                mixGenderRow.setBackgroundResource(R.drawable.mix_selected);
                break;
            case 1:


                femaleGenderImage.setColorFilter(null);
                maleGenderImage.setColorFilter(Color.argb(255, 255, 255, 255));
                mixGenderImage.setColorFilter(null);



                femaleGenderRow.setBackground(null);
                maleGenderRow.setBackgroundResource(R.drawable.male_selected);
                mixGenderRow.setBackground(null);
                break;
            default:


                maleGenderImage.setColorFilter(null);
                femaleGenderImage.setColorFilter(Color.argb(255, 255, 255, 255));
                mixGenderImage.setColorFilter(null);



                femaleGenderRow.setBackgroundResource(R.drawable.female_selected);
                maleGenderRow.setBackground(null);
                mixGenderRow.setBackground(null);



                break;
        }

    }
}
