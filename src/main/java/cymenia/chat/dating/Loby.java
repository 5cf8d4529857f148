/*
 * Acts as an entry screen that offers Google sign-in, mail login and mail registration. onCreate
 * builds a Google sign-in client that also asks for the email, opens private preferences and a
 * Volley request queue, reads the device's Android ID, and wires click handlers that each receive
 * this activity. When a result comes back with the Google request code, the account's name, email
 * and ID are passed to a TokenLoginListener together with a Firebase messaging token. The request
 * queue lives from onCreate until onDestroy stops it.
 */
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

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import com.viewpagerindicator.LinePageIndicator;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import login.TokenLoginListener;

public class Loby extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult to pick out the Google sign-in result; results with
     * any other code go to the superclass.
     */
    private static final int GOOGLE_SIGN_IN = 334206;
    public GoogleSignInClient signInClient;
    public AppHelper helper = new AppHelper();
    public String pushId = "";
    public SharedPreferences prefs;
    /**
     * Created in onCreate and stopped in onDestroy, so it is null before creation and must not be
     * used after destruction.
     */
    public RequestQueue requestQueue;

    public RelativeLayout mailLoginLayout, mailRegisterLayout, googleLoginLayout;
    public TextView infoTextView;
    public CheckBox firstCheckBox, secondCheckBox;
    /**
     * Filled in onCreate from secure settings, so it stays null until then.
     */
    public String androidId;

    @Override
    @SuppressLint("SuspiciousIndentation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_SIGN_IN) {
            // Read the sign-in result carried by the returned intent
            // A null intent still produces a result, but with no account, so the failure branch
            // below is taken.
            // The task completes only when the status check passes and an account exists. Any
            // other case fails, and getResult throws the ApiException caught below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The variable named token holds the account ID from getId, not an authentication
                // token.
                String name = account.getDisplayName();
                String email = account.getEmail();
                String token = account.getId();

                // The messaging token is fetched asynchronously, and TokenLoginListener receives
                // it only on success, along with the activity, name, account ID and email in that
                // order.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new TokenLoginListener(this, name, token, email));
            } catch (ApiException e) {
                // Shows the exception message for a long duration, and no login is attempted in
                // this branch.
                Toast.makeText(this, "Google Sign-in error " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the window extend past the screen edges, so the layout can draw under the system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_loby);

        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_SIGN_IN;

        // Rebuild the default sign-in options with an extra requested scope
        // The scopes are copied into a new set so the shared default options object is never
        // changed.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(gso).requestEmail().build();

        // Kept in a field; this class itself only handles the sign-in result, in onActivityResult.
        signInClient = GoogleSignIn.getClient(this, options);

        // Preferences file named after the package, private to this app.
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

        // ANDROID_ID is a 64-bit value returned as a hex string, scoped to the app's signing key
        // and user on current Android releases.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The Google, register and info views share LobyClickHandler and are told apart by the
        // indices 0, 1 and 2, while mail login uses its own listener.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's cache and network dispatcher threads started in onCreate, tying the
        // queue's lifetime to the activity.
        requestQueue.stop();
    }
}
