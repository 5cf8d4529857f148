// Stand-in for the OneSignal push SDK (com.onesignal, 4.x public API): the device state that
// OneSignal.getDeviceState() reports. Only the members the app calls.
package com.onesignal;

public class OSDeviceState {

    private final String userId;

    OSDeviceState(String userId) {
        this.userId = userId;
    }

    // The player id other devices address this one by.
    public String getUserId() {
        return userId;
    }

    // Subscribed once the installation has its player id.
    public boolean isSubscribed() {
        return userId != null;
    }
}
