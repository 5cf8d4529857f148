/*
 * Drives the account settings screen's buttons. The mode given at construction chooses the action:
 * most modes show or hide the name, country or city panels. The name and gender modes write the
 * edited value back into the activity and set its changed flag to 1. Any other mode clears the
 * city list and queues a request for the current country's cities, which
 * AccountSettingResponseListener variant 2 handles.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.app.R;

import app.player.support.MultiTypeHandler;

public final class AccountSettingClickListener implements View.OnClickListener {
    public final int mode;
    public final AccountSetting settings;

    @Override
    public final void onClick(View view) {
        // Modes 0 to 9 are matched here. Any other value, negative or above 9, falls to the
        // default branch and loads cities.
        switch (mode) {
            case 0: settings.onBackPressed(); return;
            case 1: settings.cityListBox.setVisibility(View.GONE); return;
            case 2: settings.nameBox.setVisibility(View.VISIBLE); return;
            case 3: settings.nameBox.setVisibility(View.GONE); return;
            case 4: settings.nameBox.setVisibility(View.GONE); return;
            case 5: {
                AccountSetting activity = settings;
                // The check uses the trimmed text, so a blank name only shows the toast. A name
                // that passes is stored untrimmed, trailing spaces included.
                if (activity.nameText.getText().toString().trim().length() > 0) {
                    activity.fullnameText.setText(activity.nameText.getText().toString());
                    activity.nameBox.setVisibility(View.GONE);
                    activity.savedName = activity.nameText.getText().toString();
                    activity.changed = 1;
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.enter_your_name),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                return;
            }

            case 6: {
                settings.setGender(1);
                settings.changed = 1;
                settings.gender = 1;
                return;
            }

            case 7: {
                settings.setGender(2);
                settings.changed = 1;
                settings.gender = 2;
                return;
            }

            case 8: settings.countryBox.setVisibility(View.VISIBLE); return;
            case 9: settings.countryBox.setVisibility(View.GONE); return;
            default: {
                AccountSetting activity = settings;
                String countryId = activity.countryId;
                // The list is emptied before the request goes out, so the previous country's
                // cities are not kept when the new reply arrives.
                activity.cities.clear();
                String url = "https://api.example" + "/JsonApi.php?data=GetCity&cid=" + countryId;
                // Method 0 is Volley's GET.
                JsonObjectRequest request = new JsonObjectRequest(0, url, null,
                        new AccountSettingResponseListener(activity, 2),
                        MultiTypeHandler.ACCOUNT_SETTING_ERROR_LISTENER);
                activity.requestQueue.add(request);
                // The box is shown at once, before the reply has arrived.
                activity.cityListBox.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    public AccountSettingClickListener(AccountSetting activity, int id) {
        mode = id;
        switch (mode) {

            // Every id takes this branch, so the activity is always stored.
            default:
                settings = activity;
                return;
        }
    }
}
