package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.chat.ChatsFragment;
import app.chat.ProfileFragment;
import com.android.volley.VolleyError;
import cymenia.chat.dating.app.R;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import online.OnlineStatusResponseListener;
import onlineerrors.OnlineStatusListener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs (issue 4), logged in as a seeded backend user. */
public class MainScreenTest extends AppHarness {

    private static ActivityController<MainActivity> mainAs(String mail, String password) {
        loginAs(mail, password);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Every shown text of the activity's window (its views, hints and message bars). */
    private static String shown(Activity a) {
        StringBuilder b = new StringBuilder();
        collect(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** How many requests to the endpoint for that user (0: any) the backend got. */
    private static long logged(String endpoint, int userid) {
        synchronized (backend.log) {
            return backend.log.stream().filter(l -> userid == 0 ? l.contains(endpoint) : l.contains("/" + endpoint + " ")
                    && (l.contains(" userid=" + userid + " ") || l.endsWith(" userid=" + userid))).count();
        }
    }

    @Test
    public void tabsSwitchPagesAndSwipingMovesTheBar() {
        MainActivity a = mainAs("deniz@example.com", "deniz123").get();
        a.bottomBar.getChildAt(2).performClick();
        assertEquals(2, a.viewPager.getCurrentItem());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2") instanceof ChatsFragment);
        a.viewPager.setCurrentItem(3); // a swipe to the last page
        assertEquals(3, a.bottomBar.getItemActiveIndex());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3") instanceof ProfileFragment);
    }

    @Test
    public void sideMenuRowsOpenTheirScreens() {
        MainActivity a = mainAs("deniz@example.com", "deniz123").get();
        a.menuOpenIcon.performClick();
        assertEquals(View.VISIBLE, a.navigationMenu.getVisibility());
        assertEquals(View.GONE, a.viewPager.getVisibility());
        a.accountVerifiedLayout.performClick();
        assertEquals(become_verified.class.getName(), started(a));
        a.profileLayout.performClick();
        assertEquals(ProfilEdit.class.getName(), started(a));
        a.accountLayout.performClick();
        assertEquals(AccountSetting.class.getName(), started(a));
        a.settingLayout.performClick();
        assertEquals(Setting.class.getName(), started(a));
        a.premiumLayout.performClick();
        assertEquals(PremiumMarket.class.getName(), started(a));
        a.menuCloseIcon.performClick();
        assertEquals(View.GONE, a.navigationMenu.getVisibility());
        assertEquals(View.VISIBLE, a.viewPager.getVisibility());
        a.packageOpenIcon.performClick();
        assertEquals(MessageMarket.class.getName(), started(a));
    }

    @Test
    public void verificationScreenVerifiesACompleteProfile() {
        loginAs("deniz@example.com", "deniz123");
        become_verified v = Robolectric.buildActivity(become_verified.class).setup().get();
        String done = v.getString(R.string.completed);
        idleUntil(() -> v.locationTaskText.getText().toString().endsWith(done));
        for (TextView task : new TextView[] {v.photoTaskText, v.biographyTaskText, v.basicInfoTaskText, v.ageGenderTaskText}) {
            assertTrue(task.getText().toString().endsWith(done));
        }
        v.verifyButton.performClick();
        idleUntil(() -> shown(v).contains(v.getString(R.string.your_profile_has_been_verified)));
        assertEquals(1, backend.store.users.get(1).verified);
    }

    @Test
    public void batteryPromptOpenSettingsOpensTheSystemSettingsAndIsNotAskedAgain() {
        ActivityController<MainActivity> c = mainAs("deniz@example.com", "deniz123");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(c.get()).getNextStartedActivity().getAction());
        assertTrue(c.get().getSharedPreferences("MyPrefsFile", 0).getBoolean("batteryOptimizationDisabled", false));
        c.pause().resume();
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstRunHintsShowTheMenuHintThenTheDiamondHintAndRememberEach() {
        MainActivity a = mainAs("deniz@example.com", "deniz123").get();
        String menuHint = a.getString(R.string.click_on_the_menu_and_verify_your_membership_in_the_opened_window);
        String diamondHint = a.getString(R.string.you_can_load_diamonds_to_your_account_by_clicking_here);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)); // the hints' delay
        assertTrue(shown(a).contains(menuHint));
        assertFalse(shown(a).contains(diamondHint));
        a.menuOpenIcon.performClick(); // tapped through the hint's hole
        assertFalse(shown(a).contains(menuHint));
        SharedPreferences seen = a.getSharedPreferences("material_intro_preferences", 0);
        assertTrue(seen.getBoolean("menu_icon", false));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue(shown(again).contains(diamondHint));
        assertFalse(shown(again).contains(menuHint));
        again.packageOpenIcon.performClick();
        assertTrue(seen.getBoolean("diamond_icon", false));
    }

    @Test
    public void onlineStatusIsShownAndReportedEveryMinuteUntilTheScreenIsDestroyed() {
        long lists = logged("GetMessageList", 0);
        ActivityController<MainActivity> c = mainAs("elif@example.com", "elif1234"); // no other test opens Elif's main screen
        TextView status = c.get().findViewById(R.id.online_status_text);
        idleUntil(() -> status.getText().toString().equals(c.get().getString(R.string.online)));
        idleUntil(() -> logged("update_online_api.php", 2) == 1);
        idleUntil(() -> logged("GetMessageList", 0) > lists); // the chat list's load (its user id goes in a header),
        idleFor(1500); // done before the screen goes
        int threads = volleyThreads();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> logged("update_online_api.php", 2) == 2);
        assertEquals(threads, volleyThreads()); // each report goes through the screen's own queue
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        idleFor(1000);
        assertEquals(2, logged("update_online_api.php", 2));
    }

    @Test
    public void ownProfileIsSavedFillsTheProfileTabAndTheUnreadBadge() {
        loginAs("deniz@example.com", "deniz123");
        prefs().edit().putString("name", "old name").putString("city", "").commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileFragment profile = (ProfileFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        idleUntil(() -> profile.nameView.getText().toString().equals("Deniz Yılmaz"));
        assertEquals("Türkiye, İstanbul", profile.locationView.getText().toString());
        assertEquals(0, prefs().getInt("vip", -1));
        assertEquals("Deniz Yılmaz", prefs().getString("name", null));
        assertEquals("İstanbul", prefs().getString("city", null));
        idleUntil(() -> a.messageCountLayout.getVisibility() == View.VISIBLE);
        assertEquals("2", a.messageCountView.getText().toString()); // seed: two messages to Deniz unread
    }

    // ---- rules and error paths ----

    @Test
    public void verifyButtonRefusesAnIncompleteProfileAndAnAlreadyVerifiedOne() {
        loginAs("ayse@example.com", "ayse1234"); // no body type or appearance: basic information missing
        become_verified v = Robolectric.buildActivity(become_verified.class).setup().get();
        String done = v.getString(R.string.completed);
        idleUntil(() -> v.locationTaskText.getText().toString().endsWith(done));
        assertFalse(v.basicInfoTaskText.getText().toString().endsWith(done));
        v.verifyButton.performClick();
        assertEquals(v.getString(R.string.information_is_incomplete_please_complete_all_the_steps), ShadowToast.getTextOfLatestToast());

        loginAs("elif@example.com", "elif1234"); // verified in the seed
        become_verified w = Robolectric.buildActivity(become_verified.class).setup().get();
        idleUntil(() -> w.verifyButton.getText().toString().equals(w.getString(R.string.profile_is_already_verified)));
        w.verifyButton.performClick();
        assertTrue(shown(w).contains(w.getString(R.string.your_profile_is_already_verified)));
        idleFor(500);
        assertEquals(0, logged("set_user_verified.php", 3) + logged("set_user_verified.php", 2));
        assertEquals(0, backend.store.users.get(3).verified);
    }

    @Test
    public void verificationScreenOpenedFromTheMenuRefusesAProfileWithOnlyItsPhotoDone() {
        synchronized (backend.store) { // jonas has a photo; no age, gender, city, biography or basic information
            user(9).gender = 0;
            user(9).birthdate = "";
            user(9).city = "";
        }
        MainActivity a = mainAs("jonas@example.com", "jonas123").get();
        a.menuOpenIcon.performClick();
        a.accountVerifiedLayout.performClick();
        become_verified v = Robolectric.buildActivity(become_verified.class, shadowOf(a).getNextStartedActivity()).setup().get();
        String done = v.getString(R.string.completed);
        idleUntil(() -> v.photoTaskText.getText().toString().endsWith(done));
        for (TextView task : new TextView[] {v.biographyTaskText, v.basicInfoTaskText, v.ageGenderTaskText, v.locationTaskText}) {
            assertFalse(task.getText().toString().endsWith(done));
        }
        v.verifyButton.performClick();
        assertEquals(v.getString(R.string.information_is_incomplete_please_complete_all_the_steps), ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertEquals(0, logged("set_user_verified.php", 9));
        assertEquals(0, user(9).verified);
    }

    @Test
    public void batteryPromptCancelAsksAgainAndAnExemptAppIsNotAsked() {
        ActivityController<MainActivity> c = mainAs("deniz@example.com", "deniz123");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(c.get().getSharedPreferences("MyPrefsFile", 0).getBoolean("batteryOptimizationDisabled", false));
        c.pause().resume();
        AlertDialog next = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(next != prompt && next.isShowing());
        next.dismiss();

        android.os.PowerManager pm = c.get().getSystemService(android.os.PowerManager.class);
        shadowOf(pm).setIgnoringBatteryOptimizations(c.get().getPackageName(), true);
        c.pause().resume();
        assertEquals(next, ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlineTextTellsMinutesHoursOfflineAndErrorsAsOffline() {
        MainActivity a = mainAs("deniz@example.com", "deniz123").get();
        TextView text = new TextView(a);
        android.widget.LinearLayout icon = new android.widget.LinearLayout(a);
        OnlineStatusResponseListener reply = new OnlineStatusResponseListener(a, text, icon);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        reply.onResponse("{\"online\":0,\"online_time\":\"" + f.format(new Date(now - 45 * 60000L)) + "\"}");
        assertEquals("45 " + a.getString(R.string.minute_ago), text.getText().toString());
        reply.onResponse("{\"online\":0,\"online_time\":\"" + f.format(new Date(now - 150 * 60000L)) + "\"}");
        assertEquals("2 " + a.getString(R.string.hour_ago), text.getText().toString());
        reply.onResponse("{\"online\":0,\"online_time\":\"" + f.format(new Date(now - 25 * 3600000L)) + "\"}");
        assertEquals(a.getString(R.string.offline), text.getText().toString());
        text.setText("");
        new OnlineStatusListener(text, icon).onErrorResponse(new VolleyError("no network"));
        assertEquals(a.getString(R.string.offline), text.getText().toString());
    }

    @Test
    public void unreadBadgeHidesAtZeroAndCapsAtNinetyNine() {
        MainActivity a = mainAs("deniz@example.com", "deniz123").get();
        a.setCount(150);
        assertEquals("+99", a.messageCountView.getText().toString());
        a.setCount(0);
        assertEquals(View.GONE, a.messageCountLayout.getVisibility());
    }
}
