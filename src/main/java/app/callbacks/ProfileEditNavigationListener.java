/*
 * Click handler on the account settings screen that opens ProfilEdit as a new activity on top of
 * it; it passes no extras.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.ProfilEdit;

public class ProfileEditNavigationListener implements View.OnClickListener {
    public final AccountSetting settingActivity;

    public ProfileEditNavigationListener(AccountSetting settingActivity){
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        settingActivity.startActivity(new Intent(settingActivity, ProfilEdit.class));
    }
}
