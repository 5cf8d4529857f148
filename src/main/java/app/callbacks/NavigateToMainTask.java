/*
 * Leaves registration: it starts MainActivity, then finishAffinity closes the register screen and
 * the activities below it in the task.
 */
package app.callbacks;

import android.content.Intent;

import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.Register;

public class NavigateToMainTask implements Runnable {
    public final Register register;

    public NavigateToMainTask(Register register) {
        this.register = register;
    }

    @Override
    public void run() {
        register.startActivity(new Intent(register, MainActivity.class));
        register.finishAffinity();
    }
}
