/*
 * Runs the sign-in lobby: a three-page carousel with a line indicator, plus tappable layouts for
 * Google, mail login, mail registration and Facebook, and a terms text, each given its own
 * listener built with this activity. onCreate prepares the Google sign-in client, the shared
 * preferences file, a Volley queue and the Facebook callback manager. When y3.a_2.b() is non-null,
 * it instead starts MainActivity and closes the task's activities. onActivityResult splits results
 * by request code: 334206 is unpacked into a Google account whose id, name and mail travel with
 * the Firebase messaging token into GoogleTokenListener, and every other code goes to the Facebook
 * callbacks.
 */
package com.cymenia.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.n_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessaging;
import com.synnapps.carouselview.CarouselView;
import com.viewpagerindicator.LinePageIndicator;

import cymenia.chat.dating.app.R;

import j4.r_2;

import n4.c_2;

import v8.l_2;

import g7.m_2;

import ca.g_2;
import ca.j_2;

import y3.e_2;

import helpers.LocaleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import listeners.TermsClickListener;
import listeners.CarouselViewListener;
import listeners.GoogleLoginClickListener;
import listeners.MailLoginClickListener;
import listeners.FacebookLoginClickListener;
import listeners.ReportMenuClickListener;
import listeners.GoogleTokenListener;
import listeners.FacebookLoginCallback;

public class Loby extends AppCompatActivity {
    public ConstraintLayout mailLoginLayout,mailRegisterLayout;

    public SharedPreferences preferences;

    public RequestQueue requestQueue;
    public LocaleHelper loginHelper = new LocaleHelper();
    public String token = "";
    public u8.a_2 signInClient;
    public LottieAnimationView loader;
    public RelativeLayout googleLoginLayout;
    public static final int DEFAULT_VALUE = 0;

    public e_2 callbackManager;

    public String androidId;
    public RelativeLayout faceLoginLayout;
    public CheckBox secondCheckBox,firstCheckBox;

    public TextView hintText;

    public CarouselView carouselView;
    public LinePageIndicator pageIndicator;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 334206) {
            // Google sign-in result
            m_2 logger = l_2.a;
            u8.b_2 signInResult;
            // With no Intent there is nothing to read, so the result gets a null account and
            // Status.x.
            if (data == null) {
                signInResult = new u8.b_2(null, Status.x);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // A missing "googleSignInAccount" extra keeps the delivered "googleSignInStatus",
                // or Status.x when that is absent too, while a present account is always paired
                // with Status.v.
                if (signInAccount == null) {
                    signInResult = new u8.b_2(null, status == null ? Status.x : status);
                } else {
                    signInResult = new u8.b_2(signInAccount, Status.v);
                }
            }
            GoogleSignInAccount googleSignInAccount = signInResult.r;

            // Only when signInResult.q.A() is true and an account exists is j_2.e given the
            // account; otherwise j_2.d is given the status. Any ApiException raised by task.l
            // lands in the catch below.
            g_2 task = signInResult.q.A() && googleSignInAccount != null ? j_2.e(googleSignInAccount) : j_2.d(v.b_2.d(signInResult.q));
            try {
                GoogleSignInAccount account = (GoogleSignInAccount) task.l(ApiException.class);
                // The loader shown here is hidden again in onResume, so it stays up while the
                // token request below is pending.
                loader.setVisibility(View.VISIBLE);
                String id = account.t;
                String mail = account.u;
                String name = account.r;
                loader.setVisibility(View.VISIBLE);

                // The token arrives asynchronously, and GoogleTokenListener is attached only as a
                // success listener, receiving the account values in the order id, name, mail.
                FirebaseMessaging.getInstance()
                        .getToken()
                        .addOnSuccessListener(new GoogleTokenListener(this, id, name, mail));
            } catch (ApiException e2) {
                // A failed sign-in shows a long toast with the exception text and leaves the
                // loader as it was.
                Toast.makeText(this, "Google Sign-in error " + e2.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Looks first in the instance map that onCreate filled under the Facebook login
            // request code, and falls back to the class-wide map only when nothing is stored
            // there.
            CallbackManagerImpl.a_2 callbackAndDecrement = ((CallbackManagerImpl) callbackManager).a.get(requestCode);
            if (callbackAndDecrement != null) {
                callbackAndDecrement.a(resultCode, data);
            } else {
                Integer num = requestCode;
                CallbackManagerImpl.a_2 staticCallback;
                // The static map belongs to the class rather than to this manager, so it is read
                // under the class lock.
                synchronized (CallbackManagerImpl.class) {
                    staticCallback = (CallbackManagerImpl.a_2) ((HashMap) CallbackManagerImpl.b).get(num);
                }
                if (staticCallback != null) {
                    staticCallback.a(resultCode, data);
                }
            }
        }
        // Called after the custom handling so the superclass still receives every result, Google
        // ones included.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loby);
        // Asks the system to exempt this package from battery optimizations, and does so on every
        // onCreate, before any view is looked up.
        startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())));



        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.A;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(googleSignInOptions, "null reference");
        // Copies the default options' scopes into a new set so the edits below leave
        // GoogleSignInOptions.A itself unchanged.
        HashSet hashSet = new HashSet(googleSignInOptions.r);
        Map<Integer, v8.a_2> extensions = GoogleSignInOptions.C(googleSignInOptions.y);
        hashSet.add(GoogleSignInOptions.C);
        if (hashSet.contains(GoogleSignInOptions.F)) {
            Scope scope = GoogleSignInOptions.E;
            if (hashSet.contains(scope)) {
                hashSet.remove(scope);
            }
        }
        // C was just added, and E is removed only when F is present, so the set is never empty
        // here. The test therefore reduces to googleSignInOptions.t alone.
        if (googleSignInOptions.t && (googleSignInOptions.s == null || !hashSet.isEmpty())) {
            hashSet.add(GoogleSignInOptions.D);
        }
        // Apart from the edited scope list, every argument is copied field by field from the
        // default options.
        signInClient = new u8.a_2(this, new GoogleSignInOptions(3, new ArrayList(hashSet), googleSignInOptions.s, googleSignInOptions.t, googleSignInOptions.u, googleSignInOptions.v, googleSignInOptions.w, googleSignInOptions.x, extensions, googleSignInOptions.z));
        // Login and MainActivity open this same package-named file, so values written by one
        // screen are read by the others.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);
        mailLoginLayout = findViewById(R.id.mail_login);
        mailRegisterLayout =  findViewById(R.id.mail_register);
        faceLoginLayout = findViewById(R.id.face_login);
        loader = findViewById(R.id.loader);
        hintText = findViewById(R.id.textView5);

        carouselView =  findViewById(R.id.carouselView);
        pageIndicator = findViewById(R.id.indicatorr);

        googleLoginLayout = findViewById(R.id.google_login);
        secondCheckBox = findViewById(R.id.ch2);
        firstCheckBox = findViewById(R.id.ch1);

        // Three pages get their views from CarouselViewListener, and the indicator is bound to the
        // carousel's inner ViewPager so its lines follow each swipe.
        carouselView.setPageCount(3);
        carouselView.setViewListener(new CarouselViewListener(this));
        pageIndicator.setViewPager(carouselView.getContainerViewPager());


        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Created before the branch so onActivityResult can always cast callbackManager to
        // CallbackManagerImpl, even when the Facebook registration is skipped.
        callbackManager = new CallbackManagerImpl();
        if (y3.a_2.b() == null) {
            // Register the Facebook login callback on the callback manager
            n_2 loginManager = n_2.a();
            e_2 manager = callbackManager;
            FacebookLoginCallback facebookCallback = new FacebookLoginCallback(this);
            Objects.requireNonNull(loginManager);
            // Never thrown here, since manager was created as a CallbackManagerImpl just above.
            if (!(manager instanceof CallbackManagerImpl)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) manager;
            int loginRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.b();
            c_2 loginCallback = new c_2(loginManager, facebookCallback);
            Objects.requireNonNull(callbackManagerImpl);
            r_2.c(loginCallback, "callback");
            // The key is the login request code offset, which is the code onActivityResult looks
            // up for non-Google results.
            callbackManagerImpl.a.put(loginRequestCode, loginCallback);
        } else {
            // finishAffinity closes this activity and those below it in the task, so Back from
            // MainActivity does not return to the lobby.
            startActivity(new Intent(this, MainActivity.class));
            finishAffinity();
        }
        googleLoginLayout.setOnClickListener(new GoogleLoginClickListener(this));
        mailLoginLayout.setOnClickListener(new MailLoginClickListener(this));
        mailRegisterLayout.setOnClickListener(new ReportMenuClickListener(this));
        faceLoginLayout.setOnClickListener(new FacebookLoginClickListener(this));
        hintText.setOnClickListener(new TermsClickListener(this));



        AnimationUtils.loadAnimation(this, R.anim.opacity_on);
        AnimationUtils.loadAnimation(this, R.anim.opacity_off);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loader whenever the lobby returns to the front, such as after the Google
        // sign-in screen closes.
        loader.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests no longer run once the activity is
        // gone.
        requestQueue.stop();
    }
}
