// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin): the
// client whose sign-in intent opens the stand-in account screen (SignInAccountActivity). Only the
// members the app calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, SignInAccountActivity.class);
        intent.putExtra(SignInAccountActivity.EXTRA_EMAIL_REQUESTED, options.emailRequested);
        return intent;
    }
}
