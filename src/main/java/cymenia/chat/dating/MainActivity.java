package cymenia.chat.dating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.q_2;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.MainPageChangeListener;
import app.callbacks.MainTabSelectListener;
import callbacks.MenuClickListener;
import callbacks.OnlineStatusRequest;
import callbacks.OpenSettingsListener;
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

import cymenia.chat.dating.app.R;

import base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import intro.IntroView;

import shapes.CircleShape;
import shapes.RectangleShape;

import me.ibrahimsn.lib.SmoothBottomBar;

import api.ApiListeners;

import online.OnlineStatusResponseListener;

import onlineerrors.OnlineStatusListener;

import errors.GetProfileErrorListener;
import errors.RemoveImageErrorListener;

public class MainActivity extends BaseActivity implements TabSelectionHandler{
    public ViewPager viewPager;
    public SmoothBottomBar bottomBar;
    public SharedPreferences appPrefs;
    public SharedPreferences introPrefs;
    public static final int defaultIndex = 0 ;
    public RequestQueue requestQueue;
    public int loginStatus = 0;
    public TextView versionText;
    public ConstraintLayout navigationMenu;
    public ImageView menuCloseIcon,menuOpenIcon,packageOpenIcon;
    public RelativeLayout settingLayout,accountLayout,profileLayout,premiumLayout,accountVerifiedLayout;
    public String statusText = "";
    public Handler handler;
    public Runnable onlineStatusTask;
    /**
     * Shows the battery dialog only while "batteryOptimizationDisabled" in "MyPrefsFile" is false
     * and the system does not yet exempt this package. Nothing here sets that flag, so the
     * exemption check is the part that stops the prompt.
     */
    public final void checkBatteryOptimization() {
        SharedPreferences sharedPref2 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean dialogShown = sharedPref2.getBoolean("batteryOptimizationDisabled", false);

        if (!dialogShown) {  // Check if "batteryOptimizationDisabled" is false (indicating it hasn't been disabled yet)
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A null PowerManager or an existing exemption skips the dialog silently.
            if (pm != null && !pm.isIgnoringBatteryOptimizations(getPackageName())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setTitle(R.string.should_battery_optimization_be_disabled);
                builder.setMessage(R.string.you_may_need_to_disable_battery_optimization_for_the_application_to_function_properly);
                builder.setPositiveButton(R.string.open_settings, new OpenSettingsListener(this, 0));
                // A null listener makes Cancel just dismiss the dialog, and the next resume asks
                // again.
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
        //-----------------------------------------------------------------------------------
        bottomBar.setItemActiveIndex(defaultIndex);
        // The literal version text is what the SetTextI18n suppression on this method covers.
        versionText.setText("v1.0.0-Alpha");


        // Configure the first introduction sequence
        IntroView menuSequence = new IntroView(this);
        menuSequence.useAutomaticSkipOfShownSequences = false; // Disable automatic skip
        menuSequence.shouldSkipSequenceIfUserHasNotFinishedPreviousSequence = false; // Disable skip if not finished previous sequence
        IntroView.setFocusGravity(menuSequence, FocusGravity.CENTER);
        IntroView.setFocusType(menuSequence, Focus.MINIMUM);
        IntroView.setDelayMillis(menuSequence, 1300);
        menuSequence.dotAnimationEnabled = true;
        IntroView.setShowScrollViewOnTheTargetLeftGravity(menuSequence, true);
        String whatUC = getString(R.string.click_on_the_menu_and_verify_your_membership_in_the_opened_window);
        menuSequence.ready = true;
        IntroView.setInfoText(menuSequence, whatUC);
        IntroView.setTarget(menuSequence, new q_2(menuOpenIcon, 2));
        IntroView.setUsageId(menuSequence, "menu_icon");
        int defaultValue = IntroView.DEFAULT_VALUE;
        // The shape is built from the focus fields as they stand at this point, so it must come
        // after the target and focus settings.
        IntroView.setShape(menuSequence, menuSequence.shapeType == ShapeType.CIRCLE
                ? new CircleShape(menuSequence.focusCenterX, menuSequence.focusCenterY, menuSequence.focusCenterRadius, menuSequence.layerPositionTracker)
                : new RectangleShape(menuSequence.focusCenterX, menuSequence.focusCenterY, menuSequence.focusCenterRadius, menuSequence.layerPositionTracker));
        IntroView.start(menuSequence, this);

        // Only show the second sequence after the first sequence is completed
        if (introPrefs.getBoolean("menu_icon", false)) {
            IntroView diamondSequence = new IntroView(this);
            diamondSequence.useAutomaticSkipOfShownSequences = false; // Disable automatic skip
            diamondSequence.shouldSkipSequenceIfUserHasNotFinishedPreviousSequence = false; // Disable skip if not finished previous sequence
            IntroView.setFocusGravity(diamondSequence, FocusGravity.CENTER);
            IntroView.setFocusType(diamondSequence, Focus.MINIMUM);
            IntroView.setDelayMillis(diamondSequence, 1300);
            diamondSequence.dotAnimationEnabled = true;
            IntroView.setShowScrollViewOnTheTargetLeftGravity(diamondSequence, true);
            String diamondUC = getString(R.string.you_can_load_diamonds_to_your_account_by_clicking_here);
            diamondSequence.ready = true;
            IntroView.setInfoText(diamondSequence, diamondUC);
            IntroView.setTarget(diamondSequence, new q_2(packageOpenIcon, 2));
            IntroView.setUsageId(diamondSequence, "diamond_icon");
            IntroView.setShape(diamondSequence, diamondSequence.shapeType == ShapeType.CIRCLE
                    ? new CircleShape(diamondSequence.focusCenterX, diamondSequence.focusCenterY, diamondSequence.focusCenterRadius, diamondSequence.layerPositionTracker)
                    : new RectangleShape(diamondSequence.focusCenterX, diamondSequence.focusCenterY, diamondSequence.focusCenterRadius, diamondSequence.layerPositionTracker));
            IntroView.start(diamondSequence, this);
        }

        // "diamond_icon" must match the usage id of the diamond sequence. "mission_layout" is not
        // a usage id set in this file.
        if (introPrefs.getBoolean("mission_layout", false) && introPrefs.getBoolean("diamond_icon", false)) {
            IntroView menuSequence2 = new IntroView(this);
            menuSequence2.useAutomaticSkipOfShownSequences = false; // Disable automatic skip
            menuSequence2.shouldSkipSequenceIfUserHasNotFinishedPreviousSequence = false; // Disable skip if not finished previous sequence
            IntroView.setFocusGravity(menuSequence2, FocusGravity.CENTER);
            IntroView.setFocusType(menuSequence2, Focus.MINIMUM);
            // This uses a 5000 ms delay rather than the 1300 ms of the other sequences, so this
            // hint waits longer before showing.
            IntroView.setDelayMillis(menuSequence2, 5000);
            menuSequence2.dotAnimationEnabled = true;
            IntroView.setShowScrollViewOnTheTargetLeftGravity(menuSequence2, true);
            String diamondUC = getString(R.string.click_on_the_menu_and_in_the_opened_window_click_on_the_application_settings);
            menuSequence2.ready = true;
            IntroView.setInfoText(menuSequence2, diamondUC);
            IntroView.setTarget(menuSequence2, new q_2(menuOpenIcon, 2));
            IntroView.setUsageId(menuSequence2, "menu_icon2");
            IntroView.setShape(menuSequence2, menuSequence2.shapeType == ShapeType.CIRCLE
                    ? new CircleShape(menuSequence2.focusCenterX, menuSequence2.focusCenterY, menuSequence2.focusCenterRadius, menuSequence2.layerPositionTracker)
                    : new RectangleShape(menuSequence2.focusCenterX, menuSequence2.focusCenterY, menuSequence2.focusCenterRadius, menuSequence2.layerPositionTracker));
            IntroView.start(menuSequence2, this);
        }

        // The integer tells the shared MenuClickListener which control was tapped (0 to 7). A new
        // control needs a new index handled there.
        menuOpenIcon.setOnClickListener(new MenuClickListener(this, 0));
        menuCloseIcon.setOnClickListener(new MenuClickListener(this, 1));
        packageOpenIcon.setOnClickListener(new MenuClickListener(this, 2));
        settingLayout.setOnClickListener(new MenuClickListener(this, 3));
        accountLayout.setOnClickListener(new MenuClickListener(this, 4));
        profileLayout.setOnClickListener(new MenuClickListener(this, 5));
        premiumLayout.setOnClickListener(new MenuClickListener(this, 6));
        accountVerifiedLayout.setOnClickListener(new MenuClickListener(this, 7));

        checkBatteryOptimization();
        //---------------------------------------------------------------
        viewPager = findViewById(R.id.pager);
        // This keeps up to six pages on each side alive, so switching tabs does not recreate their
        // fragments.
        viewPager.setOffscreenPageLimit(6);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The bar is set to index 0, which is also the page a ViewPager starts on, so bar and
        // pager agree before either listener is attached.
        bottomBar.setItemActiveIndex(defaultIndex);
        bottomBar.setOnItemSelectedListener(new MainTabSelectListener(this));
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        appPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);
        loginStatus = appPrefs.getInt("login", 0);
        int verificationSkipped = appPrefs.getInt("skip", 0);
        // HANDLER ONLINE - 1 MIN
        handler = new Handler(Looper.getMainLooper());
        onlineStatusTask = new Runnable() {
            @Override
            public void run() {
                // Update the online status
                UpdateOnlineRequest stringRequest = new UpdateOnlineRequest(MainActivity.this, Request.Method.POST, "https://backend.example/update_online_api.php", ApiListeners.updateOnlineListener, GetProfileErrorListener.getProfileErrorListener, appPrefs.getString("userid", null));
                Volley.newRequestQueue(MainActivity.this).add(stringRequest);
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
        LinearLayout onlineStatusIconImageView = findViewById(R.id.online_status_icon);

        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        OnlineStatusRequest onlineStatusRequest = new OnlineStatusRequest(MainActivity.this, Request.Method.POST, "https://backend.example/get_user_online.php",
                new OnlineStatusResponseListener(MainActivity.this, onlineStatusTextView, onlineStatusIconImageView),
                new OnlineStatusListener(onlineStatusTextView, onlineStatusIconImageView), id);
        requestQueue.add(onlineStatusRequest);
    }

    /**
     * Posts the stored user id to the profile endpoint. The reply goes to
     * GetProfileResponseListener and failures go to RemoveImageErrorListener.
     */
    public void fetchProfile(){
        String urlProfile = "https://backend.example/JsonApi.php?data=GetProfil";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlProfile,
                new GetProfileResponseListener(this),
                RemoveImageErrorListener.INSTANCE)
        {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("userid",appPrefs.getString("userid",null));
                params.put("Content-Type","application/json; charset=utf-8");
                return params;
            }
        };
        int timeoutMillis = 10000; // Timeout in milliseconds (adjust as needed)
        int maxRetries = 1; // Maximum number of retries (adjust as needed)
        float backOffMultiplier = 1.0f; // Backoff multiplier (adjust as needed)
        // Volley grows the timeout by timeout × multiplier on each retry. With these values the
        // first try waits 10000 ms, the one retry waits 20000 ms, and the error listener is called
        // after about 30 s at worst.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                timeoutMillis,
                maxRetries,
                backOffMultiplier);
        stringRequest.setRetryPolicy(retryPolicy);
        // This uses the field queue created in onCreate. onStart always follows onCreate, so the
        // field is set when this runs.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Remove the task when the activity is destroyed
        handler.removeCallbacks(onlineStatusTask);
    }

    @Override
    public void onRestart(){
        fetchProfile();
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs again on every resume, so after the user returns from settings with the
        // exemption granted, no dialog appears.
        checkBatteryOptimization();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The profile is fetched each time the activity becomes visible, including the first
        // start.
        fetchProfile();
    }

    @Override
    public void selectTab(int index) {
        throw null;
    }
}
