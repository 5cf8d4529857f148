package cymenia.chat.dating;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.billing.AppHelper;
import app.callbacks.LobyClickHandler;
import app.callbacks.LoginNavigationListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessaging;
import com.synnapps.carouselview.CarouselView;

import signin.SignInResult;

import signin.SignInSession;

import signincore.OptionsExtension;
import signincore.SignInIntents;

import cymenia.chat.dating.app.R;

import base.BaseActivity;

import errors.StatusErrors;

import logging.SignInLogger;

import tasks.AsyncResult;
import tasks.AsyncResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import login.TokenLoginListener;

/**
 * Entry screen offering Google sign-in, mail login and mail registration. Its fields are public,
 * and the click handlers are given this activity.
 */
public class Loby extends BaseActivity {
    private static final int GOOGLE_SIGN_IN = 334206;
    public static final int defaultValue = 0;
    public SignInSession signInClient;
    public AppHelper helper = new AppHelper();
    public String statusText = "";
    public SharedPreferences prefs;
    public RequestQueue requestQueue;

    public RelativeLayout mailLoginLayout, mailRegisterLayout, googleLoginLayout;
    public TextView infoTextView;
    public CheckBox firstCheckBox, secondCheckBox;
    public String androidId;

    @Override
    @SuppressLint("SuspiciousIndentation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only GOOGLE_SIGN_IN results are handled here; every other request code goes to the
        // superclass. resultCode is never read, so the outcome comes only from the intent extras.
        if (requestCode == GOOGLE_SIGN_IN) {
            SignInLogger logger = SignInIntents.LOGGER;
            // Read the sign-in result carried by the returned intent
            SignInResult result;
            // A null intent still produces a result, but with no account, so the failure branch
            // below is taken.
            if (data == null) {
                result = new SignInResult(null, Status.t);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // With no account, the returned status is kept when present; otherwise a fallback
                // status is used.
                if (signedInAccount == null) {
                    result = new SignInResult(null, status == null ? Status.t : status);
                } else {
                    result = new SignInResult(signedInAccount, Status.r);
                }
            }
            GoogleSignInAccount acct = result.account;
            // The task completes only when the status check passes and an account exists. Any
            // other case fails, and getResult throws the ApiException caught below.
            AsyncResult<GoogleSignInAccount> task = (result.status.x() && acct != null) ? AsyncResults.completed(acct) : AsyncResults.failed(StatusErrors.toException(result.status));
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String name = account.p;
                String email = account.q;
                String token = account.n;

                // Arguments go in as name, token, email, which is not the order they are read
                // above.
                FirebaseMessaging.c().f().c(new TokenLoginListener(this, name, token, email));
            } catch (ApiException e) {
                // A failure only shows a toast; the user has to tap again to retry.
                Toast.makeText(this, "Google Sign-in error " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_loby);

        GoogleSignInOptions gso = GoogleSignInOptions.w;

        // Rebuild the default sign-in options with an extra requested scope
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(gso, "null reference");
        // The scopes are copied into a new set so the shared default options object is never
        // changed.
        Set<Scope> scopes = new HashSet<>(gso.n);
        boolean serverAuthCodeRequested = gso.q;
        boolean forceCodeForRefreshToken = gso.r;
        boolean idTokenRequested = gso.p;
        String serverClientId = gso.s;
        Account account = gso.o;
        String hostedDomain = gso.t;
        Map<Integer, OptionsExtension> extensions = GoogleSignInOptions.z(gso.u);
        String logSessionId = gso.v;
        scopes.add(GoogleSignInOptions.y);
        if (scopes.contains(GoogleSignInOptions.B)) {
            Scope scope = GoogleSignInOptions.A;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // After y is added the set can never be empty, so only idTokenRequested decides whether z
        // is added.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.z);
        }
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);

        // The session uses the rebuilt options, not the defaults, so the added scope applies.
        signInClient = new SignInSession(this, options);

        // The preferences file is named after the package, so Login reads the same stored values.
        prefs = getSharedPreferences (getPackageName(), Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);

        mailLoginLayout = findViewById(R.id.mail_login);
        mailRegisterLayout = findViewById(R.id.mail_register);
        RelativeLayout faceLoginLayout = findViewById(R.id.face_login);
        infoTextView = findViewById(R.id.textView5);

        CarouselView carouselView = findViewById(R.id.carouselView);
        LinePageIndicator indicator = findViewById(R.id.indicatorr);
        googleLoginLayout = findViewById(R.id.google_login);
        secondCheckBox = findViewById(R.id.ch2);
        firstCheckBox = findViewById(R.id.ch1);

        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The index tells LobyClickHandler which action to run; each view gets its own index.
        googleLoginLayout.setOnClickListener(new LobyClickHandler(this, 0));

        mailLoginLayout.setOnClickListener(new LoginNavigationListener(this));

        mailRegisterLayout.setOnClickListener(new LobyClickHandler(this, 1));

        infoTextView.setOnClickListener(new LobyClickHandler(this, 2));

        Animation launch = AnimationUtils.loadAnimation(this, R.anim.opacity_on);
        Animation hide = AnimationUtils.loadAnimation(this, R.anim.opacity_off);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
