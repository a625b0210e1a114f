/*
 * Shows the stored birthdays in a grid, reading them from DatabaseHandler into a
 * BirthdayListAdapter, and lets the user search, sort, open, add and delete entries. Tapping a row
 * or the add action shows an interstitial and then starts another screen through one result
 * launcher. Every return through that launcher reloads the list from the database and swaps in a
 * fresh adapter. A long press starts multi-select, and a contextual action mode deletes the chosen
 * rows and their image files. Opening the screen also schedules a daily broadcast to Receiver.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;
import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder.adapters.BirthdayListAdapter;
import best.live_wallpapers.name_on_birthday_cake_pro.unified.GalaxyAdsUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ListBirthdays extends AppCompatActivity {
    /**
     * Replaced by a new instance on every reload, so listeners and callbacks must read this field
     * each time rather than keep their own reference.
     */
    BirthdayListAdapter adapter;
    DatabaseHandler database;
    private AlertDialog.Builder dialogBuilder;
    protected ActionMode actionMode;
    GridView birthdayGrid;
    EditText searchField;
    FloatingActionButton addButton;
    SharedPreferences.Editor editor;
    Button clearButton;
    TextView emptyView;
    SharedPreferences preferences;
    String preferencesName = "BirthdayApp";
    /**
     * Never assigned, so it stays 0, the value of Context.MODE_PRIVATE.
     */
    int preferenceMode;
    List<User> birthdays;
    /**
     * An entry's index is the value stored under "preforder": 0 for "Days left", 1 for "Name".
     */
    private String[] orders;
    private Intent intentView;
    /**
     * Taken when the activity is constructed and set to null in onDestroy.
     */
    GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
    WeakReference<ListBirthdays> activityRef ;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_birthdays);

        activityRef = new WeakReference<>(this);

        database = new DatabaseHandler(activityRef.get());

        birthdayGrid = findViewById(R.id.listBirthdays);
        searchField = findViewById(R.id.edittext);
        clearButton = findViewById(R.id.cross_btn);
        addButton = findViewById(R.id.fab);
        emptyView = findViewById(R.id.textre);

        // The same list object is handed to the adapter; reloads replace both the list and the
        // adapter together.
        birthdays = database.getAllUsers(getApplicationContext());
        adapter = new BirthdayListAdapter(this, birthdays ,getApplicationContext());
        birthdayGrid.setAdapter(adapter);

        setTitle("Reminder");
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(getResources().getDrawable(R.drawable.grady));

        orders = new String[2];
        orders[0] = "Days left";
        orders[1] = "Name";

        dialogBuilder = new AlertDialog.Builder(activityRef.get());
        preferences = getSharedPreferences(preferencesName, preferenceMode);

        // Item click listener
        birthdayGrid.setOnItemClickListener((parent, view, position, id) -> {
            // The extras are read back from the tapped row's own text views, so ViewBirthday
            // receives the text as displayed rather than a fresh database row.
            TextView lbl_id = view.findViewById(R.id.idbirthday);
            String id_birthday = lbl_id.getText().toString();
            TextView lbl_nameBirthday = view.findViewById(R.id.textnameBirthday);
            String name_birthday = lbl_nameBirthday.getText().toString();
            TextView lbl_dateBirthday = view.findViewById(R.id.textdateBirthday);
            String date_birthday = lbl_dateBirthday.getText().toString();
            TextView textturn = view.findViewById(R.id.textturn);
            String turn = textturn.getText().toString();
            TextView lbl_number = view.findViewById(R.id.number);
            String number = lbl_number.getText().toString();
            TextView textleftday = view.findViewById(R.id.textleftday);
            String left = textleftday.getText().toString();

            intentView = new Intent(getApplicationContext(), ViewBirthday.class);
            intentView.putExtra("idBirthday", id_birthday);
            intentView.putExtra("nameBirthday", name_birthday);
            intentView.putExtra("dateBirthday", date_birthday);
            intentView.putExtra("turn", turn);
            intentView.putExtra("left", left);
            intentView.putExtra("position", position);
            intentView.putExtra("number", number);
            // The screen only starts inside the interstitial's callback. Its result comes back
            // through launcher, which reloads the grid.
            adsUtils.displayInterstitial(() -> launcher.launch(intentView));
        });

        // Item long click listener
        birthdayGrid.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning true consumes the long press, so the ordinary click listener does not also
            // open the entry.
            onListItemSelect(position);
            return true;
        });

        // The grid swaps to this view whenever the adapter reports no items, including when a
        // search matches nothing.
        birthdayGrid.setEmptyView(emptyView);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale before filtering, so typing
                // "ANN" passes "ann" to the adapter.
                String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });

        // The handler is closed once the first list is loaded. The reload paths below call
        // getAllUsers on the same handler again.
        database.close();

        // The daily check at 9:00, from the next 9:00 on: Receiver posts its reminder on a day
        // when a stored birthday falls.
        Calendar nineAm = Calendar.getInstance();
        // Worked example: at 14:30 today's 9:00 is already past, so the first trigger is tomorrow
        // at 9:00; at 7:00 it is today at 9:00. The PendingIntent uses request code 0 and
        // FLAG_UPDATE_CURRENT, so each onCreate replaces the same alarm instead of adding another.
        nineAm.set(Calendar.HOUR_OF_DAY, 9); nineAm.set(Calendar.MINUTE, 0); nineAm.set(Calendar.SECOND, 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP, nineAm.getTimeInMillis() + (nineAm.before(Calendar.getInstance()) ? AlarmManager.INTERVAL_DAY : 0), AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, new Intent(this, Receiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Toggles one row. Action mode starts on the first selection and finishes when the count
     * returns to 0. While it is open, its title shows the count, such as "3 selected".
     */
    private void onListItemSelect(int position) {
        adapter.toggleSelection(position);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        if (hasCheckedItems && actionMode == null)
            // there are some selected items, start the actionMode
            actionMode = startSupportActionMode(new ActionModeCallback());
        else if (!hasCheckedItems && actionMode != null)
            // there no selected items, finish the actionMode
            actionMode.finish();
        if (actionMode != null)
            actionMode.setTitle(adapter.getSelectedCount() + " selected");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_birthdays, menu);
        return true;
    }



    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires. The result code is ignored, so any return reloads the
     * grid.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // The old list is emptied before the field points at the newly loaded one.
                    birthdays.clear();
                    birthdays = database.getAllUsers(getApplicationContext());
                    adapter = new BirthdayListAdapter(ListBirthdays.this, birthdays, getApplicationContext());
                    birthdayGrid.setAdapter(adapter);

                }
            });

    /**
     * Opens NewBirthday with "page" set to "new" after the interstitial. It goes through launcher
     * so the grid reloads on return.
     */
    public void Birthday_new(View view) {
        adsUtils.displayInterstitial(() -> {
            Intent intent = new Intent(getApplicationContext(), NewBirthday.class);
            intent.putExtra("page", "new");
            launcher.launch(intent);
        });
    }




    /**
     * Undoes the search mode set up in onOptionsItemSelected. Setting the text to empty fires
     * afterTextChanged, which filters with "" and so restores the unfiltered list.
     */
    public void Clear(View view){
        addButton.setVisibility(View.VISIBLE);
        searchField.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        searchField.setText("");
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }
    @Override
    public void onBackPressed() {
        // Free up memory
        System.gc();
        Runtime.getRuntime().gc();

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // showSoftInput returns true only when the keyboard request is accepted; only then is
            // the add button made visible again before leaving.
            if (imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT)) {
                addButton.setVisibility(View.VISIBLE);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adsUtils is nulled after its listener is released, so a second destroy does not call it
        // again.
        if (adsUtils != null) {
            adsUtils.destroyInterListener();
            adsUtils = null;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The branches are independent ifs, and every item still falls through to the superclass
        // handler.
        int id = item.getItemId();
        if(id == android.R.id.home){
            onBackPressed();
        }

        if(id == R.id.aaaction_settings) {
            adsUtils.displayInterstitial(() -> startActivity(new Intent(getApplicationContext(), Setting.class)));
        }

        if(id == R.id.sorting){
            // order_class's onClick never uses its View argument, so passing the item's action
            // view, even if null, still opens the dialog.
            new order_class().onClick(item.getActionView());
        }

        if(id == R.id.action_search) {
            addButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            searchField.setVisibility(View.VISIBLE);
            searchField.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens a single-choice dialog with the stored "preforder" preselected, or the first entry
     * when none is stored.
     */
    class order_class implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            dialogBuilder.setTitle("Order entries by");
            // The activity reuses one builder, so each show() creates a new dialog from the same
            // title, items and buttons.
            dialogBuilder.setSingleChoiceItems(orders,
                    preferences.getInt("preforder", 0), new order_class2());
            dialogBuilder.setNegativeButton("cancel", (dialog, which) -> {});
            dialogBuilder.show();
        }
        class order_class2 implements DialogInterface.OnClickListener{

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the chosen index into orders. It is saved before the list is reloaded
                // and the dialog dismissed.
                editor=preferences.edit();
                editor.putInt("preforder", which);
                editor.apply();
                birthdays = database.getAllUsers(getApplicationContext());
                adapter = new BirthdayListAdapter(ListBirthdays.this, birthdays ,getApplicationContext());
                birthdayGrid.setAdapter(adapter);
                dialog.dismiss();
            }}
    }
    /**
     * Drives the contextual bar that long-press selection opens. Only the delete action is
     * handled.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_main, menu);
            return true;
        }
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                SparseBooleanArray selected = adapter.getSelectedIds();
                // The keys are grid positions, and adapter.remove shifts later rows down. Walking
                // from the highest key keeps lower keys valid: with positions 1 and 3 selected,
                // removing 3 first leaves 1 in place, while ascending order would move 3 to 2.
                for (int i = (selected.size() - 1); i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        User selectedItem = adapter.getItem(selected.keyAt(i));
                        database.deleteUser(selectedItem);
                        // Each deleted entry's image file at its stored path is removed too; the
                        // boolean result is only printed.
                        File file = new File(selectedItem.get_image());
                        boolean deleted = file.delete();
                        System.out.println(deleted);
                        adapter.remove(selectedItem);
                    }
                }
                birthdays.clear();
                // The adapter is rebuilt from the database once every selected row is deleted, so
                // the positions above are read from the list they were selected in and the grid
                // shows only rows still stored.
                birthdays = database.getAllUsers(getApplicationContext());
                adapter = new BirthdayListAdapter(ListBirthdays.this, birthdays ,getApplicationContext());
                birthdayGrid.setAdapter(adapter);
                adapter.getCount();
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection and resets the background of the grid's currently visible child
            // views only. Nulling actionMode lets the next long press start a new mode.
            adapter.removeSelection();
            for (int i=0;i<birthdayGrid.getChildCount();i++){
                birthdayGrid.getChildAt(i).
                        setBackgroundDrawable(getResources()
                                .getDrawable(android.R.drawable.dialog_holo_light_frame));
            }
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }
    }
}
