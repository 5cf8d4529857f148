/*
 * A Volley string request that sends the profile fields from the ProfilEdit screen. getParams runs
 * when Volley builds the body, so it reads each text view and each stored choice at that moment,
 * together with the saved user id.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.ProfilEdit;

import java.util.HashMap;
import java.util.Map;

public class ProfileEditRequest extends StringRequest {
    public final ProfilEdit profileEdit;

    public ProfileEditRequest(ProfilEdit profileEdit, int method, String url, Response.Listener listener, Response.ErrorListener errorListener){
        super(method,url,listener,errorListener);
        this.profileEdit = profileEdit;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The user id is null when no "userid" is stored in preferences.
        params.put("userid", profileEdit.prefs.getString("userid", null));
        params.put("about",profileEdit.aboutTxt.getText().toString());
        // The looking, marital, eye and hair choices are converted with String.valueOf. Height is
        // already a String and is sent as is.
        params.put("looking",String.valueOf(profileEdit.lookingValue));
        params.put("marital",String.valueOf(profileEdit.maritalValue));
        params.put("height",profileEdit.heightValue);
        params.put("appearance",profileEdit.appearanceTxt.getText().toString());
        params.put("best",profileEdit.bestTxt.getText().toString());
        params.put("body",profileEdit.bodyTxt.getText().toString());
        params.put("eye",String.valueOf(profileEdit.eyeValue));
        params.put("hair",String.valueOf(profileEdit.hairValue));
        params.put("phone",profileEdit.phoneTxt.getText().toString());
        params.put("instagram",profileEdit.instagramTxt.getText().toString());
        // Placed in the params map, this is sent as another body field, not as a header.
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
