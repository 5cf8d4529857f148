/*
 * Handles the login request's reply. Its body is parsed as JSON, and each item in the "login"
 * array is checked. An item with login 1 stores the profile fields and pushId in preferences, then
 * schedules LoginSuccessHandler after 2000 ms. Any other item shows a failure toast and enables
 * the login button again. Network errors show a toast with Volley's message appended. Malformed
 * JSON only prints a stack trace and leaves the button as it is.
 */
package app.callbacks;

import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cymenia.chat.dating.Login;
import cymenia.chat.dating.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

public final class LoginResponseHandler implements Response.Listener, Response.ErrorListener {
    public final Login login;

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(
                login.getApplicationContext(),
                login.getString(R.string.hata_olu_tu) + volleyError.getMessage(),
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void onResponse(Object s) {
        // The cast expects the request to deliver a String; any other type throws
        // ClassCastException.
        String response = (String) s;
        {
            try {
                JSONObject root = new JSONObject(response);
                JSONArray loginArray = root.getJSONArray("login");
                // Every array element is handled, so two elements would store values twice or show
                // two toasts.
                for (int i = 0; i < loginArray.length(); ++i) {
                    JSONObject item = loginArray.getJSONObject(i);
                    if (item.getInt("login") == 1) {
                        // Each value is written with its own editor and apply call, so each write
                        // is saved to disk on its own, in the background.
                        login.prefs.edit().putInt("login", 1).apply();
                        login.prefs.edit().putString("mail", login.mailField.getText().toString()).apply();
                        login.prefs.edit().putString("image", item.get("img").toString()).apply();
                        login.prefs.edit().putString("name", item.get("name").toString()).apply();
                        login.prefs.edit().putString("userid", item.get("id").toString()).apply();
                        login.prefs.edit().putString("location", item.get("location").toString()).apply();
                        login.prefs.edit().putInt("gender", item.getInt("gender")).apply();

                        login.prefs.edit().putString("country", item.get("country").toString()).apply();
                        login.prefs.edit().putString("city", item.get("city").toString()).apply();

                        login.prefs.edit().putString("type", "app").apply();
                        // Stores pushId, which may have been filled from the push state just
                        // before the request was sent.
                        login.prefs.edit().putString("firebaseid", login.pushId).apply();
                        // A no-argument Handler binds to the calling thread's Looper; Volley
                        // delivers responses on the main thread by default.
                        new Handler().postDelayed(new LoginSuccessHandler(login), 2000);
                    } else {
                        Toast.makeText(login, login.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                        login.loginButton.setEnabled(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The variant argument is not stored, so every instance behaves the same.
     */
    public LoginResponseHandler(Login activity, int variant) {
        login = activity;
    }
}
