package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.Setting;

import java.util.HashMap;
import java.util.Map;

public class SettingSaveRequest extends StringRequest {
    public final Setting setting;

    public SettingSaveRequest(Setting setting, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.setting = setting;
    }

    /**
     * Sends the search filter under the names GetSetting returns it: Setting keeps the minimum age
     * in minAge, the maximum age in maxAge, the gender in gender and the location in
     * selectedCountry.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", setting.preferences.getString("userid", null));
        params.put("minage", setting.minAge);
        params.put("maxage", setting.maxAge);
        params.put("gender", setting.gender);
        params.put("location", setting.selectedCountry);
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
