/*
 * Robolectric tests that drive AgeCalculator only through its views. Each test picks a birth date
 * in a date dialog, types text into the Today field, clicks calculate, and then reads the text of
 * the result views. setUp pins the JVM and Joda default zones to UTC, the locale to US, and the
 * app's date pattern to dd/MM/yyyy; tearDown puts them back, because all of these are
 * process-wide. Results that count to the next birthday depend on the real today, so the first
 * test works them out with java.time from LocalDate.now() instead of fixing them.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AgeCalculatorTest {

    private TimeZone savedZone;
    private Locale savedLocale;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        savedLocale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
        // The US locale gives the English day names and the comma-grouped totals, such as 1,788,
        // that the tests expect.
        Locale.setDefault(Locale.US);
        // Built only for its effect of setting the date pattern the activity reads; the third test
        // switches the pattern the same way.
        new ChangeDateFormat("dd/MM/yyyy");
    }

    @After
    public void tearDown() {
        // Reset first, because the third test leaves the pattern month first.
        new ChangeDateFormat("dd/MM/yyyy");
        TimeZone.setDefault(savedZone);
        Locale.setDefault(savedLocale);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(savedZone));
    }

    private static String text(AgeCalculator a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * month0 is zero-based, as in DatePicker: (1990, 2, 5) is 5 March 1990. Idling the main looper
     * lets the dialog's listener finish before the caller asserts.
     */
    private static void pickBirthDate(AgeCalculator a, int year, int month0, int day) {
        a.findViewById(R.id.birth_calendar_btn).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedBirthDateGivesAgeTotalsAndNextBirthdays() {
        AgeCalculator a = Robolectric.buildActivity(AgeCalculator.class).setup().get();
        pickBirthDate(a, 1990, 2, 5);
        assertEquals("05/03/1990", text(a, R.id.birth_date_et));
        assertEquals("Monday", text(a, R.id.birthday_of_week_tv));

        ((TextView) a.findViewById(R.id.today_date_et)).setText("10/06/2024");
        a.findViewById(R.id.calculate_btn).performClick();

        // 05/03/1990 plus 34 years is 05/03/2024, plus 3 months is 05/06/2024, and plus 5 days is
        // 10/06/2024; in months alone that is 34 * 12 + 3 = 411.
        assertEquals("34", text(a, R.id.period_years_tv));
        assertEquals("3", text(a, R.id.period_years_months_tv));
        assertEquals("5", text(a, R.id.period_years_days_tv));
        assertEquals("411", text(a, R.id.period_months_tv));
        assertEquals("5", text(a, R.id.period_months_days_tv));
        // 12,516 days are exactly 1,788 weeks, hence 0 days over; hours, minutes and seconds are
        // 12,516 times 24, then times 60, then times 60 again.
        assertEquals("1,788", text(a, R.id.period_week_tv));
        assertEquals("0", text(a, R.id.period_week_days_tv));
        assertEquals("34", text(a, R.id.years_tv));
        assertEquals("411", text(a, R.id.months_tv));
        assertEquals("1,788", text(a, R.id.weeks_tv));
        assertEquals("12,516", text(a, R.id.days_tv));
        assertEquals("300,384", text(a, R.id.hours_tv));
        assertEquals("18,023,040", text(a, R.id.minutes_tv));
        assertEquals("1,081,382,400", text(a, R.id.seconds_tv));

        // The countdown and the upcoming list run from the real today.
        LocalDate today = LocalDate.now();
        LocalDate next = LocalDate.of(today.getYear(), 3, 5);
        // The birthday falls this year, or next year once it has passed; on 5 March itself it is
        // today and the countdown is zero.
        if (next.isBefore(today)) next = next.plusYears(1);
        java.time.Period left = java.time.Period.between(today, next);
        assertEquals(String.valueOf(left.getMonths()), text(a, R.id.next_birthday_total_months_tv));
        assertEquals(String.valueOf(left.getDays()), text(a, R.id.next_birthday_total_days_tv));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US);
        assertEquals(f.format(next), text(a, R.id.upcoming_one_tv));
        assertEquals(f.format(next.plusYears(9)), text(a, R.id.upcoming_ten_tv));
        assertEquals(next.plusYears(9).getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.US),
                text(a, R.id.upcoming_ten_week_tv));
    }

    @Test
    public void ageCountedForwardFromTheBirthDateAndTodayPick() {
        AgeCalculator a = Robolectric.buildActivity(AgeCalculator.class).setup().get();
        pickBirthDate(a, 2010, 11, 25);
        ((TextView) a.findViewById(R.id.today_date_et)).setText("10/07/2026");
        // 25/12/2010 + 15 years + 6 months is 25/06/2026, 15 days before 10/07/2026.
        a.findViewById(R.id.calculate_btn).performClick();
        assertEquals("15", text(a, R.id.period_years_tv));
        assertEquals("6", text(a, R.id.period_years_months_tv));
        assertEquals("15", text(a, R.id.period_years_days_tv));
        // 15 * 12 + 6 = 186 months; the 5,676 days between the two dates are 810 weeks and 6 days.
        assertEquals("186", text(a, R.id.period_months_tv));
        assertEquals("15", text(a, R.id.period_months_days_tv));
        assertEquals("810", text(a, R.id.period_week_tv));
        assertEquals("6", text(a, R.id.period_week_days_tv));
        assertTrue(a.shareText.toString().contains("15 Years 6 Months 15 Days"));

        // PICK beside Today opens on the Today field's date and writes the chosen one there.
        a.findViewById(R.id.today_calendar_btn).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2026, dialog.getDatePicker().getYear());
        // Month 6 is July when zero-based, the month of the 10/07/2026 typed above.
        assertEquals(6, dialog.getDatePicker().getMonth());
        // (2020, 1, 1) is 1 February 2020, a Saturday; the birth date field must stay as it was.
        dialog.updateDate(2020, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01/02/2020", text(a, R.id.today_date_et));
        assertEquals("Saturday", text(a, R.id.today_of_week_tv));
        assertEquals("25/12/2010", text(a, R.id.birth_date_et));
    }

    @Test
    public void invalidDatesAreMarkedAndOtherPatternsAndLeapDaysHold() {
        AgeCalculator a = Robolectric.buildActivity(AgeCalculator.class).setup().get();
        // No birth date picked yet.
        a.findViewById(R.id.calculate_btn).performClick();
        assertEquals("Invalid date", ((TextView) a.findViewById(R.id.birth_date_et)).getError().toString());
        // With no birth date the totals are not filled, so the years field stays empty.
        assertEquals("", text(a, R.id.years_tv));

        // A today that does not exist.
        pickBirthDate(a, 2000, 1, 29);
        assertNull(((TextView) a.findViewById(R.id.birth_date_et)).getError());
        ((TextView) a.findViewById(R.id.today_date_et)).setText("31/02/2024");
        a.findViewById(R.id.calculate_btn).performClick();
        assertEquals("Invalid date", ((TextView) a.findViewById(R.id.today_date_et)).getError().toString());

        // A 29 February birthday falls on 28 February in common years and on the 29th in leap years.
        ((TextView) a.findViewById(R.id.today_date_et)).setText("01/03/2024");
        a.findViewById(R.id.calculate_btn).performClick();
        // 29/02/2024 falls on or before 01/03/2024, so 24 full years have passed.
        assertEquals("24", text(a, R.id.period_years_tv));
        int[] ids = {R.id.upcoming_one_tv, R.id.upcoming_two_tv, R.id.upcoming_three_tv, R.id.upcoming_four_tv,
                R.id.upcoming_five_tv, R.id.upcoming_six_tv, R.id.upcoming_seven_tv, R.id.upcoming_eight_tv,
                R.id.upcoming_nine_tv, R.id.upcoming_ten_tv};
        for (int id : ids) {
            String shown = text(a, id);
            // Each shown date ends in its four-digit year, which decides whether 28 or 29 February
            // is expected; the shown text also serves as the failure message.
            int year = Integer.parseInt(shown.substring(shown.length() - 4));
            assertEquals(shown, java.time.Year.isLeap(year) ? "Feb 29, " + year : "Feb 28, " + year, shown);
        }

        // With month-first dates the picked date is written month first and still accepted.
        new ChangeDateFormat("MM-dd-yyyy");
        AgeCalculator us = Robolectric.buildActivity(AgeCalculator.class).setup().get();
        pickBirthDate(us, 1990, 11, 25);
        assertEquals("12-25-1990", text(us, R.id.birth_date_et));
        ((TextView) us.findViewById(R.id.today_date_et)).setText("12-24-2020");
        us.findViewById(R.id.calculate_btn).performClick();
        assertNull(((TextView) us.findViewById(R.id.birth_date_et)).getError());
        // 25/12/1990 plus 29 years and 11 months is 25/11/2020, which is 29 days short of
        // 24/12/2020 and one day short of 30 years.
        assertEquals("29", text(us, R.id.period_years_tv));
        assertEquals("11", text(us, R.id.period_years_months_tv));
        // Only the month and day are checked, because the year follows the real today.
        assertTrue(text(us, R.id.upcoming_one_tv).startsWith("Dec 25, "));
    }
}
