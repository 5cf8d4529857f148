/*
 * Hosts the four-tab main screen (profile, main, swipe and chat) on a ViewPager fed by
 * MainPagerAdapter, with tab and page listeners keeping both in step. onCreate picks the starting
 * tab from the "tab_show" extra and shows an overlay while the "skip" preference is 0. As
 * MessageCountListener it updates the chat tab's badge. On each onStart, and again on onRestart,
 * loadProfile posts a profile request. The chosen image, name, country, city and vip go, 1.5
 * seconds later, to the ProfileFragment at page 0, and vip is saved to preferences.
 */
package com.cymenia.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import cymenia.chat.dating.app.R;

import adapters.MainPagerAdapter;

import callbacks.MessageCountListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.SkipClickListener;
import listeners.MainTabSelectedListener;
import listeners.MainPageChangeListener;

import fragments.ProfileInfoUpdater;
import fragments.ProfileFragment;

public class MainActivity extends AppCompatActivity implements MessageCountListener {

    public SharedPreferences preferences;

    public RequestQueue requestQueue;
    public TabLayout tabLayout;
    public ImageView mainTabIcon,profileTabIcon,swipeTabIcon,chatTabIcon;
    public TextView messageCountView;

    public RelativeLayout skipLayout;
    public ImageView skipImage;

    public RelativeLayout messageCountLayout;

    public int loginType = 0;
    public String profileImageUrl = "";
    public int pendingCountE = 0;
    public int pendingCountF = 0;
    public int pendingCountG = 0;

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_main);
        tabLayout =  findViewById(R.id.tab_layout);
        viewPager =  findViewById(R.id.pager);

        // A limit of 6 is above the four pages, so every page stays attached once created,
        // including the ProfileFragment that loadProfile fetches at position 0.
        viewPager.setOffscreenPageLimit(6);

        // Tabs are added in the order profile, main, swipe, chat, giving the indices 0 to 3 used
        // by the switch below.
        View tab1 = (View) getLayoutInflater().inflate(R.layout.main_tab_icon, null);
        profileTabIcon = tab1.findViewById(R.id.tab_icon);
        profileTabIcon.setImageResource(R.drawable.profile_unselected);
        TabLayout.Tab profileTab = tabLayout.newTab();
        profileTab.setCustomView(tab1);
        tabLayout.addTab(profileTab);
        View tab2 = (View) getLayoutInflater().inflate(R.layout.main_tab_big_icon, null);
        mainTabIcon = tab2.findViewById(R.id.tab_icon);
        mainTabIcon.setImageResource(R.drawable.main_unselected);
        TabLayout.Tab mainTab = tabLayout.newTab();
        mainTab.setCustomView(tab2);
        tabLayout.addTab(mainTab);
        View tab3= (View) getLayoutInflater().inflate(R.layout.main_tab_icon, null);
        swipeTabIcon = tab3.findViewById(R.id.tab_icon);
        swipeTabIcon.setImageResource(R.drawable.swipe_unselected);
        TabLayout.Tab swipeTab = tabLayout.newTab();
        swipeTab.setCustomView(tab3);
        tabLayout.addTab(swipeTab);
        View tab4= (View) getLayoutInflater().inflate(R.layout.main_tab_icon, null);
        chatTabIcon = tab4.findViewById(R.id.tab_icon);
        // Only the chat tab carries the count text and its layout, which onMessageCountChanged
        // shows or hides.
        messageCountView = tab4.findViewById(R.id.msgcount);
        messageCountLayout = tab4.findViewById(R.id.msgcount_layout);
        chatTabIcon.setImageResource(R.drawable.chat_unselected);
        TabLayout.Tab chatTab = tabLayout.newTab();
        chatTab.setCustomView(tab4);
        tabLayout.addTab(chatTab);

        // Built after all four addTab calls, so the adapter is given a count of 4.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        tabLayout.setTabGravity(0);


        // This listener joins ViewPager's listener list, while MainPageChangeListener below is set
        // as its separate single listener, so both receive page changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        this.tabLayout.setOnTabSelectedListener(new MainTabSelectedListener(this));

        this.viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

        // Tab 1 is the default, and a missing or unknown "tab_show" leaves it selected. For
        // example, "tab_likes" moves the selection to tab 2.
        tabLayout.getTabAt(1).select();

        String tabToShow = getIntent().getStringExtra("tab_show");

        if(tabToShow != null) {
            switch (tabToShow){
                case "tab_chats":
                    tabLayout.getTabAt(3).select();
                    break;
                case "tab_likes":
                    tabLayout.getTabAt(2).select();
                    break;
                case "tab_users":
                    tabLayout.getTabAt(1).select();
                    break;
                case "tab_profile":
                    tabLayout.getTabAt(0).select();
                    break;
            }
        }

        skipLayout = findViewById(R.id.skip_content);
        skipImage = findViewById(R.id.skip1);

        this.preferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        this.requestQueue = Volley.newRequestQueue(this);

        // A missing "login" value reads as 0, which matches neither loadProfile branch that takes
        // first_img.
        this.loginType = this.preferences.getInt("login", 0);

        int skipState = this.preferences.getInt("skip", 0);

        // The overlay appears while "skip" is 0, including when it was never set. A Turkish
        // default locale picks the Turkish image, and any other language picks the English one.
        if(skipState == 0){
            skipLayout.setVisibility(View.VISIBLE);
            if(Locale.getDefault().getLanguage().equals("tr")){
                skipImage.setImageResource(R.drawable.split1_tr);
            }else{
                skipImage.setImageResource(R.drawable.split1_en);
            }
        }else{
            skipLayout.setVisibility(View.GONE);
        }

        // The listener is attached even when the overlay is hidden.
        skipLayout.setOnClickListener(new SkipClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue so pending profile requests are no longer dispatched after the activity
        // is gone.
        requestQueue.stop();
    }

    @Override
    public void onMessageCountChanged(int newValue){

        // Counts above 99 are capped in the text, so 150 shows "+99" while 42 shows "42". Zero or
        // a negative value hides both the text and its layout.
        if(newValue>0){

            messageCountView.setVisibility(View.VISIBLE);
            messageCountLayout.setVisibility(View.VISIBLE);

            if(newValue>99){
                messageCountView.setText("+99");
            }else{
                messageCountView.setText(String.valueOf(newValue));
            }

        }else{
            messageCountView.setVisibility(View.GONE);
            messageCountLayout.setVisibility(View.GONE);
        }
    }

    public void loadProfile() {
        StringRequest request = new StringRequest(1,
                "https://backend.example/JsonApi.php?data=GetProfil",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // The response must be a JSON object with a "data" array. A
                            // JSONException on any element prints the trace and skips the
                            // remaining elements.
                            JSONArray data = new JSONObject((String) response).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObjectReader = data.getJSONObject(i);

                                // first_img is used only for loginType 1 or 2. For loginType 0
                                // with first_img "a.jpg", profileImageUrl keeps its earlier value
                                // and img1 is never consulted.
                                if (jsonObjectReader.get("first_img").toString().length()> 0) {
                                    if (MainActivity.this.loginType == 1) {
                                        profileImageUrl = jsonObjectReader.get("first_img").toString();
                                    } else if (MainActivity.this.loginType == 2) {
                                        profileImageUrl = jsonObjectReader.get("first_img").toString();
                                    }
                                }else{
                                    if(jsonObjectReader.get("img1").toString().length()>0){
                                        profileImageUrl = jsonObjectReader.get("img1").toString();
                                    }else{
                                        profileImageUrl = "";
                                    }
                                }


                                // The d("vip") value is written under "vip" with apply, which
                                // saves in the background, and is also kept in vip for the
                                // fragment.
                                MainActivity.this.preferences.edit().putInt("vip", jsonObjectReader.d("vip")).apply();

                                int vip = jsonObjectReader.d("vip");

                                // instantiateItem at position 0 returns the pager's first page,
                                // which must be a ProfileFragment or the cast throws
                                // ClassCastException.
                                ProfileFragment profileFragment = (ProfileFragment)MainActivity.this.viewPager.getAdapter().instantiateItem(MainActivity.this.viewPager, 0);

                                Handler handler = new Handler();

                                String photoUrl = profileImageUrl;
                                String name = jsonObjectReader.get("name").toString();
                                String country = jsonObjectReader.get("country").toString();
                                String city = jsonObjectReader.get("city").toString();

                                Objects.requireNonNull(profileFragment);
                                // Each element schedules its own update 1500 ms later on the
                                // Handler of the current thread, and several such updates run in
                                // posting order.
                                handler.postDelayed(new ProfileInfoUpdater(profileFragment, name, photoUrl, country, city, vip), 1500L);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // The user id comes from the "userid" preference and is null when that is unset.
                // Content-Type is sent as a request parameter alongside it.
                params.put("userid", MainActivity.this.preferences.getString("userid", null));
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        // The first attempt times out after 10000 ms, and one retry is allowed. A multiplier of
        // 1.0 adds the timeout to itself, so the retry waits 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        this.requestQueue.add(request);

    }

    @Override
    public void onRestart() {
        // The system calls onStart right after onRestart, so coming back from a stopped state runs
        // loadProfile twice.
        loadProfile();
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a fresh launch onStart is the only caller, so the profile loads once after onCreate.
        loadProfile();

    }
}
