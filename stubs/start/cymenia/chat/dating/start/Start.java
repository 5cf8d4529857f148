// The start: runs the program the way a phone would, under Robolectric (the device's part, kept in
// stubs/). Starts the backend and chat socket stand-ins, routes every *.example host to them, points
// the app's chat socket setting at the local socket, lets Robolectric create the Application, opens
// the manifest's launcher activity and lets real time pass (the splash waits 4 s). Then plays a
// person's actions from the steps file named by -Dsteps, one per line, printing the screen after each:
//   tap <view id name or shown text>[#n]   (n: the n-th match, from 0)
//   touch <view id name>[#n] <x%> <y%>   (a finger down and up there, % of the view's size)
//   swipe <view id name>[#n] left|right|up|down   (a finger drawn across the view's middle)
//   type <view id name> <text>
//   back
//   wait <seconds>
//   pick <image file>     answers the system image picker
//   shot <png file>       a real picture of the screen
// Lines starting with # are comments. Without -Dsteps it shows the first screen after the splash and
// writes a picture of it (-Dshot, default target/start-shot.png). -Dlogin=<mail>:<password> saves that
// backend user's login first (as the app saves one), so the app starts logged in. Everything printed
// also goes to target/start-output.txt. Not named *Test: the normal test run skips it.
//   mvn -q test -Dtest=Start -Dsteps=stubs/start/sample-steps.txt
package cymenia.chat.dating.start;

import cymenia.chat.dating.backend.Backend;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NoRenderScript.class, qualifiers = "w360dp-h740dp-hdpi")
public class Start {
    static Backend backend;
    PrintStream out;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startLocal();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) backend.stop();
    }

    void print(String s) {
        System.out.print(s);
        out.print(s);
        out.flush();
    }

    @Test
    public void run() throws Exception {
        new File("target").mkdirs();
        out = new PrintStream(new File("target/start-output.txt"), StandardCharsets.UTF_8);
        if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
        String login = System.getProperty("login");
        if (login != null && !login.isEmpty()) {
            int colon = login.indexOf(':');
            Device.saveLogin(backend, login.substring(0, colon), login.substring(colon + 1));
            print("(saved login of " + login.substring(0, colon) + ")\n");
        }
        Device device = new Device();
        device.launchApp();
        String launcher = device.current().getClass().getName();
        device.pumpUntil(() -> device.current() == null || !device.current().getClass().getName().equals(launcher), 10_000);
        device.pump(device.settleMillis);
        print(device.screen());

        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            File shot = device.shot(new File(System.getProperty("shot", "target/start-shot.png")));
            print("(picture of the screen: " + shot + ")\n");
            return;
        }
        List<String> lines = Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            print("\n> " + line + "\n");
            try {
                String extra = act(device, line);
                print(device.screen());
                if (extra != null) print(extra + "\n");
            } catch (RuntimeException | Error e) {
                print(device.screen());
                print("!! step " + (n + 1) + " failed: " + e + "\n");
                throw new AssertionError("step " + (n + 1) + " (" + line + ") failed", e);
            }
        }
    }

    /** Plays one action; returns an extra line to print, or null. */
    static String act(Device device, String line) {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1].trim() : "";
        switch (w[0]) {
            case "tap": {
                int hash = arg.lastIndexOf('#');
                boolean indexed = hash > 0 && arg.substring(hash + 1).matches("\\d+");
                device.tap(indexed ? arg.substring(0, hash) : arg, indexed ? Integer.parseInt(arg.substring(hash + 1)) : 0);
                return null;
            }
            case "touch":
            case "swipe": {
                String[] t = arg.split("\\s+");
                int hash = t[0].lastIndexOf('#');
                boolean indexed = hash > 0 && t[0].substring(hash + 1).matches("\\d+");
                String id = indexed ? t[0].substring(0, hash) : t[0];
                int index = indexed ? Integer.parseInt(t[0].substring(hash + 1)) : 0;
                if (w[0].equals("touch")) {
                    device.touch(id, index, Float.parseFloat(t[1]), Float.parseFloat(t[2]));
                } else {
                    int dir = List.of("left", "right", "up", "down").indexOf(t[1]);
                    if (dir < 0) throw new IllegalArgumentException("swipe left, right, up or down");
                    float[][] ends = {{80, 50, 10, 50}, {20, 50, 90, 50}, {50, 80, 50, 10}, {50, 20, 50, 90}};
                    float[] e = ends[dir];
                    device.drag(id, index, e[0], e[1], e[2], e[3]);
                }
                return null;
            }
            case "type": {
                String[] t = arg.split("\\s+", 2);
                device.type(t[0], t.length > 1 ? t[1] : "");
                return null;
            }
            case "back":
                device.back();
                return null;
            case "wait":
                device.waitSeconds(Double.parseDouble(arg));
                return null;
            case "pick":
                device.pick(new File(arg));
                return null;
            case "shot":
                try {
                    return "(picture of the screen: " + device.shot(new File(arg)) + ")";
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            default:
                throw new IllegalArgumentException("unknown action '" + w[0] + "' (tap, touch, swipe, type, back, wait, pick, shot)");
        }
    }
}
