/*
 * A subclass supplies only the database file name. Two tables are created on first open:
 * TEMPLATES, and TEXT_INFO, whose rows point back to a template through their TEMPLATE_ID column.
 * Inserts copy an object's getters into ContentValues. Reads rebuild objects by column position,
 * following TEMPLATE_COLUMNS and TEXT_COLUMNS, and set the row id afterwards. Any version change
 * drops both tables.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The template tables shared by DatabaseHandler (the editor's templates) and DatabaseHandler_2
 * (the grid's templates); each keeps them in its own database file. Every access is synchronized
 * and opens the database on demand, so one handler can be closed and used again from any thread.
 */
abstract class TemplateStore extends SQLiteOpenHelper {
    /**
     * Raising this makes onUpgrade run the next time the database opens, which drops both tables
     * and loses their rows.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_TEMPLATES = "TEMPLATES";
    static final String TABLE_TEXT_INFO = "TEXT_INFO";

    /**
     * Order matters: index 0 is the id, and indices 1..11 follow the TemplateInfo constructor
     * arguments that readTemplates fills by position.
     */
    private static final String[] TEMPLATE_COLUMNS = {"TEMPLATE_ID", "THUMB_URI", "FRAME_NAME",
            "RATIO", "PROFILE_TYPE", "SEEK_VALUE", "TYPE", "TEMP_PATH", "TEMP_COLOR",
            "OVERLAY_NAME", "OVERLAY_OPACITY", "OVERLAY_BLUR"};

    /**
     * Index 0 is TEXT_ID and indices 1..26 follow the TextInfo constructor arguments. ORDER_ keeps
     * its trailing underscore because a bare ORDER would clash with the SQL keyword.
     */
    private static final String[] TEXT_COLUMNS = {"TEXT_ID", "TEMPLATE_ID", "TEXT", "FONT_NAME",
            "TEXT_COLOR", "TEXT_ALPHA", "SHADOW_COLOR", "SHADOW_PROG", "STROKE_COLOR",
            "TEXT_ROTATION", "TEXT_ALIGNMENT", "TEXT_SPACING", "POS_X", "POS_Y", "WIDTH", "HEIGHT",
            "ROTATION", "TYPE", "ORDER_", "X_ROTATE_PROG", "Y_ROTATE_PROG", "Z_ROTATE_PROG",
            "TEXT_CURVE", "FIELD_ONE", "FIELD_TWO", "FIELD_THREE", "FIELD_FOUR"};

    final Context context;

    TemplateStore(Context context, String databaseName) {
        // A null cursor factory gives the default cursors.
        super(context, databaseName, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Keeps no data across versions; the tables are simply rebuilt empty.
        dropTables(db);
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert without TEMPLATE_ID
        // gets the largest id plus one; in an empty table that is 1.
        db.execSQL("CREATE TABLE " + TABLE_TEMPLATES + " (TEMPLATE_ID INTEGER PRIMARY KEY, "
                + "THUMB_URI TEXT, FRAME_NAME TEXT, RATIO TEXT, PROFILE_TYPE TEXT, SEEK_VALUE TEXT, "
                + "TYPE TEXT, TEMP_PATH TEXT, TEMP_COLOR TEXT, OVERLAY_NAME TEXT, "
                + "OVERLAY_OPACITY INTEGER, OVERLAY_BLUR INTEGER)");
        // TEMPLATE_ID here is a plain INTEGER with no foreign key, so the link to a template holds
        // only through the values inserted.
        db.execSQL("CREATE TABLE " + TABLE_TEXT_INFO + " (TEXT_ID INTEGER PRIMARY KEY, "
                + "TEMPLATE_ID INTEGER, TEXT TEXT, FONT_NAME TEXT, TEXT_COLOR INTEGER, "
                + "TEXT_ALPHA INTEGER, SHADOW_COLOR INTEGER, SHADOW_PROG INTEGER, "
                + "STROKE_COLOR INTEGER, TEXT_ROTATION TEXT, TEXT_ALIGNMENT INTEGER, "
                + "TEXT_SPACING INTEGER, POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, "
                + "ROTATION REAL, TYPE TEXT, ORDER_ INTEGER, X_ROTATE_PROG INTEGER, "
                + "Y_ROTATE_PROG INTEGER, Z_ROTATE_PROG INTEGER, TEXT_CURVE INTEGER, "
                + "FIELD_ONE INTEGER, FIELD_TWO TEXT, FIELD_THREE TEXT, FIELD_FOUR TEXT)");
    }

    private static void dropTables(SQLiteDatabase db) {
        // IF EXISTS lets the drop run even when a table is missing.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEXT_INFO);
    }

    /**
     * Empties both tables by recreating them, so the next template gets id 1 again.
     */
    public synchronized void resetDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        // Both tables are dropped and recreated inside one transaction. If createTables throws,
        // endTransaction without setTransactionSuccessful rolls back and the old tables stay.
        db.beginTransaction();
        try {
            dropTables(db);
            createTables(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the new template's row id.
     */
    public synchronized long insertTemplateRow(TemplateInfo info) {
        // TEMPLATE_ID is left out so SQLite assigns it.
        ContentValues values = new ContentValues();
        values.put("THUMB_URI", info.getThumbUri());
        values.put("FRAME_NAME", info.getFrameName());
        values.put("RATIO", info.getRatio());
        values.put("PROFILE_TYPE", info.getProfileType());
        values.put("SEEK_VALUE", info.getSeekValue());
        values.put("TYPE", info.getType());
        values.put("TEMP_PATH", info.getTempPath());
        values.put("TEMP_COLOR", info.getTempColor());
        values.put("OVERLAY_NAME", info.getOverlayName());
        values.put("OVERLAY_OPACITY", info.getOverlayOpacity());
        values.put("OVERLAY_BLUR", info.getOverlayBlur());
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted.
        return getWritableDatabase().insert(TABLE_TEMPLATES, null, values);
    }

    /**
     * Returns the new text row's id.
     */
    public synchronized long insertTextInfoRow(TextInfo info) {
        ContentValues values = new ContentValues();
        // This must be an id returned by insertTemplateRow, or readTextInfos will not find the row
        // under that template.
        values.put("TEMPLATE_ID", info.getTemplateId());
        values.put("TEXT", info.getText());
        values.put("FONT_NAME", info.getFontName());
        values.put("TEXT_COLOR", info.getTextColor());
        values.put("TEXT_ALPHA", info.getTextAlpha());
        values.put("SHADOW_COLOR", info.getShadowColor());
        values.put("SHADOW_PROG", info.getShadowProg());
        values.put("STROKE_COLOR", info.getStrokeColor());
        values.put("TEXT_ROTATION", info.getTextRotation());
        values.put("TEXT_ALIGNMENT", info.getTextAlignment());
        values.put("TEXT_SPACING", info.getTextSpacing());
        // Float positions go into REAL columns; ROTATION is handled the same way.
        values.put("POS_X", info.getPosX());
        values.put("POS_Y", info.getPosY());
        values.put("WIDTH", info.getWidth());
        values.put("HEIGHT", info.getHeight());
        values.put("ROTATION", info.getRotation());
        values.put("TYPE", info.getType());
        values.put("ORDER_", info.getOrder());
        values.put("X_ROTATE_PROG", info.getXRotateProg());
        values.put("Y_ROTATE_PROG", info.getYRotateProg());
        values.put("Z_ROTATE_PROG", info.getZRotateProg());
        values.put("TEXT_CURVE", info.getTextCurve());
        values.put("FIELD_ONE", info.getFieldOne());
        values.put("FIELD_TWO", info.getFieldTwo());
        values.put("FIELD_THREE", info.getFieldThree());
        values.put("FIELD_FOUR", info.getFieldFour());
        return getWritableDatabase().insert(TABLE_TEXT_INFO, null, values);
    }

    /**
     * All templates in the order they were inserted.
     */
    synchronized ArrayList<TemplateInfo> readTemplates() {
        ArrayList<TemplateInfo> templates = new ArrayList<>();
        // try-with-resources closes the cursor even if building a TemplateInfo throws.
        try (Cursor c = getWritableDatabase().query(TABLE_TEMPLATES, TEMPLATE_COLUMNS, null, null,
                null, null, "TEMPLATE_ID ASC")) {
            while (c.moveToNext()) {
                // Cursor indices 1..11 map one-to-one onto the constructor; index 0 goes to setId
                // afterwards.
                TemplateInfo info = new TemplateInfo(c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5), c.getString(6),
                        c.getString(7), c.getString(8), c.getString(9), c.getInt(10), c.getInt(11));
                info.setId(c.getInt(0));
                templates.add(info);
            }
        }
        return templates;
    }

    /**
     * The text rows of one template, in the order they were inserted.
     */
    synchronized ArrayList<TextInfo> readTextInfos(int templateId) {
        ArrayList<TextInfo> texts = new ArrayList<>();
        // The template id is bound as text, and the INTEGER affinity of the column converts it for
        // the comparison.
        try (Cursor c = getWritableDatabase().query(TABLE_TEXT_INFO, TEXT_COLUMNS,
                "TEMPLATE_ID = ?", new String[]{String.valueOf(templateId)}, null, null,
                "TEXT_ID ASC")) {
            while (c.moveToNext()) {
                // Indices 9, 17 and 24..26 are read as strings, matching their TEXT columns.
                // Indices 12, 13 and 16 are read as floats from REAL columns.
                TextInfo info = new TextInfo(c.getInt(1), c.getString(2), c.getString(3),
                        c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7), c.getInt(8),
                        c.getString(9), c.getInt(10), c.getInt(11), c.getFloat(12),
                        c.getFloat(13), c.getInt(14), c.getInt(15), c.getFloat(16),
                        c.getString(17), c.getInt(18), c.getInt(19), c.getInt(20), c.getInt(21),
                        c.getInt(22), c.getInt(23), c.getString(24), c.getString(25),
                        c.getString(26));
                info.setTextId(c.getInt(0));
                texts.add(info);
            }
        }
        return texts;
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
