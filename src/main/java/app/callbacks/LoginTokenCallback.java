/*
 * Runs after a token task succeeds; the token value itself is not read. Fills the activity's
 * pushId from the OneSignal device state, then queues a POST login carrying the typed mail and
 * password. LoginResponseHandler handles the reply.
 */
package app.callbacks;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import cymenia.chat.dating.Login;

import app.player.support.MultiTypeHandler;

import com.google.android.gms.tasks.OnSuccessListener;

public class LoginTokenCallback implements OnSuccessListener {
    public final Login login;

    @Override
    public void onSuccess(Object token) {

        OSDeviceState osState;
        // pushId keeps its previous value when the state or its user id is null.
        if ((osState = OneSignal.getDeviceState()) != null && osState.getUserId() != null) {
            login.pushId = osState.getUserId();
        }

        Request<String> request = new LoginRequest(login,
                Request.Method.POST,
                "https://api.example" + "/JsonApi.php?data=Login",
                new LoginResponseHandler(login, 0),
                MultiTypeHandler.NO_OP_LISTENER,
                login.mailField.getText().toString(),
                login.passField.getText().toString()
        );
        // Each attempt may take up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        login.requestQueue.add(request);
    }

    public LoginTokenCallback(Login activity) {
        login = activity;
    }
}
