/*
 * Volley string request for the settings screen. Its body parameters carry the stored user id,
 * read from preferences when Volley asks for them, and a Content-Type entry.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.Setting;

import java.util.HashMap;
import java.util.Map;

public class SettingRequest extends StringRequest {
    public final Setting setting;

    public SettingRequest(Setting setting, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.setting = setting;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A missing userid yields null, which the HashMap keeps as the value.
        params.put("userid", setting.preferences.getString("userid", null));
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
