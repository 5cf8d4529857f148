/*
 * Click listener for the Login screen whose id picks the action. Id 0 opens a forgot-password
 * bottom sheet, 1 opens registration, and any other id checks the form and starts login. Login
 * goes ahead only after a connection check and non-blank mail and password fields. Then the
 * Firebase token fetch hands the activity to LoginTokenCallback on success.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;

import app.chat.MenuOrResetClickListener;
import cymenia.chat.dating.Login;
import cymenia.chat.dating.Register;
import cymenia.chat.dating.app.R;

public final class LoginClickHandler implements View.OnClickListener {

    public final int id;
    public final Login login;

    public LoginClickHandler(Login login, int id) {
        this.id = id;
        this.login = login;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                Login login = this.login;
                BottomSheetDialog dialog = new BottomSheetDialog(login);
                dialog.setContentView(R.layout.bs_forgot_password);
                // The mail input is looked up as R.id.pass in the sheet layout and passed,
                // together with the dialog, to the send button's listener.
                EditText mailField = dialog.findViewById(R.id.pass);
                ((Button) dialog.findViewById(R.id.send)).setOnClickListener(new MenuOrResetClickListener(login, mailField, dialog));
                dialog.show();
                return;
            case 1:
                Login login2 = this.login;
                login2.startActivity(new Intent(login2, Register.class));
                return;
            default:
                Login login3 = this.login;
                if (login3.helper.isConnected(login3)) {
                    // Because of trim(), a field holding only spaces counts as empty and shows the
                    // prompt instead.
                    if (login3.mailField.getText().toString().trim().length() > 0) {
                        if (login3.passField.getText().toString().trim().length() > 0) {
                            login3.helper.showLoading(login3);
                            // While the button is disabled, further taps cannot start a second
                            // login during the token fetch; nothing in this class turns it back
                            // on.
                            login3.loginButton.setEnabled(false);
                            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new LoginTokenCallback(login3));
                            return;
                        }
                        Toast.makeText(login3, login3.getString(R.string.entere_a_password), 0).show();
                        return;
                    }
                    Toast.makeText(login3, login3.getString(R.string.entere_a_email), 0).show();
                    return;
                }
                Toast.makeText(login3, login3.getString(R.string.no_connection), 0).show();
        }
    }

}
