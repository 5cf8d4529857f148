/*
 * Stores value under key in the given preferences, written asynchronously through apply().
 */
package app.callbacks;

import android.content.SharedPreferences;

public final class PreferenceUtils {
    public static void putPreference(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
