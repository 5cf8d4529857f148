/*
 * Handles the buttons on the profile verification screen; the action code given at construction
 * picks one response. Codes 1 to 5 open the profile editor or account settings, and code 0 goes
 * back. Code 6 shows a top banner saying the profile is already verified. Code 7 sends the stored
 * user id in a request whose replies go to VerifiedStatusResponseHandler. Any other code shows a
 * toast about incomplete information.
 */
package app.callbacks;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.ProfilEdit;
import cymenia.chat.dating.app.R;
import cymenia.chat.dating.become_verified;

import java.util.HashMap;

import org.aviran.cookiebar2.CookieBar;

public final class VerifyActionListener implements View.OnClickListener {
    public final int action;
    public final become_verified verifiedScreen;

    @Override
    public final void onClick(View view) {
        switch (action) {
            default: {
                // Every code not listed below, such as 8 or -1, ends here with the
                // incomplete-steps message.
                Toast.makeText(verifiedScreen, verifiedScreen.getString(R.string.information_is_incomplete_please_complete_all_the_steps), Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            case 0: {
                verifiedScreen.onBackPressed();
                return;
            }

            // Codes 1, 2 and 3 open the same profile editor, and codes 4 and 5 open the same
            // account settings screen.
            case 1: {
                verifiedScreen.startActivity(new Intent(verifiedScreen, ProfilEdit.class));
                return;
            }

            case 4: {
                verifiedScreen.startActivity(new Intent(verifiedScreen, AccountSetting.class));
                return;
            }

            case 5: {
                verifiedScreen.startActivity(new Intent(verifiedScreen, AccountSetting.class));
                return;
            }

            case 2: {
                verifiedScreen.startActivity(new Intent(verifiedScreen, ProfilEdit.class));
                return;
            }

            case 3: {
                verifiedScreen.startActivity(new Intent(verifiedScreen, ProfilEdit.class));
                return;
            }

            case 6: {
                CookieBar.Builder builder = CookieBar.build(verifiedScreen);
                String title = verifiedScreen.getString(R.string.an_error_occurred);
                builder.setTitle(title);
                // The colors are passed as resource ids. The banner stays at the top of the screen
                // for 3000 ms.
                builder.setBackgroundColor(R.color.sub_color_light);
                builder.setTitleColor(R.color.item_color);
                builder.setMessageColor(R.color.colorBlackLight);
                String message = verifiedScreen.getString(R.string.your_profile_is_already_verified);
                builder.setMessage(message);
                builder.setCookiePosition(Gravity.TOP);
                builder.setActionColor(R.color.item_color);
                builder.setDuration(3000L);
                builder.show();
                return;
            }

            case 7: {
                HashMap params = new HashMap<>();
                // The user id comes from the screen's preferences; if it was never saved, the map
                // holds null under "userid".
                params.put("userid", verifiedScreen.preferences.getString("userid", null));
                String url = "https://backend.example/set_user_verified.php";
                // One handler class serves both callbacks, told apart by the modes 1 and 2 passed
                // to it.
                MapParamsRequest request = new MapParamsRequest(verifiedScreen, 1, url, new VerifiedStatusResponseHandler(verifiedScreen, 1), new VerifiedStatusResponseHandler(verifiedScreen, 2), params);
                verifiedScreen.requestQueue.add(request);
                return;
            }
        }
    }

    /**
     * All branches store the same screen; the code only affects what onClick does.
     */
    public VerifyActionListener(become_verified verifiedScreen, int action) {
        this.action = action;

        switch (action) {
            default:
                this.verifiedScreen = verifiedScreen;
                break;

            case 7:
                this.verifiedScreen = verifiedScreen;
                break;

            case 0:
                this.verifiedScreen = verifiedScreen;
                break;

            case 1:
                this.verifiedScreen = verifiedScreen;
                break;

            case 6:
                this.verifiedScreen = verifiedScreen;
                break;

            case 4:
                this.verifiedScreen = verifiedScreen;
                break;

            case 5:
                this.verifiedScreen = verifiedScreen;
                break;

            case 2:
                this.verifiedScreen = verifiedScreen;
                break;

            case 3:
                this.verifiedScreen = verifiedScreen;
        }
    }
}
