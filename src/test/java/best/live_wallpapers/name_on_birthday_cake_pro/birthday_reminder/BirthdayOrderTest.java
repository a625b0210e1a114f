/*
 * Stores four birthdays through DatabaseHandler, reads them back under both values of the
 * "preforder" shared preference, and checks the text that BirthdayListAdapter puts into each row.
 * The row helper builds a single row view and reads one TextView from it. The names helper turns a
 * user list into names, so an order can be compared as one string.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.adapters.BirthdayListAdapter;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BirthdayOrderTest {

    /**
     * convertView is null, so getView builds a new row on every read; the FrameLayout only gives
     * it a parent to inflate against.
     */
    private static String row(BirthdayListAdapter adapter, int position, int id, Activity a) {
        View v = adapter.getView(position, null, new FrameLayout(a));
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> names(List<User> users) {
        List<String> n = new ArrayList<>();
        for (User u : users) n.add(u.get_name());
        return n;
    }

    @Test
    public void daysLeftTurnsAndBothSortOrders() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseHandler db = new DatabaseHandler(a);
        LocalDate today = LocalDate.now();
        // Years back are multiples of four, so a 29 February stays a real date.
        db.addUser(new User("carol", today.minusDays(1).minusYears(12).toDate().getTime(), "1", ""));
        // Tomorrow, twenty years back, so the row should read "1 day left" and "Turns 20".
        db.addUser(new User("bob", today.plusDays(1).minusYears(20).toDate().getTime(), "1", "7"));
        db.addUser(new User("Alice", today.minusYears(28).toDate().getTime(), "1", ""));
        // A 2050 date is how this test marks an entry without a birth year: its row shows only day
        // and month and leaves the "Turns" text empty.
        db.addUser(new User("dan", new LocalDate(2050, 12, 31).toDate().getTime(), "1", ""));
        db.close();

        // The order getAllUsers returns changes with this preference. With 0 the list is by days
        // left: Alice today (0), bob tomorrow (1), carol yesterday (364 or 365), hence [Alice,
        // bob, carol].
        a.getSharedPreferences("BirthdayApp", Context.MODE_PRIVATE).edit().putInt("preforder", 0).commit();
        List<User> byDays = db.getAllUsers(a);
        List<String> order = names(byDays);
        order.remove("dan"); // where a year-less 31 December falls depends on today
        assertEquals("[Alice, bob, carol]", order.toString());
        BirthdayListAdapter adapter = new BirthdayListAdapter(a, byDays, a.getApplicationContext());
        int alice = names(byDays).indexOf("Alice"), bob = names(byDays).indexOf("bob"), carol = names(byDays).indexOf("carol");
        assertEquals("Today", row(adapter, alice, R.id.textleftday, a));
        assertEquals("Turns 28", row(adapter, alice, R.id.textturn, a));
        assertEquals("1 day left", row(adapter, bob, R.id.textleftday, a));
        assertEquals("Turns 20", row(adapter, bob, R.id.textturn, a));
        // carol's next birthday is one year after yesterday; with today 10 March that is
        // daysBetween(10 Mar, 9 Mar next year) = 364, or 365 when a 29 February falls between.
        int daysToCarol = org.joda.time.Days.daysBetween(today, today.minusDays(1).plusYears(1)).getDays();
        assertEquals(daysToCarol + " days left", row(adapter, carol, R.id.textleftday, a));
        assertEquals("Turns 13", row(adapter, carol, R.id.textturn, a));
        int dan = names(byDays).indexOf("dan");
        assertEquals("31/12", row(adapter, dan, R.id.textdateBirthday, a));
        assertEquals("", row(adapter, dan, R.id.textturn, a));
        // The idbirthday view carries the database id as text, which ties a row back to its stored
        // record.
        assertEquals(String.valueOf(byDays.get(bob).get_id()), row(adapter, bob, R.id.idbirthday, a));

        // With 1, dan is also in a fixed place. Name order and stored-date order both give Alice,
        // bob, carol, dan here, so either would pass.
        a.getSharedPreferences("BirthdayApp", Context.MODE_PRIVATE).edit().putInt("preforder", 1).commit();
        assertEquals("[Alice, bob, carol, dan]", names(db.getAllUsers(a)).toString());
    }
}
