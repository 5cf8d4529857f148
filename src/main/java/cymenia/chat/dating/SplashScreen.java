/*
 * Launch screen that settles the app language, logs the signing certificate digest, checks
 * connectivity and root, and asks for runtime permissions. The "language" preference comes from
 * the stored value or, when none is stored, from the device locale, and the resource configuration
 * is updated to match. Control then passes to SplashNavigationTask, with 0 after a root hit and 1
 * after the permissions are granted or answered; what each value does is decided in that class.
 */
package cymenia.chat.dating;

import android.Manifest;
import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.billing.AppHelper;

import app.callbacks.PreferenceUtils;
import app.callbacks.SplashNavigationTask;

import androidx.core.app.ActivityCompat;

import com.android.volley.toolbox.Volley;

import androidx.core.content.ContextCompat;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity {

    public SharedPreferences preferences;
    public AppHelper helper = new AppHelper();
    /**
     * Holds this same activity, for the Toasts and permission calls.
     */
    public Activity activity;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash_screen);

        activity = this;
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // A stored value other than "tr" is rewritten as "en", so only those two codes are kept;
        // with no stored value the device language chooses between them.
        if (preferences.contains("language")) {
            if (!preferences.getString("language", null).equals("tr")) {
                PreferenceUtils.putPreference(preferences, "language", "en");
                helper.setLocale(this, "en");
                Log.d("asd", "degisti");
            } else {
                helper.setLocale(this, "tr");
            }
        } else if (!Locale.getDefault().getLanguage().equals("tr")) {
            PreferenceUtils.putPreference(preferences, "language", "en");
            helper.setLocale(this, "en");
        } else {
            PreferenceUtils.putPreference(preferences, "language", "tr");
            helper.setLocale(this, "tr");
        }

        // Logs a Base64 SHA-1 digest of each signing certificate; any failure is swallowed so
        // startup goes on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("AppLog", "key:" + new String(Base64.encode(md.digest(), 0)) + "=");
            }
        } catch (Exception e) {

        }


        // The locale is applied a second time through Resources.updateConfiguration, and the
        // device and permission checks run only if the "language" key is present at this point.
        if (preferences.contains("language")) {
            Locale myLocale;
            if (preferences.getString("language", null).equals("en")) {
                preferences.edit().putString("language", "en").apply();
                myLocale = new Locale("en");
            } else {
                preferences.edit().putString("language", "tr").apply();
                myLocale = new Locale("tr");
            }
            Resources res = activity.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);



            checkDeviceAndPermissions();
        }
    }




    /**
     * Only warns when offline; checkDeviceAndPermissions is not called again from here.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!helper.isConnected(this)) {
            Toast.makeText(activity, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs the root check, then the permission check, only while a connection is reported; offline
     * it shows a toast and stops.
     */
    public void checkDeviceAndPermissions() {
        if (helper.isConnected(this)) {
            // Root detection: an su binary on the PATH that runs as uid 0
            boolean isRoot = false;
            boolean suExists = false;
            Process process = null;
            // For example, the PATH "/sbin:/system/bin" gives two directories, and the first one
            // holding a file named su ends the search.
            String[] places = System.getenv("PATH").split(":");
            for (String where : places) {
                if ( new File( where, "su" ).exists() ) {
                    suExists = true;
                    break;
                }
            }

            if(suExists){
                // Running "su -c id" counts as root only if the first output line contains uid=0;
                // an su that exists but is refused leaves isRoot false. The process is destroyed
                // on every path.
                try {
                    String line = null;

                    String[] cmd = { "su", "-c", "id" };
                    process = Runtime.getRuntime().exec(cmd);
                    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    line = in.readLine();
                    if (line != null) {
                        if (line.toLowerCase().contains("uid=0"))
                            isRoot = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                }
            }

            // A rooted device gets a toast and, two seconds later, navigation task 0; the
            // permission step is skipped.
            if (isRoot) {
                Toast.makeText(activity, getString(R.string.root_phone_block), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new SplashNavigationTask(this,0), 2000);
                return;
            }
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted permission; all six
            // must be granted to skip the request.
            int readStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int recordAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            int fineLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            int networkState = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE);
            boolean hasPermissions = readStorage == 0 && recordAudio == 0 && camera == 0
                    && fineLocation == 0 && coarseLocation == 0 && networkState == 0;
            if (hasPermissions) {
                // With every permission granted, navigation task 1 runs after four seconds.
                new Handler().postDelayed(new SplashNavigationTask(this,1), 4000);

            } else {
                // onRequestPermissionsResult does not check request code 1000.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1000);
            }
        } else {
            Toast.makeText(activity, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The answer to the permission request above: the start goes on whether or not the permissions
     * were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // run() is called directly, with no delay, unlike the four-second post in the granted
        // path.
        new SplashNavigationTask(this,1).run();
    }

}
