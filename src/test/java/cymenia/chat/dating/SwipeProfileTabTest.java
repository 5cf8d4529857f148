/*
 * Robolectric tests drive two pages of MainActivity, logged in through the shared helpers of
 * UsersTabTest: the swipe-card page and the own-profile page. Cards are moved with synthetic touch
 * drags built by drag, or with the tab's buttons, and each step waits on
 * swipeStack.currentViewIndex. Profile tests first write history rows into the app's SQLite
 * helpers, then open the activity and read the bottom-sheet lists or the premium prompt that a tap
 * brings up. Each test ends by tearing down the activities opened through UsersTabTest.open, so
 * state does not carry into the next test.
 */
package cymenia.chat.dating;

import static cymenia.chat.dating.UsersTabTest.mainAs;
import static cymenia.chat.dating.UsersTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.ProfileFragment;
import app.chat.SwipeUsersFragment;
import app.player.support.SwipeUsersResponseListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import cymenia.chat.dating.app.R;
import history.LikesDatabaseHelper;
import history.ViewsDatabaseHelper;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The swipe cards and the own profile tab (issue 5), logged in as a seeded backend user. */
public class SwipeProfileTabTest extends AppHarness {

    /**
     * Delegates to UsersTabTest.closeAll, which destroys every activity opened through open and
     * drops sticky EventBus events; without it, fragments from one test would still be subscribed
     * during the next.
     */
    @After
    public void closeScreens() {
        UsersTabTest.closeAll();
    }

    /**
     * The last child is the card drawn on top; with three cards in the stack that is index 2, and
     * an empty stack gives null.
     */
    private static View top(SwipeUsersFragment f) {
        return f.swipeStack.getChildAt(f.swipeStack.getChildCount() - 1);
    }

    private static String shownName(View card) {
        return ((TextView) card.findViewById(R.id.name)).getText().toString();
    }

    /** A finger drawn across the card by dx of the stack's width, in 10 moves. */
    private static void drag(View card, float dx) {
        // The drag starts at the card's centre and ends dx card widths away; for example, dx 0.6
        // on a 1000 px wide card moves 600 px to the right, and a negative dx moves left.
        float x = card.getWidth() / 2f, y = card.getHeight() / 2f, to = dx * card.getWidth();
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each add a tenth of the distance, so in the example move 5 is at
        // t+100 and centre x plus 300.
        for (int i = 1; i <= 10; i++) card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + to * i / 10, y, 0));
        // The finger lifts 20 ms after the last move, at the full offset, so the gesture ends with
        // a velocity rather than at rest.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + to, y, 0));
    }

    @Test
    public void swipeCardsGoOnByGesturesAndButtonsReloadAndEndInTheEmptyBox() {
        MainActivity a = mainAs("deniz@example.com", "deniz123");
        SwipeUsersFragment f = tab(a, 1);
        // The width check matters because drag scales its distance by getWidth, and an unlaid card
        // would be dragged zero pixels.
        idleUntil(() -> f.swipeStack.getChildCount() == 3 && top(f).getWidth() > 0);
        // Each entry of userCards is a "<>"-separated string whose first field is the name the
        // card shows.
        assertEquals(20, f.userCards.size());
        assertEquals(View.GONE, f.emptyBox.getVisibility());
        assertEquals(f.userCards.get(0).split("<>")[0], shownName(top(f)));

        // The thread count is taken before any swipe, so the later check proves that new cards
        // start no extra Volley threads.
        int threads = volleyThreads();
        drag(top(f), 0.6f);   // thrown to the right: a like
        // currentViewIndex counts the cards that have left the stack, so 1 means the first card is
        // gone.
        idleUntil(() -> f.swipeStack.currentViewIndex == 1);
        assertEquals(View.VISIBLE, f.likeAnimation.getVisibility());
        assertEquals(f.userCards.get(1).split("<>")[0], shownName(top(f)));
        idleUntil(() -> f.likeAnimation.getVisibility() == View.GONE);
        View second = top(f);
        // A tenth of the width falls short of a throw, so the card springs back to translation 0
        // and the index stays at 1.
        drag(second, 0.1f);   // not far enough: the card goes back
        idleUntil(() -> second.getTranslationX() == 0);
        assertEquals(1, f.swipeStack.currentViewIndex);
        drag(top(f), -0.6f);  // thrown to the left: a pass
        idleUntil(() -> f.swipeStack.currentViewIndex == 2);
        // The like and dislike buttons advance the stack by one card each, just as throws do.
        f.likeButton.performClick();
        idleUntil(() -> f.swipeStack.currentViewIndex == 3);
        f.dislikeButton.performClick();
        idleUntil(() -> f.swipeStack.currentViewIndex == 4);
        assertEquals(f.userCards.get(4).split("<>")[0], shownName(top(f)));
        assertTrue(volleyThreads() <= threads); // the new cards' online status goes on the tab's own queue

        // The counter is created before the click so that it sees the reload's get_swipe_users
        // reply on the tab's own requestQueue.
        Loads reload = new Loads(f.requestQueue, "get_swipe_users");
        f.refreshButton.performClick();   // the cards again from the first
        // After a reload the stack is back at index 0 with three cards and a fresh list of 20.
        idleUntil(() -> reload.answered(1) && f.swipeStack.currentViewIndex == 0 && f.swipeStack.getChildCount() == 3 && f.userCards.size() == 20);
        assertEquals(f.userCards.get(0).split("<>")[0], shownName(top(f)));

        // From index 0, twenty dislikes use up all 20 cards; n is a final copy of i so the lambda
        // can read it.
        for (int i = 1; i <= 20; i++) {
            int n = i;
            f.dislikeButton.performClick();
            idleUntil(() -> f.swipeStack.currentViewIndex == n);
        }
        assertEquals(0, f.swipeStack.getChildCount());
        assertEquals(View.VISIBLE, f.emptyBox.getVisibility());
    }

    @Test
    public void cardsShowCityAndAgeOrTheCityAloneAndAReplyWithoutUsersShowsTheEmptyBox() {
        MainActivity a = mainAs("deniz@example.com", "deniz123");
        SwipeUsersFragment f = tab(a, 1);
        idleUntil(() -> f.swipeStack.getChildCount() == 3);
        // The reply is fed straight to the listener, with no network involved. Card A has an empty
        // age, so only its city is shown; card B shows city and age joined by a slash.
        new SwipeUsersResponseListener(f).onResponse("{\"data\":[{\"id\":5,\"name\":\"A\",\"image\":\"\",\"age\":\"\",\"city\":\"Bursa\"},"
                + "{\"id\":7,\"name\":\"B\",\"image\":\"u7_1.png\",\"age\":\"33\",\"city\":\"Ankara\"}]}");
        idleUntil(() -> f.swipeStack.getChildCount() == 2);
        // The first user of the reply ends up on top, as the last child, and the second sits at
        // index 0.
        View first = top(f), second = f.swipeStack.getChildAt(0);
        assertEquals("Bursa", ((TextView) first.findViewById(R.id.city_age)).getText().toString());
        assertEquals("Ankara/33", ((TextView) second.findViewById(R.id.city_age)).getText().toString());
        assertEquals(View.GONE, f.emptyBox.getVisibility());

        // An empty data array clears the stack and brings back emptyBox.
        new SwipeUsersResponseListener(f).onResponse("{\"data\":[]}");
        idleUntil(() -> f.swipeStack.getChildCount() == 0);
        assertEquals(View.VISIBLE, f.emptyBox.getVisibility());
    }

    /**
     * Inserts one row into the last_views table through whichever helper is passed, whether the
     * views one or the likes one. Closing the helper afterwards leaves the app to open its own
     * connection.
     */
    private static void row(SQLiteOpenHelper db, int id, String name, String date) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("name", name);
        v.put("profile", "");
        v.put("date", date);
        db.getWritableDatabase().insert("last_views", null, v);
        db.close();
    }

    /** The rows' names of the list sheet the tap opened. */
    private static String sheetRows(String title) {
        // Takes the most recent dialog; it must be a showing BottomSheetDialog whose header
        // matches the expected title.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertEquals(title, ((TextView) sheet.findViewById(R.id.text_items)).getText().toString());
        RecyclerView list = sheet.findViewById(R.id.recycler_items);
        // Waits until the list is empty or its first row is bound. The loop then joins each row's
        // history_name with a trailing ';', so two rows read "X;Y;".
        idleUntil(() -> list.getAdapter().getItemCount() == 0 || list.findViewHolderForAdapterPosition(0) != null);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            b.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.history_name)).getText()).append(';');
        }
        // Dismissing the sheet closes it before the test taps the next row.
        sheet.dismiss();
        return b.toString();
    }

    @Test
    public void ownProfileTabShowsNamePlaceAndPhotoAndForPremiumTheVisitorsAndLikesLists() {
        // The history rows are written before the activity opens, so the profile tab finds them
        // when it loads.
        android.content.Context app = RuntimeEnvironment.getApplication();
        row(new ViewsDatabaseHelper(app), 5, "Mert Şahin", "2024-05-01 10:00");
        row(new LikesDatabaseHelper(app), 7, "Can Öztürk", "2024-05-02 11:00");
        row(new LikesDatabaseHelper(app), 9, "Jonas Weber", "2024-05-03 12:00");
        MainActivity a = mainAs("elif@example.com", "elif1234");
        ProfileFragment f = tab(a, 3);
        // The test treats a click listener on the visitors row, together with a loaded photo, as
        // the sign that the tab has finished loading.
        idleUntil(() -> f.lastViewsLayout.hasOnClickListeners() && f.photoView.getDrawable() != null);
        assertEquals("Elif Kaya", f.nameView.getText().toString());
        assertEquals("Türkiye, Ankara", f.locationView.getText().toString());

        // The visitors sheet lists the single views row; the likes sheet lists both likes rows in
        // the order they were inserted.
        f.lastViewsLayout.performClick();
        assertEquals("Mert Şahin;", sheetRows(a.getString(R.string.visitors)));
        f.likesLayout.performClick();
        assertEquals("Can Öztürk;Jonas Weber;", sheetRows(a.getString(R.string.likes)));

        // A tap on the photo opens ProfilDetails for the logged-in account, whose seeded user id
        // is 2.
        f.photoView.performClick();   // the own profile
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfilDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("userid"));
    }

    /**
     * Searches the view tree depth-first for a Button whose text equals text, returning the first
     * match or null. A matching subtree is searched twice: once to test it and once to return the
     * result.
     */
    private static Button premiumPromptButton(ViewGroup v, String text) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof Button && text.contentEquals(((Button) c).getText())) return (Button) c;
            if (c instanceof ViewGroup && premiumPromptButton((ViewGroup) c, text) != null) return premiumPromptButton((ViewGroup) c, text);
        }
        return null;
    }

    @Test
    public void withoutPremiumTheVisitorsAndLikesRowsShowThePremiumPromptWhoseButtonOpensPremiumMarket() {
        // A visitor row exists, yet a non-premium account must get the prompt instead of a list.
        row(new ViewsDatabaseHelper(RuntimeEnvironment.getApplication()), 5, "Mert Şahin", "2024-05-01 10:00");
        MainActivity a = mainAs("deniz@example.com", "deniz123");
        ProfileFragment f = tab(a, 3);
        idleUntil(() -> f.lastViewsLayout.hasOnClickListeners());
        // The prompt is not a dialog, so it is searched for in the window's decor view.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        String become = a.getString(R.string.become_premium);
        for (View row : new View[] {f.lastViewsLayout, f.likesLayout}) {
            row.performClick();
            assertNull(ShadowDialog.getLatestDialog());   // no list
            Button button = premiumPromptButton(decor, become);
            assertNotNull(button);
            button.performClick();
            assertEquals(PremiumMarket.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // After its button is pressed the prompt is gone, so the second pass of the loop must
            // find a new one.
            assertNull(premiumPromptButton(decor, become));
        }
    }
}
