/*
 * Popup-menu handler shared by two screens, with the constructor choosing which one. Variant 0
 * serves MessageDetails and variant 1 serves ProfilDetails, and target holds that screen until
 * onMenuItemClick casts it back. On the message screen, any item opens menuBox and sets blockText.
 * On the profile screen, the flag item opens a report dialog and the block item shows a toast and
 * starts MainActivity.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.MessageDetails;
import cymenia.chat.dating.ProfilDetails;
import cymenia.chat.dating.app.R;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final int variant;
    public final Object target;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (variant) {
            case 0: {
                MessageDetails messageDetails = (MessageDetails) target;
                TextView textView;
                int stringRes;

                // Only the block item gets the block_delete text. Every other item id, not just a
                // delete item, gets R.string.delete.
                if (menuItem.getItemId() == R.id.block) {
                    messageDetails.menuBox.setVisibility(View.VISIBLE);
                    textView = messageDetails.blockText;
                    stringRes = R.string.block_delete;
                } else {
                    messageDetails.menuBox.setVisibility(View.VISIBLE);
                    textView = messageDetails.blockText;
                    stringRes = R.string.delete;
                }
                textView.setText(messageDetails.getString(stringRes));

                // Returns false, so the click is reported as not consumed.
                return false;
            }
            default: {
                ProfilDetails profilDetails = (ProfilDetails) target;

                if (menuItem.getItemId() == R.id.flag) {
                    Dialog dialog = new Dialog(profilDetails);
                    dialog.setContentView(R.layout.report_dialog);
                    LinearLayout linearLayout = dialog.findViewById(R.id.report_button_dialog);
                    // ColorDrawable(0) is fully transparent, so only the layout's own background
                    // shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                    linearLayout.setOnClickListener(
                            new ReportDialogClickListener(profilDetails, dialog, 0));
                } else if (menuItem.getItemId() == R.id.block) {
                    Toast.makeText(profilDetails,
                            profilDetails.getString(R.string.the_profile_has_been_successfully_blocked),
                            Toast.LENGTH_SHORT).show();
                    profilDetails.startActivity(new Intent(profilDetails, MainActivity.class));
                }

                // Returns true for every item here, including ids that match neither branch and do
                // nothing.
                return true;
            }
        }
    }

    public MenuItemClickHandler(MessageDetails messageDetails) {
        this.variant = 0;
        this.target = messageDetails;
    }

    public MenuItemClickHandler(ProfilDetails profilDetails) {
        this.variant = 1;
        this.target = profilDetails;
    }
}
