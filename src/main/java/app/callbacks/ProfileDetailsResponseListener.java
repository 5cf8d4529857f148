package app.callbacks;

import com.android.volley.Response;

import cymenia.chat.dating.ProfilDetails;

import json.JsonArrayWrapper;
import json.JsonObjectWrapper;

import org.json.JSONException;

public class ProfileDetailsResponseListener implements Response.Listener {
    public final ProfilDetails details;

    public ProfileDetailsResponseListener(ProfilDetails details) {
        this.details = details;
    }

    @Override
    public void onResponse(Object response) {
        // The cast sits outside the try, so a response that is not a String throws before the
        // finally block is reached.
        String stringResponse = (String) response;
        try {
            JsonArrayWrapper responseData = new JsonObjectWrapper(stringResponse).getArray("data");

            for (int i = 0; i < responseData.length(); i++) {
                JsonObjectWrapper user = responseData.getObject(i);
                user.getInt("vip");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // In finally so the profile loads whether or not the response parses, even when a
            // non-JSON exception escapes the try.
            details.loadProfile();
        }
    }
}
