/*
 * Volley listener for the profile request. It parses the response's "data" array and reads each
 * entry's integer vip field, then reloads the profile.
 */
package app.callbacks;

import com.android.volley.Response;

import cymenia.chat.dating.ProfilDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

public class ProfileDetailsResponseListener implements Response.Listener {
    public final ProfilDetails details;

    public ProfileDetailsResponseListener(ProfilDetails details) {
        this.details = details;
    }

    @Override
    public void onResponse(Object response) {
        String stringResponse = (String) response;
        try {
            JSONArray responseData = new JSONObject(stringResponse).getJSONArray("data");

            for (int i = 0; i < responseData.length(); i++) {
                JSONObject user = responseData.getJSONObject(i);
                user.getInt("vip");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Because this sits in finally, loadProfile runs even when the body is not JSON or
            // lacks "data" or vip.
            details.loadProfile();
        }
    }
}
