/*
 * Lets the user view and edit account details: name, gender, country, city and a birth date area.
 * onCreate fills the views and the matching fields from the package-private shared preferences,
 * gives each clickable area a listener, and requests the country list from the server. The country
 * and city pick callbacks update the text, the fields and the changed flag. onBackPressed reads
 * that flag and posts a save request. onStart requests the profile each time the screen becomes
 * visible, so prefs and requestQueue must be set up by onCreate first, and onStart runs after it.
 */
package cymenia.chat.dating;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.CityAdapter;
import adapters.CountryAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AccountErrorListener;
import app.callbacks.AccountInfoListener;
import app.callbacks.AccountSettingClickListener;
import app.callbacks.ProfileEditNavigationListener;
import app.callbacks.AccountSettingErrorListener;
import app.callbacks.AccountSettingRequest;
import app.callbacks.AccountSettingResponseListener;
import app.callbacks.AuthenticatedRequest;
import app.callbacks.DateClickListener;
import app.callbacks.LanguageClickListener;
import app.callbacks.PreferenceUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import de.hdodenhof.circleimageview.CircleImageView;

import cymenia.chat.dating.app.R;

import listeners.CitySelectListener;
import listeners.CountrySelectListener;

import models.City;
import models.Country;

import app.player.support.MultiTypeHandler;

import java.util.ArrayList;

public class AccountSetting extends AppCompatActivity implements CitySelectListener, CountrySelectListener {

    public ImageView backButton;
    public ImageView maleGenderImage,femaleGenderImage;
    public RelativeLayout maleGenderLayout,femaleGenderLayout;
    public TextView nameText,saveText,cancelText,fullnameText,regionText,cityText;
    public TextView dateDayText,dateMonthText,dateYearText;
    public RelativeLayout maleBox,regionBox,languageBox,femaleBox,fullnameBox,nameBox;
    public RelativeLayout cityListBox,dateBox;
    public RelativeLayout countryBox;
    public ImageView countryCloseButton,cityCloseButton;
    public RecyclerView countryRecycler;
    public RecyclerView cityRecycler;
    public LinearLayout cityBox;
    public LinearLayout passBox;
    public Time today;
    public ArrayList<Country> countries;
    public CountryAdapter countryAdapter;
    public ArrayList<City> cities;
    public CityAdapter cityAdapter;
    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    /**
     * Holds the stored name once loaded; stays empty when no name is saved.
     */
    public String savedName = "";
    /**
     * Mirrors the stored gender: 0 none, 1 male, 2 female.
     */
    public int gender = 0;
    public String countryName = "";
    public String cityName = "";
    public String birthDate = "";
    public String countryId = "";
    public CircleImageView profileImage;
    public TextView nameTv;
    public RelativeLayout profileInfoLayout;
    /**
     * Set to 1 by a country or city pick; onBackPressed saves only when it is 1.
     */
    public int changed = 0;
    public int pickerDay;
    public int pickerYear;
    public int pickerMonth;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Send pending account changes to the server
        if (changed==1){
            // A city that is still empty, for example just after a new country was picked, is
            // saved as empty and its stored "city" key is passed a null value.
            if (cityName.length()<=0){
                cityName="";
                PreferenceUtils.putPreference(prefs, "city", null);
            }

            Request<String> stringRequest = new AccountSettingRequest(this,Request.Method.POST, "https://api.example/JsonApi.php?data=AccountSave", new AccountSettingResponseListener(this,1), new AccountSettingErrorListener(this));
            // Allows 10000 ms per attempt and one retry, so a dead connection can take about two
            // timeouts before the error listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        backButton = (ImageView) this.findViewById(R.id.back);
        fullnameText = (TextView) this.findViewById(R.id.fullname);
        fullnameBox = (RelativeLayout) this.findViewById(R.id.fullname_box);
        regionBox = (RelativeLayout) this.findViewById(R.id.region_box);
        languageBox = (RelativeLayout) this.findViewById(R.id.language_box);
        nameText = (TextView) this.findViewById(R.id.name);
        nameBox = (RelativeLayout) this.findViewById(R.id.name_box);
        saveText = (TextView) this.findViewById(R.id.save);
        cancelText = (TextView) this.findViewById(R.id.cancel);
        maleBox = (RelativeLayout) this.findViewById(R.id.male_box);
        maleGenderImage = (ImageView) this.findViewById(R.id.male_gender_image);
        maleGenderLayout = (RelativeLayout) this.findViewById(R.id.male_gender_rl);
        femaleBox = (RelativeLayout) this.findViewById(R.id.female_box);
        femaleGenderImage = (ImageView) this.findViewById(R.id.female_gender_image);
        femaleGenderLayout = (RelativeLayout) this.findViewById(R.id.female_gender_rl);
        countryCloseButton = (ImageView) this.findViewById(R.id.country_close);
        countryBox = (RelativeLayout) this.findViewById(R.id.country);
        regionText = (TextView) this.findViewById(R.id.region);
        countryRecycler = (RecyclerView) this.findViewById(R.id.rc_country);
        cityRecycler = (RecyclerView) this.findViewById(R.id.rc_city);
        cityText = (TextView) this.findViewById(R.id.city);
        cityBox = (LinearLayout) this.findViewById(R.id.city_box);
        cityListBox = (RelativeLayout) this.findViewById(R.id.citys);
        cityCloseButton = (ImageView) this.findViewById(R.id.city_close);
        passBox = (LinearLayout) this.findViewById(R.id.pass_box);
        dateDayText = (TextView) this.findViewById(R.id.date_day);
        dateMonthText = (TextView) this.findViewById(R.id.date_month);
        dateYearText = (TextView) this.findViewById(R.id.date_year);
        dateBox = (RelativeLayout) findViewById(R.id.date_box);
        TextView languageBtn = (TextView) this.findViewById(R.id.language);
        profileInfoLayout = (RelativeLayout) this.findViewById(R.id.profile_info_layout);
        profileImage = (CircleImageView) this.findViewById(R.id.profile_image);
        nameTv = (TextView) this.findViewById(R.id.name_tv);

        prefs=this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        requestQueue= Volley.newRequestQueue(this);
        countries=new ArrayList<>();
        cities=new ArrayList<>();
        today = new Time(android.text.format.Time.getCurrentTimezone());
        today.setToNow();

        // A missing "name", "country" or "city" reads as empty, so the steps after it still run.
        try {
            // Reading with "" as the default lets length() run when the key is missing; only a
            // non-empty name fills the three name views and savedName, otherwise a placeholder is
            // shown.
            if (prefs.getString("name","").length()>0){
                fullnameText.setText(prefs.getString("name",null));
                nameTv.setText(prefs.getString("name",null));
                nameText.setText(prefs.getString("name",null));
                savedName = prefs.getString("name",null);
            }else {

                fullnameText.setText(getString(R.string.your_name));
            }
            // Only the values 0, 1 and 2 are applied; any other stored number leaves gender at 0
            // and the gender views as laid out.
            if (prefs.getInt("gender",0)==0){
                setGender(0);
                gender = 0;
            }else if (prefs.getInt("gender",0)==1){

                setGender(1);
                gender = 1;
            }else if (prefs.getInt("gender",0)==2){

                setGender(2);
                gender = 2;
            }
            // The city row is shown only once a country is known, because cities are chosen within
            // a country.
            if (prefs.getString("country","").length()>0){

                regionText.setText(prefs.getString("country",null));
                cityBox.setVisibility(View.VISIBLE);
                countryName = prefs.getString("country",null);
            }else {
                regionText.setText(getString(R.string.select_country));
                cityBox.setVisibility(View.GONE);
            }
            if (prefs.getString("city","").length()>0){

                cityText.setText(prefs.getString("city",null));
                cityName = prefs.getString("city",null);
            }else {
                cityText.setText(getString(R.string.select_city));
                cityName = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A "login" value of 1 shows the password area and 2 hides it; any other value keeps the
        // layout's own visibility.
        if (prefs.getInt("login",0)==1){
            passBox.setVisibility(View.VISIBLE);
        }else if (prefs.getInt("login",0)==2){

            passBox.setVisibility(View.GONE);
        }
        // Each clickable view gets one AccountSettingClickListener built with this activity and
        // its own code, 0 to 10, with the city close button using 1.
        backButton.setOnClickListener(new AccountSettingClickListener(this,0));
        fullnameBox.setOnClickListener(new AccountSettingClickListener(this,2));
        nameBox.setOnClickListener(new AccountSettingClickListener(this,3));
        cancelText.setOnClickListener(new AccountSettingClickListener(this,4));
        saveText.setOnClickListener(new AccountSettingClickListener(this,5));
        maleBox.setOnClickListener(new AccountSettingClickListener(this,6));
        femaleBox.setOnClickListener(new AccountSettingClickListener(this,7));
        regionBox.setOnClickListener(new AccountSettingClickListener(this,8));
        countryCloseButton.setOnClickListener(new AccountSettingClickListener(this,9));
        cityText.setOnClickListener(new AccountSettingClickListener(this,10));
        cityCloseButton.setOnClickListener(new AccountSettingClickListener(this,1));
        dateBox.setOnClickListener(new DateClickListener(this));
        languageBox.setOnClickListener(new LanguageClickListener(this));
        profileInfoLayout.setOnClickListener(new ProfileEditNavigationListener(this));

        // The list is emptied before the country request is queued; the reply goes to
        // AccountSettingResponseListener with code 0, while the save in onBackPressed uses code 1.
        countries.clear();
        JsonObjectRequest getCountryRequest=new JsonObjectRequest(Request.Method.GET, "https://api.example/JsonApi.php?data=GetCountry",null,new AccountSettingResponseListener(this,0), MultiTypeHandler.ACCOUNT_SETTING_ERROR_LISTENER);
        requestQueue.add(getCountryRequest);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, not only on create, so coming back to this screen asks for the
        // profile again; it uses the same one-retry, 10000 ms policy as the save.
        Request<String> stringRequest = new AuthenticatedRequest(this, Request.Method.POST, "https://api.example/JsonApi.php?data=GetProfil", new AccountInfoListener(this), new AccountErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    @Override
    public void onCitySelected(String city) {
        // Closing the city list and setting changed means the picked city is sent on the next back
        // press.
        cityListBox.setVisibility(View.GONE);
        cityText.setText(city);
        this.cityName = city;
        changed =1;
    }

    @Override
    public void onCountrySelected(int ID,String country,String image) {
        countryBox.setVisibility(View.GONE);
        regionText.setText(country);
        cityBox.setVisibility(View.VISIBLE);
        this.countryName = country;
        // The country ID is stored under "cid" at once, and also kept as text in countryId.
        prefs.edit().putInt("cid",ID).apply();
        // A new country makes the old city invalid, so the city text and cityName are reset and
        // the user has to pick a city again.
        cityText.setText(getString(R.string.select_city));
        cityName = "";

        countryId = String.valueOf(ID);
        changed = 1;
    }

    // 0 = none, 1 = male, anything else = female
    public final void setGender(int gender) {

        if (gender==0){
            femaleGenderLayout.setBackground(null);
            maleGenderLayout.setBackground(null);
            femaleGenderImage.setColorFilter(null);
        }else if (gender==1){

            femaleGenderLayout.setBackground(null);
            maleGenderLayout.setBackgroundResource(R.drawable.male_selected);
            femaleGenderImage.setColorFilter(null);
            maleGenderImage.setColorFilter(Color.argb(255, 255, 255,255));
            // Returns early so the white male tint set just above is not cleared by the last line.
            // For example, setGender(1) highlights the male box, while setGender(2) highlights the
            // female box, tints it white and clears the male tint.
            return;
        }else {

            femaleGenderLayout.setBackgroundResource(R.drawable.female_selected);
            maleGenderLayout.setBackground(null);
            femaleGenderImage.setColorFilter(Color.argb(255, 255, 255,255));
        }
        maleGenderImage.setColorFilter(null);
    }
}
