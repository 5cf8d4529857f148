/*
 * Chooses the startup language: with no "lang" key it stores "tr" and stays on this screen; once
 * the key exists it overwrites it with "en", switches the locale to English and opens MainActivity
 * in a fresh task.
 */
package com.cymenia.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cymenia.chat.dating.app.R;
import helpers.LocaleHelper;
import storage.PrefsHelper;

public class Splash extends AppCompatActivity {

    public LocaleHelper localeHelper = new LocaleHelper();
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        if (!prefs.contains("lang")) {
            PrefsHelper.put(prefs, "lang", "tr");
        } else {
            PrefsHelper.put(prefs, "lang", "en");
            localeHelper.setLocale(this, "en");
            Intent intent = new Intent(this, MainActivity.class);
            // These flags clear the existing task, so back from MainActivity does not return to
            // this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
