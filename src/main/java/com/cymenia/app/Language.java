/*
 * Lets the user pick between Turkish and English. onCreate reads the stored "language" preference,
 * writing "tr" first when it is missing, colors the label matching the stored value, and gives
 * each label its own click listener holding this activity.
 */
package com.cymenia.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cymenia.chat.dating.app.R;

import callbacks.EnglishClickListener;
import callbacks.TurkishClickListener;

import storage.PrefsHelper;

public class Language extends AppCompatActivity {

    public SharedPreferences prefs;
    public String selectedLanguage;
    public Activity activity = this;
    public locale.LocaleHelper localeHelper = new locale.LocaleHelper();
    public TextView turkishText, englishText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // The default is written through PrefsHelper before the read so getString is expected to
        // find "tr" rather than fall back to null, which the equals calls below would not survive.
        if (!prefs.contains("language")) {
            PrefsHelper.putString(prefs, "language", "tr");
        }
        selectedLanguage = prefs.getString("language", null);
        turkishText = findViewById(R.id.tr);
        englishText = findViewById(R.id.en);
        // A stored value other than "tr" or "en" leaves both labels in their default color.
        if (selectedLanguage.equals("tr")) {
            turkishText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        if (selectedLanguage.equals("en")) {
            englishText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        Log.d("asd", selectedLanguage);
        turkishText.setOnClickListener(new TurkishClickListener(this));
        englishText.setOnClickListener(new EnglishClickListener(this));

    }
}
