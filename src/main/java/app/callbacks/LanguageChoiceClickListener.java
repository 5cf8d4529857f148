/*
 * Handles taps on the language screen's two buttons. Mode 0 picks Turkish and any other mode picks
 * English. Each branch highlights the chosen button, dims the other, saves the choice under the
 * "language" preference and applies the locale through languageHelper. It then restarts
 * MainActivity with the task cleared.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import cymenia.chat.dating.Language;
import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.app.R;

public final class LanguageChoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final Language language;

    @Override
    public final void onClick(View view) {
        switch(this.mode){
            case 0:
                language.trButton.setTextColor(this.language.getResources().getColor(R.color.colorPrimaryDark));
                this.language.enButton.setTextColor(this.language.getResources().getColor(R.color.light_black));
                // apply() writes asynchronously, but the new value is visible to later reads of
                // prefs at once.
                this.language.prefs.edit().putString("language", "tr").apply();
                this.language.languageHelper.setLocale(this.language.activity, "tr");
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task
                // before MainActivity starts, so back cannot return to screens inflated in the old
                // language.
                language.startActivity(new Intent(this.language.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            default:
                language.trButton.setTextColor(this.language.getResources().getColor(R.color.light_black));
                this.language.enButton.setTextColor(this.language.getResources().getColor(R.color.colorPrimaryDark));
                this.language.prefs.edit().putString("language", "en").apply();
                // The preference stores "en" while setLocale receives "en_US", so for English the
                // saved string and the locale string differ.
                this.language.languageHelper.setLocale(this.language.activity, "en_US");
                language.startActivity(new Intent(this.language.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
    }

    public LanguageChoiceClickListener(Language language, int mode) {
        this.mode = mode;
        this.language = language;
    }
}
