package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The birthdays' store: one table of name, birthday (epoch ms of the local midnight), image path ("1"
 * for none) and number. Every method opens the database itself, so the handler still works after
 * close(), which the screens call between uses.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "birthdaysManager";
    private static final String TABLE_BIRTHDAYS = "birthdays";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_NUMBER = "number";

    /** Year stored for a birthday whose year is not known. */
    public static final int NO_YEAR = 2050;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BIRTHDAYS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_BIRTHDAY + " INTEGER, " + KEY_IMAGE + " TEXT, " + KEY_NUMBER + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BIRTHDAYS);
        onCreate(db);
    }

    private ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, user.get_name());
        values.put(KEY_BIRTHDAY, user.get_birthday());
        values.put(KEY_IMAGE, user.get_image() == null ? "1" : user.get_image());
        values.put(KEY_NUMBER, user.get_number() == null ? "" : user.get_number());
        return values;
    }

    private User fromCursor(Cursor cursor) {
        User user = new User();
        user.set_id(cursor.getInt(0));
        user.set_name(cursor.getString(1));
        user.set_birthday(cursor.getLong(2));
        user.set_image(cursor.getString(3));
        user.set_number(cursor.getString(4));
        return user;
    }

    private static final String[] COLUMNS = {KEY_ID, KEY_NAME, KEY_BIRTHDAY, KEY_IMAGE, KEY_NUMBER};

    public long addUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        return db.insert(TABLE_BIRTHDAYS, null, toValues(user));
    }

    public User getUser(int id) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.query(TABLE_BIRTHDAYS, COLUMNS, KEY_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    /**
     * Every birthday, ordered as the list screen last chose ("preforder" in the "BirthdayApp"
     * preferences): 0 by days left to the next birthday (today first), 1 by name.
     */
    public List<User> getAllUsers(Context context) {
        List<User> users = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.query(TABLE_BIRTHDAYS, COLUMNS, null, null, null, null, KEY_ID)) {
            while (cursor.moveToNext()) {
                users.add(fromCursor(cursor));
            }
        }
        int order = context.getSharedPreferences("BirthdayApp", Context.MODE_PRIVATE).getInt("preforder", 0);
        if (order == 1) {
            Collections.sort(users, (a, b) -> a.get_name().compareToIgnoreCase(b.get_name()));
        } else {
            final LocalDate today = LocalDate.now();
            Collections.sort(users, Comparator.comparingInt(u -> daysLeft(u.get_birthday(), today)));
        }
        return users;
    }

    public int updateUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        return db.update(TABLE_BIRTHDAYS, toValues(user), KEY_ID + " = ?",
                new String[]{String.valueOf(user.get_id())});
    }

    public void deleteUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_BIRTHDAYS, KEY_ID + " = ?", new String[]{String.valueOf(user.get_id())});
    }

    public boolean nameExists(String name) {
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.query(TABLE_BIRTHDAYS, new String[]{KEY_ID}, KEY_NAME + " = ? COLLATE NOCASE",
                new String[]{name}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    /**
     * The next birthday on or after today. A 29 February birthday falls on 28 February in a
     * common year.
     */
    public static LocalDate nextBirthday(long birthday, LocalDate today) {
        LocalDate birth = new LocalDate(birthday);
        LocalDate next = birthdayInYear(birth, today.getYear());
        if (next.isBefore(today)) {
            next = birthdayInYear(birth, today.getYear() + 1);
        }
        return next;
    }

    private static LocalDate birthdayInYear(LocalDate birth, int year) {
        int day = birth.getDayOfMonth();
        if (birth.getMonthOfYear() == 2 && day == 29 && !new LocalDate(year, 1, 1).year().isLeap()) {
            day = 28;
        }
        return new LocalDate(year, birth.getMonthOfYear(), day);
    }

    /** Days from today to the next birthday: 0 when it is today. */
    public static int daysLeft(long birthday, LocalDate today) {
        return Days.daysBetween(today, nextBirthday(birthday, today)).getDays();
    }

    /** The age reached at the next birthday, or -1 when the year is not known. */
    public static int turns(long birthday, LocalDate today) {
        LocalDate birth = new LocalDate(birthday);
        if (birth.getYear() == NO_YEAR) {
            return -1;
        }
        return nextBirthday(birthday, today).getYear() - birth.getYear();
    }
}
