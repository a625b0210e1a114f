package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

/**
 * Writes the default preferences that the rest of the app reads: "selected_date_format" (one of
 * R.array.date_format, read at start-up for the age calculator), "pref_24_hour_time_format" and
 * "languagePref" (applied at the next start). Each choice is saved as soon as it is made.
 */
public class Setting extends AppCompatActivity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        findViewById(R.id.setting_back).setOnClickListener(v -> finish());

        String[] formats = getResources().getStringArray(R.array.date_format);
        fillChoices(findViewById(R.id.setting_date_format), formats, formats,
                "selected_date_format", formats[0]);

        fillChoices(findViewById(R.id.setting_language),
                getResources().getStringArray(R.array.reminder_language_names),
                getResources().getStringArray(R.array.reminder_language_values),
                "languagePref", "");

        CheckBox hour24 = findViewById(R.id.setting_24_hour);
        hour24.setChecked(prefs.getBoolean("pref_24_hour_time_format", false));
        hour24.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean("pref_24_hour_time_format", checked).apply());
    }

    /** One radio button per label; the saved value (or the default) is checked, a click saves its value. */
    private void fillChoices(RadioGroup group, String[] labels, String[] values, String key, String defaultValue) {
        String saved = prefs.getString(key, defaultValue);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setText(labels[i]);
            group.addView(button);
            if (values[i].equals(saved)) {
                button.setChecked(true);
            }
            final String value = values[i];
            button.setOnClickListener(v -> prefs.edit().putString(key, value).apply());
        }
    }
}
