/*
 * Takes the ad helper from the application and loads all ads. It then asks for an interstitial
 * when none has loaded. The listener must run exactly once and the native ad list must stay empty.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.unified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import best.live_wallpapers.name_on_birthday_cake_pro.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GalaxyAdsUtilsTest {

    @Test
    public void displayInterstitialWithoutAdRunsListenerOnce() {
        GalaxyAdsUtils adsUtils = MyApplication.getInstance().getGalaxyAdsUtils();
        adsUtils.loadAllAds();
        // Runs the load results posted to the main looper, so the display call sees the loads
        // already finished.
        shadowOf(Looper.getMainLooper()).idle();

        AtomicInteger closed = new AtomicInteger();
        adsUtils.displayInterstitial(closed::incrementAndGet);
        // Idling again counts a listener call that was posted rather than made at once. Exactly 1
        // catches both a missing call and a repeated one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.get());
        assertEquals(0, adsUtils.multipleNativeAds.size());
    }
}
