/*
 * Opens a date picker from the account settings screen that starts on today's date, and runs an
 * age check on the date the user picks. An accepted date is saved on the screen as a
 * year-month-day string, shown in three text fields, and sets the screen's changed flag. A
 * rejected date only shows a toast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateClickListener implements View.OnClickListener {

    public final AccountSetting settingsScreen;

    public DateClickListener(AccountSetting settingsScreen) {
        this.settingsScreen = settingsScreen;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        // The starting values are written to the screen's fields before the dialog is built,
        // because the constructor reads them from there.
        settingsScreen.pickerYear = c.get(Calendar.YEAR);
        settingsScreen.pickerMonth = c.get(Calendar.MONTH);
        settingsScreen.pickerDay = c.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(settingsScreen,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // && binds tighter than ||, so a date is rejected when the year gap is
                        // under 18 (a future year included), or is exactly 18 with a later month,
                        // or the same month and a later day. A birthday that falls on today
                        // passes.
                        if (settingsScreen.today.year - year < 18 || settingsScreen.today.year - year == 18 && (monthOfYear > settingsScreen.today.month || monthOfYear == settingsScreen.today.month && dayOfMonth > settingsScreen.today.monthDay)) {

                            Toast.makeText(settingsScreen, settingsScreen.getString(R.string.users_under_the_age_of_18_are_not_accepted), Toast.LENGTH_SHORT).show();
                        } else {
                            Calendar c = Calendar.getInstance();
                            // MMMM gives the full month name in the default locale.
                            SimpleDateFormat format = new SimpleDateFormat("MMMM");
                            c.set(year, monthOfYear, dayOfMonth);
                            String monthName = format.format(c.getTime());

                            // The picker's month is zero-based, hence the +1. Nothing is padded,
                            // so the seventh day of the third month is stored as year + "-3-7".
                            settingsScreen.birthDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                            settingsScreen.dateDayText.setText(dayOfMonth + "");
                            settingsScreen.dateMonthText.setText(monthName);
                            settingsScreen.dateYearText.setText(year + "");
                            settingsScreen.changed = 1;
                        }
                    }
                }, settingsScreen.pickerYear,
                settingsScreen.pickerMonth,
                settingsScreen.pickerDay);
        datePickerDialog.show();
    }
}
