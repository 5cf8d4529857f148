/*
 * Click listener for the report button in the profile report dialog. Each mode shows the same
 * "reported" toast, starts MainActivity and hides the dialog it was given.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.ProfilDetails;
import cymenia.chat.dating.app.R;

public final class ReportDialogClickListener implements View.OnClickListener {
    public final ProfilDetails profileDetails;
    public final Dialog dialog;
    public final int mode;

    public ReportDialogClickListener(ProfilDetails profileDetails,Dialog dialog,int mode){
        this.mode = mode;
        this.profileDetails = profileDetails;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                Toast.makeText(profileDetails, profileDetails.getString(R.string.the_profile_has_been_successfully_reported),
                        Toast.LENGTH_SHORT).show();
                profileDetails.startActivity(new Intent(profileDetails, MainActivity.class));
                // The dialog is hidden after MainActivity is started. The toast and the navigation
                // do not depend on that order.
                dialog.hide();
                break;
            // The default branch repeats mode 0 exactly, so mode 1 from
            // ProfileDetailsClickListener behaves the same as mode 0.
            default:
                Toast.makeText(profileDetails, profileDetails.getString(R.string.the_profile_has_been_successfully_reported),
                        Toast.LENGTH_SHORT).show();
                profileDetails.startActivity(new Intent(profileDetails, MainActivity.class));
                dialog.hide();
                break;
        }
    }
}
