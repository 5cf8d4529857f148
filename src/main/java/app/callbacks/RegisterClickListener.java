/*
 * Click handler for the Register screen, where the variant picks the action. The actions are: go
 * to Login, validate and submit the form, show or hide the country list, or open the privacy page
 * in Webview. Submitting sends only the MailControl check. The RegisterResponseListener given here
 * carries on from that reply, or re-enables the save button on failure.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;


import com.android.volley.DefaultRetryPolicy;

import cymenia.chat.dating.Login;
import cymenia.chat.dating.Register;
import cymenia.chat.dating.Webview;
import cymenia.chat.dating.app.R;

import java.util.Objects;

public final class RegisterClickListener implements View.OnClickListener {
    public final int variant;
    public final Register register;

    public RegisterClickListener(Register register, int variant) {
        this.variant = variant;
        this.register = register;
    }

    public final void onClick(View view) {
        Intent intent;
        switch (variant) {
            case 0:
                Register registerClass0 = this.register;
                int i0 = Register.DEFAULT_VALUE;
                Objects.requireNonNull(registerClass0);
                registerClass0.startActivity(new Intent(registerClass0, Login.class));
                return;
            case 1:
                Register registerClass1 = this.register;
                String message;
                Toast toast;
                // Both check boxes must be ticked before any field is looked at.
                if (!registerClass1.newsCheckBox.isChecked() || !registerClass1.agreeCheckBox.isChecked()) {
                    toast = Toast.makeText(registerClass1.getApplicationContext(), registerClass1.getString(R.string.please_accept_the_terms_and_conditions_below), 0);
                } else {
                    // Checks run in the order country, name, email, password, and the first one
                    // that fails picks the toast; the country code is not trimmed, while name,
                    // email and password are.
                    if (registerClass1.countryCode.length() > 0) {
                        if (registerClass1.nameInput.getText().toString().trim().length() > 0) {
                            if (registerClass1.mailInput.getText().toString().trim().length() > 0) {
                                if (registerClass1.passInput.getText().toString().trim().length() <= 0) {
                                    message = registerClass1.getString(R.string.please_valid_password);
                                } else if (registerClass1.passInput.getText().toString().trim().length() >= 6) {
                                    // Disabled before queueing so a second tap cannot start
                                    // another check; RegisterResponseListener enables it again for
                                    // errors and for rejected addresses.
                                    registerClass1.saveButton.setEnabled(false);
                                    // Both handler slots get a variant-1 RegisterResponseListener,
                                    // which implements both Volley listener interfaces.
                                    MailControlRequest request = new MailControlRequest(registerClass1, 1, "https://chatserver.example/JsonApi.php?data=MailControl", new RegisterResponseListener(registerClass1, 1), new RegisterResponseListener(registerClass1, 1));
                                    // 100 s timeout, ten times the other calls in this package,
                                    // with one retry.
                                    request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
                                    registerClass1.requestQueue.add(request);
                                    return;
                                } else {
                                    message = registerClass1.getString(R.string.password_least);
                                }
                            } else {
                                message = registerClass1.getString(R.string.please_valid_email);
                            }
                        } else {
                            message = registerClass1.getString(R.string.please_valid_name);
                        }
                    } else {
                        message = registerClass1.getString(R.string.please_select_country);
                    }
                    // Every field failure shares this toast; the terms failure built its own above
                    // with the application context.
                    toast = Toast.makeText(registerClass1, message, 0);
                }
                toast.show();
                return;
            case 2:
                // Shows the country picker; the default variant hides it again.
                this.register.countryLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                Register registerClass2 = this.register;
                int i2 = Register.DEFAULT_VALUE;
                Objects.requireNonNull(registerClass2);
                Bundle bundle2 = new Bundle();
                // Variants 3 and 4 do the same thing: open the privacy page titled with the
                // privacy_policy string.
                bundle2.putString("title", registerClass2.getString(R.string.privacy_policy));
                bundle2.putString("url", "https://chatserver.example/privacy.html");
                intent = new Intent(registerClass2, Webview.class);
                intent.putExtras(bundle2);
                registerClass2.startActivity(intent);
                return;
            case 4:
                Register registerClass4 = this.register;
                int i4 = Register.DEFAULT_VALUE;
                Objects.requireNonNull(registerClass4);
                Bundle bundle = new Bundle();
                bundle.putString("title", registerClass4.getString(R.string.privacy_policy));
                bundle.putString("url", "https://chatserver.example/privacy.html");
                intent = new Intent(registerClass4, Webview.class);
                intent.putExtras(bundle);
                registerClass4.startActivity(intent);
                return;
            default:
                this.register.countryLayout.setVisibility(View.GONE);
                return;
        }
    }
}
