/*
 * Covers the search filter screen Setting, logout, AccountSetting and Language, each opened
 * through open after the login and the "vip" flag are stored. Saves are checked in two ways: in
 * the backend record through user(n), and by counting logged requests with asked. The count lets a
 * test show that leaving a screen unchanged, or after refused input, sent no save. Several tests
 * wait for the countries list to fill before touching location rows. Toasts are reset where an
 * earlier one could satisfy a later assertion.
 */
package cymenia.chat.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import cymenia.chat.dating.app.R;
import cymenia.chat.dating.backend.Store;
import java.time.LocalDate;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings jobs: search filters, log out, account settings, language. */
public class SettingsTest extends AppHarness {

    /** Logs in (with "vip" as MainActivity keeps it from the own profile) and opens a screen as the menu does. */
    private <T> T open(String mail, String password, int vip, Class<T> screen) {
        loginAs(mail, password);
        // commit is synchronous, so the flag is stored before the screen is launched.
        prefs().edit().putInt("vip", vip).commit();
        launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        // Class.cast returns the current activity as the requested type and throws
        // ClassCastException if another screen is in front.
        return screen.cast(device.current());
    }

    private static long asked(String data, int userid) {
        synchronized (backend.log) {
            // The space after the name stops "data=SettingSave" from matching a longer request
            // name that starts with it; a line must also mention the given userid.
            return backend.log.stream().filter(l -> l.contains("data=" + data + " ") && l.contains("userid=" + userid)).count();
        }
    }

    private static String text(View v) {
        // Casts the view to TextView; a view of any other kind throws ClassCastException.
        return ((TextView) v).getText().toString();
    }

    @Test
    public void premiumUserSeesSavedFiltersChangesThemAndBackSavesThem() {
        // User 2's filters are written into the record under the store's monitor before the screen
        // loads them: sgender 1, minimum age 20, location Germany.
        synchronized (backend.store) {
            Store.User elif = user(2);
            elif.sgender = 1;
            elif.minage = 20;
            elif.location = "Germany";
        }
        Setting s = open("elif@example.com", "elif1234", 1, Setting.class);
        // The wait needs both the stored minimum age in the view and more than one country entry
        // before the list is used.
        until(() -> text(s.minAgeText).equals("20") && s.countries.size() > 1);
        assertEquals("60", text(s.maxAgeText));
        assertEquals("Germany", text(s.locationText));
        // premium_info stays hidden for a premium viewer.
        assertEquals(View.GONE, s.findViewById(R.id.premium_info).getVisibility());

        device.pump(500); // the screen's first frames
        device.drag("seekbar", 0, 99, 50, 50, 50);
        // The drag leaves the minimum at 20 and moves the maximum to a value strictly between 20
        // and 60; the save must carry that same value.
        int max = Integer.parseInt(text(s.maxAgeText));
        assertTrue(max > 20 && max < 60);
        // female_box sets the search gender to 2, and Netherlands is chosen from the country list.
        device.tap("female_box", 0);
        device.tap("location", 0);
        device.tap("Netherlands", 0);
        assertEquals("Netherlands", text(s.locationText));
        device.back();
        // Leaving with back saves the filters and shows the update_successful toast.
        until(() -> s.getString(R.string.update_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Netherlands", user(2).location);
        assertEquals(2, user(2).sgender);
        assertEquals(20, user(2).minage);
        assertEquals(max, user(2).maxage);
    }

    @Test
    public void filtersAreSavedOnlyAfterAChangeAndOnlyPremiumMayChangeThem() {
        // A baseline count, so that only requests made after it are compared.
        long saves = asked("SettingSave", 2);
        Setting premium = open("elif@example.com", "elif1234", 1, Setting.class);
        until(() -> premium.countries.size() > 1);
        // Opening and leaving without a change adds no SettingSave for user 2.
        device.back();
        device.pump(1000);
        assertEquals(saves, asked("SettingSave", 2));

        Setting s = open("deniz@example.com", "deniz123", 0, Setting.class);
        until(() -> s.countries.size() > 1);
        // Without premium, the age bar is disabled and its notice is shown, while the location row
        // and male_box only show a toast.
        assertEquals(s.getString(R.string.search_age_range_premium_feature), text(s.findViewById(R.id.premium_text_features)));
        assertFalse(s.ageRangeSeekbar.isEnabled());
        device.tap("location", 0);
        assertEquals(s.getString(R.string.this_feature_is_only_available_to_premium_members), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.countryLayout.getVisibility());
        // Clearing the toast means the next assertion can only pass on a toast raised by the
        // male_box tap.
        ShadowToast.reset();
        device.tap("male_box", 0);
        assertEquals(s.getString(R.string.this_feature_is_only_available_to_premium_members), ShadowToast.getTextOfLatestToast());
        device.back();
        device.pump(1000);
        // No SettingSave for user 1, even though the gender box was tapped.
        assertEquals(0, asked("SettingSave", 1));
    }

    @Test
    public void logOutClearsTheLoginOpensLobyAndTheNextStartShowsLoby() {
        open("deniz@example.com", "deniz123", 0, Setting.class);
        // Logout lands on Loby with login set to 0 and userid, mail and name removed.
        device.tap("logout", 0);
        assertEquals(Loby.class, device.current().getClass());
        assertEquals(0, prefs().getInt("login", -1));
        assertFalse(prefs().contains("userid") || prefs().contains("mail") || prefs().contains("name"));

        // A fresh start after logout must leave the splash within the 10_000 bound and land on
        // Loby.
        device.launchApp();
        assertTrue(device.pumpUntil(() -> !(device.current() instanceof SplashScreen), 10_000));
        assertEquals(Loby.class, device.current().getClass());
    }

    @Test
    public void accountChangesAreSavedOnBackAndTheSavedBirthDateIsTheOneShown() {
        AccountSetting a = open("ayse@example.com", "ayse1234", 0, AccountSetting.class);
        // The stored birth date shows as day "03", the month name and year "1999", once the
        // country list has loaded.
        until(() -> text(a.dateYearText).equals("1999") && a.countries.size() > 0);
        assertEquals("03", text(a.dateDayText));
        assertEquals("February", text(a.dateMonthText));
        assertEquals("Ayşe Demir", text(a.fullnameText));
        assertEquals("İzmir", text(a.cityText));

        device.tap("fullname_box", 0);
        device.type("name", "Ayşe Yıldız");
        device.tap("save", 0);
        device.tap("male_box", 0);
        device.tap("region_box", 0);
        device.tap("Germany", 0);
        device.tap("city", 0);
        // The city list depends on the chosen country, so the test waits until Berlin is on
        // screen.
        until(() -> !device.find("Berlin").isEmpty());
        device.tap("Berlin", 0);
        device.tap("date_box", 0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 5 is June. Right after picking, the day shows
        // unpadded as "7".
        picker.updateDate(2001, 5, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.pump(100);
        assertEquals("7 June 2001", text(a.dateDayText) + " " + text(a.dateMonthText) + " " + text(a.dateYearText));

        device.back();
        // Back saves to the backend record, with gender 1 from male_box and birthdate as
        // yyyy-MM-dd, and also to prefs.
        until(() -> "Berlin".equals(user(3).city));
        assertEquals("Ayşe Yıldız", user(3).name);
        assertEquals(1, user(3).gender);
        assertEquals("Germany", user(3).country);
        assertEquals("2001-06-07", user(3).birthdate);
        until(() -> "Berlin".equals(prefs().getString("city", null)));
        assertEquals("Ayşe Yıldız", prefs().getString("name", null));
        assertEquals(1, prefs().getInt("gender", 0));
        assertEquals("Germany", prefs().getString("country", null));

        // A relaunch reads the saved date back, and the day now shows zero-padded as "07".
        AccountSetting again = (AccountSetting) device.launch(new Intent(a, AccountSetting.class)).current();
        until(() -> text(again.dateYearText).equals("2001"));
        assertEquals("07 June", text(again.dateDayText) + " " + text(again.dateMonthText));
    }

    @Test
    public void withoutAStoredNameOrCountryTheStoredGenderIsStillShownAndTheCityRowHidden() {
        loginAs("deniz@example.com", "deniz123");
        // The prefs keep gender 2 but lack name, country and city.
        prefs().edit().remove("name").remove("country").remove("city").putInt("gender", 2).commit();
        launch(new Intent(RuntimeEnvironment.getApplication(), AccountSetting.class));
        AccountSetting a = (AccountSetting) device.current();
        // The gender still comes from prefs. Name and country show their placeholders, and the
        // city row is hidden when no country is stored.
        assertEquals(2, a.gender);
        assertEquals(a.getString(R.string.your_name), text(a.fullnameText));
        assertEquals(a.getString(R.string.select_country), text(a.regionText));
        assertEquals(View.GONE, a.cityBox.getVisibility());
    }

    @Test
    public void anUnder18BirthDateAndAnEmptyNameAreRefusedAndNothingIsSaved() {
        long saves = asked("AccountSave", 1);
        AccountSetting a = open("deniz@example.com", "deniz123", 0, AccountSetting.class);
        until(() -> text(a.dateYearText).equals("1995"));
        device.tap("date_box", 0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1 of the year 17 years back makes the user at most 17, so the date is refused
        // and the year stays 1995.
        picker.updateDate(LocalDate.now().getYear() - 17, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.pump(100);
        assertEquals(a.getString(R.string.users_under_the_age_of_18_are_not_accepted), ShadowToast.getTextOfLatestToast());
        assertEquals("1995", text(a.dateYearText));
        LocalDate turns18Tomorrow = LocalDate.now().minusYears(18).plusDays(1); // 18 years back, later in the year
        ShadowToast.reset();
        device.tap("date_box", 0);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // One day short of the eighteenth birthday is also refused, so the check compares full
        // dates, not years alone.
        picker.updateDate(turns18Tomorrow.getYear(), turns18Tomorrow.getMonthValue() - 1, turns18Tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.pump(100);
        assertEquals(a.getString(R.string.users_under_the_age_of_18_are_not_accepted), ShadowToast.getTextOfLatestToast());
        assertEquals("1995", text(a.dateYearText));

        device.tap("fullname_box", 0);
        // A name made only of spaces counts as empty: a toast appears and the shown name is
        // unchanged.
        device.type("name", "  ");
        device.tap("save", 0);
        assertEquals(a.getString(R.string.enter_your_name), ShadowToast.getTextOfLatestToast());
        assertEquals("Deniz Yılmaz", text(a.fullnameText));
        device.tap("cancel", 0);
        device.back();
        device.pump(1000);
        // Neither refusal nor the cancel sent an AccountSave.
        assertEquals(saves, asked("AccountSave", 1));
    }

    @Test
    public void languageRowOpensLanguageAndTurkishIsSavedMarkedAndRestartsMainInTurkish() {
        // The default locale is saved here and restored in finally, so the Turkish switch cannot
        // carry into later tests.
        Locale before = Locale.getDefault();
        try {
            prefs().edit().putString("language", "en").commit();
            AccountSetting a = open("deniz@example.com", "deniz123", 0, AccountSetting.class);
            until(() -> text(a.dateYearText).equals("1995"));
            device.tap("language_box", 0);
            Language l = (Language) device.current();
            // The current language's button is drawn in colorPrimaryDark and the other button is
            // not.
            int marked = l.getResources().getColor(R.color.colorPrimaryDark);
            assertEquals(marked, l.enButton.getCurrentTextColor());
            assertFalse(marked == l.trButton.getCurrentTextColor());

            // Choosing tr stores "tr" and restarts MainActivity with Turkish resources.
            device.tap("tr", 0);
            assertEquals("tr", prefs().getString("language", null));
            assertEquals(MainActivity.class, device.current().getClass());
            assertEquals("Kullanıcılar", text(device.current().findViewById(R.id.tab_users))); // under the battery prompt

            // Reopening Language now marks tr.
            device.launch(new Intent(device.current(), Language.class));
            Language again = (Language) device.current();
            assertEquals(marked, again.trButton.getCurrentTextColor());
        } finally {
            Locale.setDefault(before);
        }
    }
}
