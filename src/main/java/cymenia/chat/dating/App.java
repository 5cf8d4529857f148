package cymenia.chat.dating;

import android.app.Application;

import com.onesignal.OneSignal;

import push.PushOptions;

public class App extends Application {
    @Override
    public void onCreate() {
        // Runs once per process, before any activity is created.
        super.onCreate();
        OneSignal.C(this);
        OneSignal.S("YOUR_ONESIGNAL_APP_ID");
        OneSignal.W(true);
        OneSignal.n = PushOptions.DEFAULT;
    }
}
