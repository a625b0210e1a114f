/*
 * Checks the Setting screen's preferences round trip. A new screen starts with dd/MM/yyyy and the
 * system language selected. Clicking a date format, the 24-hour box and a language writes each
 * choice to the default SharedPreferences. A second screen built afterwards shows those stored
 * choices, and its back button finishes it.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import best.live_wallpapers.name_on_birthday_cake_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Finds the radio button by its visible text, so the test does not depend on the order of the
     * group's children. Every child is cast to RadioButton. If no text matches, the AssertionError
     * carries the label and fails the test.
     */
    private static RadioButton choice(Setting s, int group, String label) {
        RadioGroup g = s.findViewById(group);
        for (int i = 0; i < g.getChildCount(); i++) {
            RadioButton b = (RadioButton) g.getChildAt(i);
            if (b.getText().toString().equals(label)) return b;
        }
        throw new AssertionError(label);
    }

    @Test
    public void choicesAreSavedToTheDefaultPreferencesAndShownAgain() {
        // setup() takes the activity through create, start and resume, so views are bound and
        // listeners attached before anything is clicked.
        Setting s = Robolectric.buildActivity(Setting.class).setup().get();
        assertTrue(choice(s, R.id.setting_date_format, "dd/MM/yyyy").isChecked());
        assertTrue(choice(s, R.id.setting_language, "System default").isChecked());

        // The 24-hour box is expected to start unchecked, so one click turns it on, which the
        // stored true below confirms.
        choice(s, R.id.setting_date_format, "MM/dd/yyyy").performClick();
        ((CheckBox) s.findViewById(R.id.setting_24_hour)).performClick();
        choice(s, R.id.setting_language, "English (United Kingdom)").performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(s);
        assertEquals("MM/dd/yyyy", prefs.getString("selected_date_format", null));
        assertTrue(prefs.getBoolean("pref_24_hour_time_format", false));
        // The shown label "English (United Kingdom)" is stored as the code "en-rGB", not as the
        // label.
        assertEquals("en-rGB", prefs.getString("languagePref", null));

        // A fresh instance can only show these choices by reading them back from preferences,
        // since the first instance's views are not shared.
        Setting again = Robolectric.buildActivity(Setting.class).setup().get();
        assertTrue(choice(again, R.id.setting_date_format, "MM/dd/yyyy").isChecked());
        // Checking one radio button in the group must clear the old default.
        assertFalse(choice(again, R.id.setting_date_format, "dd/MM/yyyy").isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.setting_24_hour)).isChecked());
        assertTrue(choice(again, R.id.setting_language, "English (United Kingdom)").isChecked());
        again.findViewById(R.id.setting_back).performClick();
        assertTrue(again.isFinishing());
    }
}
