/*
 * A Volley error listener built with an AccountSetting activity; it keeps no reference to it and
 * ignores every error, so failures show nothing.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cymenia.chat.dating.AccountSetting;

public class AccountSettingErrorListener implements Response.ErrorListener {

    public AccountSettingErrorListener(AccountSetting settingActivity){

    }
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
