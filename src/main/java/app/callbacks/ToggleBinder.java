/*
 * Makes a profile editor row clickable by attaching a ProfileEditClickListener that carries the
 * host and the toggle id.
 */
package app.callbacks;

import android.widget.RelativeLayout;

import cymenia.chat.dating.ProfilEdit;

public final class ToggleBinder {

    public static void bindRowClick(ProfilEdit host, int toggleId, RelativeLayout row) {
        row.setOnClickListener(new ProfileEditClickListener(host, toggleId));
    }
}
