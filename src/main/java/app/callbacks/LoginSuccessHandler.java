/*
 * Runs after a successful login: opens the main screen, closes the login screen and the activities
 * below it in the task, then re-enables the login button.
 */
package app.callbacks;

import android.content.Intent;

import cymenia.chat.dating.Login;
import cymenia.chat.dating.MainActivity;

public class LoginSuccessHandler implements Runnable {

    public final Login login;

    public LoginSuccessHandler(Login login) {
        this.login = login;
    }

    @Override
    public void run() {
        login.startActivity(new Intent(login, MainActivity.class));
        login.finishAffinity();
        login.loginButton.setEnabled(true);
    }
}
