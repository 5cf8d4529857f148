// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin): makes
// the client and reads the account back from the intent the account screen returns, as a
// play-services Task that fails with an ApiException when no account came back. Only the members
// the app calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(SignInAccountActivity.EXTRA_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new GoogleSignInAccount(id,
                data.getStringExtra(SignInAccountActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInAccountActivity.EXTRA_DISPLAY_NAME)));
    }
}
