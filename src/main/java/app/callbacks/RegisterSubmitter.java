/*
 * Runs when a preceding task succeeds. It refreshes the push id from OneSignal's device state,
 * then builds a RegisterRequest from the form and adds it to the screen's request queue.
 */
package app.callbacks;

import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import cymenia.chat.dating.Register;

import com.google.android.gms.tasks.OnSuccessListener;

    /**
     * pushId, sent as "firebaseid", changes only when this value and its user id are both
     * non-null.
     */
    public class RegisterSubmitter implements OnSuccessListener {

        public final Register register;

        public RegisterSubmitter(Register register) {
            this.register = register;
        }

        @Override
        public void onSuccess(Object response) {
            OSDeviceState deviceState = OneSignal.getDeviceState();
            if (deviceState != null && deviceState.getUserId() != null) {
                register.pushId = deviceState.getUserId();
            }
            Register register = this.register;
            // Method 1 is Volley's POST, so getParams supplies the body. The two listeners share
            // the screen and differ only in kind: 2 for the reply and 3 for an error.
            RegisterRequest request = new RegisterRequest(register, 1, "https://backend.example/JsonApi.php?data=Register", new RegisterResponseListener(register, 2), new RegisterResponseListener(register, 3));
            // The queue sends the request later, and that is when the form fields and pushId are
            // read.
            register.requestQueue.add(request);
        }
    }
