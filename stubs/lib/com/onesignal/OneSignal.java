// Stand-in for the OneSignal push SDK (com.onesignal, 4.x public API), a service no build can
// reach: it gives this installation a player id, made once and kept in the app's private storage,
// which getDeviceState() reports, and records the notifications the app posts instead of sending
// them. The app id, the unsubscribe rule and the log levels set up the push service and the SDK's
// log, which the stand-in does not have, so it takes them and keeps nothing. Only the members the
// app calls.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class OneSignal {

    public enum LOG_LEVEL { NONE, VERBOSE }

    private static Context appContext;
    private static String userId;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        userId = prefs.getString("player_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", userId).apply();
        }
    }

    public static void setAppId(String newAppId) {
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
    }

    public static void setLogLevel(LOG_LEVEL logCat, LOG_LEVEL visual) {
    }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);
    }

    // Every notification this device asked to send to other players, in order (read by the tests and
    // the start).
    public static final List<JSONObject> postedNotifications = new ArrayList<>();

    // Sends a notification from this device to the players in its "include_player_ids": here it
    // is recorded instead of going out to the push service.
    public static void postNotification(JSONObject json, PostNotificationResponseHandler handler) {
        postedNotifications.add(json);
        if (handler != null) {
            handler.onSuccess(json);
        }
    }

    // Null until initWithContext has run, as in the SDK.
    public static OSDeviceState getDeviceState() {
        if (appContext == null) {
            return null;
        }
        return new OSDeviceState(userId);
    }
}
