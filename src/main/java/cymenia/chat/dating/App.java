/*
 * Sets up OneSignal push notifications once per process at start: it binds the SDK to the app
 * context, sets the app ID, unsubscribes when notifications are off, and logs verbosely without
 * visual alerts.
 */
package cymenia.chat.dating;

import android.app.Application;

import com.onesignal.OneSignal;

import com.onesignal.OneSignal.LOG_LEVEL;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        OneSignal.setLogLevel(LOG_LEVEL.VERBOSE, LOG_LEVEL.NONE);
    }
}
