/*
 * Handles dialog buttons for the main activity; the action code given at construction decides what
 * happens. Code 0 opens the battery optimization settings and records a flag. Code 1 starts an
 * email about an account ban and then closes the activity. Any other code only closes it.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.app.R;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            default: {
                activity.finish();
                return;
            }

            case 1: {
                // The recipient goes in an array because the email extra takes a list of
                // addresses.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("plain/text");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@backend.example"});
                intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.about_account_ban));
                intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.please_write_your_explanation_defense_here));
                // The chooser has an empty title, and finish() is called straight after it starts,
                // without waiting for the mail to be sent.
                activity.startActivity(Intent.createChooser(intent, ""));
                activity.finish();
                return;
            }

            case 0: {
                activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                // Mode 0 is private access. The flag is written as soon as the settings screen is
                // launched, with no result read from it, and apply() saves it in the background.
                SharedPreferences preferences = activity.getSharedPreferences("MyPrefsFile", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("batteryOptimizationDisabled", true);
                editor.apply();
                return;
            }
        }
    }

    /**
     * Every branch stores the same activity, so the switch does not change the result.
     */
    public DialogActionListener(MainActivity activity, int action) {
        this.action = action;

        switch (action) {
            default:
                this.activity = activity;
                break;

            case 1:
                this.activity = activity;
                break;

            case 0:
                this.activity = activity;
                break;
        }
    }
}
