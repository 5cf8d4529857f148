/*
 * Handles every click on the profile edit screen, with actionId choosing one of thirty actions
 * that is fixed when the listener is created. Editor cases either open editBox together with one
 * field's panel, commit that panel's text to its button and close it, or close it without saving.
 * Choice cases tint the picked check icon colorPrimaryDark, reset its siblings to colorLightBlack
 * and store a numeric code. Each committed change sets profileChanged to 1 on the shared
 * ProfilEdit, and whenever a panel closes the keyboard is hidden using the clicked view's window
 * token.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cymenia.chat.dating.ProfilEdit;
import cymenia.chat.dating.app.R;

public final class ProfileEditClickListener implements View.OnClickListener {
    /**
     * Activity whose public views and fields every case reads and writes.
     */
    public final ProfilEdit profileEdit;
    /**
     * Never changes after construction, so one instance serves one control; values 0 to 28 select
     * a case, and anything else commits the phone entry.
     */
    public final int actionId;

    public ProfileEditClickListener(ProfilEdit activity, int id) {
        this.profileEdit = activity;
        this.actionId = id;
    }

    @Override
    public void onClick(View v) {
        // Case groups: 0 goes back; 1 to 3 marital status; 4 and 5 height commit and cancel; 6 to
        // 8 appearance; 9, 10 and 12 best feature; 11 closes every panel; 13 to 15 body; 16 to 21
        // eye colour; 22 opens about; 23 to 27 hair colour; 28 and default phone.
        switch (this.actionId) {
            case 0: {
                ProfilEdit activity = this.profileEdit;
                // Leaves the screen without saving anything; profileChanged is neither read nor
                // reset here.
                activity.onBackPressed();
                break;
            }
            case 1: {
                ProfilEdit activity = this.profileEdit;
                // After this case exactly one of the three marital icons is highlighted, because
                // the other two are reset and an earlier choice does not stay lit. maritalValue
                // takes 1 here and 2 and 3 in the next two cases, each paired with the string
                // shown on maritalBtn. The marital panel stays open for another pick, and only
                // case 11 hides it.
                activity.checkSingle.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkMarried.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkDivorced.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.maritalValue = 1;
                activity.maritalBtn.setText(activity.getString(R.string.single));
                activity.maritalBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                // Marks the form as edited; nothing in this listener sets it back to 0.
                activity.profileChanged = 1;
                break;
            }
            case 2: {
                ProfilEdit activity = this.profileEdit;
                activity.checkSingle.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkMarried.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkDivorced.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.maritalValue = 2;
                activity.maritalBtn.setText(activity.getString(R.string.married));
                activity.maritalBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 3: {
                ProfilEdit activity = this.profileEdit;
                activity.checkSingle.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkMarried.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkDivorced.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.maritalValue = 3;
                activity.maritalBtn.setText(activity.getString(R.string.divorced));
                activity.maritalBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 4: {
                ProfilEdit activity = this.profileEdit;
                // The entry is accepted when its trimmed text has at most 400 characters, so empty
                // text passes as well; only longer text shows the toast and keeps the panel open.
                if (activity.heightTxt.getText().toString().trim().length() <= 400) {
                    // " cm" is added only for display, while heightValue keeps the raw text:
                    // typing "175" shows "175 cm" and stores "175".
                    activity.heightBtn.setText(activity.heightTxt.getText().toString() + " cm");
                    activity.editBox.setVisibility(View.GONE);
                    activity.heightBox.setVisibility(View.GONE);
                    // The clicked button's window token is used to hide the keyboard, so that
                    // button must be attached to the window that shows the keyboard.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    activity.heightBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                    activity.heightValue = activity.heightTxt.getText().toString();
                    activity.profileChanged = 1;
                } else
                    Toast.makeText(activity, activity.getString(R.string.please_enter_your_height), Toast.LENGTH_SHORT).show();
                break;
            }
            // Cancels height entry by hiding the panels and the keyboard. heightBtn, heightValue
            // and profileChanged keep their previous values, so the typed text is not applied.
            case 5: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.GONE);
                activity.heightBox.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            }
            // Opens the appearance editor without showing the keyboard; the panel stays visible
            // until case 7, 8 or 11 hides it.
            case 6: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.VISIBLE);
                activity.appearanceBox.setVisibility(View.VISIBLE);
                break;
            }
            case 7: {
                ProfilEdit activity = this.profileEdit;
                // Uses the same 400-character rule as height. Unlike case 4, this case writes no
                // value field, only appearanceBtn's text, its colour and profileChanged.
                if (activity.appearanceTxt.getText().toString().trim().length() <= 400) {
                    activity.appearanceBtn.setText(activity.appearanceTxt.getText().toString());
                    activity.editBox.setVisibility(View.GONE);
                    activity.appearanceBox.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    activity.appearanceBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                    activity.profileChanged = 1;
                } else
                    Toast.makeText(activity, activity.getString(R.string.please_enter_your_appearance), Toast.LENGTH_SHORT).show();
                break;
            }
            // Cancels appearance entry; appearanceBtn and profileChanged keep their previous
            // values.
            case 8: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.GONE);
                activity.appearanceBox.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            }
            // Opens the best-feature editor; case 10 commits it, and case 12 or 11 closes it.
            case 9: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.VISIBLE);
                activity.bestBox.setVisibility(View.VISIBLE);
                break;
            }
            case 10: {
                ProfilEdit activity = this.profileEdit;
                // Same 400-character rule; the committed text is stored only as bestBtn's text.
                if (activity.bestTxt.getText().toString().trim().length() <= 400) {
                    activity.bestBtn.setText(activity.bestTxt.getText().toString());
                    activity.editBox.setVisibility(View.GONE);
                    activity.bestBox.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    activity.bestBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                    activity.profileChanged = 1;
                } else
                    Toast.makeText(activity, activity.getString(R.string.please_enter_your_best_feature), Toast.LENGTH_SHORT).show();
                break;
            }
            // Works as a general close whichever panel is open. It hides editBox and all eleven
            // field panels at once, saves nothing and leaves profileChanged as it was.
            case 11: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.GONE);
                activity.aboutBox.setVisibility(View.GONE);
                activity.lookingBox.setVisibility(View.GONE);
                activity.maritalBox.setVisibility(View.GONE);
                activity.heightBox.setVisibility(View.GONE);
                activity.appearanceBox.setVisibility(View.GONE);
                activity.bestBox.setVisibility(View.GONE);
                activity.bodyBox.setVisibility(View.GONE);
                activity.eyeBox.setVisibility(View.GONE);
                activity.hairBox.setVisibility(View.GONE);
                activity.phoneBox.setVisibility(View.GONE);
                activity.instagramBox.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            }
            // Cancels best-feature entry; bestBtn keeps its previous text.
            case 12: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.GONE);
                activity.bestBox.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            }
            // Opens the body-type editor; case 14 commits it, and case 15 or 11 closes it.
            case 13: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.VISIBLE);
                activity.bodyBox.setVisibility(View.VISIBLE);
                break;
            }
            case 14: {
                ProfilEdit activity = this.profileEdit;
                // Same 400-character rule; only bodyBtn's text, its colour and profileChanged
                // change.
                if (activity.bodyTxt.getText().toString().trim().length() <= 400) {
                    activity.bodyBtn.setText(activity.bodyTxt.getText().toString());
                    activity.editBox.setVisibility(View.GONE);
                    activity.bodyBox.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    activity.bodyBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                    activity.profileChanged = 1;
                } else
                    Toast.makeText(activity, activity.getString(R.string.please_enter_your_body_type), Toast.LENGTH_SHORT).show();
                break;
            }
            // Cancels body-type entry without touching bodyBtn.
            case 15: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.GONE);
                activity.bodyBox.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            }
            // Opens the eye-colour panel; picks are handled by cases 17 to 21.
            case 16: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.VISIBLE);
                activity.eyeBox.setVisibility(View.VISIBLE);
                break;
            }
            // eyeValue codes follow case order: 1 in case 17, rising to 5 in case 21. Each case
            // highlights only its own icon and resets the other four. A pick does not close
            // eyeBox, so the panel stays open until case 11 hides it.
            case 17: {
                ProfilEdit activity = this.profileEdit;
                activity.checkEyeBrown.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkEyeBlack.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeBlue.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeGreen.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeHazel.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.eyeValue = 1;
                activity.eyeBtn.setText(activity.getString(R.string.brown));
                activity.eyeBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 18: {
                ProfilEdit activity = this.profileEdit;
                activity.checkEyeBrown.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeBlack.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkEyeBlue.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeGreen.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeHazel.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.eyeValue = 2;
                activity.eyeBtn.setText(activity.getString(R.string.black));
                activity.eyeBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 19: {
                ProfilEdit activity = this.profileEdit;
                activity.checkEyeBrown.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeBlack.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeBlue.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkEyeGreen.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeHazel.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.eyeValue = 3;
                activity.eyeBtn.setText(activity.getString(R.string.blue));
                activity.eyeBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 20: {
                ProfilEdit activity = this.profileEdit;
                activity.checkEyeBrown.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeBlack.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeBlue.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeGreen.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkEyeHazel.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.eyeValue = 4;
                activity.eyeBtn.setText(activity.getString(R.string.green));
                activity.eyeBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 21: {
                ProfilEdit activity = this.profileEdit;
                activity.checkEyeBrown.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeBlack.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeBlue.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeGreen.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkEyeHazel.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.eyeValue = 5;
                activity.eyeBtn.setText(activity.getString(R.string.hazel));
                activity.eyeBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            // Opens the about panel; only case 11 hides it again.
            case 22: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.VISIBLE);
                activity.aboutBox.setVisibility(View.VISIBLE);
                break;
            }
            // Opens the hair-colour panel; picks are handled by cases 24 to 27.
            case 23: {
                ProfilEdit activity = this.profileEdit;
                activity.editBox.setVisibility(View.VISIBLE);
                activity.hairBox.setVisibility(View.VISIBLE);
                break;
            }
            // hairValue runs 1 to 4 across cases 24 to 27, independent of eyeValue, although brown
            // and black share string resources with the eye cases. Only the picked hair icon is
            // highlighted, and hairBox stays open until case 11.
            case 24: {
                ProfilEdit activity = this.profileEdit;
                activity.checkHairBrown.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkHairBlack.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairYellow.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairRed.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.hairValue = 1;
                activity.hairBtn.setText(activity.getString(R.string.brown));
                activity.hairBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 25: {
                ProfilEdit activity = this.profileEdit;
                activity.checkHairBrown.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairBlack.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkHairYellow.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairRed.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.hairValue = 2;
                activity.hairBtn.setText(activity.getString(R.string.black));
                activity.hairBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 26: {
                ProfilEdit activity = this.profileEdit;
                activity.checkHairBrown.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairBlack.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairYellow.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.checkHairRed.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.hairValue = 3;
                activity.hairBtn.setText(activity.getString(R.string.yellow));
                activity.hairBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            case 27: {
                ProfilEdit activity = this.profileEdit;
                activity.checkHairBrown.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairBlack.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairYellow.setColorFilter(activity.getResources().getColor(R.color.colorLightBlack));
                activity.checkHairRed.setColorFilter(activity.getResources().getColor(R.color.colorPrimaryDark));
                activity.hairValue = 4;
                activity.hairBtn.setText(activity.getString(R.string.red));
                activity.hairBtn.setTextColor(activity.getColor(R.color.colorPrimaryDark));
                activity.profileChanged = 1;
                break;
            }
            // Phone editing opens only when vipLevel is exactly 1; any other value, 0 or 2
            // included, just shows the toast and leaves the panel closed.
            case 28: {
                ProfilEdit activity = this.profileEdit;
                if (activity.vipLevel == 1) {
                    activity.editBox.setVisibility(View.VISIBLE);
                    activity.phoneBox.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(activity, activity.getString(R.string.only_premium_members_can_enter_their_phone_number), Toast.LENGTH_SHORT).show();
                break;
            }
            // Reached by any actionId outside 0 to 28. It commits the phone entry only when the
            // trimmed text is non-empty; empty or whitespace-only input does nothing, shows no
            // toast and leaves the panel open. Unlike the other commits, the stored text is
            // untrimmed and phoneBtn's text colour is left unchanged.
            default: {
                ProfilEdit activity = this.profileEdit;
                if (activity.phoneTxt.getText().toString().trim().length() > 0) {
                    activity.phoneBtn.setText(activity.phoneTxt.getText().toString());
                    activity.editBox.setVisibility(View.GONE);
                    activity.phoneBox.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    activity.profileChanged = 1;
                }
                break;
            }
        }
    }
}
