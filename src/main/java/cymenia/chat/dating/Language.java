/*
 * Lets the user choose between Turkish and English. On create it stores "tr" as the language when
 * none is set, then marks the current choice by coloring its button. The two buttons share
 * LanguageChoiceClickListener, told apart by codes 0 and 1.
 */
package cymenia.chat.dating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.LanguageChoiceClickListener;
import app.callbacks.PreferenceUtils;

import cymenia.chat.dating.app.R;

import app.billing.AppHelper;

public class Language extends AppCompatActivity {

    public TextView trButton,enButton;
    public String language;
    public SharedPreferences prefs;
    public Activity activity = this;
    public AppHelper languageHelper = new AppHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Writing the default first means the getString below is given a stored value, so the
        // equals checks that follow get a real string.
        if (!prefs.contains("language")){
            PreferenceUtils.putPreference(prefs,"language","tr");
        }
        language = prefs.getString("language",null);

        trButton = findViewById(R.id.tr);
        enButton = findViewById(R.id.en);

        // These are two separate checks; a stored value other than "tr" or "en" colors neither
        // button.
        if (language.equals("tr")){
            trButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }if (language.equals("en")){
            enButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        Log.d("asd",language);

        trButton.setOnClickListener(new LanguageChoiceClickListener(this,0));
        enButton.setOnClickListener(new LanguageChoiceClickListener(this,1));
    }
}
