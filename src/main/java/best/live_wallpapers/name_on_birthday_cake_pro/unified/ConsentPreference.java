/*
 * Keeps a single consent flag in a private SharedPreferences file, reached through a process-wide
 * singleton. getInstance builds the instance on its first call and returns that same instance
 * afterwards, ignoring any later Context. Reads return false until setConsentGiven has stored a
 * value.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentPreference {
    private static final String PREF_NAME = "ConsentPreferences";
    private static final String KEY_BOOLEAN_VALUE = "consentGiven";

    private static ConsentPreference instance;
    SharedPreferences preferences;

    private ConsentPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized ConsentPreference getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentPreference(context);
        }
        return instance;
    }

    public boolean isConsentGiven() {
        return preferences.getBoolean(KEY_BOOLEAN_VALUE, false); // Default is false
    }

    public void setConsentGiven(boolean consent) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_BOOLEAN_VALUE, consent);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isConsentGiven sees the new value immediately.
        editor.apply();
    }
}
