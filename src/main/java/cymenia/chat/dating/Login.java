/*
 * Shows the mail login form and wires its three clickable views to LoginClickHandler instances
 * that each receive this activity. onCreate hides the title, opens the package-named private
 * preferences and a Volley queue, and looks up the mail, password and link views, which it keeps
 * in public fields. onDestroy stops the queue, so the queue's lifetime matches the activity.
 */
package cymenia.chat.dating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.billing.AppHelper;
import app.callbacks.LoginClickHandler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

public class Login extends AppCompatActivity {

    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    public AppHelper helper = new AppHelper();
    public String pushId = "";

    public TextView forgotTextView,registerTextView,mailField,passField;
    public Button loginButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView below, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_login);

        forgotTextView = findViewById(R.id.forgot);
        mailField = findViewById(R.id.mail);
        passField = findViewById(R.id.pass);
        loginButton = findViewById(R.id.login);

        TextView infoTextView = findViewById(R.id.textView5);
        registerTextView = findViewById(R.id.register_text);

        prefs = getSharedPreferences (getPackageName(), Context.MODE_PRIVATE);

        requestQueue = Volley.newRequestQueue(this);

        // The forgot, register and login views are told apart by the indices 0, 1 and 2 passed to
        // one handler class.
        forgotTextView.setOnClickListener(new LoginClickHandler(this,0));

        registerTextView.setOnClickListener(new LoginClickHandler(this,1));

        loginButton.setOnClickListener(new LoginClickHandler(this,2));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue created in onCreate, so none of them outlive
        // the activity.
        requestQueue.stop();
    }

}
