// Stand-in for the phone (the device's part of running the app, kept out of the app): under
// Robolectric it launches activities the app starts, finishes them, delivers their results, answers
// permission requests ("Allow") and the system image picker, lets real time pass on the main looper,
// and acts like a person: tap, type, back, pick, screenshot, and reads the screen back as text.
// Used by the start (Start) and by tests.
package cymenia.chat.dating.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import cymenia.chat.dating.backend.Backend;
import cymenia.chat.dating.backend.Store;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class Device {
    /** An activity on the back stack, and how it was started (for its result). */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        ShadowActivity.PermissionsRequest answered;
        boolean paused, stopped;

        Entry(ActivityController<? extends Activity> c, Intent intent, int requestCode) {
            this.controller = c;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }

        void pause() {
            if (!paused) controller.pause();
            paused = true;
        }

        void stop() {
            pause();
            if (!stopped) controller.stop();
            stopped = true;
        }

        void destroy() {
            stop();
            controller.destroy();
        }

        /** Back on top: restart (when stopped), the result if any, resume. */
        void comeBack(Runnable result) {
            if (stopped) controller.restart();
            result.run();
            if (paused) controller.resume();
            paused = stopped = false;
        }
    }

    final List<Entry> stack = new ArrayList<>();
    final List<String> notes = new ArrayList<>();   // what happened since the last screen print
    final Application app = RuntimeEnvironment.getApplication();
    ShadowActivity.IntentForResult picker;           // an open system image picker
    Activity pickerOwner;
    int toasts;
    int pushes = com.onesignal.OneSignal.postedNotifications.size();
    public long settleMillis = Long.getLong("step.wait", 2500);

    public Device() {
        // The phone plays the app's sound files (the call screen's looped ringtone): Robolectric's media
        // player knows no file until told, so every file is ready at once. It is given an hour's length:
        // at each end of a looped sound that player schedules the next round twice, which floods the
        // main looper within seconds for a short sound (a call ends after 60 s, long before).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // A phone's clock shows today's date; Robolectric's starts in 1970 (framework time, such as
        // android.text.format.Time.setToNow, which the birth-date check compares with).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The screen draws its frames as time passes (animations, progress bars run in real time);
        // Robolectric would otherwise run each animation frame at once, moving its clock ahead.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // A phone used by touch is in touch mode: an opened screen gives no view the focus, so a scroll
        // view does not scroll down to a focusable view while the screen fills.
        new android.app.Instrumentation().setInTouchMode(true);
        // A phone has an ANDROID_ID (64 bits in hex) from its first start; Robolectric has none.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                Long.toHexString(new java.util.Random().nextLong() | Long.MIN_VALUE));
    }

    // ---- the phone ----
    /** Starts the app from its launcher entry (the manifest's MAIN/LAUNCHER activity). */
    public Device launchApp() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (i == null) i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        start(i, -1);
        return this;
    }

    /** Starts one activity with an intent, as the app would (tests). */
    public Device launch(Intent intent) {
        start(intent, -1);
        pump(0);
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /**
     * Lets ms of real time pass on the main looper, handling what the app asks of the phone, and
     * then until every window of the current screen has drawn its first frame (a screen or dialog
     * just opened), for at most 5 s more.
     */
    public void pump(long ms) {
        long end = System.currentTimeMillis() + ms, last = System.nanoTime();
        do {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now - (now - last) % 1_000_000; // idleFor passes whole ms: the rest counts next round
            settle();
            if (ms > 0 || !drawn()) sleep(10);
        } while (System.currentTimeMillis() < end || !drawn() && System.currentTimeMillis() < end + 5000);
    }

    /** Every shown window of the current activity is attached (its first frame drawn). */
    boolean drawn() {
        Activity a = current();
        if (a == null) return true;
        for (View v : added()) if (!v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && activityOf(v.getContext()) == a) return false;
        return true;
    }

    /** Pumps until done or timeoutMs of real time passed; returns done. */
    public boolean pumpUntil(java.util.function.BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) pump(50);
        return done.getAsBoolean();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void settle() {
        for (boolean again = true; again; ) {
            again = false;
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(app).getNextStartedActivity(); // the same start, kept in a second list
                start(next.intent, next.requestCode);
                again = true;
            }
            for (int i = stack.size() - 1; i >= 0 && !again; i--) {
                if (stack.get(i).activity().isFinishing()) {
                    finish(i);
                    again = true;
                }
            }
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            ShadowActivity.PermissionsRequest ask = top == null ? null : shadowOf(top.activity()).getLastRequestedPermission();
            if (ask != null && ask != top.answered) {
                top.answered = ask;
                shadowOf(app).grantPermissions(ask.requestedPermissions);
                note("(permission request answered: Allow)");
                top.activity().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
                again = true;
            }
            loadPages();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // ---- the phone's web engine (Robolectric's WebView only records the URL it is given) ----
    final java.util.Map<android.webkit.WebView, String[]> pages = new java.util.WeakHashMap<>(); // url, page text

    /** Fetches the page each shown WebView was last told to load and tells its client it started and finished. */
    void loadPages() {
        for (View w : windows()) for (View v : all(w, new ArrayList<>())) {
            if (!(v instanceof android.webkit.WebView)) continue;
            android.webkit.WebView web = (android.webkit.WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url == null || (pages.containsKey(web) && pages.get(web)[0].equals(url))) continue;
            String text;
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                        .replaceAll("(?s)<head>.*?</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            } catch (java.io.IOException e) {
                text = "(page not loaded: " + e + ")";
            }
            pages.put(web, new String[] {url, text});
            android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
            if (client != null) {
                client.onPageStarted(web, url, null);
                client.onPageFinished(web, url);
            }
        }
    }

    static List<View> all(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    void start(Intent intent, int requestCode) {
        String action = intent.getAction() == null ? "" : intent.getAction();
        if (action.equals("android.content.pm.action.REQUEST_PERMISSIONS")) return; // answered in settle()
        Intent inner = Intent.ACTION_CHOOSER.equals(action) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        String innerAction = inner == null || inner.getAction() == null ? "" : inner.getAction();
        if (innerAction.equals(Intent.ACTION_GET_CONTENT) || innerAction.equals(Intent.ACTION_PICK)
                || innerAction.equals(Intent.ACTION_OPEN_DOCUMENT)) {
            picker = new ShadowActivity.IntentForResult(intent, requestCode);
            pickerOwner = current();
            note("(the system image picker is open: answer it with 'pick <image file>')");
            return;
        }
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            note("(outside the app: " + intent + ")");
            if (requestCode >= 0 && current() != null) shadowOf(current()).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) stack.remove(stack.size() - 1).destroy();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int at = -1;
            for (int i = 0; i < stack.size(); i++) if (stack.get(i).activity().getClass() == cls) at = i;
            while (at >= 0 && stack.size() > at) stack.remove(stack.size() - 1).destroy();
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(c, intent, requestCode));
        c.setup();
        if (below != null && !below.activity().isFinishing()) below.stop();
        note("(opened " + cls.getSimpleName() + ")");
    }

    @SuppressWarnings("unchecked")
    Class<? extends Activity> activityClass(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri == null || ri.activityInfo == null || !ri.activityInfo.packageName.equals(app.getPackageName())) return null;
            name = ri.activityInfo.name;
        }
        try {
            return (Class<? extends Activity>) Class.forName(name, true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Ends stack entry i; the activity below gets the result and comes back. */
    void finish(int i) {
        Entry e = stack.remove(i);
        e.pause();
        if (i == stack.size() && !stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            below.comeBack(() -> {
                if (e.requestCode >= 0) {
                    ShadowActivity s = shadowOf(e.activity());
                    shadowOf(below.activity()).receiveResult(e.intent, s.getResultCode(), s.getResultIntent());
                }
            });
        }
        e.destroy();
        note("(closed " + e.activity().getClass().getSimpleName() + ")");
    }

    void note(String s) {
        notes.add(s);
    }

    // ---- a person's actions ----
    public void tap(String idOrText, int index) {
        List<View> found = find(idOrText);
        if (found.size() > index) {
            View v = found.get(index);
            View item = v;
            while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
            if (item.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int pos = list.getPositionForView(item);
                list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
            } else {
                while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
            }
        } else if (!tapMenuItem(idOrText)) {
            throw new IllegalArgumentException("nothing to tap named '" + idOrText + "'" + (index > 0 ? " #" + index : "") + " on this screen");
        }
        pump(settleMillis);
    }

    /** A row of the open popup menu, by id name or title. */
    boolean tapMenuItem(String idOrText) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup == null) return false;
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (idOrText.equals(idName(item.getItemId())) || idOrText.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                PopupMenu.OnMenuItemClickListener l = shadowOf(popup).getOnMenuItemClickListener();
                popup.dismiss();
                if (l != null) l.onMenuItemClick(item);
                return true;
            }
        }
        return false;
    }

    public void type(String id, String text) {
        for (View v : find(id)) {
            if (v instanceof EditText) {
                v.requestFocus();
                ((EditText) v).setText(text);
                pump(300);
                return;
            }
        }
        throw new IllegalArgumentException("no text field named '" + id + "' on this screen");
    }

    public void back() {
        Activity a = current();
        if (a == null) throw new IllegalStateException("the app has no screen left");
        List<View> wins = windows();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (wins.size() > 1 && windowName(wins.get(wins.size() - 1)).equals("popup") && popup != null && popup.isShowing()) {
            popup.dismiss();
            pump(settleMillis);
            return;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && activityOf(d.getContext()) == a) {
                d.onBackPressed();
                pump(settleMillis);
                return;
            }
        }
        a.onBackPressed();
        pump(settleMillis);
    }

    /** Answers the open system image picker with a file. */
    public void pick(File image) {
        if (picker == null) throw new IllegalStateException("no image picker is open");
        if (!image.isFile()) throw new IllegalArgumentException("no such image file " + image);
        ShadowActivity.IntentForResult p = picker;
        picker = null;
        shadowOf(pickerOwner).receiveResult(p.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image.getAbsoluteFile())));
        pump(settleMillis);
    }

    /** A finger put down at x%, y% of the view (0-100 from its left and top edge), lifted 60 ms later. */
    public void touch(String idOrText, int index, float x, float y) {
        drag(idOrText, index, x, y, x, y);
    }

    /** A finger put down at x0%, y0% of the view, moved to x1%, y1% over 300 ms, and lifted there. */
    public void drag(String idOrText, int index, float x0, float y0, float x1, float y1) {
        pump(50); // the screen as the person sees it: its next frames laid out
        // and a frame drawn, as the phone draws one after each change: scrolls under way (a pager's) end there
        for (View w : windows()) w.draw(new Canvas(Bitmap.createBitmap(Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), Bitmap.Config.ARGB_8888)));
        List<View> found = find(idOrText);
        found.removeIf(f -> !f.getGlobalVisibleRect(new android.graphics.Rect())); // on the screen only (not a pager's side pages)
        if (found.size() <= index) throw new IllegalArgumentException("nothing to touch named '" + idOrText + "'" + (index > 0 ? " #" + index : "") + " on this screen");
        View v = found.get(index), root = v.getRootView();
        int[] at = new int[2], rootAt = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float ax = at[0] - rootAt[0] + v.getWidth() * x0 / 100f, ay = at[1] - rootAt[1] + v.getHeight() * y0 / 100f;
        float bx = ax + v.getWidth() * (x1 - x0) / 100f, by = ay + v.getHeight() * (y1 - y0) / 100f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ax, ay, 0));
        int moves = ax == bx && ay == by ? 0 : 10;
        pump(moves == 0 ? 60 : 30);
        for (int i = 1; i <= moves; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, ax + (bx - ax) * i / moves, ay + (by - ay) * i / moves, 0));
            pump(30);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bx, by, 0));
        pump(settleMillis);
    }

    public void waitSeconds(double s) {
        pump((long) (s * 1000));
    }

    // ---- the screen ----
    /** Every window of the current activity: its own first, then dialogs, sheets and popups. */
    List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity a = current();
        if (a == null) return out;
        out.add(a.getWindow().getDecorView());
        for (View v : added()) {
            if (!out.contains(v) && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && activityOf(v.getContext()) == a) out.add(v);
        }
        return out;
    }

    /** The root views of every window added to the window manager, in the order added. */
    static List<View> added() {
        try {
            Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = wmg.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (Object o : new ArrayList<>((List<?>) f.get(wmg))) out.add((View) o);
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    String idName(int id) {
        if (id == View.NO_ID || id == 0) return null;
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Shown views of the topmost window with that id name, or else TextViews showing that text. */
    public List<View> find(String idOrText) {
        List<View> byId = new ArrayList<>(), byText = new ArrayList<>();
        List<View> wins = windows();
        if (!wins.isEmpty()) collect(wins.get(wins.size() - 1), idOrText, byId, byText);
        return byId.isEmpty() ? byText : byId;
    }

    void collect(View v, String key, List<View> byId, List<View> byText) {
        if (!v.isShown()) return;
        if (key.equals(idName(v.getId()))) byId.add(v);
        else if (v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())) byText.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), key, byId, byText);
    }

    /** The current activity, what happened since the last look, and the visible texts with their view ids. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        for (String n : notes) b.append(n).append('\n');
        notes.clear();
        int shown = shadowOf(app).getShownToasts().size();
        if (shown > toasts) b.append("(toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toasts = shown;
        List<org.json.JSONObject> posted = com.onesignal.OneSignal.postedNotifications;
        for (; pushes < posted.size(); pushes++) b.append("(push sent through OneSignal) ").append(posted.get(pushes)).append('\n');
        Activity a = current();
        if (a == null) return b.append("== no screen: the app was closed\n").toString();
        b.append("== ").append(a.getClass().getName()).append('\n');
        List<View> wins = windows();
        for (int w = 0; w < wins.size(); w++) {
            if (w > 0) b.append("  -- window: ").append(windowName(wins.get(w))).append('\n');
            describe(wins.get(w), b);
        }
        if (picker != null) b.append("  -- system image picker open\n");
        return b.toString();
    }

    static String windowName(View root) {
        return root.getClass().getSimpleName().equals("DecorView") ? "dialog" : "popup";
    }

    void describe(View v, StringBuilder b) {
        if (!v.isShown()) return;
        String id = idName(v.getId());
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().replace('\n', ' ').trim();
            String kind = v instanceof EditText ? "[field] " : v instanceof CompoundButton
                    ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            if (text.isEmpty() && v instanceof EditText && t.getHint() != null) text = "(hint) " + t.getHint();
            if (!text.isEmpty() || !kind.isEmpty() || id != null) {
                b.append("  ").append(id == null ? "-" : id).append(": ").append(kind).append('"').append(text).append("\"\n");
            }
        } else if (pages.containsKey(v)) {
            String[] page = pages.get(v);
            b.append("  ").append(id == null ? "-" : id).append(": [page ").append(page[0]).append("] \"")
                    .append(page[1].length() > 300 ? page[1].substring(0, 300) + "..." : page[1]).append("\"\n");
        } else if (id != null && (v.hasOnClickListeners() || !(v instanceof ViewGroup))) {
            b.append("  ").append(id).append(v.hasOnClickListeners() ? " (tap)" : "").append('\n');
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), b);
    }

    /** Draws the current screen (and its dialogs, sheets, popups) into a PNG file. */
    public File shot(File png) throws Exception {
        List<View> wins = windows();
        if (wins.isEmpty()) throw new IllegalStateException("the app has no screen");
        View root = wins.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View v : all(root, new ArrayList<>())) {
            if (!pages.containsKey(v) || !v.isShown()) continue; // the web engine draws the page's text
            int[] at = new int[2];
            View box = v.getWidth() > 0 ? v : (View) v.getParent(); // Robolectric's WebView measures 0 x 0
            box.getLocationInWindow(at);
            android.text.TextPaint paint = new android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(14 * v.getResources().getDisplayMetrics().scaledDensity);
            int pad = (int) (8 * v.getResources().getDisplayMetrics().density);
            canvas.save();
            canvas.clipRect(at[0], at[1], at[0] + box.getWidth(), at[1] + box.getHeight());
            canvas.translate(at[0] + pad, at[1] + pad);
            android.text.StaticLayout.Builder.obtain(pages.get(v)[1], 0, pages.get(v)[1].length(), paint, Math.max(1, box.getWidth() - 2 * pad))
                    .build().draw(canvas);
            canvas.restore();
        }
        for (View w : wins.subList(1, wins.size())) {
            ViewGroup.LayoutParams lp = w.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wl = (WindowManager.LayoutParams) lp;
                if ((wl.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawARGB((int) (255 * wl.dimAmount), 0, 0, 0);
                int g = wl.gravity, x = wl.x, y = wl.y;
                if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) x += (root.getWidth() - w.getWidth()) / 2;
                if ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) y += (root.getHeight() - w.getHeight()) / 2;
                if ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) y = root.getHeight() - w.getHeight() - y;
                canvas.save();
                canvas.translate(x, y);
                w.draw(canvas);
                canvas.restore();
            }
        }
        File f = png.getAbsoluteFile();
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // ---- a saved login ----
    /**
     * Logs a backend user in the way the app's login does, and saves it as the app saves a login
     * (prefs login 1, mail, image, name, userid, location, gender, country, city, type, firebaseid).
     */
    public static void saveLogin(Backend backend, String mail, String password) {
        Store.User u;
        synchronized (backend.store) {
            u = backend.store.users.values().stream().filter(x -> x.mail.equalsIgnoreCase(mail)).findFirst().orElse(null);
            if (u == null || !u.password.equals(password)) throw new IllegalArgumentException("no backend user " + mail + " with that password");
        }
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor e = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit();
        String img = "";
        for (String i : u.img) if (img.isEmpty() && !i.isEmpty()) img = "https://backend.example/assets/img/profile/" + i;
        e.putInt("login", 1).putString("mail", u.mail).putString("image", img).putString("name", u.name)
                .putString("userid", String.valueOf(u.id)).putString("location", u.country).putInt("gender", u.gender)
                .putString("country", u.country).putString("city", u.city).putString("type", "app")
                .putString("firebaseid", u.firebaseid).commit();
    }
}
