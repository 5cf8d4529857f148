/*
 * Runs the launch checks before the rest of the app. onCreate writes default "login" and "skip"
 * values, settles the "language" preference and locale, logs a hash of each signing certificate,
 * and then calls checkEnvironment when a language is stored. That method needs a connection,
 * closes on a rooted device, asks for six permissions if any is missing, and otherwise waits two
 * seconds before starting the token update for logged-in users or calling routeUser. routeUser
 * sends the user either to Loby or to updateFirebaseToken, which posts on the Volley queue that
 * onDestroy stops.
 */
package com.cymenia.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.onesignal.OSDeviceState;

import cymenia.chat.dating.app.R;
import helpers.LocaleHelper;
import storage.PrefsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity {

    public int attempts = 0;
    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    public Activity activity;
    /**
     * Stays empty unless OneSignal reports a device user id when the token arrives.
     */
    public String oneSignalId = "";

    public LocaleHelper appHelper = new LocaleHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        activity = this;

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);
        new CallbackManagerImpl();
        // Defaults are written only when a key is absent, so values saved earlier are kept on
        // later launches.
        if (!prefs.contains("login")) {
            prefs.edit().putInt("login", 0).apply();
        }


        if (!prefs.contains("skip")) {
            prefs.edit().putInt("skip", 0).apply();
        }

        // A stored value other than "tr" is rewritten as "en"; with nothing stored, the device
        // language picks "tr", and any other language falls back to "en".
        if (prefs.contains("language")) {
            if (!prefs.getString("language", null).equals("tr")) {
                PrefsHelper.put(prefs, "language", "en");
                appHelper.setLocale(this, "en");

                Log.d("asd", "degisti");
            } else {
                appHelper.setLocale(this, "tr");
            }
        } else {
            if (!Locale.getDefault().getLanguage().equals("tr")) {
                PrefsHelper.put(prefs, "language", "en");
                appHelper.setLocale(this, "en");
            } else {
                PrefsHelper.put(prefs, "language", "tr");
                appHelper.setLocale(this, "tr");
            }
        }
        // Takes a SHA digest of each signing certificate and logs it Base64-encoded; any exception
        // is swallowed, so startup goes on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("AppLog", "key:"+new String(Base64.encode(md.digest(), 0))+"=");
            }
        } catch (Exception e) {

        }

        // Second locale pass: "en" stays English and any other stored value becomes "tr", and the
        // resource configuration is then updated directly. checkEnvironment runs only inside this
        // branch.
        if (prefs.contains("language")) {
            Locale myLocale;
            if (prefs.getString("language", null).equals("en")) {
                prefs.edit().putString("language", "en").apply();
                myLocale = new Locale("en");
            } else {
                prefs.edit().putString("language", "tr").apply();
                myLocale = new Locale("tr");
            }

            Resources res = activity.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            checkEnvironment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only shows a warning; checkEnvironment repeats the connection check and stops the flow
        // itself.
        if (!appHelper.isConnected(this)) {
            Toast.makeText(activity, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public void checkEnvironment() {
        boolean hasInternet = appHelper.isConnected(this);

        // Without a connection only a toast is shown and nothing is scheduled, so the user stays
        // on this screen.
        if (hasInternet) {
            // Root check: an su binary on PATH that runs as uid 0
            boolean rootDetected = false;
            boolean suExists = false;
            // Looks in each PATH directory for a file named su and stops at the first hit.
            for (String binPath : System.getenv("PATH").split(":")){
                if (new File(binPath, "su").exists()) {
                    suExists = true;
                    break;
                }
            }

            if (suExists) {
                Process process = null;
                try {
                    // Runs su -c id and reads one line. Root counts as found only if that line
                    // contains uid=0, so a su binary that refuses or fails leaves rootDetected
                    // false. The process is destroyed in every case.
                    process = Runtime.getRuntime().exec(new String[] { "su", "-c", "id" });
                    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String output = in.readLine();
                    if (output != null && output.toLowerCase().contains("uid=0")) {
                        rootDetected = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                }
            }

            // On root the screen closes two seconds after the toast, through a Handler on the main
            // thread.
            if (rootDetected) {
                Toast.makeText(activity, getString(R.string.root_phone_block), Toast.LENGTH_SHORT).show();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 2000);
            } else {
                boolean hasFilePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                boolean hasAudioPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                boolean hasCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                boolean hasFineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean hasCoarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean hasNetworkStatePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;

                boolean requestPermissions = false;

                // If even one permission is missing, all six are requested together under code
                // 1000, which onRequestPermissionsResult checks for.
                if (!(hasFilePermission && hasAudioPermission && hasCameraPermission && hasFineLocationPermission && hasCoarseLocationPermission && hasNetworkStatePermission)) {
                    requestPermissions = true;
                }

                if (requestPermissions) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE}, 1000);
                } else {
                    // With all permissions granted it waits two seconds; a stored login of 1 goes
                    // straight to the token update, and any other value goes through routeUser.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (prefs.getInt("login", 0) == 1) {
                                updateFirebaseToken();
                            } else {
                                routeUser();
                            }
                        }
                    }, 2000);
                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed, so requests still waiting
        // are not processed afterwards.
        requestQueue.stop();
    }

    public final void routeUser() {
        // A non-null result here skips the account check and goes straight to the token update.
        if (y3.a_2.b() != null) {
            updateFirebaseToken();
        } else {
            // Giriş yapılmamış ya da geçersiz
            v8.m_2 signInStore = v8.m_2.a(this);
            GoogleSignInAccount account;
            // The field is read while holding the store object's monitor.
            synchronized (signInStore) {
                account = signInStore.b;
            }
            // Converted to seconds for the comparison with account.x below.
            long currentTimestamp = System.currentTimeMillis() / 1000;

            // Loby opens if there is no account, or if the current time is within 300 seconds of
            // account.x or past it. For example, with account.x = 10,000, a time of 9,700 or later
            // goes to Loby and 9,699 goes on to the token update.
            if (account == null || (currentTimestamp >= (account.x + -300L))) {
                startActivity(new Intent(this, Loby.class));
                finish();
            } else {
                updateFirebaseToken();
            }
        }
    }

    public void updateFirebaseToken() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                // The device state and its user id can each be null; in either case oneSignalId
                // keeps its last value.
                OSDeviceState device = OneSignal.getDeviceState();
                if (device != null) {
                    String userId = device.getUserId();
                    if (userId != null) {
                        oneSignalId = userId;
                    }
                }

                // Posted on the activity's queue with at most two attempts, a 10 s timeout and
                // then 20 s.
                Request<String> stringRequest = new FirebaseUpdateRequest(this, Request.Method.POST, "https://app-backend.example/JsonApi.php?data=FirebaseUpdate", new FirebaseUpdateResponseListener(this), new FirebaseUpdateErrorListener(this));
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                requestQueue.add(stringRequest);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request code used in checkEnvironment is handled. An empty results array counts
        // as all granted, because 0 equals 0.
        if (requestCode == 1000){
            int grantedCount = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                }
            }

            // Any denial closes the activity and ends the process with System.exit(0). A full
            // grant calls routeUser directly, without the two-second delay or the login check.
            if (grantResults.length == grantedCount) {
                routeUser();
            } else {
                finish();
                System.exit(0);
            }
        }
    }
}
