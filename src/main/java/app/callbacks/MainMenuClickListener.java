package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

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
            default: {
                mainActivity.startActivity(new Intent(mainActivity, become_verified.class));
                return;
            }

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
                mainActivity.navigationMenu.setVisibility(0);
                mainActivity.viewPager.setVisibility(8);
                mainActivity.menuOpenIcon.setVisibility(8);
                l2.f_2 intro = new l2.f_2(mainActivity);
                intro.I = false;
                intro.K = false;
                FocusGravity gravity = FocusGravity.CENTER;
                l2.f_2.d(intro, gravity);
                Focus focus = Focus.MINIMUM;
                l2.f_2.c(intro, focus);
                l2.f_2.a(intro, 500);
                intro.p = true;
                l2.f_2.i(intro, true);
                ShapeType rectangle = ShapeType.RECTANGLE;
                l2.f_2.b(intro, rectangle);
                String verifyText = mainActivity.getString(R.string.complete_the_necessary_steps_to_verify_your_profile_from_the_verified_profile_page);
                intro.G = true;
                l2.f_2.f(intro, verifyText);
                RelativeLayout verifiedLayout = mainActivity.accountVerifiedLayout;
                l2.f_2.e(intro, new androidx.lifecycle.q_2(verifiedLayout, 2));
                l2.f_2.g(intro, "verify_profile");
                if (intro.R == circle) {
                    l2.f_2.h(intro, new j2.a_2(intro.u, intro.s, intro.t, intro.z));
                } else {
                    l2.f_2.h(intro, new j2.b_2(intro.u, intro.s, intro.t, intro.z));
                }

                l2.f_2.j(intro, mainActivity);
                if (mainActivity.introPrefs.getBoolean("mission_layout", false) && mainActivity.introPrefs.getBoolean("diamond_icon", false)) {
                    l2.f_2 settingsIntro = new l2.f_2(mainActivity);
                    settingsIntro.I = false;
                    settingsIntro.K = false;
                    l2.f_2.d(settingsIntro, gravity);
                    l2.f_2.c(settingsIntro, focus);
                    l2.f_2.a(settingsIntro, 500);
                    settingsIntro.p = true;
                    l2.f_2.i(settingsIntro, true);
                    l2.f_2.b(settingsIntro, rectangle);
                    String settingsText = mainActivity.getString(R.string.click_on_application_settings_and_then_adjust_your_filtering_settings_on_the_opened_page);
                    settingsIntro.G = true;
                    l2.f_2.f(settingsIntro, settingsText);
                    RelativeLayout settingLayout = mainActivity.settingLayout;
                    l2.f_2.e(settingsIntro, new androidx.lifecycle.q_2(settingLayout, 2));
                    l2.f_2.g(settingsIntro, "app_settings");
                    if (settingsIntro.R == circle) {
                        l2.f_2.h(settingsIntro, new j2.a_2(settingsIntro.u, settingsIntro.s, settingsIntro.t, settingsIntro.z));
                    } else {
                        l2.f_2.h(settingsIntro, new j2.b_2(settingsIntro.u, settingsIntro.s, settingsIntro.t, settingsIntro.z));
                    }

                    l2.f_2.j(settingsIntro, mainActivity);
                }
                return;
            }
        }
    }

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
