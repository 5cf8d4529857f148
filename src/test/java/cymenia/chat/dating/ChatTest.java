/*
 * Tests the chat screens against a backend restarted from its seed data before every test, since
 * sends, deletes and blocks change conversations, credits and blocks. Most tests save a seeded
 * login, build MainActivity or MessageDetails with Robolectric controllers kept in opened, wait
 * with idleUntil, and check shown texts, drawables, toasts, started intents and what the backend
 * stored or logged. partnerSocket plays the other phone on the chat socket, and
 * backend.partnerSays makes a partner write. The last four tests call the callbacks, socket tasks
 * and the blocked-chat filter directly to pin the rules behind the screens. closeScreens, a
 * subclass @After, runs before AppHarness's own, so the screens built here are already destroyed
 * when that one looks.
 */
package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.callbacks.BlockedUserFilter;
import app.callbacks.MessageDetailsCallback;
import app.callbacks.OfflineStatusUpdater;
import app.chat.MessagesFragment;
import app.model.MessageModel;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.onesignal.OneSignal;
import cymenia.chat.dating.app.R;
import cymenia.chat.dating.backend.Backend;
import cymenia.chat.dating.backend.Store;
import cymenia.chat.dating.start.Device;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import tasks.SocketEventTask;

/** The chat jobs (issue 6): the conversation list, the chat screen, live messages, images, block and push. */
public class ChatTest extends AppHarness {
    /**
     * Controllers built here, destroyed in closeScreens so the chat's reload timer and socket end
     * with each test.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshBackend() throws Exception {
        backend.stop(); // each test changes conversations, credits and blocks: start from the seed
        backend = Backend.startLocal();
        // Pushes recorded by earlier tests are cleared, so a test reading entry 0 sees its own.
        OneSignal.postedNotifications.clear();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                // Errors while closing one screen are dropped so the rest still close.
                c.destroy(); // stops the chat's reload timer and its socket
            } catch (RuntimeException ignored) {
            }
        }
    }

    // ---- helpers ----
    MessagesFragment chatList(String mail, String password) {
        // The login is saved before MainActivity is built, so the screen starts as that user.
        loginAs(mail, password);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        // The third bottom-bar item shows the conversation list.
        c.get().bottomBar.getChildAt(2).performClick();
        // The fragment must exist, have its adapter and have laid out at least one row before any
        // row is looked up.
        idleUntil(() -> list(c.get()) != null && list(c.get()).adapter != null && list(c.get()).recyclerView.getChildCount() > 0);
        return list(c.get());
    }

    /** The conversation list shown: the chats tab's own (or a top-level) MessagesFragment. */
    static MessagesFragment list(MainActivity a) {
        MessagesFragment last = null;
        // Top-level fragments plus one level of their children; the last match with a view wins.
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (Fragment p : a.getSupportFragmentManager().getFragments()) all.addAll(p.getChildFragmentManager().getFragments());
        for (Fragment f : all) if (f instanceof MessagesFragment && f.getView() != null) last = (MessagesFragment) f;
        return last;
    }

    /** The row of the list showing that name. */
    static View row(MessagesFragment f, String name) {
        for (int i = 0; i < f.recyclerView.getChildCount(); i++) {
            View r = f.recyclerView.getChildAt(i);
            // Each row is expected to hold a list_name text; null when no row shows the name, as
            // after a delete.
            if (((TextView) r.findViewById(R.id.list_name)).getText().toString().equals(name)) return r;
        }
        return null;
    }

    /** The intent a list row or a profile opens the chat with (extras as they put them). */
    static Intent intent(String uniqid, int partner, String name, String firebaseid, int bot) {
        Bundle b = new Bundle();
        for (String[] kv : new String[][]{{"uniqid", uniqid}, {"name", name}, {"image", ""}, {"type", "app"},
                {"firebaseid", firebaseid}, {"language", "tr"}}) b.putString(kv[0], kv[1]);
        // receiverid goes in as an int because SocketEventTask reads it with getInt.
        b.putInt("receiverid", partner);
        b.putInt("bot", bot);
        return new Intent(RuntimeEnvironment.getApplication(), MessageDetails.class).putExtras(b);
    }

    MessageDetails chat(String uniqid, int partner, String name, String firebaseid, int bot) {
        // setup runs create, start and resume; the wait ends when the first load has hidden the
        // loading view.
        ActivityController<MessageDetails> c = Robolectric.buildActivity(MessageDetails.class, intent(uniqid, partner, name, firebaseid, bot)).setup();
        opened.add(c);
        idleUntil(() -> c.get().loadingView.getVisibility() == View.GONE);
        return c.get();
    }

    /** The shown texts under a view (a window's decor: with its message bars), one a line. */
    static String texts(View v) {
        StringBuilder s = new StringBuilder();
        collect(v, s);
        return s.toString();
    }

    static void collect(View v, StringBuilder s) {
        // Hidden views and everything under them are skipped; texts come out depth first, one per
        // line.
        if (!v.isShown()) return;
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
    }

    static View withText(View v, String text) {
        // The first shown TextView with exactly that text, searched depth first.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static long timerThreads() {
        // Timer threads take names starting with "Timer-" by default, so this counts running
        // java.util.Timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    static Store.Conversation stored(String uniqid) {
        synchronized (backend.store) {
            // Null once the conversation has been deleted from the store.
            for (Store.Conversation c : backend.store.conversations) if (c.uniqid.equals(uniqid)) return c;
        }
        return null;
    }

    /** How many requests the backend got to that endpoint ("data=X" or "x.php") with those parameters. */
    static long requests(String endpoint, String... params) {
        synchronized (backend.log) {
            // A parameter must stand as a whole word: " uniqid=px12 " or a line ending in "
            // uniqid=px12", so uniqid=px123 never counts for px12.
            return backend.log.stream().filter(l -> l.contains(endpoint + " ")
                    && java.util.Arrays.stream(params).allMatch(p -> l.contains(" " + p + " ") || l.endsWith(" " + p))).count();
        }
    }

    /** The partner's own connection to the chat socket (another phone: not the app's shared one). */
    static Socket partnerSocket() throws Exception {
        IO.Options o = new IO.Options();
        // forceNew gives the partner its own connection instead of sharing the manager the app's
        // socket uses.
        o.forceNew = true;
        return IO.socket(System.getProperty(Backend.SOCKET_URL_PROPERTY), o);
    }

    static String started(Activity a) {
        // Takes the next started intent off the queue, so two calls check two different starts.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static int drawn(View row, int id) {
        // 0 for a missing row lets idleUntil keep waiting instead of throwing.
        return row == null ? 0 : shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // ---- one test per job ----
    @Test
    public void conversationListShowsEachChatAndTheUnreadCountAndRefreshesWithoutDoubling() {
        backend.partnerSays(1, 3, "Yarın kahve içelim mi?"); // Deniz's own message, not read yet
        MessagesFragment f = chatList("deniz@example.com", "deniz123");
        // Waits for the status requests to set each row's online or offline dot.
        idleUntil(() -> drawn(row(f, "Selin Aksoy"), R.id.list_online) == R.drawable.online_circle
                && drawn(row(f, "Ayşe Demir"), R.id.list_online) == R.drawable.offline_circle);
        String s = texts(f.getActivity().getWindow().getDecorView());
        // The long unread message appears cut short with a trailing ellipsis, and its time as
        // "Just Now".
        assertTrue(s, s.contains("Ayşe Demir\n") && s.contains("Yarın kahve içelim m...") && s.contains("Just Now"));
        assertTrue(s, s.contains("Elif Kaya\n") && s.contains("Selin Aksoy\n") && s.contains("Hey! Nasılsın?"));
        assertEquals(View.VISIBLE, row(f, "Ayşe Demir").findViewById(R.id.list_status).getVisibility()); // read mark
        assertEquals(View.GONE, row(f, "Elif Kaya").findViewById(R.id.list_status).getVisibility());
        // The unread badge in MainActivity shows 2.
        assertEquals("2", ((MainActivity) f.getActivity()).messageCountView.getText().toString());

        long loads = requests("data=GetMessageList");
        long statusAsks = requests("get_user_online.php");
        int threads = volleyThreads();
        // Triggers the pull-to-refresh path directly.
        f.onRefresh();
        idleUntil(() -> requests("data=GetMessageList") > loads && !f.swipeRefresh.isRefreshing()
                && f.disableBox.getVisibility() == View.GONE); // the reload's reply handled
        // Still three rows: the reload replaced the list instead of appending to it.
        assertEquals(3, f.recyclerView.getAdapter().getItemCount());
        idleUntil(() -> requests("get_user_online.php") >= statusAsks + 2); // the rows' status, asked again
        assertTrue(volleyThreads() <= threads); // on the list's own queue: no new dispatcher threads
    }

    @Test
    public void longPressOrRowMenuThenDeleteRemovesTheChat() {
        MessagesFragment f = chatList("deniz@example.com", "deniz123");
        // A long press opens the menu box with a plain delete.
        row(f, "Elif Kaya").performLongClick();
        assertEquals(View.VISIBLE, f.menuBox.getVisibility());
        assertEquals("Delete", f.deleteText.getText().toString());
        row(f, "Ayşe Demir").findViewById(R.id.list_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The row menu's report item turns the same box into report and delete.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report));
        assertEquals("Report and delete", f.deleteText.getText().toString());
        f.menuBox.performClick();
        assertEquals("Deleting…", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> f.recyclerView.getAdapter().getItemCount() == 2 && row(f, "Ayşe Demir") == null);
        // Only the reported chat is gone from the store; the other stays.
        assertEquals(null, stored("px13"));
        assertTrue(stored("px12") != null);
        assertEquals(View.GONE, f.menuBox.getVisibility());
    }

    @Test
    public void aRowOpensTheChatWhichShowsThePartnerAndMarksItRead() {
        MessagesFragment f = chatList("deniz@example.com", "deniz123");
        row(f, "Elif Kaya").performClick();
        // The row's click is read from the activity's started intents, then used to build the chat
        // screen.
        Intent open = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(MessageDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("px12", open.getStringExtra("uniqid"));
        assertEquals(2, open.getIntExtra("receiverid", 0));
        ActivityController<MessageDetails> c = Robolectric.buildActivity(MessageDetails.class, open).setup();
        opened.add(c);
        MessageDetails d = c.get();
        // Waits for the messages and the partner's online status from the backend.
        idleUntil(() -> texts(d.recyclerView).contains("Bu hafta sonu ne yapıyorsun?") && d.statusText.getText().toString().equals("Online"));
        String s = texts(d.getWindow().getDecorView());
        assertTrue(s, s.startsWith("Elif Kaya\n") && s.contains("Merhaba Elif, teşekkürler :)") && s.contains("Today"));
        assertEquals(R.drawable.online_circle, shadowOf(d.statusIcon.getDrawable()).getCreatedFromResId());
        // Opening the chat marks every stored message of it as read, which happens over the
        // network and so is waited for.
        idleUntil(() -> stored("px12").messages.stream().allMatch(m -> m.read == 1));
    }

    @Test
    public void aNewChatUsesItsPxIdForEveryRequestAndTheSocket() throws Exception {
        loginAs("deniz@example.com", "deniz123");
        MessageDetails d = chat("", 5, "Mert Şahin", "", 0); // as ProfilDetails opens it: no conversation yet
        // With own id 1 and partner 5 the chat takes the id px15.
        assertEquals("px15", d.uniqueId);
        idleUntil(() -> d.statusText.getText().toString().endsWith("hours ago"));
        List<JSONObject> mertGot = new ArrayList<>();
        Socket mert = partnerSocket();
        mert.on("GetMessages", a -> mertGot.add((JSONObject) a[0]));
        mert.connect();
        // The partner joins under the reversed pair px51 with its id 5, and the app still sees it
        // come online.
        mert.emit("join", "px51", "5");
        idleUntil(() -> d.statusText.getText().toString().equals("Online")); // Mert came into the same room
        d.messageInput.setText("Merhaba Mert!");
        d.sendButton.performClick();
        // Waits for the partner's socket message, the stored conversation and the read request.
        idleUntil(() -> !mertGot.isEmpty() && stored("px15") != null && requests("data=ReadMessage", "uniqid=px15") > 0);
        mert.disconnect();
        assertEquals("Merhaba Mert!", mertGot.get(0).get("message"));
        assertEquals("Merhaba Mert!", stored("px15").messages.get(0).msg);
        // The load and the single send both used px15.
        assertTrue(requests("data=GetMessages", "uniqid=px15") > 0 && requests("data=SendMessage", "uniqid=px15") == 1);
    }

    @Test
    public void sendingAStoresTheMessageShowsItAndTakesACredit() {
        loginAs("deniz@example.com", "deniz123");
        MessageDetails d = chat("px12", 2, "Elif Kaya", "player-elif", 0);
        d.messageInput.setText("Cumartesi sinemaya ne dersin?");
        d.sendButton.performClick();
        idleUntil(() -> texts(d.recyclerView).contains("Cumartesi sinemaya ne dersin?"));
        assertEquals("", d.messageInput.getText().toString());
        Store.Conversation c = stored("px12");
        assertEquals("Cumartesi sinemaya ne dersin?", c.messages.get(c.messages.size() - 1).msg);
        // User 1 has 4 message credits left after the send.
        assertEquals(4, backend.store.users.get(1).message);

        d.sendButton.performClick(); // the field is empty now
        assertEquals("You can't send a blank message", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPartnersMessageArrivesLiveAndTheStatusFollowsTheirSocket() throws Exception {
        loginAs("deniz@example.com", "deniz123");
        MessageDetails d = chat("px13", 3, "Ayşe Demir", "", 0);
        idleUntil(() -> d.statusText.getText().toString().endsWith("minutes ago"));
        // Listens only from here on, so answered counts replies to reloads after the chat opened.
        Loads loads = new Loads(d.requestQueue, "data=GetMessages");
        idleUntil(() -> loads.answered(1)); // a reload just answered, the next is 5 s away
        backend.partnerSays(3, 1, "Akşam müsait misin?");
        idleUntil(() -> texts(d.recyclerView).contains("Akşam müsait misin?"));
        assertEquals("", d.messages.get(d.messages.size() - 1).time); // built from the socket event, not reloaded

        Socket ayse = partnerSocket();
        ayse.connect();
        // Partner 3 joins the reversed room px31; disconnecting later turns the line to Offline.
        ayse.emit("join", "px31", "3");
        idleUntil(() -> d.statusText.getText().toString().equals("Online"));
        ayse.disconnect();
        idleUntil(() -> d.statusText.getText().toString().equals("Offline"));
        assertEquals(R.drawable.offline_circle, shadowOf(d.statusIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anImageIsCheckedPickedCroppedStoredAndShownFullSizeOnTap() throws Exception {
        loginAs("deniz@example.com", "deniz123");
        // A 30 by 40 PNG in the cache folder for the simulated picker to return.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(30, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Device device = new Device();
        // A longer settle than the harness's 100 ms gives the crop and upload time between steps.
        device.settleMillis = 500;
        device.launch(intent("px12", 2, "Elif Kaya", "player-elif", 0));
        MessageDetails d = (MessageDetails) device.current();
        device.tap("message_image", 0);
        assertTrue(device.pumpUntil(() -> device.screen().contains("system image picker open"), 10_000));
        device.pick(png);
        // The image becomes the fourth stored message and a my_photo view is shown.
        assertTrue(device.pumpUntil(() -> stored("px12").messages.size() == 4 && !device.find("my_photo").isEmpty(), 15_000));
        Store.Message m = stored("px12").messages.get(3);
        // Type 2 marks an image; sending it left user 1 with 35 diamonds.
        assertEquals(2, m.type);
        assertEquals(35, backend.store.users.get(1).diamond);
        assertTrue(backend.store.files.get("img/msg/" + m.img).length > 0);
        device.tap("my_photo", 0);
        assertEquals(View.VISIBLE, d.fullImageBox.getVisibility());
        device.tap("fullimagebox", 0);
        assertEquals(View.GONE, d.fullImageBox.getVisibility());
        // This screen is not in opened; AppHarness's lifecycle tracking closes it after the test.
        device.back();
    }

    @Test
    public void withoutCreditsOrDiamondsTheBackendRefusesAndTheBarsOfferMessagePacks() {
        // This user lacks both message credits and diamonds.
        loginAs("ayse@example.com", "ayse1234");
        MessageDetails d = chat("px13", 1, "Deniz Yılmaz", "player-deniz", 0);
        View window = d.getWindow().getDecorView();
        // The image button asks first; the refusal names the 25 diamonds needed and shows a bar
        // with a Buy button.
        d.messageImage.performClick(); // an image: over the limit
        idleUntil(() -> "25 diamonds are required".equals(ShadowToast.getTextOfLatestToast()));
        withText(window, "Buy").performClick();
        assertEquals(MessageMarket.class.getName(), started(d));

        d.messageInput.setText("Deniz, naber?");
        d.sendButton.performClick();
        // A text send is refused too; the store keeps its 2 messages and the bar offers diamonds
        // again.
        idleUntil(() -> withText(window, "Buy") != null);
        assertTrue(texts(window).contains("Out of diamonds\nOh no, your diamonds are depleted!"));
        assertEquals(2, stored("px13").messages.size());
        withText(window, "Buy").performClick();
        assertEquals(MessageMarket.class.getName(), started(d));

        // An unknown status for response code 6 is shown as a toast and starts nothing.
        new MessageDetailsCallback(d, 6).onResponse("{\"status\":\"invalid_request\"}");
        assertEquals("invalid_request", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(d).getNextStartedActivity()); // no picker, no store
    }

    @Test
    public void blockAndDeleteStoresTheBlockDeletesAndClosesAndTheListLeavesThemOut() {
        loginAs("deniz@example.com", "deniz123");
        // bot 1 opens the chat as one with a bot.
        MessageDetails d = chat("px41", 4, "Selin Aksoy", "", 1);
        d.menuIcon.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.block));
        assertEquals("Block and delete", d.blockText.getText().toString());
        d.menuBox.performClick();
        idleUntil(d::isFinishing);
        // The block is kept on the phone as "0,px41" and the chat is deleted on the backend.
        assertEquals("0,px41", prefs().getString("blocked_users", null));
        assertEquals(null, stored("px41"));

        backend.partnerSays(4, 1, "Neden cevap vermiyorsun?"); // the blocked user writes again
        MessagesFragment f = chatList("deniz@example.com", "deniz123");
        // Even after the blocked partner writes again, the list shows only the two other chats.
        assertEquals(2, f.recyclerView.getAdapter().getItemCount());
        assertEquals(null, row(f, "Selin Aksoy"));
    }

    @Test
    public void aFirstMessagePushesTheNotificationToThePartner() throws Exception {
        loginAs("deniz@example.com", "deniz123");
        MessageDetails d = chat("px41", 4, "Selin Aksoy", "player-selin", 1);
        // The push text includes the sender's name, so it must have loaded first.
        idleUntil(() -> !d.senderName.isEmpty());
        d.messageInput.setText("Selam Selin!");
        d.sendButton.performClick();
        idleUntil(() -> !OneSignal.postedNotifications.isEmpty());
        JSONObject push = OneSignal.postedNotifications.get(0);
        // The push goes to the partner's player id from the intent.
        assertEquals("player-selin", push.getJSONArray("include_player_ids").get(0));
        assertEquals("\u2709 Deniz Yılmaz sent you a new message", push.getJSONObject("contents").get("en"));
    }

    @Test
    public void theTopBarOpensTheProfileAndTheButtonsOpenTheStores() {
        loginAs("deniz@example.com", "deniz123");
        MessageDetails d = chat("px12", 2, "Elif Kaya", "player-elif", 0);
        // The top bar opens the partner's profile with the id as a string.
        d.topLayout.performClick();
        Intent profile = shadowOf(d).getNextStartedActivity();
        assertEquals(ProfilDetails.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userid"));
        d.vipButton.performClick();
        assertEquals(PremiumMarket.class.getName(), started(d));
        d.messageButton.performClick();
        assertEquals(MessageMarket.class.getName(), started(d));
    }

    // ---- the rules the jobs rest on ----
    @Test
    public void blockedChatsAreLeftOutByTheirIdOrByTheirPxPairEitherWay() {
        // commit writes at once, so the filter below reads the blocked list.
        prefs().edit().putString("blocked_users", "0,px41,px71,px19").commit();
        ArrayList<MessageModel> rows = new ArrayList<>();
        // Five rows; the names say which rule should drop each, and only the first and last must
        // remain.
        rows.add(new MessageModel("1", "kept", "", "", "", "app", "", 0, 8, 1, 1, "", "tr", 0));
        rows.add(new MessageModel("2", "by id", "", "", "px41", "app", "", 0, 1, 1, 4, "", "tr", 0));
        rows.add(new MessageModel("3", "pair", "", "", "", "app", "", 0, 1, 1, 7, "", "tr", 0));
        rows.add(new MessageModel("4", "reverse pair", "", "", "", "app", "", 0, 1, 1, 9, "", "tr", 0));
        rows.add(new MessageModel("5", "other id", "", "", "px12", "app", "", 0, 2, 1, 1, "", "tr", 0));
        BlockedUserFilter.removeBlockedUsers(RuntimeEnvironment.getApplication(), rows);
        assertEquals(2, rows.size());
        assertEquals("kept", rows.get(0).name);
        assertEquals("other id", rows.get(1).name);
    }

    @Test
    public void theStatusLineCountsMinutesThenHoursThenSaysOfflineAndOnlyThePartnerMovesIt() throws Exception {
        loginAs("deniz@example.com", "deniz123");
        MessageDetails d = chat("px13", 3, "Ayşe Demir", "", 0);
        // The same format as the online_time field the callback parses.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
        String[] expected = {"45 minutes ago", "2 hours ago", "Offline"};
        // 45 minutes reads in minutes, 150 in hours, and 25 hours as Offline.
        int[] minutesAgo = {45, 150, 25 * 60};
        for (int i = 0; i < 3; i++) {
            String at = f.format(new java.util.Date(System.currentTimeMillis() - minutesAgo[i] * 60_000L));
            new MessageDetailsCallback(d, 0).onResponse("{\"online\":\"0\",\"online_time\":\"" + at + "\"}");
            assertEquals(expected[i], d.statusText.getText().toString());
        }
        new SocketEventTask(d, new Object[]{new JSONObject().put("receiverid", 7)}).run(); // someone else
        assertEquals("Offline", d.statusText.getText().toString());
        new SocketEventTask(d, new Object[]{new JSONObject().put("receiverid", 3)}).run();
        assertEquals("Online", d.statusText.getText().toString());
        // An offline event for another user leaves the line at Online.
        new OfflineStatusUpdater(d, new Object[]{new JSONObject().put("receiverid", 7)}).run();
        assertEquals("Online", d.statusText.getText().toString());

        MessageDetails bot = chat("px41", 4, "Selin Aksoy", "", 1); // a bot is online, asked or not
        new OfflineStatusUpdater(bot, new Object[]{new JSONObject().put("receiverid", 4)}).run();
        assertEquals("Online", bot.statusText.getText().toString());
        // The bot chat never asked the backend for user 4's status.
        assertEquals(0, requests("get_user_online.php", "userid=4"));
    }

    @Test
    public void overlappingLoadsShowEachMessageOnceAndTheReloadsEndWithTheScreen() {
        loginAs("deniz@example.com", "deniz123");
        // Counts taken before the screen opens, to compare with after it closes.
        long timers = timerThreads();
        int threads = volleyThreads();
        MessageDetails d = chat("px12", 2, "Elif Kaya", "player-elif", 0);
        Loads loads = new Loads(d.requestQueue, "data=GetMessages");
        // Two loads in a row overlap, as the timer and a refresh could.
        d.loadMessages();
        d.loadMessages();
        assertEquals(3, d.recyclerView.getAdapter().getItemCount()); // shown until a reply refills the list
        idleUntil(() -> loads.answered(2));
        assertEquals(3, d.messages.size());
        assertEquals(3, d.recyclerView.getAdapter().getItemCount());
        // The own-message count matches the messages with sender 1, so the overlap did not count
        // any twice.
        assertEquals(d.messages.stream().filter(m -> m.senderId == 1).count(), d.ownMessageCount); // own messages, counted once

        // Removed from opened so closeScreens does not destroy it again; pause, stop and destroy
        // run in lifecycle order.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        idleUntil(() -> timerThreads() == timers); // the reload timer's thread ends with the screen
        idleUntil(() -> volleyThreads() == threads); // and its queues, once what they were sending is answered
        long after = requests("data=GetMessages", "uniqid=px12");
        // Six seconds, longer than the 5 s reload, with no further GetMessages for this chat.
        idleFor(6000);
        assertEquals(after, requests("data=GetMessages", "uniqid=px12"));
    }

    @Test
    public void socketMessagesOfAnotherChatAreIgnoredAndAnImageReloadsTheChat() throws Exception {
        loginAs("deniz@example.com", "deniz123");
        MessageDetails d = chat("px12", 2, "Elif Kaya", "player-elif", 0);
        idleUntil(() -> d.messages.size() == 3);
        // A socket message for chat px13 while px12 is open.
        JSONObject other = new JSONObject("{message:'Başka sohbet',date:'2024-01-01',image:'',sender:3,receiver:1,type:1,"
                + "s_img:'',s_type:'app',date_status:0,action:0,kanal:'px13'}");
        // Ignored: the list keeps its 3 messages.
        new MessageReceivedTask(d, new Object[]{other}).run();
        assertEquals(3, d.messages.size());
        long loads = requests("data=GetMessages", "uniqid=px12");
        // In the open chat an image message is not appended; instead the chat loads again from the
        // backend.
        new MessageReceivedTask(d, new Object[]{other.put("kanal", "px12").put("type", 2)}).run();
        assertEquals(3, d.messages.size());
        idleUntil(() -> requests("data=GetMessages", "uniqid=px12") > loads);
    }
}
