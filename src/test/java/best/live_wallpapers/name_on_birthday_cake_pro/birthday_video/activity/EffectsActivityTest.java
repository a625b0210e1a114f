/*
 * Tests EffectsActivity's three sliders on a solid 20×10 thumbnail of rgb(100, 60, 20) placed in
 * ArrangeGridBitmaps.thumbnail. A slider is moved by setting its progress and calling the
 * listener's onStopTrackingTouch by hand, and the photo shown is read one pixel at a time. The
 * expected colours are worked from the rules in the first test's comment, applied in slider order.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import best.live_wallpapers.name_on_birthday_cake_pro.R;
import best.live_wallpapers.name_on_birthday_cake_pro.birthday_video.VideoTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsActivityTest {

    /**
     * thumbnail is a static field the activity reads, so it is cleared to keep one test's photo
     * from reaching another.
     */
    @After
    public void tearDown() {
        ArrangeGridBitmaps.thumbnail = null;
    }

    /**
     * The photo is one solid colour, so pixel (1,1) stands for the whole image. The drawable must
     * be a BitmapDrawable for the cast.
     */
    private static int shown(EffectsActivity activity) {
        ImageView view = activity.findViewById(R.id.sel_img_view);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(1, 1);
    }

    /**
     * setProgress alone commits nothing. The listener's stop callback, where the finger lifts, is
     * what stacks the edit.
     */
    private static void slide(EffectsActivity activity, int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Brightness adds progress / 2 + 1 to each channel, contrast scales by 1 + progress / 3 about
     * mid-grey, saturation progress / 256 mixes toward grey; each slider starts from what the one
     * before committed when its finger lifted.
     */
    @Test
    public void slidersStackTheirColourMatrices() {
        ArrangeGridBitmaps.thumbnail = VideoTestSupport.solid(20, 10, Color.rgb(100, 60, 20));
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        slide(activity, R.id.seek_bar_bright_ness, 40);
        // Brightness 40 adds 40 / 2 + 1 = 21 to each channel: (100, 60, 20) becomes (121, 81, 41).
        assertEquals(Color.rgb(121, 81, 41), shown(activity));

        slide(activity, R.id.seek_bar_cont_rast, 3);
        int contrast = shown(activity);
        // Contrast 3 scales by 1 + 3 / 3 = 2 about 127.5. Red: (121 - 127.5) × 2 + 127.5 = 114.5.
        // Green: (81 - 127.5) × 2 + 127.5 = 34.5. Blue: -46.5, clamped to 0.
        assertEquals(114.5, Color.red(contrast), 1);
        assertEquals(34.5, Color.green(contrast), 1);
        assertEquals(0, Color.blue(contrast));

        // Saturation 0 / 256 = 0 turns the photo fully grey, so all three channels are equal
        // within rounding.
        slide(activity, R.id.seek_bar_red, 0);
        int grey = shown(activity);
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
    }

    /**
     * Fires start and stop with no progress change in between, like a finger that touches the
     * thumb and lifts without moving.
     */
    private static void touch(EffectsActivity activity, int id) {
        SeekBar bar = activity.findViewById(id);
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Touching a thumb and lifting the finger without moving it keeps the edits made so far.
     */
    @Test
    public void untouchedThumbKeepsEarlierEdits() {
        ArrangeGridBitmaps.thumbnail = VideoTestSupport.solid(20, 10, Color.rgb(100, 60, 20));
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        slide(activity, R.id.seek_bar_bright_ness, 40);
        // The untouched contrast thumb must not wipe out the brightness already committed. The
        // slide that follows still gives green 34.5.
        touch(activity, R.id.seek_bar_cont_rast);
        slide(activity, R.id.seek_bar_cont_rast, 3);
        assertEquals(34.5, Color.green(shown(activity)), 1);

        touch(activity, R.id.seek_bar_bright_ness);
        slide(activity, R.id.seek_bar_red, 0);
        // The expected 49 is the grey of the brightness-then-contrast colour, so touching
        // brightness again added nothing and undid nothing.
        assertEquals(49, Color.red(shown(activity)), 2);
        assertFalse(activity.isFinishing());
    }
}
