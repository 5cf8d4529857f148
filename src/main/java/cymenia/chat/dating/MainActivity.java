/*
 * Runs the main screen: a tab pager kept in step with a bottom bar, a slide-out navigation menu,
 * and chained first-run hint overlays. onCreate builds the shared Volley queue. It starts a loop
 * that posts the stored user id once a minute and asks once for the current online state to fill a
 * text view and icon. Every start refetches the profile, every resume may raise the battery
 * prompt, and destroy cancels the loop and stops the queue. Other components reach back in through
 * selectTab and setCount.
 */
package cymenia.chat.dating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.MainPageChangeListener;
import app.callbacks.MainTabSelectListener;
import app.callbacks.MainMenuClickListener;
import app.callbacks.OnlineStatusRequest;
import app.callbacks.DialogActionListener;
import callbacks.UpdateOnlineRequest;

import profile.GetProfileResponseListener;

import adapters.MainPagerAdapter;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import tabs.TabSelectionHandler;

import app.callback.MessageCountListener;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import co.mobiwise.materialintro.view.MaterialIntroView;


import me.ibrahimsn.lib.SmoothBottomBar;

import app.player.support.MultiTypeHandler;

import online.OnlineStatusResponseListener;

import onlineerrors.OnlineStatusListener;


/**
 * Serves as the tab-switch and unread-count callback target for other components, so the views
 * those callbacks touch must exist first, and they are assigned in onCreate.
 */
public class MainActivity extends AppCompatActivity implements TabSelectionHandler, MessageCountListener{
    public ViewPager viewPager;
    public SmoothBottomBar bottomBar;
    /**
     * Preferences file named after the package; holds "userid", "login" and "skip", and is read by
     * the status loop and fetchProfile after onCreate assigns it.
     */
    public SharedPreferences appPrefs;
    /**
     * Opened under the same file name the intro overlays use, so that onCreate can read the
     * "shown" flag each overlay saves under its usage id.
     */
    public SharedPreferences introPrefs;
    /**
     * Applied to the bottom bar twice in onCreate, once before and once after the pager is set up,
     * so both start on the first tab.
     */
    public static final int defaultIndex = 0 ;
    /**
     * Created in onCreate and used by the status loop and fetchProfile; onStart depends on it
     * already existing when it calls fetchProfile.
     */
    public RequestQueue requestQueue;
    /**
     * Copied from the "login" preference, defaulting to 0 when absent.
     */
    public int loginStatus = 0;
    public TextView versionText;
    public ConstraintLayout navigationMenu;
    public ImageView menuCloseIcon,menuOpenIcon,packageOpenIcon;
    public RelativeLayout settingLayout,accountLayout,profileLayout,premiumLayout,accountVerifiedLayout;
    public String statusText = "";
    /**
     * Bound to the main looper, so the status task runs on the UI thread and onDestroy can cancel
     * it from there.
     */
    public Handler handler;
    public Runnable onlineStatusTask;
    public TextView messageCountView;
    public RelativeLayout messageCountLayout;
    /**
     * Shows the battery dialog only while "batteryOptimizationDisabled" in "MyPrefsFile" is false
     * and the system does not yet exempt this package. Open settings sets that flag, so after it
     * the prompt stops even without the exemption.
     */
    public final void checkBatteryOptimization() {
        SharedPreferences batteryPrefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean optimizationDisabled = batteryPrefs.getBoolean("batteryOptimizationDisabled", false);

        if (!optimizationDisabled) {  // Check if "batteryOptimizationDisabled" is false (indicating it hasn't been disabled yet)
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Skips the prompt if the power service is unavailable; it also skips it once the
            // system already exempts the package.
            if (pm != null && !pm.isIgnoringBatteryOptimizations(getPackageName())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setTitle(R.string.should_battery_optimization_be_disabled);
                builder.setMessage(R.string.you_may_need_to_disable_battery_optimization_for_the_application_to_function_properly);
                builder.setPositiveButton(R.string.open_settings, new DialogActionListener(this, 0));
                // Cancel only dismisses the dialog and leaves the flag false, so the prompt comes
                // back on the next onResume.
                builder.setNegativeButton(R.string.cancel, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        introPrefs = getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE);
        //bottom navigation
        bottomBar = findViewById(R.id.bottomBar);
        //------------------------------NAVIGATION MENU---------------------------------------
        navigationMenu = findViewById(R.id.navigation_menu);
        menuCloseIcon = findViewById(R.id.menu_close);
        menuOpenIcon = findViewById(R.id.menu_open);
        packageOpenIcon = findViewById(R.id.icon_package_open);
        ConstraintLayout notificationItem = findViewById(R.id.notification_item);
        ImageView notificationImage =  findViewById(R.id.notificationImage);
        TextView notificationText = findViewById(R.id.notificationText);
        settingLayout = findViewById(R.id.setting_relative);
        accountLayout = findViewById(R.id.account_relative);
        profileLayout = findViewById(R.id.profile_relative);
        premiumLayout = findViewById(R.id.premium_relative);
        accountVerifiedLayout = findViewById(R.id.account_verified_layout);
        versionText = findViewById(R.id.version_text);
        messageCountView = findViewById(R.id.msgcount);
        messageCountLayout = findViewById(R.id.msgcount_layout);
        //-----------------------------------------------------------------------------------
        bottomBar.setItemActiveIndex(defaultIndex);
        versionText.setText("v1.0.0-Alpha");


        // Configure the first introduction sequence
        String whatUC = getString(R.string.click_on_the_menu_and_verify_your_membership_in_the_opened_window);
        // The first hint shows 1300 ms after creation and points at the menu icon; with
        // performClick the tap also reaches the icon itself.
        new MaterialIntroView.Builder(this)
                .enableIcon(false)
                .enableFadeAnimation(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(1300)
                .enableDotAnimation(true)
                .performClick(true)
                .setInfoText(whatUC)
                .setTarget(menuOpenIcon)
                .setUsageId("menu_icon")
                .show();

        // Only show the second sequence after the first sequence is completed
        if (introPrefs.getBoolean("menu_icon", false)) {
            String diamondUC = getString(R.string.you_can_load_diamonds_to_your_account_by_clicking_here);
            new MaterialIntroView.Builder(this)
                    .enableIcon(false)
                    .enableFadeAnimation(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.MINIMUM)
                    .setDelayMillis(1300)
                    .enableDotAnimation(true)
                    .performClick(true)
                    .setInfoText(diamondUC)
                    .setTarget(packageOpenIcon)
                    .setUsageId("diamond_icon")
                    .show();
        }

        // The third hint needs both "mission_layout", which is written outside this class, and
        // "diamond_icon". Its 5000 ms delay lets the earlier overlays go first.
        if (introPrefs.getBoolean("mission_layout", false) && introPrefs.getBoolean("diamond_icon", false)) {
            String settingsHint = getString(R.string.click_on_the_menu_and_in_the_opened_window_click_on_the_application_settings);
            new MaterialIntroView.Builder(this)
                    .enableIcon(false)
                    .enableFadeAnimation(false)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.MINIMUM)
                    .setDelayMillis(5000)
                    .enableDotAnimation(true)
                    .performClick(true)
                    .setInfoText(settingsHint)
                    .setTarget(menuOpenIcon)
                    .setUsageId("menu_icon2")
                    .show();
        }

        // One listener class handles every menu control, told apart by the code 0 to 7. Changing a
        // code changes which action a view fires.
        menuOpenIcon.setOnClickListener(new MainMenuClickListener(this, 0));
        menuCloseIcon.setOnClickListener(new MainMenuClickListener(this, 1));
        packageOpenIcon.setOnClickListener(new MainMenuClickListener(this, 2));
        settingLayout.setOnClickListener(new MainMenuClickListener(this, 3));
        accountLayout.setOnClickListener(new MainMenuClickListener(this, 4));
        profileLayout.setOnClickListener(new MainMenuClickListener(this, 5));
        premiumLayout.setOnClickListener(new MainMenuClickListener(this, 6));
        accountVerifiedLayout.setOnClickListener(new MainMenuClickListener(this, 7));

        //---------------------------------------------------------------
        viewPager = findViewById(R.id.pager);
        // Keeps up to six pages on each side alive, so switching tabs does not rebuild their
        // fragments.
        viewPager.setOffscreenPageLimit(6);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        bottomBar.setItemActiveIndex(defaultIndex);
        // The two listeners link the bar and the pager both ways, so a tab tap moves the pager and
        // a swipe moves the highlighted tab.
        bottomBar.setOnItemSelectedListener(new MainTabSelectListener(this));
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        appPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);
        loginStatus = appPrefs.getInt("login", 0);
        int verificationSkipped = appPrefs.getInt("skip", 0);
        // HANDLER ONLINE - 1 MIN
        handler = new Handler(Looper.getMainLooper());
        // Each run queues one status post with the stored user id, which is null if none is saved,
        // and both outcomes go to a no-op listener. It reschedules itself right after queuing, so
        // the minute counts from when the request is queued, not from the reply.
        onlineStatusTask = new Runnable() {
            @Override
            public void run() {
                // Update the online status
                UpdateOnlineRequest stringRequest = new UpdateOnlineRequest(MainActivity.this, Request.Method.POST, "https://backend.example/update_online_api.php", MultiTypeHandler.NO_OP_LISTENER, MultiTypeHandler.NO_OP_LISTENER, appPrefs.getString("userid", null));
                requestQueue.add(stringRequest);
                // Schedule the next execution
                handler.postDelayed(this, 60000); // 60000 milliseconds = 1 minute
            }
        };
        // Start the initial execution
        handler.post(onlineStatusTask);
        // END OF HANDLER

        //MAIN HTTP REQUEST ---------------------------------------------------------------------------------------------------------------------------------

        final String id = appPrefs.getString("userid", null);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        TextView onlineStatusTextView = findViewById(R.id.online_status_text);
        LinearLayout onlineStatusIcon = findViewById(R.id.online_status_icon);

        // Asks for the current online state of the stored id. The success listener and the error
        // listener are given the same text view and icon, so either outcome updates those views.
        OnlineStatusRequest onlineStatusRequest = new OnlineStatusRequest(MainActivity.this, Request.Method.POST, "https://backend.example/get_user_online.php",
                new OnlineStatusResponseListener(MainActivity.this, onlineStatusTextView, onlineStatusIcon),
                new OnlineStatusListener(onlineStatusTextView, onlineStatusIcon), id);
        requestQueue.add(onlineStatusRequest);
    }

    /**
     * Posts the stored user id to the profile endpoint. The reply goes to
     * GetProfileResponseListener and failures are ignored.
     */
    public void fetchProfile(){
        String urlProfile = "https://backend.example/JsonApi.php?data=GetProfil";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlProfile,
                new GetProfileResponseListener(this),
                MultiTypeHandler.NO_OP_LISTENER)
        {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Sends null for the user id when none is stored.
                params.put("userid",appPrefs.getString("userid",null));
                params.put("Content-Type","application/json; charset=utf-8");
                return params;
            }
        };
        int timeoutMillis = 10000; // Timeout in milliseconds (adjust as needed)
        int maxRetries = 1; // Maximum number of retries (adjust as needed)
        float backOffMultiplier = 1.0f; // Backoff multiplier (adjust as needed)
        // Volley grows the timeout by timeout times multiplier on each retry, so the single retry
        // waits 10000 + 10000 × 1.0 = 20000 ms, about 30 s worst case in all.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                timeoutMillis,
                maxRetries,
                backOffMultiplier);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        // With a null token every pending callback on the handler is removed, which ends the
        // self-rescheduling status loop. Stopping the queue halts dispatch of any request still
        // waiting.
        super.onDestroy();
        // Remove the tasks (online status, profile tab) when the activity is destroyed
        handler.removeCallbacksAndMessages(null);
        requestQueue.stop();
    }

    @Override
    public void onRestart(){
        // On a restart this runs before onStart, which calls fetchProfile again, so coming back to
        // the activity queues two profile requests.
        fetchProfile();
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkBatteryOptimization();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on first launch too. By then onCreate has created the queue and appPrefs that
        // fetchProfile uses.
        fetchProfile();
    }

    /**
     * The unread message count from the chat list, shown as a badge on the chats tab ("+99" above
     * 99, hidden at 0).
     */
    @Override
    public void setCount(int count) {
        // Zero and negative counts both hide the badge. For example, 5 shows "5" and 150 shows
        // "+99".
        if (count > 0) {
            messageCountView.setVisibility(View.VISIBLE);
            messageCountLayout.setVisibility(View.VISIBLE);
            if (count > 99) {
                messageCountView.setText("+99");
            } else {
                messageCountView.setText(String.valueOf(count));
            }
        } else {
            messageCountView.setVisibility(View.GONE);
            messageCountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectTab(int index) {
        // Moving the pager also fires the page-change listener registered in onCreate, which can
        // update the bottom bar in turn.
        viewPager.setCurrentItem(index);
    }
}
