/*
 * Applies the language stored under "languagePref" to the given context's base resources and to
 * the JVM default locale. An empty value restores the locale captured when the class was loaded.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

class Language1 {
    /**
     * Captured once when the class loads, before this class calls Locale.setDefault.
     */
    private static final Locale defaultLocale = Locale.getDefault();

    static void applyLanguage(ContextWrapper contextWrapper) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contextWrapper);
        changePref(contextWrapper, sp);
    }

    private static void changePref(ContextWrapper contextWrapper, SharedPreferences sp) {
        String pref = sp.getString("languagePref", "");
        prefChanges(contextWrapper, pref);
    }

    private static void prefChanges(ContextWrapper contextWrapper, String pref) {
        try {
            Locale locale = null;
            if (pref.equals("")) {
                locale = defaultLocale;
            } else {
                // Splits on "-" followed by an optional "r". For example, "en-rUS" gives
                // ["en","US"] and "pt-BR" gives ["pt","BR"]. A value without a dash yields one
                // element, so code[1] throws and the catch leaves the configuration untouched.
                String[] code = pref.split("-(r)?");
                locale = new Locale(code[0], code[1]);
            }
            if (locale != null) {
                Resources resources = contextWrapper.getBaseContext().getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                configuration.setLayoutDirection(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                Locale.setDefault(locale);
            }
        } catch (Exception e) {
            System.out.println(e + "as;coi");
        }
    }
}
