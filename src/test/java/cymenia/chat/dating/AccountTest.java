/*
 * Drives the account screens on a simulated phone against the local backend that AppHarness starts
 * for the class: register by mail, log in, forgot password, the sign-in account screen, the
 * privacy page and a restart with a saved login. Each test opens a screen, fills its fields or
 * taps its views by id, waits with until, then checks the backend's store, its request log, the
 * app's preferences and the latest toast. The mistake tests take a request count before acting and
 * compare it after, proving that a rejected form never reached the backend. The login flag is 1
 * after a mail login or registration and 2 after the account sign-in.
 */
package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import cymenia.chat.dating.app.R;
import cymenia.chat.dating.backend.Store;
import cymenia.chat.dating.start.Device;
import login.TokenLoginListener;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: register, log in, forgot password, Google sign-in, privacy page, start with a saved login. */
public class AccountTest extends AppHarness {

    /** Opens a screen as the program opens it (Loby's rows start Login and Register with plain intents). */
    private <T> T open(Class<T> screen) {
        // launch builds a new Device each time, so a second open in one test starts a fresh phone;
        // the cast throws if the shown screen is of another class.
        launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        return screen.cast(device.current());
    }

    private static Store.User user(String mail) {
        // Holds the store's lock while streaming its users; gives null when no user has that mail,
        // which registerMistakes relies on.
        synchronized (backend.store) {
            return backend.store.users.values().stream().filter(u -> u.mail.equals(mail)).findFirst().orElse(null);
        }
    }

    private static long asked(String what) {
        synchronized (backend.log) {
            // Counts request log lines containing the text; tests compare a count taken before an
            // action with one taken after.
            return backend.log.stream().filter(l -> l.contains(what)).count();
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Fills Register's form: the country row of that name (after GetCountry), name, mail, password, the boxes. */
    private void fill(Register r, String country, String name, String mail, String pass, boolean boxes) {
        // More than one country means the GetCountry reply has filled the list; tapping a region
        // before that would find no row.
        until(() -> r.countries.size() > 1);
        // A null country leaves the region unpicked, which is how the missing-country message is
        // reached.
        if (country != null) {
            device.tap("region", 0);
            device.tap(country, 0);
        }
        r.nameInput.setText(name);
        r.mailInput.setText(mail);
        r.passInput.setText(pass);
        // Both boxes move together here; registerMistakes ticks a single one by hand.
        r.agreeCheckBox.setChecked(boxes);
        r.newsCheckBox.setChecked(boxes);
    }

    @Test
    public void registerByMailStoresTheUserAndOpensMainActivity() {
        Register r = open(Register.class);
        until(() -> r.countries.size() > 1);
        // The country list's first entry is checked before another country is chosen.
        assertEquals("Turkiye", r.countries.get(0).name);
        fill(r, "Germany", "Tolga Er", "tolga@example.com", "tolga123", true);
        device.tap("save", 0);
        until(() -> device.current() instanceof MainActivity);
        Store.User u = user("tolga@example.com");
        assertEquals("Tolga Er", u.name);
        assertEquals("tolga123", u.password);
        assertEquals("Germany", u.country);
        // Mail registration stores the login flag 1 and the type "app".
        assertEquals(1, prefs().getInt("login", 0));
        assertEquals(String.valueOf(u.id), prefs().getString("userid", ""));
        assertEquals("Tolga Er", prefs().getString("name", ""));
        assertEquals("tolga@example.com", prefs().getString("mail", ""));
        assertEquals("Germany", prefs().getString("location", ""));
        assertEquals("app", prefs().getString("type", ""));
    }

    @Test
    public void logInByMailWritesThePrefsAndOpensMainActivity() {
        Login l = open(Login.class);
        l.mailField.setText("deniz@example.com");
        l.passField.setText("deniz123");
        device.tap("login", 0);
        until(() -> device.current() instanceof MainActivity);
        assertEquals(1, prefs().getInt("login", 0));
        // The seeded user with that mail has id 1.
        assertEquals("1", prefs().getString("userid", ""));
        assertEquals("Deniz Yılmaz", prefs().getString("name", ""));
        assertEquals("İstanbul", prefs().getString("city", ""));
        // The Firebase id saved on the phone matches the one the backend stored for the user.
        assertEquals(prefs().getString("firebaseid", ""), user("deniz@example.com").firebaseid);
    }

    @Test
    public void forgotPasswordSendsTheMailAndShowsTheReply() {
        open(Login.class);
        device.tap("forgot", 0);
        device.type("pass", "ayse@example.com"); // the sheet's field, in front of the screen
        device.tap("send", 0);
        until(() -> toast() != null && toast().contains("ayse@example.com"));
        // The backend's outbox holds a reset mail for that address.
        assertTrue(backend.store.outbox.stream().anyMatch(m -> m.startsWith("ayse@example.com: password reset")));
    }

    @Test
    public void googleSignInWithBothBoxesTickedCreatesTheUserAndOpensMainActivity() {
        Loby loby = open(Loby.class);
        loby.firstCheckBox.setChecked(true);
        loby.secondCheckBox.setChecked(true);
        device.tap("google_login", 0);
        // Tapping the sign-in button with both boxes ticked opens the account screen, whose text1,
        // text2 and button1 are typed and tapped below.
        assertEquals("SignInAccountActivity", device.current().getClass().getSimpleName());
        device.type("text1", "kaan@example.com");
        device.type("text2", "Kaan Arslan");
        device.tap("button1", 0);
        until(() -> device.current() instanceof MainActivity);
        Store.User u = user("kaan@example.com");
        assertEquals("Kaan Arslan", u.name);
        assertEquals("google", u.type);
        // The account sign-in stores login flag 2 and type "google", unlike the mail paths.
        assertEquals(2, prefs().getInt("login", 0));
        assertEquals(String.valueOf(u.id), prefs().getString("userid", ""));
        assertEquals("google", prefs().getString("type", ""));
    }

    @Test
    public void privacyLinksOfLobyAndRegisterShowTheBackendsPageAndBackClosesIt() {
        open(Loby.class);
        // Counted before the tap so the increase below shows exactly one fetch.
        long before = asked("GET /privacy.html");
        device.tap("textView5", 0);
        Webview w = (Webview) device.current();
        assertEquals(text(R.string.privacy_policy), w.titleText.getText().toString());
        assertEquals("https://app-site.example/privacy.html", shadowOf(w.webView).getLastLoadedUrl());
        assertEquals(before + 1, asked("GET /privacy.html")); // the phone's web engine fetched it from the backend
        device.back();
        assertTrue(device.current() instanceof Loby);

        device.tap("mail_register", 0);
        // Both of Register's links open the same page from the chat server's host; the screen's
        // own back view closes it each time.
        for (String link : new String[] {"txTerms", "textView5"}) {
            device.tap(link, 0);
            WebView web = ((Webview) device.current()).webView;
            assertEquals("https://chatserver.example/privacy.html", shadowOf(web).getLastLoadedUrl());
            device.tap("back", 0);
            assertTrue(device.current() instanceof Register);
        }
    }

    @Test
    public void savedGoogleLoginStartsAgainInMainActivity() {
        Loby loby = open(Loby.class);
        // what Loby does with the account the sign-in returns
        new TokenLoginListener(loby, "Nil Su", "g-nil", "nil@example.com").onSuccess("token");
        until(() -> device.current() instanceof MainActivity);
        assertEquals(2, prefs().getInt("login", 0));

        // A second Device started as from the launcher stands for a restart; the splash screen
        // must hand over within 10 s, and the saved flag 2 leads straight to MainActivity.
        Device again = new Device().launchApp();
        assertTrue(again.pumpUntil(() -> !(again.current() instanceof SplashScreen), 10_000));
        assertTrue(again.current() instanceof MainActivity);
    }

    @Test
    public void registerMistakesShowTheirMessageAndCreateNoAccount() {
        Register r = open(Register.class);
        // Both counts are taken before any tap, so the checks below prove nothing was sent while
        // the form was rejected.
        long before = asked("data=MailControl"), registers = asked("data=Register");
        fill(r, "Germany", "Ada Nur", "ada@example.com", "ada12345", false);
        device.tap("save", 0);
        assertEquals(text(R.string.please_accept_the_terms_and_conditions_below), toast());
        // With only one of the two boxes ticked, the terms message still appears.
        r.newsCheckBox.setChecked(true); // one box of two
        device.tap("save", 0);
        assertEquals(text(R.string.please_accept_the_terms_and_conditions_below), toast());

        // A fresh screen with no country chosen yet.
        Register r2 = open(Register.class);
        fill(r2, null, "Ada Nur", "ada@example.com", "ada12345", true);
        device.tap("save", 0);
        assertEquals(text(R.string.please_select_country), toast());

        // A name of spaces only counts as empty.
        fill(r2, "Netherlands", "  ", "ada@example.com", "ada12345", true);
        device.tap("save", 0);
        assertEquals(text(R.string.please_valid_name), toast());
        r2.nameInput.setText("Ada Nur");
        r2.mailInput.setText("");
        device.tap("save", 0);
        assertEquals(text(R.string.please_valid_email), toast());
        r2.mailInput.setText("ada@example.com");
        r2.passInput.setText("ada12");
        device.tap("save", 0);
        assertEquals(text(R.string.password_least), toast());
        // Every mistake so far was caught on the phone: no mail check reached the backend.
        assertEquals(before, asked("data=MailControl"));

        // A seeded user already owns this mail, so the backend's mail check refuses it before any
        // Register request.
        r2.mailInput.setText("elif@example.com");
        r2.passInput.setText("ada12345");
        device.tap("save", 0);
        until(() -> text(R.string.email_registered).equals(toast()));
        // The save button is enabled again after the refusal.
        assertTrue(r2.saveButton.isEnabled()); // can try again with another mail
        assertEquals(registers, asked("data=Register"));
        assertNull(user("ada@example.com"));
        assertEquals("Elif Kaya", user("elif@example.com").name);
        // No login was saved by any of the failed attempts.
        assertEquals(0, prefs().getInt("login", 0));
    }

    @Test
    public void loginMistakesShowTheirMessageAndAWrongPasswordLetsTheButtonWorkAgain() {
        Login l = open(Login.class);
        // Counted first so that blank fields are shown to send no login request.
        long before = asked("data=Login");
        device.tap("login", 0);
        assertEquals(text(R.string.entere_a_email), toast());
        l.mailField.setText("ayse@example.com");
        // A password of spaces only is treated as empty.
        l.passField.setText("   ");
        device.tap("login", 0);
        assertEquals(text(R.string.entere_a_password), toast());
        assertEquals(before, asked("data=Login"));

        l.passField.setText("ayse9999");
        device.tap("login", 0);
        // After a wrong password the failure toast shows and the login button is usable again.
        until(() -> text(R.string.login_failed).equals(toast()) && l.loginButton.isEnabled());
        assertEquals(0, prefs().getInt("login", 0));
        l.passField.setText("ayse1234");
        device.tap("login", 0);
        until(() -> device.current() instanceof MainActivity);
        // The right password logs in the seeded user with id 3.
        assertEquals("3", prefs().getString("userid", ""));
    }

    @Test
    public void forgotPasswordWithAnEmptyFieldSendsNothingAndAnUnknownMailGetsTheBackendsAnswer() {
        open(Login.class);
        // The count proves the empty field below sends no forgot-password request.
        long before = asked("forgot_pass");
        device.tap("forgot", 0);
        device.tap("send", 0);
        assertEquals(text(R.string.l_tfen_ge_erli_bir_eposta_adresi_girin), toast());
        assertEquals(before, asked("forgot_pass"));
        device.type("pass", "nobody@example.com");
        device.tap("send", 0);
        // An unknown mail still gets a reply naming it, but no reset mail is queued.
        until(() -> toast().contains("nobody@example.com"));
        assertFalse(backend.store.outbox.stream().anyMatch(m -> m.startsWith("nobody@example.com")));
    }

    @Test
    public void googleSignInNeedsBothBoxesAndACancelledAccountScreenSendsNothing() {
        Loby loby = open(Loby.class);
        long before = asked("data=GoogleLogin");
        loby.firstCheckBox.setChecked(true);
        device.tap("google_login", 0);
        // One box alone gives the terms message and keeps the phone on Loby.
        assertEquals(text(R.string.please_accept_our_terms_and_conditions), toast());
        assertTrue(device.current() instanceof Loby);

        loby.secondCheckBox.setChecked(true);
        device.tap("google_login", 0);
        // Leaving the account screen without a choice shows an error toast and sends no sign-in
        // request.
        device.back(); // no account chosen
        assertTrue(device.current() instanceof Loby);
        assertTrue(toast().startsWith("Google Sign-in error"));
        assertEquals(before, asked("data=GoogleLogin"));

        // a Google account whose mail is already registered signs in as that user
        device.tap("google_login", 0);
        // Only the mail is typed; the user keeps the name the backend already stored for that
        // mail.
        device.type("text1", "emre@example.com");
        device.tap("button1", 0);
        until(() -> device.current() instanceof MainActivity);
        assertEquals(String.valueOf(user("emre@example.com").id), prefs().getString("userid", ""));
        assertEquals("Emre Çelik", user("emre@example.com").name);
    }
}
