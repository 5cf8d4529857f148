/*
 * Drives the profile editor's buttons; the mode given at construction picks the action. Modes open
 * or close panels inside editBox, or start a content picker for an image slot from 1 to 6 and
 * record it in pickedImageSlot. Others set removeSlot from 1 to 6 and call removeImage, or accept
 * the about, Instagram and looking-for edits. Each accepted edit sets profileChanged to 1. Values
 * 0 and 8 passed to setVisibility are View.VISIBLE and View.GONE.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cymenia.chat.dating.ProfilEdit;
import cymenia.chat.dating.app.R;

public final class ProfilEditClickListener implements View.OnClickListener {
    public final int mode;
    public final ProfilEdit editor;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Mode 0 closes the phone panel and dismisses the keyboard, using the clicked
                // view's window token.
                editor.editBox.setVisibility(8);
                editor.phoneBox.setVisibility(8);
                ((InputMethodManager) editor.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                return;

            case 1:
                // All six image slots share request code 1, so the result handler can tell them
                // apart only through pickedImageSlot. Setting it just after launching works
                // because the result arrives in a later callback.
                editor.startActivityForResult(new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*"), 1);
                editor.pickedImageSlot = 1;
                return;

            case 2:
                editor.startActivityForResult(new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*"), 1);
                editor.pickedImageSlot = 2;
                return;

            case 3:
                // The 400 limit counts the trimmed text, but the untrimmed text is copied. For
                // example, 398 characters plus 5 trailing spaces gives 398, which passes. Exactly
                // 400 also passes.
                if (editor.aboutTxt.getText().toString().trim().length() <= 400) {
                    editor.aboutBtn.setText(editor.aboutTxt.getText().toString());
                    editor.editBox.setVisibility(8);
                    editor.aboutBox.setVisibility(8);
                    ((InputMethodManager) editor.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    editor.profileChanged = 1;
                    return;
                } else {
                    Toast.makeText(editor, editor.getString(R.string.please_do_not_exceed_the_character_limit), Toast.LENGTH_SHORT).show();
                    return;
                }

            case 4:
                editor.startActivityForResult(new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*"), 1);
                editor.pickedImageSlot = 3;
                return;

            case 5:
                editor.startActivityForResult(new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*"), 1);
                editor.pickedImageSlot = 4;
                return;

            case 6:
                editor.startActivityForResult(new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*"), 1);
                editor.pickedImageSlot = 5;
                return;

            case 7:
                editor.startActivityForResult(new Intent().setAction("android.intent.action.GET_CONTENT").setType("image/*"), 1);
                editor.pickedImageSlot = 6;
                return;

            case 8:
                // removeSlot is assigned before removeImage is called, so the slot number is in
                // place when that method runs.
                editor.removeSlot = 1;
                editor.removeImage();
                return;

            case 9:
                editor.removeSlot = 2;
                editor.removeImage();
                return;

            case 10:
                editor.removeSlot = 3;
                editor.removeImage();
                return;

            case 11:
                editor.removeSlot = 4;
                editor.removeImage();
                return;

            case 12:
                editor.removeSlot = 5;
                editor.removeImage();
                return;

            case 13:
                editor.removeSlot = 6;
                editor.removeImage();
                return;

            case 14:
                editor.editBox.setVisibility(8);
                editor.aboutBox.setVisibility(8);
                ((InputMethodManager) editor.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                return;

            case 15:
                // Only a vipLevel of exactly 1 opens the Instagram panel. Any other value, 0 or 2
                // for example, shows the premium-only toast.
                if (editor.vipLevel == 1) {
                    editor.editBox.setVisibility(0);
                    editor.instagramBox.setVisibility(0);
                    return;
                } else {
                    Toast.makeText(editor,
                            editor.getString(R.string.only_premium_members_can_enter_their_instagram),
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }

            case 16:
                // Blank input does nothing here: the panel stays open, no message appears, and
                // profileChanged is untouched.
                if (editor.instagramTxt.getText().toString().trim().length() > 0) {
                    editor.instagramBtn.setText(editor.instagramTxt.getText().toString());
                    editor.editBox.setVisibility(8);
                    editor.instagramBox.setVisibility(8);
                    ((InputMethodManager) editor.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    editor.profileChanged = 1;
                    return;
                }
                return;

            case 17:
                // Mode 17 closes the Instagram panel without copying the text or marking a change.
                editor.editBox.setVisibility(8);
                editor.instagramBox.setVisibility(8);
                ((InputMethodManager) editor.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                return;

            case 18:
                editor.editBox.setVisibility(0);
                editor.lookingBox.setVisibility(0);
                return;

            case 19:
                // Modes 19 to 21 form a three-way choice. The chosen icon gets colorPrimaryDark
                // and the other two get colorLightBlack. lookingValue becomes 1 for male, 2 for
                // female or 3 for all.
                editor.checkFemale.setColorFilter(editor.getResources().getColor(R.color.colorLightBlack));
                editor.checkMale.setColorFilter(editor.getResources().getColor(R.color.colorPrimaryDark));
                editor.checkAll.setColorFilter(editor.getResources().getColor(R.color.colorLightBlack));
                editor.lookingValue = 1;
                editor.lookingBtn.setText(editor.getString(R.string.male));
                editor.lookingBtn.setTextColor(editor.getColor(R.color.colorPrimaryDark));
                editor.profileChanged = 1;
                return;

            case 20:
                editor.checkFemale.setColorFilter(editor.getResources().getColor(R.color.colorPrimaryDark));
                editor.checkMale.setColorFilter(editor.getResources().getColor(R.color.colorLightBlack));
                editor.checkAll.setColorFilter(editor.getResources().getColor(R.color.colorLightBlack));
                editor.lookingValue = 2;
                editor.lookingBtn.setText(editor.getString(R.string.female));
                editor.lookingBtn.setTextColor(editor.getColor(R.color.colorPrimaryDark));
                editor.profileChanged = 1;
                return;

            case 21:
                editor.checkFemale.setColorFilter(editor.getResources().getColor(R.color.colorLightBlack));
                editor.checkMale.setColorFilter(editor.getResources().getColor(R.color.colorLightBlack));
                editor.checkAll.setColorFilter(editor.getResources().getColor(R.color.colorPrimaryDark));
                editor.lookingValue = 3;
                editor.lookingBtn.setText(editor.getString(R.string.all));
                editor.lookingBtn.setTextColor(editor.getColor(R.color.colorPrimaryDark));
                editor.profileChanged = 1;
                return;

            default:
                // Modes 22 and above, and negative modes, land here and open the marital panel.
                editor.editBox.setVisibility(0);
                editor.maritalBox.setVisibility(0);
                return;
        }
    }

    public ProfilEditClickListener(ProfilEdit activity, int id) {
        mode = id;
        switch (mode) {

            // Every id takes this branch, so the activity is always stored.
            default:
                editor = activity;
                return;
        }
    }
}
