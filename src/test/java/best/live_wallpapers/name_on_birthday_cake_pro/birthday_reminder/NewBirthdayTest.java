/*
 * Runs the NewBirthday screen the way a user does, through its views and dialogs, then reads what
 * DatabaseHandler stored. It covers adding an entry, the duplicate-name question, refusing an
 * empty form or a future date, and picking a gallery photo through a fake MediaStore provider into
 * CropImage. It also covers editing a year-less entry. The open and fill helpers are static so
 * that ReminderJobsTest can drive the same screen.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NewBirthdayTest {

    /**
     * The "page" extra picks new or edit mode, and edit mode also reads "idBirthday" as a string
     * id; setup runs the full lifecycle before returning.
     */
    static NewBirthday open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBirthday.class).putExtras(extras);
        return Robolectric.buildActivity(NewBirthday.class, intent).setup().get();
    }

    static NewBirthday openNew() {
        return open(new Intent().putExtra("page", "new"));
    }

    /** Fills the form as a user does: the date comes from the picker that touching the field opens. */
    static void fill(NewBirthday a, String name, int year, int month0, int day, String number) {
        ((EditText) a.findViewById(R.id.editTextName)).setText(name);
        EditText date = a.findViewById(R.id.editTextDate);
        // A single ACTION_DOWN on the date field is enough to open the DatePickerDialog, which is
        // then fetched as the latest dialog.
        long now = SystemClock.uptimeMillis();
        date.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month0 is zero-based as in Calendar, so 2 means March.
        picker.updateDate(year, month0, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread tasks so that the picked date reaches the field before
        // anything reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) a.findViewById(R.id.editTextNumber)).setText(number);
    }

    @Test
    public void addsBirthdayAsksBeforeDuplicateAndRefusesIncompleteOrFuture() throws Exception {
        NewBirthday a = openNew();
        // month0 2 is March, so 5 March 1990 must show as "05/03/1990".
        fill(a, "Anna", 1990, 2, 5, "555-1234");
        assertEquals("05/03/1990", ((EditText) a.findViewById(R.id.editTextDate)).getText().toString());
        a.findViewById(R.id.buttonSave).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<User> users = new DatabaseHandler(a).getAllUsers(a);
        assertEquals(1, users.size());
        User anna = users.get(0);
        assertEquals("Anna", anna.get_name());
        assertEquals("555-1234", anna.get_number());
        // "1" is the image value stored when no photo was chosen; the gallery test expects
        // something else once a photo is set.
        assertEquals("1", anna.get_image());
        assertEquals("05/03/1990", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(anna.get_birthday()));

        // The same name again: the user is asked; NO keeps the screen, YES saves a second entry.
        NewBirthday b = openNew();
        // The name matches the saved "Anna", so saving asks first instead of writing.
        fill(b, "Anna", 2001, 0, 1, "");
        b.findViewById(R.id.buttonSave).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Name Duplication", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.isFinishing());
        // NO leaves the screen open and the count still at one.
        assertEquals(1, new DatabaseHandler(b).getAllUsers(b).size());
        b.findViewById(R.id.buttonSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
        assertEquals(2, new DatabaseHandler(b).getAllUsers(b).size());

        // Missing name, then a date after today: refused with a message, nothing saved.
        NewBirthday c = openNew();
        // With every field empty, the save is refused with a toast.
        c.findViewById(R.id.buttonSave).performClick();
        assertEquals("please fill in all the required fields", ShadowToast.getTextOfLatestToast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar's month is already zero-based, so it goes to fill unchanged.
        fill(c, "Ben", tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), "");
        c.findViewById(R.id.buttonSave).performClick();
        assertEquals("Future date selected, please choose correct date of birth", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        // The count stays at 2, from the two saves above, so the refused entries wrote nothing.
        assertEquals(2, new DatabaseHandler(c).getAllUsers(c).size());
    }

    /** The gallery's MediaStore: every picture row names the file in its DATA column. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static, so the test can set the path before Robolectric creates the provider instance.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryPhotoIsCroppedAndSavedWithTheBirthday() throws Exception {
        // The file does not need to exist yet; the crop intent only carries its path.
        FakeMedia.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png").getAbsolutePath();
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(FakeMedia.class).create(info);
        NewBirthday a = openNew();
        a.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery returns only a content URI; NewBirthday must turn it into a file path by
        // querying the DATA column, which the crop intent then carries.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(FakeMedia.path, crop.getStringExtra("image-path"));
        assertEquals(320, crop.getIntExtra("outputX", 0));

        // CropImage itself is not run here, so the test writes the 320×320 file that the crop
        // result will name.
        File cropped = new File(a.getFilesDir(), "crop_1.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", cropped.getAbsolutePath()));
        // Once a photo is set, the delete control replaces the add control.
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.add).getVisibility());

        fill(a, "Cleo", 1985, 6, 14, "");
        a.findViewById(R.id.buttonSave).performClick();
        User cleo = new DatabaseHandler(a).getAllUsers(a).get(0);
        assertNotEquals("1", cleo.get_image());
        // The photo is saved under filesDir/PhotoOnBirthdayCake with the birthdayProfilPic prefix,
        // not at the crop's own path.
        assertTrue(cleo.get_image().startsWith(new File(a.getFilesDir(), "PhotoOnBirthdayCake/birthdayProfilPic").getAbsolutePath()));
        assertTrue(new File(cleo.get_image()).length() > 0);
    }

    @Test
    public void editingKeepsOrChangesTheDateOfAnEntryWithoutYear() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // A 2050 year marks a birthday without a year; the form then shows only dd/MM.
        long noYear = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse("15/03/2050").getTime();
        db.addUser(new User("Dora", noYear, "1", "42"));
        int id = db.getAllUsers(RuntimeEnvironment.getApplication()).get(0).get_id();

        NewBirthday a = open(new Intent().putExtra("page", "edit").putExtra("idBirthday", String.valueOf(id)));
        assertEquals("15/03", ((EditText) a.findViewById(R.id.editTextDate)).getText().toString());
        ((EditText) a.findViewById(R.id.editTextName)).setText("Dora B");
        a.findViewById(R.id.buttonSave).performClick();
        User dora = db.getUser(id);
        assertEquals("Dora B", dora.get_name());
        // Saving without touching the date must keep the stored millisecond value unchanged.
        assertEquals(noYear, dora.get_birthday());

        NewBirthday b = open(new Intent().putExtra("page", "edit").putExtra("idBirthday", String.valueOf(id)));
        // month0 3 is April, so the stored date must become 20/04/1999.
        fill(b, "Dora B", 1999, 3, 20, "42");
        b.findViewById(R.id.buttonSave).performClick();
        assertEquals("20/04/1999", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(db.getUser(id).get_birthday()));
    }
}
