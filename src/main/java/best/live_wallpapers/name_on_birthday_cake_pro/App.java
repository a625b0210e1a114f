/*
 * Starts the application with multidex support and calls
 * SemEmergencyManagerLeakingActivity.applyFix on it once at start-up.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    @Override public void onCreate() {
        super.onCreate();

        SemEmergencyManagerLeakingActivity.applyFix(this);
    }

}
