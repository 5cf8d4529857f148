/*
 * One object covers two steps of Google sign-in. As the token task's success listener it sends the
 * account's mail, sid and name to the backend. As that request's Volley listener it reads the
 * reply. Loby supplies the request queue, the preferences and pushId; the first step may update
 * pushId and the second step stores it.
 */
package login;

import android.content.Intent;
import android.widget.Toast;

import app.callbacks.GoogleLoginRequest;
import app.player.support.MultiTypeHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.android.gms.tasks.OnSuccessListener;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import cymenia.chat.dating.Loby;
import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Google sign-in, after the token call: sends the account to the backend (GoogleLoginRequest), which
 * finds or creates its user. A reply with login 1 stores the user like a mail login, with login 2,
 * and opens MainActivity.
 */
public final class TokenLoginListener implements OnSuccessListener<String>, Response.Listener<String> {
    public final Loby loby;
    public final String name;
    public final String sid;
    public final String mail;

    public TokenLoginListener(Loby loby, String name, String sid, String mail) {
        this.loby = loby;
        this.name = name;
        this.sid = sid;
        this.mail = mail;
    }

    @Override
    public void onSuccess(String token) {
        OSDeviceState osState = OneSignal.getDeviceState();
        // pushId keeps its previous value when there is no push state or id.
        if (osState != null && osState.getUserId() != null) {
            this.loby.pushId = osState.getUserId();
        }
        // This object is the reply listener, so onResponse below gets the backend's answer.
        // Failures go to the shared Loby error listener.
        Request<String> request = new GoogleLoginRequest(this.loby, Request.Method.POST,
                "https://api.example/JsonApi.php?data=GoogleLogin", this,
                MultiTypeHandler.LOBY_ERROR_LISTENER, this.mail, this.sid, this.name);
        // The timeout is 10 seconds, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.loby.requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        try {
            // Each element of the "login" array is handled on its own. An empty array does nothing
            // and shows no message.
            JSONArray jArray = new JSONObject(response).getJSONArray("login");
            for (int i = 0; i < jArray.length(); ++i) {
                JSONObject user = jArray.getJSONObject(i);
                if (user.getInt("login") == 1) {
                    // Each key is applied separately. If a later field is missing or gender is not
                    // a number, the exception leaves the earlier keys written and MainActivity is
                    // not opened.
                    loby.prefs.edit().putInt("login", 2).apply();
                    loby.prefs.edit().putString("mail", this.mail).apply();
                    loby.prefs.edit().putString("image", user.get("img").toString()).apply();
                    loby.prefs.edit().putString("name", user.get("name").toString()).apply();
                    loby.prefs.edit().putString("userid", user.get("id").toString()).apply();
                    loby.prefs.edit().putString("location", user.get("location").toString()).apply();
                    loby.prefs.edit().putInt("gender", user.getInt("gender")).apply();
                    loby.prefs.edit().putString("country", user.get("country").toString()).apply();
                    loby.prefs.edit().putString("city", user.get("city").toString()).apply();
                    loby.prefs.edit().putString("type", "google").apply();
                    // This is the push id taken in onSuccess, or the value Loby already had if
                    // OneSignal gave none.
                    loby.prefs.edit().putString("firebaseid", loby.pushId).apply();
                    loby.startActivity(new Intent(loby, MainActivity.class));
                    // finishAffinity closes the screens below in the task, so Back from
                    // MainActivity does not return to the login screens.
                    loby.finishAffinity();
                } else {
                    Toast.makeText(loby, loby.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
