package cymenia.chat.dating;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import cymenia.chat.dating.backend.Backend;
import cymenia.chat.dating.backend.Store;
import cymenia.chat.dating.start.Device;
import cymenia.chat.dating.start.NoRenderScript;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Base of the job tests: a fresh backend stand-in (seed data) per test class on free ports, every
 * *.example host routed to it, the chat socket setting pointed at its socket server. Subclasses run
 * with Robolectric (sdk and manifest from src/test/resources).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoRenderScript.class)
public abstract class AppHarness {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startLocal();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void trackScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle b) { opened.add(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    @After
    public void freshGlide() throws InterruptedException {
        // screens left open are closed, so their timers (the chat's 5 s reload) stop with the test
        for (Activity a : opened) {
            if (!a.isDestroyed()) {
                try {
                    ActivityController.of(a).destroy();
                } catch (RuntimeException ignored) {
                }
            }
        }
        // Replies still under way reach the main looper now, whose queue Robolectric empties after
        // the test, and not in the next test's start (where they would lay out a closed screen).
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            quiet = volleyIdle() ? quiet + 1 : 0;
        }
        Glide.tearDown(); // a static singleton that would outlive this test's Application
    }

    /** Every Volley dispatcher thread waits for work: no request is being sent or answered. */
    private static boolean volleyIdle() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] all = new Thread[root.activeCount() + 64];
        for (int i = root.enumerate(all) - 1; i >= 0; i--) {
            if ((all[i] instanceof NetworkDispatcher || all[i] instanceof CacheDispatcher) && all[i].getState() != Thread.State.WAITING) return false;
        }
        return true;
    }

    /** How many Volley dispatcher threads are alive: each running request queue has five. */
    protected static int volleyThreads() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] all = new Thread[root.activeCount() + 64];
        int n = 0;
        for (int i = root.enumerate(all) - 1; i >= 0; i--) {
            if (all[i] instanceof NetworkDispatcher || all[i] instanceof CacheDispatcher) n++;
        }
        return n;
    }

    /** Saves the login of a seeded backend user, as the app's login saves it. */
    protected static void loginAs(String mail, String password) {
        Device.saveLogin(backend, mail, password);
    }

    protected static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper with real time passing until done, for at most 15 s. The app's clock
     * moves at most 100 ms between two looks, so a state that lasts longer (a 1 s animation) is seen
     * even on a busy machine.
     */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.nanoTime() + 15_000_000_000L, last = System.nanoTime();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.min(now - last, 100_000_000L)));
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached in 15 s", done.getAsBoolean());
    }

    /** Runs the main looper with real time passing for ms. */
    protected static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** The phone of the test: Device plays the taps, types and time of the screens it opens. */
    protected Device device;

    /** Opens a screen on a fresh phone with the intent the program starts it with; returns it. */
    protected Activity launch(Intent intent) {
        device = new Device();
        device.settleMillis = 100;
        return device.launch(intent).current();
    }

    /** Lets the phone run until done, for at most 15 s. */
    protected void until(BooleanSupplier done) {
        assertTrue("not reached in 15 s", device.pumpUntil(done, 15_000));
    }

    /** A screen's requests to URLs containing a part, watched on its request queue from now on. */
    protected static class Loads implements RequestQueue.RequestEventListener {
        final String part;
        final Set<Request<?>> out = new HashSet<>();
        int answered;

        Loads(RequestQueue queue, String part) {
            this.part = part;
            queue.addRequestEventListener(this);
        }

        @Override
        public synchronized void onRequestEvent(Request<?> request, int event) {
            if (!request.getUrl().contains(part)) return;
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) out.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                out.remove(request);
                answered++;
            }
        }

        /** At least n replies were handled since, and none asked since is still out. */
        synchronized boolean answered(int n) {
            return answered >= n && out.isEmpty();
        }
    }

    /** A backend user as the backend stand-in's store holds it now. */
    protected static Store.User user(int id) {
        synchronized (backend.store) {
            return backend.store.users.get(id);
        }
    }
}
