/*
 * Answers whether the device is online by passing the context to Constants.isOnline from the
 * birthday video package.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import android.content.Context;

import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.Constants;

public class NativeAdsUtils {

    public static boolean isOnline(Context context) {
        return Constants.isOnline(context);
    }
}
