/*
 * A Volley string request whose form body comes from the AccountSetting activity's fields.
 * getParams reads those fields each time Volley builds the body, so the values are the ones
 * present when the request is sent, not when it is constructed.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.AccountSetting;

import java.util.HashMap;
import java.util.Map;

public class AccountSettingRequest extends StringRequest {
    public final AccountSetting settingActivity;

    public AccountSettingRequest(AccountSetting settingActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.settingActivity = settingActivity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The user id comes from the activity's preferences and is null when none was saved.
        params.put("userid", settingActivity.prefs.getString("userid", null));
        params.put("nam", settingActivity.savedName);
        params.put("gen", String.valueOf(settingActivity.gender));
        params.put("dat", settingActivity.birthDate);
        params.put("con", settingActivity.countryName);
        params.put("cit", settingActivity.cityName);
        // Placed in the params map, this travels as an ordinary body field, not as a request
        // header.
        params.put("Content-Type", "application/json; charset=utf-8");
        return params;
    }
}
