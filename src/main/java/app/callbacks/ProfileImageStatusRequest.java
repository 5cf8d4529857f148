/*
 * A Volley string request that uploads a profile image as the Base64 string held by ProfilEdit. It
 * is sent with the slot index and the user id, all read when the body is built.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.ProfilEdit;

import java.util.HashMap;
import java.util.Map;

public class ProfileImageStatusRequest extends StringRequest {
    public final ProfilEdit profileEdit;
    public ProfileImageStatusRequest(ProfilEdit profileEdit,int method, String url, Response.Listener listener, Response.ErrorListener errorListener){
        super(method,url,listener,errorListener);
        this.profileEdit = profileEdit;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("image", profileEdit.imageBase64);
        // The slot index is sent as text, so for example a pendingImageIndex of 2 becomes "2".
        params.put("img_status", String.valueOf(profileEdit.pendingImageIndex));
        params.put("userid", profileEdit.prefs.getString("userid", null));
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
