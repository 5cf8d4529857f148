/*
 * Checks where the splash leads: with no saved login it opens Loby, and with a saved login and the
 * listed permissions granted it opens MainActivity. screenAfterSplash starts a fresh Device, pumps
 * until SplashScreen is no longer in front within a 30_000 bound, and returns the class of the
 * screen that replaced it.
 */
package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import cymenia.chat.dating.start.Device;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start job: the splash moves on to Loby, or to MainActivity when a login is saved. */
public class SplashScreenTest extends AppHarness {

    private static Class<?> screenAfterSplash() {
        Device device = new Device().launchApp();
        device.pumpUntil(() -> !(device.current() instanceof SplashScreen), 30_000);
        return device.current().getClass();
    }

    @Test
    public void withoutSavedLoginOpensLoby() {
        assertEquals(Loby.class, screenAfterSplash());
    }

    @Test
    public void withSavedLoginAndEveryPermissionGrantedOpensMainActivity() {
        loginAs("deniz@example.com", "deniz123");
        // Every listed permission is granted before the app starts, so this case covers the start
        // path where none is still ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals(MainActivity.class, screenAfterSplash());
    }
}
