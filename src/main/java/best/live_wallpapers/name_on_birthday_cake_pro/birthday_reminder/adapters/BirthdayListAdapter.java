/*
 * Binds each User to a row, using DatabaseHandler's static helpers for the age and days left, and
 * a rounded photo. allUsers is a separate copy of the starting list, and filter rebuilds the shown
 * items from it, so a filter never loses entries. selectedIds holds the selected rows by position.
 * toggleSelection and removeSelection change it, and getView reads it to choose each row's
 * background.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.DatabaseHandler;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.ImageHelper;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.User;

import org.joda.time.LocalDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the reminder list. Each row carries the TextViews that ListBirthdays reads to open the
 * detail screen (id, name, date, turns, days left, number). Keeps the full list for the name filter
 * and the long-press selection for the delete action.
 */
public class BirthdayListAdapter extends ArrayAdapter<User> {

    /**
     * The activity is used for inflating rows, and the application context for loading the default
     * photo.
     */
    private final Activity activity;
    private final Context appContext;
    private final List<User> allUsers;
    private SparseBooleanArray selectedIds = new SparseBooleanArray();

    public BirthdayListAdapter(Activity activity, List<User> users, Context appContext) {
        super(activity, R.layout.reminder_birthday_row, users);
        this.activity = activity;
        this.appContext = appContext;
        // ArrayAdapter's clear and add change the list passed to super, so this copy keeps every
        // entry for later filters.
        this.allUsers = new ArrayList<>(users);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as is. Every field is reset below so no value from a previous
        // user remains.
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.reminder_birthday_row, parent, false);
        }
        User user = getItem(position);
        LocalDate today = LocalDate.now();
        long birthday = user.get_birthday();
        // A stored year equal to NO_YEAR marks an unknown year, so the date is shown as day and
        // month only.
        boolean noYear = new LocalDate(birthday).getYear() == DatabaseHandler.NO_YEAR;

        ((TextView) row.findViewById(R.id.idbirthday)).setText(String.valueOf(user.get_id()));
        ((TextView) row.findViewById(R.id.textnameBirthday)).setText(user.get_name());
        ((TextView) row.findViewById(R.id.textdateBirthday)).setText(
                new SimpleDateFormat(noYear ? "dd/MM" : "dd/MM/yyyy", Locale.getDefault()).format(birthday));
        ((TextView) row.findViewById(R.id.number)).setText(user.get_number());

        int turns = DatabaseHandler.turns(birthday, today);
        ((TextView) row.findViewById(R.id.textturn)).setText(turns < 0 ? "" : "Turns " + turns);
        int left = DatabaseHandler.daysLeft(birthday, today);
        ((TextView) row.findViewById(R.id.textleftday)).setText(
                left == 0 ? "Today" : left == 1 ? "1 day left" : left + " days left");

        Bitmap photo = null;
        // The image value "1" means the user has no photo.
        if (!"1".equals(user.get_image())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes each side at a quarter, so the bitmap has a sixteenth of
            // the pixels.
            options.inSampleSize = 4;
            photo = BitmapFactory.decodeFile(user.get_image(), options);
        }
        // With no photo, or a file that cannot be decoded, the row shows the default background
        // picture.
        if (photo == null) {
            photo = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.pic_background2);
        }
        ((ImageView) row.findViewById(R.id.rowPhoto)).setImageBitmap(ImageHelper.getRoundedCornerBitmap(photo, 500));

        // Both branches set a background because a recycled row may still carry the selected
        // colour.
        if (selectedIds.get(position)) {
            row.setBackgroundResource(R.color.reminder_selected_row);
        } else {
            row.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        }
        return row;
    }

    /** Shows only the birthdays whose name contains the (lower-case) text; "" shows all. */
    public void filter(String text) {
        // Notification is paused so that clear and each add do not redraw the list. The single
        // notifyDataSetChanged below does it once.
        setNotifyOnChange(false);
        clear();
        for (User user : allUsers) {
            // Names are lower-cased in the default locale before the test, so the caller's text is
            // expected in lower case. Empty text keeps every user.
            if (text.isEmpty() || user.get_name().toLowerCase(Locale.getDefault()).contains(text)) {
                add(user);
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Unselecting deletes the key rather than storing false, so getSelectedCount counts only
        // selected rows.
        if (selectedIds.get(position)) {
            selectedIds.delete(position);
        } else {
            selectedIds.put(position, true);
        }
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // A new array replaces the old one, so any array returned earlier by getSelectedIds keeps
        // the old selection.
        selectedIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array. Changes made through it affect the highlighted rows.
        return selectedIds;
    }
}
