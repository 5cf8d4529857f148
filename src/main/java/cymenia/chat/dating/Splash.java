/*
 * Early start screen that deals only with the "lang" preference. On first run it stores "tr" and
 * stays on this screen. On later runs it overwrites the value with "en", switches the locale to
 * English and opens MainActivity as the root of a fresh task.
 */
package cymenia.chat.dating;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.billing.AppHelper;

import app.callbacks.PreferenceUtils;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    public SharedPreferences preferences;
    public AppHelper helper = new AppHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


            preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

            if (!preferences.contains("lang")) {

                PreferenceUtils.putPreference(preferences, "lang", "tr");
            } else {
                PreferenceUtils.putPreference(preferences, "lang", "en");
                helper.setLocale(this, "en");
                Intent nextScreen = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so back from MainActivity does
                // not return here.
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextScreen);

            }
    }
}
