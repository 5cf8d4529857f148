/*
 * Handles a successful forgot_pass.php reply on the Login screen. It shows the reply text as a
 * long toast and then closes the bottom sheet that started the reset.
 */
package app.login;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import cymenia.chat.dating.Login;

/**
 * Reply of forgot_pass.php: the backend's message is shown and the sheet closes.
 */
public final class PasswordResetListener implements Response.Listener<String> {
    public final Login login;
    public final BottomSheetDialog sheet;

    public PasswordResetListener(Login login, BottomSheetDialog sheet) {
        this.login = login;
        this.sheet = sheet;
    }

    @Override
    public void onResponse(String response) {
        // trim drops leading and trailing whitespace, such as a trailing newline, before the text
        // is shown.
        Toast.makeText(this.login, response.trim(), Toast.LENGTH_LONG).show();
        // Network errors go to the request's ErrorListener instead of here, so the sheet closes
        // only when a reply arrives.
        this.sheet.dismiss();
    }
}
