/*
 * Receives Volley errors for an AccountSetting request and ignores them; the constructor keeps no
 * reference to its argument.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cymenia.chat.dating.AccountSetting;

public class AccountErrorListener implements Response.ErrorListener {


    public AccountErrorListener(AccountSetting accountSetting) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
