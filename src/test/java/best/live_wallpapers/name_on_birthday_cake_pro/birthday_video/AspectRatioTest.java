package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioTest {

    /**
     * The photo keeps its proportions and fits inside the box, touching it on at least one side.
     */
    @Test
    public void fitsInsideTheBoxKeepingProportions() {
        // wider than tall, only the height over the box
        assertEquals(new Point(562, 500), AspectRatio.checkAspectRatio(900, 800, 1000, 500));
        // as wide as the box, taller than it
        assertEquals(new Point(625, 500), AspectRatio.checkAspectRatio(1000, 800, 1000, 500));
        // the box's own proportions, smaller and larger
        assertEquals(new Point(600, 400), AspectRatio.checkAspectRatio(300, 200, 600, 400));
        assertEquals(new Point(600, 400), AspectRatio.checkAspectRatio(1200, 800, 600, 400));
    }
}
