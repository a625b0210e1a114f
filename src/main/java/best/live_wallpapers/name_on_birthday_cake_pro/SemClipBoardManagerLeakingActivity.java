/*
 * Registers activity lifecycle callbacks only when Build.MANUFACTURER equals "samsung" and the API
 * level is 24 or lower. After each destroyed activity, reflection sets the mContext field of a
 * clipboard manager system service to null, and that clearing runs only on API 23 and above. The
 * callbacks unregister themselves once an activity whose local class name is "StartPage" is
 * destroyed.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public final class SemClipBoardManagerLeakingActivity implements Application.ActivityLifecycleCallbacks {
    /**
     * Kept to look up the system service and to unregister these callbacks.
     */
    private final Application application;

    private SemClipBoardManagerLeakingActivity(Application app) {
        this.application = app;
    }

    public static void applyFix(Application application) {
        System.out.println("clip  3333");
        // On other manufacturers, or on API levels above 24, nothing is registered.
        if (!Build.MANUFACTURER.equals("samsung"))
            return;

        if(Build.VERSION.SDK_INT<=24)
        {
            System.out.println("clip  4444");
            application.registerActivityLifecycleCallbacks(new SemClipBoardManagerLeakingActivity(application));
        }
    }

    // clears the Samsung clipboard manager's context so it no longer holds a destroyed activity
    private void clearClipboardManagerContext() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        if (Build.VERSION.SDK_INT >= 23 && Build.MANUFACTURER.equals("samsung")) {
            System.out.println("leaking samsung ");
            // Looks the service up by Class object, a getSystemService overload that needs API 23,
            // which the guard above ensures.
            Object clipboardManager =
                    application.getSystemService(Class.forName("com.samsung.android.content.clipboard.SemClipboardManager"));
            // Throws NoSuchFieldException if the class has no mContext field; onActivityDestroyed
            // catches it and only logs.
            Field mContext = clipboardManager.getClass().getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(clipboardManager, null);
        }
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

    /**
     * Runs the clearing after every destroyed activity; any exception, including a null service,
     * is caught and logged. getLocalClassName is relative to the app package, so "StartPage" must
     * be a class at the package root.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        try {
            System.out.println("clip  1111");
            clearClipboardManagerContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("clip  6666"+activity.getLocalClassName());
        if (activity.getLocalClassName().equals("StartPage")) {
            System.out.println("clip  7777");
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }


}
