/*
 * Robolectric tests for the users page of MainActivity and for StoryActivity, plus the shared
 * helpers that SwipeProfileTabTest also uses. mainAs logs in through the harness, marks the
 * first-run hints and the battery exemption as done, and opens MainActivity through open. open
 * records each ActivityController in OPENED, newest first, and closeAll tears all of them down
 * after every test. tab waits for a ViewPager page fragment by its tag, and cell scrolls to a list
 * position before reading its holder. Several tests skip the network and feed JSON replies
 * directly to UsersResponseListener or RefreshErrorListener to check how the tab merges pages,
 * marks the end of the list and recovers from errors.
 */
package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.RefreshErrorListener;
import app.chat.StoryFragment;
import app.chat.UserListFragment;
import app.chat.UsersResponseListener;
import app.holders.UserViewHolder;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.Player;
import cymenia.chat.dating.app.R;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The users tab (issue 5): users list, stories, add story; logged in as a seeded backend user. */
public class UsersTabTest extends AppHarness {
    /**
     * Shared by both test classes through open and closeAll; it holds only the controllers opened
     * since the last closeAll.
     */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** MainActivity of a saved login, on a phone where the first-run hints and battery question are done. */
    static MainActivity mainAs(String mail, String password) {
        loginAs(mail, password);
        Context app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true); // animations and progress bars in real time
        // Marking the app as exempt from battery optimisation keeps MainActivity from asking about
        // it.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // commit writes the hint flags synchronously, so they are stored before the activity is
        // created and reads them.
        app.getSharedPreferences("material_intro_preferences", 0).edit().putBoolean("menu_icon", true)
                .putBoolean("diamond_icon", true).putBoolean("menu_icon2", true).commit();
        return open(MainActivity.class, null);
    }

    static <T extends android.app.Activity> T open(Class<T> c, Intent intent) {
        // setup runs create, start, resume and make-visible, so the activity is on screen when
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        // Adding at index 0 makes closeAll destroy the newest first; for example, a StoryActivity
        // opened over MainActivity is torn down before it.
        OPENED.add(0, controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        // Each activity goes through pause, stop and destroy in order, as it would on a real
        // device.
        for (ActivityController<?> c : OPENED) c.pause().stop().destroy(); // their fragments leave the EventBus
        OPENED.clear();
        // Sticky events that were left behind would be delivered to the next test's subscribers as
        // soon as they register.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The main screen's page (0 users, 1 swipe cards, 3 own profile) once the pager made it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity a, int page) {
        // This is the tag form that FragmentPagerAdapter gives its pages, for example
        // "android:switcher:<pager id>:1" for the swipe page. The helper waits because the pager
        // creates its pages asynchronously.
        String tag = "android:switcher:" + R.id.pager + ":" + page;
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static UserListFragment usersTab(MainActivity a) {
        return tab(a, 0);
    }

    /**
     * A RecyclerView only has holders for rows it has laid out, so the helper scrolls first and
     * then waits for the bind.
     */
    private static UserViewHolder cell(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (UserViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static int drawableRes(android.widget.ImageView v) {
        // Robolectric's drawable shadow records the resource id each drawable was created from,
        // which lets a test compare icons by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** A finger down and up at x, y of the view. */
    static void touch(View v, float x, float y) {
        // Down and up 50 ms apart at the same point make a tap, not a long press or a drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void usersListShowsPopularAndGridPagesToTheEndRefreshesAndOpensAProfile() {
        MainActivity a = mainAs("deniz@example.com", "deniz123");
        UserListFragment f = usersTab(a);
        // A GONE disableBox marks the end of the tab's first load.
        idleUntil(() -> f.gridAdapter != null && f.horizontalAdapter != null && f.disableBox.getVisibility() == View.GONE);
        // popular strip: the 10 most popular others, most popular first; grid: the first page of 12
        assertEquals(10, f.popularUsers.size());
        assertEquals("Zeynep Arslan", f.popularUsers.get(0).username);
        assertEquals(12, f.normalUsers.size());
        assertFalse(f.refreshLayout.isRefreshing());
        UserViewHolder first = cell(f.userRecycler, 0);
        assertEquals(f.normalUsers.get(0).username, first.username.getText().toString());
        assertEquals("Age " + f.normalUsers.get(0).age + ", ", first.age.getText().toString());
        assertEquals(f.normalUsers.get(0).location, first.location.getText().toString());
        cymenia.chat.dating.backend.Store.User shown = backend.store.users.get(f.normalUsers.get(0).id);
        // The expected icon is online_circle when online plus bot is positive, so a user with
        // online 0 and bot 1 counts as online; otherwise it is offline_circle.
        idleUntil(() -> drawableRes(first.onlineIcon) == (shown.online + shown.bot > 0 ? R.drawable.online_circle : R.drawable.offline_circle));
        assertEquals("Zeynep Arslan", cell(f.popularRecycler, 0).username.getText().toString());

        // scrolling down fetches next pages until all 29 others are listed, then says the list ended
        int threads = volleyThreads();
        // Scrolls up to ten times by 400 px, stopping once a toast appears; each scroll waits
        // until the page request is done or the end-of-list toast is shown.
        for (int i = 0; i < 10 && ShadowToast.getLatestToast() == null; i++) {
            f.userRecycler.scrollBy(0, 400);
            idleUntil(() -> !f.loading || ShadowToast.getLatestToast() != null);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Listenin sonuna geldiniz!"));
        // loading stays true after the end of the list, which blocks any further page requests.
        assertTrue(f.loading);
        assertEquals(29, f.normalUsers.size());
        // 29 distinct ids show that no page added a duplicate user.
        assertEquals(29, f.normalUsers.stream().map(u -> u.id).distinct().count());
        assertTrue(volleyThreads() <= threads); // the cells' online status goes on the tab's own queue

        // pull to refresh: the first page again, paging allowed again
        f.userRecycler.scrollToPosition(0);
        // onRefresh is called directly, standing in for the pull gesture; it reloads the first
        // page of 12 and clears loading.
        f.onRefresh();
        idleUntil(() -> f.normalUsers.size() == 12 && !f.refreshLayout.isRefreshing());
        assertFalse(f.loading);

        // a tap on a user opens that user's profile
        cell(f.userRecycler, 1).itemView.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfilDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(f.normalUsers.get(1).id), opened.getStringExtra("userid"));
    }

    @Test
    public void premiumStoriesPlayImagesAndVideoTapNextAndBackAndTheHeaderOpensTheProfile() {
        MainActivity a = mainAs("elif@example.com", "elif1234");
        UserListFragment f = usersTab(a);
        // The vip preference set to 1 marks the logged-in account as premium, which lets a story
        // tap open the viewer.
        idleUntil(() -> a.appPrefs.getInt("vip", 0) == 1 && f.storyRecycler.getAdapter() != null);
        RecyclerView strip = f.storyRecycler;
        assertEquals(9, strip.getAdapter().getItemCount()); // every seeded user with a story
        strip.scrollToPosition(2);
        idleUntil(() -> strip.findViewHolderForAdapterPosition(2) != null);
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.story_item_ly).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is opened through open, so closeAll also destroys the viewer.
        StoryActivity s = open(StoryActivity.class, intent);
        idleUntil(() -> page(s) != null);   // (the first pages load the player's classes)
        // The viewer opens on pager position 2, matching the strip item that was tapped.
        idleUntil(() -> s.viewPager.getCurrentItem() == 2 && page(s) != null && page(s).imageView.getDrawable() != null);
        StoryFragment p = page(s);   // Ayşe: an image, then a video
        assertEquals("Ayşe Demir", p.userNameText.getText().toString());
        assertEquals(View.VISIBLE, p.imageView.getVisibility());
        // Two child views in progressView, one bar per story of this user.
        assertEquals(2, p.progressView.getChildCount());
        View touchArea = p.getView().findViewById(R.id.touch_layout);

        // A tap at 10% of the width steps back and one at 90% steps forward; idleFor keeps the two
        // taps 200 ms apart on the looper clock.
        touch(touchArea, touchArea.getWidth() * 0.1f, 100);   // back on the first story stays on it
        assertEquals(0, p.storyIndex);
        idleFor(200);
        touch(touchArea, touchArea.getWidth() * 0.9f, 100);   // next: the video, through ExoPlayer
        assertEquals(1, p.storyIndex);
        idleUntil(() -> p.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.VISIBLE, p.playerView.getVisibility());
        assertEquals(View.INVISIBLE, p.imageView.getVisibility());
        // The video's length must be 3000 ms, give or take 100 ms.
        assertEquals(3000, p.player.getDuration(), 100);
        // the video's end ends Ayşe's stories: the next user's page
        idleUntil(() -> s.viewPager.getCurrentItem() == 3);
        idleUntil(() -> page(s) != null && "Selin Aksoy".contentEquals(page(s).userNameText.getText()));

        // the header opens the story owner's profile and closes the viewer
        page(s).topLayout.performClick();
        Intent profile = shadowOf(s).getNextStartedActivity();
        assertEquals(ProfilDetails.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the story owner's user id, and opening it finishes the
        // viewer.
        assertEquals("4", profile.getStringExtra("userid"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void moreThanThreeHundredUsersAndFiftyPopularOnesAreShownToTheLast() {
        MainActivity a = mainAs("deniz@example.com", "deniz123");
        UserListFragment f = usersTab(a);
        idleUntil(() -> f.gridAdapter != null && f.horizontalAdapter != null && !f.refreshLayout.isRefreshing());
        StringBuilder users = new StringBuilder();
        // Builds 301 users with ids 1001 to 1301 and names U1 to U301, so position 300 must show
        // U301 in both lists.
        for (int i = 1; i <= 301; i++) {
            users.append(i > 1 ? "," : "").append("{\"id\":").append(1000 + i).append(",\"name\":\"U").append(i)
                    .append("\",\"image\":\"u.png\",\"country\":\"T\",\"city\":\"C\",\"age\":\"30\",\"type\":\"app\",\"online\":0}");
        }
        // Emptying both lists first means the replies fill them from nothing. Listener mode 1
        // fills the grid and mode 0 fills the popular strip.
        f.normalUsers.clear();
        f.popularUsers.clear();
        new UsersResponseListener(f, 1).onResponse("{\"data\":[" + users + "]}");
        new UsersResponseListener(f, 0).onResponse("{\"data\":[" + users + "]}");
        assertEquals("U301", cell(f.userRecycler, 300).username.getText().toString());
        assertEquals("U301", cell(f.popularRecycler, 300).username.getText().toString());
    }

    @Test
    public void storiesThatCannotBeLoadedArePassedOverAfterTheirTime() {
        // The seeded story names are copied first so that the finally block can restore them for
        // later tests. Both changes lock backend.store, the object the backend code also uses.
        cymenia.chat.dating.backend.Store.User ece = user(28);
        String[] seeded = ece.story.clone();
        synchronized (backend.store) {
            ece.story[0] = "gone.jpg";   // no such files on the backend
            ece.story[1] = "gone.mp4";
        }
        try {
            MainActivity a = mainAs("elif@example.com", "elif1234");
            UserListFragment f = usersTab(a);
            StoryActivity s = lastStories(a, f);
            int last = f.storyRecycler.getAdapter().getItemCount() - 1;
            idleUntil(() -> page(s) != null && s.viewPager.getCurrentItem() == last && "Ece Tan".contentEquals(page(s).userNameText.getText()));
            StoryFragment p = page(s);
            idleUntil(() -> p.storyIndex == 1);   // the image's 7 s, then the video
            idleUntil(s::isFinishing);            // the video's 7 s, then the viewer ends
        } finally {
            synchronized (backend.store) {
                System.arraycopy(seeded, 0, ece.story, 0, seeded.length);
            }
        }
    }

    /** Taps the last story of the premium user's strip (Ece's) and returns the viewer it opens. */
    private StoryActivity lastStories(MainActivity a, UserListFragment f) {
        // Waits for premium status and the strip adapter, scrolls to the last item, taps it and
        // opens the viewer intent that the tap started.
        idleUntil(() -> a.appPrefs.getInt("vip", 0) == 1 && f.storyRecycler.getAdapter() != null);
        int last = f.storyRecycler.getAdapter().getItemCount() - 1;
        f.storyRecycler.scrollToPosition(last);
        idleUntil(() -> f.storyRecycler.findViewHolderForAdapterPosition(last) != null);
        f.storyRecycler.findViewHolderForAdapterPosition(last).itemView.performClick();
        return open(StoryActivity.class, shadowOf(a).getNextStartedActivity());
    }

    /** The viewer's page now shown. */
    private static StoryFragment page(StoryActivity s) {
        // The resumed StoryFragment is the page on screen; the pager's other pages exist but are
        // not resumed. The result is null until one is resumed.
        for (Fragment x : s.getSupportFragmentManager().getFragments()) {
            if (x instanceof StoryFragment && x.isResumed()) return (StoryFragment) x;
        }
        return null;
    }

    @Test
    public void storiesOfOneUserEndTheViewerAfterTheLastStory() {
        MainActivity a = mainAs("elif@example.com", "elif1234");
        UserListFragment f = usersTab(a);
        StoryActivity s = lastStories(a, f);
        int last = f.storyRecycler.getAdapter().getItemCount() - 1;
        idleUntil(() -> page(s) != null);
        idleUntil(() -> s.viewPager.getCurrentItem() == last && page(s) != null && page(s).imageView.getDrawable() != null);
        StoryFragment p = page(s);   // Ece: one image story, shown for 7 s
        assertEquals("Ece Tan", p.userNameText.getText().toString());
        // After 4 s of the 7 s story the viewer is still open; it finishes only once the story's
        // time runs out.
        idleFor(4000);
        assertFalse(s.isFinishing());
        idleUntil(s::isFinishing);
    }

    @Test
    public void withoutPremiumAStoryShowsOnlyTheBlurredPreviewAndTheAddButtonItsDialog() {
        MainActivity a = mainAs("deniz@example.com", "deniz123");
        UserListFragment f = usersTab(a);
        idleUntil(() -> f.storyRecycler.getAdapter() != null && f.storyRecycler.findViewHolderForAdapterPosition(1) != null);
        // vip 0 means the account is not premium, so a story tap must open no viewer.
        assertEquals(0, a.appPrefs.getInt("vip", 0));
        f.storyRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());   // no story viewer
        // Instead of the viewer, a preview dialog appears. Its vip_btn opens PremiumMarket and
        // dismisses the dialog.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.vip_btn).performClick();
        assertEquals(PremiumMarket.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(preview.isShowing());

        // The add_story button opens its own dialog, which is checked by its title text.
        f.rootView.findViewById(R.id.add_story).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add.isShowing());
        assertEquals(a.getString(R.string.add_story), ((TextView) add.findViewById(R.id.add_story_title)).getText().toString());
    }

    @Test
    public void userResponsesSkipTheOwnUserKeepOnePerIdAndMarkTheEndAndErrorsAllowAnotherTry() {
        MainActivity a = mainAs("deniz@example.com", "deniz123");
        UserListFragment f = usersTab(a);
        idleUntil(() -> f.gridAdapter != null && f.horizontalAdapter != null && !f.refreshLayout.isRefreshing());
        // Id 1 is the logged-in account. other copies it with id 77 and a new name, so both
        // listener modes must keep only id 77.
        String me = "{\"id\":1,\"name\":\"Deniz\",\"image\":\"\",\"country\":\"T\",\"city\":\"C\",\"age\":\"30\",\"type\":\"app\",\"online\":1}";
        String other = me.replace("\"id\":1", "\"id\":77").replace("Deniz", "Yeni");
        f.normalUsers.clear();
        f.popularUsers.clear();
        new UsersResponseListener(f, 0).onResponse("{\"data\":[" + me + "," + other + "]}");
        new UsersResponseListener(f, 1).onResponse("{\"data\":[" + me + "," + other + "]}");
        assertEquals(1, f.popularUsers.size());
        assertEquals(1, f.normalUsers.size());
        assertEquals(77, f.normalUsers.get(0).id);

        // Mode 2 is a next page. Setting loading as the tab would before a request, a page made
        // only of already listed ids leaves loading true, which ends paging.
        f.loading = true;   // a next page with only listed users: the end of the list
        new UsersResponseListener(f, 2).onResponse("{\"data\":[" + other + "]}");
        assertTrue(f.loading);
        assertEquals(1, f.normalUsers.size());
        f.loading = true;   // a next page with a new user appends it and allows the next one
        // A page holding the listed id 77 and the new id 78 appends only 78 and clears loading.
        new UsersResponseListener(f, 2).onResponse("{\"data\":[" + other + "," + other.replace("\"id\":77", "\"id\":78") + "]}");
        assertFalse(f.loading);
        assertEquals(2, f.normalUsers.size());
        f.loading = true;   // a failed next page or list allows another try, and frees the tab
        f.refreshLayout.setRefreshing(true);
        // A failed request clears loading and the refresh spinner and hides disableBox, so the
        // user can try again.
        new RefreshErrorListener(f).onErrorResponse(new VolleyError());
        assertFalse(f.loading);
        assertFalse(f.refreshLayout.isRefreshing());
        assertEquals(View.GONE, f.disableBox.getVisibility());

        f.disableBox.setVisibility(View.VISIBLE);   // a reply that is no JSON only takes the box away
        // A reply that is not JSON only hides disableBox; the adapters and lists stay as they
        // were.
        new UsersResponseListener(f, 1).onResponse("<html>error</html>");
        assertEquals(View.GONE, f.disableBox.getVisibility());
        assertNotNull(f.gridAdapter);
    }
}
