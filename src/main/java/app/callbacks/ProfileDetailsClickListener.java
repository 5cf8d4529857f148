/*
 * One click listener for the ProfilDetails screen, where the mode given at construction decides
 * the action. Modes 0 to 6 each have their own branch, and every other value opens the report
 * dialog. Mode 5 builds a bottom sheet and attaches new instances of this class with modes 6 and
 * 7, so one class handles both the sheet and the actions it opens. The report dialog then hands
 * its button to ReportDialogClickListener.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import cymenia.chat.dating.CallActivity;
import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.MessageDetails;
import cymenia.chat.dating.ProfilDetails;
import cymenia.chat.dating.app.R;

import org.aviran.cookiebar2.CookieBar;

public final class ProfileDetailsClickListener implements View.OnClickListener {
    public final ProfilDetails profileDetails;
    public final int mode;

    public ProfileDetailsClickListener(ProfilDetails profileDetails,int mode){
        this.mode = mode;
        this.profileDetails = profileDetails;
    }
    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                // Mode 0 hides the full-size image overlay.
                profileDetails.fullImageBox.setVisibility(View.GONE);
                break;
            case 1:
                profileDetails.onBackPressed();
                break;
            // Passes the viewed profile's identity and settings to MessageDetails. The extras are
            // read from the activity's fields at click time.
            case 2: {
                Bundle bundle = new Bundle();
                bundle.putString("uniqid", profileDetails.uniqId);
                bundle.putString("name", profileDetails.userName);
                bundle.putString("image", profileDetails.userImage);
                bundle.putString("type", profileDetails.userType);
                bundle.putInt("receiverid", profileDetails.receiverId);
                bundle.putString("firebaseid", profileDetails.firebaseId);
                bundle.putString("language", profileDetails.userLanguage);
                bundle.putInt("bot", profileDetails.botStatus);
                Intent intent = new Intent(profileDetails, MessageDetails.class);
                intent.putExtras(bundle);
                profileDetails.startActivity(intent);
                break;
            }
            case 3:
                // Calls open only when premiumStatus is exactly 1. Any other value, including
                // unset or 0, shows a premium-only notice at the top for 3000 ms.
                if (profileDetails.premiumStatus == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", profileDetails.userName);
                    bundle.putString("image", profileDetails.userImage);
                    Intent intent = new Intent(profileDetails, CallActivity.class);
                    intent.putExtras(bundle);
                    profileDetails.startActivity(intent);
                } else {
                    CookieBar.Builder builder = CookieBar.build(profileDetails);
                    builder.setTitle(R.string.premium_feature);
                    builder.setBackgroundColor(R.color.sub_color_light);
                    builder.setTitleColor(R.color.item_color);
                    builder.setMessageColor(R.color.colorBlackLight);
                    builder.setMessage(R.string.you_need_to_be_a_premium_member_to_use_this_feature);
                    builder.setCookiePosition(Gravity.TOP);
                    builder.setDuration(3000L);
                    builder.show();
                }
                break;
            case 4: {
                // The popup is anchored to the clicked view, and its item choices go to
                // MenuItemClickHandler.
                PopupMenu menu = new PopupMenu(profileDetails, v);
                menu.getMenuInflater().inflate(R.menu.option_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new MenuItemClickHandler(profileDetails));
                menu.show();
                break;
            }
            case 5: {
                BottomSheetDialog sheet = new BottomSheetDialog(profileDetails);
                sheet.setContentView(R.layout.bottom_sheet_home_user_menu);
                LinearLayout shareLayout = (LinearLayout) sheet.findViewById(R.id.shareLinearLayout);
                LinearLayout downloadLayout = (LinearLayout) sheet.findViewById(R.id.download);
                // The share row gets mode 6, which shows the blocked toast and returns to
                // MainActivity.
                shareLayout.setOnClickListener(new ProfileDetailsClickListener(profileDetails, 6));
                // Mode 7 has no case of its own, so the download row falls through to the default
                // branch and opens the report dialog.
                downloadLayout.setOnClickListener(new ProfileDetailsClickListener(profileDetails, 7));
                sheet.show();
                break;
            }
            case 6:
                // Shows the blocked message and starts MainActivity on top. This activity is not
                // finished here.
                Toast.makeText(profileDetails, profileDetails.getString(R.string.the_profile_has_been_successfully_blocked),
                        Toast.LENGTH_SHORT).show();
                profileDetails.startActivity(new Intent(profileDetails, MainActivity.class));
                break;
            default: {
                Dialog dialog = new Dialog(profileDetails);
                dialog.setContentView(R.layout.report_dialog);
                LinearLayout reportButton = (LinearLayout) dialog.findViewById(R.id.report_button_dialog);
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // The listener can be attached after show() because clicks only arrive later. Mode
                // 1 reaches that class's default branch.
                reportButton.setOnClickListener(new ReportDialogClickListener(profileDetails, dialog, 1));
                break;
            }
        }
    }
}
