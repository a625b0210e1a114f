/*
 * Registers a lifecycle callback only on devices whose manufacturer string is exactly "samsung",
 * and only its destroy hook does anything. Each time an activity is destroyed, it looks up the
 * emergency manager singleton by reflection and overwrites the manager's mContext field with the
 * application. Reflective failures are printed and otherwise ignored.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * On every activity destroy, swaps the activity held by the Samsung emergency manager for the
 * application context through reflection. It is registered only on Samsung devices.
 */
public final class SemEmergencyManagerLeakingActivity implements Application.ActivityLifecycleCallbacks {
    /**
     * Held for the app's whole life; it is both the context passed to getInstance and the value
     * written into mContext.
     */
    private final Application application;

    /**
     * Private, so instances come only from applyFix, which registers them straight away.
     */
    private SemEmergencyManagerLeakingActivity(Application app) {
        this.application = app;
    }

    public static void applyFix(Application application) {
        // Exact, case-sensitive match; on any other manufacturer nothing is registered.
        if (!Build.MANUFACTURER.equals("samsung"))
            return;

        application.registerActivityLifecycleCallbacks(new SemEmergencyManagerLeakingActivity(application));
    }

    // replaces the Samsung emergency manager's context so it no longer holds a destroyed activity
    private void swapActivityWithApplicationContext() throws ReflectiveOperationException {
        Class<?> semEmergencyManagerClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
        Method getInstance = semEmergencyManagerClass.getDeclaredMethod("getInstance", Context.class);
        // Called as a static method with a null receiver, passing the application as its context.
        Object semEmergencyManager = getInstance.invoke(null, application);
        Field mContext = semEmergencyManagerClass.getDeclaredField("mContext");
        // Lifts Java access checks; without it, set() throws IllegalAccessException if the field
        // is not public.
        mContext.setAccessible(true);
        mContext.set(semEmergencyManager, application);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Catching Exception means a missing class, method or field, or a failed call, is only
        // printed and the activity's teardown goes on.
        try {
            swapActivityWithApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
