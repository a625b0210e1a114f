/*
 * Parses, builds and prints dates with Joda-Time using one date pattern held in static fields,
 * plus helpers for birthdays, ages, times and numbers. Creating an instance replaces that shared
 * pattern, with its separators turned into "/", and the display separator, so every later parse,
 * build or print in the process follows the last pattern given. Input strings get "." or "-"
 * changed to "/" before parsing, and formatDateWithSeparator turns "/" back into the stored
 * separator for display.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class ChangeDateFormat {

    private static String dateSeparator = "/";
    private static String datePattern = "dd/MM/yyyy"; // R.array.date_format[0], until PhotoOnCakeLaunch sets the chosen one

    @Nullable
    private static final String fallbackValue = null;

    ChangeDateFormat(String patternFromDevice) {
        datePattern = normalizeDateString(patternFromDevice);

        String pattern=patternFromDevice.toUpperCase();
        // indexOf > 0 ignores a separator in the first position; for "dd.MM.yyyy" the stored
        // pattern becomes "dd/MM/yyyy" and the separator ".". A pattern with none of the three
        // keeps the previous separator.
        if (pattern.indexOf("/") > 0)
            dateSeparator = "/";
        else if (pattern.indexOf(".") > 0)
            dateSeparator = ".";
        else if (pattern.indexOf("-") > 0)
            dateSeparator = "-";
    }

    static String getDayOfWeekText(DateTime today) {
        return today.dayOfWeek().getAsText(Locale.getDefault());
    }


    /**
     * Fails on empty text, on text that does not parse with the current pattern (for example
     * "31/02/2020" under "dd/MM/yyyy", as Joda rejects day 31 in February), and on years more than
     * 1000 away from now.
     */
    static boolean isValidDate(String date) {
        if (date.length() <= 0) return false;
        System.out.println("callll_values" + date);
        try {
            DateTime dateTime = parseDate(date);
            int y = dateTime.getYear();
            DateTime now = new DateTime();
            if (y < now.minusYears(1000).getYear() || y > now.plusYears(1000).getYear() ) {
                return false;
            }
            DateTimeFormatter fmt = DateTimeFormat.forPattern("MM/dd/yyyy");
            LocalDate.parse(dateTime.getMonthOfYear() + "/" + dateTime.getDayOfMonth() + "/" + y, fmt);
        } catch (Exception e) {
            System.out.println(e + " ascca");
            return false;
        }
        return true;
    }

    static String formatMonthDayYear(DateTime date) {
        return DateTimeFormat.forPattern("MMM dd, yyyy").print(date);
    }

    /**
     * Joda clamps Feb 29 to Feb 28 in common years, so for a Feb 29 birth a day is added back when
     * the next year is leap: 2003-02-28 steps to 2004-02-28, then to 2004-02-29.
     */
    static DateTime getNextLeapAwareDate(DateTime birth, DateTime previous) {
        DateTime next = previous.plusYears(1);

        if (birth.year().isLeap()) {
            if (birth.getDayOfMonth() == 29 && birth.getMonthOfYear() == 2) {
                if (next.year().isLeap()) {
                    next = next.plusDays(1);
                }
            }
        }
        return next;
    }

    static DateTime getNextBirthday(DateTime birth) {
        LocalDate today = LocalDate.now(DateTimeZone.getDefault());
        int y = today.getYear();
        int m = birth.getMonthOfYear();
        int dayOfMonth = birth.getDayOfMonth();
        int todayDay = today.getDayOfMonth();
        // A birthday falling today counts as this year's; only an earlier month, or an earlier day
        // in the same month, moves it to next year. On 10 May, a 15 March birthday gives next
        // year.
        if (today.getMonthOfYear() > m || todayDay > dayOfMonth && today.getMonthOfYear() == m) {
            y++;
        }
        // Feb 29 birthdays fall on Feb 28 in common years such as 2025.
        if (!isLeapYear(y) && dayOfMonth == 29 && m == 2)
            dayOfMonth = 28;
        return buildDate(y, m, dayOfMonth);
    }

    /**
     * Writes the three numbers in the order of the pattern's parts, without zero padding and with
     * "/" between them, then parses that with the pattern: under "dd/MM/yyyy", (2024, 3, 15)
     * becomes "15/3/2024".
     */
    static DateTime buildDate(int year, int month, int day) {
        DateTimeFormatter fmt = getDatePatternFormatter();
        String daymonthyear = "";
        String[] parts = datePattern.split("/");
        int ii = 0;
        StringBuilder ss = new StringBuilder();
        for (String b : parts) {
            if (b.equalsIgnoreCase("DD")) {
                ss.append(day);
            }
            if (b.equalsIgnoreCase("MM")) {
                ss.append(month);
            }
            if (b.equalsIgnoreCase("YYYY")) {
                ss.append(year);
            }

            if (ii == 2) {
                break;
            } else {
                ss.append("/");
            }
            ii++;
        }

        daymonthyear = ss.toString();
        System.out.println("kjdchkdbkhds       222222        " + daymonthyear);
        return toStartOfDayOrToday(LocalDate.parse(daymonthyear, fmt));
    }

    // Parse a local date string (based on pattern)
    // its suppose it is in correct format, eg.  day/month/year

    @SuppressLint("DefaultLocale")
    static DateTime parseDate(String date) {
        DateTimeFormatter fmt = getDatePatternFormatter();
        // Lets "15.03.2024" and "15-03-2024" parse like "15/03/2024", since the stored pattern
        // also uses "/".
        String formatedDate = normalizeDateString(date);
        LocalDate ld = LocalDate.parse(formatedDate, fmt);
        return toStartOfDayOrToday(ld);
    }


    /**
     * month is zero-based as Calendar.set expects; the year difference drops by one while today's
     * day of year is still before the birth day's.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Integer.toString(age);
    }

    /**
     * Any failure in the conversion yields the start of today instead of an exception.
     */
    private static DateTime toStartOfDayOrToday(LocalDate date) {
        try {
            System.out.println("vbsbvfjvbkfdvb      " + date.year() + "------" + date.monthOfYear() + "------" + date.dayOfMonth() + "---------" + date);
            DateTime dt = date.toDateTimeAtStartOfDay();
            System.out.println("kjdchkdbkhds         33333333333      " + dt);
            return dt;
        } catch (Exception e) {
            DateTime dt1 = new LocalDate().toDateTimeAtStartOfDay();
            System.out.println("kjdchkdbkhds         5555555555555          " +dt1);
            return dt1;
        }
    }

    /**
     * Built on every call, so a pattern set by the constructor takes effect at once.
     */
    private static DateTimeFormatter getDatePatternFormatter() {
        return DateTimeFormat.forPattern(datePattern);
    }

    // replace dots or dashes with slashes
    // so that every date is stored using the "/".
    private static String normalizeDateString(String d) {
        String c = "X", r = "/";
        // Only the first kind found is replaced, "." before "-": "2024-03-15" becomes
        // "2024/03/15", while "15.03-2024" becomes "15/03-2024".
        if (d.indexOf(".") > 0)
            c = ".";
        else if (d.indexOf("-") > 0)
            c = "-";
        else
            return d;

        return d.replace(c, r);
    }

    private static boolean isLeapYear(int year) {
        return (year % 400 == 0) || (year % 4 == 0 && year % 100 != 0);
    }

    // Time string (hh:mm a or in 24hr format)
    static String formatTime(DateTime time, boolean is24HourFormat) {
        String pattern = is24HourFormat ? "HH:mm" : "hh:mm a";
        // Upper-cased so the AM/PM marker is capitalised; 14:05 prints as "14:05" or "02:05 PM".
        return DateTimeFormat.forPattern(pattern).print(time).toUpperCase();
    }

    static DateTime getCurrentDateTime() {

        try{
            // DateTimeZone.forID throws for an ID that Joda does not know; the catch then uses
            // Joda's default zone.
            DateTimeZone tzone = DateTimeZone.forID(java.util.TimeZone.getDefault().getID());
            return new LocalDate().toDateTimeAtCurrentTime(tzone);

        }catch (Exception e){
            return new LocalDate().toDateTimeAtCurrentTime();
        }

    }

    // get current date in default zone
    static DateTime getTodayStartInDefaultZone() {

        try{
            DateTimeZone tzone = DateTimeZone.forID(java.util.TimeZone.getDefault().getID());
            // withZone keeps the instant and only changes the zone it is shown in.
            return new LocalDate().toDateTimeAtStartOfDay().withZone(tzone);

        }catch (Exception e){
            return new LocalDate().toDateTimeAtStartOfDay();
        }

    }

    @Nullable
    static String getFallbackValue() {
        return fallbackValue;
    }

    static String formatNumberWithGrouping (long number) {
        return String.format(Locale.getDefault(),"%,d", number);
    }

    static String formatDateWithSeparator (DateTime date) {
        // With separator "." and pattern "dd/MM/yyyy", 15 March 2024 prints as "15.03.2024".
        return getDatePatternFormatter().print(date).replace("/",dateSeparator);
    }

}
