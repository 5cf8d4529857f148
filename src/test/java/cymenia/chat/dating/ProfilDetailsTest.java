/*
 * Drives ProfilDetails as a logged-in user and checks what the screen shows and what each tap
 * costs or opens, reading balances and unlocks back from the backend store through user(n). Every
 * test goes through open, which stores the login and the "vip" flag before launching and then
 * waits until the name and the specs list are filled. asked scans the request log to show that a
 * refused unlock still reached the backend. Balances are read before and after a tap, so each cost
 * is checked as a difference.
 */
package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import cymenia.chat.dating.app.R;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Profile jobs: view a profile, the paid gallery and contacts, message, call, report and block. */
public class ProfilDetailsTest extends AppHarness {

    /** Logs in (with "vip" as MainActivity keeps it) and opens a profile as the user list does. */
    private ProfilDetails open(String mail, String password, int vip, int userid) {
        loginAs(mail, password);
        // commit writes synchronously, so the flag is stored before the activity is launched and
        // can read it.
        prefs().edit().putInt("vip", vip).commit();
        launch(new Intent(RuntimeEnvironment.getApplication(), ProfilDetails.class).putExtra("userid", String.valueOf(userid)));
        ProfilDetails p = (ProfilDetails) device.current();
        // The profile response counts as applied only once both the name is set and the specs
        // adapter exists; assertions made earlier would see empty views.
        until(() -> p.nameText.length() > 0 && p.recyclerViewSpecs.getAdapter() != null);
        return p;
    }

    /**
     * Resolves the string resource to its text in the app context and reports whether any
     * on-screen view carries that text.
     */
    private boolean shows(int text) {
        return !device.find(RuntimeEnvironment.getApplication().getString(text)).isEmpty();
    }

    /**
     * Streams the backend request log while holding its monitor and looks for a line that names
     * both the request part and userid=3, the logged-in account in the only test that calls this.
     */
    private static boolean asked(String part) {
        synchronized (backend.log) {
            return backend.log.stream().anyMatch(l -> l.contains(part) && l.contains("userid=3"));
        }
    }

    @Test
    public void viewProfileShowsPhotosDetailsMatchAndAPhotoFullSize() {
        ProfilDetails p = open("deniz@example.com", "deniz123", 0, 2);
        // The name ends in ", " because the age sits in its own view; the specs list holds seven
        // entries in this order.
        assertEquals("Elif Kaya, ", p.nameText.getText().toString());
        assertTrue(p.ageText.getText().toString().matches("\\d+"));
        assertEquals("Ankara", p.countryText.getText().toString());
        assertEquals("Fotoğraf ve seyahat tutkunu.", p.aboutText.getText().toString());
        assertEquals(Arrays.asList(p.getString(R.string.single), "168 CM", "Şık", "Gözlerim", "İnce",
                p.getString(R.string.blue) + " " + p.getString(R.string.eye), p.getString(R.string.yellow) + " " + p.getString(R.string.hair)),
                ((ProfilDetails.SpecsAdapter) p.recyclerViewSpecs.getAdapter()).specsList);
        // The pattern accepts a percent sign, then a value from 70 to 99, a space and the match
        // string, for example "%84 " followed by that string.
        assertTrue(p.matchesText.getText().toString().matches("%(7\\d|8\\d|9\\d) " + p.getString(R.string.match)));
        assertTrue(p.messageText.length() > 0);
        // There are four carousel pages and the first is u2_1.png; touching the carousel opens
        // fullImageBox, and a tap on that box hides it again.
        assertEquals(4, p.carouselView.getContainerViewPager().getAdapter().getCount());
        assertEquals("https://backend.example/assets/img/profile/u2_1.png", p.imageUrls.get(0));

        device.touch("carouselView", 0, 50, 50);
        assertEquals(View.VISIBLE, p.fullImageBox.getVisibility());
        device.tap("fullimage_box", 0);
        assertEquals(View.GONE, p.fullImageBox.getVisibility());
    }

    @Test
    public void galleryItemUnlocksForFiveDiamondsAndShowsSharp() {
        ProfilDetails p = open("deniz@example.com", "deniz123", 0, 2);
        // With card five gone, the gallery has fewer than five items, and the fourth card must
        // still be shown.
        until(() -> p.findViewById(R.id.card_galler_5).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, p.findViewById(R.id.card_galler_4).getVisibility());
        // The second item costs 5 diamonds, so a balance of 100 would become 95. The unlock is
        // recorded as "gallery:g2_2.png".
        int before = user(1).diamond;
        device.tap("galler2", 0);
        until(() -> p.fullImageBox.getVisibility() == View.VISIBLE && p.fullImage.getDrawable() != null);
        assertTrue(shows(R.string.the_photo_opened));
        assertEquals(before - 5, user(1).diamond);
        assertTrue(user(1).unlocked.contains("gallery:g2_2.png"));
    }

    @Test
    public void contactsShowForPremiumAndCostFiftyDiamondsOtherwise() {
        // A premium viewer (vip 1) reveals both contacts of user 3 at no cost, so the balance
        // stays 2000.
        ProfilDetails p = open("elif@example.com", "elif1234", 1, 3);
        device.tap("phone_box", 0);
        device.tap("instagram_box", 0);
        assertEquals("0555 000 00 03", p.phoneText.getText().toString());
        assertEquals(View.VISIBLE, p.phoneText.getVisibility());
        assertEquals(View.VISIBLE, p.instagramText.getVisibility());
        assertEquals(2000, user(2).diamond);

        // The same profile without premium: revealing the phone debits exactly 50, and the later
        // refusal leaves the balance at that lowered value.
        ProfilDetails q = open("deniz@example.com", "deniz123", 0, 3);
        int before = user(1).diamond;
        device.tap("phone_box", 0);
        until(() -> q.phoneText.getVisibility() == View.VISIBLE);
        assertEquals(before - 50, user(1).diamond);
        device.tap("instagram_box", 0); // fewer than 50 left: refused, with the bar
        until(() -> shows(R.string.insufficient_diamond_balance));
        assertEquals(View.GONE, q.instagramText.getVisibility());
        assertEquals(before - 50, user(1).diamond);
    }

    @Test
    public void withoutDiamondsEveryUnlockIsRefusedAndBuyOpensMessageMarket() {
        // User 3 holds no diamonds. Each row pairs a view id to tap with text that the logged
        // backend request must contain.
        ProfilDetails p = open("ayse@example.com", "ayse1234", 0, 2);
        until(() -> p.findViewById(R.id.card_galler_5).getVisibility() == View.GONE);
        String[][] asks = {{"galler1", "open_gallery_item.php"}, {"phone_box", "type=phone"}, {"instagram_box", "type=instagram"}};
        for (String[] ask : asks) {
            device.tap(ask[0], 0);
            // The condition needs both the logged request and the insufficient-balance bar, so
            // each refusal is shown to have gone through the backend while the balance stays at 0.
            until(() -> asked(ask[1]) && shows(R.string.insufficient_diamond_balance));
            assertEquals(0, user(3).diamond);
        }
        // Nothing is opened or recorded, and the bar's buy action leads to MessageMarket.
        assertEquals(View.GONE, p.fullImageBox.getVisibility());
        assertEquals(View.GONE, p.phoneText.getVisibility());
        assertTrue(user(3).unlocked.isEmpty());
        device.tap(p.getString(R.string.buy), 0);
        until(() -> device.current() instanceof MessageMarket);
    }

    @Test
    public void messageOpensMessageDetailsWithThatUsersExtras() {
        // The message button passes MessageDetails the profile's name, its id as the int extra
        // receiverid, the first photo URL and the type "app".
        open("deniz@example.com", "deniz123", 0, 2);
        device.tap("message_btn", 0);
        until(() -> device.current() instanceof MessageDetails);
        Intent i = device.current().getIntent();
        assertEquals("Elif Kaya", i.getStringExtra("name"));
        assertEquals(2, i.getIntExtra("receiverid", 0));
        assertEquals("https://backend.example/assets/img/profile/u2_1.png", i.getStringExtra("image"));
        assertEquals("app", i.getStringExtra("type"));
    }

    @Test
    public void callRingsAfterFiveSecondsAndEndsUnansweredForPremiumOnly() {
        // Without premium, the call button only shows the premium notice and the screen stays on
        // ProfilDetails.
        open("deniz@example.com", "deniz123", 0, 3);
        device.tap("call_btn", 0);
        assertTrue(shows(R.string.premium_feature));
        assertTrue(device.current() instanceof ProfilDetails);

        open("elif@example.com", "elif1234", 1, 3);
        device.tap("call_btn", 0);
        until(() -> device.current() instanceof CallActivity);
        CallActivity call = (CallActivity) device.current();
        assertEquals("Ayşe Demir", call.nameText.getText().toString());
        assertEquals(call.getString(R.string.calling), call.statusText.getText().toString());
        // The main looper's clock is advanced by hand. After 5 s the status turns to ringing with
        // the ringtone playing; 55 s later, 60 s in all, the call ends unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(call.getString(R.string.ringing), call.statusText.getText().toString());
        assertTrue(call.ringtone.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertEquals(call.getString(R.string.it_wasn_t_answered), call.statusText.getText().toString());
        // Closing the call returns to the profile underneath.
        device.tap("close_call", 0);
        assertTrue(device.current() instanceof ProfilDetails);
    }

    @Test
    public void reportAndBlockFromTheMenuAndTheBottomSheet() {
        // Profile 6 is reported through the menu's flag entry and then blocked through its block
        // entry; each toast ends on MainActivity.
        open("deniz@example.com", "deniz123", 0, 6);
        device.tap("report_menu", 0);
        device.tap("flag", 0);
        device.tap("report_button_dialog", 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.the_profile_has_been_successfully_reported), ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof MainActivity);

        open("deniz@example.com", "deniz123", 0, 6);
        device.tap("report_menu", 0);
        device.tap("block", 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.the_profile_has_been_successfully_blocked), ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof MainActivity);

        // In the options sheet, "download" opens the report dialog exactly once, and
        // device.screen() is the failure message. After two back presses the options button is
        // tapped again, and "shareLinearLayout" blocks the profile.
        open("deniz@example.com", "deniz123", 0, 6);
        device.tap("options", 0);
        device.tap("download", 0);
        until(() -> !device.find("report_button_dialog").isEmpty());
        assertEquals(device.screen(), 1, device.find("report_button_dialog").size());
        device.back();
        device.back();
        device.tap("options", 0);
        device.tap("shareLinearLayout", 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.the_profile_has_been_successfully_blocked), ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aProfileWithoutGalleryShowsTheEmptyText() {
        // User 4 has no gallery, so the scroll is hidden and the no_gallery text is shown.
        ProfilDetails p = open("deniz@example.com", "deniz123", 0, 4);
        until(() -> p.galleryScroll.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, p.findViewById(R.id.no_gallery).getVisibility());
    }

    @Test
    public void ownProfileHidesContactActionsAndGallery() {
        // userid 1 is the logged-in account itself, so message, call, options and the gallery are
        // all hidden.
        ProfilDetails p = open("deniz@example.com", "deniz123", 0, 1);
        assertEquals("Deniz Yılmaz, ", p.nameText.getText().toString());
        for (View v : new View[] {p.messageButton, p.callButton, p.optionsButton, p.galleryScroll}) {
            assertEquals(View.GONE, v.getVisibility());
        }
    }
}
