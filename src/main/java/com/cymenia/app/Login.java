/*
 * Shows the email and password login screen. onCreate binds the form views, opens the
 * package-named preferences file and a Volley queue, and gives the sign-up text and login button
 * listeners built with this activity, while onDestroy stops that queue.
 */
package com.cymenia.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cymenia.chat.dating.app.R;

import listeners.SignupLabelClickListener;
import listeners.LoginClickListener;

import helpers.LocaleHelper;

public class Login extends AppCompatActivity {
    public LocaleHelper loginHelper = new LocaleHelper();
    public RequestQueue requestQueue;
    public TextView emailField;
    public TextView passwordField;
    public Button loginButton;
    public LottieAnimationView loader;
    public int loginType = 0;
    public String token = "";
    public TextView signUpLink;

    public static final int DEFAULT_VALUE = 0;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        TextView forgotTextView = findViewById(R.id.forgot);
        emailField = (TextView)this.findViewById(R.id.mail);
        passwordField = (TextView)this.findViewById(R.id.pass);
        loginButton = findViewById(R.id.login);
        loader = findViewById(R.id.loader);
        signUpLink = this.findViewById(R.id.textView5);
        // This is the same package-named file that Loby and MainActivity open, so stored values
        // are shared across the three screens.
        this.preferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        this.requestQueue = Volley.newRequestQueue(this);

        this.signUpLink.setOnClickListener(new SignupLabelClickListener(this));
        // Both listeners are given this activity itself, and by this point every public field they
        // could reach has been assigned.
        this.loginButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue means requests still pending when the screen is destroyed are not
        // delivered.
        requestQueue.stop();
    }
}
