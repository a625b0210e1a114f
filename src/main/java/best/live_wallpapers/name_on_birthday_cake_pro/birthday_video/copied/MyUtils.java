/*
 * A single helper that fills a fresh DisplayMetrics from the activity's default display and
 * returns its width in pixels.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.copied;

import android.app.Activity;
import android.util.DisplayMetrics;

public class MyUtils {

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
