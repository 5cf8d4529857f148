/*
 * Opens the language selection screen from account settings when the bound view is clicked,
 * leaving the settings screen open beneath it.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.Language;

public class LanguageClickListener implements View.OnClickListener {
    public final AccountSetting settingsScreen;

    public LanguageClickListener(AccountSetting settingsScreen) {
        this.settingsScreen = settingsScreen;
    }

    @Override
    public void onClick(View v) {
        Intent languageIntent = new Intent(settingsScreen, Language.class);
        settingsScreen.startActivity(languageIntent);
    }
}
