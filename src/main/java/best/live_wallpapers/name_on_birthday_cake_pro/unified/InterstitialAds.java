package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import android.app.Activity;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;

/**
 * The older interstitial helper; it hands on to the app's GalaxyAdsUtils.
 */
public class InterstitialAds {

    public static void initInterstitial(Activity activity) {
        MyApplication.getInstance().getGalaxyAdsUtils().loadInterstitial();
    }

    /**
     * Shows the loaded interstitial and runs the listener when it closes; without one the listener
     * runs at once.
     */
    public static void displayInterstitial(Activity activity, OnAdCloseListener listener) {
        MyApplication.getInstance().getGalaxyAdsUtils().displayInterstitial(listener);
    }
}
