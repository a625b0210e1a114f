/*
 * Provides an age-calculator screen that turns a birth date and a "today" date into an age
 * breakdown, several totals, a countdown to the next birthday and a list of the next ten
 * birthdays. onCreate builds the screen, prefills the today field and captures the current hour
 * and minute into shared fields. The calendar buttons fill the date fields through openCalendar,
 * and the calculate button runs calculateAge. calculateAge validates and parses both texts, then
 * hands the dates to daysDifference for the numbers and the share text, and to setAllTexts for the
 * upcoming birthdays.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Seconds;
import org.joda.time.Weeks;
import org.joda.time.base.AbstractDateTime;

public class AgeCalculator extends AgeCalculator_Activity2 implements View.OnClickListener
{
    /**
     * Editable "today" field; unlike the birth date view it can also be typed into, and
     * calculateAge re-parses its text on every run.
     */
    EditText todayDateInput;
    TextView birthdayOfWeekView,
             birthDateView,
             todayOfWeekView;
    FrameLayout adContainer;
    AdView adView;
    WeakReference<Activity> activityRef;
    GalaxyAdsUtils adsUtils;
    /**
     * Time of day applied to both parsed dates in calculateAge; onCreate sets all four to the same
     * current hour and minute, so the two dates normally differ only by whole days.
     */
    int birthHour = 0,
        birthMinute = 0,
        todayHour = 0,
        todayMinute = 0;
    /**
     * Share message built by daysDifference; onCreate resets it to null, so it stays null until a
     * calculation passes validation.
     */
    StringBuilder shareText;

    /**
     * Runs before onCreate, so the application instance returned by MyApplication.getInstance()
     * must already exist when the activity is constructed.
     */
    public AgeCalculator() {
        adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    }

    /**
     * Copies one instant's hour and minute into both the birth and today time fields, keeping them
     * equal so the time-of-day part cancels out of every difference.
     */
    private void copyTimeOfDay(DateTime dateTime) {
        birthHour = dateTime.getHourOfDay();
        birthMinute = dateTime.getMinuteOfHour();
        todayHour = dateTime.getHourOfDay();
        todayMinute = dateTime.getMinuteOfHour();
    }

    /**
     * Shows a date picker that writes its result into dateView as formatted text and its weekday
     * into weekView; the picker opens on the date already in the today field when that parses,
     * otherwise on the start of today.
     */
    private void openCalendar(TextView dateView, TextView weekView) {
        AbstractDateTime today = ChangeDateFormat.getTodayStartInDefaultZone();
        String value = todayDateInput.getText().toString();
        if (ChangeDateFormat.isValidDate(value)) {
            today = ChangeDateFormat.parseDate(value);
        }
        // activityRef.get() supplies the dialog context; onDestroy nulls activityRef, so this must
        // only run while the activity is alive.
        DatePickerDialog dp = new DatePickerDialog(activityRef.get(),
                (view, year, month, dayOfMonth) -> {
                    // DatePicker months run 0 to 11 while Joda months run 1 to 12, so picking
                    // March delivers 2 and becomes 3; the initial month passed below subtracts 1
                    // for the same reason.
                    month += 1;
                    // The date is written in the chosen pattern and separator, e.g. 05/03/1990 for dd/MM/yyyy.
                    // calculateAge reads this text back through isValidDate and parseDate.
                    String text = ChangeDateFormat.formatDateWithSeparator(ChangeDateFormat.buildDate(year, month, dayOfMonth));
                    dateView.setText(text);

                    DateTime dateTime = ChangeDateFormat.buildDate(year, month, dayOfMonth);
                    weekView.setText(ChangeDateFormat.getDayOfWeekText(dateTime));
                }, today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth());
        DatePicker dpPicker = dp.getDatePicker();
        // Capping the picker at the current instant keeps chosen dates from lying in the future.
        dpPicker.setMaxDate(System.currentTimeMillis());
        dp.show();
    }

    /**
     * Reads both date texts, stops at the first invalid one with an error and focus on that field,
     * and otherwise parses both, stamps on the stored hour and minute (seconds and millis zeroed),
     * and refreshes every result view.
     */
    public void calculateAge()
    {
        String birthDate = birthDateView.getText().toString();
        String todayDate = todayDateInput.getText().toString();
        System.out.println("calll" + ChangeDateFormat.isValidDate(birthDate));

        // The birth date is checked before today's date, so when both are invalid only the birth
        // field gets an error on this click.
        if(!ChangeDateFormat.isValidDate(birthDate)) {
            birthDateView.setError(getResources().getString(R.string.invalid_birthday));
            birthDateView.requestFocus();
            return; } else {
            birthDateView.setError(null);
        }

        if(ChangeDateFormat.isValidDate(todayDate)) {
            System.out.println("calll_3333");
            todayDateInput.setError(null);
        } else {
            todayDateInput.setError(getResources().getString(R.string.invalid_birthday));
            System.out.println("calll_11");
            todayDateInput.requestFocus();
            return;
        }

        DateTime birthDateTime = ChangeDateFormat.parseDate(birthDate)
                .withTime(birthHour, birthMinute, 0, 0);
        DateTime todayDateTime = ChangeDateFormat.parseDate(todayDate)
                .withTime(todayHour, todayMinute, 0, 0);
        birthdayOfWeekView.setText(ChangeDateFormat.getDayOfWeekText(birthDateTime));

        // Today is passed as startDate and the birth date as endDate; daysDifference takes
        // absolute values, so the totals do not depend on this order.
        daysDifference(todayDateTime, birthDateTime);

        // The upcoming-birthday list is rebuilt from the birth date with its stored time of day.
        setAllTexts(birthDateTime);
    }

    /**
     * Fills the totals, the three period breakdowns and the next-birthday countdown, then builds
     * shareText; each total is an absolute count of whole units between the two dates.
     */
    public void daysDifference(DateTime startDate, DateTime endDate) {
        // Worked example with equal times: 2000-01-15 to 2000-03-15 gives 2 months, 60 days (31 +
        // 29 in a leap year), 8 whole weeks and 1,440 hours.
        int months = Math.abs(Months.monthsBetween(endDate, startDate).getMonths()),
                days = Math.abs(Days.daysBetween(endDate, startDate).getDays()),
                hours = Math.abs(Hours.hoursBetween(endDate, startDate).getHours()),
                weekCount = Math.abs(Weeks.weeksBetween(endDate, startDate).getWeeks());
        String secondsDifference, minutesDifference;

        // Joda throws ArithmeticException when a seconds count exceeds int range, about 68 years,
        // so a long span shows the not_available text instead of crashing; minutes get the same
        // guard.
        try {
            secondsDifference = ChangeDateFormat.formatNumberWithGrouping(
                    Math.abs(Seconds.secondsBetween(endDate, startDate).getSeconds()));
        } catch(Exception e) {
            secondsDifference = getResources().getString(R.string.not_available);
        }
        try {
            minutesDifference = ChangeDateFormat.formatNumberWithGrouping(
                    Math.abs(Minutes.minutesBetween(endDate, startDate).getMinutes()));
        } catch(Exception e) {
            minutesDifference = getResources().getString(R.string.not_available);
        }
        // The countdown measures from the start of today in the default zone, not from the today
        // field, so changing that field does not move it.
        DateTime nextBirthday = ChangeDateFormat.getNextBirthday(endDate);
        DateTime currentDateTime =  ChangeDateFormat.getTodayStartInDefaultZone();
        DateTime begin = startDate, end = endDate;

        // After this, begin is always the later of the two dates and end the earlier. Every Period
        // below runs from end to begin, so an age is counted forward from the birth date.
        if(startDate.isBefore(endDate)) {
            begin = endDate;
            end = startDate;
        }

        // Split into years, months and days used only in the share text; for 1990-05-20 to
        // 2024-03-10 this gives 33 years, 9 months and 19 days.
        Period period = new Period(end, begin, PeriodType.yearMonthDay());
        int totalMonths = Math.abs(period.getMonths()),
                totalDays = Math.abs(period.getDays()),
                totalYears = Math.abs(period.getYears());

        // Same split with time fields added; while both dates carry the same hour and minute, the
        // time fields are zero and the day counts match the previous period.
        period = new Period(end, begin, PeriodType.yearMonthDayTime());

        String mYears = ChangeDateFormat.formatNumberWithGrouping(Math.abs(period.getYears()));
        String mMonths = ChangeDateFormat.formatNumberWithGrouping(Math.abs(period.getMonths()));
        String mDays = ChangeDateFormat.formatNumberWithGrouping(Math.abs(period.getDays()));

        TextView years = findViewById(R.id.period_years_tv);
        TextView monthsView = findViewById(R.id.period_years_months_tv);
        TextView days1 = findViewById(R.id.period_years_days_tv);

        years.setText(mYears);
        monthsView.setText(mMonths);
        days1.setText(mDays);

        // Years are folded into months, so the example above reads 405 months (33 × 12 + 9) and 19
        // days, and any time difference lands in the hours field.
        period = new Period(end, begin, PeriodType.yearMonthDayTime().withYearsRemoved());

        mMonths = ChangeDateFormat.formatNumberWithGrouping(Math.abs(period.getMonths()));
        mDays = ChangeDateFormat.formatNumberWithGrouping(Math.abs(period.getDays()));
        String mHours = ChangeDateFormat.formatNumberWithGrouping(Math.abs(period.getHours()));

        TextView months_without_years = findViewById(R.id.period_months_tv);
        TextView days2 = findViewById(R.id.period_months_days_tv);
        TextView hoursView = findViewById(R.id.period_months_hours_tv);

        months_without_years.setText(mMonths);
        days2.setText(mDays);
        hoursView.setText(mHours);

        // Weeks with years folded in, then leftover days and minutes; the hours field is never
        // read, so the minutes shown are only what remains beyond whole hours.
        PeriodType periodType = PeriodType.yearWeekDayTime().withYearsRemoved();
        Period timePeriod = new Period(end, begin, periodType);
        String weeks = ChangeDateFormat.formatNumberWithGrouping(
                Math.abs(timePeriod.getWeeks()));
        String daysAfterWeeks = ChangeDateFormat.formatNumberWithGrouping(
                Math.abs(timePeriod.getDays()));
        String minutesAfterWeeks = ChangeDateFormat.formatNumberWithGrouping(
                Math.abs(timePeriod.getMinutes()));

        TextView weeksView = findViewById(R.id.period_week_tv);
        TextView daysView = findViewById(R.id.period_week_days_tv);
        TextView minutes = findViewById(R.id.period_week_minutes_tv);

        weeksView.setText(weeks);
        daysView.setText(daysAfterWeeks);
        minutes.setText(minutesAfterWeeks);

        // Months and days from the start of today to the next birthday, shown both on screen and
        // in the share text.
        Period untilBirthday = new Period(currentDateTime, nextBirthday, PeriodType.yearMonthDay());
        int totalMonthsToNextBirthday = Math.abs(untilBirthday.getMonths());
        int totalDaysToNextBirthday = Math.abs(untilBirthday.getDays());

        TextView years_tv = findViewById(R.id.years_tv),
                months_tv = findViewById(R.id.months_tv),
                days_tv = findViewById(R.id.days_tv),
                hours_tv = findViewById(R.id.hours_tv),
                minutes_tv = findViewById(R.id.minutes_tv),
                seconds_tv = findViewById(R.id.seconds_tv),
                weeks_tv = findViewById(R.id.weeks_tv),
                next_birthday_total_days = findViewById(R.id.next_birthday_total_days_tv),
                next_birthday_total_months = findViewById(R.id.next_birthday_total_months_tv);

        next_birthday_total_days.setText(ChangeDateFormat.formatNumberWithGrouping(
                totalDaysToNextBirthday));
        next_birthday_total_months.setText(ChangeDateFormat.formatNumberWithGrouping(
                totalMonthsToNextBirthday));
        years_tv.setText(ChangeDateFormat.formatNumberWithGrouping(totalYears));
        // These four are the whole-span totals computed at the top, not the period fields, so
        // months here counts every month since birth (405 in the example, not 9).
        months_tv.setText(ChangeDateFormat.formatNumberWithGrouping(months));
        days_tv.setText(ChangeDateFormat.formatNumberWithGrouping(days));
        hours_tv.setText(ChangeDateFormat.formatNumberWithGrouping(hours));
        minutes_tv.setText(minutesDifference);
        seconds_tv.setText(secondsDifference);
        weeks_tv.setText(ChangeDateFormat.formatNumberWithGrouping(weekCount));

        // The flag from timeValue() is passed to formatTime for both dated lines of the share
        // text.
        boolean timeValue = timeValue();
        Resources res = getResources();
        // Labels follow date order rather than the fields: the later date is shown as "date" and
        // the earlier as "birth date", so a typed today earlier than the birth date swaps their
        // roles.
        StringBuilder s = new StringBuilder()
                .append(res.getString(R.string.ic_age_calculator)).append("\n")
                .append(res.getString(R.string.date)).append(": ")
                .append(ChangeDateFormat.formatMonthDayYear(begin)).append(" ")
                .append(ChangeDateFormat.formatTime(begin, timeValue)).append("\n")
                .append(res.getString(R.string.birth_date)).append(": ")
                .append(ChangeDateFormat.formatMonthDayYear(end)).append(" ")
                .append(ChangeDateFormat.formatTime(end, timeValue)).append("\n")
                .append("\n")
                .append(res.getString(R.string.your_age)).append("\n")
                .append(totalYears).append(" ")
                .append(res.getString(R.string.year)).append(" ")
                .append(totalMonths).append(" ")
                .append(res.getString(R.string.months)).append(" ")
                .append(totalDays).append(" ")
                .append(res.getString(R.string.days)).append("\n")
                .append("\n")
                .append(res.getString(R.string.next_birthday)).append("\n")
                .append(totalMonthsToNextBirthday).append(" ")
                .append(res.getString(R.string.months)).append(" ")
                .append(totalDaysToNextBirthday).append(" ")
                .append(res.getString(R.string.days)).append("\n")
                .append("\n")
                .append(res.getString(R.string.age_totals)).append("\n")
                .append(res.getString(R.string.total_years)).append(": ").append(totalYears).append("\n")
                .append(res.getString(R.string.total_months)).append(": ").append(months).append("\n")
                .append(res.getString(R.string.total_weeks)).append(": ").append(weekCount).append("\n")
                .append(res.getString(R.string.total_days)).append(": ").append(days).append("\n")
                .append(res.getString(R.string.total_hours)).append(": ").append(hours).append("\n")
                .append(res.getString(R.string.total_minutes)).append(": ").append(minutesDifference).append("\n")
                .append(res.getString(R.string.total_seconds)).append(": ").append(secondsDifference).append("\n")
                .append("\n")
                .append(res.getString(R.string.calc_share_promo_text));

        shareText = s;
    }

    /**
     * The switch compares view ids with resource constants, which lint flags when ids are not
     * final; the suppression covers that case.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.calculate_btn:
                calculateAge();
                break;

            // The birth date frame layout set up in onCreate opens the same picker through its own
            // lambda, so there are two ways into this case's behaviour.
            case R.id.birth_calendar_btn:
                openCalendar(birthDateView, birthdayOfWeekView);
                break;

            case R.id.today_calendar_btn:
                openCalendar(todayDateInput, todayOfWeekView);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_age_calculator);
        activityRef = new WeakReference<>(this);

        adContainer = findViewById(R.id.frameLayout);
        // A banner is created only when the device is online and ad consent is given; otherwise
        // the container is hidden so it takes no space.
        if (Constants.isOnline(getApplicationContext()) && adsUtils.isConsentGiven()) {
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // activityRef was set just above, so get() still returns this activity here.
            AdSize adSize = adsUtils.getAdSize(activityRef.get());
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        View backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(view -> finish());

        DateTime currentDateTime = ChangeDateFormat.getCurrentDateTime();
        birthHour = currentDateTime.getHourOfDay();
        birthMinute = currentDateTime.getMinuteOfHour();
        todayHour = currentDateTime.getHourOfDay();
        todayMinute = currentDateTime.getMinuteOfHour();

        birthDateView = findViewById(R.id.birth_date_et);
        FrameLayout birthDateLay = findViewById(R.id.birth_date_et_lay);
        // The lambda reads birthdayOfWeekView when it runs, so assigning that field on the next
        // line is in time.
        birthDateLay.setOnClickListener(view -> openCalendar(birthDateView, birthdayOfWeekView));
        birthdayOfWeekView = findViewById(R.id.birthday_of_week_tv);

        todayDateInput = findViewById(R.id.today_date_et);
        todayDateInput.setHint(ChangeDateFormat.getFallbackValue());
        todayOfWeekView = findViewById(R.id.today_of_week_tv);

        // Prefilling today's date keeps the today field valid by default, so a user only has to
        // choose a birth date before calculating.
        DateTime todayDate = ChangeDateFormat.getCurrentDateTime()
                .withTime(todayHour, todayMinute, 0, 0);
        todayDateInput.setText(ChangeDateFormat.formatDateWithSeparator(todayDate));
        todayOfWeekView.setText(ChangeDateFormat.getDayOfWeekText(todayDate));
        // Sets the four time fields to the same values already assigned from currentDateTime
        // above, so the result is unchanged.
        copyTimeOfDay(currentDateTime);

        View imageButton = findViewById(R.id.birth_calendar_btn);
        imageButton.setOnClickListener(this);

        imageButton = findViewById(R.id.today_calendar_btn);
        imageButton.setOnClickListener(this);

        // Any edit, including text written by the date picker, clears the error shown by a failed
        // calculation.
        birthDateView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                birthDateView.setError(null);
            }
        });

        todayDateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                todayDateInput.setError(null);
            }
        });

        View button = findViewById(R.id.calculate_btn);
        button.setOnClickListener(this);

        // Before any calculation, the upcoming list is filled from the start of today rather than
        // from a birth date.
        setAllTexts(ChangeDateFormat.getTodayStartInDefaultZone());
        // Clears any share text so nothing is shared until a calculation succeeds.
        shareText = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference keeps a picker opened later from getting this activity as its
        // context.
        activityRef = null;
        // adView exists only if onCreate took the online-with-consent branch, hence the null check
        // before destroying it and emptying the container.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adContainer.removeAllViews();
        }
    }

    /**
     * Lists the ten dates after dateTime1 with their weekdays in two rows of views; every call
     * after the first passes the original date plus the previous result, so the dates must be
     * computed in order.
     */
    public void setAllTexts(DateTime dateTime1) {
        DateTime _1 = ChangeDateFormat.getNextBirthday(dateTime1);
        DateTime _2 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _1);
        DateTime _3 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _2);
        DateTime _4 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _3);
        DateTime _5 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _4);
        DateTime _6 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _5);
        DateTime _7 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _6);
        DateTime _8 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _7);
        DateTime _9 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _8);
        DateTime _10 = ChangeDateFormat.getNextLeapAwareDate(dateTime1, _9);

        TextView one = findViewById(R.id.upcoming_one_tv),
                two = findViewById(R.id.upcoming_two_tv),
                three = findViewById(R.id.upcoming_three_tv),
                four = findViewById(R.id.upcoming_four_tv),
                five = findViewById(R.id.upcoming_five_tv),
                six = findViewById(R.id.upcoming_six_tv),
                seven = findViewById(R.id.upcoming_seven_tv),
                eight = findViewById(R.id.upcoming_eight_tv),
                nine = findViewById(R.id.upcoming_nine_tv),
                ten = findViewById(R.id.upcoming_ten_tv);

        one.setText(ChangeDateFormat.formatMonthDayYear(_1));
        two.setText(ChangeDateFormat.formatMonthDayYear(_2));
        three.setText(ChangeDateFormat.formatMonthDayYear(_3));
        four.setText(ChangeDateFormat.formatMonthDayYear(_4));
        five.setText(ChangeDateFormat.formatMonthDayYear(_5));
        six.setText(ChangeDateFormat.formatMonthDayYear(_6));
        seven.setText(ChangeDateFormat.formatMonthDayYear(_7));
        eight.setText(ChangeDateFormat.formatMonthDayYear(_8));
        nine.setText(ChangeDateFormat.formatMonthDayYear(_9));
        ten.setText(ChangeDateFormat.formatMonthDayYear(_10));

        // The same ten local variables are reused for the weekday row, which must follow the date
        // row's order.
        one = findViewById(R.id.upcoming_one_week_tv);
        two = findViewById(R.id.upcoming_two_week_tv);
        three = findViewById(R.id.upcoming_three_week_tv);
        four = findViewById(R.id.upcoming_four_week_tv);
        five = findViewById(R.id.upcoming_five_week_tv);
        six = findViewById(R.id.upcoming_six_week_tv);
        seven = findViewById(R.id.upcoming_seven_week_tv);
        eight = findViewById(R.id.upcoming_eight_week_tv);
        nine = findViewById(R.id.upcoming_nine_week_tv);
        ten = findViewById(R.id.upcoming_ten_week_tv);

        one.setText(ChangeDateFormat.getDayOfWeekText(_1));
        two.setText(ChangeDateFormat.getDayOfWeekText(_2));
        three.setText(ChangeDateFormat.getDayOfWeekText(_3));
        four.setText(ChangeDateFormat.getDayOfWeekText(_4));
        five.setText(ChangeDateFormat.getDayOfWeekText(_5));
        six.setText(ChangeDateFormat.getDayOfWeekText(_6));
        seven.setText(ChangeDateFormat.getDayOfWeekText(_7));
        eight.setText(ChangeDateFormat.getDayOfWeekText(_8));
        nine.setText(ChangeDateFormat.getDayOfWeekText(_9));
        ten.setText(ChangeDateFormat.getDayOfWeekText(_10));
    }
}
