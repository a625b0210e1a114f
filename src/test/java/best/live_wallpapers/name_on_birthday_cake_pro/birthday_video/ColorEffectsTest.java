package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorEffectsTest {

    /**
     * Every effect 1..30 gives a new bitmap of the same size whose pixels differ from the photo,
     * and the photo itself is left as it was (the editor reuses it for all 30 thumbnails).
     */
    @Test
    public void everyEffectRecoloursACopy() {
        int colour = Color.rgb(200, 120, 40);
        Bitmap photo = VideoTestSupport.solid(8, 6, colour);
        for (int effect = 1; effect <= ColorEffects.COUNT; effect++) {
            Bitmap out = ColorEffects.colorEffects(effect, photo);
            assertNotSame(photo, out);
            assertEquals(8, out.getWidth());
            assertEquals(6, out.getHeight());
            assertNotEquals("effect " + effect, colour, out.getPixel(3, 3));
            assertEquals(colour, photo.getPixel(3, 3));
        }
        // grey keeps the luminance in all three channels; negative inverts each channel
        int grey = ColorEffects.colorEffects(1, photo).getPixel(0, 0);
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        assertEquals(Color.rgb(55, 135, 215), ColorEffects.colorEffects(3, photo).getPixel(0, 0));
        // out of range: an unchanged copy; no photo: nothing
        assertEquals(colour, ColorEffects.colorEffects(31, photo).getPixel(0, 0));
        assertNull(ColorEffects.colorEffects(2, null));
    }
}
