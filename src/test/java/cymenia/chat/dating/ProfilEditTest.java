/*
 * Checks ProfilEdit against the backend store. It covers the fields filled from the saved profile,
 * edits that reach the store when the screen is left with back, the phone and instagram rows that
 * are limited to premium, and the photo slots, whose picked image is cropped before upload. open
 * waits for a non-zero maritalValue before any field is read. NATIVE graphics mode lets the
 * uploaded bytes decode into a real image whose size can be measured.
 */
package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import cymenia.chat.dating.app.R;
import cymenia.chat.dating.backend.Store;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Edit own profile (ProfilEdit): the fields, saving on back, and the profile photo slots. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the cropped photo as a phone does
public class ProfilEditTest extends AppHarness {
    /**
     * Holds the photo file handed to the picker; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens ProfilEdit as the main menu does, once GetProfil has filled it. */
    private ProfilEdit open(String mail, String password) {
        loginAs(mail, password);
        launch(new Intent(RuntimeEnvironment.getApplication(), ProfilEdit.class));
        ProfilEdit e = (ProfilEdit) device.current();
        // A non-zero maritalValue marks the loaded profile as applied; field assertions made
        // earlier would see unfilled views.
        until(() -> e.maritalValue != 0);
        return e;
    }

    private static String text(android.widget.TextView v) {
        return v.getText().toString();
    }

    @Test
    public void getProfilFillsTheFieldsAndBackSavesTheEdits() {
        ProfilEdit e = open("deniz@example.com", "deniz123");
        assertEquals("Kahve, kitap ve uzun yürüyüşler.", text(e.aboutBtn));
        assertEquals(e.getString(R.string.male), text(e.lookingBtn));
        assertEquals(e.getString(R.string.single), text(e.maritalBtn));
        assertEquals("182 cm", text(e.heightBtn));
        assertEquals("Sportif", text(e.appearanceBtn));
        assertEquals("Gülüşüm", text(e.bestBtn));
        assertEquals("Atletik", text(e.bodyBtn));
        assertEquals(e.getString(R.string.brown), text(e.eyeBtn));
        assertEquals(e.getString(R.string.black), text(e.hairBtn));
        assertEquals(e.getString(R.string.add), text(e.phoneBtn));
        // Slot three has a photo that can be removed, and slot four is empty with its plus sign
        // shown.
        assertEquals(View.VISIBLE, e.remove3.getVisibility());
        assertEquals(View.VISIBLE, e.plus4.getVisibility());

        device.tap("about_btn", 0);
        assertEquals(View.VISIBLE, e.aboutBox.getVisibility());
        device.type("about_txt", "Yürüyüş ve deniz.");
        device.tap("save_about", 0);
        assertEquals(View.GONE, e.aboutBox.getVisibility());
        assertEquals("Yürüyüş ve deniz.", text(e.aboutBtn));
        device.tap("looking_btn", 0);
        device.tap("female_btn", 0);
        device.tap("edit_box", 0);
        device.tap("height_btn", 0);
        device.type("height_txt", "190");
        // Cancelling the height box drops the typed 190, so the button keeps "182 cm".
        device.tap("cancel_height", 0);
        assertEquals("182 cm", text(e.heightBtn));
        device.tap("body_btn", 0);
        device.type("body_txt", "Zayıf");
        device.tap("save_body", 0);
        device.tap("hair_btn", 0);
        device.tap("hair_red_btn", 0);
        device.tap("edit_box", 0);
        // Leaving with back is what saves. The wait is keyed on the about text, and the other
        // fields are read from the same user record afterwards.
        device.back();
        until(() -> user(1).about.equals("Yürüyüş ve deniz."));
        Store.User u = user(1);
        // looking 2 matches the female choice and hair 4 the red one; eye 1 (brown) was left as
        // loaded.
        assertEquals(2, u.looking);
        assertEquals("Zayıf", u.body);
        assertEquals(4, u.hair);
        assertEquals(1, u.eye);

        // Reopening loads the profile again and shows the saved values, with the height still at
        // 182 cm.
        ProfilEdit again = open("deniz@example.com", "deniz123");
        assertEquals("Yürüyüş ve deniz.", text(again.aboutBtn));
        assertEquals(again.getString(R.string.female), text(again.lookingBtn));
        assertEquals("Zayıf", text(again.bodyBtn));
        assertEquals(again.getString(R.string.red), text(again.hairBtn));
        assertEquals("182 cm", text(again.heightBtn));
    }

    @Test
    public void aboutLimitAndPhoneAndInstagramForPremiumOnly() {
        ProfilEdit e = open("ayse@example.com", "ayse1234");
        device.tap("about_btn", 0);
        // Builds 401 copies of 'a' by replacing the null chars of a fresh array. The save is
        // refused with a toast and the box stays open.
        device.type("about_txt", new String(new char[401]).replace('\0', 'a'));
        device.tap("save_about", 0);
        assertEquals(e.getString(R.string.please_do_not_exceed_the_character_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, e.aboutBox.getVisibility());
        device.tap("cancel_about", 0);
        // This account lacks premium, so the phone and instagram rows only show a toast and never
        // open their boxes.
        device.tap("phone_btn", 0);
        assertEquals(e.getString(R.string.only_premium_members_can_enter_their_phone_number), ShadowToast.getTextOfLatestToast());
        device.tap("instagram_btn", 0);
        assertEquals(e.getString(R.string.only_premium_members_can_enter_their_instagram), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, e.phoneBox.getVisibility());
        assertEquals(View.GONE, e.instagramBox.getVisibility());
        device.back(); // nothing changed: nothing is saved
        // Pumping for 1000 gives a late save time to appear before the log is scanned under its
        // monitor for a ProfilSave from userid 3.
        device.pump(1000);
        synchronized (backend.log) {
            assertFalse(backend.log.stream().anyMatch(l -> l.contains("data=ProfilSave") && l.contains("userid=3")));
        }

        // A premium account can open both boxes, and the typed values reach its backend record
        // after back.
        ProfilEdit premium = open("elif@example.com", "elif1234");
        device.tap("phone_btn", 0);
        device.type("phone_txt", "0555 123 45 67");
        device.tap("save_phone", 0);
        device.tap("instagram_btn", 0);
        device.type("instagram_txt", "@elif.yeni");
        device.tap("save_instagram", 0);
        assertEquals("@elif.yeni", text(premium.instagramBtn));
        device.back();
        until(() -> user(2).phone.equals("0555 123 45 67") && user(2).instagram.equals("@elif.yeni"));
    }

    @Test
    public void aSlotsPhotoIsPickedCroppedAndSavedAndRemoveEmptiesASlot() throws Exception {
        // A 400 by 300 landscape PNG, so a crop to portrait has to change its shape.
        File photo = tmp.newFile("photo.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        ProfilEdit e = open("deniz@example.com", "deniz123");
        e.photo4.performClick(); // the fourth carousel page's photo
        // pump(0) runs the click's queued work before device.pick delivers the file.
        device.pump(0);
        device.pick(photo);
        until(() -> !user(1).img[3].isEmpty());
        BufferedImage saved;
        synchronized (backend.store) {
            // The file name stored in img[3] keys the uploaded bytes under "img/profile/" in the
            // backend files map.
            saved = ImageIO.read(new ByteArrayInputStream(backend.store.files.get("img/profile/" + user(1).img[3])));
        }
        // 3 × height = 4 × width means width to height is 3:4. For example, 225 by 300 gives 900
        // on both sides.
        assertEquals(3 * saved.getHeight(), 4 * saved.getWidth()); // cropped to 3:4
        assertEquals(View.GONE, e.plus4.getVisibility());
        assertEquals(View.VISIBLE, e.remove4.getVisibility());
        assertNotNull(e.photo4.getDrawable());

        // Removing slot two clears only img[1]; slots one and three keep their files.
        e.remove2.performClick();
        until(() -> user(1).img[1].isEmpty());
        until(() -> e.plus2.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, e.remove2.getVisibility());
        assertFalse(user(1).img[0].isEmpty() || user(1).img[2].isEmpty());

        // The own profile then lists three photos, from slots one, three and four, including the
        // newly uploaded one.
        loginAs("deniz@example.com", "deniz123");
        device.launch(new Intent(RuntimeEnvironment.getApplication(), ProfilDetails.class).putExtra("userid", "1"));
        ProfilDetails own = (ProfilDetails) device.current();
        until(() -> own.carouselView.getContainerViewPager().getAdapter() != null);
        assertEquals(3, own.carouselView.getContainerViewPager().getAdapter().getCount());
        assertTrue(own.imageUrls.contains("https://backend.example/assets/img/profile/" + user(1).img[3]));
    }
}
