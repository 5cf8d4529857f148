// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin): the
// account screen Google Play services shows on a device. A person types the account's e-mail and
// name and confirms; the account id is made from the e-mail, so the same e-mail is the same
// account each time. Back, or an empty e-mail, returns no account (the sign-in is cancelled).
// Views: android:id/text1 (e-mail), android:id/text2 (name), android:id/button1 (confirm).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class SignInAccountActivity extends Activity {

    static final String EXTRA_EMAIL_REQUESTED = "emailRequested";
    static final String EXTRA_ID = "googleSignInAccountId";
    static final String EXTRA_EMAIL = "googleSignInAccountEmail";
    static final String EXTRA_DISPLAY_NAME = "googleSignInAccountDisplayName";

    private EditText emailInput;
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Sign in with Google");
        title.setTextSize(20);
        layout.addView(title);

        emailInput = new EditText(this);
        emailInput.setId(android.R.id.text1);
        emailInput.setHint("E-mail");
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(emailInput);

        nameInput = new EditText(this);
        nameInput.setId(android.R.id.text2);
        nameInput.setHint("Name");
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        layout.addView(nameInput);

        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("Continue");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private void confirm() {
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String name = nameInput.getText().toString().trim();
        String id = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
        Intent data = new Intent();
        data.putExtra(EXTRA_ID, id);
        if (getIntent().getBooleanExtra(EXTRA_EMAIL_REQUESTED, false)) {
            data.putExtra(EXTRA_EMAIL, email);
        }
        data.putExtra(EXTRA_DISPLAY_NAME, name.isEmpty() ? email : name);
        setResult(RESULT_OK, data);
        finish();
    }
}
