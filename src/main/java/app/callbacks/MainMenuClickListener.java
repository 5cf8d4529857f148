/*
 * Sends clicks on the main screen's menu to an action chosen by an integer code given at
 * construction. Codes 2 to 6, and any other value, open a separate screen. Code 1 slides the side
 * menu out and brings back the pager. Code 0 slides the menu in, hides the pager and the open
 * icon, and queues guided hints over menu entries. Codes 0 and 1 set these visibilities in
 * opposite ways, so this class never shows the menu and the pager together.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.MessageMarket;
import cymenia.chat.dating.PremiumMarket;
import cymenia.chat.dating.ProfilEdit;
import cymenia.chat.dating.Setting;
import cymenia.chat.dating.app.R;
import cymenia.chat.dating.become_verified;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity mainActivity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Any code outside 0 to 6 lands here and opens the verification screen.
            default: {
                mainActivity.startActivity(new Intent(mainActivity, become_verified.class));
                return;
            }

            // Codes 2 to 6 each open one screen and leave the menu and pager visibility as they
            // are.
            case 6: {
                mainActivity.startActivity(new Intent(mainActivity, PremiumMarket.class));
                return;
            }

            case 5: {
                mainActivity.startActivity(new Intent(mainActivity, ProfilEdit.class));
                return;
            }

            case 4: {
                mainActivity.startActivity(new Intent(mainActivity, AccountSetting.class));
                return;
            }

            case 3: {
                mainActivity.startActivity(new Intent(mainActivity, Setting.class));
                return;
            }

            case 2: {
                mainActivity.startActivity(new Intent(mainActivity, MessageMarket.class));
                return;
            }

            case 1: {
                Animation slideOut = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), R.anim.slide_out);
                mainActivity.navigationMenu.startAnimation(slideOut);
                // The slide-out animation starts before the menu is set to gone (8). The pager and
                // the open icon are then made visible (0).
                mainActivity.navigationMenu.setVisibility(8);
                mainActivity.viewPager.setVisibility(0);
                mainActivity.menuOpenIcon.setVisibility(0);
                return;
            }

            case 0: {
                // Opens the side menu and highlights its entries with intro hints
                ShapeType circle = ShapeType.CIRCLE;
                Animation slideIn = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), R.anim.slide_in);
                mainActivity.navigationMenu.startAnimation(slideIn);
                // These visibilities are the reverse of code 1: the menu is shown (0), and the
                // pager and open icon are gone (8).
                mainActivity.navigationMenu.setVisibility(0);
                mainActivity.viewPager.setVisibility(8);
                mainActivity.menuOpenIcon.setVisibility(8);
                // Both hints use these settings: centered, minimum focus, rectangular highlight.
                FocusGravity gravity = FocusGravity.CENTER;
                Focus focus = Focus.MINIMUM;
                ShapeType rectangle = ShapeType.RECTANGLE;
                String verifyText = mainActivity.getString(R.string.complete_the_necessary_steps_to_verify_your_profile_from_the_verified_profile_page);
                RelativeLayout verifiedLayout = mainActivity.accountVerifiedLayout;

                // The hint appears after 500 ms, passes a tap on to the highlighted layout through
                // performClick, and is keyed in the library by its usage id.
                new MaterialIntroView.Builder(mainActivity)
                        .enableIcon(false)
                        .enableFadeAnimation(false)
                        .setFocusGravity(gravity)
                        .setFocusType(focus)
                        .setDelayMillis(500)
                        .enableDotAnimation(true)
                        .performClick(true)
                        .setShape(rectangle)
                        .setInfoText(verifyText)
                        .setTarget(verifiedLayout)
                        .setUsageId("verify_profile")
                        .show();
                // The settings hint is built only when both intro keys are already true. A missing
                // key reads as false, so if either is absent only the verify hint is shown.
                if (mainActivity.introPrefs.getBoolean("mission_layout", false) && mainActivity.introPrefs.getBoolean("diamond_icon", false)) {
                    String settingsText = mainActivity.getString(R.string.click_on_application_settings_and_then_adjust_your_filtering_settings_on_the_opened_page);
                    RelativeLayout settingLayout = mainActivity.settingLayout;
                    new MaterialIntroView.Builder(mainActivity)
                            .enableIcon(false)
                            .enableFadeAnimation(false)
                            .setFocusGravity(gravity)
                            .setFocusType(focus)
                            .setDelayMillis(500)
                            .enableDotAnimation(true)
                            .performClick(true)
                            .setShape(rectangle)
                            .setInfoText(settingsText)
                            .setTarget(settingLayout)
                            .setUsageId("app_settings")
                            .show();
                }
                return;
            }
        }
    }

    /**
     * Every branch stores the same activity; the code only changes what onClick does.
     */
    public MainMenuClickListener(MainActivity mainActivity, int action) {
        this.action = action;

        switch (action) {
            default:
                this.mainActivity = mainActivity;
                break;

            case 6:
                this.mainActivity = mainActivity;
                break;

            case 5:
                this.mainActivity = mainActivity;
                break;

            case 4:
                this.mainActivity = mainActivity;
                break;

            case 3:
                this.mainActivity = mainActivity;
                break;

            case 2:
                this.mainActivity = mainActivity;
                break;

            case 1:
                this.mainActivity = mainActivity;
                break;

            case 0:
                this.mainActivity = mainActivity;
        }
    }
}
