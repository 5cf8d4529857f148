/*
 * Dispatches clicks on the settings screen by mode. Modes 0 to 2 show the premium-only toast. Mode
 * 3 shows the country layout and the default hides it. Modes 4 to 6 set the gender choice and flag
 * unsaved changes. Mode 7 acts as back and mode 8 opens account settings. Mode 9 logs out by
 * clearing the stored login and profile keys, then opens the lobby and closes the settings screen
 * with the activities beneath it.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.Loby;
import cymenia.chat.dating.Setting;
import cymenia.chat.dating.app.R;

/**
 * One click listener shared by several Settings views; mode picks the action.
 */
public final class SettingsClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Setting setting;

    @Override
    public final void onClick(android.view.View view) {
        // settings is the same object as this.setting, taken once and used by several branches;
        // intent is assigned only in mode 9.
        Setting settings = this.setting;
        android.content.Intent intent;
        switch (this.mode) {
            // Modes 0, 1 and 2 behave the same, each showing the premium-only message as a short
            // toast.
            case 0:
                Setting settings2 = this.setting;
                Toast.makeText(settings2, settings2.getString(R.string.this_feature_is_only_available_to_premium_members), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Setting settings21 = this.setting;
                Toast.makeText(settings21, settings21.getString(R.string.this_feature_is_only_available_to_premium_members), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Setting settings212 = this.setting;
                Toast.makeText(settings212, settings212.getString(R.string.this_feature_is_only_available_to_premium_members), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Mode 3 shows the country list; the default branch, reached by any mode outside 0
                // to 9, hides it again.
                this.setting.countryLayout.setVisibility(View.VISIBLE);
                break;
            // Cases 4, 5 and 6 select gender 1, 2 and 0; the same value goes into gender
            // as a string and the screen is marked as changed.
            case 4:
                settings.setGenderSelection(1);
                this.setting.settingsChanged = 1;
                this.setting.gender = "1";
                break;
            case 5:
                settings.setGenderSelection(2);
                this.setting.settingsChanged = 1;
                this.setting.gender = "2";
                break;
            case 6:
                settings.setGenderSelection(0);
                this.setting.settingsChanged = 1;
                this.setting.gender = "0";
                break;
            case 7:
                // Mode 7 delegates to the screen's own back handling, so whatever Setting does on
                // back applies here too.
                settings.onBackPressed();
                break;
            case 8:
                android.content.Intent intent2 = new android.content.Intent(settings, AccountSetting.class);
                settings.startActivity(intent2);
                break;
            case 9:
                android.content.SharedPreferences sharedPreferences = this.setting.preferences;
                // Logout depends on the login value. The values 1 and 2 run the same reset and
                // then go to the lobby. A value of 0, or any other value, returns without changing
                // anything.
                if (sharedPreferences.getInt("login", 0) == 2) {
                    // Each key gets its own edit and apply. Since apply updates the in-memory
                    // preferences at once, the lobby already sees the cleared values.
                    this.setting.preferences.edit().putInt("login", 0).apply();
                    this.setting.preferences.edit().putString("mail", null).apply();
                    this.setting.preferences.edit().putString("image", null).apply();
                    this.setting.preferences.edit().putString("name", null).apply();
                    this.setting.preferences.edit().putString("userid", null).apply();
                    intent = new android.content.Intent(this.setting, Loby.class);
                } else if (this.setting.preferences.getInt("login", 0) != 1) {
                    return;
                } else {
                    this.setting.preferences.edit().putInt("login", 0).apply();
                    this.setting.preferences.edit().putString("mail", null).apply();
                    this.setting.preferences.edit().putString("image", null).apply();
                    this.setting.preferences.edit().putString("name", null).apply();
                    this.setting.preferences.edit().putString("userid", null).apply();
                    intent = new android.content.Intent(this.setting, Loby.class);
                }
                this.setting.startActivity(intent);
                // finishAffinity after startActivity removes settings and the screens below it, so
                // back from the lobby cannot reach the logged-in screens.
                this.setting.finishAffinity();
                break;
            default:
                this.setting.countryLayout.setVisibility(View.GONE);
                break;
        }
    }

    public SettingsClickListener(Setting setting, int mode) {
        this.mode = mode;
        this.setting = setting;
    }
}
