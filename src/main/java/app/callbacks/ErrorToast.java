/*
 * Prints a JSON error's stack trace and shows its message as a toast on the profile screen.
 */
package app.callbacks;

import android.widget.Toast;

import cymenia.chat.dating.ProfilDetails;

import org.json.JSONException;

public final class ErrorToast {
    public static void showError(JSONException e, ProfilDetails profilDetails, int indicator) {
        e.printStackTrace();
        // indicator goes straight to Toast.makeText as the duration, so callers pass
        // Toast.LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(profilDetails, e.getMessage(), indicator).show();
    }
}
