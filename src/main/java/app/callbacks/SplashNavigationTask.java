/*
 * Runnable posted from the splash screen. Mode 0 only finishes the splash. Any other mode routes
 * by the saved login state: 0 goes to the lobby and 1 or 2 to MainActivity, each closing the
 * splash and the activities beneath it. Any other login value leaves the splash open.
 */
package app.callbacks;

import android.content.Intent;

import cymenia.chat.dating.Loby;
import cymenia.chat.dating.MainActivity;
import cymenia.chat.dating.SplashScreen;

public final class SplashNavigationTask implements Runnable {
    public final int mode;
    public final SplashScreen splashScreen;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                splashScreen.finish();
                return;
            default:
                // login defaults to 0 when unset, so a user with no stored login lands in the
                // lobby.
                int state = splashScreen.preferences.getInt("login", 0);
                if(state == 0){
                    splashScreen.startActivity(new Intent(splashScreen.activity, Loby.class));
                    splashScreen.finishAffinity();
                } else if(state == 1){
                    splashScreen.startActivity(new Intent(splashScreen.activity, MainActivity.class));
                    splashScreen.finishAffinity();

                } else if(state == 2){
                    splashScreen.startActivity(new Intent(splashScreen.activity, MainActivity.class));
                    splashScreen.finishAffinity();

                }
                return;
        }
    }

    public SplashNavigationTask(SplashScreen splashScreen, int mode) {
        this.mode = mode;
        this.splashScreen = splashScreen;
    }
}
