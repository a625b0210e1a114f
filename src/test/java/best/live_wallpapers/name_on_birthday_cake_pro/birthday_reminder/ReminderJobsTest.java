/*
 * Drives the reminder screens together: ListBirthdays (adding, searching, sorting and multi-select
 * delete), ViewBirthday (edit and delete of one entry), the daily alarm and its notification, and
 * the buttons that lead to greeting and cake screens. The list and editor are separate activities
 * in Robolectric, so each helper hands the started intent to a new activity and feeds its result
 * code back with receiveResult, as the system would on return. Rows are read from the GridView's
 * adapter, so they reflect the current search filter and sort order.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnBirthdayCakeMain;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_greetings.GreetingSelection;
import best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.NameOnCakeSelect;
import best.live_wallpapers.name_on_birthday_cake_pro.photo_on_cake.PhotoCakeSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * Reads the adapter, not the child views, so rows scrolled off screen still count.
     */
    private static List<String> shown(ListBirthdays list) {
        ListAdapter adapter = ((GridView) list.findViewById(R.id.listBirthdays)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((User) adapter.getItem(i)).get_name());
        return names;
    }

    private static View row(ListBirthdays list, int position) {
        GridView grid = list.findViewById(R.id.listBirthdays);
        // Idling lets the grid lay out its children; getChildAt counts only visible children, so
        // the first visible position is subtracted.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Taps the + button and saves a birthday on the screen it opens, then returns to the list. */
    private static void add(ListBirthdays list, String name, int year, int month0, int day) {
        list.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("new", intent.getStringExtra("page"));
        NewBirthday screen = NewBirthdayTest.open(intent);
        NewBirthdayTest.fill(screen, name, year, month0, day, "");
        screen.findViewById(R.id.buttonSave).performClick();
        // Handing the editor's result code back is what makes the list reload with the new entry.
        shadowOf(list).receiveResult(intent, shadowOf(screen).getResultCode(), null);
    }

    /**
     * Parses in the default locale at local midnight, matching how the form stores dates.
     */
    private static long date(String ddMMyyyy) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(ddMMyyyy).getTime();
    }

    @Test
    public void addSearchSortAndDeleteSeveral() {
        ListBirthdays list = Robolectric.buildActivity(ListBirthdays.class).setup().get();
        // textre is visible while there are no birthdays.
        assertEquals(View.VISIBLE, list.findViewById(R.id.textre).getVisibility());
        // Years back are multiples of four, so the day exists in the birth year too.
        java.time.LocalDate zoe = java.time.LocalDate.now().plusDays(3).minusYears(32);
        java.time.LocalDate adam = java.time.LocalDate.now().plusDays(10).minusYears(40);
        java.time.LocalDate dan = java.time.LocalDate.now().plusDays(20).minusYears(24);
        // java.time months run 1 to 12 and the picker's run 0 to 11, hence the minus one.
        add(list, "Zoe", zoe.getYear(), zoe.getMonthValue() - 1, zoe.getDayOfMonth());
        add(list, "Adam", adam.getYear(), adam.getMonthValue() - 1, adam.getDayOfMonth());
        add(list, "Dan", dan.getYear(), dan.getMonthValue() - 1, dan.getDayOfMonth());
        assertEquals(3, shown(list).size());

        shadowOf(list).clickMenuItem(R.id.action_search);
        EditText search = list.findViewById(R.id.edittext);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Upper-case "ZO" still matches Zoe, so the search ignores case.
        search.setText("ZO");
        assertEquals("[Zoe]", shown(list).toString());
        list.findViewById(R.id.cross_btn).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.fab).getVisibility());
        assertEquals(3, shown(list).size());

        shadowOf(list).clickMenuItem(R.id.sorting);
        AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Order entries by", shadowOf(order).getTitle().toString());
        // Item 1 gives name order; by birth date it would be Adam, Zoe, Dan instead.
        shadowOf(order).clickOnItem(1);
        assertEquals("[Adam, Dan, Zoe]", shown(list).toString());
        shadowOf(list).clickMenuItem(R.id.sorting);
        // Item 0 orders by days left: Zoe in 3, Adam in 10, Dan in 20.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("[Zoe, Adam, Dan]", shown(list).toString());

        // Both rows selected in a search are deleted; Zoe, not shown, stays.
        shadowOf(list).clickMenuItem(R.id.action_search);
        search.setText("a");
        assertEquals("[Adam, Dan]", shown(list).toString());
        GridView grid = list.findViewById(R.id.listBirthdays);
        // Each long click passes the row view, its position and its id; the first one starts
        // action mode and the second adds to the selection.
        grid.getOnItemLongClickListener().onItemLongClick(grid, row(list, 0), 0, 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, row(list, 1), 1, 1);
        assertEquals("2 selected", list.actionMode.getTitle().toString());
        // Delete removes only the selected rows from the database and the grid, and ends action
        // mode, which leaves actionMode null.
        list.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals("[Zoe]", shown(list).toString());
        assertEquals("Zoe", new DatabaseHandler(list).getAllUsers(list).get(0).get_name());
        assertEquals(1, new DatabaseHandler(list).getAllUsers(list).size());
        assertEquals(null, list.actionMode);
    }

    @Test
    public void openEditAndDeleteOne() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        new DatabaseHandler(ctx).addUser(new User("Mia", date("02/01/2000"), "1", "123"));
        ListBirthdays list = Robolectric.buildActivity(ListBirthdays.class).setup().get();
        GridView grid = list.findViewById(R.id.listBirthdays);
        // The click starts ViewBirthday with name, dd/MM/yyyy date and number as extras.
        grid.performItemClick(row(list, 0), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewBirthday.class.getName(), open.getComponent().getClassName());
        assertEquals("Mia", open.getStringExtra("nameBirthday"));
        assertEquals("02/01/2000", open.getStringExtra("dateBirthday"));
        assertEquals("123", open.getStringExtra("number"));

        ViewBirthday view = Robolectric.buildActivity(ViewBirthday.class, open).setup().get();
        assertEquals("Mia", ((android.widget.TextView) view.findViewById(R.id.textViewName)).getText().toString());
        shadowOf(view).clickMenuItem(R.id.action_edit_birthday);
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("page"));
        NewBirthday editor = NewBirthdayTest.open(edit);
        assertEquals("Mia", ((EditText) editor.findViewById(R.id.editTextName)).getText().toString());
        ((EditText) editor.findViewById(R.id.editTextName)).setText("Mia Rose");
        editor.findViewById(R.id.buttonSave).performClick();
        // ViewBirthday finishes once the editor's result comes back; the list then reloads and
        // shows the new name.
        shadowOf(view).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        assertTrue(view.isFinishing());
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("[Mia Rose]", shown(list).toString());

        grid.performItemClick(row(list, 0), 0, 0);
        Intent again = shadowOf(list).getNextStartedActivity();
        ViewBirthday view2 = Robolectric.buildActivity(ViewBirthday.class, again).setup().get();
        shadowOf(view2).clickMenuItem(R.id.delete_birthday);
        // The confirmation is a custom dialog, so its yes button is found by id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(view2.isFinishing());
        assertEquals("Mia Rose has been deleted.", ShadowToast.getTextOfLatestToast());
        // Even with RESULT_CANCELED the list ends up empty, so it reloads on return whatever the
        // result code.
        shadowOf(list).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertEquals(0, shown(list).size());
    }

    @Test
    public void dailyAlarmPostsTheReminderOnlyOnAStoredBirthday() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        DatabaseHandler db = new DatabaseHandler(ctx);
        // Ann's birthday is tomorrow, so firing the alarm must post nothing.
        db.addUser(new User("Ann", date(java.time.LocalDate.now().plusDays(1).minusYears(20).format(f)), "1", ""));
        ListBirthdays list = Robolectric.buildActivity(ListBirthdays.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) list.getSystemService(Context.ALARM_SERVICE));
        // Opening the list schedules a repeating alarm with a one-day interval, whose first
        // trigger falls within the next day.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        NotificationManager nm = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing sends the alarm's PendingIntent; idling then runs whatever it posted to the main
        // thread.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());

        // Ben's birthday is today, so the next firing posts one notification on one channel.
        db.addUser(new User("Ben", date(java.time.LocalDate.now().minusYears(20).format(f)), "1", ""));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getNotification(0);
        assertNotNull(n);
        assertEquals("Birthday Greeting Cards Maker", shadowOf(n).getContentTitle().toString());
        assertEquals(1, shadowOf(nm).getNotificationChannels().size());
        // Tapping the notification opens the app's main screen.
        Intent home = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PhotoOnBirthdayCakeMain.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void birthdayScreenLeadsToGreetingPhotoCakeAndNameCake() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A real PNG on disk, so ViewBirthday has something to decode into imageView1.
        File photo = new File(ctx.getFilesDir(), "_1.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DatabaseHandler db = new DatabaseHandler(ctx);
        db.addUser(new User("Leo", date("09/09/2010"), photo.getAbsolutePath(), ""));
        int id = db.getAllUsers(ctx).get(0).get_id();
        Intent open = new Intent(ctx, ViewBirthday.class).putExtra("idBirthday", String.valueOf(id))
                .putExtra("nameBirthday", "Leo").putExtra("dateBirthday", "09/09/2010").putExtra("turn", "").putExtra("number", "");
        ViewBirthday view = Robolectric.buildActivity(ViewBirthday.class, open).setup().get();
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.imageView1)).getDrawable());

        view.findViewById(R.id.sendbirthdaygreetings).performClick();
        assertEquals(GreetingSelection.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        view.findViewById(R.id.sendphotooncake).performClick();
        Intent photoCake = shadowOf(view).getNextStartedActivity();
        assertEquals(PhotoCakeSelection.class.getName(), photoCake.getComponent().getClassName());
        // The photo-cake screen gets the stored image path under "image_path".
        assertEquals(photo.getAbsolutePath(), photoCake.getStringExtra("image_path"));

        view.findViewById(R.id.sendnameoncak).performClick();
        Intent nameCake = null;
        // The name-cake screen starts only after asynchronous work, so the test polls up to 200
        // times, 20 ms apart (about 4 s), idling the main looper each time.
        for (int i = 0; i < 200 && nameCake == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            nameCake = shadowOf(view).getNextStartedActivity();
        }
        assertEquals(NameOnCakeSelect.class.getName(), nameCake.getComponent().getClassName());
        assertEquals("Leo", nameCake.getStringExtra("text"));
    }
}
